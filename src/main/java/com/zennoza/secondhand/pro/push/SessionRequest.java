package com.zennoza.secondhand.pro.push;

import com.zennoza.secondhand.pro.UrlConfig;
import com.zennoza.secondhand.pro.chat.ChatApi;
import com.zennoza.secondhand.pro.chat.request.ChatApiRequest;

import rx.Observable;

/**
 * Wraps the chat api's bindDevice call with the given key and limit, sent to the ESF base url set
 * at construction.
 */
public class SessionRequest extends ChatApiRequest {

    private final String key;
    private final int limit;

    public SessionRequest(String key, int limit) {
        this.key = key;
        this.limit = limit;
        setBaseUrl(UrlConfig.getEsfUrl());
    }

    @Override
    public Observable request(ChatApi api) {
        return api.bindDevice(key, limit);
    }
}
