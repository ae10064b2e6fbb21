/*
 * Callbacks for recording events; each method has an empty default body, so an implementer
 * overrides only the events it needs.
 */
package audio2;

public interface AudioRecordListener {

    default void onStateChanged(int type, int sampleRate, int channel, int bitWidth) {

    }

    default void onAudioData(int type, byte[] data, int size) {

    }

    default void onMode(int audio_mode) {

    }

    default void onStart() {
    }

    default void onStop() {
    }
}
