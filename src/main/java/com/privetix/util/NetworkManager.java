/*
 * Keeps one shared instance that answers connectivity questions and reports network changes on an
 * event bus. init must supply a Context first, because the availability checks, Wi-Fi reads and
 * receiver registration all use that stored context. registerReceiver listens for connectivity
 * broadcasts, and each broadcast builds a NetworkEvent from isNetworkAvailable and isWifiAvailable
 * and posts it. The remaining methods read IP and DNS addresses from the Wi-Fi service, the
 * network interfaces or a system property, returning an empty string on most failures.
 */
package com.privetix.util;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.welretra.tools.bus.Bus;
import com.midezo.lieyou.lego.event.NetworkEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * @包名 com.privetix.util
 * @功能说明:网路连接，IP的管理类
 */
public class NetworkManager {
    /**
     * Created eagerly when the class loads. getInstance always returns this one object, but it is
     * unusable until init runs.
     */
    public static NetworkManager mNetworkManager = new NetworkManager();

    public Context mContext;

    public static NetworkManager getInstance() {
        return mNetworkManager;
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context) {
        mContext = context;
    }

    public NetworkReceiver mNetworkReceiver;

    /**
     * Creates the receiver once and reuses it, but registers it again on every call.
     */
    public void registerReceiver() {
        if(mNetworkReceiver == null) {
            mNetworkReceiver = new NetworkReceiver();
        }
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(mNetworkReceiver, intentFilter);
        Log.e("TAG", "registerReceiver");
    }

    public void unRegisterReceiver() {
        // Only unregisters if a receiver was ever created. The reference is kept, so a later
        // registerReceiver reuses it.
        if(mNetworkReceiver != null){
            mContext.unregisterReceiver(mNetworkReceiver);
        }
    }

    /**
     * An inner class, so it reaches the outer instance's context through the availability checks.
     */
    public class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast produces a fresh snapshot of both flags, posted to the bus for
            // subscribers.
            NetworkEvent networkEvent = new NetworkEvent();
            networkEvent.setNetworkAvailable(isNetworkAvailable());
            networkEvent.setWifiAvailable(isWifiAvailable());
            Bus.post(networkEvent);
        }
    }

    public boolean isNetworkAvailable() {
        // checkNetworkPermission returns true when access is denied, so a missing permission reads
        // as no network.
        if (checkNetworkPermission(mContext))
            return false;
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // No active network gives null and thus false. Exceptions from the query are also
            // treated as no network.
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null) {
                return ni.isAvailable();
            }
        } catch (Exception e) {

        }
        return false;
    }

    public boolean isWifiAvailable() {
        if (checkNetworkPermission(mContext))
            return false;
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifiNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (mWifiNetworkInfo == null)
            return false;
        // Only the active network is examined, so Wi-Fi counts as available only while it is the
        // active connection.
        if (mWifiNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return mWifiNetworkInfo.isAvailable();
        }
        return false;
    }

    public boolean isMobileAvailable() {
        if (checkNetworkPermission(mContext))
            return false;
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mMobileNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (mMobileNetworkInfo == null)
            return false;
        if (mMobileNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return mMobileNetworkInfo.isAvailable();
        }
        return false;
    }

    public String getIP() {
        // Mobile is checked first. On mobile data the address comes from the first non-loopback
        // IPv4 interface, and on Wi-Fi from the Wi-Fi service. If neither is active, the result is
        // an empty string.
        if (isMobileAvailable()) {
            return getLocalIpAddress();
        } else if (isWifiAvailable()) {
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            return intToIp(wifiManager.getConnectionInfo().getIpAddress());
        }
        return "";
    }

    public String getWifiIp() {
        try {
            // Uses the application context for the Wi-Fi service. Any failure returns an empty
            // string.
            WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return intToIp(wifiManager.getConnectionInfo().getIpAddress());
        } catch (Exception e) {
            return "";
        }

    }

    public String getLocalIpAddress() {
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress inetAddress : Collections.list(intf.getInetAddresses())) {
                    // Returns the first non-loopback IPv4 address in interface enumeration order,
                    // skipping IPv6 addresses.
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        String ipaddress = inetAddress.getHostAddress().toString();
                        return ipaddress;
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return "";
    }

    public String getWifiDns() {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            // Returns both DHCP DNS servers in dotted form, joined by a semicolon.
            return intToIp(dhcpInfo.dns1) + ";" + intToIp(dhcpInfo.dns2);
        }
        return "";
    }

    public String getLocalDNS() {
        Process process = null;
        BufferedReader bufferedReader = null;
        try {
            // Runs getprop and keeps only its first output line, which is null if the command
            // prints nothing.
            process = Runtime.getRuntime().exec("getprop net.dns1");//查看 net.dns1
            bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));

            return bufferedReader.readLine();
        } catch (IOException e) {
        } finally {
            // Runs after the return value is read, so the reader is closed and the process
            // destroyed on both success and failure.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
            if (null != process) {
                process.destroy();
            }
        }
        return "";
    }

    public static String intToIp(int ipInt) {
        StringBuilder sb = new StringBuilder();
        sb.append(ipInt & 0xFF).append(".");
        sb.append((ipInt >> 8) & 0xFF).append(".");
        sb.append((ipInt >> 16) & 0xFF).append(".");
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();
    }

    /**
     * True means ACCESS_NETWORK_STATE is denied, and callers treat that as no connection.
     */
    public static boolean checkNetworkPermission(Context context) {
        int perm = ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_NETWORK_STATE);
        return perm == PackageManager.PERMISSION_DENIED;
    }
}
