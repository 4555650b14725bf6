package com.welretra.network.httpclient.interfaces;

import java.io.InputStream;

/**
 * 请求回调. 顺序: onStart, onContentLength, onReadBytes..., onSuccess 或 onFailure 或 onCancel, onFinish
 */
public interface IResponseHandler {
    void onStart();

    void onFinish();

    /**
     * 只对 InterceptResponseHandler: 交出未读的响应流, 由接收方读取和关闭
     */
    void onInterceptHandle(InputStream responseStream, String url);

    /**
     * statusCode: http 状态码, 网络异常时为 0
     */
    void onFailure(int statusCode, String errorMsg);

    void onContentLength(long contentLength);

    void onWriteBytes(long contentLength, long currentWriteBytes);

    /**
     * bytesRead: 已读总字节数; buffer 的前 readCount 字节为本次读到的; totalSize: 响应长度, 未知时为 -1
     */
    void onReadBytes(long bytesRead, byte[] buffer, int readCount, long totalSize);

    /**
     * isContainBytesOnSuccessParams() 为 false 时参数为 null
     */
    void onSuccess(byte[] content);

    void onCancel();

    boolean isContainBytesOnSuccessParams();
}
