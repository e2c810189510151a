/*
 * Reports whether the device runs API level 17 (Android 4.2) or later.
 */
package com.sohu.focus.live.kernal.util;

import android.os.Build;

public class ApiLevelUtils {

    public static boolean isJellyBeanMr1OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }
}
