package com.welretra.tools.bus.core;

/**
 * What a command hands back to the request's listener.
 */
public class Response {
    public TaskStatus mTaskStatus;
    public AbsRequest mRequest;
    public Object mData;
}
