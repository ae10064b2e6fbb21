/*
 * Static holder for the context and services used by this package. init stores all four at once
 * and must run before any getter, which otherwise returns null.
 */
package media.player;

import android.content.Context;

import app.card.OperationHost;

import app.voice.assistant.TouchGate;
import app.voice.assistant.VoiceUi;

/**
 * app依赖类
 */
public class AppDependencies {
    public static Context context;
    public static OperationHost primaryService;

    public static Context getContext() {
        return context;
    }

    public static OperationHost getPrimaryService() {
        return primaryService;
    }

    public static VoiceUi listenerService;
    public static TouchGate callbackService;

    /**
     * Overwrites any earlier values, and no argument is checked for null.
     */
    public static void init(Context context, OperationHost primary, VoiceUi listener, TouchGate callback) {
        AppDependencies.context = context;
        primaryService = primary;
        listenerService = listener;
        callbackService = callback;
    }
}
