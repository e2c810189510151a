/*
 * Wraps one Tencent IM conversation so callers can send messages, mark them read and read its
 * draft, peer, identifier and type without checking for null themselves. When the wrapped
 * conversation is null, the send and markRead methods do nothing, and the getters return null, an
 * empty string or TIMConversationType.Invalid instead. Send results go to an optional
 * ResultCallback and are logged under the "lib_im" tag.
 */
package com.sohu.focus.live.im.conversation;

import com.sohu.focus.live.im.ResultCallback;
import com.sohu.focus.live.kernal.log.Logger;
import com.sohu.focus.live.kernal.util.StringUtils;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMValueCallBack;

public class ConversationWrapper {
    /**
     * SDK conversation given to the constructor; it may be null, and every method checks for that
     * before using it.
     */
    private TIMConversation conversation;

    public ConversationWrapper(TIMConversation conversation) {
        this.conversation = conversation;
    }

    public boolean hasDraft() {
        return conversation != null && conversation.hasDraft();
    }

    /**
     * When there is no conversation the callback is never invoked, so a caller waiting on it gets
     * no result at all.
     */
    public void sendMessage(TIMMessage msg, final ResultCallback<TIMMessage> callback) {
        if (conversation != null) {
            conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onSuccess(TIMMessage timMessage) {
                    handleSuccess(timMessage);
                }

                // Forwards the result to the caller's callback before logging, so the callback
                // runs even though the log line reads the sender from the returned message and the
                // peer from the wrapped conversation.
                public void handleSuccess(TIMMessage timMessage) {
                    if (callback != null) {
                        callback.onSuccess(timMessage);
                    }
                    Logger.getInstance().debug("lib_im", "send msg success, from = " + timMessage.getSender() + ", to = " + conversation.getPeer());
                }

                @Override
                public void onError(int code, String desc) {
                    // A null callback is allowed; the error is still logged.
                    if (callback != null) {
                        callback.onError(code, desc);
                    }
                    Logger.getInstance().warn("lib_im", "send msg err, code = " + code + ", msg = " + StringUtils.safeString(desc));
                }
            });
        }
    }

    /**
     * Same callback and logging behaviour as sendMessage, but the send goes through the SDK's
     * sendOnlineMessage.
     */
    public void sendOnlineMessage(TIMMessage msg, final ResultCallback<TIMMessage> callback) {
        if (conversation != null) {
            conversation.sendOnlineMessage(msg, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onSuccess(TIMMessage timMessage) {
                    handleSuccess(timMessage);
                }

                public void handleSuccess(TIMMessage timMessage) {
                    if (callback != null) {
                        callback.onSuccess(timMessage);
                    }
                    Logger.getInstance().debug("lib_im", "send msg success, from = " + timMessage.getSender() + ", to = " + conversation.getPeer());
                }

                @Override
                public void onError(int code, String desc) {
                    if (callback != null) {
                        callback.onError(code, desc);
                    }
                    Logger.getInstance().warn("lib_im", "send msg err, code = " + code + ", msg = " + StringUtils.safeString(desc));
                }
            });
        }
    }

    public void markRead() {
        if (conversation != null) {
            conversation.setReadMessage();
        }
    }

    public TIMMessageDraft getDraft() {
        return conversation != null ? conversation.getDraft() : null;
    }

    public String getPeer() {
        // Returns an empty string rather than null, so callers can compare peers with equals
        // without a null check.
        return conversation != null ? conversation.getPeer() : "";
    }

    /**
     * Like getPeer, falls back to an empty string when there is no conversation.
     */
    public String getIdentifier() {
        return conversation != null ? conversation.getIdentifer() : "";
    }

    public TIMConversationType getType() {
        // Invalid acts as the "no conversation" type, so comparing it with a real conversation
        // type never matches.
        return conversation != null ? conversation.getType() : TIMConversationType.Invalid;
    }
}
