/*
 * Keeps the push registration id in static state and sends it to the server together with the
 * Android device type. setRegistrationId must run first: while StringUtils.isEmpty holds for the
 * id, register only logs and returns. The request's outcome is only logged.
 */
package com.zennoza.secondhand.pro.push.helper;

import android.content.Context;

import com.zennoza.secondhand.pro.chat.ChatRequests;
import com.zennoza.secondhand.pro.push.BindPushResult;
import com.zennoza.secondhand.pro.push.SessionRequest;
import com.sohu.focus.live.kernal.http.callback.HttpCallback;
import com.sohu.focus.live.kernal.log.Logger;
import com.sohu.focus.live.kernal.util.StringUtils;

/**
 * Binds this device's JPush registration id to the server, so that the server can push to it.
 */
public class PushHelper {

    // deviceType of bindDevice for an Android device
    private static final int DEVICE_TYPE_ANDROID = 1;
    private static String registrationId;

    public static void setRegistrationId(String id) {
        registrationId = id;
    }

    public static void register(Context context) {
        if (StringUtils.isEmpty(registrationId)) {
            Logger.getInstance().debug("JPush", "no registration id to bind yet");
            return;
        }
        // Nothing is retried on failure or error, so a failed bind stays unbound until register is
        // called again.
        ChatRequests.getChatApi().request(new SessionRequest(registrationId, DEVICE_TYPE_ANDROID),
                new HttpCallback<BindPushResult>() {
                    @Override
                    public void onSuccess(BindPushResult data, String msg) {
                        // Reads the static field when the callback runs, so an id set in the
                        // meantime is logged with its newer value.
                        Logger.getInstance().debug("JPush", "device bound: " + registrationId);
                    }

                    @Override
                    public void onFailure(BindPushResult data, String msg) {
                        Logger.getInstance().error("JPush", "bind device failed: " + msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.getInstance().error("JPush", "bind device failed: " + e);
                    }
                });
    }
}
