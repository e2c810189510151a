// Stand-in for the old Tencent IM SDK (not served): a message with its elements, sender, send
// state and time (seconds).
package com.tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class TIMMessage {
    private static final AtomicLong ids = new AtomicLong();

    private final List<TIMElem> elems = new ArrayList<>();
    private final long uniqueId = ids.incrementAndGet();
    private TIMConversation conversation;
    private String sender;
    private boolean self = true;
    private TIMMessageStatus status = TIMMessageStatus.Sending;
    private long timestamp = System.currentTimeMillis() / 1000;

    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elems.size();
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public String getSender() {
        return sender;
    }

    public String getMsgId() {
        return String.valueOf(uniqueId);
    }

    public long getMsgUniqueId() {
        return uniqueId;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public boolean isSelf() {
        return self;
    }

    public TIMMessageStatus status() {
        return status;
    }

    public long timestamp() {
        return timestamp;
    }

    public boolean remove() {
        return conversation != null && conversation.remove(this);
    }

    /**
     * Ignored, whereas the SDK sends these settings with the message for its offline push.
     */
    public void setOfflinePushSettings(TIMMessageOfflinePushSettings settings) {
    }

    void attach(TIMConversation conversation, String sender, boolean self) {
        this.conversation = conversation;
        this.sender = sender;
        this.self = self;
        this.timestamp = System.currentTimeMillis() / 1000;
    }

    void setStatus(TIMMessageStatus status) {
        this.status = status;
    }
}
