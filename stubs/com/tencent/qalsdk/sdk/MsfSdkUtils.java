// Stand-in for the Tencent QAL SDK (not served): the stand-in IM runs in the app's one process.
package com.tencent.qalsdk.sdk;

import android.content.Context;

public class MsfSdkUtils {
    public static boolean isMainProcess(Context context) {
        return true;
    }
}
