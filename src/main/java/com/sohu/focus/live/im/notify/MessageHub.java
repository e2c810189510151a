package com.sohu.focus.live.im.notify;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import java.util.List;
import java.util.Observable;

/**
 * No more than one instance available
 */
public class MessageHub extends Observable implements TIMMessageListener {
    /**
     * Volatile, so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile MessageHub instance;
    private ResetHandler handler;
    /**
     * Static so the static ResetHandler can clear it. Volatile because the main looper writes it
     * while onNewMessages reads it.
     */
    private static volatile boolean suppressed = false;

    private MessageHub() {
        // The reset always runs on the main looper, whichever thread calls suppressNotifyFor.
        handler = new ResetHandler(Looper.getMainLooper());
        TIMManager.getInstance().addMessageListener(this);
    }

    public static MessageHub getInstance() {
        if (instance == null) {
            synchronized (MessageHub.class) {
                if (instance == null) {
                    instance = new MessageHub();
                }
            }
        }

        return instance;
    }

    /**
     * @param delay how long (ms) messages arriving in {@link #onNewMessages(List)} are not forwarded to observers
     */
    public void suppressNotifyFor(long delay) {
        suppressed = true;

        // Dropping the pending reset makes each call restart the window. A 500 ms call followed
        // 200 ms later by another 500 ms call keeps suppression until 700 ms after the first.
        handler.removeMessages(ResetHandler.WHAT);
        handler.sendEmptyMessageDelayed(ResetHandler.WHAT, delay);
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        // Messages that arrive while suppressed are dropped, not queued.
        if (!suppressed) {
            for (TIMMessage msg : msgs) {
                // Observable clears its changed flag after each notify. Without this, only the
                // first message of the batch would reach observers.
                setChanged();
                notifyObservers(msg);
            }
        }

        return false;
    }

    /**
     * Ignores suppression. The message may be null, which ChatPresenter treats as matching every
     * conversation.
     */
    public void notifyMessage(TIMMessage message) {
        setChanged();
        notifyObservers(message);
    }


    /**
     * Drops the singleton so that the next {@link #getInstance()} creates a new one, and stops this
     * one listening to the SDK
     */
    public void releaseInstance() {
        TIMManager.getInstance().removeMessageListener(this);
        instance = null;
    }

    private static class ResetHandler extends Handler {
        public static final int WHAT = 1989;

        public ResetHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Other message codes are ignored, so only WHAT ends suppression.
            if (msg.what == WHAT) {
                suppressed = false;
            }
        }
    }
}
