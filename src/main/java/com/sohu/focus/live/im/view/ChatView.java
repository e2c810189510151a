/*
 * Contract for a chat screen: ChatPresenter delivers messages, send errors with the failed
 * message, and saved drafts through it.
 */
package com.sohu.focus.live.im.view;

import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;

/**
 * <p/>
 *交互页面接口， 对外暴露对接口
 */
public interface ChatView{
    void onMessageError(int code, String desc, TIMMessage message);

    void onMessage(TIMMessage message);

    void onDraft(TIMMessageDraft draft);

    void sendText();

    void sendTyping();
}
