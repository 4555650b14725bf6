/*
 * Serves selected WebView requests natively. shouldInterceptRequest first tries to map localhost
 * asset URLs to bundled asset files. If that gives nothing and the URL carries one of two marker
 * strings, it fetches the URL through the app's network client and uses the returned stream as the
 * response body. Returning null leaves the request to the WebView's normal loading.
 */
package com.callevex.videoc.webview.actions;

import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import androidx.annotation.Nullable;

import com.welretra.network.httpclient.okhttpimpl.InterceptResponseHandler;
import com.welretra.tools.log.CLog;
import com.midezo.lieyou.lego.http.AsyncNetClient;
import com.midezo.lieyou.lego.router.LieyouRouterExtKt;
import com.callevex.videoc.webview.interfaces.CommonLogic;

import java.io.IOException;
import java.io.InputStream;

public class HandleH5ZoneAction extends CommonLogic {

    public static final String CONSTRUCT_RESPONSE_TAG_1 = "aipaiAppNativeSetCookies=1";
    public static final String CONSTRUCT_RESPONSE_TAG_2 = "privetixAppNativeSetCookies-1";

    public static final String LOCALHOST_HTTP = "https://localhost/";
    public static final String ASSET_PATH = "file:///android_asset/";

    @Nullable
    public static WebResourceResponse shouldInterceptRequest(String url) {
        WebResourceResponse loaderRequest = getLoadingGifRequest(url);
        if (loaderRequest != null) {
            return loaderRequest;
        } else {
            // Created empty so the anonymous handler can fill in the data and MIME type;
            // "text/html" stays the type when the handler gives no mimeType.
            final WebResourceResponse webResourceResponse = new WebResourceResponse("text/html", "UTF-8", null);
            if (!TextUtils.isEmpty(url) &&
                    (url.contains(CONSTRUCT_RESPONSE_TAG_1) ||
                            url.contains(CONSTRUCT_RESPONSE_TAG_2))) {
                CLog.trace("--time1-->" + System.currentTimeMillis());
                // Only URLs containing one of the two marker strings are fetched natively.
                AsyncNetClient.sendSyncRequest(url, new InterceptResponseHandler() {
                    @Override
                    public void onInterceptResponseInfo(InputStream inputStream, String mimeType) {
                        webResourceResponse.setData(inputStream);
                        if (!TextUtils.isEmpty(mimeType)) {
                            webResourceResponse.setMimeType(mimeType);
                        }
                        CLog.trace("--time2-->" + System.currentTimeMillis());
                    }

                    @Override
                    public void onFailure(int i, String s) {

                    }
                });
            }
            // No data means neither the asset mapping nor the native fetch produced a body, as
            // with a URL without markers, so null hands the request back to the WebView.
            if (webResourceResponse.getData() == null) {
                CLog.trace("webResourceResponse.getData() == null");
                return null;
            } else {
                CLog.trace("--time3-->" + System.currentTimeMillis());
                return webResourceResponse;
            }
        }
    }

    /**
     * 将 https://localhost/file:///android_asset/ 开头的请求映射到assets中的文件,
     * 以图片响应返回
     */
    public static WebResourceResponse getLoadingGifRequest(String shouldInterceptUrl) {
        if (shouldInterceptUrl.startsWith(LOCALHOST_HTTP)
                && shouldInterceptUrl.contains(ASSET_PATH)) {
            // replace removes every occurrence of the combined prefix, not only the leading one.
            String imagePath = shouldInterceptUrl.replace(LOCALHOST_HTTP + ASSET_PATH, "");
            InputStream bis = null;
            WebResourceResponse jweb = null;
            try {
                bis = LieyouRouterExtKt.lieyouApplication().getAssets().open(imagePath);
                jweb = new WebResourceResponse("image/png", "UTF-8", bis);
                return jweb;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
