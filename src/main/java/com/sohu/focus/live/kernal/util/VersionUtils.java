package com.sohu.focus.live.kernal.util;

import android.os.Build;

public class VersionUtils {

    /**
     * 6.0起需要运行时申请权限
     */
    public static boolean isRuntimePermissionSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Activity.isDestroyed()自4.2起可用
     */
    public static boolean supportsIsDestroyed() {
        return ApiLevelUtils.isJellyBeanMr1OrLater();
    }
}
