/*
 * Holds one Observable that is created eagerly and shared by the whole process; observers register
 * on the instance that getInstance returns.
 */
package com.sohu.focus.live.im.notify;

import java.util.Observable;

/**
 * Process-wide hub whose observers are asked to refresh, next to MessageHub.
 */
public class RefreshHub extends Observable {
    private static final RefreshHub instance = new RefreshHub();

    public static RefreshHub getInstance() {
        return instance;
    }
}
