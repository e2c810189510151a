/*
 * Common contract for push back-ends: initialize sets the service up for a context, and
 * clearNotifications removes shown notifications.
 */
package com.sohu.focus.live.push;

import android.content.Context;

public interface PushProvider {

    void initialize(Context context);
    void clearNotifications();

}
