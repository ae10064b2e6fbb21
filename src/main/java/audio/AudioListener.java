/*
 * Callbacks that AudioCaptureManager delivers; each has an empty default, so an implementer
 * overrides only the ones it needs.
 */
package audio;

public interface AudioListener {
    default void onAudioData(byte[] data, int dataLen, int sampleRate, int channelCount, int streamType) {
    }

    default void onRecordEvent(int msg, int param) {
    }

    default void notifyAudioState(int state) {
    }
}
