// Stand-in for the Umeng share SDK's PlatformConfig: takes each platform's app keys; the stand-in
// contacts no platform, so it needs none of them.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String secret) {
    }

    public static void setSinaWeibo(String key, String secret, String redirectUrl) {
    }

    public static void setQQZone(String appId, String secret) {
    }
}
