/*
 * Reports a typed result on success, or an integer code and message on failure.
 */
package com.sohu.focus.live.im;

/**
 * Generic success or failure callback, with the result type chosen by the caller.
 */
public interface ResultCallback<T> {
    public void onSuccess(T result);

    public void onError(int code, String msg);
}
