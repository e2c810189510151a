/*
 * Represents an image message. It reuses TextMessage's loading and display but reports type 2, and
 * it returns a fixed placeholder label as both summary and content, so the row shows that label
 * instead of any text.
 */
package com.zennoza.secondhand.pro.im.message;

import android.content.Context;

import com.zennoza.secondhand.pro.im.model.DTO.MessageDTO;
import com.tencent.TIMMessage;

/**
 * An image message (type 2), shown as a text row.
 */
public class ImageMessage extends TextMessage {

    public ImageMessage(TIMMessage message) {
        super(message);
        this.type = 2;
    }

    public ImageMessage(MessageDTO messageDTO) {
        super(messageDTO);
        this.type = 2;
    }

    @Override
    public String getSummary() {
        return "[图片]";
    }

    @Override
    public String getContent(Context context) {
        return getSummary();
    }
}
