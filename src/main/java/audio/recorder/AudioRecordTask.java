package audio.recorder;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.SelteToSpeechError;

/**
 * Records one voice request: reads the recorder chosen for the request type on its own thread
 * and hands each 100 ms of audio (16 kHz, 16 bit, mono) to the callback until stopped.
 */
public class AudioRecordTask implements Runnable {
    private static final String TAG = "AudioRecordTask";
    private static final int FRAME_BYTES = 3200;
    /**
     * With local VAD on, recording ends by itself after this long.
     */
    private static final long MAX_SPEECH_MS = 60 * 1000;

    public interface AudioRecordCallback {
        void onError(SelteToSpeechError error);

        void onPreSpeakBegin();

        void onAudioData(byte[] data);

        void onLocalVadEnd(boolean endByMaxSpeechTime);

        void onSpeechStart();
    }

    private final Recorder2 recorder;
    private volatile AudioRecordCallback callback;
    private volatile boolean recording = true;
    private volatile boolean interrupted;
    private volatile boolean active = true;
    private volatile boolean bufferAllZero = true;
    private boolean disableVad;
    private boolean useManualVad;
    private String eventId;

    public AudioRecordTask(int type, boolean isFromNorteTra, boolean isForEvaluate, String evaluateFilePath) {
        if (isForEvaluate) {
            FileRecorder.setFilePath(evaluateFilePath);
            recorder = Recorder2.create(3);
        } else {
            recorder = Recorder2.create(type);
        }
        new Thread(this, TAG).start();
    }

    public void setCallback(AudioRecordCallback callback) {
        this.callback = callback;
    }

    public void setDisableVad(boolean disableVad) {
        this.disableVad = disableVad;
    }

    public void setUseManualVad(boolean useManualVad) {
        this.useManualVad = useManualVad;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    /**
     * While inactive the audio is still read but no longer handed on.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * True when the recorder failed, so the request cannot hear the user any more.
     */
    public boolean isInterrupted() {
        return interrupted;
    }

    /**
     * True while nothing but silence (or nothing at all) was recorded.
     */
    public boolean isBufferAllZero() {
        return bufferAllZero;
    }

    public void stopRecord() {
        recording = false;
    }

    @Override
    public void run() {
        recorder.init();
        if (recorder.getStatus() != 0) {
            fail("recorder init failed: " + recorder.getStatus());
            return;
        }
        recorder.startRecording();
        long start = System.currentTimeMillis();
        boolean first = true;
        try {
            while (recording) {
                byte[] buffer = new byte[FRAME_BYTES];
                int read = recorder.read(buffer, 0, FRAME_BYTES);
                if (read < 0) {
                    fail("recorder read failed: " + read);
                    return;
                }
                if (read == 0) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        return;
                    }
                    continue;
                }
                byte[] data = buffer;
                if (read < FRAME_BYTES) {
                    data = new byte[read];
                    System.arraycopy(buffer, 0, data, 0, read);
                }
                if (bufferAllZero) {
                    for (byte b : data) {
                        if (b != 0) {
                            bufferAllZero = false;
                            break;
                        }
                    }
                }
                AudioRecordCallback cb = callback;
                if (cb != null && active && recording) {
                    if (first) {
                        first = false;
                        cb.onPreSpeakBegin();
                    }
                    cb.onAudioData(data);
                    if (!disableVad && !useManualVad && System.currentTimeMillis() - start > MAX_SPEECH_MS) {
                        recording = false;
                        cb.onLocalVadEnd(true);
                    }
                }
            }
        } finally {
            recorder.release();
            LogUtils.d(TAG, "record end, event " + eventId);
        }
    }

    private void fail(String message) {
        LogUtils.e(TAG, message);
        interrupted = true;
        recording = false;
        recorder.release();
        AudioRecordCallback cb = callback;
        if (cb != null) {
            cb.onError(new SelteToSpeechError(-1001, message));
        }
    }
}
