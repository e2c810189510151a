// Stand-in for the Xiaomi push SDK's MiPushClient: registerPush registers at once and, as the SDK does,
// sends the "register" command result to the app's PushMessageReceiver (action
// com.xiaomi.mipush.RECEIVE_MESSAGE). It shows no notifications, so there are none to clear.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.UUID;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
        // Keys go unchecked and each call gives a new random id, unlike the SDK.
        MiPushCommandMessage message = new MiPushCommandMessage("register",
                Collections.singletonList(UUID.randomUUID().toString()), 0L, null);
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION)
                .setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA, message));
    }

    public static void clearNotification(Context context) {
    }
}
