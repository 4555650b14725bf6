/*
 * HttpClient backs this with an OkHttp Call, so cancel cancels that call.
 */
package com.welretra.network.httpclient.interfaces;

/**
 * 已发出的请求, 可取消
 */
public interface IRequestHandle {
    void cancel();

    boolean isCancelled();
}
