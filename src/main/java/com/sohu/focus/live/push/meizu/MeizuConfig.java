/*
 * Static Meizu push settings, replaced from the properties file by MeizuPushProvider's
 * constructor.
 */
package com.sohu.focus.live.push.meizu;

public class MeizuConfig {

    public static String appId = "YOUR_MEIZU_APP_ID";
    public static String appKey = "YOUR_MEIZU_APP_KEY";

    public static long bizId = 3601;

}
