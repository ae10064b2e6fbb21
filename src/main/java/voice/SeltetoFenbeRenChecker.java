/*
 * Judges one spoken utterance from recognition results and speaking-state changes, and reports
 * pass or fail to listeners. onAsrResult records that recognition input arrived and latches
 * whether any result carried a wake word. onSpeakingChanged times each speaking span; when a span
 * of at least one second ends, it calls evaluate and then notifyResult, which resets the flags for
 * the next utterance. Listeners sit in a static list shared by all instances.
 */
package voice;

import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;

import app.gate.FeatureGate;

import java.util.ArrayList;
import java.util.List;

public class SeltetoFenbeRenChecker {

    public static SeltetoFenbeRenChecker instance;

    public static SeltetoFenbeRenChecker getInstance() {
        if (instance == null) {
            synchronized (SeltetoFenbeRenChecker.class) {
                if (instance == null) {
                    instance = new SeltetoFenbeRenChecker();
                }
            }
        }
        return instance;
    }

    public static boolean qualityCheckEnabled = true;

    public static boolean isQualityCheckEnabled() {
        return qualityCheckEnabled;
    }

    public static List<ResultListener> listeners = new ArrayList<>();

    public boolean speaking = false;
    public boolean passed = true;
    public String reason = "";
    public boolean finished = false;
    public boolean hasWakeWord = false;
    public boolean sawAsrInput = false;
    public long speakStartTime = 0;

    /**
     * Carlink connections always pass. Recognition input with no wake word fails, and no
     * recognition input fails unless FeatureGate is active; anything else passes. Example: not
     * Carlink, with two results that both lack a wake word, passed becomes false.
     */
    public void evaluate() {
        if (ConnectTypeUtil.isCarlink()) {
            passed = true;
            return;
        }

        if (sawAsrInput && !hasWakeWord) {
            passed = false;
            return;
        }

        if (!FeatureGate.getInstance().isActive() && !sawAsrInput) {
            passed = false;
            return;
        }

        passed = true;
    }

    public void notifyResult() {
        LogUtils.d("SeltetoFenbeRenChecker", "notifyResult [" + passed + "]");
        for (ResultListener listener : listeners) {
            listener.onResult(passed);
        }

        // reset leaves speaking and speakStartTime as they are, so span tracking continues across
        // results.
        reset();
    }

    public interface ResultListener {
        default void onResult(boolean passed) {

        }
    }

    public void addListener(ResultListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ResultListener listener) {
        listeners.remove(listener);
    }

    // 接收识别结果
    public void onAsrResult(boolean hasWakeWord) {
        sawAsrInput = true;
        if (!this.hasWakeWord && hasWakeWord) {
            this.hasWakeWord = true;
        }
    }

    // 说话结束且持续至少 1 秒时评估并通知结果
    public void onSpeakingChanged(boolean speaking) {
        if (!this.speaking && speaking) {
            speakStartTime = System.currentTimeMillis();
        }

        // Example: speaking goes true at 0 ms and false at 1200 ms, so the checker evaluates and
        // notifies; ending at 800 ms only updates the state, and the gathered flags carry over to
        // the next span.
        if (this.speaking && !speaking && System.currentTimeMillis() - speakStartTime >= 1000) {
            evaluate();
            notifyResult();
        }

        this.speaking = speaking;
    }

    public void reset() {
        passed = true;
        reason = "";
        hasWakeWord = false;
        sawAsrInput = false;
    }
}
