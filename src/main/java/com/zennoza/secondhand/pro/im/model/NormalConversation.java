/*
 * Adapts a one-to-one chat, built from a server DTO or an IM conversation, to the conversation
 * list. Its summary is the last message's display text and its unread count is the stored field.
 * Opening it starts IMChatActivity with the peer. Reading all messages clears the count locally,
 * marks the IM conversation read and tells the server.
 */
package com.zennoza.secondhand.pro.im.model;

import android.content.Context;

import com.zennoza.secondhand.pro.chat.ChatRequests;
import com.zennoza.secondhand.pro.im.model.DTO.ConversationDTO;
import com.zennoza.secondhand.pro.im.model.base.Conversation;
import com.zennoza.secondhand.pro.im.request.ContactRequest;
import com.zennoza.secondhand.pro.im.view.IMChatActivity;
import com.sohu.focus.live.kernal.http.callback.HttpCallback;
import com.tencent.TIMConversation;

/**
 * A one-to-one conversation of the list.
 */
public class NormalConversation extends Conversation {

    public NormalConversation(ConversationDTO dto) {
        super(dto);
    }

    public NormalConversation(TIMConversation conversation) {
        super(conversation);
    }

    @Override
    public String getLastMessageSummary() {
        return getLastMessageForShow();
    }

    @Override
    public long getUnreadNum() {
        return unreadCount;
    }

    @Override
    public void navToDetail(Context context) {
        IMChatActivity.start(context, new IMChatParams.Builder().peer(getPeer()).build());
    }

    @Override
    public void readAllMessage() {
        getTIMConversation().markRead();
        unreadCount = 0;
        // The list's unread numbers come from the server, so it is told as well.
        ContactRequest request = new ContactRequest();
        request.setUserId(getPeer());
        request.setReadAll(true);
        // Only onError is overridden, and it does nothing. A failed call leaves the server's count
        // unchanged while the local count is already zero.
        ChatRequests.getChatApi().request(request, new HttpCallback() {
            @Override
            public void onError(Throwable throwable) {
            }
        });
    }
}
