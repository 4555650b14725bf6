/*
 * Checks that HttpMod.init with a base URL registers a connectivity receiver that turns each
 * CONNECTIVITY_ACTION broadcast into a NetworkEvent on the Bus. A Wi-Fi connection reported with
 * the network-state permission must read as network and Wi-Fi available. After that permission is
 * denied, the next broadcast must read as no network.
 */
package com.midezo.lieyou.lego.http;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

/** HttpMod.init registers the connectivity receiver; each change reaches the Bus as a NetworkEvent. */
@RunWith(RobolectricTestRunner.class)
public class NetworkConnectionManagerTest {
    public static class Listener {
        public final List<NetworkEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(NetworkEvent event) {
            events.add(event);
        }
    }

    @Test
    public void connectivityChangesArePostedOnTheBus() {
        Application app = RuntimeEnvironment.getApplication();
        // Must run before any broadcast, since init is what registers the receiver.
        HttpMod.getInstance().init(app, "http://127.0.0.1/");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Listener listener = new Listener();
        Bus.register(listener);
        try {
            // Granted first; the second half of the test shows that without this permission the
            // state reads as unavailable.
            shadowOf(app).grantPermissions("android.permission.ACCESS_NETWORK_STATE");
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Idling the main looper delivers the broadcast to the receiver, which then posts to
            // the Bus.
            shadowOf(Looper.getMainLooper()).idle();
            // The last event is taken, because the list may already hold events posted before this
            // broadcast.
            NetworkEvent wifi = listener.events.get(listener.events.size() - 1);
            assertTrue(wifi.isNetworkAvailable() && wifi.isWifiAvailable());
            shadowOf(app).denyPermissions("android.permission.ACCESS_NETWORK_STATE");
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Unregistered in finally, so a failed assert does not leave the listener on the
            // shared Bus.
            Bus.unregister(listener);
        }
        assertFalse(listener.events.get(listener.events.size() - 1).isNetworkAvailable());
    }
}
