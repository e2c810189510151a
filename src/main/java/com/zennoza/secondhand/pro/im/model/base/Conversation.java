/*
 * Models one chat conversation that can be backed by an HTTP record, an IM SDK conversation, or
 * both, and orders conversations for a list. The HTTP constructor and combineHTTPConversation fill
 * id, peer and unread count from the DTO and set data type 100; the SDK constructor and
 * combineTIMConversation take identifier, peer and type from the SDK, and combineTIMConversation
 * also sets data type 102. Display getters read from the DTO when one is present and otherwise
 * fall back to empty strings, false or a default nickname. compareTo puts sticky conversations
 * first and then orders by last message time, newest first.
 */
package com.zennoza.secondhand.pro.im.model.base;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zennoza.secondhand.pro.FocusApplication;
import com.zennoza.secondhand.pro.R;
import com.zennoza.secondhand.pro.im.model.ConversationType;
import com.zennoza.secondhand.pro.im.model.DTO.ConversationDTO;
import com.sohu.focus.live.im.IMAccountInfo;
import com.sohu.focus.live.im.conversation.ConversationWrapper;
import com.sohu.focus.live.kernal.util.NumberUtils;
import com.sohu.focus.live.kernal.util.StringUtils;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

public abstract class Conversation extends HybridData implements Comparable {

    /**
     * Conversations built from a DTO report IM_C2C until setType or combineTIMConversation changes
     * it.
     */
    protected ConversationType type = ConversationType.IM_C2C;
    /**
     * These start as empty strings because equals and hashCode call methods on identify and peer
     * directly.
     */
    protected String identify = "";
    protected String peer = "";
    protected String conversationId = "";
    protected int unreadCount = 0;
    protected Message lastMessage;
    protected ConversationWrapper conversation;
    protected ConversationDTO httpConversation;
    private boolean isSticky = false;

    /**
     * A null DTO leaves every default in place but still marks data type 100. identify comes from
     * the logged-in IM account, not from the DTO, and the unread string falls back to 0 when it
     * cannot be parsed.
     */
    public Conversation(ConversationDTO dto) {
        this.httpConversation = dto;
        if (this.httpConversation != null) {
            this.conversationId = this.httpConversation.getId();
            this.identify = IMAccountInfo.INSTANCE.getIdentify();
            this.peer = this.httpConversation.getToUid();
            this.unreadCount = NumberUtils.parseInt(dto.getUnread(), 0);
        }
        setDataType(100);
    }

    /**
     * Unlike combineTIMConversation, this constructor does not set a data type.
     */
    public Conversation(TIMConversation conversation) {
        this.conversation = new ConversationWrapper(conversation);
        this.identify = conversation.getIdentifer();
        this.peer = conversation.getPeer();
        this.type = imType2FocusType(conversation.getType());
    }

    /**
     * Invalid and any value not listed both map to INVALID.
     */
    public static ConversationType imType2FocusType(TIMConversationType type) {
        ConversationType conversationType;
        switch (type) {
            case Invalid:
                conversationType = ConversationType.INVALID;
                break;
            case C2C:
                conversationType = ConversationType.IM_C2C;
                break;
            case Group:
                conversationType = ConversationType.IM_GROUP;
                break;
            case System:
                conversationType = ConversationType.IM_SYSTEM;
                break;
            default:
                conversationType = ConversationType.INVALID;
        }

        return conversationType;
    }

    /**
     * SYSTEM, LIVING_ROOM and INTERACT have no SDK counterpart and map to C2C, so converting them
     * back with imType2FocusType yields IM_C2C, not the original type.
     */
    public static TIMConversationType focusType2IMType(ConversationType type) {
        TIMConversationType conversationType;
        switch (type) {
            case INVALID:
                conversationType = TIMConversationType.Invalid;
                break;
            case IM_C2C:
                conversationType = TIMConversationType.C2C;
                break;
            case IM_GROUP:
                conversationType = TIMConversationType.Group;
                break;
            case IM_SYSTEM:
                conversationType = TIMConversationType.System;
                break;
            case SYSTEM:
                conversationType = TIMConversationType.C2C;
                break;
            case LIVING_ROOM:
                conversationType = TIMConversationType.C2C;
                break;
            case INTERACT:
                conversationType = TIMConversationType.C2C;
                break;
            default:
                conversationType = TIMConversationType.Invalid;
                break;
        }

        return conversationType;
    }

    /**
     * The wrapper must be non-null. It overwrites identify, peer and type and switches the data
     * type to 102, so later getters take the SDK path.
     */
    public void combineTIMConversation(ConversationWrapper timConversation) {
        this.conversation = timConversation;
        this.identify = this.conversation.getIdentifier();
        this.peer = this.conversation.getPeer();
        this.type = imType2FocusType(this.conversation.getType());
        setDataType(102);
    }

    public void increaseUnreadCount() {
        unreadCount++;
    }

    /**
     * Copies only the unread count and id into the existing httpConversation instead of replacing
     * it, so the nickname, avatar, last time and last content keep their old values.
     * httpConversation must already be non-null, as the HTTP constructor leaves it.
     */
    public void combineHTTPConversation(ConversationDTO conversationDTO) {
        this.conversationId = conversationDTO.getId();
        this.identify = IMAccountInfo.INSTANCE.getIdentify();
        this.peer = conversationDTO.getToUid();
        this.httpConversation.setUnread(conversationDTO.getUnread());
        this.httpConversation.setId(conversationDTO.getId());
        setDataType(100);
        unreadCount = NumberUtils.parseInt(conversationDTO.getUnread(), 0);
    }

    public boolean isTIMConversationNull() {
        return this.conversation == null;
    }

    public abstract String getLastMessageSummary();

    public abstract long getUnreadNum();

    public abstract void navToDetail(Context context);

    public abstract void readAllMessage();

    /**
     * HTTP data shows the DTO's last content; otherwise the last message renders its own content,
     * or an empty string when there is none.
     */
    public String getLastMessageForShow() {
        return isHttpData() ? getLastContent() : (getLastMessage() != null ? getLastMessage().getContent(FocusApplication.getInstance()) : "");
    }

    // With a draft present, the later of the last message and the draft is used
    public long getLastMessageTime() {
        // The result is 0 when there is no last message and no HTTP data. HTTP lastTime is parsed
        // as-is with 0 as the fallback, while SDK timestamps are multiplied by 1000.
        long time = 0;
        if (isHttpData()) {
            time = NumberUtils.parseLong(getLastTime(), 0L);
        } else if (null != lastMessage) {
            // Example: a message at 1,000 and a draft at 1,200 give 1,200 * 1000 = 1,200,000;
            // without a draft the message alone gives 1,000,000.
            time = (null != conversation && conversation.hasDraft()) ?
                    ((null != lastMessage && lastMessage.getTIMMessage().timestamp() >= conversation.getDraft().getTimestamp()) ? (lastMessage.getTIMMessage().timestamp()) : (conversation.getDraft().getTimestamp())) * 1000 :
                    ((lastMessage.getTIMMessage().timestamp()) * 1000);
        }

        return time;
    }

    /**
     * Creates the wrapper on first use as a C2C conversation keyed by peer, whatever type is set.
     */
    public ConversationWrapper getTIMConversation() {
        if (conversation == null) {
            conversation = new ConversationWrapper(TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer));
        }
        return conversation;
    }

    public String getConversationId() {
        return StringUtils.nullToEmpty(conversationId);
    }

    public String getPeer() {
        return StringUtils.nullToEmpty(peer);
    }

    /**
     * These DTO-backed getters return an empty string, false, or the default nickname resource
     * when no HTTP record is held.
     */
    protected String getToUid() {
        return getHttpConversation() != null ? getHttpConversation().getToUid() : "";
    }

    public String getNickname() {
        return getHttpConversation() != null ? getHttpConversation().getNickname() : FocusApplication.getInstance().getString(R.string.default_nick_name);
    }

    public String getAvatar() {
        return getHttpConversation() != null ? getHttpConversation().getAvatar() : "";
    }

    private String getLastTime() {
        return getHttpConversation() != null ? getHttpConversation().getLastTime() : "";
    }

    protected String getLastTimeForShown() {
        return getHttpConversation() != null ? getHttpConversation().getLastTimeForShown() : "";
    }

    private String getLastContent() {
        return getHttpConversation() != null ? getHttpConversation().getLastContent() : "";
    }

    protected String getUnread() {
        return getHttpConversation() != null ? getHttpConversation().getUnread() : "";
    }

    protected boolean isBlocked() {
        return getHttpConversation() != null ? getHttpConversation().isBlocked() : false;
    }

    private Message getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(Message msg) {
        lastMessage = msg;
    }

    public ConversationType getType() {
        return type;
    }

    public void setType(ConversationType type) {
        this.type = type;
    }

    public ConversationDTO getHttpConversation() {
        return httpConversation;
    }

    public boolean isSticky() {
        return isSticky;
    }

    public void setSticky(boolean sticky) {
        isSticky = sticky;
    }

    /**
     * Two conversations are equal when they are the same subclass with the same identify and peer;
     * conversationId, type and the DTO are ignored. hashCode uses the same two fields so that
     * equal objects hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Conversation that = (Conversation) o;
        return identify.equals(that.identify) && peer.equals(that.peer);
    }

    @Override
    public int hashCode() {
        int result = identify.hashCode();
        result = 31 * result + peer.hashCode();
        return result;
    }

    // Sticky conversations first, then newest first
    @Override
    public int compareTo(@NonNull Object o) {
        // Comparing with anything that is not a Conversation throws ClassCastException.
        if (!(o instanceof Conversation)) throw new ClassCastException();

        if (!this.isSticky) {
            // When this one is not sticky and the other is, this one sorts after it.
            if (((Conversation) o).isSticky) {
                return 1;
            } else {
                return compareTime(o);
            }
        } else {
            // A sticky one is placed before a normal one; two sticky ones compare by time.
            return ((Conversation) o).isSticky ? compareTime(o) : -1;
        }
    }

    /**
     * Returns 1 when the other is newer, so an ascending sort puts the newest first. Example:
     * other 5,000 and this 3,000 give a gap of 2,000 and a result of 1. The long gap is reduced to
     * its sign rather than cast, so a large difference never has to fit in an int.
     */
    private int compareTime(@NonNull Object o) {
        int res;
        long newChatTime = ((Conversation) o).getLastMessageTime();
        long oldChatTime = this.getLastMessageTime();
        long timeGap = newChatTime - oldChatTime;
        if (timeGap > 0) {
            res = 1;
        } else if (timeGap < 0) {
            res = -1;
        } else {
            res = 0;
        }

        return res;
    }
}
