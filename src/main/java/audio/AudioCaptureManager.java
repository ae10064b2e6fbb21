/*
 * Coordinates capture of three audio streams, numbered 1 for music, 2 for TTS and 3 for VR, and
 * passes events on to registered AudioListener objects. init creates the AudioRecorder and
 * initializes ApiProvider only when no call is active, clears the three activity flags, stores the
 * context and starts CallStateService. release stops the streams when no call is active, then
 * disconnects ApiProvider, drops the recorder and stops the service. startRecord and stopRecord
 * send type 1 to AudioSource and types 2 and 3 to ApiProvider with the shared recorder. The static
 * flags and the listener list are shared by every caller of the singleton.
 */
package audio;

import android.content.Context;
import android.content.Intent;

import app.audio.AudioSource;
import app.galdera.CallStateManager;
import app.carwith.api.ApiProvider;
import app.gate.FeatureGate;

import com.jalririx.audio.PhoneAudioCast;
import com.jalririx.audio.service.CallStateService;
import com.jalririx.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import audio.policy.AudioRecorder;

public final class AudioCaptureManager {
    public static final int[] gainLevels = {-100, -12, -6, -3, 0, 2, 3, 4};
    /**
     * Static, so there is one value per stream no matter which instance reads it; init resets all
     * three and notifyRecordEvent sets them.
     */
    public static boolean musicActive;
    public static boolean ttsActive;
    public static boolean vrActive;
    public static AudioCaptureManager instance;
    /**
     * Null before init, after release, and after an init made while a call is active; in each case
     * startRecord only logs.
     */
    public AudioRecorder recorder = null;
    public Context context;
    /**
     * There is no duplicate check: a listener added twice is notified twice, and removeListener
     * drops one occurrence per call.
     */
    public List<AudioListener> listeners = new ArrayList<>();

    public static AudioCaptureManager getInstance() {
        if (instance == null) {
            synchronized (AudioCaptureManager.class) {
                if (instance == null) {
                    instance = new AudioCaptureManager();
                }
            }
        }
        return instance;
    }

    public void release() {
        // Streams are stopped only outside a call; stopRecord for types 2 and 3 reads recorder, so
        // these calls must come before it is cleared below.
        if (!CallStateService.isCallActive()) {
            getInstance().stopRecord(1);
            getInstance().stopRecord(2);
            getInstance().stopRecord(3);
            ApiProvider.getInstance().resumeRecording();
        }
        ApiProvider.getInstance().disconnect();
        recorder = null;
        // Needs the context stored by init; if it is null, context.stopService throws
        // NullPointerException.
        stopCallService();
        PhoneAudioCast.getInstance().clearCasting();
    }

    public boolean isMusicActive() {
        return musicActive;
    }

    public boolean isTtsActive() {
        return ttsActive;
    }

    public boolean isVrActive() {
        return vrActive;
    }

    public Context getContext() {
        return context;
    }

    public void init(Context context) {
        if (!CallStateService.isCallActive()) {
            recorder = new AudioRecorder(context);
            ApiProvider.getInstance().init(context);
        }
        musicActive = false;
        ttsActive = false;
        vrActive = false;
        // Stored before startCallService, which builds its Intent from this field.
        this.context = context;
        startCallService();
    }

    public void dispatchAudioState(int state) {
        // States are dropped while isInCall reports true, so no listener sees them.
        if (CallStateService.isInCall()) {
            return;
        }
        // Listeners must not add or remove listeners from inside a callback here or in the other
        // loops, or the ArrayList iterator throws ConcurrentModificationException.
        for (AudioListener listener : listeners) {
            listener.notifyAudioState(state);
        }
    }

    // what: 1 = music, 2 = tts, 3 = vr
    public void notifyRecordEvent(int what, int code) {
        for (AudioListener listener : listeners) {
            listener.onRecordEvent(what, code);
            // The flag follows code: notifyRecordEvent(2, 1) sets ttsActive true, while (2, 0) or
            // any other code sets it false; other values of what only reach the listeners.
            if (what == 1) {
                setMusicActive(code);
            }
            if (what == 2) {
                setTtsActive(code);
            }
            if (what == 3) {
                setVrActive(code);
            }
        }
    }

    /**
     * The same array is passed to each listener in list order, so a change made by one listener is
     * seen by the next.
     */
    public void dispatchAudioData(byte[] data, int dataLen, int sampleRate, int channelCount, int streamType) {
        for (AudioListener listener : listeners) {
            listener.onAudioData(data, dataLen, sampleRate, channelCount, streamType);
        }
    }

    public void addListener(AudioListener audioListener) {
        listeners.add(audioListener);
    }

    public void setMusicActive(int code) {
        // Only 1 counts as active; 0, 2 or negative codes all give false.
        musicActive = (code == 1);
    }

    public void setTtsActive(int code) {
        ttsActive = (code == 1);
    }

    public void setVrActive(int code) {
        vrActive = (code == 1);
    }

    public final void startCallService() {
        Intent audioIntent = new Intent(context, CallStateService.class);
        context.startService(audioIntent);
    }

    // audioType: 1 = music, 2 = tts, 3 = vr
    public void startRecord(int audioType) {
        // Each branch refuses to start without a recorder; types 2 and 3 are also skipped while
        // FeatureGate reports support, and type 3 is skipped while it reports paused as well.
        switch (audioType) {
            case 1:
                LogUtils.d("GalderaAudio", "try to start music record");
                if (null == recorder) {
                    LogUtils.d("GalderaAudio", "recorder is null, please call init function firstly");
                } else {
                    AudioSource.getInstance().start6(recorder);
                }
                break;
            case 2:
                LogUtils.d("GalderaAudio", "try to start tts record");
                if (null == recorder) {
                    LogUtils.d("GalderaAudio", "recorder is null, please call init function firstly");
                } else if (FeatureGate.getInstance().isSupported()) {
                    LogUtils.d("GalderaAudio", "current car open the switch of audio mix");
                } else {
                    // The short 6 here and 3 for type 3 are the same values stopRecord passes, so
                    // a change must be made in both places.
                    ApiProvider.getInstance().startRecord(recorder, (short) 6);
                }
                break;
            case 3:
                LogUtils.d("GalderaAudio", "try to start vr record");
                if (recorder == null) {
                    LogUtils.d("GalderaAudio", "recorder is null, please call init function firstly");
                } else if (FeatureGate.getInstance().isSupported()||FeatureGate.getInstance().isPaused()) {
                    LogUtils.d("GalderaAudio", "current car open the switch of audio mix");
                } else {
                    ApiProvider.getInstance().startRecord(recorder, (short) 3);
                }
                break;
            default:
                LogUtils.w("GalderaAudio", "try to start invalid record");
                break;
        }
    }

    public final void stopCallService() {
        Intent audioIntent = new Intent(context, CallStateService.class);
        context.stopService(audioIntent);
    }

    public void stopRecord(int audioType) {
        // Unlike startRecord, no condition is checked before stopping, so a stream whose start was
        // skipped is still sent a stop.
        switch (audioType) {
            case 1:
                LogUtils.d("GalderaAudio", "try to stop music record");
                AudioSource.getInstance().stopAudioRecord(context);
                break;
            case 2:
                LogUtils.d("GalderaAudio", "try to stop tts record");
                ApiProvider.getInstance().stopRecord(recorder, (short) 6);
                break;
            case 3:
                LogUtils.d("GalderaAudio", "try to stop vr record");
                ApiProvider.getInstance().stopRecord(recorder, (short) 3);
                break;
            default:
                LogUtils.w("GalderaAudio", "try to stop invalid record");
                break;
        }
    }

    public void removeListener(AudioListener audioListener) {
        listeners.remove(audioListener);
    }
}
