package app.network;

import com.android.volley.VolleyError;

/**
 * retry either prepares the next attempt, raising timeout or count, or gives up by rethrowing the
 * given error.
 */
public interface RetryPolicy {
    /**
     * Returns the current timeout.
     * 获取当前的超时时间
     */
    int getCurrentTimeout();

    /**
     * Returns the current retry count.
     * 当前的重试次数
     */
    int getCurrentRetryCount();

    /**
     * Prepares for the next retry.
     * @param error The error of the last attempt.
     * @throws VolleyError If the retry could not be performed, the passed in error is thrown.
     */
    void retry(VolleyError error) throws VolleyError;
}
