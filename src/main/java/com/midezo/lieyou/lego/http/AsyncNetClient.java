/*
 * Wraps a shared IHttpClient taken from HttpMod in static helpers for GET and POST, cookies,
 * timeouts, query strings and cancelling. Each async request goes out with the caller's handler
 * wrapped in CustomErrorInfoResponseHandler. That wrapper posts lifecycle and result callbacks to
 * the UI thread and replaces any failure message with one resource string. The client is read once
 * when this class loads, so HttpMod.init must run before any member here is first touched;
 * otherwise mClient stays null and every call fails.
 */
package com.midezo.lieyou.lego.http;

import android.text.TextUtils;

import com.privetix.util.encode.MD5Utils;
import com.welretra.network.httpclient.interfaces.IHttpClient;
import com.welretra.network.httpclient.interfaces.IRequestHandle;
import com.welretra.network.httpclient.interfaces.IRequestParams;
import com.welretra.network.httpclient.interfaces.IResponseHandler;
import com.welretra.network.httpclient.okhttpimpl.InterceptResponseHandler;
import com.welretra.tools.helper.ThreadHelper;
import com.welretra.tools.log.CLog;
import com.midezo.lieyou.lego.http.interfaces.IRequestHandleList;
import com.midezo.lieyou.lego.router.LieyouRouter;
import com.midezo.lieyou.lego.router.interfaces.IResourceHelp;

import java.io.InputStream;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.OkHttpClient;

/**
 *简化 get、post 调用
 *自带功能：
 * 1.请求参数经过 IHttpClient 的参数拦截器处理
 * 2.通过 CustomErrorInfoResponseHandler 在主线程回调并统一失败提示
 */
public class AsyncNetClient {

    /**
     * Read once at class load and never reassigned in this class, so a later HttpMod.init that
     * builds a new client is not seen here.
     */
    public static IHttpClient mClient = HttpMod.getInstance().getNetClient();

    public static final int CONNECTION_TIMEOUT = 10 * 1000;

    /**
     * An instance only pushes the 10 s connect timeout onto the shared static client, so creating
     * one changes the timeout for every caller.
     */
    public AsyncNetClient() {
        setConnectTimeout(AsyncNetClient.CONNECTION_TIMEOUT);
    }


    /**
     * get 请求
     */
    public static IRequestHandle get(String url, IResponseHandler responseHandler) {
        return  get(url,true,null,responseHandler);
    }


    public static IRequestHandle get(String url, IRequestParams requestParams,
                                     IResponseHandler responseHandler) {
        return  get(url,true,requestParams,responseHandler);
    }

    public static IRequestHandle get(String url,boolean isMustUserName, IResponseHandler responseHandler) {
        return  get(url,isMustUserName,null,responseHandler);
    }

    /**
     * get 请求
     */
    public static IRequestHandle get(String url,boolean isMustUserName, IRequestParams requestParams,
                                     IResponseHandler responseHandler) {
        // Only url, params and the wrapped handler reach the client. The returned handle lets the
        // caller cancel directly or through cancel(IRequestHandleList).
        return mClient.get(url, requestParams, new CustomErrorInfoResponseHandler(responseHandler));
    }


    public static OkHttpClient getOkhttpClient() {
        return mClient.getOkHttpClient();
    }

    /**
     * post 请求
     */
    public static void post(String url, boolean isMustUserName, IRequestParams requestParams,
                            IResponseHandler responseHandler) {
        // Returns nothing, so unlike get, a POST started here gives the caller no handle to
        // cancel.
        mClient.post(url, requestParams, new CustomErrorInfoResponseHandler(responseHandler));
    }


    /**
     * post 请求
     */
    public static void post(String url, IRequestParams requestParams,
                            IResponseHandler responseHandle) {

        post(url, true, requestParams, new CustomErrorInfoResponseHandler(responseHandle));
    }



    /**
     * 返回Cookie  （使用前提：存储过cookie）
     *
     * @return
     */
    public static List<Cookie> getCookies() {
        return mClient.getCookies();
    }




    /**
     * 设置 connect超时时间
     * @param connectTimeout 时间，单位为ms
     */
    public static void setConnectTimeout(int connectTimeout) {
        // Changes the one shared client, so it applies to every later request from any caller.
        mClient.setConnectTimeout(connectTimeout);
    }

    /**
     * 返回 connect超时时间
     */
    public static int getConnectionTimeout(){
        // OkHttp reports the timeout as a long in milliseconds; the int cast keeps any realistic
        // value, e.g. 10000 stays 10000.
        return (int)mClient.getOkHttpClient().connectTimeoutMillis();
    }

    public static String getUrlWithQueryString(String url,
                                               IRequestParams params) {

        mClient.getParamInterceptor().intercept(url, params);

        if (TextUtils.isEmpty(url)) {
            return url;
        }

        if (params != null) {
            String paramString = params.getParamString();
            CLog.trace(paramString);


            // An empty string or a lone "?" means there are no parameters, so no separator is
            // appended.
            if (!paramString.equals("") && !paramString.equals("?")) {
                url += url.contains("?") ? "&" : "?";
                url += paramString;
            }
        }

        return url;
    }

    public static void setUserAgent(String userAgent){
        mClient.setUserAgent(userAgent);
    }


    /**
     * 根据 Cookie 生成签名
     */
    public static String getAtoken(){
        // Names are matched after trimming. If a name appears more than once, the last cookie
        // wins. A missing cookie contributes an empty string.
        List<Cookie> cookies =   AsyncNetClient.getCookies();
        String cookieUserId = "";
        String cookieUserAt = "";
        String cookieForumId = "";
        for(Cookie coo : cookies) {
            String cookieName = coo.name().trim();
            if ("b".equals(cookieName)) {
                cookieUserId = coo.value();
            }
            if ("at".equals(cookieName)) {
                cookieUserAt = coo.value();
            }
            if ("t".equals(cookieName)) {
                cookieForumId = coo.value();
            }
        }

        // Joins the values in the order b, at, t, then a fixed suffix. It hashes the bytes with
        // MD5Utils.getMD5 (getBytes uses the platform charset, UTF-8 on Android) and appends
        // "@V2". With no matching cookies, only the suffix is hashed.
        return MD5Utils.getMD5((cookieUserId + cookieUserAt + cookieForumId + "<SIGN_SALT>").getBytes()) + "@V2";

    }

    /**
     * 取消列表中尚未取消的请求
     */
    public static void cancel(IRequestHandleList requestHandleList) {
        // Each of these is skipped: a null list holder, a null or empty list, null handles and
        // handles already cancelled.
        if (requestHandleList != null) {
            List<IRequestHandle> handles = requestHandleList.getRequestHandleList();
            if (handles != null && handles.size() > 0) {
                for (IRequestHandle handle : handles) {
                    if (handle != null && !handle.isCancelled()) {
                        handle.cancel();
                    }
                }
            }
        }
    }

    /**
     * 回调切到主线程，并统一失败提示
     */
    public static class CustomErrorInfoResponseHandler implements IResponseHandler {
        /**
         * The inner handler. onStart, onFinish, onFailure, onContentLength, onSuccess and onCancel
         * are posted to the UI thread. onInterceptHandle, onWriteBytes and onReadBytes run on
         * whatever thread the client calls them from, so the inner handler must not touch views
         * there. If this field is null, every callback is dropped except the failure log.
         */
        public IResponseHandler responseHandler;

        public CustomErrorInfoResponseHandler(IResponseHandler responseHandler) {
            this.responseHandler = responseHandler;
        }

        /**
         * Leaves responseHandler null, so callbacks are dropped unless the public field is set
         * afterwards.
         */
        public CustomErrorInfoResponseHandler() {

        }

        @Override
        public void onStart() {
            if (responseHandler != null) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        responseHandler.onStart();
                    }
                });
            }
        }

        @Override
        public void onFinish() {
            if (responseHandler != null) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        responseHandler.onFinish();
                    }
                });
            }
        }

        @Override
        public void onInterceptHandle(InputStream responseStream,String url){
            if(responseHandler != null){
                responseHandler.onInterceptHandle(responseStream,url);
            }
        }

        @Override
        public void onFailure(final int statusCode, final String errorMsg) {
            // The real code and reason are only logged. The inner handler gets the status code
            // with one fixed localized message from IResourceHelp instead of errorMsg.
            CLog.trace("code: " + statusCode + " ,  reason:" + errorMsg);
            if (responseHandler != null) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        responseHandler.onFailure(statusCode,  LieyouRouter.getService(IResourceHelp.class).getString(R.string.com_midezo_lieyou_lego_http_AsyncNetClient_31481904));
                    }
                });
            }
        }

        @Override
        public void onContentLength(final long contentLength){
            if(responseHandler != null){
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        responseHandler.onContentLength(contentLength);
                    }
                });
            }
        }

        @Override
        public void onWriteBytes(final long contentLength,final long currentWriteBytes){
            if(responseHandler != null){
                responseHandler.onWriteBytes(contentLength,currentWriteBytes);
            }
        }

        @Override
        public void onReadBytes(final long contentLength, byte[] t,int offSet, final long currentReadBytes){
            if(responseHandler != null){
                // The buffer and offset are handed over as-is on the reading thread, so the inner
                // handler must consume them before returning.
                responseHandler.onReadBytes(contentLength,t,offSet,currentReadBytes);
            }
        }

        @Override
        public void onSuccess(final byte[] t) {
            if (responseHandler != null) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The same array object reaches the UI thread; the wrapper does not copy
                        // it.
                        responseHandler.onSuccess(t);
                    }
                });
            }
        }

        @Override
        public void onCancel() {
            if (responseHandler != null) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        responseHandler.onCancel();
                    }
                });
            }
        }

        @Override
        public boolean isContainBytesOnSuccessParams(){
            return true;
        }
    }


    public static void addCookies(List<Cookie> cookies){
        mClient.addCookies(cookies);
    }

    public static void clearCookie(){
        mClient.clearCookie();
    }

    /**
     * 构建Params
     */
    public static IRequestParams createParams(){
        return mClient.createParams();
    }



    /**
     * 发送同步的get请求
     * @param url
     * @param iResponseHandler
     */
    public static void sendSyncRequest(String url,InterceptResponseHandler iResponseHandler){
        // Both sync calls pass the handler straight to the client without
        // CustomErrorInfoResponseHandler. Neither the UI-thread switch nor the failure-message
        // swap applies to them.
        mClient.getSync(url,iResponseHandler);
    }

    /**
     * 发送 表单 同步的post请求
     * @param url
     * @param params
     * @param iResponseHandler
     */
    public static void sendPostRequest(String url,IRequestParams params, InterceptResponseHandler iResponseHandler){
        mClient.postSync(url,params,iResponseHandler);
    }

}
