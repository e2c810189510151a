/*
 * Reduces ResponseCallback to two hooks. Results, whether cached or not, go to onSuccess(data,
 * msg) and server-error results go to onFailure. Both hooks do nothing unless overridden.
 */
package com.sohu.focus.live.kernal.http.callback;

/**
 * 普通请求回调：成功 onSuccess，错误码 onFailure，出错 onError
 */
public abstract class HttpCallback<T> implements ResponseCallback<T> {

    public void onSuccess(T data, String msg) {
    }

    public void onFailure(T data, String msg) {
    }

    @Override
    public void onSuccess(T model, String path, boolean cacheHit) {
        // The request path is passed as the second argument and the cache flag is dropped.
        onSuccess(model, path);
    }

    @Override
    public void onData(T model, String path) {
        onSuccess(model, path);
    }

    @Override
    public void onMessage(T model, String path) {
        onFailure(model, path);
    }
}
