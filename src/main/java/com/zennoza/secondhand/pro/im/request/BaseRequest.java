/*
 * Base for IM requests that go to the user URL; subclasses override request to pick the ChatApi
 * call. setPreload maps straight to refreshing the cache.
 */
package com.zennoza.secondhand.pro.im.request;

import com.zennoza.secondhand.pro.UrlConfig;
import com.zennoza.secondhand.pro.chat.ChatApi;
import com.zennoza.secondhand.pro.chat.request.ChatApiRequest;

import rx.Observable;

public class BaseRequest extends ChatApiRequest {

    public BaseRequest() {
        setBaseUrl(UrlConfig.getUserUrl());
    }

    public void setPreload(boolean preload) {
        setRefreshCache(preload);
    }

    @Override
    public Observable request(ChatApi chatApi) {
        return null;
    }
}
