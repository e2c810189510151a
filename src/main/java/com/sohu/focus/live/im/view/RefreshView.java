/*
 * Receives ConversationObserver callbacks: every new message, and refresh notifications.
 */
package com.sohu.focus.live.im.view;

import com.tencent.TIMMessage;

public interface RefreshView {
    void onRefresh();

    void onMessage(TIMMessage message);
}
