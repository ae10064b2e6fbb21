package app.intent;

import com.jalririx.common.utils.LogUtils;

/**
 * Counts how phone intents ended (kind, whether handled directly, how many), for the usage log.
 */
public class IntentRecorder {
    public static final IntentRecorder instance = new IntentRecorder();

    public int total;

    public synchronized void record(int type, boolean direct, int count) {
        total += count;
        LogUtils.d("IntentRecorder", "type=" + type + " direct=" + direct + " count=" + count + " total=" + total);
    }
}
