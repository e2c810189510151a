// Stand-in for the JPush SDK's JPushInterface: init registers at once and, as the SDK does, broadcasts
// the registration id to the app's receivers (action cn.jpush.android.intent.REGISTRATION).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {

    /**
     * A new random id each time the process loads this class, whereas the SDK's id is assigned by
     * the JPush service.
     */
    private static final String registrationId = UUID.randomUUID().toString();
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        if (debugMode) {
            Log.d("JPush", "registered " + registrationId);
        }
        context.sendBroadcast(new Intent("cn.jpush.android.intent.REGISTRATION")
                .setPackage(context.getPackageName())
                .putExtra("cn.jpush.android.REGISTRATION_ID", registrationId));
    }
}
