package car.call;

/**
 * Whether the phone-call audio is being recorded for the car now: AudioRecorder's call thread sets
 * it while it reads the call, VoIPService reads it to pick the phone audio format.
 */
public class AudioRecordingState {
    private static volatile boolean recording;

    public static void setRecording(boolean active) {
        recording = active;
    }

    public static boolean isActive() {
        return recording;
    }
}
