package callback;

import error.ConnectionError;

/**
 * Hears failed connections and removed sessions of any media package.
 */
public interface MediaFailedCallback {
    default void onFailed(String packageName, ConnectionError error) {}

    default void onRemoved(String packageName) {}
}
