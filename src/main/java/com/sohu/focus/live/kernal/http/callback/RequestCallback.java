/*
 * Adds nothing to HttpCallback, so subclasses still have to implement onError.
 */
package com.sohu.focus.live.kernal.http.callback;

public abstract class RequestCallback<T> extends HttpCallback<T> {
}
