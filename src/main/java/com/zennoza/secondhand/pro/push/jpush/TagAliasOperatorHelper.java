/*
 * Receives the results of JPush tag, tag-check, alias and mobile-number operations on one shared
 * instance. Each result is only written to the debug log; nothing is retried or stored.
 */
package com.zennoza.secondhand.pro.push.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;

import com.sohu.focus.live.kernal.log.Logger;

/**
 * Receives the results of JPush tag, alias and mobile-number operations.
 */
public class TagAliasOperatorHelper {

    /**
     * Created eagerly, so getInstance never returns null and needs no locking.
     */
    private static final TagAliasOperatorHelper instance = new TagAliasOperatorHelper();

    public static TagAliasOperatorHelper getInstance() {
        return instance;
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // The logged text comes from the message's own toString.
        Logger.getInstance().debug("JPush", "tag operator result: " + jPushMessage);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Logger.getInstance().debug("JPush", "check tag operator result: " + jPushMessage);
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        Logger.getInstance().debug("JPush", "alias operator result: " + jPushMessage);
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        Logger.getInstance().debug("JPush", "mobile number operator result: " + jPushMessage);
    }
}
