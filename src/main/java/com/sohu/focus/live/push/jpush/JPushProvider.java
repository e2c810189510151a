/*
 * Singleton JPush back-end. initialize sets JPush debug mode from LogConfig.debugEnabled and then
 * initializes the SDK. clearNotifications cancels all of the app's notifications through
 * NotificationManager.
 */
package com.sohu.focus.live.push.jpush;

import android.app.NotificationManager;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.sohu.focus.live.kernal.KernelApplication;
import com.sohu.focus.live.kernal.log.LogConfig;
import com.sohu.focus.live.push.PushProvider;

public class JPushProvider implements PushProvider {

    private static JPushProvider instance = null;

    private JPushProvider() {

    }

    /**
     * Lazy and not synchronized. PushService.initJPush reaches it whatever the device brand.
     */
    public static JPushProvider getInstance() {
        if (instance == null) {
            instance = new JPushProvider();
        }
        return instance;
    }

    @Override
    public void initialize(Context context) {
        JPushInterface.setDebugMode(LogConfig.debugEnabled);
        JPushInterface.init(context);
    }

    @Override
    public void clearNotifications() {
        NotificationManager notificationManager = (NotificationManager) KernelApplication.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }
}
