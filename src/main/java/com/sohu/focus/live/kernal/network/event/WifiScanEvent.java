/*
 * Marks a Wi-Fi scan; it holds no fields.
 */
package com.sohu.focus.live.kernal.network.event;

import android.content.Context;

import com.sohu.focus.live.kernal.log.LogConfig;

/**
 * WiFi扫描事件
 */
public class WifiScanEvent {

    public WifiScanEvent(LogConfig config, Context context) {
    }
}
