package http2;

/**
 * Holds retry and timeout settings for one call. Only the retry count comes from the Builder; the
 * connect and read timeouts copy the static defaults when the config is built, and the write and
 * call timeouts are fixed at 15000.
 */
public class HttpConfig {

    /**
     * Changes affect only configs built afterwards.
     */
    public static volatile long defaultConnectTimeout = 10_000;
    public static volatile long defaultReadTimeout = 5_000;

    public final int maxRetries;
    public final long connectTimeout;
    public final long readTimeout;
    public final long writeTimeout;
    public final long callTimeout;

    public HttpConfig(Builder builder) {
        maxRetries = builder.retries;
        connectTimeout = defaultConnectTimeout;
        readTimeout = defaultReadTimeout;
        writeTimeout = 15_000;
        callTimeout = 15_000;
    }

    public static class Builder {

        /**
         * Stays -1 unless setRetries is called.
         */
        public int retries = -1;

        public HttpConfig build() {
            return new HttpConfig(this);
        }

        public Builder setRetries(int retries) {
            this.retries = retries;
            return this;
        }

    }

}
