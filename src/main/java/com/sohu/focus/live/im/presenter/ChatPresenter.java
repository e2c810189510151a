/*
 * Presenter for one chat screen. It binds a weakly held view to a single IM conversation looked up
 * by type and id, sends messages through ConversationWrapper, and passes incoming messages for
 * that conversation to the view. register starts MessageHub and RefreshHub updates and shows any
 * saved draft. unregister removes both observers and clears the view reference. A sent message is
 * echoed to observers at once, and a null notification follows on success.
 */
package com.sohu.focus.live.im.presenter;

import com.sohu.focus.live.im.ResultCallback;
import com.sohu.focus.live.im.conversation.ConversationWrapper;
import com.sohu.focus.live.im.notify.MessageHub;
import com.sohu.focus.live.im.notify.RefreshHub;
import com.sohu.focus.live.im.view.ChatView;
import com.sohu.focus.live.kernal.log.Logger;
import com.sohu.focus.live.kernal.util.StringUtils;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

import java.lang.ref.WeakReference;
import java.util.Observable;
import java.util.Observer;

public class ChatPresenter<T extends ChatView> implements Observer {
    /**
     * Built once in the constructor from the SDK conversation for the given type and id.
     */
    private ConversationWrapper conversation;
    private String conversationId;
    private boolean loaded;
    private final int pageSize = 20;
    /**
     * Held weakly so the presenter does not keep the screen alive; every view call first checks
     * that get() still returns a view.
     */
    private WeakReference<T> viewRef;

    public ChatPresenter(T view, String conversationId, TIMConversationType type) {
        this.loaded = false;

        this.viewRef = new WeakReference<>(view);
        this.conversationId = conversationId;

        this.conversation = new ConversationWrapper(TIMManager.getInstance().getConversation(type, conversationId));
    }

    public String getConversationId() {
        // Passes the stored id through StringUtils.safeString before returning it.
        return StringUtils.safeString(conversationId);
    }

    public void register() {
        MessageHub.getInstance().addObserver(this);
        RefreshHub.getInstance().addObserver(this);

        // The draft is delivered only if the view is still alive at registration time.
        if (conversation.hasDraft() && viewRef != null && viewRef.get() != null) {
            viewRef.get().onDraft(conversation.getDraft());
        }
    }

    public void unregister() {
        MessageHub.getInstance().deleteObserver(this);
        RefreshHub.getInstance().deleteObserver(this);

        // Once cleared, the reference cannot be set again, so a later register adds the observers
        // back but no view callbacks will fire.
        if (viewRef != null) {
            viewRef.clear();
        }
    }

    public T getView() {
        return viewRef == null ? null : viewRef.get();
    }

    /**
     * The message is posted to MessageHub right after the send starts, so the view can show it
     * before the SDK answers. Success posts a null notification, and failure reports the original
     * message to the view through onMessageError.
     */
    public void sendMessage(final TIMMessage message) {
        if (conversation != null) {
            conversation.sendMessage(message, new ResultCallback<TIMMessage>() {
                @Override
                public void onSuccess(TIMMessage msg) {
                    // A null notification passes the peer filter in update for every registered
                    // ChatPresenter, so each one calls onMessage(null) and marks its conversation
                    // read.
                    MessageHub.getInstance().notifyMessage(null);
                }

                @Override
                public void onError(int code, String desc) {
                    if (viewRef != null && viewRef.get() != null) {
                        viewRef.get().onMessageError(code, desc, message);
                    }
                }
            });
            MessageHub.getInstance().notifyMessage(message);
        }
    }

    /**
     * There is no local echo and the success result is ignored; only failures reach the view.
     */
    public void sendOnlineMessage(final TIMMessage message) {
        if (conversation != null) {
            conversation.sendOnlineMessage(message, new ResultCallback<TIMMessage>() {
                @Override
                public void onSuccess(TIMMessage timMessage) {
                }

                @Override
                public void onError(int code, String desc) {
                    if (viewRef != null && viewRef.get() != null) {
                        viewRef.get().onMessageError(code, desc, message);
                    }
                }
            });
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        if (conversation == null) {
            Logger.getInstance().warn("lib_im", "conversation has destroyed");
        } else {
            if (viewRef != null && viewRef.get() != null) {
                if (observable instanceof MessageHub) {
                    TIMMessage msg = (TIMMessage) data;
                    // A null message always passes; otherwise both peer and type must match this
                    // conversation. For example, a message from peer "u1" of a C2C conversation
                    // reaches a presenter for "u1"/C2C but not one for "u1"/Group.
                    if (msg == null || (msg.getConversation().getPeer().equals(conversation.getPeer())) && msg.getConversation().getType() == conversation.getType()) {
                        Logger.getInstance().info("lib_im", "get msg");
                        viewRef.get().onMessage(msg);
                        // Every delivered message, including the null notification, marks the
                        // whole conversation read.
                        markRead();
                    }
                } else if (observable instanceof RefreshHub) {
                    // RefreshHub updates are only logged; the view is not called.
                    Logger.getInstance().info("lib_im", "get refresh");
                }
            }
        }

    }

    public void markRead() {
        if (this.conversation != null) {
            this.conversation.markRead();
        }
    }
}
