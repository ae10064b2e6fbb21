/*
 * Receives either a sentence's audio URL or an error message from a fetch.
 */
package app.speech;

public interface FetchCallback {
    void onFetched(String url);
    void onError(String error);
}
