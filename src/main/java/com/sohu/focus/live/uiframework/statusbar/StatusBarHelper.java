package com.sohu.focus.live.uiframework.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏工具
 */
public class StatusBarHelper {

    /**
     * Dark status bar icons on a light status bar. Returns the API level it was applied on, or -1
     * where the platform cannot do it (before Android 6.0).
     */
    public static int applyLightStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return -1;
        }
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return Build.VERSION.SDK_INT;
    }
}
