/*
 * Handles share-related URLs from the page. A sharepage URL is passed to sharePage and consumed by
 * returning true. setInitShare and initShare both store the decoded payload as the presenter's
 * share message but return false, so the WebView still processes those URLs itself.
 */
package com.callevex.videoc.webview.actions;

import android.app.Activity;

import com.callevex.videoc.webview.interfaces.IBaseWebView;
import com.callevex.videoc.webview.interfaces.IShareResultListener;
import com.callevex.videoc.webview.interfaces.IWebViewPresenter;

import java.net.URLDecoder;

public class HandleH5ShareAction {


    /**
     * 分享页面
     */
    public static void sharePage(final Activity activity, String jsonValue, final IBaseWebView webView, final IShareResultListener shareResultListener) {
    }

    public static boolean shouldOverrideUrlLoading(IWebViewPresenter fragment, Activity activity, String url, IShareResultListener shareResultListener) {
        if (url.startsWith("lieyou-vw://sharepage/")) {
            //分享页面
            String jsonParams = url.substring(url.lastIndexOf("/") + 1);
            // Only the text after the last '/' is decoded, so any '/' inside the JSON must arrive
            // percent-encoded.
            jsonParams = URLDecoder.decode(jsonParams);
            sharePage(activity, jsonParams, fragment.getBaseWebView(),shareResultListener);
            return true;
        } else if (url.startsWith("lieyou-vw://setInitShare/")) {
            String jsonParams = url.substring(url.lastIndexOf("/") + 1);
            jsonParams = URLDecoder.decode(jsonParams);
            fragment.setShareMessage(jsonParams);

        } else if (url.startsWith("lieyou-vw://initShare/")) {
            String jsonParams = url.substring(url.lastIndexOf("/") + 1);
            jsonParams = URLDecoder.decode(jsonParams);
            fragment.setShareMessage(jsonParams);
        }
        return false;
    }
}
