/*
 * Declares a single action, execute, which takes no arguments and returns nothing.
 */
package com.sohu.focus.live.kernal.network.policy;

/**
 * 重连策略
 */
public interface ReconnectPolicy {

    void execute();
}
