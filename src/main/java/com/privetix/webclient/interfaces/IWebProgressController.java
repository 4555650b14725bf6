/*
 * Declares one callback that receives a web view's new load progress.
 */
package com.privetix.webclient.interfaces;

import android.webkit.WebView;

public interface IWebProgressController {
    void progress(WebView view, int newProgress);
}
