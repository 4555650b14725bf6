/*
 * Drives a progress view from WebView progress values, with a flag that skips the view for one
 * whole load.
 */
package com.privetix.webclient.controllers;

import android.webkit.WebView;

import com.privetix.webclient.interfaces.IWebProgressController;
import com.privetix.webclient.view.BaseWebProgressView;

public class WebProgressController
        implements IWebProgressController {

    public BaseWebProgressView mProgressView;
    public boolean isCurrentLoadHide;

    public WebProgressController(BaseWebProgressView progressView) {
        this.mProgressView = progressView;
    }

    @Override
    public void progress(WebView view, int newProgress) {
        // A null view, which WebClient passes when progress is hidden, turns every update into a
        // no-op.
        if (mProgressView == null) {
            return;
        }
        if (isCurrentLoadHide) {
            // the hidden load is done, so the following loads show progress again
            if (newProgress >= 95) {
                isCurrentLoadHide = false;
            }
            return;
        }
        // 0 resets the view, 1 to 10 shows it, 11 to 94 sets the value, and 95 or more sets it and
        // hides the view. For example, 50 only moves the bar, while 100 fills it and hides it.
        if (newProgress == 0) {
            mProgressView.reset();
        } else if (newProgress > 0 && newProgress <= 10) {
            mProgressView.show();
        } else if (newProgress > 10 && newProgress < 95) {
            mProgressView.setProgress(newProgress);
        } else {
            mProgressView.setProgress(newProgress);
            mProgressView.hide();
            isCurrentLoadHide = false;
        }
    }

    public void setCurrentLoadHide(boolean isLoadHide) {
        this.isCurrentLoadHide = isLoadHide;
    }
}
