// Stand-in for the old Tencent IM SDK (not served): one conversation with its stored messages,
// unread count and draft. Sends answer on the main thread; online messages are not stored.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();
    private TIMMessageDraft draft;
    private int unread;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getIdentifer() {
        String user = TIMManager.getInstance().getLoginUser();
        return user != null ? user : "";
    }

    public boolean hasDraft() {
        return draft != null;
    }

    public TIMMessageDraft getDraft() {
        return draft;
    }

    public synchronized long getUnreadMessageNum() {
        return unread;
    }

    public synchronized boolean setReadMessage() {
        unread = 0;
        return true;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        send(msg, cb, true);
    }

    public void sendOnlineMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        send(msg, cb, false);
    }

    private void send(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb, boolean store) {
        final String sender = TIMManager.getInstance().getLoginUser();
        msg.attach(this, sender, true);
        if (store) {
            add(msg);
        }
        TIMManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (sender == null) {
                    msg.setStatus(TIMMessageStatus.SendFail);
                    cb.onError(6014, "not logged in");
                } else {
                    msg.setStatus(TIMMessageStatus.SendSucc);
                    cb.onSuccess(msg);
                }
            }
        });
    }

    synchronized void add(TIMMessage msg) {
        messages.add(msg);
        if (!msg.isSelf()) {
            unread++;
        }
    }

    synchronized boolean remove(TIMMessage msg) {
        return messages.remove(msg);
    }

    synchronized void clear() {
        messages.clear();
        unread = 0;
    }
}
