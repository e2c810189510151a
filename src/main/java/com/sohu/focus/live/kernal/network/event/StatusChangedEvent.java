/*
 * Carries one ConnectionStatus, fixed at construction, which NetworkBus reads and passes on to its
 * listener.
 */
package com.sohu.focus.live.kernal.network.event;

import android.content.Context;

import com.sohu.focus.live.kernal.log.LogConfig;
import com.sohu.focus.live.kernal.network.ConnectionStatus;

/**
 * 网络状态变化事件
 */
public class StatusChangedEvent {

    private final ConnectionStatus status;

    public StatusChangedEvent(ConnectionStatus status, LogConfig config, Context context) {
        this.status = status;
    }

    public ConnectionStatus getStatus() {
        return status;
    }
}
