package operation;

import app.voice.assistant.AppRegistry;

/**
 * What the speech engine side needs from the app's operations: asking the user for permissions
 * and dropping an operation.
 */
public interface OperationCallback {
    /**
     * Asks the user for the permissions; runs onGranted or onDenied with the answer.
     */
    void showChoice(String tag, String[] permissions, Runnable onGranted, Runnable onDenied);

    void removeById(String id);

    default void track(String event) {
        AppRegistry.getLogger().logEvent("track", event);
    }
}
