/*
 * Base for a chat message that wraps either an HTTP record or an IM SDK message and decides how it
 * is shown in a chat list. The constructor marks data type 100 when a DTO is given and 102
 * otherwise. Most getters then read from the DTO or the SDK message and fall back to empty
 * strings, false or 0. setHasTime compares creation times with the previous message to decide
 * whether a time label is shown, and subclasses supply the summary, the content and the rendering
 * into their ChatItemView type.
 */
package com.zennoza.secondhand.pro.im.model.base;

import android.content.Context;

import com.zennoza.secondhand.pro.im.adapter.holder.view.ChatItemView;
import com.zennoza.secondhand.pro.im.model.DTO.MessageDTO;
import com.sohu.focus.live.im.IMAccountInfo;
import com.sohu.focus.live.kernal.log.Logger;
import com.sohu.focus.live.kernal.util.NumberUtils;
import com.sohu.focus.live.kernal.util.StringUtils;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public abstract class Message<T extends ChatItemView> extends HybridData {

    // Minimum gap in milliseconds before a time label is shown again
    public static final long SHOW_THRESHOLD = 5 * 60 * 1000;
    /**
     * Not set by this constructor, so it stays null here for HTTP-built messages.
     */
    protected TIMMessage message;
    protected int type;
    public ItemListener mItemListener;
    protected MessageDTO httpMsg;
    private String desc;
    private boolean hasTime;

    public Message(MessageDTO messageDTO) {
        this.httpMsg = messageDTO;
        if (this.httpMsg != null) {
            setDataType(100);
        } else {
            setDataType(102);
        }
    }

    public abstract String getSummary();

    public abstract String getContent(Context context);

    public abstract void showMessage(T rootView, Context context);

    public void setImItemListner(ItemListener itemListener) {
        this.mItemListener = itemListener;
    }

    /**
     * Only an SDK message is removed; a message without one is left as it is.
     */
    public void remove() {
        if (message != null) {
            message.remove();
        }
    }

    public boolean getHasTime() {
        return hasTime;
    }

    /**
     * A null previous message always shows the time; otherwise the gap must be strictly greater
     * than five minutes. Example: a message at 1,000,000 ms after one at 600,000 ms gives a gap of
     * 400,000 > 300,000, so the label shows; a gap of exactly 300,000 does not show it.
     */
    public void setHasTime(Message lastMessage) {
        if (lastMessage == null) {
            this.hasTime = true;
        } else {
            long gap = getCreateTime() - lastMessage.getCreateTime();
            hasTime = gap > SHOW_THRESHOLD;
        }
    }

    public TIMMessage getTIMMessage() {
        return message;
    }

    public MessageDTO getHttpMsg() {
        return httpMsg;
    }

    /**
     * HTTP messages compare the sender uid with the logged-in identifier, treating a null
     * identifier as empty; SDK messages ask the SDK, and with neither source the result is false.
     */
    public boolean isSelf() {
        return isHttpData() ? getFromUid().equals(StringUtils.nullToEmpty(IMAccountInfo.INSTANCE.getIdentify())) : message != null && message.isSelf();
    }

    public boolean isSendFail() {
        return message != null && message.status() == TIMMessageStatus.SendFail;
    }

    public String getSender() {
        return isHttpData() ? getHttpMsg().getFromUid() : (message != null && message.getSender() != null ? message.getSender() : "");
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public interface ItemListener {
        void onCardClick();
    }

    public String getId() {
        return getHttpMsg() != null ? getHttpMsg().getId() : "";
    }

    private String getFromUid() {
        return getHttpMsg() != null ? getHttpMsg().getFromUid() : "";
    }

    private String getToUid() {
        return getHttpMsg() != null ? getHttpMsg().getToUid() : "";
    }

    protected String getHttpContent() {
        return getHttpMsg() != null ? getHttpMsg().getContent() : "";
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRedirectUrl() {
        return getHttpMsg() != null ? getHttpMsg().getRedirectUrl() : "";
    }

    public String getHeadAvatarUrl() {
        return getHttpMsg() != null ? getHttpMsg().getHeadPictureUrl() : "";
    }

    /**
     * SDK timestamps are multiplied by 1000, while the HTTP create time is parsed as-is with 0 as
     * the fallback. setHasTime subtracts these values directly.
     */
    public long getCreateTime() {
        long createTime = 0;
        if (isHttpData()) {
            if (getHttpMsg() != null) {
                createTime = NumberUtils.parseLong(getHttpMsg().getCreateTime(), 0L);
            }
        } else if (message != null) {
            createTime = message.timestamp() * 1000;
        }

        return createTime;
    }

    /**
     * Reads the "extra" entry of the DTO's data map and URL-decodes it as UTF-8. It returns an
     * empty string when there is no DTO, the map or entry is empty, or decoding throws, which is
     * logged.
     */
    public String getExtra() {
        if (getHttpMsg() != null && !StringUtils.isEmpty(getHttpMsg().getData()) && StringUtils.isNotEmpty(getHttpMsg().getData().get("extra"))) {
            try {
                return URLDecoder.decode(getHttpMsg().getData().get("extra"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Logger.getInstance().logError(new Throwable(e));
            }
        }
        return "";
    }

    /**
     * Distinct instances are equal only when both hold DTOs and those DTOs are equal, so SDK-only
     * messages equal only themselves.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Message message = (Message) o;
        return !(getHttpMsg() == null || message.getHttpMsg() == null) && getHttpMsg().equals(message.getHttpMsg());

    }

    /**
     * Adds 31 to the DTO's hash, or gives 31 when there is no DTO, matching equals' reliance on
     * the DTO.
     */
    @Override
    public int hashCode() {
        return (httpMsg != null ? httpMsg.hashCode() : 0) + 31;
    }

}
