/*
 * Lists connection states; UNKNOWN is NetworkStatusHolder's starting value.
 */
package com.sohu.focus.live.kernal.network;

/**
 * 网络连接状态
 */
public enum ConnectionStatus {
    WIFI_CONNECTED,
    WIFI_CONNECTED_HAS_INTERNET,
    WIFI_CONNECTED_HAS_NO_INTERNET,
    MOBILE_CONNECTED,
    OFFLINE,
    UNKNOWN
}
