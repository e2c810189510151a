/*
 * Reacts to WiFi signal broadcasts by asking WifiManager to start a new scan, then posts a
 * WifiScanEvent on the main thread through the base dispatch. The event is built as soon as
 * startScan returns, so it does not wait for the scan to finish.
 */
package com.sohu.focus.live.kernal.network.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.sohu.focus.live.kernal.log.LogConfig;
import com.sohu.focus.live.kernal.network.EventBus;
import com.sohu.focus.live.kernal.network.event.WifiScanEvent;

/**
 * 监听网络信号变化广播
 *
 */

public final class WifiSignalStrengthChangeReceiver extends BaseBroadcastReceiver {

    /**
     * Used to build WifiScanEvent. It is the context given at construction, not the one passed to
     * onReceive.
     */
    private Context context;

    public WifiSignalStrengthChangeReceiver(final EventBus eventBus,
                                            final LogConfig config,
                                            final Context context) {
        super(eventBus, config, context);
        this.context = context;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // 触发重新获取扫描结果
        final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiManager.startScan();
        publishScanResult();
    }

    public void publishScanResult() {
        dispatch(new WifiScanEvent(this.config, this.context));
    }

}
