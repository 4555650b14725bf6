/*
 * Writes one debug log line per request, response, exception and duration, each prefixed with the
 * request id so the lines of one call can be matched.
 */
package com.callevex.vedioc.common.net.interceptor.transfer;

import android.util.Log;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 把请求、响应、异常和耗时写进日志 (tag "OKPRFL")
 */
public class LogDataTransfer implements DataTransfer {
    public static final String TAG = "OKPRFL";
    /**
     * 64 KiB, i.e. 65536 bytes: the most response body text copied into one log line.
     */
    public static final long MAX_BODY = 64 * 1024;

    @Override
    public void sendRequest(String requestId, Request request) throws IOException {
        Log.d(TAG, requestId + " -> " + request.method() + " " + request.url() + " " + request.headers());
    }

    @Override
    public void sendResponse(String requestId, Response response) throws IOException {
        // peekBody copies up to MAX_BODY bytes without consuming the body, so the real reader
        // still gets the full response.
        Log.d(TAG, requestId + " <- " + response.code() + " " + response.peekBody(MAX_BODY).string());
    }

    @Override
    public void sendException(String requestId, Exception e) {
        Log.d(TAG, requestId + " !! " + e);
    }

    @Override
    public void sendDuration(String requestId, long millis) {
        Log.d(TAG, requestId + " " + millis + " ms");
    }
}
