/*
 * Lazily created singleton that adapts the HMS push client to PushProvider. Its constructor copies
 * app_id and an environment-specific biz id from the properties file into HuaweiConfig's statics.
 * Token requests need a HuaweiApiClient supplied beforehand through setApiClient, and initialize
 * does nothing until one is set. If the client is not connected, it starts connecting and returns
 * without asking for a token.
 */
package com.sohu.focus.live.push.huawei;

import android.app.NotificationManager;
import android.content.Context;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;
import com.sohu.focus.live.kernal.KernelApplication;
import com.sohu.focus.live.kernal.log.Logger;
import com.sohu.focus.live.kernal.util.ServerUrls;
import com.sohu.focus.live.push.PushProvider;

public class HuaweiPushProvider implements PushProvider {

    /**
     * The log tag is the channel name from HuaweiConfig.
     */
    public static final String TAG = HuaweiConfig.pushChannel;
    private static HuaweiPushProvider instance = null;

    private String pushToken;
    private HuaweiApiClient apiClient;

    /**
     * Overwrites HuaweiConfig's static defaults, so after the first getInstance they reflect the
     * properties file. A missing key yields an empty app id or a bizId of 0. Environment 0 reads
     * online_biz_id, 1 reads qa_biz_id, and 2 or any other value reads dev_biz_id.
     */
    private HuaweiPushProvider(Context context) {
        HuaweiConfigReader configReader = new HuaweiConfigReader(context);
        HuaweiConfig.appId = configReader.getStringOr("app_id", "");
        switch (ServerUrls.environment) {
            case 0:
                HuaweiConfig.bizId = configReader.getInt("online_biz_id", 0);
                break;
            case 1:
                HuaweiConfig.bizId = configReader.getInt("qa_biz_id", 0);
                break;
            case 2:
                HuaweiConfig.bizId = configReader.getInt("dev_biz_id", 0);
                break;
            default:
                HuaweiConfig.bizId = configReader.getInt("dev_biz_id", 0);
                break;
        }
    }

    /**
     * Not synchronized. Only the first call's context is used to read configuration, and later
     * contexts are ignored.
     */
    public static HuaweiPushProvider getInstance(Context context) {
        if (instance == null) {
            instance = new HuaweiPushProvider(context);
        }
        return instance;
    }

    @Override
    public void initialize(Context context) {
        if (apiClient != null) {
            requestToken();
        }
    }

    @Override
    public void clearNotifications() {
        NotificationManager notificationManager = (NotificationManager) KernelApplication.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    private void requestToken() {
        if (apiClient == null) {
            Logger.getInstance().log(TAG, "client is null");
            return;
        }
        // This only starts connecting and returns. Within this class the token is requested only
        // by a later initialize call, once isConnected is true.
        if (!apiClient.isConnected()) {
            Logger.getInstance().log(TAG, "获取token失败，原因：HuaweiApiClient未连接");
            apiClient.connect();
            return;
        }

        //从华为推送的服务器获取token， 通过异步接口获取

        Logger.getInstance().log(TAG, "异步接口获取push token");
        // The returned TokenResult is not used, and pushToken changes only through setPushToken.
        HuaweiPush.HuaweiPushApi.getToken(apiClient).setResultCallback(new ResultCallback<TokenResult>() {
            @Override
            public void onResult(TokenResult result) {
                // 回调结果不做处理
            }
        });
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void setApiClient(HuaweiApiClient apiClient) {
        this.apiClient = apiClient;
    }

}
