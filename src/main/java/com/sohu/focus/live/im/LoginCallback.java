/*
 * Result contract for login and logout: success, or an error code with a message.
 */
package com.sohu.focus.live.im;

public interface LoginCallback {
    void onSuccess();
    void onError(int code, String error);
}
