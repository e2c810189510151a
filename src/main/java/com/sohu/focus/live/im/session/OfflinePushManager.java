/*
 * Fetches the current offline push settings from the SDK, turns push on with no reminder sounds
 * for one-to-one and group messages, and sends them back. The work is asynchronous, and
 * IMLoginManager calls it after a successful login.
 */
package com.sohu.focus.live.im.session;

import com.sohu.focus.live.kernal.log.Logger;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushSettings;
import com.tencent.TIMValueCallBack;

public class OfflinePushManager {

    private static OfflinePushManager instance = null;

    public static OfflinePushManager getInstance() {
        if (instance == null) {
            instance = new OfflinePushManager();
        }

        return instance;
    }


    private OfflinePushManager() {
    }

    /**
     * Null until the first successful fetch; then holds the last settings object that was applied.
     */
    TIMOfflinePushSettings settings;

    public void configureOfflinePush() {
        TIMManager.getInstance().getOfflinePushSettings(new TIMValueCallBack() {
            @Override
            public void onSuccess(Object o) {
                applySettings((TIMOfflinePushSettings) o);
            }

            @Override
            public void onError(int code, String desc) {
                // On failure nothing is changed, and the push settings stay as the SDK had them.
                Logger.getInstance().error("lib_im", "get offline push setting error " + desc);
            }

            public void applySettings(TIMOfflinePushSettings settings) {
                OfflinePushManager.this.settings = settings;
                OfflinePushManager.this.settings.setEnabled(true);
                // Null sound for both one-to-one and group reminders.
                OfflinePushManager.this.settings.setC2cMsgRemindSound(null);

                OfflinePushManager.this.settings.setGroupMsgRemindSound(null);
                TIMManager.getInstance().configOfflinePushSettings(OfflinePushManager.this.settings);
            }
        });


    }
}
