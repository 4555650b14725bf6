/*
 * Callbacks a web page host implements to drive its action bar, top progress bar and share button,
 * plus the inherited share-result callbacks, so one object receives both.
 */
package com.callevex.videoc.webview.interfaces;

public interface IActionToolBar extends IShareResultListener {

    void setHead(String message);

    void hideShare();

    void setBreakBack(String message);

    void setActionBarTitle(String title);

    void setActionBarBackVisibility(int visibility);

    void setActionBarVisibility(int visibility);

    void setTopProgressBarVisibility(int visibility);

    void setTopProgressBarValue(int value);

    // 设置可以显示标题的图片
    void setActionBarImageTitle(String msg);
}
