/*
 * Routes the outcome of an Rx HTTP request to a ResponseCallback. Items go through dispatchModel,
 * which compares the model's code with a success code registered for the request's base URL, or
 * with 200 by default, and then calls onSuccess, onData or onMessage. Errors go through
 * handleError, which shows a toast chosen by error type. For some cache failures it also clears
 * cache state and re-sends the request through the current HttpEngine with the same callback. Both
 * paths read the request's cache and retry flags.
 */
package com.sohu.focus.live.kernal.http.subscriber;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.sohu.focus.live.kernal.KernelApplication;
import com.sohu.focus.live.kernal.bus.RxBus;
import com.sohu.focus.live.kernal.bus.RxEvent;
import com.sohu.focus.live.kernal.toast.Toaster;
import com.sohu.focus.live.kernal.http.BaseModel;
import com.sohu.focus.live.kernal.http.HttpEngine;
import com.sohu.focus.live.kernal.http.RequestOptions;
import com.sohu.focus.live.kernal.http.RetrofitFactory;
import com.sohu.focus.live.kernal.http.callback.ResponseCallback;
import com.sohu.focus.live.kernal.log.LogConfig;
import com.sohu.focus.live.kernal.log.Logger;
import com.sohu.focus.live.kernal.util.StringUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;

import retrofit2.HttpException;

public class ModelSubscriber<T extends BaseModel> extends BaseSubscriber {

    /**
     * Supplies the cache, refresh and retry flags and the base URL. It is also handed back to
     * HttpEngine and RetrofitFactory when cache state is cleared or the request is re-sent.
     */
    private RequestOptions request;
    private ResponseCallback<T> callback;

    public ModelSubscriber(RequestOptions request, ResponseCallback<T> callback) {
        super();
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        handleError(e);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onNext(Object o) {
        // T erases to BaseModel, so an item that is not a BaseModel fails with ClassCastException
        // here.
        dispatchModel((T) o);
    }

    private void handleError(Throwable e) {

        // For a cache-refresh request, classification, toasts and recovery are all skipped, and
        // only callback.onError runs.
        if(!request.isRefreshCache()) {
            if (e instanceof SocketTimeoutException) {
                Toaster.show("网络不给力，请重试");
            } else if (e instanceof ConnectException) {
                Toaster.show("网络不给力，请重试");
            } else if (e instanceof HttpException) {
                HttpException httpException = (HttpException) e;
                // With no response or headers, there is no way to tell whether the error came from
                // the cache, so the message depends only on connectivity.
                if(httpException.response() == null || httpException.response().headers() == null) {
                    if(StringUtils.isNetworkAvailable(KernelApplication.getApplicationContext())) {
                        Toaster.show("服务器开小差了,请稍后再试");
                    } else {
                        Toaster.show("网络不给力，请重试");
                    }
                } else {
                    // An "android_request" header equal to "cache" marks an error from a cache
                    // lookup. The cached Retrofit and the hit record are dropped, and the request
                    // is sent again.
                    String request_type = httpException.response().headers().get("android_request");
                    HttpEngine engine = HttpEngine.current();
                    if (StringUtils.isNotEmpty(request_type) && request_type.equals("cache")) {
                        Logger.getInstance().debug("http_engine", "cache miss, clear cache and request http");
                        // 从缓存获取请求失败，再次发送http请求
                        RetrofitFactory.removeCacheRetrofit(request);
                        if (engine != null) {
                            engine.removeHitCache(request);
                            engine.request(request, callback);
                        }
                        // When offline, the user is told and the callback gets this error now.
                        // When online, the callback hears only from the re-sent request.
                        if (!StringUtils.isNetworkAvailable(KernelApplication.getApplicationContext())) {
                            Toaster.show("网络不给力，请重试");
                            if (callback != null) {
                                callback.onError(e);
                            }
                        }
                        // Returning here skips the final callback.onError below.
                        return;
                    } else {
                        // 从缓存获取请求失败，清除缓存
                        if (httpException.code() == 504 && httpException.message().contains("only-if-cached")) {
                            Logger.getInstance().debug("http_engine", "cache miss, clear cache");
                            if (engine != null) {
                                engine.removeHitCache(request);
                            }
                        }
                        if (StringUtils.isNetworkAvailable(KernelApplication.getApplicationContext())) {
                            Toaster.show("服务器开小差了,请稍后再试");
                        } else {
                            Toaster.show("网络不给力，请重试");
                        }
                    }
                }
            } else if (e instanceof UnknownHostException) {
                Toaster.show("网络不给力，请重试");
            } else if (e instanceof JsonParseException) {
                Toaster.show("服务器开小差了,请稍后再试");
            } else if (e instanceof JsonMappingException) {
                // Mapping errors are only logged, with no toast.
                Logger.getInstance().error("http_engine", "Json Error : " + e.getMessage());
            } else {
                // The raw error message is shown only when verbose logging is on.
                if (LogConfig.verbose) {
                    Toaster.show("发生错误" + e.getMessage());
                }

                // An IOException whose message contains "failed to rename" is treated as a
                // cache-file error. The cached Retrofit is dropped, and if an engine exists the
                // request is re-sent and this method returns without calling onError. Without an
                // engine, control falls through to the log and onError.
                if (e instanceof IOException && StringUtils.isNotEmpty(e.getMessage()) && e.getMessage().contains("failed to rename")) {
                    RetrofitFactory.removeCacheRetrofit(request);
                    HttpEngine engine = HttpEngine.current();
                    if (engine != null) {
                        Logger.getInstance().warn("http_engine", "get rename cache file error, try to recover... url is " + request.getFullUrl());
                        engine.request(request, callback);
                        return;
                    }
                }

                Logger.getInstance().error("http_engine", "Http Request Error : " + e.getMessage());
            }
        }

        // Every error path reaches this line except the two re-send paths that return early.
        if (callback != null) {
            callback.onError(e);
        }
    }

    /**
     * With no callback nothing happens, not even the cache-hit update.
     */
    public void dispatchModel(T model) {
        if (callback != null) {

            if(request.isCacheEnabled()) {
                // Runs for every delivered model of a cache-enabled request, before its code is
                // checked.
                HttpEngine.current().updateCacheHit(request);
            }

            // A success code registered for the request's base URL replaces the default 200 check
            boolean hasSuccessCode = false;
            if (StringUtils.isNotEmpty(request.getBaseUrl()) && StringUtils.isNotEmpty(HttpEngine.current().getSuccessCodes())) {
                // Only the first entry whose key equals the base URL is used, and 200 is then
                // never consulted. For example, with an entry mapping the base URL to 0, code 0
                // goes to onSuccess or onData and code 200 goes to onMessage.
                for (Map.Entry<String, Integer> entry : HttpEngine.current().getSuccessCodes().entrySet()) {
                    if (request.getBaseUrl().equals(entry.getKey())) {
                        hasSuccessCode = true;
                        if (model.getCode() == entry.getValue()) {
                            // Retry-on-failure requests get onSuccess along with the cache-hit
                            // flag. Other requests get onData.
                            if (request.isRetryOnFailure()) {
                                callback.onSuccess(model, request == null ? "" : request.getPath(), isCacheHit());
                            } else {
                                callback.onData(model, request == null ? "" : request.getPath());
                            }
                        } else {
                            callback.onMessage(model, request == null ? "" : request.getPath());
                        }
                        break;
                    }
                }
            }
            // This is the default rule. Code 200 counts as success. Codes 100101 and 100102 post a
            // "logout" RxEvent and the callback receives nothing. Any other code goes to
            // onMessage.
            if (!hasSuccessCode) {
                if (model.getCode() == 200) {
                    if (request.isRetryOnFailure()) {
                        callback.onSuccess(model, request == null ? "" : request.getPath(), isCacheHit());
                    } else {
                        callback.onData(model, request == null ? "" : request.getPath());
                    }
                } else if(model.getCode() == 100101 || model.getCode() == 100102) {
                    RxEvent event = new RxEvent();
                    event.setTag("logout");
                    RxBus.getInstance().post(event);
                } else {
                    callback.onMessage(model, request == null ? "" : request.getPath());
                }
            }
        }
    }

}
