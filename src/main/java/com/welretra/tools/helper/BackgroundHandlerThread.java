/*
 * Lazily created singleton owning one background HandlerThread and a Handler on its looper. The
 * holder's static initializer creates and starts the thread when getInstance is first called, so
 * the looper and handler are ready when the instance is returned. handleMessage is empty, so only
 * posted Runnables do work; plain sent messages are ignored.
 */
package com.welretra.tools.helper;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

/**
 * 后台线程，主要是处理耗时操作
 */
public class BackgroundHandlerThread {
    public HandlerThread mHandlerThread;
    public Handler mHandler;

    public static BackgroundHandlerThread getInstance() {
        return Holder._instance;
    }

    public static class Holder {
        public static BackgroundHandlerThread _instance = new BackgroundHandlerThread();
        static {
            _instance.init();
        }
    }

    public final void init() {
        mHandlerThread = new HandlerThread(BackgroundHandlerThread.class.getSimpleName());
        // The thread must be started before getLooper, which blocks until the thread's looper is
        // prepared.
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
            }
        };
    }

    public Looper getLooper() {
        return mHandlerThread.getLooper();
    }

    public Handler getHandler() {
        return mHandler;
    }
}
