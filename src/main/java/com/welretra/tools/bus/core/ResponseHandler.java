/*
 * Handler bound to a chosen looper that passes Response objects to a dispatch callback on that
 * looper's thread. A sender wraps a response with obtainMessage(Response) and sends it.
 * handleMessage unpacks it and forwards it to mDispatchResponse, if one is set.
 */
package com.welretra.tools.bus.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * request的返回处理
 */
public class ResponseHandler extends Handler {

    /**
     * 同步的
     */
    public static final int SYN_BACK = 1;

    public IDispatchResponse mDispatchResponse;

    /**
     * 使用当前线程的Looper
     */
    public ResponseHandler() {
        // Uses the current thread's looper. Android's Handler throws if the thread has none.
        super();
    }

    public ResponseHandler(Looper looper) {
        super(looper);
    }

    public void setOnDispatchResponse(IDispatchResponse l) {
        mDispatchResponse = l;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        // The cast happens before what is checked, so any message on this handler whose obj is not
        // a Response throws ClassCastException.
        Response response = (Response) msg.obj;

        if (what == SYN_BACK) {
            // With no callback set, the response is dropped silently.
            if (mDispatchResponse != null) {
                mDispatchResponse.dispatchResponse(response);
            }
        }
    }

    public Message obtainMessage(Response result) {
        // The message is taken from the pool, tagged SYN_BACK and targeted at this handler, ready
        // to send.
        Message msg = obtainMessage(ResponseHandler.SYN_BACK);
        msg.obj = result;
        return msg;
    }

    public static interface IDispatchResponse {
        void dispatchResponse(Response response);
    }
}
