/*
 * On devices whose manufacturer string contains "huawei", this activity opens a Huawei Mobile
 * Services push connection and gives the client to HuaweiPushProvider. A successful connection
 * triggers the provider's initialize. A suspended connection is reopened while the activity is
 * still alive. A failed connection that the user can resolve starts Huawei's resolution flow with
 * request code 1000, and onActivityResult handles the result by reconnecting or logging. On other
 * devices no client is created and the callbacks are not registered.
 */
package com.zennoza.secondhand.pro.push;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zennoza.secondhand.pro.FocusApplication;
import com.zennoza.secondhand.pro.base.view.FocusBaseFragmentActivity;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.sohu.focus.live.kernal.log.Logger;
import com.sohu.focus.live.kernal.util.VersionUtils;
import com.sohu.focus.live.push.huawei.HuaweiConfig;
import com.sohu.focus.live.push.huawei.HuaweiPushProvider;

import java.util.Locale;

public class HWConnectActivity extends FocusBaseFragmentActivity implements
        HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener  {
    /**
     * Stays null on non-Huawei devices, which is why onConnectionSuspended checks it.
     */
    private HuaweiApiClient client;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lowercasing with Locale.ENGLISH keeps the match from depending on the device's default
        // locale, whose case rules can change letters such as "i".
        String manufacturer = Build.MANUFACTURER.toLowerCase(Locale.ENGLISH);
        if (manufacturer.contains("huawei")){
            // 创建华为Push Client对象。
            client = new HuaweiApiClient.Builder(getApplicationContext())
                    .addApi(HuaweiPush.PUSH_API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            // 建立与华为移动服务的连接。
            client.connect();
            // The provider receives the client as soon as connect() has been called, before the
            // connection has finished.
            HuaweiPushProvider.getInstance(FocusApplication.getInstance()).setApiClient(client);
        }
    }

    @Override
    public void onConnected(){
        Logger.getInstance().log(HuaweiConfig.pushChannel, "HuaweiApiClient 连接成功");
        // The provider is initialized only from this callback, that is, only after a successful
        // connection.
        HuaweiPushProvider.getInstance(FocusApplication.getInstance()).initialize(FocusApplication.getInstance());
    }

    // 连接断开的回调函数，页面未销毁时重新连接。
    @Override
    public void onConnectionSuspended(int cause) {
        if (client == null){
            Logger.getInstance().log(HuaweiConfig.pushChannel, "client is null");
            return;
        } else {
            // Activity.isDestroyed exists only on newer API levels. When it is usable,
            // reconnecting needs the activity to be neither destroyed nor finishing; otherwise
            // only finishing is checked.
            if (VersionUtils.supportsIsDestroyed()) {
                if (!isDestroyed()&& !isFinishing()) {
                    client.connect();
                }
            } else {
                if (!isFinishing()) {
                    client.connect();
                }
            }
            // The disconnect is logged whether or not a reconnect was started.
            Logger.getInstance().log(HuaweiConfig.pushChannel, "HuaweiApiClient 连接断开");
        }
    }

    // 当调用connect接口之后，如果连接过程中发生了错误，会被调用到此接口中，
    // 开发者需要在此接口的实现中处理错误。
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Logger.getInstance().log(HuaweiConfig.pushChannel, "HuaweiApiClient"+
                "连接失败，错误码：" + connectionResult.getErrorCode());
        // Errors the user cannot resolve are only logged.
        if (HuaweiApiAvailability.getInstance().isUserResolvableError(
                connectionResult.getErrorCode())){
            // 当错误原因为用户可以解决时，调用此函数弹出提示，引导用户修复错误。
            HuaweiApiAvailability.getInstance().resolveError(
                    HWConnectActivity.this,
                    connectionResult.getErrorCode(),
                    1000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code passed to resolveError above.
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK){
                // A missing result extra reads as 0 and is treated as resolved.
                int returnCode = data.getIntExtra(
                        "intent.extra.RESULT",0);
                if (returnCode == 0){
                    Logger.getInstance().log(HuaweiConfig.pushChannel, "错误成功解决");
                    // 当错误被解决之后，判断Push API是否连接。
                    if (client.isConnecting() || client.isConnected()) {
                        // 如果已经处于连接或已连接状态，则不执行操作。
                    } else {
                        // 如果未连接，则执行连接操作。
                        client.connect();
                    }
                } else if (returnCode == 13) {
                    Logger.getInstance().log(HuaweiConfig.pushChannel, "解决错误过程被用户取消");
                } else if (returnCode == 8) {
                    Logger.getInstance().log(HuaweiConfig.pushChannel, "发生内部错误，重试可以解决");
                    // 重试连接。
                    client.connect();
                } else {
                    Logger.getInstance().log(HuaweiConfig.pushChannel, "未知返回码");
                }
            } else {
                Logger.getInstance().log(HuaweiConfig.pushChannel, "调用解决方案发生错误");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callbacks stops the client from reaching this activity after it is
        // destroyed; the client itself stays with HuaweiPushProvider.
        if (client != null){
            client.setConnectionCallbacks(null);
            client.setConnectionFailedListener(null);
        }
    }
}
