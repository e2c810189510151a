/*
 * Builds three broadcast receivers that share one NetworkBus and registers each for one action,
 * paired by array position. Only the application context is kept, so the helper never holds an
 * Activity. Call register before unregister, once each, because Android throws when unregistering
 * a receiver that is not registered.
 */
package com.sohu.focus.live.kernal.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.sohu.focus.live.kernal.log.LogConfig;
import com.sohu.focus.live.kernal.network.receiver.InternetConnectionChangeReceiver;
import com.sohu.focus.live.kernal.network.receiver.NetworkConnectionChangeReceiver;
import com.sohu.focus.live.kernal.network.receiver.WifiSignalStrengthChangeReceiver;

/**
 * 注册与注销网络监听广播
 */
public class NetworkHelper {

    private final Context context;
    private final BroadcastReceiver[] receivers;
    /**
     * Order must match receivers: actions[i] is the filter for receivers[i].
     */
    private final String[] actions = {ConnectivityManager.CONNECTIVITY_ACTION,
            "networkevents.intent.action.INTERNET_CONNECTION_STATE_CHANGED", WifiManager.RSSI_CHANGED_ACTION};

    public NetworkHelper(Context context, NetworkBus bus) {
        this.context = context.getApplicationContext();
        // One LogConfig is shared by all three receivers; its fields are static, so the instance
        // holds no state of its own.
        LogConfig config = new LogConfig();
        receivers = new BroadcastReceiver[]{
                new NetworkConnectionChangeReceiver(bus, config, this.context, null),
                new InternetConnectionChangeReceiver(bus, config, this.context),
                new WifiSignalStrengthChangeReceiver(bus, config, this.context)};
    }

    public void register() {
        for (int i = 0; i < receivers.length; i++) {
            context.registerReceiver(receivers[i], new IntentFilter(actions[i]));
        }
    }

    public void unregister() {
        for (BroadcastReceiver receiver : receivers) {
            context.unregisterReceiver(receiver);
        }
    }
}
