package com.midezo.lieyou.lego.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.midezo.lieyou.lego.event.NetworkEvent;
import com.privetix.util.NetworkManager;
import com.welretra.tools.bus.Bus;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkConnectionManagerTest {
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onNetwork(NetworkEvent event) {
        events.add(event.isNetworkAvailable() + "/" + event.isWifiAvailable());
    }

    @Test
    public void connectivityChangesArePostedOnTheBus() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Bus.register(this);
        NetworkConnectionManager.getInstance().registerReceiver(app);

        // Without the network-state permission the state reads as offline.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("false/false", "true/true", "false/false"), events);
        NetworkConnectionManager.getInstance().unRegisterReceiver();

        // The util's watcher posts the same event.
        events.clear();
        NetworkManager.getInstance().init(app);
        NetworkManager.getInstance().registerReceiver();
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("true/false"), events);
        NetworkManager.getInstance().unRegisterReceiver();
        Bus.unregister(this);
    }
}
