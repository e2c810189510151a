package com.zennoza.secondhand.pro.push;

import com.zennoza.secondhand.pro.UrlConfig;
import com.zennoza.secondhand.pro.chat.ChatApi;
import com.zennoza.secondhand.pro.chat.request.ChatApiRequest;

import rx.Observable;

/**
 * Wraps the chat api's bindDevice call with the given device token and type, sent to the ESF base url set
 * at construction.
 */
public class SessionRequest extends ChatApiRequest {

    private final String deviceToken;
    private final int deviceType;

    public SessionRequest(String deviceToken, int deviceType) {
        this.deviceToken = deviceToken;
        this.deviceType = deviceType;
        setBaseUrl(UrlConfig.getEsfUrl());
    }

    @Override
    public Observable request(ChatApi api) {
        return api.bindDevice(deviceToken, deviceType);
    }
}
