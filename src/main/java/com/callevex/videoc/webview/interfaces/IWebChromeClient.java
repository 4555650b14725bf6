/*
 * Chrome-client events, each passed with the hosting Context and Fragment so the implementation
 * can update that screen. They cover page progress, titles, full-screen custom views with a
 * video-loading view, and showing or dismissing a file-upload loading dialog.
 */
package com.callevex.videoc.webview.interfaces;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

public interface IWebChromeClient {

    View getVideoLoadingProgressView(Context context, Fragment fragment);

    void onProgressChanged(Context context, Fragment fragment, WebView view, int newProgress);

    void onShowCustomView(Context context, Fragment fragment, View view, WebChromeClient.CustomViewCallback callback);

    void onHideCustomView(Context context, Fragment fragment);

    // 设置网页标题
    void onReceivedTitle(Context context, Fragment fragment, WebView view, String title);

    void showUpFileLoadingDialogIfNeed();

    void dismissUpFileLoadingDialog();
}
