package com.privetix.util.device;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

/**
 * Device and process facts.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** True when the calling process is the app's main process (named after the package). */
    public static boolean isCurrentAppMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return false;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
