/*
 * Shared base for the network broadcast receivers. Subclasses compare a newly resolved
 * ConnectionStatus with the process-wide value in NetworkStatusHolder.status. On a change,
 * updateStatus stores the new value and posts a StatusChangedEvent to the EventBus. Every event
 * goes through dispatch, which makes sure it is posted on the main thread.
 */
package com.sohu.focus.live.kernal.network.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sohu.focus.live.kernal.log.LogConfig;
import com.sohu.focus.live.kernal.network.ConnectionStatus;
import com.sohu.focus.live.kernal.network.EventBus;
import com.sohu.focus.live.kernal.network.NetworkStatusHolder;
import com.sohu.focus.live.kernal.network.event.StatusChangedEvent;

/**
 * 基础广播接收器
 *
 */
public abstract class BaseBroadcastReceiver extends BroadcastReceiver {

    private final EventBus eventBus;
    private final Context appContext;
    /**
     * Bound to the main looper when the receiver is built, so work posted here from any thread
     * runs on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected final LogConfig config;

    public BaseBroadcastReceiver(final EventBus eventBus,
                                 final LogConfig config,
                                 final Context appContext) {
        this.eventBus = eventBus;
        this.config = config;
        this.appContext = appContext;
    }

    protected boolean isSameStatus(final ConnectionStatus newStatus) {
        return NetworkStatusHolder.status == newStatus;
    }

    /**
     * Writes the shared status before posting, so any handler that reads
     * NetworkStatusHolder.status already sees the new value. The subclasses shown call
     * isSameStatus first, so an unchanged status produces no event.
     */
    protected void updateStatus(final ConnectionStatus newStatus) {
        NetworkStatusHolder.status = newStatus;
        dispatch(new StatusChangedEvent(newStatus, this.config, this.appContext));
    }

    /**
     * 确保事件在主线程分发
     *
     * @param event 事件
     */
    protected void dispatch(final Object event) {
        // On the main thread the event is posted at once. From any other thread it is queued on
        // mainHandler, so the caller returns before the event is delivered.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            eventBus.post(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    eventBus.post(event);
                }
            });
        }
    }

}
