/*
 * Lazily created singleton that adapts the Meizu push SDK to PushProvider. Construction loads
 * app_id, app_key and an environment-specific biz id into MeizuConfig's statics. Because
 * initialize can only be reached through an instance, registration always uses the values read
 * from the properties file rather than the defaults.
 */
package com.sohu.focus.live.push.meizu;

import android.content.Context;

import com.meizu.cloud.pushsdk.PushManager;
import com.sohu.focus.live.kernal.KernelApplication;
import com.sohu.focus.live.kernal.util.ServerUrls;
import com.sohu.focus.live.push.PushProvider;

public class MeizuPushProvider implements PushProvider {

    private static MeizuPushProvider instance = null;

    private MeizuPushProvider(Context context) {
        MeizuConfigReader configReader = new MeizuConfigReader(context);
        MeizuConfig.appId = configReader.getStringOr("app_id", "");
        MeizuConfig.appKey = configReader.getStringOr("app_key", "");
        // Environment 0 reads online_biz_id, 1 reads qa_biz_id, and 2 or any other value reads
        // dev_biz_id. A missing key gives 0, and a missing app_id or app_key gives an empty
        // string.
        switch (ServerUrls.environment) {
            case 0:
                MeizuConfig.bizId = configReader.getInt("online_biz_id", 0);
                break;
            case 1:
                MeizuConfig.bizId = configReader.getInt("qa_biz_id", 0);
                break;
            case 2:
                MeizuConfig.bizId = configReader.getInt("dev_biz_id", 0);
                break;
            default:
                MeizuConfig.bizId = configReader.getInt("dev_biz_id", 0);
                break;
        }
    }

    public static MeizuPushProvider getInstance(Context context) {
        if (instance == null) {
            instance = new MeizuPushProvider(context);
        }
        return instance;
    }

    @Override
    public void initialize(Context context) {
        PushManager.register(context, MeizuConfig.appId, MeizuConfig.appKey);
    }

    @Override
    public void clearNotifications() {
        // Uses the application context, so clearing needs no context argument.
        PushManager.clearNotification(KernelApplication.getApplicationContext());
    }
}
