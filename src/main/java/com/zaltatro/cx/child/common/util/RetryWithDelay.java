/*
 * Each error from the source waits delay in unit and then resubscribes, until maxRetries is
 * passed. With maxRetries 3, errors one to three each trigger a retry and the fourth is passed on,
 * so the source runs at most four times.
 */
package com.zaltatro.cx.child.common.util;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * For retryWhen: resubscribes after a fixed delay, at most maxRetries times, then passes the last
 * error on.
 */
public class RetryWithDelay implements Function<Observable<Throwable>, ObservableSource<?>> {
    private final int maxRetries;
    private final int delay;
    private final TimeUnit unit;
    /**
     * Kept in the instance and never reset, so it counts every error this object has seen.
     */
    private int retryCount;

    public RetryWithDelay(int maxRetries, int delay, TimeUnit unit) {
        this.maxRetries = maxRetries;
        this.delay = delay;
        this.unit = unit;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        return errors.flatMap(throwable -> {
            if (++retryCount <= maxRetries) {
                // The timer's single item tells retryWhen to resubscribe once the delay is over.
                return Observable.timer(delay, unit);
            }
            return Observable.error(throwable);
        });
    }
}
