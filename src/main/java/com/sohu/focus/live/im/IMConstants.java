/*
 * Shared IM constants: the SDK version, read once when the class loads, and two status tags.
 */
package com.sohu.focus.live.im;

import tencent.tls.platform.TLSAccountHelper;

public final class IMConstants {
    // 获取 SDK 版本号
    public static String sdkVersion = TLSAccountHelper.getInstance().getSDKVersion();

    public static String forceOffline = "force_offline";
    public static String sigExpired = "sig_expired";
}
