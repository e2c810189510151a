// Stand-in for the old Tencent IM SDK (not served): told of offline push notifications.
package com.tencent;

public interface TIMOfflinePushListener {
    void handleNotification(TIMOfflinePushNotification notification);
}
