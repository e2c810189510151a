/*
 * Turns a stream of request errors into a stream of retry signals for RxJava's retryWhen, so a
 * failed HTTP call is resubscribed after a growing delay. Each error is paired with its attempt
 * number by zipping it with a counting range. flatMap then maps each pair to either a timer, whose
 * emission triggers resubscription, or the error itself, which ends the request. RetryParam holds
 * the limit and delay settings, and RetryAttempt carries one error with its number.
 */
package com.sohu.focus.live.kernal.http.exception;

import com.sohu.focus.live.kernal.http.RequestOptions;
import com.sohu.focus.live.kernal.log.Logger;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class RetryWhenNetworkException implements Func1<Observable<? extends Throwable>, Observable<?>> {
    private static final TimeUnit DEFAULT_TIME_UNIT = TimeUnit.MILLISECONDS;

    /**
     * When null, retries are disabled and the first error is passed straight through.
     */
    private RetryParam retryParam;
    private RequestOptions requestInfo;

    @Override
    public Observable<?> call(Observable<? extends Throwable> observable) {
        return retryWhen(observable);
    }

    public RetryWhenNetworkException(RetryParam retryParam, RequestOptions requestInfo) {
        this.retryParam = retryParam;
        this.requestInfo = requestInfo;
    }

    public Observable<?> retryWhen(Observable<? extends Throwable> attempts) {
        // The range yields one more index than the retry limit so that the final error still gets
        // a number; with the default of 3 it counts 1 to 4.
        return attempts.zipWith(Observable.range(1, retryParam != null ? retryParam.maxRetryCount + 1 : 1),
                new Func2<Throwable, Integer, RetryAttempt>() {
                    @Override
                    public RetryAttempt call(Throwable throwable, Integer i) {
                        return new RetryAttempt(throwable, i);
                    }
                }).flatMap(new Func1<RetryAttempt, Observable<?>>() {
            @Override
            public Observable<?> call(RetryAttempt attempt) {
                Observable<?> delay;

                if (retryParam == null) {
                    delay = Observable.error(attempt.throwable);
                } else if (attempt.throwable instanceof Exception && attempt.index < retryParam.maxRetryCount + 1) {

                    Logger.getInstance().logWithTag("http_engine", (requestInfo != null ? requestInfo.toString() + " "
                            : "")
                            + "get http exception"
                            + attempt.throwable.toString() + ", start retry: index = " + attempt.index
                            + ", delay start time = " + (retryParam.firstDelayTime + (attempt.index - 1)
                            * retryParam.increaseDelayTime)
                            + retryParam.timeUnit);
                    // The delay grows linearly as firstDelayTime + (index - 1) *
                    // increaseDelayTime, so the defaults give 3000, 6000 and 9000 ms for attempts
                    // 1 to 3. Attempt 4 fails the index check and emits the error. A Throwable
                    // that is not an Exception is never retried.
                    delay = Observable.timer(retryParam.firstDelayTime + (attempt.index - 1)
                            * retryParam.increaseDelayTime, retryParam.timeUnit);
                } else {
                    delay = Observable.error(attempt.throwable);
                }

                return delay;
            }
        });
    }

    /**
     * Description : 可设置参数类
     */
    public static class RetryParam implements Serializable {

        public int maxRetryCount = 3; // 最大重试3次
        public int firstDelayTime = 3000; // 初始重试间隔为3秒
        public int increaseDelayTime = 3000; // 下次重试增加3秒
        public TimeUnit timeUnit = DEFAULT_TIME_UNIT;

        public RetryParam() {
        }

        public RetryParam(int maxRetryCount, int firstDelayTime, int increaseDelayTime, TimeUnit timeUnit) {
            // A null unit falls back to milliseconds, matching the no-argument defaults.
            if (timeUnit == null) {
                timeUnit = TimeUnit.MILLISECONDS;
            }

            this.maxRetryCount = maxRetryCount;
            this.firstDelayTime = firstDelayTime;
            this.increaseDelayTime = increaseDelayTime;
            this.timeUnit = timeUnit;
        }
    }

    private class RetryAttempt {

        private int index;
        private Throwable throwable;

        public RetryAttempt(Throwable throwable, int index) {
            this.index = index;
            this.throwable = throwable;
        }
    }
}
