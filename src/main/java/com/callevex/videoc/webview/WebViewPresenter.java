/*
 * Sits between a web view screen and the H5 action handlers: page callbacks from the web client go
 * to the toolbar handler and to the loading and error views, and URL loads go to the first handler
 * that claims them. The toolbar handler is made in the constructor and the modify-info handler on
 * first use. The modify-info handler also keeps the camera photo URI, which is saved and restored
 * together with the page type and original URL. onDestroy drops pending cancelable work and queued
 * handler messages.
 */
package com.callevex.videoc.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.welretra.suit.designpattern.view.IView;
import com.welretra.tools.log.CLog;
import com.midezo.lieyou.lego.common.ICancelable;
import com.callevex.videoc.webview.actions.H5CommonAction;
import com.callevex.videoc.webview.actions.HandleActionToolBar;
import com.callevex.videoc.webview.actions.HandleH5ActivityResultAction;
import com.callevex.videoc.webview.actions.HandleH5CommonAction;
import com.callevex.videoc.webview.actions.HandleH5ErrorAction;
import com.callevex.videoc.webview.actions.HandleH5FunctionAction;
import com.callevex.videoc.webview.actions.HandleH5ModifyInfoAction;
import com.callevex.videoc.webview.actions.HandleH5ScreenSizeAction;
import com.callevex.videoc.webview.actions.HandleH5SelectDateAction;
import com.callevex.videoc.webview.actions.HandleH5ShareAction;
import com.callevex.videoc.webview.actions.HandleH5VersionUpdate;
import com.callevex.videoc.webview.actions.HandleH5ZoneAction;
import com.callevex.videoc.webview.actions.ModifyUrlAction;
import com.callevex.videoc.webview.interfaces.IBaseWebView;
import com.callevex.videoc.webview.interfaces.IWebClient;
import com.callevex.videoc.webview.interfaces.IWebViewPresenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class WebViewPresenter implements IWebViewPresenter, IWebClient {
    /**
     * Bundle keys shared by onSaveInstanceState and initVariableIfNeed; the camera URI uses its
     * own literal key in both.
     */
    public static final String WEB_H5_LOAD_TYPE = "type";
    public static final String KEY_ORIGINAL_URL = "WebViewForH5ModuleFragment.originalUrl";

    public Context context;
    public IBaseWebView baseWebView;
    public HandleH5ModifyInfoAction handleModifyInfoAction;
    public HandleActionToolBar handleActionToolBar;
    public boolean haveSetTitle = false;

    public String webType;
    public String originalUrl;

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
     * the presenter; onDestroy clears what is still queued on it.
     */
    public Handler handler = new Handler();

    public String shareJson;

    public WebViewPresenter(IBaseWebView baseWebView, Context context) {
        this.baseWebView = baseWebView;
        this.context = context;
        handleActionToolBar = new HandleActionToolBar();
    }

    @Override
    public IBaseWebView getBaseWebView() {
        return baseWebView;
    }

    @Override
    public HandleH5ModifyInfoAction getHandleModifyInfoAction() {
        if (null == handleModifyInfoAction) {
            // Created on first access so that back presses, photo URI saving and state saving all
            // share one instance.
            handleModifyInfoAction = new HandleH5ModifyInfoAction();
        }
        return handleModifyInfoAction;
    }

    @Override
    public HandleActionToolBar getHandleActionToolBar() {
        return handleActionToolBar;
    }

    @Override
    public void onPageStarted(Context context, WebView webView, String url, Bitmap favicon) {
        getHandleActionToolBar().onPageStarted(this, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(Context context, WebView webView, String url) {
        return HandleH5ZoneAction.shouldInterceptRequest(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(Context context, Fragment fragment, WebView view, String url) {
        boolean loadUrl = false;
        // URLs with the lieyou-vw prefix go through the specific handlers in the order listed, and
        // the || chain stops at the first that returns true, so earlier handlers win when several
        // could match. The Activity casts run only if the handlers before them returned false, and
        // they throw if context is not an Activity.
        if (url.startsWith("lieyou-vw")) {
            //检测是否需要拦截处理
            if (HandleActionToolBar.shouldOverrideUrlLoading(this, url)
                    || HandleH5FunctionAction.shouldOverrideUrlLoading(this, context, url)
                    || HandleH5ShareAction.shouldOverrideUrlLoading(this, (Activity) context, url, baseWebView)
                    || HandleH5ErrorAction.shouldOverrideUrlLoading(this, url)
                    || HandleH5ScreenSizeAction.shouldOverrideUrlLoading(this, url)
                    || HandleH5VersionUpdate.shouldOverrideUrlLoading(url)
                    || HandleH5SelectDateAction.shouldOverrideUrlLoading(this, (Activity) context, url)) {

                // Any specific handler claiming the URL makes this method return true without
                // consulting the common handler.
                loadUrl = true;

            } else {
                //执行到这里说明当前url里没有需要特别处理的参数，执行参数统一处理方法
                loadUrl = HandleH5CommonAction.shouldOverrideUrlLoading(true, this, fragment, context, url);
            }
        } else {
            //执行到这里说明当前url里没有lieyou-vw,执行参数统一处理方法
            loadUrl = HandleH5CommonAction.shouldOverrideUrlLoading(false, this, fragment, context, url);
        }
        // Plain URLs, and prefixed URLs that no specific handler claimed, both end in
        // HandleH5CommonAction, whose first argument says whether the prefix was present.
        return loadUrl;
    }

    /**
     * Reports a status code and message to the named JavaScript function on the page through
     * H5CommonAction.
     */
    public void callBackForJavaScript(WebView webView, String functionName, int statusCode, String message) {
        H5CommonAction.callbackForJavaScript(webView, functionName, statusCode, message);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        getHandleActionToolBar().hideTopProgressBar(this);
        // The loading view is hidden when a page finishes; onReceivedError also hides it and shows
        // the error view.
        baseWebView.setLoadingViewVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView webView, int error, String description, String failingUrl) {
        baseWebView.setLoadingViewVisibility(View.GONE);
        // The error view is shown before the toolbar handler is told about the error; null is
        // passed for its three extra arguments.
        baseWebView.setErrorViewRelative(View.VISIBLE, null, null, null);

        getHandleActionToolBar().onReceivedError(this, error, description, failingUrl);

        CLog.i("tanzy", "WebViewPresenter.onReceivedError called " + error + " " + description + " " + failingUrl);
    }

    @Override
    public void onProgressChanged(Context context, Fragment fragment, WebView webView, int progress) {
        getHandleActionToolBar().onProgressChanged(this, progress);
    }

    @Override
    public void onReceivedTitle(Context context, Fragment fragment, WebView webView, String title) {
        HandleActionToolBar.setActionBarTitle(this, title);
    }

    @Override
    public void onBackPressed(Context context) {
        getHandleModifyInfoAction().onBackPressed(context);
    }

    @Override
    public void doOnActivityResult(Context context, Fragment fragment, int requestCode, int resultCode, Intent data) {

        HandleH5ActivityResultAction.handleActivityResult(this, requestCode, resultCode, data);

    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Saves the page type, the original URL and the pending camera photo URI;
        // getHandleModifyInfoAction creates the handler here if nothing has used it yet.
        bundle.putString(WEB_H5_LOAD_TYPE, webType);
        bundle.putString(KEY_ORIGINAL_URL, originalUrl);
        bundle.putParcelable("WebViewForH5ModuleFragment.webCameraUri", getHandleModifyInfoAction().getCurrentPhotoUri());
    }

    @Override
    public void initVariableIfNeed(Fragment fragment, Bundle savedInstanceState) {
        // After a restore both values come from the bundle; on a first launch only the type is
        // read, from the fragment arguments, which must be non-null, and originalUrl keeps
        // whatever setOriginalUrl stored.
        if (savedInstanceState != null) {
            webType = savedInstanceState.getString(WEB_H5_LOAD_TYPE);
            originalUrl = savedInstanceState.getString(KEY_ORIGINAL_URL);
        } else {
            webType = fragment.getArguments().getString(WEB_H5_LOAD_TYPE);
        }

        if (savedInstanceState != null) {
            // The camera URI is restored only from saved state and is null if none was saved.
            Uri uri = savedInstanceState.getParcelable("WebViewForH5ModuleFragment.webCameraUri");
            this.saveTakePhotoUri(uri);
        }
    }


    @Override
    public void openKeyBoard(JSONObject json, String webParams) {
        baseWebView.showKeyBoard(json, webParams);
    }

    @Override
    public void setOriginalUrl(String url) {
        originalUrl = url;
    }

    @Override
    public String getOriginalUrl() {
        return originalUrl;
    }

    @Override
    public void saveTakePhotoUri(Uri photoUri) {
        getHandleModifyInfoAction().saveTakePhotoUri(photoUri);
    }

    @Override
    public void loadLocalPageUrl(Context context, String url) {
        CLog.trace();
        // The URL passes through ModifyUrlAction before the web view reloads it.
        String fontBigUrl = this.assembleUrlIfNeed(context, url);
        baseWebView.reloadWebUrl(fontBigUrl);
    }

    @Override
    public String assembleUrlIfNeed(Context context, String url) {
        return ModifyUrlAction.modifyUrl(url);
    }

    @Override
    public void onShowCustomView(Context context, Fragment fragment, View view, WebChromeClient.CustomViewCallback callback) {
        getHandleActionToolBar().onShowCustomView(this);

    }

    @Override
    public void onHideCustomView(Context context, Fragment fragment) {
        getHandleActionToolBar().onHideCustomView(this);
    }

    @Override
    public void setShareMessage(String shareJson) {
        this.shareJson = shareJson;
    }

    @Override
    public void onTitleRightBtnClick(Context ctx) {
        // Sharing happens only after setShareMessage has stored a non-empty JSON string; ctx must
        // be an Activity or the cast throws.
        if (!TextUtils.isEmpty(shareJson)) {
            Activity mActivity = (Activity) ctx;
            HandleH5ShareAction.sharePage(mActivity, shareJson, baseWebView, baseWebView);
        }
    }

    public List<ICancelable> cancelableList;

    /**
     * The list is created on the first call even when the argument is null; null entries are never
     * added, so cancel can call each item without a null check.
     */
    public void addCancelable(ICancelable cancelable) {
        if (null == cancelableList) {
            cancelableList = new ArrayList<>();
        }
        if (null != cancelable) {
            cancelableList.add(cancelable);
        }
    }

    /**
     * Cancels each registered item in the order it was added but keeps it in the list, so a second
     * call cancels them all again and later additions are still collected.
     */
    public final void cancel() {
        if (null != cancelableList) {
            ICancelable cancelable;
            for (Iterator<ICancelable> it = cancelableList.iterator(); it.hasNext(); ) {
                cancelable = it.next();
                cancelable.cancel();
            }
        }
    }

    @Override
    public boolean isHaveSetTitle() {
        return haveSetTitle;
    }

    @Override
    public void setHaveSetTitle(boolean variable) {
        haveSetTitle = variable;
    }

    @Override
    public void onDestroy(Context context) {
        //检测正在进行的任务是否需要取消
        cancel();

        // A null token removes every pending callback and message, so nothing still queued on this
        // handler runs after onDestroy.
        handler.removeCallbacksAndMessages(null);

    }

    @Override
    public void removeAllStatusView() {
        baseWebView.removeAllStatusView();
    }

    @Override
    public void destroy() {

    }

    @Override
    public void setView(IView webView) {
        //保留接口，没用到
    }

    @Override
    public void pause() {
        //保留接口，没用到
    }

    @Override
    public void resume() {
        //保留接口，没用到
    }

    public void getCoinsBalance(int type, final String length, final String fPostit, String playType) {

    }

    public final void getCategoryInfo(String uuid, String playType) {


    }


    public final void getOrderDetail(String orderId, int code) {

    }


    public final void payDistributeOrder(String uuid, String remark, String password) {

    }
}
