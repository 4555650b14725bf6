/*
 * Plain data describing a page header. Its three button groups are lists of untyped key-value maps
 * that can only be read through accessors, while the title and background strings can also be
 * replaced.
 */
package com.callevex.videoc.webview.bean;

import java.util.List;
import java.util.Map;

public class HeadInfo {

    public List<Map<String, Object>> leftBtn;
    public List<Map<String, Object>> rightBtn;
    public List<Map<String, Object>> titleBtn;
    public String title;
    public String background;

    public List<Map<String, Object>> getLeftBtn() {
        return leftBtn;
    }

    public List<Map<String, Object>> getRightBtn() {
        return rightBtn;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getBackground() {
        return background;
    }

    public List<Map<String, Object>> getTitleBtn() {
        return titleBtn;
    }
}
