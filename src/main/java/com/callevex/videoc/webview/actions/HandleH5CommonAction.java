/*
 * Decides how a URL requested by a web page is handled: native-scheme links run an in-app action
 * and are consumed, http(s) links are returned as unhandled, and any other scheme is offered to
 * the system as a browsable view intent. shouldOverrideUrlLoading first rewrites an older scheme
 * prefix to the current one, then matches the URL against a long chain of prefix branches. Many
 * branches take the text after the last slash, URL-decode it and read it as JSON or as a plain
 * value. Actions reach the page through the IWebViewPresenter and its IBaseWebView, the
 * WebViewVcFragment when uiContext is one, router services, the clipboard or the Activity result.
 * The static helpers below are called from those branches.
 */
package com.callevex.videoc.webview.actions;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.privetix.util.other.MarketUtils;
import com.welretra.tools.gson.interfaces.IJsonParseManager;
import com.welretra.tools.log.CLog;
import com.midezo.lieyou.lego.router.LieyouRouter;
import com.callevex.vedioc.common.util.ToastUtil;
import com.callevex.videoc.router.app.IAppService;
import com.callevex.videoc.router.service.IWebViewRouterService;
import com.callevex.videoc.webview.R;
import com.callevex.videoc.webview.bean.InputInfo;
import com.callevex.videoc.webview.bean.UploadImgInfo;
import com.callevex.videoc.webview.bean.UploadVoiceInfo;
import com.callevex.videoc.webview.constant.H5Api;
import com.callevex.videoc.webview.fragment.WebViewVcFragment;
import com.callevex.videoc.webview.interfaces.CommonLogic;
import com.callevex.videoc.webview.interfaces.IBaseWebView;
import com.callevex.videoc.webview.interfaces.IWebViewPresenter;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5 跳客户端逻辑处理
 */

public class HandleH5CommonAction extends CommonLogic {

    /**
     * 跳转到首页
     */
    public static final int TO_HOMEPAGE = 50;

    /**
     * 处理 H5 跳转客户端的协议链接
     *
     * @param isH5JumpNativeUrl 是否为客户端协议链接
     * @param iWebViewPresenter
     * @param uiContext
     * @param context
     * @param url
     * @return 是否已拦截处理
     */
    public static boolean shouldOverrideUrlLoading(boolean isH5JumpNativeUrl, final IWebViewPresenter iWebViewPresenter, Fragment uiContext, final Context context, String url) {
        // 旧协议头转换为当前协议头
        if (url.startsWith("privetix-vw")) {
            // A URL with the older scheme prefix is logged at error level and rewritten, so the
            // same branch chain handles both schemes. String.replace changes every occurrence of
            // the old prefix, not only the leading one.
            CLog.e("H5Jump", "HandleH5CommonAction.shouldOverrideUrlLoading privetix inner jump not change " + url);
            url = url.replace("privetix-vw", "lieyou-vw");
            // After the rewrite the URL always begins with the current scheme, so this forces
            // native handling even when the caller passed false.
            isH5JumpNativeUrl = url.startsWith("lieyou-vw");
        }


        // Native branches are tried top to bottom and the first matching prefix wins. A native URL
        // that matches no branch still falls through to the final return true.
        if (isH5JumpNativeUrl) {
            CLog.d("H5CommonAction", url);
            // Every native URL, whatever its branch, sets this shared cache flag to true. Only the
            // cancelUploadImg branch sets it to false, so a cancel stays visible only until the
            // next native URL arrives.
            LieyouRouter.getService(IAppService.class).getCache().set("lieyou-vw://cancelUploadImg", true);
            // This is the only prefix compared case-insensitively, so openIn/ and OPENIN/ also
            // match. The payload is whatever follows the last slash, so any slash inside it must
            // be percent-encoded or the text before it is lost.
            if (url.toLowerCase().startsWith("lieyou-vw://openin/".toLowerCase())) {
                String value = url.substring(url.lastIndexOf("/") + 1);
                // Every double quote is stripped from the decoded text before it is opened in a
                // new in-app WebView screen: a payload of %22abc%22 decodes to "abc" and opens as
                // abc.
                LieyouRouter.getService(IWebViewRouterService.class).startWebViewActivity(context, URLDecoder.decode(value).replaceAll("\"", ""), false, false);
            } else if (url.startsWith("lieyou-vw://bindTelephone")) {
                // The bindTelephone, settingGender and editPersonIntro actions only do something
                // when the host is a WebViewVcFragment. With any other fragment the URL is still
                // consumed, but nothing happens.
                if (uiContext instanceof WebViewVcFragment) {
                    UploadImgInfo uploadImgInfo = parseUrlToUploadImgInfo(url);
                    ((WebViewVcFragment) uiContext).saveH5Data(uploadImgInfo);
                }
            } else if (url.startsWith("lieyou-vw://openout/")) {
                String value = url.substring(url.lastIndexOf("/") + 1);
                // Uses the same payload rule as openin/, but the decoded address goes to an
                // outside browser instead of an in-app WebView.
                LieyouRouter.getService(IWebViewRouterService.class).invokeWebBrowser(context, URLDecoder.decode(value).replace("\"", ""));
            } else if (url.startsWith("lieyou-vw://closeAll/")) {
                // Only an Activity context can be finished; with any other context this branch
                // does nothing.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            } else if (url.startsWith("lieyou-vw://close/")) {
                // Delegates to doWebGoBack on the presenter's base web view. Unlike closeAll/, it
                // does not finish the Activity here.
                iWebViewPresenter.getBaseWebView().doWebGoBack();
            } else if (url.startsWith("lieyou-vw://success")) {
                // The modify-info action is marked successful before going back, so that state is
                // already set when the page leaves.
                iWebViewPresenter.getHandleModifyInfoAction().setModifyInfoSuccess();
                iWebViewPresenter.getBaseWebView().doWebGoBack();
            } else if (url.startsWith("lieyou-vw://message")) {
                String value = url.substring(url.lastIndexOf("/") + 1);
                // URLDecoder turns + into a space, so message/Hello+there shows "Hello there".
                ToastUtil.getInstance().toast(URLDecoder.decode(value));
            } else if (url.startsWith("lieyou-vw://loadInCurrentPage")) {
                String value = url.substring(url.lastIndexOf("/") + 1);
                final String decode = URLDecoder.decode(value);
                // The decoded text goes to the presenter to load in the current page instead of
                // opening a new screen.
                iWebViewPresenter.loadLocalPageUrl(context, decode);
            } else if (url.startsWith("lieyou-vw://copy")) {
                String value = url.substring(url.lastIndexOf("/") + 1);
                // copy takes the decoded text as-is, while newCopy below expects JSON. Neither
                // prefix starts the other, so the order of these two branches does not matter.
                copyString(context, URLDecoder.decode(value));
            } else if (url.startsWith("lieyou-vw://newCopy")) {
                String value = url.substring(url.lastIndexOf("/") + 1);
                newCopyString(context, URLDecoder.decode(value));
            } else if (url.startsWith("lieyou-vw://showloadingdialog")) {
                // The dialog text comes from the app's loading string resource, not from the URL.
                iWebViewPresenter.getBaseWebView().showLoadingDialog(context.getString(R.string.loading));
            } else if (url.startsWith("lieyou-vw://enablePullToRefresh")) {
                String value = url.substring(url.lastIndexOf("/") + 1);
                String decode = URLDecoder.decode(value);
                // The decoded last segment picks the mode: enablePullToRefresh/1 enables
                // pull-to-refresh, /2 reloads, and any other value such as /0 disables it.
                handleControlWebViewPullToRefresh(iWebViewPresenter.getBaseWebView(), url, decode);
            } else if (url.startsWith("lieyou-vw://finishWebView")) {
                // Finishes the hosting screen through the base web view, unlike closeAll/, which
                // finishes the Context directly.
                iWebViewPresenter.getBaseWebView().finishActivity();
            } else if (url.startsWith("lieyou-vw://openMainPage")) {
            } else if (url.startsWith("lieyou-vw://contact")) {
            } else if (url.startsWith("lieyou-vw://openCSAboutGuild")) {
                String value = url.substring(url.lastIndexOf("/") + 1);
                String decode = URLDecoder.decode(value);
            } else if (url.startsWith("lieyou-vw://openOrderList")) {
                String value = url.substring(url.lastIndexOf("/") + 1);
                String decode = URLDecoder.decode(value);
                openOrderList(context, decode);
            } else if (url.startsWith("lieyou-vw://openZonePerson")) {
            } else if (url.startsWith("lieyou-vw://storeScore")) {
                //去应用商店评分
                MarketUtils.goToMarket(context);
            } else if (url.startsWith("lieyou-vw://openCoupon")) {
                String data = url.substring(url.lastIndexOf("/") + 1);
                String decode = URLDecoder.decode(data);
                String categoryIds = "";
                try {
                    JSONObject jsonObject = new JSONObject(decode);
                    categoryIds = jsonObject.optString("categoryIds");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                boolean allCategory = false;
                boolean single = false;
                boolean multiple = false;
                if ("0".equals(categoryIds)) {
                    allCategory = true;
                } else {
                    if (categoryIds.contains(",")) {
                        multiple = true;
                    } else {
                        single = true;
                    }
                }


            } else if (url.startsWith("lieyou-vw://openDynamicPublish")) {
                String data = url.substring(url.lastIndexOf("/") + 1);
                String decode = URLDecoder.decode(data);
                String type="";
                try {
                    JSONObject jsonObject=new JSONObject(decode);
                    type=jsonObject.getString("type");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith("lieyou-vw://openThemeOrder")) {
                String data = url.substring(url.lastIndexOf("/") + 1);
                String decode = URLDecoder.decode(data);
                try {
                    JSONObject jsonObject = new JSONObject(decode);
                    String bid = jsonObject.optString("bid");
                    String nickname = jsonObject.optString("nickname");
                    String portraits = jsonObject.optString("portraits");
                    String categoryId = jsonObject.optString("categoryId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith("lieyou-vw://home/")) {
                String value = url.substring(url.lastIndexOf("/") + 1);
            } else if (url.startsWith("lieyou-vw://payOrder")) {
                String data = url.substring(url.lastIndexOf("/") + 1);
                String decode = URLDecoder.decode(data);
                try {
                    JSONObject jsonObject = new JSONObject(decode);
                    // Missing keys fall back to 0 for the amount and an empty string for the IDs,
                    // because optInt and optString do not throw. Only malformed JSON skips the
                    // payment call.
                    int payMoneyFormat = jsonObject.optInt("payMoneyFormat");
                    //支付的orderid
                    String orderId = jsonObject.optString("orderId");
                    //优惠卷ID
                    String couponId = jsonObject.optString("couponId");
                    String categoryId = jsonObject.optString("categoryId");

                    // Payment only starts when the host is a WebViewVcFragment.
                    if (uiContext instanceof WebViewVcFragment) {
                        ((WebViewVcFragment) uiContext).payDistributeOrder(payMoneyFormat, orderId, couponId, categoryId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } else if (url.startsWith("lieyou-vw://openMyHome")) {

                //打开个人主页
            } else if (url.startsWith("lieyou-vw://viewImage/")) {
                //预览图片
                String decode = URLDecoder.decode(url.substring(url.lastIndexOf("/") + 1));
            } else if (url.startsWith("lieyou-vw://openLieyouCoinTopUp")) {
                //去充值
            } else if (url.startsWith("lieyou-vw://certification")) {
                //认证中心
                LieyouRouter.getService(IWebViewRouterService.class).startWebViewActivity(context, H5Api.getH5_AUTHENTICATION(), false, false);
            } else if (url.startsWith("lieyou-vw://uploadImg")) {
                //上传图片
                if (uiContext instanceof WebViewVcFragment) {
                    // The decoded JSON is mapped onto UploadImgInfo by the router's JSON parser
                    // and passed to the fragment's uploadImg.
                    String decode = URLDecoder.decode(url.substring(url.lastIndexOf("/") + 1));
                    UploadImgInfo uploadImgInfo = LieyouRouter.getService(IJsonParseManager.class).fromJson(decode, UploadImgInfo.class);
                    ((WebViewVcFragment) uiContext).uploadImg(uploadImgInfo);
                }
            } else if (url.startsWith("lieyou-vw://cancelUploadImg")) {
                //取消上传图片
                LieyouRouter.getService(IAppService.class).getCache().set("lieyou-vw://cancelUploadImg", false);
            } else if (url.startsWith("lieyou-vw://uploadVoice")) {
                //上传音频
                if (uiContext instanceof WebViewVcFragment) {
                    String decode = URLDecoder.decode(url.substring(url.lastIndexOf("/") + 1));
                    // Follows the same flow as uploadImg, with UploadVoiceInfo as the target type.
                    UploadVoiceInfo info = LieyouRouter.getService(IJsonParseManager.class).fromJson(decode, UploadVoiceInfo.class);
                    ((WebViewVcFragment) uiContext).uploadVoice(info);
                }
            } else if (url.startsWith("lieyou-vw://uploadUserlog")) {
                //上传日志
                if (uiContext instanceof WebViewVcFragment) {
                    ((WebViewVcFragment) uiContext).uploadUserLog();
                }
            } else if (url.startsWith("lieyou-vw://openImageSetting")) {
            } else if (url.startsWith("lieyou-vw://openPayWebview/")) {
                String data = url.substring(url.lastIndexOf("/") + 1);
            } else if (url.startsWith("lieyou-vw://openIndex/") || url.startsWith("lieyou-vw://openServiceIM/")) {
            } else if (url.startsWith("lieyou-vw://openEvaluation/")) {
                String data = url.substring(url.lastIndexOf("/") + 1);
                String decode = URLDecoder.decode(data);
                try {
                    JSONObject jsonObject = new JSONObject(decode);
                    String bid = jsonObject.optString("bid");
                    String orderId = jsonObject.optString("orderId");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith("lieyou-vw://openComplaints/")) {
                //打开投诉
                String data = url.substring(url.lastIndexOf("/") + 1);
                String decode = URLDecoder.decode(data);
                try {
                    JSONObject jsonObject = new JSONObject(decode);
                    String bid = jsonObject.getString("bid");
                    String orderId = jsonObject.getString("orderId");
                    String nickname = jsonObject.getString("nickname");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith("lieyou-vw://configLabelPage/") ||
                    url.startsWith("lieyou-vw://ThemeLabelPage/")) {
            } else if (url.startsWith("lieyou-vw://setNetwork/")) {
                // Opens the system Settings root screen; any payload after the prefix is ignored.
                context.startActivity(new Intent(Settings.ACTION_SETTINGS));
            } else if (url.startsWith("lieyou-vw://customEvent/")) {
                String data = url.substring(url.lastIndexOf("/") + 1);
                String decode = URLDecoder.decode(data);
                // The decoded text becomes the host Activity's result, so the context must be an
                // Activity here.
                setResult(context, decode);
            } else if (url.startsWith("lieyou-vw://openMyGift/")) {
            } else if (url.startsWith("lieyou-vw://openIMGift/")) {
                String data = url.substring(url.lastIndexOf("/") + 1);
                String decode = URLDecoder.decode(data);
                try {
                    JSONObject json = new JSONObject(decode);
                    String bid = json.getString("bid");
                    String nickname = json.getString("nickname");
                    String portraits = json.getString("portraits");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith("lieyou-vw://refundPage/")) {
                String data = url.substring(url.lastIndexOf("/") + 1);
                String decode = URLDecoder.decode(data);
                String orderId = "";
                try {
                    JSONObject jsonObject = new JSONObject(decode);
                    orderId = jsonObject.getString("orderId");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith("lieyou-vw://input/")) {
                String data = url.substring(url.lastIndexOf("/") + 1);
                String decode = URLDecoder.decode(data);
                // The parsed input settings reach showInputDialog only when parsing yields a
                // non-null InputInfo; otherwise the URL is consumed without any action.
                InputInfo inputInfo = LieyouRouter.getService(IJsonParseManager.class).fromJson(decode, InputInfo.class);
                if (inputInfo != null) {
                    showInputDialog(context, iWebViewPresenter, inputInfo);
                }
            } else if (url.startsWith("lieyou-vw://openFullpage/")) {
                String data = url.substring(url.lastIndexOf("/") + 1);
                String decode = URLDecoder.decode(data);

                try {
                    JSONObject jsonObject = new JSONObject(decode);
                    // Because optString defaults to an empty string, a payload without a url key
                    // still opens a full-page WebView with an empty address. Malformed JSON opens
                    // nothing.
                    String dataUrl = jsonObject.optString("url", "");
                    // Uses the six-argument startWebViewActivity overload, unlike the
                    // four-argument call in openin/.
                    LieyouRouter.getService(IWebViewRouterService.class).startWebViewActivity(context, dataUrl, false, false, false, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith("lieyou-vw://openIM")) {
                String data = url.substring(url.lastIndexOf("/") + 1);
                String decode = URLDecoder.decode(data);
                String bid = "";
                String portraits = "";
                String nickname = "";
                String msg = "";
                try {
                    JSONObject jsonObject = new JSONObject(decode);
                    bid = jsonObject.optString("bid");
                    portraits = jsonObject.optString("portraits");
                    nickname = jsonObject.optString("nickname");
                    msg = jsonObject.optString("msg");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (url.startsWith("lieyou-vw://openValue")) {
                String value = url.substring(url.lastIndexOf("/") + 1);
                String url2 = URLDecoder.decode(value);

            } else if (url.startsWith("lieyou-vw://actionInfo") || url.startsWith("lieyou-vw://settingHunterAudio")) {
            } else if (url.startsWith("lieyou-vw://settingGender")) {
                if (uiContext instanceof WebViewVcFragment) {
                    // Takes the same parse-and-save path as bindTelephone; the payload is read as
                    // UploadImgInfo whatever the action.
                    UploadImgInfo uploadImgInfo = parseUrlToUploadImgInfo(url);
                    ((WebViewVcFragment) uiContext).saveH5Data(uploadImgInfo);
                }
            } else if (url.startsWith("lieyou-vw://editPersonIntro")) {
                //编辑个人介绍
                if (uiContext instanceof WebViewVcFragment) {
                    UploadImgInfo uploadImgInfo = parseUrlToUploadImgInfo(url);
                    ((WebViewVcFragment) uiContext).saveH5Data(uploadImgInfo);
                }
            } else if (url.startsWith("lieyou-vw://addSkill")) {
            } else if (url.startsWith("lieyou-vw://openGoPlayRoom")) {
                String data = url.substring(url.lastIndexOf("/") + 1);
                String decode = URLDecoder.decode(data);
                startTransitRoom(context, decode);
            } else if (url.startsWith("lieyou-vw://removeAllStatusView")) {
                // Delegates to the presenter's removeAllStatusView; any payload is ignored.
                iWebViewPresenter.removeAllStatusView();
            } else if (url.startsWith("lieyou-vw://applyHunter")) {
            } else if (url.startsWith("lieyou-vw://groupOrderList")) {
                String value = url.substring(url.lastIndexOf("/") + 1);
                String decode = URLDecoder.decode(value);

                try {
                    JSONObject jsonObject = new JSONObject(decode);

                    int sessionId = jsonObject.optInt("sessionId");


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith("lieyou-vw://openServiceDetail")) {
                String value = url.substring(url.lastIndexOf("/") + 1);
                String decodeValue = URLDecoder.decode(value);
                try {
                    JSONObject jsonObject = new JSONObject(decodeValue);
                    // 商品id
                    int serviceId = jsonObject.getInt("serviceId");
                    // getInt, unlike optInt, throws when serviceId is missing or not numeric, so
                    // that case ends in the catch below.
                    CLog.d("service_log", "shouldOverrideUrlLoading() >>> 跳转到商品详情页 serviceId=" + serviceId);
                } catch (JSONException e) {
                    // On the failure path the log carries only the exception message, not the
                    // stack trace.
                    CLog.d("service_log", "shouldOverrideUrlLoading() >>> 跳转商品详情页失败：" + e.getMessage());
                }
            } else if (url.startsWith("lieyou-vw://openEventGroup")) {
                String value = url.substring(url.lastIndexOf("/") + 1);
                String decode = URLDecoder.decode(value);
                String sessionId = "";
                try {
                    JSONObject jsonObject = new JSONObject(decode);
                    sessionId = jsonObject.optString("sessionId");
                    int categoryServiceType = jsonObject.optInt("categoryServiceType");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (sessionId.isEmpty()) {
                } else {

                }
            } else if (url.startsWith("lieyou-vw://openFilePage")) {
                String value = url.substring(url.lastIndexOf("/") + 1);
                String decode = URLDecoder.decode(value);
                try {
                    JSONObject jsonObject = new JSONObject(decode);
                    int orderId = jsonObject.optInt("orderId");
                    int isHunter = jsonObject.optInt("isHunter");
                    int fileType = jsonObject.optInt("fileType");
                    int havedUpload = jsonObject.optInt("havedUpload");
                    CLog.d("file_log", "H5 start " + jsonObject.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith("lieyou-vw://clubRenewal")) {
                String value = url.substring(url.lastIndexOf("/") + 1);
                String decode = URLDecoder.decode(value);
                try {
                    JSONObject jsonObject = new JSONObject(decode);
                    int bid = jsonObject.optInt("bid");
                    if (uiContext instanceof WebViewVcFragment) {

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // startsWith("http") already covers https. Returning false hands ordinary web
            // addresses back as unhandled.
            if (url.toLowerCase().startsWith("http") || url.toLowerCase().startsWith("https")) {
                CLog.d("bbbbb", "url: " + url);
                return false;
            } else {
                try {
                    // Any other scheme becomes a browsable VIEW intent. Clearing the component and
                    // selector leaves the system to resolve it by action, category and data alone.
                    Uri uri = Uri.parse(url);
                    Intent scheme_intent = new Intent(Intent.ACTION_VIEW, uri);
                    scheme_intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    scheme_intent.setComponent(null);
                    scheme_intent.setSelector(null);
                    // When no app can handle the scheme, startActivity throws and the catch only
                    // prints the trace. The URL still counts as handled.
                    context.startActivity(scheme_intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached by every native URL, matched or not, and by every non-http URL, so all of them
        // are reported as handled.
        return true;
    }


    /**
     * Shared by bindTelephone, settingGender and editPersonIntro: it cuts the text after the last
     * slash, URL-decodes it and maps the JSON onto UploadImgInfo.
     */
    public static UploadImgInfo parseUrlToUploadImgInfo(String url) {
        String cutStr = url.substring(url.lastIndexOf("/") + 1);
        String decode = URLDecoder.decode(cutStr);
        // The parser is looked up through the router on each call rather than held in a field.
        IJsonParseManager jsonParseManager = LieyouRouter.getService(IJsonParseManager.class);
        return jsonParseManager.fromJson(decode, UploadImgInfo.class);
    }

    public static void showInputDialog(Context context, IWebViewPresenter iWebViewPresenter, InputInfo inputInfo) {

    }

    public static void openOrderList(Context context, String decode) {
        try {
            JSONObject jsonObject = new JSONObject(decode);
            String pageType = jsonObject.optString("pageType", "underOrder");
            int current = jsonObject.optInt("current", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过接口控制，调用web refresh様式
     *
     * @param iBaseWebView
     * @param url
     * @param showPullRefreshView "2" 重新加载，"1" 开启下拉刷新，其他关闭
     */
    public static void handleControlWebViewPullToRefresh(IBaseWebView iBaseWebView, String url, String showPullRefreshView) {
        // A null view or an empty mode does nothing.
        if (iBaseWebView != null && !TextUtils.isEmpty(showPullRefreshView)) {
            if ("2".equals(showPullRefreshView)) {
                if (!TextUtils.isEmpty(url)) {
                    // The url argument only gates the reload; the reload itself is always
                    // requested with an empty string.
                    iBaseWebView.reloadWebUrl("");
                }
            } else {
                // Any non-empty value other than 2 lands here, and only 1 enables pull-to-refresh:
                // 0 or true both disable it.
                iBaseWebView.enablePullToRefresh("1".equals(showPullRefreshView));
            }
        }
    }

    public static void copyString(Context context, String value) {
        // A null context returns before touching the clipboard, so no toast appears.
        if (context == null) {
            return;
        }
        // ContextCompat.getSystemService can return null when the service is unavailable, hence
        // the check below.
        ClipboardManager clipboard = ContextCompat.getSystemService(context, ClipboardManager.class);
        if (clipboard != null) {
            // The clip label is null. The success toast is shown only when the clipboard service
            // exists.
            clipboard.setPrimaryClip(ClipData.newPlainText(null, value));
            ToastUtil.getInstance().toast(context.getString(R.string.web_copy_success_tip));
        }
    }

    public static void newCopyString(Context context, String value) {
        try {
            // Expects JSON such as {"text":"hi"}. A missing text key copies an empty string, while
            // malformed JSON copies nothing and shows no toast.
            JSONObject jsonObject = new JSONObject(value);
            String text = jsonObject.optString("text");
            copyString(context, text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the decoded customEvent text as a string extra under weexExtra and sets it as the
     * Activity result with a fixed code; the cast requires an Activity context.
     */
    public static void setResult(Context context, Object event) {
        Intent intent = new Intent();
        intent.putExtra("weexExtra", event.toString());
        ((Activity) context).setResult(67, intent);
    }

    public static void startTransitRoom(Context context, String url) {
        String roomId = "";
        try {
            JSONObject jsonObject = new JSONObject(url);
            roomId = jsonObject.optString("roomId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
