// Stand-in for the old Tencent IM SDK (not served): an offline push notification.
package com.tencent;

public class TIMOfflinePushNotification {
    private String conversationId;
    private String title;
    private String content;
    private TIMConversationType conversationType = TIMConversationType.C2C;

    public String getConversationId() {
        return conversationId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public TIMConversationType getConversationType() {
        return conversationType;
    }
}
