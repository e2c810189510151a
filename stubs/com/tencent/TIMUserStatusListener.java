// Stand-in for the old Tencent IM SDK (not served): account kicked out or signature expired.
package com.tencent;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
