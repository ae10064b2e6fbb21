/*
 * Static registry of the app-wide collaborators: context, operation host, voice UI, logger, event
 * sink and touch gate. AppInitializer.initSdks fills them through init. The getters only read the
 * fields, so each returns null before init has run, and a later init call replaces all six at
 * once.
 */
package app.voice.assistant;

import android.content.Context;

import app.card.OperationHost;

public class AppRegistry {

    public static Context appContext;
    public static OperationHost appCallback;
    public static VoiceUi voiceUi;
    public static VoiceLogger logger;
    public static VoiceEventSink eventSink;
    public static TouchGate touchGate;

    public static VoiceLogger getLogger() {
        return logger;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static TouchGate getTouchGate() {
        return touchGate;
    }

    public static OperationHost getAppCallback() {
        return appCallback;
    }

    public static VoiceUi getVoiceUi() {
        return voiceUi;
    }

    public static void init(Context context, OperationHost appCallback, VoiceUi voiceUi, VoiceLogger logger, VoiceEventSink eventSink, TouchGate touchGate) {
        AppRegistry.appContext = context;
        AppRegistry.appCallback = appCallback;
        AppRegistry.voiceUi = voiceUi;
        AppRegistry.logger = logger;
        AppRegistry.eventSink = eventSink;
        AppRegistry.touchGate = touchGate;
    }
}
