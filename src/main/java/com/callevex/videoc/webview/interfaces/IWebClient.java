/*
 * Page-loading events from a web client: start, finish, error, URL override decisions and request
 * interception. Most of them also pass a Context so that implementations can act outside the
 * WebView.
 */
package com.callevex.videoc.webview.interfaces;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

public interface IWebClient {
    void onPageStarted(Context context, WebView view, String url, Bitmap favicon);

    boolean shouldOverrideUrlLoading(Context context, Fragment fragment, WebView view, String url);

    void onPageFinished(WebView view, String url);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    WebResourceResponse shouldInterceptRequest(Context context,WebView view, String url);
}
