package com.welretra.tools.helper;

import android.os.Handler;
import android.os.Looper;

/**
 * The shared handlers: the main thread's and the background thread's.
 */
public final class Handlers {
    public static Handler sUIHandler = new Handler(Looper.getMainLooper());
    public static Handler sBackgroundHandler = BackgroundHandlerThread.getInstance().getHandler();

    private Handlers() {
    }
}
