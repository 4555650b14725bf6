/*
 * Base handler with empty bodies for every callback except onSuccess and onFailure, so subclasses
 * implement only the final result.
 */
package com.welretra.network.httpclient.okhttpimpl;

import com.welretra.network.httpclient.interfaces.IResponseHandler;

import java.io.InputStream;

/**
 * 以 byte[] 接收响应; 其余回调默认不处理
 */
public abstract class ByteResponseHandle implements IResponseHandler {

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onInterceptHandle(InputStream responseStream, String url) {
    }

    @Override
    public void onContentLength(long contentLength) {
    }

    @Override
    public void onWriteBytes(long contentLength, long currentWriteBytes) {
    }

    @Override
    public void onReadBytes(long bytesRead, byte[] buffer, int readCount, long totalSize) {
    }

    @Override
    public void onCancel() {
    }

    /**
     * True makes HttpClient hold the whole body in memory for onSuccess. A subclass returning
     * false gets null there and sees data only through onReadBytes.
     */
    @Override
    public boolean isContainBytesOnSuccessParams() {
        return true;
    }
}
