package com.sohu.focus.live.push.xiaomi;

public class PushConfig {

    public static String appId = "";
    public static String appKey = "";

    /**
     * Set by MiPushManager from xiaomi.properties for the current environment.
     */
    public static long bizId;

}
