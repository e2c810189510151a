/*
 * Relays every event to a wrapped BaseSubscriber. The first item seen before any error is marked
 * as a cache hit, and each later one is marked as not a hit.
 */
package com.sohu.focus.live.kernal.http.subscriber;

import rx.Subscriber;

public class CacheAwareSubscriber<T> extends Subscriber<T> {

    private int emitCount = 0;

    private boolean hasError = false;

    private BaseSubscriber<T> mSubscriber;

    public CacheAwareSubscriber(BaseSubscriber<T> subscriber) {
        this.mSubscriber = subscriber;
    }

    @Override
    public void onCompleted() {
        if(mSubscriber != null) {
            mSubscriber.onCompleted();
        }
    }

    @Override
    public void onError(Throwable e) {
        hasError = true;

        if(mSubscriber != null) {
            mSubscriber.onError(e);
        }
    }

    @Override
    public void onNext(T t) {
        if(!hasError) {
            // After onError has run, counting stops and the cache-hit flag keeps whatever value it
            // was last given.
            emitCount++;
            if(emitCount == 1) {
                mSubscriber.setCacheHit(true);
            } else {
                mSubscriber.setCacheHit(false);
            }
        }

        if(mSubscriber != null) {
            mSubscriber.onNext(t);
        }
    }

}
