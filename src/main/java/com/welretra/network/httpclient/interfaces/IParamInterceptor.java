/*
 * HttpClient calls intercept before building a request, and only when params is non-null.
 */
package com.welretra.network.httpclient.interfaces;

/**
 * 请求发出前补充公共参数
 */
public interface IParamInterceptor {
    void intercept(String url, IRequestParams params);
}
