/*
 * Reads the active network from ConnectivityManager to tell whether the device is connected,
 * whether that is by Wi-Fi, and what kind of link it is; it also opens the wireless settings
 * screen. Every check goes through activeNetwork, which yields null when the service or an active
 * network is absent. Each caller treats that null as not connected.
 */
package com.privetix.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * The current connection: whether there is one, whether it is Wi-Fi, and its kind.
 */
public final class ConnectionDetector {
    private ConnectionDetector() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWiFiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * "wifi", "mobile", another type's name in lower case, or "none".
     */
    public static String getCurrentNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any other connected type gives its type name, lower-cased in the default locale.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi"
                : info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : info.getTypeName().toLowerCase();
    }

    public static void startWirelessSettingActivity(Context context) {
        // NEW_TASK lets a non-activity Context, such as the application, start the screen.
        context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
