// Stand-in for the old Tencent IM SDK (not served): result callback with a value.
package com.tencent;

public interface TIMValueCallBack<T> {
    void onSuccess(T t);

    void onError(int code, String desc);
}
