/*
 * Forwards WebView page start, page finish and load errors to an optional WebErrorController,
 * which shows or hides the error view. The controller must see the start before the finish. The
 * start clears its error mark and an error sets it, and a finish only hides the error view while
 * no error is marked.
 */
package com.privetix.webclient;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privetix.webclient.controllers.WebErrorController;

/**
 * WebViewClient base that reports load start, finish and error to the error controller WebClient
 * sets on it.
 */
public class AbsWebViewClient extends WebViewClient {

    /**
     * Null until setErrorController is called; while it is null, every event reaches only the base
     * WebViewClient.
     */
    public WebErrorController mErrorController;

    public void setErrorController(WebErrorController errorController) {
        this.mErrorController = errorController;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (mErrorController != null) {
            mErrorController.onPageStarted(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mErrorController != null) {
            mErrorController.onPageFinished(url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (mErrorController != null) {
            mErrorController.showError(errorCode, description, failingUrl);
        }
    }
}
