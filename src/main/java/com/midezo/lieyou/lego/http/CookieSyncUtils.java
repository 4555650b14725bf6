/*
 * Moves cookies between the app's own HTTP client and the WebView's process-wide CookieManager.
 * Clearing empties both stores; copying writes OkHttp cookies under one domain; reading returns
 * the WebView's cookie header string.
 */
package com.midezo.lieyou.lego.http;

import android.content.Context;
import android.webkit.CookieManager;

import com.midezo.lieyou.lego.router.LieyouRouter;

import java.util.List;

import okhttp3.Cookie;

/**
 * 原生 http 客户端与 WebView 之间的 cookie 同步
 */
public class CookieSyncUtils {

    /**
     * 清空原生客户端和 WebView 的 cookie
     */
    public static void clearNativeHttpCookies() {
        IHttpMod httpMod = LieyouRouter.getService(IHttpMod.class);
        if (httpMod != null && httpMod.getNetClient() != null) {
            httpMod.getNetClient().clearCookie();
        }
        // With a null callback the removal runs asynchronously and nobody is told when it ends.
        CookieManager.getInstance().removeAllCookies(null);
    }

    /**
     * 把原生 cookie 写进 WebView 的 domain 下
     */
    public static void setCookiesToWebView(Context context, String domain, List<Cookie> cookies) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                // Only name, value and path are copied. The cookie's own domain, expiry, secure
                // and httpOnly flags are dropped, so it is stored under the domain argument
                // without an expiry.
                cookieManager.setCookie(domain, cookie.name() + "=" + cookie.value() + "; path=" + cookie.path());
            }
        }
        // Writes the in-memory cookies to persistent storage.
        cookieManager.flush();
    }

    /**
     * Returns null when the WebView holds no cookie for domain.
     */
    public static String getWebViewCookie(String domain) {
        return CookieManager.getInstance().getCookie(domain);
    }
}
