/*
 * Receives Huawei push callbacks and logs each one. On a new token it stores the token, gives it
 * to HuaweiPushProvider and registers it with the TIM SDK as an offline push token tagged with
 * HuaweiConfig.bizId. Pass-through messages are decoded as UTF-8 and logged. A notification click
 * or button event cancels the shown notification by its id, and push connection state changes are
 * logged.
 */
package com.zennoza.secondhand.pro.push.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.zennoza.secondhand.pro.FocusApplication;
import com.huawei.hms.support.api.push.PushReceiver;
import com.sohu.focus.live.kernal.log.Logger;
import com.sohu.focus.live.push.huawei.HuaweiConfig;
import com.sohu.focus.live.push.huawei.HuaweiPushProvider;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushToken;

public class HWPushReceiver extends PushReceiver {

    private final String logTag = HuaweiConfig.pushChannel;
    private String token = "";
    private long bussId = HuaweiConfig.bizId;
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        // belongId is read only to build the log line below.
        String belongId = extras.getString("belongId");
        String content = "获取token和belongId成功，token = " + token + ",belongId = " + belongId;
        this.token = token;
        //华为推送厂商通道
        HuaweiPushProvider.getInstance(FocusApplication.getInstance()).setPushToken(this.token);
        Logger.getInstance().debug(logTag,content);
        //将token交给TIM SDK用于离线推送
        TIMOfflinePushToken param  = new TIMOfflinePushToken();
        param.setToken(token);
        // bussId is HuaweiConfig.bizId and is sent to TIM together with the Huawei token.
        param.setBussid(bussId);
        TIMManager.getInstance().setOfflinePushToken(param);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            // A decoding failure is caught below and only printed, so the callback still returns
            // false.
            String content = new String(msg, "UTF-8");
            content = "收到一条Push消息： " + content;
            Log.i(logTag,content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            int notifyId = extras.getInt("pushNotifyId", 0);
            Log.i(logTag,"收到通知栏消息点击事件,notifyId:" + notifyId);
            // getInt falls back to 0 when pushNotifyId is absent, so a missing id skips the
            // cancel.
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
        }
        // This runs for every event type, not only clicks; an absent pushMsg is logged as the text
        // null.
        String message = extras.getString("pushMsg");
        Log.i(logTag,"收到通知附加消息： " + message);
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        Logger.getInstance().info(logTag,"Push连接状态为:" + pushState);
    }

}
