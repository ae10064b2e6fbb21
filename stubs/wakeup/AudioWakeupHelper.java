// Stand-in for the wake-word SDK's audio entry: hands the head unit's microphone audio to the detector.
package wakeup;

public class AudioWakeupHelper {
    public static void feedAudio(byte[] data) {
        WakeupDetector.feed(data);
    }
}
