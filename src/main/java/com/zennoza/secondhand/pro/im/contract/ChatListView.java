package com.zennoza.secondhand.pro.im.contract;

import com.zennoza.secondhand.pro.im.model.VO.ChatListVO;
import com.sohu.focus.live.im.view.RefreshView;

/**
 * The conversation list screen.
 */
public interface ChatListView extends RefreshView {
    /**
     * The result is null when the list could not be loaded.
     */
    void showChatList(ChatListVO result);
}
