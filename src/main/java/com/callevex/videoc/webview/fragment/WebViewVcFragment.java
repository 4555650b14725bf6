/*
 * Shows an H5 page in a WebView and turns the page's requests into native UI: the action bar,
 * titles, header buttons, pull-to-refresh and status views. WebView callbacks arrive through the
 * overrides here and are mostly passed on to a WebViewPresenter. Host-level requests go to the
 * hosting activity through IInvokeController as integer codes, and only when that activity
 * implements the interface. The arguments bundle drives behaviour through keys such as baseUrl,
 * allow_redirect, shouldReloadOnResume, canPullToRefresh and the share flags. Header buttons built
 * from page JSON call back into the page through H5CommonAction.javaScriptCallBack, using the
 * callback name and cbparam the page supplied.
 */
package com.callevex.videoc.webview.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.privetix.imagelib.interfaces.IImageManager;
import com.privetix.util.DensityUtils;
import com.welretra.tools.gson.interfaces.IJsonParseManager;
import com.welretra.tools.log.CLog;
import com.midezo.lieyou.component.dialog.export.ICommonDialogManager;
import com.midezo.lieyou.lego.common.view.OnSelectorTouchListener;
import com.midezo.lieyou.lego.http.CookieSyncUtils;
import com.midezo.lieyou.lego.router.LieyouRouter;
import com.midezo.lieyou.lego.router.interfaces.IResourceHelp;
import com.callevex.vedioc.common.util.ToastUtil;
import com.callevex.videoc.router.service.IWebViewRouterService;
import com.callevex.videoc.webview.R;
import com.callevex.videoc.webview.WebViewPresenter;
import com.callevex.videoc.webview.actions.H5CommonAction;
import com.callevex.videoc.webview.bean.BaseProtocolInfo;
import com.callevex.videoc.webview.bean.HeadInfo;
import com.callevex.videoc.webview.bean.UploadImgInfo;
import com.callevex.videoc.webview.bean.UploadVoiceInfo;
import com.callevex.videoc.webview.constant.H5Api;
import com.callevex.videoc.webview.interfaces.IBaseWebView;
import com.callevex.videoc.webview.interfaces.IInvokeController;

import java.net.URLDecoder;
import java.util.Map;

import org.json.JSONObject;

public class WebViewVcFragment extends BaseWebViewVcFragment implements View.OnClickListener, IBaseWebView {

    public static final String TAG = "WebViewForH5ModuleFragm";
    public TextView tvTitle;
    public ImageView ivTitle;
    public ImageView ivBack;
    public LinearLayout rightIconContainer, leftIconContainer;
    public WebViewPresenter presenter;
    /**
     * Action bar view inflated by initActionBar or initShareRedPacketActionBar and handed to the
     * host; setHead later recolours it.
     */
    public View customView;
    /**
     * Stays null when the activity does not implement IInvokeController, so every use is guarded
     * and those requests become no-ops.
     */
    public IInvokeController invokeController;
    public ImageButton ibtn_more;
    /**
     * URL that a later onResume may reload; onResume refreshes it from arguments and reloadWebUrl
     * overwrites it.
     */
    public String firstLoadUrl;
    /**
     * False until the first onResume has run, so the first resume never triggers a reload.
     */
    public boolean isFirstResumeFinished = false;
    /**
     * Set by a normal back press and cleared by the next onPageFinished, which may then
     * auto-refresh the page.
     */
    public boolean isOnBackPressCalled;
    /**
     * When non-null, back presses are turned into a JavaScript callback instead of navigating; set
     * by setBreakBack, cleared by removeBreakBack.
     */
    public BaseProtocolInfo mBreakBack;
    /**
     * 1 while a pull-to-refresh reload is running, 0 otherwise; onProgressChanged uses it to end
     * the refresh only for pulls.
     */
    public int loadStatus = 0;

    public static WebViewVcFragment newInstance(Bundle bundle) {
        WebViewVcFragment fragment = new WebViewVcFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
            // onResume reads baseUrl from the arguments again, so this early copy only matters
            // until the first resume.
            fragment.firstLoadUrl = bundle.getString("baseUrl");
        }
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        // The presenter is created here, so onSaveInstanceState, initVariableIfNeed and every
        // other presenter call depend on onAttach having run first.
        presenter = new WebViewPresenter(this, getContext());
        super.onAttach(activity);
        if (activity instanceof IInvokeController) {
            invokeController = (IInvokeController) activity;
        }
    }

    @Override
    public void onResume() {
        CLog.trace();
        if (getArguments() != null) {
            firstLoadUrl = getArguments().getString("baseUrl");
            // allow_redirect defaults to true when the key is absent and is stored in the base
            // class field allowRedirect.
            allowRedirect = getArguments().getBoolean("allow_redirect", true);
        }
        // The first resume only sets the flag; each later resume reloads firstLoadUrl if
        // shouldRefreshOnResume accepts it.
        if (!isFirstResumeFinished) {
            isFirstResumeFinished = true;
        } else {
            if (shouldRefreshOnResume(firstLoadUrl)) {
                reloadWebUrl(firstLoadUrl);
            }
        }
        super.onResume();
    }


    public String getCurrentUrl() {
        // Returns an empty string when the web client or its view is missing; otherwise returns
        // whatever the WebView reports as its URL.
        return mWebClient != null && mWebClient.getWebView() != null ? mWebClient.getWebView().getUrl() : "";
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Presenter state is written into the bundle before the base class saves its own.
        presenter.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void initVariableIfNeed(Bundle savedInstanceState) {
        CLog.trace();
        super.initVariableIfNeed(savedInstanceState);
        presenter.initVariableIfNeed(this, savedInstanceState);
    }

    /**
     * Returns true only when the shouldReloadOnResume argument and the URL are both non-empty, the
     * URL contains that argument as a substring, and isLoginAboutUrl rejects the URL. For example,
     * argument "task" with a URL containing "/task/list" gives true, while an empty argument
     * always gives false.
     */
    public final boolean shouldRefreshOnResume(String url) {
        boolean result = false;
        if (getArguments() != null) {
            String shouldReloadOnResume = getArguments().getString("shouldReloadOnResume", "");
            if (!TextUtils.isEmpty(shouldReloadOnResume) && !TextUtils.isEmpty(url) && url.contains(shouldReloadOnResume)) {
                if (!isLoginAboutUrl(url)) {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * 是否是普通登录和第三方登录相关
     */
    public final boolean isLoginAboutUrl(String url) {
        String myWalletUrl = "http://m.h5host.example/mobile/home.php?dev&action=myWallet";
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Only matches URLs that contain the fixed wallet address above; a null or empty URL
        // returns false.
        if (url.contains(myWalletUrl)) {
            return true;
        }
        return false;
    }


    @Override
    public String getLoadUrl() {
        CLog.trace();
        // The arguments must be present here, since they are dereferenced without a check.
        BaseBundle args = getArguments();
        String url;
        String sendUrl = args.getString("WebViewForH5ModuleFragment.webDataString");
        // Stored in the base class field postParams for the page load.
        postParams = args.getString("web_request_post");

        // Logs only whether a WebView cookie exists for the domain, not its value.
        CLog.trace(TextUtils.isEmpty(CookieSyncUtils.getWebViewCookie(".h5host.example")) ? "cookie empty" : "cookie present");
        // A non-empty webDataString takes precedence over baseUrl. That branch also routes the raw
        // URL through shouldOverrideUrlLoading, which runs the apk check and the presenter's URL
        // handling, while the baseUrl branch only runs the apk check on the assembled URL.
        if (!TextUtils.isEmpty(sendUrl)) {
            //如果sendUrl不为空，则会覆盖baseUrl
            presenter.setOriginalUrl(sendUrl);
            url = presenter.assembleUrlIfNeed(mContext, sendUrl);
            shouldOverrideUrlLoading(mContext, this, getWebView(), sendUrl);
        } else {
            String baseUrl = args.getString("baseUrl");
            presenter.setOriginalUrl(baseUrl);
            url = presenter.assembleUrlIfNeed(mContext, baseUrl);
            checkApkDownload(url);
        }
        return url;
    }

    public final void checkApkDownload(String url) {
        // Matches a path ending in ".apk" or an ".apk?" before a query. For example, "app.apk" and
        // "app.apk?v=2" match, while "app.apkx" does not.
        if (url.endsWith(".apk") || url.contains(".apk?")) {
            // The URL-decoded link is handed to the router service to open in a browser, and the
            // host is then asked to close via finishActivity.
            LieyouRouter.getService(IWebViewRouterService.class).invokeWebBrowser(getContext(), URLDecoder.decode(url));
            finishActivity();
        }
    }

    @Override
    public void initViews(LayoutInflater mInflater) {
        CLog.trace();
        // The shareRedPacket flag picks the action bar layout; the arguments must be non-null
        // here.
        if (getArguments().getBoolean("shareRedPacket")) {
            initShareRedPacketActionBar(mInflater);
        } else {
            initActionBar(mInflater);
        }

        initRefreshView();
        initOtherView();
        // The status layout starts in its loading state and stays there until removeAllStatusView
        // or setErrorViewRelative changes it.
        allStatusLayout.setVisibility(View.VISIBLE);
        allStatusLayout.setLoadingStatus();

    }

    /**
     * 初始化actionbar
     */
    public final void initActionBar(LayoutInflater mInflater) {
        customView = mInflater.inflate(com.callevex.videoc.webview.R.layout.web_actionbar_h5, null);
        // When the webview_content_full_screen flag is set, the host is sent code 258 instead of
        // 256 with the bar view.
        boolean landScape = getArguments().getBoolean("webview_content_full_screen");
        findView(customView, com.callevex.videoc.webview.R.id.ibtn_back).setOnClickListener(this);
        findView(customView, com.callevex.videoc.webview.R.id.ibtn_back).setOnTouchListener(new OnSelectorTouchListener());
        tvTitle = findView(customView, com.callevex.videoc.webview.R.id.tv_title);
        ivTitle = findView(customView, com.callevex.videoc.webview.R.id.iv_title);
        ivBack = findView(customView, R.id.ibtn_back);
        ibtn_more = findView(customView, R.id.ibtn_more);
        leftIconContainer = findView(customView, R.id.left_icon_container);
        rightIconContainer = findView(customView, R.id.right_icon_container);
        ibtn_more.setOnClickListener(this);
        findView(customView, R.id.ibtn_more).setOnTouchListener(new OnSelectorTouchListener());
        boolean hasShare = getArguments().getBoolean("page_with_share_btn");
        // INVISIBLE rather than GONE keeps the button's space in the bar when sharing is off.
        if (hasShare) {
            ibtn_more.setVisibility(View.VISIBLE);
        } else {
            ibtn_more.setVisibility(View.INVISIBLE);
        }
        if (invokeController != null) {
            if (landScape) {
                invokeController.invokeController(258, customView);
            } else {
                invokeController.invokeController(256, customView);
            }
        }
    }

    /**
     * 分享红包actionbar
     */
    public final void initShareRedPacketActionBar(LayoutInflater mInflater) {

        customView = mInflater.inflate(R.layout.web_actionbar_share_h5, null);
        findView(customView, R.id.ib_red_packet_rult).setOnClickListener(this);
        findView(customView, R.id.ib_red_packet_rult).setOnTouchListener(new OnSelectorTouchListener());
        findView(customView, com.callevex.videoc.webview.R.id.ibtn_back).setOnClickListener(this);
        findView(customView, com.callevex.videoc.webview.R.id.ibtn_back).setOnTouchListener(new OnSelectorTouchListener());
        tvTitle = findView(customView, com.callevex.videoc.webview.R.id.tv_title);
        ivTitle = findView(customView, com.callevex.videoc.webview.R.id.iv_title);
        ivBack = findView(customView, R.id.ibtn_back);
        leftIconContainer = findView(customView, R.id.left_icon_container);
        rightIconContainer = findView(customView, R.id.right_icon_container);
        ibtn_more = findView(customView, com.callevex.videoc.webview.R.id.ibtn_more);
        ibtn_more.setVisibility(View.INVISIBLE);
        ibtn_more.setOnTouchListener(new OnSelectorTouchListener());
        // Here the more button is shown by the shareRedPacketRult flag rather than
        // page_with_share_btn.
        boolean hasResultBtn = getArguments().getBoolean("shareRedPacketRult");
        if (hasResultBtn) {

            ibtn_more.setVisibility(View.VISIBLE);
        } else {
            ibtn_more.setVisibility(View.INVISIBLE);
        }

        // The host always receives code 256 here, whatever the full-screen flag says.
        if (invokeController != null) {//永远显示
            invokeController.invokeController(256, customView);
        }
    }

    /**
     * Replaces the click listener set in initActionBar, so onClick's ibtn_more branch no longer
     * fires after this call.
     */
    public void setTitleRightBtn(int drawableId, View.OnClickListener clickListener) {
        ibtn_more.setVisibility(View.VISIBLE);
        ibtn_more.setImageResource(drawableId);
        ibtn_more.setOnClickListener(clickListener);
    }

    /**
     * 初始化刷新
     */
    public final void initRefreshView() {
        // Pull-to-refresh is on unless the canPullToRefresh argument is false; load-more is always
        // disabled.
        boolean canPullToRefresh = getArguments().getBoolean("canPullToRefresh", true);

        setEnableRefresh(canPullToRefresh);
        lieYouSmartRefreshLayout.setEnableLoadMore(false);
        // A pull marks loadStatus 1 and reloads the page with the progress indicator hidden.
        // onProgressChanged ends the refresh when progress reaches 100.
        lieYouSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mWebClient.setNextLoadHideProgress(true);
            loadStatus = 1;
            mWebClient.getWebView().reload();
        });
    }

    public final void setEnableRefresh(boolean enableRefresh) {
        if (lieYouSmartRefreshLayout != null) {
            lieYouSmartRefreshLayout.setEnableRefresh(enableRefresh);
        }
    }

    public final void initOtherView() {
        // The full-screen back button goes through onClick and shares the back-button path.
        ivFullScreenBack.setOnClickListener(this);
    }

    @Override
    public void onPageStarted(Context context, WebView view, String url, Bitmap favicon) {
        CLog.trace();
        // The presenter sees the start first; the host then receives code 262 with the WebView.
        presenter.onPageStarted(context, view, url, favicon);
        if (invokeController != null) {
            invokeController.invokeController(262, view);
        }
    }


    @Override
    public WebResourceResponse shouldInterceptRequest(Context context, WebView view, String url) {
        return presenter.shouldInterceptRequest(context, view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(Context context, Fragment fragment, WebView view, String url) {
        CLog.trace();
        // The apk check runs before the presenter sees the URL, so an apk link also asks the host
        // to close.
        checkApkDownload(url);
        // The context is cast to Activity, so callers must pass an Activity; getLoadUrl passes
        // mContext.
        boolean result = presenter.shouldOverrideUrlLoading((Activity) context, this, view, url);
        // When the presenter does not take over the URL, refreshHead clears the header buttons and
        // shows the back arrow, so buttons from the previous page do not persist.
        if (!result)
            refreshHead();
        return result;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        presenter.onPageFinished(view, url);
        if (invokeController != null) {
            invokeController.invokeController(263, view);
        }
        CLog.trace(url);
        // Runs only after a normal back press once the first resume is done; the flag is cleared,
        // so this auto-refresh happens at most once per back press.
        if (isFirstResumeFinished && isOnBackPressCalled) {
            isOnBackPressCalled = false;
            if (shouldRefreshOnResume(url)) {
                if (lieYouSmartRefreshLayout != null) {
                    lieYouSmartRefreshLayout.autoRefresh();
                }
            }
        }
        // Nobility detail pages hide the full-screen back button.
        if (url.contains(H5Api.getNOBILITY_DETAIL()) || url.contains(H5Api.getNOBILITY_DETAIL_S())) {
            ivFullScreenBack.setVisibility(View.GONE);
        }

    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        CLog.trace();
        presenter.onReceivedError(view, errorCode, description, failingUrl);
    }


    @Override
    public void onShowCustomView(Context context, Fragment fragment, View view, WebChromeClient.CustomViewCallback callback) {
        CLog.trace();
        super.onShowCustomView(context, fragment, view, callback);
        presenter.onShowCustomView(context, fragment, view, callback);
    }

    @Override
    public void onHideCustomView(Context context, Fragment fragment) {
        CLog.trace();
        super.onHideCustomView(context, fragment);
        presenter.onHideCustomView(context, this);
    }


    @Override
    public void onProgressChanged(Context context, Fragment fragment, WebView view, int newProgress) {
        presenter.onProgressChanged(context, fragment, view, newProgress);
        // Ordinary loads leave loadStatus at 0 and are ignored here. Resetting it to 0 makes
        // finishRefresh run once per pull, even if 100 is reported again.
        if (newProgress == 100 && loadStatus == 1) {
            loadStatus = 0;
            lieYouSmartRefreshLayout.finishRefresh();
            super.resetWebViewOffset();

        }
    }


    @Override
    public void onReceivedTitle(Context context, Fragment fragment, WebView view, String title) {
        CLog.trace();
        // Once the presenter reports that a title has been set, titles from the page are ignored.
        if (presenter.isHaveSetTitle()) {
            return;
        } else {
            presenter.onReceivedTitle(context, fragment, view, title);
        }

    }

    @Override
    public void onClick(View v) {
        // Both back buttons call onBackPressed, so a pending break-back callback also intercepts
        // them.
        if (v.getId() == R.id.ibtn_back || v.getId() == R.id.iv_full_screen_back) {
            onBackPressed(mContext);
        } else if (v.getId() == R.id.ibtn_more) {
            presenter.onTitleRightBtnClick((Activity) mContext);
        }
    }

    @Override
    public void doWebGoBack() {
        CLog.trace();
        // The break-back is cleared first, so this back press navigates instead of being swallowed
        // by the JavaScript callback.
        removeBreakBack();
        onBackPressed(mContext);
    }


    @Override
    public boolean onBackPressed(Context context) {
        CLog.trace();
        // With a break-back set, the page's callback runs (an empty name if none was given) and
        // the press is consumed. isOnBackPressCalled is left unset, so no auto-refresh follows.
        if (mBreakBack != null) {
            String cb = mBreakBack.getCallback() == null ? "" : mBreakBack.getCallback();
            Map<String, Object> obj = null;
            H5CommonAction.javaScriptCallBack(getWebView(), cb, mBreakBack.getCbparam(), obj);
            return true;
        }
        isOnBackPressCalled = true;
        // If the base class does not handle the press, the presenter is told and the host is asked
        // to close. The method returns true in every case.
        if (!super.onBackPressed(context)) {
            presenter.onBackPressed(mContext);
            finishActivity();
        }
        return true;
    }

    @Override
    public void finishActivity() {
        // Does not finish anything itself: it sends code 259 to the host and does nothing when
        // there is no controller.
        if (invokeController != null) {
            invokeController.invokeController(259, null);
        }
    }

    @Override
    public void setErrorViewRelative(final int errorCode, String title, String subTitle, String btnString) {
        // An empty button text falls back to the retry string; the button reloads through the web
        // client's URL loader.
        if (TextUtils.isEmpty(btnString)) {
            btnString = LieyouRouter.getService(IResourceHelp.class).getString(R.string.wv_try_again_tip);
        }

        allStatusLayout.setTitleAndSubTitleStatus(R.drawable.ic_common_other_error, title, subTitle, btnString, v -> mWebClient.getUrlLoader().reload());
    }


    @Override
    public void setActionBarVisibility(int visibility) {
        if (invokeController != null) {
            // VISIBLE sends code 257 and hides the full-screen back button. Any other value sends
            // code 258 and shows that button, except on the four page kinds checked below. Nothing
            // changes when there is no controller.
            if (visibility == View.VISIBLE) {
                invokeController.invokeController(257, null);
                ivFullScreenBack.setVisibility(View.GONE);
            } else {
                invokeController.invokeController(258, null);
                ivFullScreenBack.setVisibility(View.VISIBLE);
                if (getCurrentUrl().contains(H5Api.getNOBILITY_DETAIL()) || getCurrentUrl().contains(H5Api.getNOBILITY_DETAIL_S())
                        || getCurrentUrl().contains(H5Api.getGOPLAYER_LEVEL()) || getCurrentUrl().contains(H5Api.getH5_BECOME_GOPLAYER())) {
                    ivFullScreenBack.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void setActionBarBackVisibility(int visibility) {
        // The full-screen back button's visibility changes only when a controller is attached.
        if (invokeController != null) {
            ivFullScreenBack.setVisibility(visibility);
        }
    }

    @Override
    public void setActionBarTitle(String data) {
        // Switches to a plain text title and drops any title click callbacks left by setHead.
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(data);
        ivTitle.setVisibility(View.GONE);
        tvTitle.setOnClickListener(null);
        ivTitle.setOnClickListener(null);
    }

    @Override
    public void setHead(String head) {
        Log.e("vivid", "head=" + head);
        // The head JSON is parsed into HeadInfo and drives the background, the left and right
        // buttons and the title.
        HeadInfo headInfo = LieyouRouter.getService(IJsonParseManager.class).fromJson(head, HeadInfo.class);
        if (customView != null && !TextUtils.isEmpty(headInfo.getBackground())) {
            try {
                // Color.parseColor throws IllegalArgumentException on a bad colour string; the
                // catch skips both the recolour and the code 4097 forward to the host.
                customView.setBackgroundColor(Color.parseColor(headInfo.getBackground()));
                if (invokeController != null) {
                    invokeController.invokeController(4097, headInfo.getBackground());
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // Both containers are emptied on every call, so each setHead replaces the previous header
        // buttons rather than adding to them.
        leftIconContainer.removeAllViews();
        rightIconContainer.removeAllViews();
        // handleTextImage shrinks a container to 25dp, so the right container's height is reset
        // before new buttons are added.
        rightIconContainer.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

        if (headInfo.getLeftBtn() != null && headInfo.getLeftBtn().size() > 0) {
            for (Map<String, Object> map : headInfo.getLeftBtn()) {
                addIcon(map, leftIconContainer);

            }
            // Left buttons replace the back arrow; only refreshHead makes it visible again.
            ivBack.setVisibility(View.GONE);
        }
        if (headInfo.getRightBtn() != null && headInfo.getRightBtn().size() > 0) {
            // Right buttons are appended last to first, so a list [A, B, C] is added as C, B, A.
            for (int i = headInfo.getRightBtn().size() - 1; i > -1; i--) {
                addIcon(headInfo.getRightBtn().get(i), rightIconContainer);
            }
        }
        tvTitle.setOnClickListener(null);
        ivTitle.setOnClickListener(null);
        if (headInfo.getTitleBtn() != null && headInfo.getTitleBtn().size() > 0) {
            // Only the first title button entry is used. Its text.msg becomes the title, falling
            // back to HeadInfo's title when there is no text object.
            Map<String, Object> map = headInfo.getTitleBtn().get(0);
            tvTitle.setVisibility(View.GONE);
            ivTitle.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
            ivTitle.setVisibility(View.VISIBLE);
            String title;
            if (map.get("text") != null) {
                title = ((Map<String, Object>) map.get("text")).get("msg").toString();
            } else {
                title = headInfo.getTitle();
            }
            tvTitle.setText(title);

            if (map.get("icon") != null) {
                Map<String, Object> icon = (Map<String, Object>) map.get("icon");
                final LinearLayout.LayoutParams params;
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

                // The icon is sized from width and height in dp when both keys exist, and to 20×20
                // dp otherwise.
                if (icon.containsKey("height") && icon.containsKey("width")) {
                    params.height = DensityUtils.dip2px(getActivity(), Float.parseFloat(icon.get("height").toString()));
                    params.width = DensityUtils.dip2px(getActivity(), Float.parseFloat(icon.get("width").toString()));
                } else {
                    params.width = DensityUtils.dip2px(getActivity(), 20);
                    params.height = DensityUtils.dip2px(getActivity(), 20);
                }

                ivTitle.setLayoutParams(params);
                ivTitle.setScaleType(ImageView.ScaleType.FIT_XY);
                LieyouRouter.getService(IImageManager.class).display(icon.get("src").toString(), ivTitle);
            }
            // Both the title text and the title icon fire the same page callback with its cbparam.
            tvTitle.setOnClickListener(view -> {
                H5CommonAction.javaScriptCallBack(getWebView(), map.get("callback").toString(), map.get("cbparam"), null);
            });

            ivTitle.setOnClickListener(view -> {
                H5CommonAction.javaScriptCallBack(getWebView(), map.get("callback").toString(), map.get("cbparam"), null);
            });

        } else {
            // Without a title button, the title is plain text from HeadInfo and the title image is
            // hidden.
            tvTitle.setVisibility(View.VISIBLE);
            ivTitle.setVisibility(View.GONE);
            tvTitle.setText(headInfo.getTitle());
        }
    }

    @Override
    public void setBreakBack(String info) {
        try {
            // A parse failure is caught before the assignment, so any earlier break-back stays in
            // place.
            mBreakBack = LieyouRouter.getService(IJsonParseManager.class).fromJson(info, BaseProtocolInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void removeBreakBack() {
        if (mBreakBack != null) {
            mBreakBack = null;
        }
    }

    public final void addIcon(final Map<String, Object> map, LinearLayout container) {
        // handleTextImage puts a click listener on the container itself; clearing it first stops a
        // stale one from outliving the button.
        container.setOnClickListener(null);
        final LinearLayout.LayoutParams params;
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // This left margin is in raw pixels, unlike the dp margins used in handleTextImage.
        params.leftMargin = 12;
        // The type key must be present. "text" gives a clickable label, "text_icon" fills the
        // container itself, and any other type gives an icon.
        if (map.get("type").equals("text")) {
            View view = createTextView(map);
            view.setLayoutParams(params);
            view.setOnClickListener(view1 -> {
                H5CommonAction.javaScriptCallBack(getWebView(), map.get("callback").toString(), map.get("cbparam"), null);
            });
            container.addView(view);
        } else if (map.get("type").equals("text_icon")) {
            handleTextImage(map, container);
        } else {
            View view = createIconView(map, params);
            view.setOnClickListener(view12 -> H5CommonAction.javaScriptCallBack(getWebView(), map.get("callback").toString(), map.get("cbparam"), null));
            view.setOnTouchListener(new OnSelectorTouchListener());
            container.addView(view);
        }
    }

    public final void handleTextImage(final Map<String, Object> map, LinearLayout parent) {
        // The text and icon go straight into the parent, which is set to 25dp high and becomes the
        // click target for the callback.
        parent.getLayoutParams().height = DensityUtils.dip2px(getContext(), 25);
        if (map.get("text") != null) {
            TextView textView = createTextView((Map<String, Object>) map.get("text"));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = DensityUtils.dip2px(getContext(), 5);
            parent.addView(textView, params);

        }
        if (map.get("icon") != null) {
            Map<String, Object> icon = (Map<String, Object>) map.get("icon");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = DensityUtils.dip2px(getContext(), 1);
            params.gravity = Gravity.CENTER;
            ImageView iconView = createIconView(icon, params);
            parent.addView(iconView);
        }
        if (map.get("showGuide") != null) {
            float showGuide = Float.parseFloat(map.get("showGuide").toString());
        }
        parent.setOnClickListener(view -> H5CommonAction.javaScriptCallBack(getWebView(), map.get("callback").toString(), map.get("cbparam"), null));
    }

    @NonNull
    public final TextView createTextView(Map<String, Object> map) {
        TextView view = new TextView(getActivity());
        view.setText(map.get("msg").toString());
        if (map.get("color") != null && map.get("color").toString().equals("") == false) {
            try {
                view.setTextColor(Color.parseColor(map.get("color").toString()));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        view.setGravity(Gravity.CENTER);

        return view;
    }

    @NonNull
    public final ImageView createIconView(Map<String, Object> map, LinearLayout.LayoutParams params) {
        ImageView view = new ImageView(getActivity());

        if (map.containsKey("height") && map.containsKey("width")) {
            params.height = DensityUtils.dip2px(getActivity(), Float.parseFloat(map.get("height").toString()));
            params.width = DensityUtils.dip2px(getActivity(), Float.parseFloat(map.get("width").toString()));
        } else {
            params.width = DensityUtils.dip2px(getActivity(), 20);
            params.height = DensityUtils.dip2px(getActivity(), 20);
        }

        view.post(() -> view.setScaleType(ImageView.ScaleType.FIT_XY));
        view.setLayoutParams(params);
        LieyouRouter.getService(IImageManager.class).display(map.get("src").toString(), view);
        return view;
    }


    /**
     * Calls back into the page without a cbparam, unlike the header button callbacks.
     */
    public void handleJSCallback(String cb, Map<String, Object> map) {
        H5CommonAction.javaScriptCallBack(getWebView(), cb, map);
    }

    /**
     * Clears only the header buttons and restores the back arrow; the title and background set by
     * setHead remain.
     */
    public final void refreshHead() {
        rightIconContainer.removeAllViews();
        leftIconContainer.removeAllViews();
        ivBack.setVisibility(View.VISIBLE);

    }

    @Override
    public void setActionBarImageTitle(String data) {
        // Shows an image title scaled with CENTER_INSIDE, replacing any fixed size and FIT_XY set
        // by setHead, and drops the title click callbacks.
        tvTitle.setVisibility(View.GONE);
        LinearLayout.LayoutParams params;
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ivTitle.setLayoutParams(params);
        ivTitle.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LieyouRouter.getService(IImageManager.class).display(data, ivTitle);
        tvTitle.setOnClickListener(null);
        ivTitle.setOnClickListener(null);
        ivTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onPlatformClick(String platform) {
    }

    @Override
    public void setTopProgressBarVisibility(int visibility) {
    }

    @Override
    public void setTopProgressBarValue(int progress) {
    }

    @Override
    public void setLoadingViewVisibility(int visibility) {
    }

    @Override
    public void removeAllStatusView() {
        // Hides the loading state that initViews shows.
        allStatusLayout.hideAllView();
    }

    @Override
    public void showLoadingDialog(String dialogText) {
        LieyouRouter.getService(ICommonDialogManager.class).showLoading(mContext, dialogText);
    }

    @Override
    public void dismissLoadingDialog() {
        LieyouRouter.getService(ICommonDialogManager.class).cancelLoading();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter handles the result after the base class has seen it.
        presenter.doOnActivityResult(mContext, this, requestCode, resultCode, data);
    }

    @Override
    public void reloadWebUrl(String baseUrl) {
        CLog.trace();
        // firstLoadUrl is updated even when the load is skipped, so a later onResume refresh uses
        // the new URL.
        this.firstLoadUrl = baseUrl;
        // Nothing loads while the web client or the refresh layout is missing, or when the URL is
        // empty.
        if (mWebClient != null && lieYouSmartRefreshLayout != null && !TextUtils.isEmpty(baseUrl)) {
            CLog.trace("loadUrl");
            mWebClient.getUrlLoader().loadUrl(baseUrl);
        }
    }


    @Override
    public WebView getWebView() {
        return mWebClient.getWebView();
    }

    @Override
    public void autoRefresh() {
        if (lieYouSmartRefreshLayout != null) {
            lieYouSmartRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void enablePullToRefresh(boolean value) {
        setEnableRefresh(value);
    }

    @Override
    public void uploadImg(UploadImgInfo uploadImgInfo) {
        if (invokeController != null) {
            // Image upload requests go to the host as code 260; voice uploads use 261 and
            // saveH5Data uses 264.
            invokeController.invokeController(260, uploadImgInfo);
        }
    }

    @Override
    public void uploadVoice(UploadVoiceInfo uploadVoiceInfo) {
        if (invokeController != null) {
            invokeController.invokeController(261, uploadVoiceInfo);
        }
    }


    @Override
    public void onChargeCoin() {
        ToastUtil.getInstance().toast(R.string.web_balance_not_enough);
    }

    @Override
    public void saveH5Data(UploadImgInfo uploadImgInfo) {
        if (invokeController != null) {
            invokeController.invokeController(264, uploadImgInfo);
        }
    }

    @Override
    public void uploadUserLog() {
        CLog.d("uploadUserlog", "uploadUserLog start");
    }

    @Override
    public void showKeyBoard(JSONObject jsonObject, String call_cb) {
    }

    public void payDistributeOrder(int payType, String noOrder, String amount, String rid) {
        // Passes the order details to the presenter's balance lookup.
        presenter.getCoinsBalance(payType, noOrder, amount, rid);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void invokeNewH5ActivityIfNeed(String url) {
    }

    @Override
    public String assembleUrlIfNeed(String url) {
        return presenter.assembleUrlIfNeed(mContext, url);
    }

    @Override
    public void hideShare() {
        if (ibtn_more != null) {
            ibtn_more.setVisibility(View.INVISIBLE);
        }
    }

    public WebViewPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void pausePlay() {
        super.pauseVideoPlay();
    }

    @Override
    public void showUpFileLoadingDialogIfNeed() {
        showLoadingDialog(getContext().getResources().getString(R.string.file_loading));
    }

    @Override
    public void dismissUpFileLoadingDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Video playback is paused after the base class's onPause.
        pausePlay();
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the base class tears down.
        presenter.onDestroy(mContext);
        super.onDestroy();
    }

    @Override
    public void onShareSuccess(String data) {
        // Reports status 0 on success and -1 on failure, together with the current page URL and
        // the data the page supplied.
        presenter.callBackForJavaScript(mWebView, mWebView.getUrl(), 0, data);
    }

    @Override
    public void onShareFail(String data) {
        presenter.callBackForJavaScript(mWebView, mWebView.getUrl(), -1, data);
    }

}
