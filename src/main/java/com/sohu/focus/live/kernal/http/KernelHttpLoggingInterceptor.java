/*
 * Wraps each OkHttp call. With level PRINT it sends the method and URL to the sink, lets the
 * request proceed, then sends the status, the elapsed milliseconds and the body. With NONE the
 * request passes through untouched.
 */
package com.sohu.focus.live.kernal.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 打印请求行、响应码、耗时和响应体
 */
public class KernelHttpLoggingInterceptor implements Interceptor {

    public interface LogSink {
        void log(String line);
    }

    public enum Level {
        NONE, PRINT
    }

    private final LogSink sink;
    /**
     * Starts at NONE, so nothing is logged until setLevel(PRINT) is called.
     */
    private Level level = Level.NONE;

    public KernelHttpLoggingInterceptor(LogSink sink) {
        this.sink = sink;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        sink.log("--> " + request.method() + " " + request.url());
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        // Dividing nanoseconds by 1,000,000 truncates to whole milliseconds; for example,
        // 2,500,000 ns logs as 2ms.
        sink.log("<-- " + response.code() + " " + request.url() + " ("
                + (System.nanoTime() - start) / 1000000 + "ms)");
        // peekBody copies at most 1 MiB and leaves the real body unread for the caller, so a
        // longer body is logged cut off at that size.
        sink.log(response.peekBody(1024 * 1024).string());
        return response;
    }
}
