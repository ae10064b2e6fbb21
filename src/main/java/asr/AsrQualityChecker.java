package asr;

import android.os.SystemClock;

import com.jalririx.common.utils.LogUtils;

/**
 * Debug aid for speech recognition over the car microphone: with the system property
 * debug.carlink.asr_quality set to 1 it logs how long each spoken turn lasted.
 */
public final class AsrQualityChecker {
    private static final String TAG = "AsrQualityChecker";
    private static final AsrQualityChecker INSTANCE = new AsrQualityChecker();
    private long speakingSince;

    private AsrQualityChecker() {
    }

    public static AsrQualityChecker getInstance() {
        return INSTANCE;
    }

    public static boolean isQualityCheckEnabled() {
        return "1".equals(miuix.core.util.SystemProperties.get("debug.carlink.asr_quality", "0"));
    }

    public synchronized void onSpeakingChanged(boolean speaking) {
        long now = SystemClock.elapsedRealtime();
        if (speaking) {
            speakingSince = now;
        } else if (speakingSince > 0) {
            LogUtils.d(TAG, "speaking turn " + (now - speakingSince) + " ms");
            speakingSince = 0;
        }
    }
}
