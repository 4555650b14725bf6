/*
 * Watches connectivity changes. registerReceiver stores a context and subscribes a NetworkReceiver
 * to CONNECTIVITY_ACTION broadcasts. On each broadcast the receiver queries isNetworkAvailable and
 * isWifiAvailable and posts the result as a NetworkEvent on Bus. The single instance is created
 * eagerly and shared. The availability checks read mContext, so registerReceiver must have run
 * first.
 */
package com.midezo.lieyou.lego.http;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.welretra.tools.bus.Bus;
import com.midezo.lieyou.lego.event.NetworkEvent;

public class NetworkConnectionManager {

    @SuppressLint("StaticFieldLeak")
    public  static NetworkConnectionManager mNetworkConnectionManager= new NetworkConnectionManager();
    public Context mContext;
    public NetworkReceiver mNetworkReceiver;

 public static NetworkConnectionManager getInstance() {
    return mNetworkConnectionManager;
 }



 public void registerReceiver(Context context) {
     this.mContext = context;
     // The receiver object is reused across calls, but it is registered again on every call,
     // against the newest context.
     if (mNetworkReceiver == null) {
        mNetworkReceiver = new NetworkReceiver();
     }
     IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
     mContext.registerReceiver(mNetworkReceiver, intentFilter);
    Log.e("TAG", "registerReceiver");
 }


    public void unRegisterReceiver() {
        if (mNetworkReceiver != null) {
            // Uses the most recently stored context. Android throws IllegalArgumentException if
            // the receiver is not registered with that context.
            mContext.unregisterReceiver(mNetworkReceiver);
        }
    }

    public final boolean isNetworkAvailable() {
        // Without ACCESS_NETWORK_STATE this returns false before the system service is queried.
        if(checkNetworkPermission(mContext)){
            return false;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
            if (networkinfo != null) {
                // Only the active network is checked; any exception from the query is swallowed
                // and reported as unavailable.
                return networkinfo.isAvailable();
            }
        } catch (Exception unused) {
        }
        return false;
    }

    public final boolean isWifiAvailable() {

        if(checkNetworkPermission(mContext)){
            return false;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Unlike isNetworkAvailable, exceptions from this query are not caught and reach the
        // caller.
        NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
        if (networkinfo != null && networkinfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return networkinfo.isAvailable();
        }
        return false;
    }

    /**
     * 未授予 ACCESS_NETWORK_STATE 权限时返回 true
     */
    public static boolean checkNetworkPermission(Context mContext){
        // -1 is the value of PackageManager.PERMISSION_DENIED.
        return ContextCompat.checkSelfPermission(mContext, "android.permission.ACCESS_NETWORK_STATE") == -1;
    }


    public class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A fresh event per broadcast; both flags are queried at receive time, not taken from
            // the intent's extras.
            NetworkEvent networkEvent = new NetworkEvent();
            networkEvent.setNetworkAvailable(NetworkConnectionManager.this.isNetworkAvailable());
            networkEvent.setWifiAvailable(NetworkConnectionManager.this.isWifiAvailable());
            Bus.post(networkEvent);
        }
    }


}
