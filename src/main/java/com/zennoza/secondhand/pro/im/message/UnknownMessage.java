/*
 * Represents any message the parser classifies as 0, with or without its DTO. It returns empty
 * summary and content and draws nothing, so code handling lists of messages can treat it like
 * every other message.
 */
package com.zennoza.secondhand.pro.im.message;

import android.content.Context;

import com.zennoza.secondhand.pro.im.adapter.holder.view.ChatItemView;
import com.zennoza.secondhand.pro.im.model.DTO.MessageDTO;
import com.zennoza.secondhand.pro.im.model.base.Message;

/**
 * A message of a type this app does not know; lists leave it out.
 */
public class UnknownMessage extends Message<ChatItemView> {

    public UnknownMessage() {
        super(null);
    }

    public UnknownMessage(MessageDTO messageDTO) {
        super(messageDTO);
    }

    @Override
    public String getSummary() {
        return "";
    }

    @Override
    public String getContent(Context context) {
        return "";
    }

    @Override
    public void showMessage(ChatItemView view, Context context) {
    }
}
