/*
 * Receives Xiaomi push callbacks and keeps the latest reported values in instance fields. A
 * command result updates the registration id, alias, account, topic or accept-time window, but
 * only when its result code is 0. A successful register result also sends the registration id to
 * the TIM SDK as an offline push token with PushConfig.bizId. A notification click reads a
 * conversation peer from the ext extra and opens the IM chat with that peer, or opens the splash
 * route when no peer is found.
 */
package com.zennoza.secondhand.pro.push.receiver;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennoza.secondhand.pro.FocusApplication;
import com.zennoza.secondhand.pro.im.model.IMChatParams;
import com.zennoza.secondhand.pro.im.view.IMChatActivity;
import com.sohu.focus.live.kernal.log.Logger;
import com.sohu.focus.live.kernal.util.StringUtils;
import com.sohu.focus.live.push.xiaomi.MiPushManager;
import com.sohu.focus.live.push.xiaomi.PushConfig;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushToken;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MIPushReceiver extends PushMessageReceiver {

    /**
     * These fields hold the last values reported to this receiver instance by the callbacks below.
     */
    private String account;
    private String alias;
    private String topic;
    private String acceptStart;
    private String acceptEnd;
    private String registrationId;
    private long bussId = PushConfig.bizId;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        Logger.getInstance().verbose("mi_push", "onReceivePassThroughMessage is called. " +  miPushMessage.toString());
        // The topic takes precedence: the alias is recorded only when the message carries no
        // topic.
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            topic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            alias = miPushMessage.getAlias();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        Logger.getInstance().verbose("mi_push", "onNotificationMessageClicked is called. " +  miPushMessage.toString());
        Log.i("zq","notifyId : " + miPushMessage.getNotifyId());
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            topic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            alias = miPushMessage.getAlias();
        }
        // The click payload carries "ext" as JSON text whose top level is an object holding
        // "conversationPeer". Without "ext" the peer stays empty.
        String msg = miPushMessage.getExtra().get("ext");
        // A null ext becomes empty text, so nextValue throws JSONException and the catch leaves
        // peer empty.
        JSONTokener jsonParser = new JSONTokener(msg != null ? msg : "");
        String peer = "";
        try {
            JSONObject object = (JSONObject) jsonParser.nextValue();
            // getString throws JSONException when conversationPeer is missing, which also leaves
            // peer empty.
            peer = object.getString("conversationPeer");
        } catch (JSONException e) {
            Logger.getInstance().error("mi_push", "json parse err : " + e.getMessage() + " \nmsg : " + msg);
        }
        // For example, ext {"conversationPeer":"p1"} opens the chat with peer p1, while ext {}
        // falls back to the splash route. Both paths navigate from the application instance.
        if (StringUtils.isEmpty(peer)){
            ARouter.getInstance().build("/main/splash").navigation(FocusApplication.getInstance());
        }else {
            IMChatParams params = new IMChatParams.Builder()
                    .peer(peer)
                    .build();
            IMChatActivity.start(FocusApplication.getInstance(), params);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        Logger.getInstance().verbose("mi_push", "onNotificationMessageArrived is called. " +  miPushMessage.toString());
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {

        Logger.getInstance().verbose("mi_push", "onCommandResult is called. " +  message.toString());

        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The first and second command arguments, or null when the list is absent or too short.
        // For example, accept-time with arguments [a, b] sets acceptStart to a and acceptEnd to b.
        String commandMessage = arguments != null && arguments.size() > 0 ? arguments.get(0) : null;
        String subCommandMessage = arguments != null && arguments.size() > 1 ? arguments.get(1) : null;
        if ("register".equals(command)) {
            // Every branch changes its field only on result code 0, so any other code keeps the
            // previous value.
            if (message.getResultCode() == 0L) {
                registrationId = commandMessage;
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                alias = commandMessage;
            }

        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                // Unset results also store the first argument, so the field holds the last name
                // affected rather than whether one is currently set.
                alias = commandMessage;
            }

        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                account = commandMessage;
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                account = commandMessage;
            }

        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                topic = commandMessage;
            }

        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                topic = commandMessage;
            }

        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                acceptStart = commandMessage;
                acceptEnd = subCommandMessage;
            }

        } else {
            message.getReason();
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {

        Logger.getInstance().verbose("mi_push", "onReceiveRegisterResult is called. " +  message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String commandMessage = arguments != null && arguments.size() > 0 ? arguments.get(0) : null;
        // Only the register command is handled here. On result code 0 the id is stored and passed
        // to TIM, and any other code changes nothing.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                registrationId = commandMessage;
                //register success
                MiPushManager.getInstance(FocusApplication.getInstance());
                //将token交给TIM SDK用于离线推送
                TIMOfflinePushToken param  = new TIMOfflinePushToken();
                // The TIM token is the registration id just stored, with PushConfig.bizId as its
                // business id.
                param.setToken(registrationId);
                param.setBussid(PushConfig.bizId);
                TIMManager.getInstance().setOfflinePushToken(param);
            }

        }

    }

}
