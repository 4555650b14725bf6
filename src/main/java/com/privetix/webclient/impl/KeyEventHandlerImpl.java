/*
 * Maps the back key to WebView history navigation and reports whether the event was consumed.
 */
package com.privetix.webclient.impl;

import android.view.KeyEvent;
import android.webkit.WebView;

import com.privetix.webclient.interfaces.IKeyEventHandler;

public class KeyEventHandlerImpl
        implements IKeyEventHandler {

    public WebView mWebView;

    public KeyEventHandlerImpl(WebView webView) {
        this.mWebView = webView;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return back();
        }
        return false;
    }

    @Override
    public boolean back() {
        // Consumes the back press only when a previous page exists; false leaves the host to
        // handle it, for example by closing the screen.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public boolean canGoBack() {
        return mWebView.canGoBack();
    }
}
