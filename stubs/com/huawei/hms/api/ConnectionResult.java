// Stand-in for the Huawei HMS ConnectionResult: why a connection failed (the stand-in client never fails).
package com.huawei.hms.api;

public class ConnectionResult {

    /**
     * Nothing sets this, so it is always 0, whereas the SDK's result carries the failure code.
     */
    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }
}
