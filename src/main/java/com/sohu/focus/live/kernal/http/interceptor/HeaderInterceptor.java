/*
 * Sets User-Agent on every request from HttpHelper.getUserAgent(true), replacing any value already
 * present, then passes the rebuilt request on.
 */
package com.sohu.focus.live.kernal.http.interceptor;

import com.sohu.focus.live.kernal.util.HttpHelper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 添加公共请求头
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder()
                .header("User-Agent", HttpHelper.getUserAgent(true)).build());
    }
}
