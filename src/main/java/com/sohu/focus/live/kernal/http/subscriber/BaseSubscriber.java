/*
 * Adds a cacheHit flag to an RxJava Subscriber. The flag is false until setCacheHit is called, and
 * subclasses read it when a result arrives.
 */
package com.sohu.focus.live.kernal.http.subscriber;

import rx.Subscriber;

/**
 * 记录当前结果是否来自缓存(由 CacheAwareSubscriber 设置)
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {

    private boolean cacheHit;

    public boolean isCacheHit() {
        return cacheHit;
    }

    public void setCacheHit(boolean cacheHit) {
        this.cacheHit = cacheHit;
    }
}
