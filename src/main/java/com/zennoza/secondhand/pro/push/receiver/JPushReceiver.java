/*
 * Handles JPush broadcast intents: each intent is logged with its extras rendered by formatExtras,
 * then dispatched on its action string. A registration intent passes the registration id to
 * PushHelper. An opened-notification intent parses the EXTRA JSON into a PushContent with Jackson
 * and, for type 1, opens the web view route with the pushed URL through ARouter. Other known
 * actions are only logged, and an unknown action produces an unhandled debug line.
 */
package com.zennoza.secondhand.pro.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zennoza.secondhand.pro.push.PushContent;
import com.zennoza.secondhand.pro.push.helper.PushHelper;
import com.zennoza.secondhand.pro.webview.WebViewParams;
import com.sohu.focus.live.kernal.log.Logger;

import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {

    // 格式化 message 的打印格式
    private static String formatExtras(Bundle bundle) {
        // Appends one line per key and picks the getter by key: the notification id is read as an
        // int, the connection flag as a boolean, and any other key as a string. EXTRA is expanded
        // into one line per top-level JSON member, so EXTRA {"type":1,"url":"u"} yields lines
        // ending in value: [type - 1] and value: [url - u].
        StringBuilder stringBuilder = new StringBuilder();
        for (String key : bundle.keySet()) {
            //基础类型
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {//通知栏消息id
                stringBuilder.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")){
                stringBuilder.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or missing EXTRA adds no line, and continue moves on to the next key.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i("JPush", "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it =  json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        stringBuilder.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // For malformed EXTRA JSON only this error is logged; lines already appended
                    // for other keys stay in the result.
                    Log.e("JPush", "Get message extra JSON error!");
                }
            } else {
                stringBuilder.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // formatExtras runs before any action check and reads bundle directly, as the branches
        // below do, so the intent is expected to carry extras.
        Logger.getInstance().debug("JPush", "[JPushReceiver] onReceive - " + intent.getAction() + ", extras: " + formatExtras(bundle));

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Logger.getInstance().debug("JPush", "[JPushReceiver] 接收Registration Id : " + regId);
            PushHelper.setRegistrationId(regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Logger.getInstance().debug("JPush", "[JPushReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Logger.getInstance().debug("JPush", "[JPushReceiver] 接收到推送下来的通知");

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Logger.getInstance().debug("JPush", "[JPushReceiver] 用户点击打开了通知");
            handleOpened(context,bundle);

        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Logger.getInstance().debug("JPush", "[JPushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // The flag is read from the intent itself and defaults to false when it is absent.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w("JPush", "[JPushReceiver]" + intent.getAction() +" connected state change to "+connected);
        } else {
            Logger.getInstance().debug("JPush", "[JPushReceiver] Unhandled intent - " + intent.getAction());
        }
    }
    private void handleOpened(Context context, Bundle bundle) {
        String notificationContent = bundle.getString("cn.jpush.android.EXTRA");
        // When parsing fails with an IOException, pushContent is null and no page opens, but the
        // raw extra is still logged at the end.
        PushContent pushContent = parsePushContent(notificationContent);
        if (pushContent != null){
            // Only type 1 is routed: it opens /main/web_view with a WebViewParams built from the
            // pushed url under the key web_params. Other types are only logged.
            if (pushContent.getType() == 1){
                WebViewParams.Builder builder = new WebViewParams.Builder()
                        .url(pushContent.getUrl());
                ARouter.getInstance().build("/main/web_view")
                        .withSerializable("web_params", builder.build())
                        .navigation(context);
            }
        }
        Logger.getDefault().debug("JPush", "[JPushReceiver] EXTRA_EXTRA: " + notificationContent);
    }

    /**
     * Maps the whole EXTRA string onto PushContent with a new ObjectMapper on each call. An
     * IOException during mapping is printed and null is returned.
     */
    public PushContent parsePushContent(String extra) {
        PushContent content = null;
        ObjectMapper mapper = new ObjectMapper();
        try {
            content = mapper.readValue(extra, PushContent.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }
}
