// Stand-in for the old Tencent IM SDK (not served): vendor push token handed to the IM server.
package com.tencent;

public class TIMOfflinePushToken {
    public void setToken(String token) {
    }

    public void setBussid(long bussid) {
    }
}
