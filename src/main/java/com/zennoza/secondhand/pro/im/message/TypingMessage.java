/*
 * Carries short-lived notices between chat peers as an IM custom element. Its JSON map holds
 * "typing" mapped to an enum name. The Type constructor builds the outgoing message, and
 * getCustomType reads the name back on the receiving side. Summary and content are empty and
 * showMessage draws nothing.
 */
package com.zennoza.secondhand.pro.im.message;

import android.content.Context;

import com.zennoza.secondhand.pro.im.adapter.holder.view.ChatItemView;
import com.zennoza.secondhand.pro.im.model.MessageDataParser;
import com.zennoza.secondhand.pro.im.model.base.Message;
import com.sohu.focus.live.kernal.util.StringUtils;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;

import java.util.Collections;
import java.util.Map;

/**
 * An online-only notice such as "the peer is typing" (type 5); its data holds "typing", the
 * Type's name. It is never shown as a row.
 */
public class TypingMessage extends Message<ChatItemView> {

    public enum Type {
        TYPING
    }

    public TypingMessage(TIMMessage message) {
        super(null);
        this.message = message;
        this.type = 5;
    }

    public TypingMessage(Type type) {
        this(new TIMMessage());
        TIMCustomElem elem = new TIMCustomElem();
        // For TYPING the element data is the JSON of a one-entry map, {"typing":"TYPING"}, which
        // MessageDataParser.resolveData maps to type 5.
        elem.setData(StringUtils.toJson(Collections.singletonMap("typing", type.name())).getBytes());
        message.addElement(elem);
    }

    /**
     * Null when the notice names no known Type.
     */
    public Type getCustomType() {
        Map<String, String> data = MessageDataParser.getCustomData(message);
        for (Type type : Type.values()) {
            // A missing custom element, JSON that does not parse, or a name no Type has all let
            // the loop finish and return null.
            if (data != null && type.name().equals(data.get("typing"))) {
                return type;
            }
        }
        return null;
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
