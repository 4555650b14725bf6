/*
 * Finds a non-loopback IPv4 address of the device and caches it in APAgent.mCurrentIp for reports.
 */
package com.privetix.netmonitorsdk.utils;

import com.privetix.netmonitorsdk.APAgent;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class APNetworkUtil {
    /**
     * 本机对外的 IPv4 地址 (首个非回环接口), 存入 APAgent.mCurrentIp; 没有时为 null
     */
    public static String getOutNetIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // The first match in interface order wins when several exist, and IPv6
                    // addresses are skipped.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        APAgent.mCurrentIp = address.getHostAddress();
                        return APAgent.mCurrentIp;
                    }
                }
            }
        } catch (Exception e) {
            // On an error or no match, null is returned and mCurrentIp keeps its earlier value.
            APLogUtil.d("APNetworkUtil", String.valueOf(e));
        }
        return null;
    }
}
