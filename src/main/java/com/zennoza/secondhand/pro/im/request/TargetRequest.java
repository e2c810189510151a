/*
 * Looks up a realtor by the source passed to the constructor; unlike the user requests, it uses
 * the API URL.
 */
package com.zennoza.secondhand.pro.im.request;

import com.zennoza.secondhand.pro.UrlConfig;
import com.zennoza.secondhand.pro.chat.ChatApi;
import com.zennoza.secondhand.pro.chat.request.ChatApiRequest;

import rx.Observable;

public class TargetRequest extends ChatApiRequest {

    private String target;

    public TargetRequest(String source) {
        target = source;
        setBaseUrl(UrlConfig.getApiUrl());
    }

    @Override
    public Observable request(ChatApi chatApi) {
        return chatApi.getRealtor(target);
    }


}
