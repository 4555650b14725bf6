package com.welretra.network.httpclient.interfaces;

/**
 * 网络监控开关与 cookie 所属地址
 */
public interface INetInterceptorSet {
    /**
     * OkHttp 请求交给网络监控
     */
    boolean getOkHttpInterceptor();

    /**
     * URLConnection 请求交给网络监控
     */
    boolean getURLInterceptor();

    /**
     * getCookies/addCookies 所对的地址
     */
    String getCookieUrl();
}
