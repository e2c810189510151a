/*
 * Maps each connectivity broadcast to WIFI_CONNECTED, MOBILE_CONNECTED or OFFLINE from the active
 * network's type, then publishes changes through the base class's shared status. While
 * reconnectPending is set, a switch to WiFi runs the ReconnectPolicy instead. In that case the
 * stored status is not updated and no event is sent.
 */
package com.sohu.focus.live.kernal.network.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sohu.focus.live.kernal.log.LogConfig;
import com.sohu.focus.live.kernal.network.ConnectionStatus;
import com.sohu.focus.live.kernal.network.EventBus;
import com.sohu.focus.live.kernal.network.policy.ReconnectPolicy;

/**
 * 网络变化监听器
 *
 */

public final class NetworkConnectionChangeReceiver extends BaseBroadcastReceiver {

    private final ReconnectPolicy reconnectPolicy;
    /**
     * Read only by handleStatusChange. While it is true, a change to WIFI_CONNECTED goes to
     * reconnectPolicy instead of being published.
     */
    private boolean reconnectPending = false;

    public NetworkConnectionChangeReceiver(final EventBus eventBus,
                                    final LogConfig config,
                                    final Context appContext,
                                    final ReconnectPolicy reconnectPolicy) {
        super(eventBus, config, appContext);
        this.reconnectPolicy = reconnectPolicy;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The intent's contents are not read. The status is always derived afresh from
        // ConnectivityManager, so any broadcast delivered here triggers a new check.
        final ConnectionStatus newStatus = this.resolveStatus(context);
        handleStatusChange(newStatus);
    }

    /**
     * Example: the stored status is MOBILE_CONNECTED, the new one is WIFI_CONNECTED, and
     * reconnectPending is true. This runs reconnectPolicy.execute() and leaves MOBILE_CONNECTED
     * stored, so a later identical WiFi broadcast is not treated as a duplicate.
     */
    public void handleStatusChange(final ConnectionStatus newStatus) {
        if (isSameStatus(newStatus)) return;

        boolean connectingToWifi = newStatus == ConnectionStatus.WIFI_CONNECTED;
        if (reconnectPending && connectingToWifi) {
            reconnectPolicy.execute();
        } else {
            updateStatus(newStatus);
        }
    }

    /**
     * 根据网络传输类型获取对应的网络状态
     *
     * @param context Context
     * @return 网络状态
     */
    private ConnectionStatus resolveStatus(final Context context) {
        NetworkInfo activeNetwork = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetwork != null) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                return ConnectionStatus.WIFI_CONNECTED;
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                return ConnectionStatus.MOBILE_CONNECTED;
            }
        }
        // Covers both having no active network and any active type other than WiFi or mobile.
        return ConnectionStatus.OFFLINE;
    }

}
