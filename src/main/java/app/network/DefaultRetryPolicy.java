/*
 * Volley-style retry policy: each retry raises the attempt count and grows the timeout by timeout
 * * backoffMultiplier, then rethrows the error once retries run out. Example with the defaults
 * (2500 ms, 1 retry, 1.0): the first retry gives count 1 and 5000 ms and is allowed; the second
 * gives count 2 and 10000 ms and throws.
 */
package app.network;

import com.android.volley.VolleyError;

public class DefaultRetryPolicy implements RetryPolicy {
    public int currentTimeoutMs;
    public int currentRetryCount;
    public final int maxNumRetries;
    public final float backoffMultiplier;

    public DefaultRetryPolicy() {
        this(2500, 1, 1.0f);
    }

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.currentTimeoutMs = initialTimeoutMs;
        this.maxNumRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    @Override
    public int getCurrentTimeout() {
        return this.currentTimeoutMs;
    }

    @Override
    public int getCurrentRetryCount() {
        return this.currentRetryCount;
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        this.currentRetryCount++;
        // The timeout grows before the limit check, so it also changes on the call that throws.
        this.currentTimeoutMs += (int) ((float) this.currentTimeoutMs * this.backoffMultiplier);
        if (!this.hasAttemptRemaining()) {
            throw error;
        }
    }

    public boolean hasAttemptRemaining() {
        return this.currentRetryCount <= this.maxNumRetries;
    }
}
