package audio.recorder2;

/**
 * The recorder's session over the audio dispatcher: stopping it ends a call recording the
 * dispatcher is still writing.
 */
public class AudioEncodingSession {
    private final AudioDispatcher dispatcher;

    public AudioEncodingSession(AudioDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void stop() {
        if (dispatcher.isRecording()) {
            dispatcher.stopRecord();
        }
    }
}
