/*
 * Decides whether the calling process is the app's main one, taken as the process whose name
 * equals the package name. It looks for the current pid in the running-process list and, when the
 * system returns no list, in the running-services list, where it matches on the service's package
 * instead of a process name. False is returned when nothing matches or both lists are unavailable.
 */
package com.sohu.focus.live.kernal.util;

import android.app.ActivityManager;
import android.content.Context;

import com.sohu.focus.live.kernal.log.Logger;

import java.util.List;

public class ProcessUtils {
    /**
     * 判定当前进程是否是应用的主进程
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String app = context.getPackageName();
        int pid = android.os.Process.myPid();
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        if (procInfos != null) {
            for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
                if (procInfo.pid == pid && app.equals(procInfo.processName)) {
                    return true;
                }
            }
        } else {
            Logger.getInstance().info("android_sys_util", "isMainProcess get getRunningAppProcesses null");
            // fall back to the running services when the process list is unavailable
            List<ActivityManager.RunningServiceInfo> servicesList = am.getRunningServices(Integer.MAX_VALUE);
            if (servicesList != null) {
                for (ActivityManager.RunningServiceInfo servInfo : servicesList) {
                    if (servInfo.pid == pid && app.equals(servInfo.service.getPackageName())) {
                        return true;
                    }
                }
            } else {
                Logger.getInstance().info("android_sys_util", "isMainProcess get getRunningServices null");
            }
        }

        return false;
    }
}
