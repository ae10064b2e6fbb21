package app.intent;

import android.app.NotificationManager;
import android.content.Context;

import app.voice.assistant.ContextRegistry;

/**
 * The voice assistant's notifications (voice core).
 */
public class NotificationHelper {
    /**
     * Removes the assistant's notifications, as a new voice request starts.
     */
    public static void clearNotification() {
        Context context = ContextRegistry.getInstance().getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
