/*
 * Separates where cookies are kept: add stores one cookie for a URL, and get returns the cookies a
 * request to a URL should carry.
 */
package com.sohu.focus.live.kernal.http.cookie;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {

    /**
     * remove 为 true 时替换同名 cookie，否则已有同名 cookie 时不添加
     */
    void add(HttpUrl url, Cookie cookie, boolean remove);

    List<Cookie> get(HttpUrl url);
}
