/*
 * VoiceEventSink with only an empty constructor, passed to AppRegistry.init.
 */
package app.voice.assistant;

public class DefaultVoiceEventSink implements VoiceEventSink {
    public DefaultVoiceEventSink(){}
}
