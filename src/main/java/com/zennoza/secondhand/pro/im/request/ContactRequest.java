/*
 * Marks the chat with the given user id as read through the user URL.
 */
package com.zennoza.secondhand.pro.im.request;

import com.zennoza.secondhand.pro.chat.ChatApi;

import rx.Observable;

public class ContactRequest extends BaseRequest {

    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setReadAll(boolean readAll) {
    }

    @Override
    public Observable request(ChatApi chatApi) {
        // userId is null unless setUserId ran first.
        return chatApi.markChatRead(userId);
    }
}
