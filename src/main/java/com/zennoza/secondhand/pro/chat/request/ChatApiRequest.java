package com.zennoza.secondhand.pro.chat.request;

import com.zennoza.secondhand.pro.chat.ChatApi;
import com.sohu.focus.live.kernal.http.RequestOptions;

import rx.Observable;

/**
 * Request options bound to ChatApi. createObservable returns null for any other client type.
 */
public abstract class ChatApiRequest extends RequestOptions {

    /**
     * The same builder as logBuilder: text the subclasses append here becomes the path on flushPath.
     */
    protected StringBuilder path = logBuilder;

    @Override
    public Observable createObservable(Object httpClient) {
        if (httpClient instanceof ChatApi) {
            return request((ChatApi) httpClient);
        }
        return null;
    }

    @Override
    public void setRequireAuth(boolean requireAuth) {
        super.setRequireAuth(requireAuth);
        setCacheEnabled(true);
    }

    public abstract Observable request(ChatApi client);

}
