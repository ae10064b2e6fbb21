/*
 * Feeds 640-byte frames to a Vad2 instance built by init4 and turns its per-frame results into
 * AbstractVad's start and end signals. A result with g set sets speaking. A result with b set
 * either ends detection, when its e exceeds the stored one, or records its e and d and reports
 * activity.
 */
package app.vad;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.android.vad.Vad2;

public class VadV2Detector extends AbstractVad {
    public Vad2 vad;
    public int lastStart = -1, lastEnd = 1;
    public boolean speaking = false;

    public VadV2Detector() {
        super(640);
    }

    @Override
    public int init4(int channel, int sa, int bits, float tailThreshold, float moreSpeechThreshold, @Deprecated float vadSetBack) {
        int tail = clampThreshold(tailThreshold);
        int min = clampThreshold(moreSpeechThreshold);
        LogUtils.info("VadV2", "init tail =" + tail + "min=" + min);
        vad = new Vad2(min, tail);
        return vad.init() ? 0 : -1;
    }

    public final int clampThreshold(float f) {
        // The value is scaled to a percentage and clamped to 25..80, so 0.5 gives 50, 0.1 gives 25
        // and 0.9 gives 80.
        int i = (int) (f * 100);
        if (i < 25) {
            return 25;
        } else if (i > 80) {
            return 80;
        } else {
            return i;
        }
    }

    @Override
    public boolean hasSpeech() {
        return speaking;
    }

    @Override
    public boolean processFrame(byte[] bytes, int size) {
        Vad2.a_2 ret = vad.c(bytes, size);
        if (ret != null && ret.g) {
            speaking = true;
        }
        if (ret != null && ret.b) {
            if (ret.e > lastEnd) {
                LogUtils.info("VadV2", "end game ");
                markEnded();
                return false;
            } else {
                if (lastStart != ret.d) {
                    LogUtils.info("VadV2", "start it ");
                }
            }
            lastEnd = ret.e;
            lastStart = ret.d;
            return true;
        } else {
            // Without a result that has b set, the previous frame's result is kept.
            return isDetected();
        }
    }

    @Override
    public void release() {
        vad.release();
    }

}
