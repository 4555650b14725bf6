/*
 * Checks that NetworkManager, once initialised and registered, turns connectivity broadcasts into
 * NetworkEvents on the Bus. The test class itself is the subscriber and stores each event as
 * "network/wifi" booleans. A connected mobile network is set first. It is read once with the
 * network-state permission denied and once with it granted, so the first and last events differ.
 */
package com.privetix.util;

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
public class NetworkManagerTest {
    /**
     * Filled by onNetwork in arrival order; the asserts read the first and the last entry.
     */
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onNetwork(NetworkEvent event) {
        // A connected mobile network with the permission granted gives "true/false", since Wi-Fi
        // is not available.
        events.add(event.isNetworkAvailable() + "/" + event.isWifiAvailable());
    }

    /**
     * Sends the broadcast and idles the main looper, so the receiver runs and posts its event
     * before the next step.
     */
    private void broadcast(Application app) {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectivityChangesArePostedOnTheBus() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile rather than Wi-Fi, so the granted case can tell the network flag apart from the
        // Wi-Fi flag.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // init comes before registerReceiver, and the receiver is removed at the end so it does
        // not stay registered on the application.
        NetworkManager.getInstance().init(app);
        NetworkManager.getInstance().registerReceiver();
        Bus.register(this);
        // Without the network-state permission the state reads as offline.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        broadcast(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        broadcast(app);
        Bus.unregister(this);
        NetworkManager.getInstance().unRegisterReceiver();
        // The first event comes from the broadcast sent without the permission, and the last from
        // the one sent with it.
        assertEquals("false/false", events.get(0));
        assertEquals("true/false", events.get(events.size() - 1));
    }
}
