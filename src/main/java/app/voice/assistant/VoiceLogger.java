/*
 * Logging contract with three abstract methods; the defaults route through logEvent,
 * recordQueryText sending "d1:hi" for dialog d1 and text hi.
 */
package app.voice.assistant;

public interface VoiceLogger {
    void log(String tag);
    void logEvent(String event, String detail);
    void logError(String event, String error);

    default void recordQuery(String query) {
        logEvent("query", query);
    }

    default void recordQueryText(String text, String dialogId) {
        logEvent("query_text", dialogId + ":" + text);
    }
}
