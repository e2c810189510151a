// Stand-in's own entry (no counterpart in the Tencent IM SDK): plays the IM server's side, so
// that receiving can be run in process.
package com.tencent;

public class IMServerStandIn {
    /**
     * Delivers a message from peer, as the server would: stored in the conversation (unless it is
     * an online message such as typing), counted unread, and handed to the message listeners on
     * the main thread; a stored one also to the offline push listener while the app is in the background.
     */
    public static TIMMessage deliver(TIMConversationType type, String peer, boolean online, TIMElem... elems) {
        TIMMessage msg = new TIMMessage();
        for (TIMElem elem : elems) {
            msg.addElement(elem);
        }
        TIMConversation conversation = TIMManager.getInstance().getConversation(type, peer);
        msg.attach(conversation, peer, false);
        msg.setStatus(TIMMessageStatus.SendSucc);
        if (!online) {
            conversation.add(msg);
        }
        TIMManager.getInstance().receive(msg);
        if (!online) {
            TIMManager.getInstance().notifyOffline(msg);
        }
        return msg;
    }

    /**
     * Ends the logged-in session from the server side: kicked out, or the signature expired.
     */
    public static void endSession(boolean sigExpired) {
        TIMManager.getInstance().endSession(sigExpired);
    }
}
