/*
 * Fetches the auth for the current user from the user URL; unlike the paged requests, it does not
 * require auth.
 */
package com.zennoza.secondhand.pro.im.request;

import com.zennoza.secondhand.pro.chat.ChatApi;

import rx.Observable;

public class UserInfoRequest extends BaseRequest {

    public UserInfoRequest() {

    }

    @Override
    public Observable request(ChatApi chatApi) {
        return chatApi.getTxyAuth();
    }
}
