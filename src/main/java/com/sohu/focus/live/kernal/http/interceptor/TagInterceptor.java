/*
 * Replaces each request's tag with the string given at construction, so later code that holds the
 * Request can read it through tag().
 */
package com.sohu.focus.live.kernal.http.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 给请求打上 RequestOptions 的 tag
 */
public class TagInterceptor implements Interceptor {

    private final String tag;

    public TagInterceptor(String tag) {
        this.tag = tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().tag(tag).build());
    }
}
