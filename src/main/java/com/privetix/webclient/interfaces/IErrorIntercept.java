package com.privetix.webclient.interfaces;

import android.view.View;

/**
 * Lets the host decide about the error view: returning true means the host handled it and the
 * layout's own show or hide is skipped.
 */
public interface IErrorIntercept {
    boolean showError(View errorView, int errorCode, String description, String failingUrl);

    boolean hideError(View errorView, String url);
}
