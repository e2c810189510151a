/*
 * Entry points for push setup. initJPush always initializes JPush, while registerPush initializes
 * the vendor provider chosen for this device, which does nothing on other brands.
 */
package com.sohu.focus.live.push;

import android.content.Context;

import com.sohu.focus.live.push.jpush.JPushProvider;

public class PushService {

    public static void initJPush(Context context) {
        JPushProvider.getInstance().initialize(context);
    }

    public static void registerPush(Context context) {
        PushProvider pushProvider = PushProviderSelector.selectProvider(context);
        pushProvider.initialize(context);
    }

}
