/*
 * Deletes the chat with the given peer; peer must be set before request runs.
 */
package com.zennoza.secondhand.pro.im.request;

import com.zennoza.secondhand.pro.chat.ChatApi;

import rx.Observable;

public class PeerRequest extends BaseRequest {

    private String peer;

    public void setPeer(String peer) {
        this.peer = peer;
    }

    @Override
    public Observable request(ChatApi chatApi) {
        return chatApi.deleteChat(peer);
    }
}
