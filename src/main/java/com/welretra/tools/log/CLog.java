package com.welretra.tools.log;

import android.util.Log;

/**
 * Log helper: d/i/e by tag, and trace() for the calling method's place.
 */
public final class CLog {
    private static final String TAG = "CLog";

    private CLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void trace() {
        trace("");
    }

    /** Logs the caller's class, method and line, with msg. */
    public static void trace(String msg) {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        if (caller.getMethodName().equals("trace")) {
            caller = new Throwable().getStackTrace()[2];
        }
        Log.d(TAG, caller.getClassName() + "." + caller.getMethodName() + ":" + caller.getLineNumber() + " " + msg);
    }
}
