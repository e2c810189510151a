package com.sohu.focus.live.push.xiaomi;

import android.content.Context;

import com.sohu.focus.live.kernal.KernelApplication;
import com.sohu.focus.live.kernal.config.PropertiesConfig;
import com.sohu.focus.live.kernal.util.ServerUrls;
import com.sohu.focus.live.push.PushProvider;
import com.xiaomi.mipush.sdk.MiPushClient;

public class MiPushManager implements PushProvider {

    private static MiPushManager instance = null;

    private MiPushManager(Context context) {
        PropertiesConfig configReader = new PropertiesConfig(context) {
            @Override
            protected String getFileName() {
                // Keys read from this file: app_id, app_key, online_biz_id, qa_biz_id, dev_biz_id.
                return "pushconfig/xiaomi.properties";
            }
        };
        PushConfig.appId = configReader.getStringOr("app_id", "");
        PushConfig.appKey = configReader.getStringOr("app_key", "");
        switch (ServerUrls.environment) {
            case 0:
                PushConfig.bizId = configReader.getInt("online_biz_id", 0);
                break;
            case 1:
                PushConfig.bizId = configReader.getInt("qa_biz_id", 0);
                break;
            default:
                PushConfig.bizId = configReader.getInt("dev_biz_id", 0);
                break;
        }
    }

    public static MiPushManager getInstance(Context context) {
        if (instance == null) {
            instance = new MiPushManager(context);
        }
        return instance;
    }

    @Override
    public void initialize(Context context) {
        MiPushClient.registerPush(context, PushConfig.appId, PushConfig.appKey);
    }

    @Override
    public void clearNotifications() {
        MiPushClient.clearNotification(KernelApplication.getApplicationContext());
    }
}
