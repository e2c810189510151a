/*
 * Turns a broadcast carrying an internet-reachability flag into WIFI_CONNECTED_HAS_INTERNET or
 * WIFI_CONNECTED_HAS_NO_INTERNET and publishes it through the base class. The status changes only
 * when it differs from the stored one. When a context is given, the active network must also be
 * WiFi, so reachability reports while on mobile data are dropped.
 */
package com.sohu.focus.live.kernal.network.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sohu.focus.live.kernal.log.LogConfig;
import com.sohu.focus.live.kernal.network.ConnectionStatus;
import com.sohu.focus.live.kernal.network.EventBus;

/**
 * 监听互联网连通性变化广播
 * 只支持WiFi网络
 *
 */

public final class InternetConnectionChangeReceiver extends BaseBroadcastReceiver {

    public InternetConnectionChangeReceiver(final EventBus eventBus,
                                            final LogConfig config,
                                            final Context appContext) {
        super(eventBus, config, appContext);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Only this action is handled. If the extra is missing it reads as false, which gives
        // WIFI_CONNECTED_HAS_NO_INTERNET.
        if (intent.getAction().equals("networkevents.intent.action.INTERNET_CONNECTION_STATE_CHANGED")) {
            handleConnectionState(intent.getBooleanExtra("networkevents.intent.extra.CONNECTED_TO_INTERNET", false), context);
        }
    }

    public void handleConnectionState(final boolean isInternetConnected, final Context context) {
        final ConnectionStatus newStatus = isInternetConnected ?
                ConnectionStatus.WIFI_CONNECTED_HAS_INTERNET : ConnectionStatus.WIFI_CONNECTED_HAS_NO_INTERNET;
        // 状态没有变化时不进行处理
        if (isSameStatus(newStatus)) return;
        // A null context skips the WiFi check and always updates, so handleConnectionState can be
        // called directly without one. Otherwise, a report of true while the active network is
        // mobile leaves the stored status as it was.
        if (context == null || isWifiActive(context)) {
            updateStatus(newStatus);
        }
    }

    /**
     * 当前活动网络是否为WiFi
     *
     * @param context Context
     * @return true/false
     */
    private boolean isWifiActive(final Context context) {
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // No active network counts as not WiFi.
        return activeNetwork != null ? activeNetwork.getType() == ConnectivityManager.TYPE_WIFI : false;
    }

}
