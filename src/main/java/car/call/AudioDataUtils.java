package car.call;

import app.helper2.AppUtils;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.CarThirdAppsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * PCM helpers of the car audio paths. Buffers hold 16-bit little-endian samples.
 */
public final class AudioDataUtils {

    private AudioDataUtils() {
    }

    /** True when every sample of the buffer is zero. */
    public static boolean isSilent(byte[] pcm) {
        if (pcm == null) {
            return true;
        }
        for (byte b : pcm) {
            if (b != 0) {
                return false;
            }
        }
        return true;
    }

    /** Scales the samples by {@code db} decibels (clipped to 16 bits); 0 dB returns the buffer as it is. */
    public static byte[] applyGain(int db, byte[] pcm) {
        if (db == 0 || pcm == null) {
            return pcm;
        }
        double factor = Math.pow(10, db / 20.0);
        byte[] out = new byte[pcm.length];
        for (int i = 0; i + 1 < pcm.length; i += 2) {
            int sample = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            int scaled = (int) Math.round(sample * factor);
            scaled = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, scaled));
            out[i] = (byte) scaled;
            out[i + 1] = (byte) (scaled >> 8);
        }
        return out;
    }

    /** Mixes a stereo call frame down to mono (the mean of both channels). */
    public static byte[] processFrame(byte[] stereo) {
        byte[] mono = new byte[stereo.length / 2];
        for (int i = 0, o = 0; i + 3 < stereo.length; i += 4, o += 2) {
            int left = (short) ((stereo[i] & 0xff) | (stereo[i + 1] << 8));
            int right = (short) ((stereo[i + 2] & 0xff) | (stereo[i + 3] << 8));
            int mixed = (left + right) / 2;
            mono[o] = (byte) mixed;
            mono[o + 1] = (byte) (mixed >> 8);
        }
        return mono;
    }

    /**
     * The uids of the installed map apps: their guidance is captured on its own (TTS) channel and
     * kept out of the media capture.
     */
    public static List<Integer> getCaptureUids() {
        List<Integer> uids = new ArrayList<>();
        for (String packageName : CarThirdAppsManager.getNormalInstance().getPackageNamesByType("map")) {
            int uid = AppUtils.getUid(BaseApplication.getAppContext(), packageName);
            if (uid != -1 && !uids.contains(uid)) {
                uids.add(uid);
            }
        }
        return uids;
    }
}
