/*
 * Accepts any object as an event; each implementation decides which types it handles.
 */
package com.sohu.focus.live.kernal.network;

/**
 * 网络事件总线
 */
public interface EventBus {

    void post(Object event);
}
