/*
 * Connects OkHttp's CookieJar to a CookieStore. Each cookie in a response is stored with
 * replacement on, and each request gets whatever the store returns for its URL.
 */
package com.sohu.focus.live.kernal.http.cookie;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 所有 OkHttpClient 共用：保存返回的 cookie，请求时带上匹配的 cookie
 */
public class CookieManager implements CookieJar {

    private final CookieStore cookieStore;

    public CookieManager(CookieJarImpl cookieStore) {
        this.cookieStore = cookieStore;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            // Passing true lets a newer cookie with the same name, domain and path replace the one
            // already stored.
            cookieStore.add(url, cookie, true);
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.get(url);
    }

    public CookieStore getCookieStore() {
        return cookieStore;
    }
}
