/*
 * Creates HttpCall objects from an HttpConfig; the helper methods fill a Builder, and subclasses
 * supply newCallWithConfig.
 */
package http2;

public abstract class CallFactory {

    public HttpCall newCallWithRetries(int retries) {
        return newCallWithConfig(new HttpConfig.Builder()
                .setRetries(retries)
                .build());
    }

    /**
     * Leaves retries at the Builder default of -1.
     */
    public HttpCall newCall() {
        return newCallWithConfig(new HttpConfig.Builder()
                .build());
    }

    public abstract HttpCall newCallWithConfig(HttpConfig config);

}
