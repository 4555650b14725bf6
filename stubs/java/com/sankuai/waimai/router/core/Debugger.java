/* Stand-in for WMRouter (com.sankuai.waimai.router), which no registry here serves: only the members this app calls. */
package com.sankuai.waimai.router.core;

/** Holds the router's logger and debug switch. */
public final class Debugger {
    private static Logger sLogger;
    private static boolean sEnableDebug;

    private Debugger() {
    }

    public static void setLogger(Logger logger) {
        sLogger = logger;
    }

    public static void setEnableDebug(boolean enableDebug) {
        sEnableDebug = enableDebug;
    }

    public static boolean isEnableDebug() {
        return sEnableDebug;
    }

    public static void d(String msg, Object... args) {
        if (sLogger != null && sEnableDebug) {
            sLogger.d(msg, args);
        }
    }

    public static void fatal(Throwable t) {
        if (sLogger != null) {
            sLogger.e(t);
        }
    }
}
