/* Stand-in for the maker's performance-reporting SDK (com.privetix.aprsdk), a service that can't be had: plain stand-in.
 * It sends nothing anywhere; it keeps the launch's key and channel and the records handed to it, so a run can read them. */
package com.privetix.aprsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ApMobileSDK {
    private static final ApMobileSDK INSTANCE = new ApMobileSDK();

    public String appKey;
    public String channel;
    public final List<Object> records = Collections.synchronizedList(new ArrayList<>());

    public static ApMobileSDK getInstance() {
        return INSTANCE;
    }

    public void appStartLaunchWithAppKey(Context context, String appKey, String channel, ApSdkCallback callback) {
        this.appKey = appKey;
        this.channel = channel;
        if (callback != null) {
            callback.onResult(appKey != null && !appKey.isEmpty(), appKey == null || appKey.isEmpty() ? "no app key" : "started");
        }
    }

    /** Keeps one network record (the stand-in uploads nothing). */
    public void report(Object record) {
        if (appKey != null) records.add(record);
    }
}
