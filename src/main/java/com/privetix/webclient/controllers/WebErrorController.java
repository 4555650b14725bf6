package com.privetix.webclient.controllers;

import com.privetix.webclient.interfaces.IErrorIntercept;
import com.privetix.webclient.interfaces.IWebLayout;

/**
 * Shows the layout's error view when a load fails and hides it when a load finishes without an
 * error. The intercept, when given, is asked first; returning true means it handled the view.
 */
public class WebErrorController {

    public IWebLayout mWebLayout;
    public IErrorIntercept mErrorIntercept;
    /**
     * Set by an error and cleared when the next load starts, so the finish of a failed load keeps
     * the error view up.
     */
    public boolean isError;

    public WebErrorController(IWebLayout webLayout, IErrorIntercept errorIntercept) {
        this.mWebLayout = webLayout;
        this.mErrorIntercept = errorIntercept;
    }

    public void onPageStarted(String url) {
        isError = false;
    }

    public void showError(int errorCode, String description, String failingUrl) {
        isError = true;
        if (mErrorIntercept == null || !mErrorIntercept.showError(mWebLayout.getErrorView(), errorCode, description, failingUrl)) {
            mWebLayout.showError();
        }
    }

    public void onPageFinished(String url) {
        if (isError) {
            return;
        }
        if (mErrorIntercept == null || !mErrorIntercept.hideError(mWebLayout.getErrorView(), url)) {
            mWebLayout.hideError();
        }
    }
}
