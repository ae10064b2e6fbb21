package oi;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Retry policy for retryWhen: retries a failed source up to the given count, each time after the
 * given delay; then lets the last error through.
 */
public class ErrorResult implements Function<Observable<Throwable>, ObservableSource<?>> {
    public final int maxRetries;
    public final long delayMs;
    public final AtomicInteger retries = new AtomicInteger();

    public ErrorResult(int maxRetries, long delayMs) {
        this.maxRetries = maxRetries;
        this.delayMs = delayMs;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        return errors.flatMap(error -> retries.incrementAndGet() <= maxRetries
                ? Observable.timer(delayMs, TimeUnit.MILLISECONDS)
                : Observable.error(error));
    }
}
