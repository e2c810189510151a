package com.zennoza.secondhand.pro.im.model;

import android.content.Context;

import com.zennoza.secondhand.pro.im.model.DTO.ConversationDTO;
import com.zennoza.secondhand.pro.im.model.base.Conversation;
import com.zennoza.secondhand.pro.im.view.IMChatActivity;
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
    }
}
