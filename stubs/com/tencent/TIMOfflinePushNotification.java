// Stand-in for the old Tencent IM SDK (not served): an offline push notification.
package com.tencent;

public class TIMOfflinePushNotification {
    private String conversationId;
    private String title;
    private String content;
    private TIMConversationType conversationType;

    TIMOfflinePushNotification(TIMMessage message) {
        conversationId = message.getConversation().getPeer();
        conversationType = message.getConversation().getType();
        title = message.getSender();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < message.getElementCount(); i++) {
            if (message.getElement(i) instanceof TIMTextElem) {
                text.append(((TIMTextElem) message.getElement(i)).getText());
            }
        }
        content = text.toString();
    }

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
