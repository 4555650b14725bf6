/*
 * Controller contract behind a web-view screen. It keeps the original URL and a title flag, and
 * exposes the toolbar and info-edit action handlers. It receives the screen's lifecycle, saved
 * state, activity results, back presses and chrome events such as progress, titles and custom
 * views. getBaseWebView returns the view it drives.
 */
package com.callevex.videoc.webview.interfaces;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.welretra.suit.designpattern.presenter.IPresenter;
import com.callevex.videoc.webview.actions.HandleActionToolBar;
import com.callevex.videoc.webview.actions.HandleH5ModifyInfoAction;

import org.json.JSONObject;

public interface IWebViewPresenter extends IPresenter {
    String assembleUrlIfNeed(Context context, String url);

    HandleActionToolBar getHandleActionToolBar();

    IBaseWebView getBaseWebView();

    String getOriginalUrl();

    void saveTakePhotoUri(Uri tempTakePhotoUri);

    void removeAllStatusView();

    void openKeyBoard(JSONObject jsonObject, String payload);

    void setShareMessage(String data);

    void doOnActivityResult(Context context, Fragment fragment, int requestCode, int resultCode, Intent data);

    /**
     * Writes the flag that isHaveSetTitle reads back, so the presenter keeps title state between
     * calls.
     */
    void setHaveSetTitle(boolean haveSetTitle);

    void onSaveInstanceState(Bundle outState);

    void setOriginalUrl(String url);

    /**
     * Android passes a null savedInstanceState on a first start, so implementations must handle
     * both a fresh start and a restore of what onSaveInstanceState wrote.
     */
    void initVariableIfNeed(Fragment fragment, Bundle savedInstanceState);

    void loadLocalPageUrl(Context context, String urlPage);

    void onDestroy(Context context);

    HandleH5ModifyInfoAction getHandleModifyInfoAction();

    void onBackPressed(Context context);

    boolean isHaveSetTitle();

    void onTitleRightBtnClick(Context context);

    void onShowCustomView(Context context, Fragment fragment, View view, WebChromeClient.CustomViewCallback callback);

    void onHideCustomView(Context context, Fragment fragment);

    void onProgressChanged(Context context, Fragment fragment, WebView view, int newProgress);

    void onReceivedTitle(Context context, Fragment fragment, WebView view, String title);
}
