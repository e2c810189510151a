/*
 * Passes the status from each StatusChangedEvent to one NetworkListener while started. Before
 * start, after stop, or for any other event type, post does nothing.
 */
package com.sohu.focus.live.kernal.network;

import com.sohu.focus.live.kernal.network.event.StatusChangedEvent;

/**
 * 把状态变化事件转交给监听器
 */
public class NetworkBus implements EventBus {

    private final NetworkListener listener;
    /**
     * Starts false, so events are dropped until start() is called.
     */
    private boolean started = false;

    public NetworkBus(NetworkListener listener) {
        this.listener = listener;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    @Override
    public void post(Object event) {
        if (started && event instanceof StatusChangedEvent) {
            listener.onNetChanged(((StatusChangedEvent) event).getStatus());
        }
    }

    public interface NetworkListener {

        void onNetChanged(ConnectionStatus status);
    }
}
