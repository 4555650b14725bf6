/*
 * Debug logging that writes only while APAgent.mIsShowDebugLog is on.
 */
package com.privetix.netmonitorsdk.utils;

import android.util.Log;

import com.privetix.netmonitorsdk.APAgent;

public class APLogUtil {
    public static void d(String tag, String msg) {
        if (APAgent.mIsShowDebugLog) Log.d(tag, msg);
    }
}
