/*
 * Assembles a WebView page: a builder collects optional views, clients, settings and script
 * objects, and the private constructor turns them into a layout placed inside the caller's
 * container. Construction runs in a fixed order, with the layout built first because settings,
 * listeners, the URL loader and the key handler all take its WebView. The chrome and view clients
 * are given controllers for progress and errors. Later calls such as loadUrl, back and
 * setNextLoadHideProgress go to those helpers.
 */
package com.privetix.webclient;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privetix.webclient.controllers.WebErrorController;
import com.privetix.webclient.controllers.WebProgressController;
import com.privetix.webclient.impl.DefWebSettings;
import com.privetix.webclient.impl.KeyEventHandlerImpl;
import com.privetix.webclient.impl.UrlLoader;
import com.privetix.webclient.interfaces.IErrorIntercept;
import com.privetix.webclient.interfaces.IKeyEventHandler;
import com.privetix.webclient.interfaces.IUrlLoader;
import com.privetix.webclient.interfaces.IWebLayout;
import com.privetix.webclient.interfaces.IWebSettings;
import com.privetix.webclient.view.BaseWebProgressView;
import com.privetix.webclient.view.DefWebProgressView;
import com.privetix.webclient.view.WebLayout;

import java.util.Map;

public class WebClient {

    public Context mContext;
    public ArrayMap<String, Object> mJavaObjects;
    public IWebLayout mWebLayout;
    public AbsWebViewClient mWebViewClient;
    public AbsWebChromeClient mChromeClient;
    public WebProgressController mProgressController;
    public IUrlLoader mUrlLoader;
    public ViewGroup mWebContainer;
    public IWebSettings mIWebSettings;
    public IKeyEventHandler mKeyEventHandler;
    public IErrorIntercept mErrorCallback;

    /**
     * Fields copied from the builder are references to its objects, so the script-interface map is
     * the same instance the builder filled.
     */
    private WebClient(WebBuilder builder) {
        this.mContext = builder.mContext;
        this.mWebViewClient = builder.mWebViewClient;
        this.mChromeClient = builder.mChromeClient;
        this.mJavaObjects = builder.mJavaObjects;
        this.mWebContainer = builder.mWebContainer;
        this.mIWebSettings = builder.mIWebSettings;
        this.mErrorCallback = builder.mErrorCallback;

        // initSetting and initWebListener read mWebLayout.getWebView(), so the layout must exist
        // first; the loader and key handler are created last and bind to that same WebView.
        initWebLayout(builder);
        initSetting();
        initWebListener();
        mUrlLoader = new UrlLoader(mWebLayout.getWebView());
        mKeyEventHandler = new KeyEventHandlerImpl(mWebLayout.getWebView());

    }

    /**
     * Builds the layout from the chosen progress view, the error view or error layout with its
     * reload id, and the WebView, then adds it to the caller's container.
     */
    public final void initWebLayout(WebBuilder builder) {
        mWebLayout = new WebLayout.Builder()
                .setProgressView(getProgressView(builder))
                .setErrorView(builder.mErrorView)
                .setErrorLayout(builder.mErrorLayoutRes, builder.mReloadId)
                .setWebView(createWebView(builder.mWebView))
                .create(mContext);
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT for both width and height; mWebContainer must
        // have been set on the builder, since it is dereferenced here.
        mWebContainer.addView((View)mWebLayout, new ViewGroup.LayoutParams(-1, -1));
    }

    /**
     * Uses the caller's WebView when one was given, otherwise creates a new one with the client's
     * context.
     */
    public final WebView createWebView(WebView webView) {
        return webView == null ? new WebView(mContext) : webView;
    }

    /**
     * Default settings are applied first so that caller-supplied settings run afterwards and can
     * override them.
     */
    public final void initSetting() {
        new DefWebSettings().onSetting(mWebLayout.getWebView());
        if (mIWebSettings != null) {
            mIWebSettings.onSetting(mWebLayout.getWebView());
        }
    }

    /**
     * Installs the chrome and view clients, then exposes each builder-registered object to page
     * script under its map key as the script name.
     */
    @SuppressLint("JavascriptInterface")
    public final void initWebListener() {
        WebView webView = mWebLayout.getWebView();
        webView.setWebChromeClient(getWebChromeClient());
        webView.setWebViewClient(getWebViewClient());
        for (Map.Entry<String, Object> entry : mJavaObjects.entrySet()) {
            webView.addJavascriptInterface(entry.getValue(), entry.getKey());
        }
    }

    /**
     * Picks the progress view: null when progress is hidden, otherwise the caller's view, or else
     * a default view built from the drawable resource id.
     */
    public final BaseWebProgressView getProgressView(WebBuilder builder) {
        if (!builder.mIsHideProgress) {
            if (builder.mProgressView != null) {
                return builder.mProgressView;
            } else {
                return new DefWebProgressView(mContext, builder.mProgressDrawableRes);
            }
        }
        return null;

    }

    public BaseWebProgressView getProgressView() {
        return mWebLayout.getProgressView();
    }

    /**
     * Creates a progress controller for the layout's progress view, which is null when progress
     * was hidden. It attaches this to the caller's chrome client or to a new AbsWebChromeClient.
     * The controller is kept in mProgressController for setNextLoadHideProgress.
     */
    public final WebChromeClient getWebChromeClient() {
        mProgressController = new WebProgressController(mWebLayout.getProgressView());
        mChromeClient = mChromeClient == null ? new AbsWebChromeClient() : mChromeClient;
        mChromeClient.setProgressController(mProgressController);
        return mChromeClient;
    }

    /**
     * As with the chrome client, falls back to a new AbsWebViewClient and gives it an error
     * controller built from the layout and the optional error callback.
     */
    public final WebViewClient getWebViewClient() {
        mWebViewClient = mWebViewClient == null ? new AbsWebViewClient() : mWebViewClient;
        mWebViewClient.setErrorController(new WebErrorController(mWebLayout, mErrorCallback));
        return mWebViewClient;
    }


    /**
     * Returns this so further calls can be chained after create().
     */
    public WebClient loadUrl(String url) {
        mUrlLoader.loadUrl(url);
        return this;
    }

    /**
     * Suppresses the progress view for the next load only; the controller clears the flag once
     * that load reports 95 or more.
     */
    public void setNextLoadHideProgress(boolean hide) {
        mProgressController.setCurrentLoadHide(hide);
    }

    /**
     * True when the WebView stepped back in its history, false when there was no earlier page.
     */
    public boolean back() {
        return mKeyEventHandler.back();
    }

    public void canGoBack() {
        mKeyEventHandler.canGoBack();
    }

    /**
     * Only the back key is handled; false lets the caller process other keys, or a back press with
     * no history, itself.
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return mKeyEventHandler.onKeyDown(keyCode, event);
    }


    public IUrlLoader getUrlLoader() {
        return mUrlLoader;
    }

    public WebView getWebView() {
        return mWebLayout.getWebView();
    }


    /**
     * Collects options for WebClient; every setter returns the builder for chaining, and nothing
     * is built until create().
     */
    public static class WebBuilder {
        public Context mContext;
        public AbsWebViewClient mWebViewClient;
        public AbsWebChromeClient mChromeClient;
        /**
         * Adding a second object under a name already present replaces the first, so each name
         * reaches the WebView once.
         */
        public ArrayMap<String, Object> mJavaObjects = new ArrayMap<>();
        public BaseWebProgressView mProgressView;
        public View mErrorView;
        public WebView mWebView;
        public int mErrorLayoutRes;
        public int mReloadId = -1;
        public ViewGroup mWebContainer;
        public boolean mIsHideProgress;
        public IWebSettings mIWebSettings;
        public int mProgressDrawableRes;
        public IErrorIntercept mErrorCallback;

        public WebBuilder(Context context) {
            this.mContext = context;
        }


        /**
         * Choosing a drawable also turns progress display back on, even after
         * hideProgressView(true).
         */
        public WebBuilder setProgressDrawableRes(int progressDrawableRes) {
            mIsHideProgress = false;
            this.mProgressDrawableRes = progressDrawableRes;
            return this;
        }

        public WebBuilder setWebViewClient(AbsWebViewClient webViewClient) {
            this.mWebViewClient = webViewClient;
            return this;
        }


        public WebBuilder setChromeClient(AbsWebChromeClient chromeClient) {
            this.mChromeClient = chromeClient;
            return this;
        }

        public WebBuilder addJavaScriptInterface(String name, Object javaScriptObject) {
            this.mJavaObjects.put(name, javaScriptObject);
            return this;
        }

        public WebBuilder setProgressView(BaseWebProgressView mProgressView) {
            mIsHideProgress = false;
            this.mProgressView = mProgressView;
            return this;
        }

        public WebBuilder setErrorView(View mErrorView) {
            this.mErrorView = mErrorView;
            mReloadId = 0;
            return this;
        }

        public WebBuilder setErrorLayoutRes(int mErrorLayoutRes, int mReloadId) {
            this.mErrorLayoutRes = mErrorLayoutRes;
            this.mReloadId = mReloadId;
            return this;
        }

        public WebBuilder setWebContainer(ViewGroup mWebContainer) {
            this.mWebContainer = mWebContainer;
            return this;
        }

        public WebBuilder setWebView(WebView webView) {
            this.mWebView = webView;
            return this;
        }

        /**
         * Whichever of this, setProgressView and setProgressDrawableRes is called last decides
         * whether progress shows, since each writes mIsHideProgress.
         */
        public WebBuilder hideProgressView(boolean hide) {
            this.mIsHideProgress = hide;
            return this;
        }

        public WebBuilder setWebSettings(IWebSettings iWebSettings) {
            this.mIWebSettings = iWebSettings;
            return this;
        }

        public WebBuilder setErrorCallback(IErrorIntercept callback) {
            this.mErrorCallback = callback;
            return this;
        }

        /**
         * Building also adds the layout to the container and configures the WebView, so the
         * container must be set before this call.
         */
        public WebClient create() {
            return new WebClient(this);
        }
    }

    /**
     * Entry point for the chain WebClient.with(context) ... create().
     */
    public static WebBuilder with(Context context) {
        return new WebBuilder(context);
    }


}
