/*
 * Abstract only so it is subclassed, often anonymously; each empty body ignores its callback
 * unless overridden.
 */
package com.midezo.lieyou.lego.common;

/**
 * AsyncCallBack 的空实现, 只覆写需要的回调
 */
public abstract class AsyncCallBackAdapter<T> implements AsyncCallBack<T> {
    @Override
    public void onSuccess(T data) {
    }

    @Override
    public void onFailure(int code, String msg) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onGetCacheData(T data) {
    }
}
