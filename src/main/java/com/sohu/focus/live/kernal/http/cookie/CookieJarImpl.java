/*
 * Keeps cookies in memory, with one list per request host. add either replaces or keeps a cookie
 * that has the same name, domain and path. get collects unexpired cookies from all hosts that
 * OkHttp's matching accepts for the URL. Both methods are synchronized because the lists inside
 * the concurrent map are plain ArrayLists.
 */
package com.sohu.focus.live.kernal.http.cookie;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 内存中按 host 保存 cookie
 */
public class CookieJarImpl implements CookieStore {

    private final Map<String, List<Cookie>> cookies = new ConcurrentHashMap<>();

    @Override
    public synchronized void add(HttpUrl url, Cookie cookie, boolean remove) {
        List<Cookie> list = cookies.get(url.host());
        if (list == null) {
            list = new ArrayList<>();
            cookies.put(url.host(), list);
        }
        for (Iterator<Cookie> it = list.iterator(); it.hasNext(); ) {
            Cookie old = it.next();
            // A cookie is identified by name plus domain plus path. With remove false, the first
            // match returns early and the new cookie is not added.
            if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain()) && old.path().equals(cookie.path())) {
                if (!remove) {
                    return;
                }
                it.remove();
            }
        }
        list.add(cookie);
    }

    @Override
    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        // Every host's list is scanned, so a cookie stored under one host is sent to any URL that
        // its domain and path match.
        for (List<Cookie> list : cookies.values()) {
            for (Cookie cookie : list) {
                // Expired cookies are skipped here but never deleted from the lists.
                if (cookie.expiresAt() > now && cookie.matches(url)) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }
}
