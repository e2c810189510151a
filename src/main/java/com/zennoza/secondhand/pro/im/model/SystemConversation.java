/*
 * Represents one of the app's system channels in the list. It takes its unread count from IM and
 * maps the channel number to a conversation type. Opening it starts SystemChatActivity, passing
 * peer, channel and type, instead of the chat screen.
 */
package com.zennoza.secondhand.pro.im.model;

import android.content.Context;
import android.content.Intent;

import com.zennoza.secondhand.pro.im.view.SystemChatActivity;
import com.tencent.TIMConversation;

/**
 * A system channel (peer "2" system messages, "3" live room comments, "4" interactions).
 */
public class SystemConversation extends NormalConversation {
    private int sysType;

    public SystemConversation(TIMConversation conversation, int sysType) {
        super(conversation);
        this.sysType = sysType;
        this.unreadCount = (int) conversation.getUnreadMessageNum();
        // 3 maps to LIVING_ROOM, 4 to INTERACT, and any other number, such as 2, to SYSTEM.
        this.type = sysType == 3 ? ConversationType.LIVING_ROOM : sysType == 4 ? ConversationType.INTERACT : ConversationType.SYSTEM;
    }

    @Override
    public void navToDetail(Context context) {
        Intent intent = new Intent(context, SystemChatActivity.class);
        intent.putExtra("conversationPeer", getPeer());
        intent.putExtra("sys_type", sysType);
        intent.putExtra("type", getType());
        context.startActivity(intent);
    }
}
