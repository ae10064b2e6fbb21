// Stand-in for the wake-word SDK's detector (a native device library). It does not listen for the wake word
// itself: its caller (a test or the start command) says through answer() what the next audio fed to it
// contains, and the detector reports that phrase when audio arrives.
package wakeup;

import java.util.LinkedList;

public class WakeupDetector {
    private static WakeupCallback callback;
    private static final LinkedList<WakeupResult> answers = new LinkedList<>();

    public static void setCallback(WakeupCallback cb) {
        callback = cb;
    }

    public static void init(String config) {
        if (callback != null) {
            callback.onInit(true);
        }
    }

    public static String getVersion() {
        return "stand-in";
    }

    /**
     * What the next audio fed to the detector contains.
     */
    public static void answer(String phrase, boolean isWakeup) {
        synchronized (answers) {
            answers.add(new WakeupResult(phrase, isWakeup));
        }
    }

    /**
     * Audio (16 kHz, 4 channels, 16 bit) to listen to.
     */
    public static void feed(byte[] audio) {
        WakeupResult result;
        synchronized (answers) {
            result = answers.poll();
        }
        if (callback != null) {
            callback.onAudioChunk(audio, result != null);
            if (result != null) {
                callback.onPhraseSpotted(result);
            }
        }
    }
}
