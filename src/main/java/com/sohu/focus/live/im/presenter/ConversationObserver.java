/*
 * Forwards IM hub events to a weakly held list-style view: messages from MessageHub go to
 * onMessage, and RefreshHub notifications go to onRefresh. It subscribes in its constructor, so
 * there is no separate register step. unregister clears the view and detaches from both hubs. Null
 * notifications are logged and dropped, including the one MessageHub sends after a successful
 * send.
 */
package com.sohu.focus.live.im.presenter;

import com.sohu.focus.live.im.notify.MessageHub;
import com.sohu.focus.live.im.notify.RefreshHub;
import com.sohu.focus.live.im.view.RefreshView;
import com.sohu.focus.live.kernal.log.Logger;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

import java.lang.ref.WeakReference;
import java.util.Observable;
import java.util.Observer;

/**
 * 会话Observer
 */
public class ConversationObserver<T extends RefreshView> implements Observer {
    private WeakReference<T> viewRef;

    public ConversationObserver(T view) {
        // Subscription happens before viewRef is assigned; an update delivered in between finds
        // viewRef null and is skipped by the check in update.
        MessageHub.getInstance().addObserver(this);
        RefreshHub.getInstance().addObserver(this);

        viewRef = new WeakReference<>(view);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Because null data is dropped here, a RefreshHub notification reaches onRefresh only if
        // it carries a non-null argument.
        if (data == null) {
            Logger.getInstance().warn("lib_im", "data is null");
        } else {
            if (viewRef != null && viewRef.get() != null) {
                if (data != null) {
                    // Unlike ChatPresenter there is no peer or type filter, so messages from every
                    // conversation reach the view.
                    if (observable instanceof MessageHub) {
                        TIMMessage msg = (TIMMessage) data;
                        Logger.getInstance().info("lib_im", "get msg, msg : " + msg.getMsgId());
                        viewRef.get().onMessage(msg);
                    } else if (observable instanceof RefreshHub) {
                        Logger.getInstance().info("lib_im", "get refresh");
                        viewRef.get().onRefresh();
                    }
                }
            }
        }
    }

    public boolean deleteConversation(TIMConversationType type, String conversationId) {
        // Goes straight to the SDK and returns its result; it does not depend on whether this
        // observer is still registered.
        return TIMManager.getInstance().deleteConversationAndLocalMsgs(type, conversationId);
    }

    public T getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public void unregister() {
        if (viewRef != null) {
            viewRef.clear();
        }

        MessageHub.getInstance().deleteObserver(this);
        RefreshHub.getInstance().deleteObserver(this);
    }
}
