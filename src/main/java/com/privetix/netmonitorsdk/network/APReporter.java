/*
 * Completes a record with the current IP and time, logs it at debug level, then passes it to the
 * ApMobileSDK instance and, if one is set, to APAgent.reportListener.
 */
package com.privetix.netmonitorsdk.network;

import com.privetix.aprsdk.ApMobileSDK;
import com.privetix.netmonitorsdk.APAgent;
import com.privetix.netmonitorsdk.entity.APUploadNetEntity;
import com.privetix.netmonitorsdk.utils.APDateUtil;
import com.privetix.netmonitorsdk.utils.APLogUtil;

/**
 * 记录交给 reportListener 和上报 SDK
 */
public class APReporter {
    public static void report(APUploadNetEntity entity) {
        // Uses whatever APAgent.mCurrentIp holds at report time, such as the value
        // APNetworkUtil.getOutNetIp stores, and that may be null.
        entity.ip = APAgent.mCurrentIp;
        entity.time = APDateUtil.getCurrentTime();
        APLogUtil.d(APAgent.TAG, entity.toString());
        ApMobileSDK.getInstance().report(entity);
        if (APAgent.reportListener != null) APAgent.reportListener.onReport(entity);
    }
}
