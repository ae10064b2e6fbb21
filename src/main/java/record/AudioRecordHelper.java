/*
 * Connects local audio capture to GalderaController for as long as casting lasts. The constructor
 * initialises the capture manager and registers AudioCallback. The first helper to find sampling
 * inactive marks it active and starts three record streams on a background task. Later helpers
 * post an AudioRecordStartEvent instead. A cast listener is registered too, and its stopCast
 * removes the audio callback and releases capture.
 */
package record;

import android.content.Context;

import audio.AudioCaptureManager;
import audio.AudioListener;

import com.jeremyliao.liveeventbus.LiveEventBus;

import app.galdera.CallStateManager;
import app.galdera.GalderaProxy;
import app.galdera.CastListener;

import com.jalririx.common.utils.ThreadUtils;
import com.xiaomi.ucar.galdera.GalderaController;

import events.AudioRecordStartEvent;

/**
 * Forwards captured audio to the Galdera connection and stops capture once casting ends.
 */
public class AudioRecordHelper {
    public Context context;
    public AudioCallback audioListener = new AudioCallback();

    public AudioRecordHelper(Context context) {
        this.context = context;
        AudioCaptureManager.getInstance().init(context);
        AudioCaptureManager.getInstance().addListener(audioListener);
        // This is a check followed by a set on the shared call state, so only the helper that
        // flips the flag starts recording.
        if (!CallStateManager.getInstance().getSampleActive()) {
            CallStateManager.getInstance().setSampleActive(true);
            ThreadUtils.submitTask(() -> initAudioState());
        } else {
            LiveEventBus.get("audio_record_start_event",
                AudioRecordStartEvent.class).post(new AudioRecordStartEvent() {
            });
        }
        GalderaProxy.getInstance().addCastListener(castListener);
    }


    public void release() {
        // Only the cast listener is removed; capture keeps running until stopCast.
        if (castListener != null) {
            GalderaProxy.getInstance().removeCastListener(castListener);
        }
    }

    /**
     * Each callback passes its arguments unchanged to the matching GalderaController send method.
     */
    public static class AudioCallback implements AudioListener {
        @Override
        public void onRecordEvent(int streamType, int event) {
            GalderaController.getInstance().sendAudioStateChange(streamType, event);
        }

        @Override
        public void onAudioData(byte[] buffer, int streamType, int size, int sampleRate, int channelCount) {
            GalderaController.getInstance().sendAudioStream(buffer, streamType, size, sampleRate, channelCount);
        }

        @Override
        public void notifyAudioState(int state) {
            GalderaController.getInstance().sendAudioState(state);
        }
    }

    public CastListener castListener = new CastListener() {
        @Override
        public void stopCast() {
            AudioCaptureManager.getInstance().removeListener(audioListener);
            AudioCaptureManager.getInstance().release();
        }

    };

    /**
     * Runs on a ThreadUtils task submitted by the constructor, starting streams 1, 2 and 3 in
     * order.
     */
    public static void initAudioState() {
        AudioCaptureManager.getInstance().startRecord(1);
        AudioCaptureManager.getInstance().startRecord(2);
        AudioCaptureManager.getInstance().startRecord(3);
    }
}
