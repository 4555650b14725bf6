/*
 * Describes an image request from the page. The activity's uploadImage reads num and function from
 * it, and every image status callback sends cbparam back under the callback name.
 * noNeedToPushNewPage is a boxed Boolean, so it can be null as well as true or false.
 */
package com.callevex.videoc.webview.bean;

import java.util.List;
import java.util.Map;

/**
 * 上传图片接口的
 */
public class UploadImgInfo {

    public List<String> function;
    public String callback;
    /**
     * uploadImage compares this with 1, and only in that case does it check function for "avatar".
     */
    public int num;
    public int albumType;
    public String sendUrl;
    public Map<String, Object> cbparam;

    /**
     * 是没必要进入 选择图片 或者其它的页面
     */
    public Boolean noNeedToPushNewPage;

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getSendUrl() {
        return sendUrl;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public Map<String, Object> getCbparam() {
        return cbparam;
    }

    public void setCbparam(Map<String, Object> cbparam) {
        this.cbparam = cbparam;
    }

    public List<String> getFunction() {
        return function;
    }

    public void setFunction(List<String> function) {
        this.function = function;
    }

    public int getAlbumType() {
        return albumType;
    }

    public Boolean getNoNeedToPushNewPage() {
        return noNeedToPushNewPage;
    }

    public void setNoNeedToPushNewPage(Boolean noNeedToPushNewPage) {
        this.noNeedToPushNewPage = noNeedToPushNewPage;
    }
}
