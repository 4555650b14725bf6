/*
 * Relays each page-load progress update from the WebView to an attached progress controller, after
 * the platform's default handling has run.
 */
package com.privetix.webclient;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.privetix.webclient.interfaces.IWebProgressController;

public class AbsWebChromeClient
        extends WebChromeClient {

    public IWebProgressController mProgressController;

    public void setProgressController(IWebProgressController progressController) {
        this.mProgressController = progressController;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // The controller must be set before loading starts; WebClient sets it when it installs
        // this client on the WebView.
        mProgressController.progress(view, newProgress);
    }
}
