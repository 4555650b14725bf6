/*
 * Async result callback: success, failure with code and message, cancellation, cached data.
 */
package com.midezo.lieyou.lego.common;

/**
 * 异步结果回调
 */
public interface AsyncCallBack<T> {
    void onSuccess(T data);

    void onFailure(int code, String msg);

    void onCancel();

    void onGetCacheData(T data);
}
