/*
 * Process-wide event bus: any code posts an object, and every handler subscribed for that object's
 * class or a supertype receives it. All events pass through one serialized publish subject, so
 * several threads may post at once, and a handler only sees events posted after it subscribed.
 * Delivery runs on the posting thread, because no scheduler is applied. Callers keep the returned
 * Subscription and unsubscribe it to stop receiving.
 */
package com.sohu.focus.live.kernal.bus;

import com.sohu.focus.live.kernal.log.Logger;

import java.util.concurrent.ConcurrentHashMap;

import rx.Subscriber;
import rx.Subscription;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 基于RxJava的事件转发实现
 */
public class RxBus {
    public static final String TAG = RxBus.class.getSimpleName();

    /**
     * volatile is required by the double-checked locking in getInstance, so another thread never
     * sees a partly built bus.
     */
    private static volatile RxBus instance;
    private final Subject<Object, Object> subject = new SerializedSubject<>(PublishSubject.create());
    private final ConcurrentHashMap<Class<?>, Object> cache = new ConcurrentHashMap<>();

    private RxBus() {
    }

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }


    /**
     * 发送事件
     */
    public void post(Object event) {
        subject.onNext(event);
    }


    /**
     * 接受事件
     */
    public <T> Subscription subscribe(final Class<T> eventType, final EventHandler<T> handler) {
        return subject.ofType(eventType).subscribe(new Subscriber<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger.getInstance().error(TAG, "rx event error : " + e);
            }

            @Override
            public void onNext(T t) {
                // Handler exceptions are caught here so they never reach onError, because a
                // subscriber that errors is terminated and would miss every later event.
                try {
                    handler.accept(t);
                } catch (Exception e) {
                    Logger.getInstance().debug("rx event error : " + new Throwable(e));
                }
            }
        });
    }

    public interface EventHandler<T> {

        void accept(T event);
    }
}
