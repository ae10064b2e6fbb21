/*
 * Retry policy built on a counter: each throwable passed to the function given to j raises
 * retryCount. While the count stays within maxRetries, the delay in milliseconds goes to i_2.A;
 * after that, the throwable goes to i_2.h.
 */
package app.helper2;

import com.jalririx.common.utils.LogUtils;

import java.util.concurrent.TimeUnit;

import tj.i_2;
import tj.l_2;

import zj.h_2;

public class RetryWithDelay implements h_2<i_2<? extends Throwable>, i_2<?>> {
    public final int maxRetries;
    public final int delayMillis;
    /**
     * Shared by every throwable this instance sees and never reset, so the budget covers the
     * instance's whole life.
     */
    public int retryCount;

    public RetryWithDelay(final int maxRetries, final int delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
    }

    @Override
    public i_2<?> apply(i_2<? extends Throwable> observable) {
        return observable.j(new h_2<Throwable, l_2<?>>() {
            @Override
            public l_2<?> apply(Throwable throwable) {
                // Pre-increment: with maxRetries 5, failures one to five get the delay and the
                // sixth passes the throwable on.
                if (++RetryWithDelay.this.retryCount <= RetryWithDelay.this.maxRetries) {
                    LogUtils.logDebug("RetryWithDelay", "it will try after " + RetryWithDelay.this.delayMillis + " MILLISECONDS, retry count " + RetryWithDelay.this.retryCount);
                    return i_2.A((long) RetryWithDelay.this.delayMillis, TimeUnit.MILLISECONDS);
                } else {
                    LogUtils.logError("RetryWithDelay", "five bind service failure " );
                    return i_2.h(throwable);
                }
            }
        });
    }
}
