/*
 * Contract for GET, form POST and JSON POST requests reported through IResponseHandler callbacks.
 * It also exposes request parameters, cookie access, timeout and user-agent settings, and the
 * underlying OkHttpClient. Each call returns an IRequestHandle, and overloads without a headers
 * list send only the shared headers.
 */
package com.welretra.network.httpclient.interfaces;

import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.OkHttpClient;

/**
 * http 客户端. get/post 异步, 回调在网络线程; *Sync 在调用线程执行并回调
 */
public interface IHttpClient {
    IRequestHandle get(String url, IRequestParams params, IResponseHandler handler);

    IRequestHandle post(String url, IRequestParams params, IResponseHandler handler);

    IRequestHandle getSync(String url, IResponseHandler handler);

    IRequestHandle getSync(String url, IRequestParams params, IResponseHandler handler);

    /**
     * In HttpClient these headers are applied after the shared ones, so a header with the same
     * name overrides the shared value.
     */
    IRequestHandle getSync(String url, List<IHeader> headers, IRequestParams params, IResponseHandler handler);

    IRequestHandle postSync(String url, IRequestParams params, IResponseHandler handler);

    IRequestHandle postSync(String url, List<IHeader> headers, IRequestParams params, IResponseHandler handler);

    IRequestHandle postJsonSync(String url, List<IHeader> headers, String json, IResponseHandler handler);

    IRequestParams createParams();

    IRequestParams createParams(Map<String, Object> map);

    boolean isMockMode();

    OkHttpClient getOkHttpClient();

    List<Cookie> getCookies();

    void addCookies(List<Cookie> cookies);

    void clearCookie();

    void setConnectTimeout(int connectTimeout);

    void setUserAgent(String userAgent);

    IParamInterceptor getParamInterceptor();
}
