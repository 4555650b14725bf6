/*
 * Declares one hook that configures a WebView's settings.
 */
package com.privetix.webclient.interfaces;

import android.webkit.WebView;

public interface IWebSettings {
    void onSetting(WebView webView);
}
