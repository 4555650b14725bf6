/*
 * Runs WebView load, reload, data, post and stop calls on the main thread. They run directly when
 * already there, otherwise they are queued to a main-looper Handler. WebView methods must be
 * called on the UI thread, and this lets worker threads request loads. Queued calls run later, in
 * the order they were posted.
 */
package com.privetix.webclient.impl;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.privetix.webclient.interfaces.IUrlLoader;

import java.util.Map;

public class UrlLoader
        implements IUrlLoader {

    public WebView mWebView;
    public Handler mHandler = null;

    public UrlLoader(WebView webView) {
        this.mWebView = webView;
        // The handler is bound to the main looper rather than the creating thread's, so posts
        // reach the UI thread even when this object is built elsewhere.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void loadUrl(String url) {
        // A null header map means no extra HTTP headers are sent.
        loadUrl(url, null);
    }

    @Override
    public void loadUrl(final String url, final Map<String, String> additionalHttpHeaders) {
        // A posted call runs after this method returns, so a caller on another thread cannot
        // assume loading has begun.
        if (isUIThread()) {
            mWebView.loadUrl(url, additionalHttpHeaders);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(url, additionalHttpHeaders);
                }
            });
        }

    }

    @Override
    public void reload() {
        if (isUIThread()) {
            mWebView.reload();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    mWebView.reload();
                }
            });
        }

    }

    @Override
    public void loadData(final String data, final String mimeType, final String encoding) {
        if (isUIThread()) {
            mWebView.loadData(data, mimeType, encoding);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadData(data, mimeType, encoding);
                }
            });
        }

    }

    @Override
    public void postUrl(final String url, final byte[] postData) {
        if (isUIThread()) {
            mWebView.postUrl(url, postData);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    mWebView.postUrl(url, postData);
                }
            });
        }

    }

    @Override
    public void stopLoading() {
        if (isUIThread()) {
            mWebView.stopLoading();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    mWebView.stopLoading();
                }
            });
        }


    }

    /**
     * True only when the calling thread's looper is the main looper, that is, on the UI thread.
     */
    public final boolean isUIThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public final void post(Runnable runnable) {
        mHandler.post(runnable);
    }
}
