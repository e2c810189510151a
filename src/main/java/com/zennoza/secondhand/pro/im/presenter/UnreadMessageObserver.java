/*
 * Publishes a DecreaseEvent on the app's RxBus carrying how many unread messages were read, so
 * subscribers can lower their own counts by that amount.
 */
package com.zennoza.secondhand.pro.im.presenter;

import com.sohu.focus.live.kernal.bus.RxBus;

/**
 * Tells the app, over RxBus, that its unread message count went down.
 */
public class UnreadMessageObserver {

    public static void postDecreaseEvent(int count) {
        RxBus.getInstance().post(new DecreaseEvent(count));
    }

    public static class DecreaseEvent {
        public final int count;

        DecreaseEvent(int count) {
            this.count = count;
        }
    }
}
