package appstate;

/**
 * Holds the voice assistant's intent state for the conversation; released with the conversation.
 */
public class IntentManager {
    private static IntentManager instance;

    public static synchronized IntentManager getInstance() {
        if (instance == null) {
            instance = new IntentManager();
        }
        return instance;
    }

    public void release() {
        synchronized (IntentManager.class) {
            instance = null;
        }
    }
}
