// Stand-in for the Meizu push SDK's PushManager. The app has no Meizu receiver for the registration
// result, and the stand-in shows no notifications, so both calls have nothing to do.
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {

    public static void register(Context context, String appId, String appKey) {
    }

    public static void clearNotification(Context context) {
    }
}
