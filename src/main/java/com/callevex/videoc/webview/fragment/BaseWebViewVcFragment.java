/*
 * Hosts an H5 page inside a fragment. onCreateView inflates the container layout and builds a
 * WebClient around a new H5WebView. onActivityCreated then loads or POSTs the URL, so it relies on
 * the view having been created first. SimpleWebClient and SimpleWebChromeClient pass page events
 * on to this fragment's overridable interface hooks, and fragment lifecycle callbacks reach the
 * page as a JavaScript 'lifeCycle' DOM event. Full-screen video swaps the web container in
 * layoutRoot for a custom view, tracked through mView and mCallback. File picking keeps the page's
 * callback in uploadMessage until onActivityResult answers it.
 */
package com.callevex.videoc.webview.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.privetix.webclient.AbsWebChromeClient;
import com.privetix.webclient.AbsWebViewClient;
import com.privetix.webclient.WebClient;
import com.privetix.webclient.interfaces.IErrorIntercept;
import com.welretra.tools.helper.ThreadHelper;
import com.welretra.tools.log.CLog;
import com.callevex.vedioc.common.smartrefresh.LieYouSmartRefreshLayout;
import com.callevex.vedioc.common.statusview.AllStatusLayout;
import com.callevex.vedioc.common.util.ToastUtil;
import com.callevex.videoc.webview.H5WebView;
import com.callevex.videoc.webview.R;
import com.callevex.videoc.webview.WebSettingImpl;
import com.callevex.videoc.webview.interfaces.IInvokeFromActivity;
import com.callevex.videoc.webview.interfaces.IWebChromeClient;
import com.callevex.videoc.webview.interfaces.IWebClient;
import com.callevex.videoc.webview.view.LineWebProgressView;
import com.callevex.videoc.webview.view.WebStatusLayout;

public abstract class BaseWebViewVcFragment extends Fragment implements IWebClient, IWebChromeClient, IInvokeFromActivity, IErrorIntercept {

    /**
     * Bundle key under which onSaveInstanceState stores loadUrl; when state is restored,
     * onActivityCreated reads the URL back from this key instead of calling getLoadUrl.
     */
    public static final String KEY_BASE_URL = "BaseWebViewFragment.baseUrl";
    /**
     * Name of the window object that runJsGetAppTitle calls showAppTitle on; the injected script
     * only delivers a title if the page exposes window.app_title.
     */
    public static final String GET_SPECIAL_TITLE = "app_title";

    public Context mContext;
    public WebView mWebView;
    /**
     * Full-screen custom view currently shown, or null; non-null means full-screen mode, which
     * exitFullScreen, onBackPressed and onShowCustomView all test.
     */
    public View mView;
    public WebClient mWebClient;
    /**
     * Set together with mView in onShowCustomView, so onHideCustomView can call it without a null
     * check.
     */
    public WebChromeClient.CustomViewCallback mCallback = null;
    public String loadUrl;
    /**
     * When non-empty, onActivityCreated POSTs these bytes to loadUrl instead of doing a plain
     * load.
     */
    public String postParams;
    public ViewGroup layoutRoot;
    /**
     * Holds the WebView; it is taken out of layoutRoot while a full-screen view is shown.
     */
    public ViewGroup layoutContainer;

    public SimpleWebChromeClient webChromeClient;

    /**
     * Set in onDestroy and reset in onCreateView; the upload-success toast is skipped while it is
     * true.
     */
    public boolean isDestroy = false;
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Pending file-chooser callback from the page; each one is answered once, with URIs or null,
     * and then cleared.
     */
    public ValueCallback<Uri[]> uploadMessage;
    /**
     * Set when a chosen file is delivered to the page, and cleared on the next URL override or
     * when progress reaches 100; while set, progress updates go to the upload toast instead of the
     * progress hook.
     */
    public boolean isUpFileLoading = false;// 是否正在上传文件
    /**
     * When true, a redirect during loading is handed to invokeNewH5ActivityIfNeed instead of being
     * loaded in this WebView.
     */
    public boolean invokeNewH5ActivityWhenLoading = false;
    /**
     * Runs the delayed scroll in resetWebViewOffset; onDestroy removes its pending work before
     * destroying the WebView.
     */
    public Handler mHandler = new Handler();
    /**
     * Request code sent by onShowFileChooser and matched in onActivityResult.
     */
    public static final int REQUEST_SELECT_FILE = 100;
    public final static int FILE_CHOOSER_RESULT_CODE = 1;
    public View fragmentView;
    public View ivFullScreenBack;
    public AllStatusLayout allStatusLayout;
    public LieYouSmartRefreshLayout lieYouSmartRefreshLayout;

    /**
     * When false, every http navigation is handed to invokeNewH5ActivityIfNeed.
     */
    public boolean allowRedirect = true; // 是否允许重定向

    /**
     * Default consumes no key events; subclasses return true to take one.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    public abstract String getLoadUrl();

    /**
     * 初始化控件
     *
     * @param inflater
     */
    public abstract void initViews(LayoutInflater inflater);

    /***
     * 重新加载布局时调用
     *
     * @param saveState
     */
    public void initVariableIfNeed(Bundle saveState) {

    }

    /**
     * 重定向URL
     *
     * @param url
     * @return
     */
    public String assembleUrlIfNeed(String url) {
        // The default returns url unchanged; SimpleWebClient loads whatever this returns and
        // remembers it as mRedirectUrl.
        return url;
    }

    /**
     * 初始化客户端的查看器
     */
    public void initWebClient() {
        // getArguments() is dereferenced directly, so the fragment must be created with arguments;
        // if the key is missing, the progress bar is shown.
        boolean shouldShowProgressBar = getArguments().getBoolean("should_show_progress_bar", true);
        // Used as the error view handed to the WebClient below.
        allStatusLayout = new WebStatusLayout(getContext());
        webChromeClient = new SimpleWebChromeClient();
        // layoutContainer must already be set, because the WebView is placed in it; onCreateView
        // finds it before calling this.
        mWebClient = WebClient.with(getContext())
                .setWebContainer(layoutContainer)
                .setWebView(new H5WebView(getContext()))
                .setWebSettings(new WebSettingImpl())
                .setProgressView(new LineWebProgressView(getContext(), R.drawable.common_progressbar_style, null))
                .setErrorView(allStatusLayout)
                .hideProgressView(!shouldShowProgressBar)
                .setWebViewClient(new SimpleWebClient())
                .setErrorCallback(this)
                .setChromeClient(webChromeClient)
                .create();
    }

    @Override
    public void onAttach(Activity activity) {
        CLog.trace();
        super.onAttach(activity);
        // Captured on attach; onActivityCreated falls back to getActivity() if this is still null.
        mContext = activity;
    }


    @Override
    public void onResume() {
        CLog.trace();
        super.onResume();
        // The page gets 'appear' on every resume; on first creation onViewCreated also sends
        // 'init' and 'appear'.
        viewLifeCycle("appear");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CLog.trace();
    }

    public <E extends View> E findView(View parentV, int resId) {
        return parentV.findViewById(resId);
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CLog.trace();
        // Subclasses restore their own fields first, then isDestroy is reset because the fragment
        // can create its view again after an earlier view was destroyed.
        initVariableIfNeed(savedInstanceState);
        isDestroy = false;
        CLog.trace();
        CLog.trace("重新加载布局");
        fragmentView = inflater.inflate(R.layout.web_fragment_base_container, container, false);
        layoutRoot = findView(fragmentView, R.id.layout_root);
        lieYouSmartRefreshLayout = findView(fragmentView, R.id.refresh_layout);
        this.layoutContainer = findView(fragmentView, R.id.fl_web_view_container);
        this.ivFullScreenBack = findView(fragmentView, R.id.iv_full_screen_back);
        // A WebView from an earlier view creation is destroyed before initWebClient replaces it,
        // so the fragment keeps one live WebView.
        if (mWebView != null) {
            mWebView.destroy();
        }
        initWebClient();
        mWebView = mWebClient.getWebView();
        // Runs after mWebView is assigned, so subclasses can use it when setting up their views.
        initViews(inflater);
        disableAccessibility(getActivity());
        return fragmentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // No URL has been loaded yet, since loading happens in onActivityCreated; onPageFinished
        // sends 'init' again after each page finishes.
        viewLifeCycle("init");
        viewLifeCycle("appear");
    }

    //把生命周期函数转换成 js可以监听的事件
    public final void viewLifeCycle(String lifecycle) {
        CLog.i("WebView Fragment", "lifeCycle  -->> " + lifecycle);
        // Builds a self-invoking script that dispatches a 'lifeCycle' Event on document, e.g.
        // 'appear' gives evt.param = {status:'appear'}; the value is inserted unescaped, so it
        // must not contain a single quote.
        final String call = "(function(){var evt = new window.Event('lifeCycle'); evt.param = {status:'" + lifecycle + "'}; window.document.dispatchEvent(evt);})();";
        // Before the first onCreateView there is no WebView, so the event is dropped.
        if (mWebView == null) {
            return;
        }
        try {
            // The script runs on the UI thread, and its result is passed to CLog.trace.
            ThreadHelper.runOnUiThread(() -> {
                mWebView.evaluateJavascript(call, CLog::trace);
            });
        } catch (Exception e) {
            // If scheduling throws, the same script is run as a javascript: URL on the calling
            // thread.
            mWebView.loadUrl("javascript:" + call);
        }

    }

    @Override
    public void onDestroyView() {
        CLog.trace();
        if (fragmentView != null) {
            // Detaches the root view from whatever ViewGroup holds it before the base class tears
            // the view down.
            ViewParent parent = fragmentView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(fragmentView);
            }
        }
        // The WebView stays alive until onDestroy or the next onCreateView, so this event can
        // still be sent after the view is detached.
        viewLifeCycle("destroy");
        super.onDestroyView();
    }

    public void onActivityCreated(Bundle saveBundle) {
        CLog.trace();
        super.onActivityCreated(saveBundle);
        if (mContext == null) {
            mContext = getActivity();
        }
        // A restored instance reuses the URL saved at onSaveInstanceState; a fresh one asks the
        // subclass through getLoadUrl.
        if (saveBundle != null) {
            CLog.trace("无需重新加载");
            loadUrl = saveBundle.getString(KEY_BASE_URL);
        } else {
            loadUrl = getLoadUrl();
        }
        CLog.trace("loadUrl");
        // postParams is sent with the platform default charset as the POST body; an empty or null
        // value means a normal load.
        if (!TextUtils.isEmpty(postParams)) {
            mWebView.postUrl(loadUrl, postParams.getBytes());
        } else {
            mWebView.loadUrl(loadUrl);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        CLog.trace();
        // Read back in onActivityCreated when the fragment is recreated.
        outState.putString(KEY_BASE_URL, loadUrl);
        super.onSaveInstanceState(outState);
    }

    /**
     * 调用mWebView.scrollTo(0, 0)，放到handler中延迟执行
     */
    public void resetWebViewOffset() {
        // Scrolls to the top after 35 ms; onDestroy drops this if it is still pending.
        mHandler.postDelayed(() -> mWebView.scrollTo(0, 0), 35);
    }

    //退出全屏播放视频
    public final void exitFullScreen() {
        // Does nothing unless a full-screen view is showing.
        if (mView != null)
            webChromeClient.onHideCustomView();
    }

    //暂停视频
    public void pauseVideoPlay() {
        try {
            CLog.trace("loadUrl");
            // Calls a global videoPause function that the page must define; any exception is only
            // printed.
            mWebView.loadUrl("javascript:videoPause()");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void disableAccessibility(Context context) {
    }

    public boolean isDestroy() {
        return isDestroy;
    }

    @Override
    public void onPause() {
        // 'disappear' is sent before super.onPause, and full screen is left afterwards, so pausing
        // never leaves the custom view shown.
        viewLifeCycle("disappear");
        super.onPause();
        exitFullScreen();
    }

    public boolean onBackPressed(Context mContext) {
        // Back is handled in order: leave full screen, otherwise go back in WebView history; false
        // tells the caller nothing was consumed. mWebView must be non-null.
        if (mView != null) {
            webChromeClient.onHideCustomView();
            return true;
        } else if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /**
     * 显示上传文件对话框
     */
    public void showUpFileLoadingDialogIfNeed() {
    }

    public void dismissUpFileLoadingDialog() {
    }

    @Override
    public boolean showError(View view, int errorCode, String description, String failingUrl) {
        // True only when failingUrl ends in .mp3 or .mp4, e.g. "x/a.mp4" gives true and
        // "x/page.html" gives false; failingUrl must be non-null.
        return failingUrl.endsWith(".mp3") || failingUrl.endsWith(".mp4");
    }

    @Override
    public boolean hideError(View view, String url) {
        // Never intercepts hiding the error view.
        return false;
    }

    @Override
    public View getVideoLoadingProgressView(Context context, Fragment fragment) {
        // Returning null makes SimpleWebChromeClient fall back to a plain ProgressBar.
        return null;
    }

    public void invokeNewH5ActivityIfNeed(String url) {
    }

    @Override
    public void onHideCustomView(Context context, Fragment fragment) {
    }

    @Override
    public void onProgressChanged(Context context, Fragment fragment, WebView view, int newProgress) {
    }

    @Override
    public void onReceivedTitle(Context context, Fragment fragment, WebView view, String title) {
    }

    @Override
    public void onShowCustomView(Context context, Fragment fragment, View view,
                                 WebChromeClient.CustomViewCallback callback) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only results for REQUEST_SELECT_FILE are handled; OK passes the chosen URIs to the page
        // and marks the upload as in progress.
        if (requestCode == REQUEST_SELECT_FILE && resultCode == Activity.RESULT_OK) {
            if (uploadMessage == null) {
                return;
            }
            isUpFileLoading = true;
            // parseResult turns the returned intent into the Uri array the page expects.
            uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams
                    .parseResult(resultCode, intent));
            // Cleared so the same callback is never answered twice.
            uploadMessage = null;
        } else if (requestCode == REQUEST_SELECT_FILE && resultCode == Activity.RESULT_CANCELED) {
            if (uploadMessage != null) {
                // On cancel the page receives null, so its file request ends with no file.
                uploadMessage.onReceiveValue(null);
            }
            uploadMessage = null;
        }
    }

    @Override
    public void onDestroy() {
        // The flag is set first so late progress callbacks skip the toast; pending handler work is
        // removed before the WebView is destroyed.
        isDestroy = true;
        mHandler.removeCallbacksAndMessages(null);
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Forwards page events to the fragment's hooks and decides how http navigations are loaded,
     * using its three fields to tell redirects during a load from link clicks after it.
     */
    public class SimpleWebClient extends AbsWebViewClient {

        /**
         * True once a page has finished with no redirect pending; reset at each page start.
         */
        public boolean loadingFinished = false;
        /**
         * Set when an http navigation arrives before the page finished loading.
         */
        public boolean redirect = false;
        /**
         * Last URL loaded in place as a redirect; a second request for the same URL steps back
         * instead.
         */
        public String mRedirectUrl = null;

        private SimpleWebClient() {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Reset here, so any override before the next finish is treated as a redirect.
            loadingFinished = false;
            BaseWebViewVcFragment.this.onPageStarted(mContext, view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Trace: after a redirect, redirect is true, so this finish leaves loadingFinished
            // false and only clears redirect below; the next finish, with redirect false, sets
            // loadingFinished true.
            if (!redirect) {
                loadingFinished = true;
            }
            if (!loadingFinished || redirect) {
                redirect = false;
            }
            BaseWebViewVcFragment.this.onPageFinished(view, url);
            // After each finished page, the page gets 'init' again and the title script runs.
            if (view != null) {
                viewLifeCycle("init");
                runJsGetAppTitle(view);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description,
                    failingUrl);
            BaseWebViewVcFragment.this.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

            return BaseWebViewVcFragment.this.shouldInterceptRequest(mContext, view, url);
        }

        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the load, so a page with certificate errors is not shown.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any navigation ends the upload-progress mode.
            isUpFileLoading = false;
            // Only URLs starting with "http" that the fragment hook does not claim are handled
            // here; true is always returned, so the WebView never loads a URL on its own.
            if (!BaseWebViewVcFragment.this.shouldOverrideUrlLoading(mContext, BaseWebViewVcFragment.this, view, url)
                    && (url.toLowerCase().startsWith("http") || url.toLowerCase().startsWith("https"))) {
                if (allowRedirect) {
                    if (!loadingFinished) {//如果页面没有加载完成
                        redirect = true;
                        // The same URL as the last in-place redirect makes the WebView step back
                        // instead of loading it again.
                        if (!TextUtils.isEmpty(url) && url.equals(mRedirectUrl)) {
                            mWebView.goBack();
                        } else if (!invokeNewH5ActivityWhenLoading && !isNeedNewH5Activity(url)) {
                            // 记录URL
                            mRedirectUrl = assembleUrlIfNeed(url);
                            // The URL adjusted by assembleUrlIfNeed is loaded in this view and
                            // remembered for the repeat check above.
                            view.loadUrl(mRedirectUrl);
                        } else {
                            // The fixed service URL, or the invokeNewH5ActivityWhenLoading flag,
                            // sends the redirect to the hand-off hook.
                            invokeNewH5ActivityIfNeed(url);
                        }
                    } else {
                        // A navigation after the page finished is a link click; it is handed off,
                        // and since the default hook is empty it does nothing unless a subclass
                        // overrides it.
                        invokeNewH5ActivityIfNeed(url);
                    }
                } else {
                    invokeNewH5ActivityIfNeed(url);
                }
            }
            return true;
        }

    }

    // 判断URL是否需要 开启另一个H5Activity
    public final boolean isNeedNewH5Activity(String url) {
        // Case-sensitive prefix match against one fixed URL; url must be non-null.
        if (url.startsWith("http://m.vendor.example/mobile/service.php?action=ServiceCallBackSync")) {
            return true;
        }
        return false;
    }

    //加载js参数
    public final void runJsGetAppTitle(WebView view) {
        // Passes the data-apptitle attribute of the page's first title element to
        // window.app_title.showAppTitle; with no title element the script throws inside the page
        // and nothing is passed.
        view.loadUrl("javascript:window." + GET_SPECIAL_TITLE + ".showAppTitle("
                + "(document.getElementsByTagName('title')[0]).getAttribute('data-apptitle')"
                + ");");
    }

    public class SimpleWebChromeClient extends AbsWebChromeClient {

        private SimpleWebChromeClient() {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The received title is ignored; the title script runs again so the app title comes
            // from data-apptitle, and the fragment's onReceivedTitle hook is not called from here.
            runJsGetAppTitle(view);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // During an upload, the fragment hook gets no progress updates; at 100 the success
            // toast is shown unless the fragment is destroyed, then the mode ends and the dialog
            // is dismissed.
            if (isUpFileLoading) {
                if (newProgress == 100) {
                    if (!BaseWebViewVcFragment.this.isDestroy()) {
                        ToastUtil.getInstance().toast(getString(R.string.web_file_upload_success));
                    }
                    isUpFileLoading = false;
                    dismissUpFileLoadingDialog();
                }
            } else {
                BaseWebViewVcFragment.this.onProgressChanged(mContext, BaseWebViewVcFragment.this, view, newProgress);
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Logs the level, text, source and line of each page console message.
            CLog.i("webconsole", "SimpleWebChromeClient.onConsoleMessage messageLevel " + consoleMessage.messageLevel());
            CLog.i("webconsole", "SimpleWebChromeClient.onConsoleMessage message" + consoleMessage.message());
            CLog.i("webconsole", "SimpleWebChromeClient.onConsoleMessage sourceId" + consoleMessage.sourceId());
            CLog.i("webconsole", "SimpleWebChromeClient.onConsoleMessage lineNumber" + consoleMessage.lineNumber());
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // While a full-screen view is showing, a new one is hidden at once.
            if (mView != null) {
                callback.onCustomViewHidden();
                return;
            }
            // The custom view gets a black background and fills its parent.
            view.setBackgroundColor(Color.BLACK);
            view.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
            // The web container is swapped out for the full-screen view (or, when it is nested in
            // the refresh layout, covered by it). Hiding puts a removed container back.
            layoutRoot.removeView(layoutContainer);
            // mView and mCallback are set together; onHideCustomView depends on both.
            layoutRoot.addView(view);
            mView = view;
            mCallback = callback;
            BaseWebViewVcFragment.this.onShowCustomView(mContext, BaseWebViewVcFragment.this, view, callback);
        }

        @Override
        public void onHideCustomView() {
            if (mView == null) {
                return;
            }
            // removeView only detaches the container when it is a direct child of layoutRoot.
            layoutRoot.removeView(mView);
            mView = null;
            // The container sits inside the refresh layout, so removeView above left it in place.
            if (layoutContainer.getParent() == null) {
                layoutRoot.addView(layoutContainer);
            }
            // Non-null here because onShowCustomView sets it together with mView.
            mCallback.onCustomViewHidden();
            BaseWebViewVcFragment.this.onHideCustomView(mContext, BaseWebViewVcFragment.this);
        }

        @Override
        public View getVideoLoadingProgressView() {
            View customView = BaseWebViewVcFragment.this.getVideoLoadingProgressView(mContext, BaseWebViewVcFragment.this);
            // A null hook result is replaced by a new default ProgressBar.
            return customView == null ? new ProgressBar(mContext) : customView;
        }

        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // A callback still pending is answered with null first, so the page's earlier request
            // is not left open.
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }

            uploadMessage = filePathCallback;
            Intent intent = getCreateIntent(fileChooserParams);
            // With no intent, the callback is dropped and a failure toast is shown; false tells
            // the WebView the chooser was not opened.
            if (intent == null) {
                uploadMessage = null;
                ToastUtil.getInstance().toast(getString(R.string.web_open_file_fail));
                return false;
            }
            try {
                // True means the callback will be answered later in onActivityResult.
                startActivityForResult(intent, REQUEST_SELECT_FILE);
                return true;
            } catch (ActivityNotFoundException e) {
                uploadMessage = null;
                ToastUtil.getInstance().toast(getString(R.string.web_open_file_fail));
                return false;
            }
        }

        public final Intent getCreateIntent(WebChromeClient.FileChooserParams fileChooserParams) {
            Intent intent = null;
            intent = fileChooserParams.createIntent();
            return intent;
        }
    }
}
