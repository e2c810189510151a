/*
 * Sets up the IM SDK at startup. Logging is configured first: debug level, files under the disk
 * cache "im" folder, and forwarding to Logger when LogConfig.debug is set. Then crash reporting is
 * disabled, a connection listener that only logs is added, and the SDK and IMLoginManager's login
 * helper are initialized. Local storage is disabled and default group settings are applied. A user
 * status listener turns forced-offline and sig-expired events into a logged-out status and an
 * RxBus event.
 */
package com.sohu.focus.live.im.session;

import android.content.Context;

import com.sohu.focus.live.im.IMEventTag;
import com.sohu.focus.live.kernal.bus.RxBus;
import com.sohu.focus.live.kernal.bus.RxEvent;
import com.sohu.focus.live.kernal.log.LogConfig;
import com.sohu.focus.live.kernal.log.Logger;
import com.sohu.focus.live.kernal.util.StorageUtils;
import com.tencent.TIMConnListener;
import com.tencent.TIMGroupSettings;
import com.tencent.TIMLogLevel;
import com.tencent.TIMLogListener;
import com.tencent.TIMManager;
import com.tencent.TIMUserStatusListener;

import java.io.File;

public class ImSdkInitializer {
    public static void init(Context context) {
        setupSdk(context);
    }

    private static void setupSdk(Context context) {
        TIMManager.getInstance().setLogLevel(TIMLogLevel.DEBUG);
        TIMManager.getInstance().initLogSettings(LogConfig.debug, new File(StorageUtils.getDiskCacheDir(), "im").getAbsolutePath());
        // Without debug, SDK log lines still go to files but are not copied to Logger.
        if (LogConfig.debug) {
            TIMManager.getInstance().setLogListener(new TIMLogListener() {
                @Override
                public void log(int level, String msg, String extra) {
                    Logger.getInstance().debug("lib_im", "level: " + level + " | msg: " + msg + " | extra: " + extra);
                }
            });
        }
        Logger.getInstance().info("lib_im", "init im sdk, version : " + TIMManager.getInstance().getVersion());

        TIMManager.getInstance().disableCrashReport();

        TIMManager.getInstance().setConnectionListener(new TIMConnListener() {
            @Override
            public void onConnected() {
                Logger.getInstance().info("lib_im", "im connected");
            }

            @Override
            public void onDisconnected(int code, String desc) {
                Logger.getInstance().info("lib_im", "im disconnected  code : " + code + " desc : " + desc);
            }

            @Override
            public void onWifiNeedAuth(String name) {
                Logger.getInstance().info("lib_im", "im WifiNeedAuth : " + name);
            }
        });

        // The login helper is built right after SDK init, so a later login finds tlsLoginHelper
        // already set.
        TIMManager.getInstance().init(context);
        IMLoginManager.getInstance().initLoginHelper(context);
        TIMManager.getInstance().disableStorage();
        TIMManager.getInstance().initGroupSettings(new TIMGroupSettings());

        // Being kicked out and an expired sig both mark the status as logged out and post the
        // matching IMEventTag event. Stored credentials stay, so a new login is needed.
        TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                Logger.getInstance().info("lib_im", "im user has been kicked out ");

                IMLoginManager.getInstance().markLoggedOut();
                postEvent(IMEventTag.FORCE_OFFLINE);
            }

            @Override
            public void onUserSigExpired() {
                Logger.getInstance().info("lib_im", "user sig has expired");

                IMLoginManager.getInstance().markLoggedOut();
                postEvent(IMEventTag.SIG_EXPIRED);
            }
        });
    }

    /**
     * Wraps the tag in an RxEvent on the shared RxBus; subscribers tell the events apart by tag.
     */
    private static void postEvent(String tag) {
        RxEvent event = new RxEvent();
        event.setTag(tag);
        RxBus.getInstance().post(event);
    }
}
