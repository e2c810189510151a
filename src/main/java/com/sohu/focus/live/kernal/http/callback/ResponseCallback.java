/*
 * Lists the four outcomes a subscriber reports: request failure, success with a cache flag, data,
 * and a server message.
 */
package com.sohu.focus.live.kernal.http.callback;

/**
 * ModelSubscriber 的回调：成功(onSuccess/onData)、服务端返回错误码(onMessage)、请求出错(onError)
 */
public interface ResponseCallback<T> {

    void onError(Throwable e);

    void onSuccess(T model, String path, boolean cacheHit);

    void onData(T model, String path);

    void onMessage(T model, String path);
}
