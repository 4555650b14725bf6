package com.privetix.webclient.impl;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.privetix.webclient.interfaces.IWebSettings;

/**
 * Settings every WebClient applies first; the caller's IWebSettings runs after and may override them.
 */
public class DefWebSettings implements IWebSettings {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onSetting(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
