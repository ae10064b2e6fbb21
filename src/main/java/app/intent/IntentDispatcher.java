package app.intent;

/**
 * Hands the intents the voice assistant starts to the system; stopped with the conversation
 * (voice core).
 */
public class IntentDispatcher {
    private static IntentDispatcher instance;

    public static synchronized IntentDispatcher getInstance() {
        if (instance == null) {
            instance = new IntentDispatcher();
        }
        return instance;
    }

    public void stop() {
        synchronized (IntentDispatcher.class) {
            instance = null;
        }
    }
}
