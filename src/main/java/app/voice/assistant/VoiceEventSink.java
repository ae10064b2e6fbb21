package app.voice.assistant;

/**
 * Receives the voice assistant's events (set through AppRegistry.init).
 */
public interface VoiceEventSink {
}
