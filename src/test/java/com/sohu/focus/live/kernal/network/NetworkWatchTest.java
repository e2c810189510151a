/*
 * Drives the network watcher with faked connectivity under Robolectric. NetworkHelper turns
 * broadcasts into statuses, and NetworkBus passes each change to its listener while started.
 * KernelApplication wires both up in onCreate and tells its registered callback. setNetwork fakes
 * the active network, and send broadcasts an intent and then drains the main looper, so every
 * assertion sees the receivers' work. setUp resets the shared status holder and the kernel's
 * watcher, so each test starts from UNKNOWN with no earlier receiver attached.
 */
package com.sohu.focus.live.kernal.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sohu.focus.live.kernal.KernelApplication;
import com.sohu.focus.live.kernal.callback.ActionCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkWatchTest {

    /**
     * The second broadcast action the helper reacts to; its boolean extra marks a connection that
     * reaches the internet.
     */
    static final String INTERNET = "networkevents.intent.action.INTERNET_CONNECTION_STATE_CHANGED";
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ConnectionStatus> seen = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        NetworkStatusHolder.status = ConnectionStatus.UNKNOWN;
        KernelApplication kernel = KernelApplication.getApp();
        // the kernel is a static enum: stop the watcher FocusApplication started (it would move
        // NetworkStatusHolder first), or drop one an earlier test's Application left (its receivers are gone)
        try {
            kernel.unRegisterNetStatus();
        } catch (IllegalArgumentException stale) {
            for (String name : new String[]{"netBus", "networkHelper"}) {
                Field field = KernelApplication.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(kernel, null);
            }
        }
    }

    static void setNetwork(Context context, Integer type) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null type means no active network, which is reported as OFFLINE; otherwise a connected
        // network of the given type is faked.
        shadowOf(cm).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    static void send(Context context, Intent intent) {
        context.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void broadcastsReachListenerOncePerStatusWhileStarted() {
        NetworkBus bus = new NetworkBus(seen::add);
        NetworkHelper helper = new NetworkHelper(app, bus);
        helper.register();
        bus.start();
        setNetwork(app, ConnectivityManager.TYPE_WIFI);
        send(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The repeated wifi broadcast adds nothing, because a status equal to the last one is not
        // passed on.
        send(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        send(app, new Intent(INTERNET).putExtra("networkevents.intent.extra.CONNECTED_TO_INTERNET", true));
        setNetwork(app, ConnectivityManager.TYPE_MOBILE);
        send(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // An INTERNET broadcast without the extra, sent while on mobile, adds no entry.
        send(app, new Intent(INTERNET));
        setNetwork(app, null);
        send(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(Arrays.asList(ConnectionStatus.WIFI_CONNECTED, ConnectionStatus.WIFI_CONNECTED_HAS_INTERNET,
                ConnectionStatus.MOBILE_CONNECTED, ConnectionStatus.OFFLINE), seen);

        // A stopped bus drops changes even though the helper still receives the broadcasts.
        bus.stop();
        setNetwork(app, ConnectivityManager.TYPE_WIFI);
        send(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(4, seen.size());
        bus.start();
        // With the helper unregistered, the restarted bus hears nothing, so delivery needs both a
        // started bus and a registered helper.
        helper.unregister();
        setNetwork(app, ConnectivityManager.TYPE_MOBILE);
        send(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(4, seen.size());
    }

    @Test
    public void kernelOnCreateWatchesNetworkAndTellsItsCallback() {
        final List<String> calls = new ArrayList<>();
        KernelApplication kernel = KernelApplication.getApp();
        // prepare and start are left empty, so calls records only stop and release.
        kernel.registerKernelCallback(new ActionCallback() {
            public void prepare() {}
            public void start() {}
            public void stop() { calls.add("stop"); }
            public void release() { calls.add("release"); }
        });
        kernel.install(app);
        kernel.onCreate();
        setNetwork(app, ConnectivityManager.TYPE_MOBILE);
        send(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        setNetwork(app, null);
        send(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        kernel.unRegisterNetStatus();
        setNetwork(app, ConnectivityManager.TYPE_WIFI);
        send(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The two changes before unRegisterNetStatus, to mobile and then to offline, produce
        // release and then stop, and the wifi broadcast sent afterwards adds no call.
        assertEquals(Arrays.asList("release", "stop"), calls);
    }
}
