/*
 * Carries two connectivity flags, one for any active network and one for Wi-Fi. NetworkReceiver
 * fills both from NetworkConnectionManager and posts the event on Bus.
 */
package com.midezo.lieyou.lego.event;

public class NetworkEvent {


    public  boolean isNetworkAvailable;
    public  boolean isWifiAvailable;


    public boolean isNetworkAvailable() {
        return isNetworkAvailable;
    }

    public boolean isWifiAvailable() {
        return isWifiAvailable;
    }

    public void setNetworkAvailable(boolean networkAvailable) {
        isNetworkAvailable = networkAvailable;
    }

    public void setWifiAvailable(boolean wifiAvailable) {
        isWifiAvailable = wifiAvailable;
    }
}
