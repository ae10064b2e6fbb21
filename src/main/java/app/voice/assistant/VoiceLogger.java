package app.voice.assistant;

/**
 * Logging hook set through AppRegistry.init.
 */
public interface VoiceLogger {
    void log(String tag);
    void logEvent(String event, String detail);
    void logError(String event, String error);
}
