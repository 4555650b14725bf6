/*
 * Declares the layout holding the web view, progress view and error view, and showing or hiding
 * the error.
 */
package com.privetix.webclient.interfaces;

import android.view.View;
import android.webkit.WebView;

import com.privetix.webclient.view.BaseWebProgressView;

public interface IWebLayout {
    void showError();

    void hideError();

    BaseWebProgressView getProgressView();

    View getErrorView();

    WebView getWebView();
}
