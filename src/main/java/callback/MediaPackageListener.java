package callback;

import android.os.Bundle;

/**
 * Hears which media package is current and its session events.
 */
public interface MediaPackageListener {
    default void onMediaStarted(String packageName) {}

    default void onMediaStopped(String packageName) {}

    default void onMediaEvent(String packageName, String event, Bundle extras) {}
}
