/*
 * Rewrites each request so it is answered only from the cache, then adds an android_request: cache
 * header so later code can tell where the result came from.
 */
package com.sohu.focus.live.kernal.http.interceptor;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 只读缓存(未命中时为 504 only-if-cached)，并以 android_request: cache 标记结果
 */
public class ForceCacheInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request().newBuilder()
                .cacheControl(CacheControl.FORCE_CACHE).build());
        // The header is added even to the 504 response returned on a cache miss.
        return response.newBuilder().header("android_request", "cache").build();
    }
}
