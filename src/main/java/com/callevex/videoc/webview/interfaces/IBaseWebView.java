/*
 * Full contract a web-view screen offers to the code that drives it: the inherited toolbar and
 * share callbacks, plus error, loading and keyboard views, pull-to-refresh, voice and image
 * uploads, page reload, back navigation and closing. Upload and save methods take info beans that
 * describe the item. getWebView gives callers the Android WebView itself, for work these methods
 * do not cover.
 */
package com.callevex.videoc.webview.interfaces;

import android.webkit.WebView;

import com.callevex.videoc.webview.bean.UploadImgInfo;
import com.callevex.videoc.webview.bean.UploadVoiceInfo;

import org.json.JSONObject;

/**
 * 定义一些视图常用的常见
 */
public interface IBaseWebView  extends IActionToolBar{

    void setErrorViewRelative(int errType, String errorTitle,
                              String errorMsg, String btnText);

    void setLoadingViewVisibility(int visibility);

    /**
     * 设置键盘是否显示
     */
    void showKeyBoard(JSONObject jsonObject, String payload);

    /**
     * 刷新页面数据
     */
    void autoRefresh();

    /**
     * 是否打开下拉刷新功能
     * @param isOpen
     */
    void enablePullToRefresh(boolean isOpen);

    void showLoadingDialog(String title);

    void dismissLoadingDialog();

    void uploadVoice(UploadVoiceInfo voiceInfo);

    void uploadImg(UploadImgInfo imgInfo);

    void reloadWebUrl(String originalUrl);

    void finishActivity();

    // 移除所有自定义的dialog
    void removeAllStatusView();

    // 保存信息到h5
    void saveH5Data(UploadImgInfo uIInfo);


    void uploadUserLog();

    WebView getWebView();

    void onChargeCoin();

    void doWebGoBack();

    void pausePlay();

}
