/*
 * Keeps a public, mutable static status that stays UNKNOWN until some code assigns it.
 */
package com.sohu.focus.live.kernal.network;

/**
 * 最近一次发布的网络状态
 */
public final class NetworkStatusHolder {

    public static ConnectionStatus status = ConnectionStatus.UNKNOWN;
}
