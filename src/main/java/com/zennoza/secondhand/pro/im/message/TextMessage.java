/*
 * Models a plain text message that comes from an IM TIMMessage or an HTTP MessageDTO, or is built
 * locally from typed text for sending. When the message is HTTP-backed, content is read from the
 * DTO. Otherwise it is joined from the TIMMessage's text elements, and the summary is that same
 * string. showState is shared with the other message types: it draws the time line, IM send status
 * and note before each type draws its own body.
 */
package com.zennoza.secondhand.pro.im.message;

import android.content.Context;

import com.zennoza.secondhand.pro.im.adapter.holder.view.MessageItemView;
import com.zennoza.secondhand.pro.im.adapter.holder.view.TextItemView;
import com.zennoza.secondhand.pro.im.model.DTO.MessageDTO;
import com.zennoza.secondhand.pro.im.model.MessageDataParser;
import com.zennoza.secondhand.pro.im.model.base.Message;
import com.sohu.focus.live.kernal.util.DateFormatter;
import com.tencent.TIMElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import java.util.List;

/**
 * A text message (type 1).
 */
public class TextMessage extends Message<TextItemView> {

    public TextMessage(TIMMessage message) {
        super(null);
        this.message = message;
        this.type = 1;
    }

    public TextMessage(MessageDTO messageDTO) {
        super(messageDTO);
        this.type = 1;
    }

    /**
     * A new outgoing message holding the text.
     */
    public TextMessage(CharSequence text) {
        // Chaining to the TIMMessage constructor sets type 1 first, and the text element is
        // appended afterwards. text must be non-null, or toString throws.
        this(new TIMMessage());
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text.toString());
        message.addElement(elem);
    }

    public static CharSequence getString(List<TIMElem> elems, Context context) {
        StringBuilder text = new StringBuilder();
        // Non-text elements are skipped, so elements [text "a", image, text "b"] give "ab".
        // context is never read.
        for (TIMElem elem : elems) {
            if (elem instanceof TIMTextElem) {
                text.append(((TIMTextElem) elem).getText());
            }
        }
        return text;
    }

    @Override
    public String getSummary() {
        return getContent(null);
    }

    @Override
    public String getContent(Context context) {
        return isHttpData() ? getHttpContent() : MessageDataParser.getText(message);
    }

    @Override
    public void showMessage(TextItemView view, Context context) {
        showState(this, view, context);
        view.showMessage(isSelf() ? 2 : 1, getContent(context));
    }

    /**
     * The time line, the send status of an IM message and the note under it.
     */
    static void showState(Message msg, MessageItemView view, Context context) {
        // A message without a time line passes an empty string, so the view is given a value for
        // every row.
        view.showSystemMessage(msg.getHasTime() ? DateFormatter.formatDateTime(msg.getCreateTime(), context) : "");
        // HTTP-only messages have no TIMMessage, so no send status is drawn for them.
        if (msg.getTIMMessage() != null) {
            view.updateStatus(msg.getTIMMessage().status());
        }
        view.showRightDesc(msg.getDesc());
    }
}
