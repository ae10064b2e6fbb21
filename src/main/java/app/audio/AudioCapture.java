/*
 * Wraps an Android AudioRecord for capture. startCapture builds a record through createRecord,
 * which sizes the buffer with AudioRecord.getMinBufferSize and hands construction to
 * newAudioRecord. newAudioRecord picks one of the AudioRecorder factory calls based on FeatureGate
 * and ActiveStateHelper state. The started flag guards against starting twice, and stopCapture
 * clears it again. The AudioRecorder is kept in a static field, so the factory that every instance
 * uses is the one stored by the most recent constructor.
 */
package app.audio;

import android.media.AudioRecord;

import app.gate.FeatureGate;
import app.video.ActiveStateHelper;
import car.call.AudioDataUtils;
import com.jalririx.common.utils.LogUtils;

import java.util.Locale;

import audio.policy.AudioRecorder;

public class AudioCapture {

    public int source;
    public int sampleRate;
    public int channelConfig;

    public boolean started;
    /**
     * Static, so each new AudioCapture overwrites the factory that newAudioRecord uses in every
     * existing instance too.
     */
    public static AudioRecorder audioFactory;

    /**
     * Rewritten by each createRecord call. It is zero before the first call and zero or negative
     * when getMinBufferSize rejected the parameters.
     */
    public int minBufferSize;
    public AudioRecord record;

    /**
     * The config argument is not read. The constructor stores rate, channel and the recorder
     * factory and leaves capture in the stopped state.
     */
    public AudioCapture(int rate, int channel, com.jalririx.audio.audio.AudioConfig config, AudioRecorder audioRecord) {
        // passed as the audio format argument (2 = ENCODING_PCM_16BIT)
        source = 2;
        sampleRate = rate;
        channelConfig = channel;
        started = false;
        minBufferSize = 0;
        audioFactory = audioRecord;
    }

    /**
     * Creates a new AudioRecord session.
     */
    public final AudioRecord createRecord(int sampleRTA, int channelCount, int source) {
        // The third parameter goes into getMinBufferSize's audio-format position, which is why
        // startCapture passes the encoding kept in source.
        minBufferSize = AudioRecord.getMinBufferSize(sampleRTA, channelCount, source);
        if (minBufferSize <= 0) {
            LogUtils.e(
                    "SystemToneCapture",
                    String.format(Locale.US, "Bad arguments: getMinBufferSize(%d, %d, %d)", sampleRTA,
                            channelCount, source));

            return null;
        }

        AudioRecord saveRecord = newAudioRecord(sampleRTA, channelCount, source);
        if (saveRecord != null) {
            // An AudioRecord whose arguments were rejected reports STATE_UNINITIALIZED instead of
            // throwing. It is released here so its resources are freed before null is returned.
            if (saveRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                LogUtils.e(
                        "SystemToneCapture",
                        String.format(Locale.US, "Bad arguments to new AudioRecord %d, %d, %d", sampleRTA,
                                channelCount, source));
                saveRecord.release();
                saveRecord = null;
            }
        }

        if (saveRecord != null) {
            LogUtils.d("SystemToneCapture", " size in frame " + saveRecord.getBufferSizeInFrames());
        }

        return saveRecord;
    }

    public AudioRecord getRecord() {
        return record;
    }

    public AudioRecorder getFactory() {
        return audioFactory;
    }

    public final AudioRecord newAudioRecord(
            int sampleRateInHz, int channelConfig, int audioSource) {
        AudioRecord audioRecord;
        // The flag-based factory call passes -1 where the other branches pass the capture uid list
        // from AudioDataUtils. Those two branches differ only in the last argument: 17 when
        // paused, 16 otherwise.
        if(FeatureGate.getInstance().isSupported() || ActiveStateHelper.isBtKeyEventEnabled()) {
            LogUtils.d("SystemToneCapture", "current car open the switch of audio mix");
            audioRecord = audioFactory.createRecorderWithFlag(sampleRateInHz, channelConfig, audioSource,
                    -1, 17);
        } else if (FeatureGate.getInstance().isPaused()) {
            LogUtils.d("SystemToneCapture", "current car mix vr and media");
            audioRecord = audioFactory.createRecorder(sampleRateInHz, channelConfig, audioSource,
                    AudioDataUtils.getCaptureUids(),
                    17);
        } else {
            audioRecord = audioFactory.createRecorder(sampleRateInHz, channelConfig, audioSource,
                    AudioDataUtils.getCaptureUids(),
                    16);
        }

        return audioRecord;
    }

    public boolean isStarted() {
        return started;
    }

    public void releaseRecord() {
        record = null;
    }

    /**
     * start record if previous not started, or throw exception.
     *
     */
    public void startCapture() {
        // Rejecting a second start prevents a new record from replacing the running one, so
        // callers must call stopCapture first.
        if (started) {
            throw new IllegalStateException("Mic audioRecord already started");
        }
        record = createRecord(sampleRate, channelConfig, source);
        if (record == null) {
            throw new IllegalStateException("Mic audioRecord  is null");
        }
        // started is set only after startRecording returns, so if it throws the object stays
        // stopped and a later startCapture can retry.
        record.startRecording();
        LogUtils.d("SystemToneCapture", "start");
        started = true;
    }

    /**
     * mark record as stopped if previous started.
     */
    public void stopCapture() {
        if (!started) {
            return;
        }

        started = false;
    }
}
