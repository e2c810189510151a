/*
 * Sends caught exceptions to the Bugly crash service; reportWithScene first sets the given int as
 * the user scene tag so the report carries it.
 */
package com.zennoza.secondhand.pro.crash;

import com.zennoza.secondhand.pro.FocusApplication;
import com.tencent.bugly.crashreport.CrashReport;

public class CrashReporter {

    public static void reportWithScene(int scene, Throwable throwable) {
        CrashReport.setUserSceneTag(FocusApplication.getInstance(), scene);
        CrashReport.postCatchedException(throwable);
    }

    public static void reportException(Throwable throwable) {
        CrashReport.postCatchedException(throwable);
    }
}
