package com.callevex.vedioc.common.net.interceptor.transfer;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The calls for one request share a requestId. sendRequest comes first, then sendResponse or
 * sendException, and sendDuration comes last in both cases.
 */
public interface DataTransfer {
    /**
     * Called before the request occurs
     */
    void sendRequest(String requestId, Request request) throws IOException;

    /**
     * Called when the response has been received
     */
    void sendResponse(String requestId, Response response) throws IOException;

    /**
     * Called when an exception is thrown while executing the requests
     */
    void sendException(String requestId, Exception e);

    /**
     * Called when the request has finished. Passed with the duration of executing request in millis
     */
    void sendDuration(String requestId, long millis);
}
