/*
 * Turns JSON requests carried inside custom-scheme URLs from the H5 page into native answers sent
 * back through a JavaScript callback. shouldOverrideUrlLoading takes the text after the last '/',
 * URL-decodes it and passes it to parseFunction, which parses the JSON and branches on its
 * "action" field. Each branch either builds a map of string values (cookies, app info, phone info,
 * an empty token map) or hands off to the presenter or to checkPermissions. Results reach the page
 * through H5CommonAction, together with the original JSON object and its "callback" name. The
 * album-permission path may answer later, after an asynchronous permission request.
 */
package com.callevex.videoc.webview.actions;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.privetix.permissions.PriveTixPermissions;
import com.privetix.util.AppUtils;
import com.privetix.util.ConnectionDetector;
import com.privetix.util.device.DeviceUtils;
import com.midezo.lieyou.component.dialog.export.ConfirmFragmentDialogBuilder;
import com.midezo.lieyou.component.dialog.export.ICommonDialogManager;
import com.midezo.lieyou.lego.http.AsyncNetClient;
import com.midezo.lieyou.lego.router.LieyouRouter;
import com.callevex.vedioc.common.util.PermissionChecker;
import com.callevex.videoc.webview.R;
import com.callevex.videoc.webview.interfaces.CommonLogic;
import com.callevex.videoc.webview.interfaces.IWebViewPresenter;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5调用原生方法
 */

public class HandleH5FunctionAction extends CommonLogic {
    /**
     * 获取Cookies
     */
    public static final String GET_COOKIES = "getCookies";
    /**
     * 获取APP一些参数信息
     */
    public static final String GET_APPINFO = "getAppInfo";
    /**
     * 新用户领取礼包token
     */
    public static final String GET_NEW_USER_PRESENT_TOKEN = "getPresentReceiveToken";
    /**
     * 弹出输入框
     */
    public static final String OPEN_COMMENT_KEY_BOARD = "comment";
    /**
     * 获取手机信息
     */
    public static final String GET_PHONE_INFO = "phoneInfo";
    /**
     * 打开相册权限
     */
    public static final String OPEN_ALBUM_PERMISSIONS = "openAlbumPermissions";
    /**
     * Key of the single entry in every permission reply: its value is "1" when read access to
     * external storage is held or was just granted, and "0" only in the query-only case when it is
     * not held.
     */
    public static final String ALBUM_HAS_PERMISSIONS = "hasPermission";

    /**
     * 1.若JSON串中cookieNames值为空或没有，则取cookieDomain域名下所有cookie值
     * 2.若JSON串中cookieDomain值为空或没有，则默认取".telvazo.com"域名下的所有cookie值
     */
    public static HashMap<String, String> parseGetCookiesFunction(JSONObject jsonObject) {
        // optString gives an empty string for a missing key, so an absent or blank cookieDomain
        // both fall back to the default domain below.
        String cookieDomain = jsonObject.optString("cookieDomain");
        if (isEmpty(cookieDomain)) {
            cookieDomain = ".telvazo.com";
        }
        HashMap<String, String> cookiesHashMap = new HashMap<>();
        // Cookies come from the shared network client's store, so the page sees the cookies that
        // native HTTP calls use.
        List<Cookie> cookies = AsyncNetClient.getCookies();

        // A non-empty cookieNames array selects named cookies; otherwise every cookie of the
        // domain is returned.
        JSONArray cookieNames = jsonObject.optJSONArray("cookieNames");
        //解析含有cookieNames的情况
        if (cookieNames != null && cookieNames.length() > 0) {
            if (cookies != null && cookies.size() > 0) {
                for (Cookie cookie : cookies) {
                    // This is a substring test, looser than the exact test further down: with a
                    // domain ".x.com", a cookie whose domain is "x.com" matches because ".x.com"
                    // contains "x.com". Requested names missing from the store are left out of the
                    // map, and when several matching cookies share a name, the later one in the
                    // list wins.
                    if (cookieDomain.contains(cookie.domain())) {
                        for (int i = 0; i < cookieNames.length(); i++) {
                            String key = cookieNames.optString(i);
                            if (cookie.name().equals(key)) {
                                cookiesHashMap.put(key, cookie.value());
                                break;
                            }
                        }
                    }
                }
            } else {
                //没有Cookie,则全部返回空字符串
                for (int i = 0; i < cookieNames.length(); i++) {
                    String key = cookieNames.optString(i);
                    cookiesHashMap.put(key, "");
                }
            }
        }
        //如果JSON串中只有cookieDomain,故取域名与cookieDomain相同的所有Cookie值
        else if (cookies != null && cookies.size() > 0) {
            for (Cookie cookie : cookies) {
                // Without names, a cookie counts only when its domain equals cookieDomain exactly
                // or equals it once a leading dot is added. For example, cookie domain "x.com"
                // matches ".x.com" and "x.com", but "a.x.com" matches neither.
                if (cookieDomain.equals(cookie.domain()) || cookieDomain.equals("." + cookie.domain())) {
                    cookiesHashMap.put(cookie.name(), cookie.value());
                }
            }
        }

        // The map may be empty, for example when cookieNames is absent and no stored cookie
        // belongs to the domain.
        return cookiesHashMap;
    }

    /**
     * Always an empty map, so the token action answers its callback with no values.
     */
    public static HashMap<String, String> parseNewUserTokenFunction() {
        return new HashMap<>();
    }

    /**
     * All values are strings: the version code and the two connectivity flags become text such as
     * "true" or "false" through concatenation.
     */
    public static HashMap<String, String> parseAppInfoFunction(Context context) {
        AppUtils appUtils = AppUtils.INSTANCE;
        HashMap<String, String> params = new HashMap<>();
        params.put("o", "android");
        params.put("vInt", appUtils.versionCode() + "");
        params.put("p", "lieyou");
        params.put("s", "lieyou");
        params.put("vStr", appUtils.versionName());
        params.put("netWork", ConnectionDetector.isNetworkConnected(context) + "");
        params.put("wifi", ConnectionDetector.isWiFiConnected(context) + "");
        return params;
    }

    /**
     * "os" is the constant "1"; the other entries are app name, version code, device model, system
     * version and the current network type.
     */
    public static HashMap<String, String> parsePhoneInfoFunction(Context context) {
        AppUtils appUtils = AppUtils.INSTANCE;
        HashMap<String, String> params = new HashMap<>();
        params.put("os", "1");
        params.put("appverName", appUtils.appName());
        params.put("appverCode", appUtils.versionCode() + "");
        params.put("phonetype", DeviceUtils.getPhoneModel());
        params.put("phonesys", DeviceUtils.getSystemVersion());
        params.put("netinfo",ConnectionDetector.getCurrentNetworkType(context));
        return params;
    }


    /**
     * Returns true when the URL is consumed here, so the WebView does not navigate to it, and
     * false for any other URL. Both prefixes are handled the same way. The payload is whatever
     * follows the last '/', so a '/' inside the JSON must arrive percent-encoded. Example: a URL
     * ending in "%7B%22action%22%3A%22getAppInfo%22%7D" decodes to {"action":"getAppInfo"}.
     */
    public static boolean shouldOverrideUrlLoading(IWebViewPresenter fragment, Context context, String url) {
        if (url.startsWith("lieyou-vw://function/")) {
            String jsonParams = url.substring(url.lastIndexOf("/") + 1);
            jsonParams = URLDecoder.decode(jsonParams);
            CommonLogic.printf("---FUNCTION_INVOKE---->" + jsonParams);
            parseFunction(context, fragment, jsonParams);
            return true;
        } else if (url.startsWith("lieyou-vw://phoneInfo/")) {
            String jsonParams = url.substring(url.lastIndexOf("/") + 1);
            jsonParams = URLDecoder.decode(jsonParams);
            CommonLogic.printf("---FUNCTION_INVOKE---->" + jsonParams);
            parseFunction(context, fragment, jsonParams);
            return true;
        }
        return false;
    }

    public static void parseFunction(final Context context, final IWebViewPresenter fragment, String jsonParams) {
        try {
            // Malformed JSON is caught and only logged, so no branch runs and the page gets no
            // callback.
            JSONObject jsonObject = new JSONObject(jsonParams);
            parseFunction(context, fragment, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on "action". An unknown or missing action still reaches the final shared call,
     * with returnParams null.
     */
    public static void parseFunction(final Context context, final IWebViewPresenter fragment, final JSONObject jsonObject) {
        String action = jsonObject.optString("action");
        String callback = jsonObject.optString("callback");

        HashMap<String, String> returnParams = null;

        if (GET_COOKIES.equals(action)) {
            //cookie
            returnParams = parseGetCookiesFunction(jsonObject);
        } else if (GET_APPINFO.equals(action)) {
            //AppParams
            HashMap<String, String> appInfoParams = parseAppInfoFunction(context);
            // App info is answered through its own H5CommonAction call and the method returns, so
            // the shared callback at the end is not also made for this action.
            H5CommonAction.callAppInfoJavaScriptFunction(fragment.getBaseWebView().getWebView(), jsonObject, callback, appInfoParams);
            return;
        } else if (GET_NEW_USER_PRESENT_TOKEN.equals(action)) {
            returnParams = parseNewUserTokenFunction();
        } else if (OPEN_COMMENT_KEY_BOARD.equals(action)) {
            // The presenter opens the input box and takes over the callback from here; nothing is
            // sent back right away.
            fragment.openKeyBoard(jsonObject, callback);
            return;
        } else if (GET_PHONE_INFO.equals(action)) {
            //手机信息
            returnParams = parsePhoneInfoFunction(context);
            H5CommonAction.callAppInfoJavaScriptFunction(fragment.getBaseWebView().getWebView(), jsonObject, callback, returnParams);
            return;
        } else if (OPEN_ALBUM_PERMISSIONS.equals(action)) {
            //相册读写权限
            JSONObject cbparam = jsonObject.optJSONObject("cbparam");
            // A "type" key inside "cbparam", whatever its value, turns the request into a pure
            // query that never shows a system prompt.
            boolean justQuery = cbparam != null && cbparam.has("type");
            // This branch does not return, so after checkPermissions the shared call below also
            // runs, with returnParams still null.
            checkPermissions(fragment.getBaseWebView().getWebView(), jsonObject, callback, justQuery);
        }
        // Shared reply for the cookie and token actions, and for any action that reached here
        // without its own reply.
        H5CommonAction.callJavaScriptFunction(fragment.getBaseWebView().getWebView(), jsonObject, callback, returnParams);
    }

    /**
     * Returns with no callback when the WebView is null or its context is not an
     * AppCompatActivity, because both the permission request and the dialog need that activity.
     */
    public static void checkPermissions(final WebView webView, final JSONObject jsonObject, final String callback, boolean justQuery) {
        if (webView == null) {
            return;
        }
        Context context = webView.getContext();
        if (!(context instanceof AppCompatActivity)) {
            return;
        }
        // The flag values are strings because the reply map holds only strings.
        final String no = "0";
        final String yes = "1";

        if (justQuery) {
            boolean read = PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            HashMap<String, String> permitParams = new HashMap<>();
            permitParams.put(ALBUM_HAS_PERMISSIONS, !read ? no : yes);
            H5CommonAction.callJavaScriptFunction(webView, jsonObject, callback, permitParams);
        } else {
            final boolean read = PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            // A request is made only when the permission is missing; when it is already held, the
            // else branch answers "1" at once.
            if (!read) {
                // The library's own denial dialog is turned off because the error consumer below
                // shows its own dialog.
                new PriveTixPermissions()
                        .setShowDeniedDialog(false)
                        .request((AppCompatActivity) context, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(permission -> {//同意
                            // Reached when the request stream emits; the page is told "1".
                            HashMap<String, String> permitParams = new HashMap<>();
                            permitParams.put(ALBUM_HAS_PERMISSIONS, yes);
                            H5CommonAction.callJavaScriptFunction(webView, jsonObject, callback, permitParams);
                        }, throwable -> {//拒绝
                            // On the error path the page gets no callback; instead the user sees a
                            // dialog whose right button opens this app's system settings page.
                            ConfirmFragmentDialogBuilder dialog = new ConfirmFragmentDialogBuilder();
                            dialog.setLeftText(context.getString(R.string.web_cancel))
                                    .setRightText(context.getString(R.string.web_settings))
                                    .setTitle(context.getString(R.string.web_access_photos_tip))
                                    .setRightClickListener(view -> {
                                        //到手机设置页面
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        // The "package" URI with this app's package name tells the
                                        // application-details settings screen which app to show.
                                        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                                        intent.setData(uri);
                                        // A start failure is caught and logged, so the tap does
                                        // nothing instead of crashing.
                                        try {
                                            context.startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    });
                            // The dialog is shown through the router-provided dialog service,
                            // using the activity's fragment manager.
                            LieyouRouter.getService(ICommonDialogManager.class).showConfirmFragmentDialog(((AppCompatActivity) context).getSupportFragmentManager(), dialog);
                        });
            } else {
                HashMap<String, String> permitParams = new HashMap<>();
                permitParams.put(ALBUM_HAS_PERMISSIONS, yes);
                H5CommonAction.callJavaScriptFunction(webView, jsonObject, callback, permitParams);
            }
        }
    }
}
