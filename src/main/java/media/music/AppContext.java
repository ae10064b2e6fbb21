/*
 * Holds process-wide static references that init sets and the music code reads. The getters return
 * null until init runs, and each later init call overwrites all four fields.
 */
package media.music;

import android.content.Context;

import app.card.OperationHost;
import app.voice.assistant.TouchGate;
import app.voice.assistant.VoiceUi;

public class AppContext {
    public static Context appContext = null;
    public static OperationHost config = null;
    public static VoiceUi serviceRegistry = null;
    public static TouchGate helper;

    public static Context getContext() {
        return appContext;
    }

    public static OperationHost getConfig() {
        return config;
    }

    /**
     * Assigns all four fields together, without checking any of them for null.
     */
    public static void init(Context context, OperationHost config, VoiceUi registry, TouchGate helper) {
        AppContext.appContext = context;
        AppContext.config = config;
        AppContext.serviceRegistry = registry;
        AppContext.helper = helper;
    }
}
