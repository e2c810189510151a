// Stand-in for the Huawei HMS HuaweiApiAvailability. The stand-in client never fails to connect, so no
// error is one the user can resolve.
package com.huawei.hms.api;

import android.app.Activity;

public class HuaweiApiAvailability {

    private static final HuaweiApiAvailability instance = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return instance;
    }

    public boolean isUserResolvableError(int errorCode) {
        // Always false, whereas the SDK answers true for errors the user can fix.
        return false;
    }

    public void resolveError(Activity activity, int errorCode, int requestCode) {
    }
}
