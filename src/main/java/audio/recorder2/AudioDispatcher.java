package audio.recorder2;

import android.content.Context;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.LogUtils;
import app.carwith.api.ApiProvider;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Collections;

/**
 * Where the phone's recorded audio goes (written from its callers: AudioRecorder, VoIPService).
 *
 * <ul>
 *   <li>{@link #sendData} hands a captured buffer (mic, call, assistant...) to the car over the
 *   media channel (ApiProvider.sendAudioData3: VoIPService's audio callback, PhoneAudioCast,
 *   AudioChannel), tagged with its UCarProto.AudioType number.</li>
 *   <li>Between {@link #startRecord} and {@link #stopRecord} the call is recorded: the far end's
 *   voice ({@link #processCallData}, from the call-downlink capture) and the car microphone
 *   ({@link #writeData}, from the car's audio stream) go to two raw PCM files; stopRecord mixes them
 *   into one 16-bit mono WAV file in {@code files/call_record}, named by {@link FileNameBuilder}.</li>
 * </ul>
 */
public class AudioDispatcher {
    private static final String TAG = "AudioDispatcher";
    /** Call audio is 8 kHz 16-bit mono (VoIPService posts the microphone state with 8000). */
    public static final int SAMPLE_RATE = 8000;
    public static final String RECORD_DIR = "call_record";

    private static volatile AudioDispatcher sInstance;

    private final Object lock = new Object();
    private Context context;
    private OutputStream farEnd;
    private OutputStream nearEnd;
    private File farEndFile;
    private File nearEndFile;
    private File lastRecording;

    public static AudioDispatcher getInstance() {
        if (sInstance == null) {
            synchronized (AudioDispatcher.class) {
                if (sInstance == null) {
                    sInstance = new AudioDispatcher();
                }
            }
        }
        return sInstance;
    }

    private Context context() {
        if (context != null) {
            return context;
        }
        return BaseApplication.getAppContext();
    }

    /** Sends {@code len} bytes of {@code buf} to the car; {@code firstFrame} marks a stream start. */
    public void sendData(byte[] buf, int len, short audioType, boolean firstFrame) {
        if (buf == null || len <= 0) {
            return;
        }
        byte[] data = len == buf.length ? buf : java.util.Arrays.copyOf(buf, Math.min(len, buf.length));
        if (firstFrame) {
            LogUtils.d(TAG, "first frame of audio type " + audioType);
        }
        // to the car through VoIPService's audio callback (PhoneAudioCast -> AudioChannel)
        ApiProvider.getInstance().sendAudioData3(data, audioType);
    }

    public boolean isRecording() {
        synchronized (lock) {
            return farEnd != null;
        }
    }

    public void startRecord(Context ctx) {
        synchronized (lock) {
            if (farEnd != null) {
                return;
            }
            if (ctx != null) {
                context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
            }
            File dir = recordDir();
            if (dir == null) {
                LogUtils.e(TAG, "startRecord: no context");
                return;
            }
            try {
                farEndFile = File.createTempFile("far", ".pcm", dir);
                nearEndFile = File.createTempFile("near", ".pcm", dir);
                farEnd = new BufferedOutputStream(new FileOutputStream(farEndFile));
                nearEnd = new BufferedOutputStream(new FileOutputStream(nearEndFile));
                LogUtils.d(TAG, "startRecord");
            } catch (IOException e) {
                LogUtils.e(TAG, "startRecord failed: " + e);
                closeQuietly();
            }
        }
    }

    /** Car microphone audio (the phone user's voice). */
    public void writeData(byte[] data) {
        synchronized (lock) {
            write(nearEnd, data);
        }
    }

    /** Call downlink audio (the far end's voice). */
    public void processCallData(byte[] data) {
        synchronized (lock) {
            write(farEnd, data);
        }
    }

    private void write(OutputStream out, byte[] data) {
        if (out == null || data == null) {
            return;
        }
        try {
            out.write(data);
        } catch (IOException e) {
            LogUtils.e(TAG, "write failed: " + e);
        }
    }

    /** Ends the recording; returns the WAV file, or null when nothing was recorded. */
    public File stopRecord() {
        synchronized (lock) {
            if (farEnd == null) {
                return null;
            }
            File far = farEndFile;
            File near = nearEndFile;
            closeQuietly();
            File out = null;
            try {
                if (far.length() + near.length() > 0) {
                    String name = FileNameBuilder.buildFileName(Collections.emptyList(),
                            Collections.singletonList("call"), ".wav");
                    out = new File(far.getParentFile(), name);
                    mix(far, near, out);
                    LogUtils.d(TAG, "stopRecord: " + out.getName() + " " + out.length());
                }
            } catch (IOException e) {
                LogUtils.e(TAG, "stopRecord failed: " + e);
                out = null;
            } finally {
                far.delete();
                near.delete();
            }
            lastRecording = out;
            return out;
        }
    }

    public File getLastRecording() {
        return lastRecording;
    }

    private File recordDir() {
        Context ctx = context();
        if (ctx == null) {
            return null;
        }
        File dir = new File(ctx.getFilesDir(), RECORD_DIR);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    private void closeQuietly() {
        for (OutputStream s : new OutputStream[]{farEnd, nearEnd}) {
            if (s != null) {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            }
        }
        farEnd = null;
        nearEnd = null;
        farEndFile = null;
        nearEndFile = null;
    }

    /** Sums the two 16-bit little-endian streams sample by sample (clipped); the shorter is padded with silence. */
    static void mix(File a, File b, File out) throws IOException {
        long samples = Math.max(a.length(), b.length()) / 2;
        try (DataInputStream ia = new DataInputStream(new BufferedInputStream(new FileInputStream(a)));
             DataInputStream ib = new DataInputStream(new BufferedInputStream(new FileInputStream(b)));
             RandomAccessFile raf = new RandomAccessFile(out, "rw")) {
            raf.setLength(0);
            raf.write(wavHeader(samples * 2));
            BufferedOutputStream bo = new BufferedOutputStream(new FileOutputStream(raf.getFD()));
            for (long i = 0; i < samples; i++) {
                int s = readSample(ia) + readSample(ib);
                s = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, s));
                bo.write(s & 0xff);
                bo.write((s >> 8) & 0xff);
            }
            bo.flush();
        }
    }

    private static int readSample(DataInputStream in) throws IOException {
        int lo = in.read();
        if (lo < 0) {
            return 0;
        }
        int hi = in.read();
        if (hi < 0) {
            return 0;
        }
        return (short) ((hi << 8) | lo);
    }

    static byte[] wavHeader(long dataLen) {
        int byteRate = SAMPLE_RATE * 2;
        byte[] h = new byte[44];
        put(h, 0, "RIFF");
        putInt(h, 4, (int) (36 + dataLen));
        put(h, 8, "WAVE");
        put(h, 12, "fmt ");
        putInt(h, 16, 16);
        h[20] = 1; // PCM
        h[22] = 1; // mono
        putInt(h, 24, SAMPLE_RATE);
        putInt(h, 28, byteRate);
        h[32] = 2; // block align
        h[34] = 16; // bits per sample
        put(h, 36, "data");
        putInt(h, 40, (int) dataLen);
        return h;
    }

    private static void put(byte[] h, int off, String s) {
        for (int i = 0; i < 4; i++) {
            h[off + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] h, int off, int v) {
        h[off] = (byte) v;
        h[off + 1] = (byte) (v >> 8);
        h[off + 2] = (byte) (v >> 16);
        h[off + 3] = (byte) (v >> 24);
    }
}
