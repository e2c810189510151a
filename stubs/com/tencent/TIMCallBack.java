// Stand-in for the old Tencent IM SDK (not served): result callback without a value.
package com.tencent;

public interface TIMCallBack {
    void onSuccess();

    void onError(int code, String desc);
}
