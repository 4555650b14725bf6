/*
 * Contract for opening web pages, where each startWebViewActivity overload adds one display option
 * to the one before it: toolbar and share icon, then refresh icon, back handling and a JSON share
 * payload. startWebView and invokeWebBrowser take only a context and a URL.
 */
package com.callevex.videoc.router.service;

import android.content.Context;

public interface IWebViewRouterService {

    void startWebViewActivity(Context context, String url, Boolean isShowDefaultToolbar, Boolean isShowShareIcon);

    void startWebViewActivity(Context context, String url, Boolean isShowDefaultToolbar, Boolean isShowShareIcon, Boolean isShowRefreshIcon);

    void startWebViewActivity(Context context, String url, Boolean isShowDefaultToolbar, Boolean isShowShareIcon, Boolean isShowRefreshIcon, Boolean canBack);

    void startWebViewActivity(Context context, String url, Boolean isShowDefaultToolbar, Boolean isShowShareIcon, Boolean isShowRefreshIcon, Boolean canBack, String shareJsonStr);

    void startWebView(Context mContext, String url);

    void invokeWebBrowser(Context mContext, String url);
}
