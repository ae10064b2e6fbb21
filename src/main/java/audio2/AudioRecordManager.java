/*
 * Singleton that owns one AudioRecorder and passes recording events on to registered listeners.
 * init must run first: it creates the recorder, initialises ApiProvider, stores the context and
 * starts CallStateService. release undoes this by stopping all three record types, resuming and
 * disconnecting ApiProvider, dropping the recorder and stopping the service. Types 1, 2 and 3
 * select music, TTS and VR. TTS and VR go through ApiProvider with source codes 6 and 3, and their
 * start is skipped when FeatureGate reports support.
 */
package audio2;

import android.content.Context;
import android.content.Intent;

import com.jalririx.audio.service.CallStateService;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;

import app.carwith.api.ApiProvider;
import app.audio.AudioSource;
import app.gate.FeatureGate;
import audio.policy.AudioRecorder;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Manages music, TTS and VR recording and dispatches recording events to the registered listeners.
 */
public class AudioRecordManager {

    public AudioRecorder recorder = null;

    /**
     * Created lazily by getInstance under a class-level lock.
     */
    public static AudioRecordManager instance;
    /**
     * Copy-on-write list: each dispatch loop walks a snapshot, so a listener that removes itself
     * inside a callback does not disturb the loop.
     */
    public final CopyOnWriteArrayList<AudioRecordListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Set by init; both service methods and the music stop read it, so they depend on init having
     * run.
     */
    public Context context = null;

    public static AudioRecordManager getInstance() {
        if (instance == null) {
            synchronized (AudioRecordManager.class) {
                if (instance == null) {
                    instance = new AudioRecordManager();
                }
            }
        }
        return instance;
    }

    public void release() {
        // Stops music, TTS and VR in turn, whether or not each was started.
        AudioRecordManager.getInstance().stopRecord(1);
        AudioRecordManager.getInstance().stopRecord(2);
        AudioRecordManager.getInstance().stopRecord(3);
        ApiProvider.getInstance().resumeRecording();
        ApiProvider.getInstance().disconnect();
        // With no recorder, later startRecord calls only log until init runs again.
        recorder = null;
        // The context field is not cleared, so the service stop still has the context it was
        // started with.
        stopCallStateService();
    }

    public Context getContext() {
        return context;
    }

    public void init(Context context) {
        recorder = new AudioRecorder(context);
        ApiProvider.getInstance().init(context);
        this.context = context;
        // Must follow the context assignment above, because startCallStateService builds its
        // Intent from the context field.
        startCallStateService();
    }

    public void dispatchAudioData(int type, byte[] data, int size) {
        // Listeners are called one after another on the caller's thread, in the order they were
        // added.
        for (AudioRecordListener audioRecordListener : listeners) {
            audioRecordListener.onAudioData(type, data, size);
        }
    }

    public void addListener(AudioRecordListener listener) {
        listeners.add(listener);
    }

    public void dispatchStateChanged(int type, int sampleRate, int channel, int bitWidth) {
        for (AudioRecordListener audioRecordListener : listeners) {
            audioRecordListener.onStateChanged(type, sampleRate, channel, bitWidth);
        }
    }

    public final void startCallStateService() {
        Intent intent = new Intent(context, CallStateService.class);
        context.startService(intent);
    }

    public void dispatchStart() {
        for (AudioRecordListener audioRecordListener : listeners) {
            audioRecordListener.onStart();
        }
    }

    /**
     * Every branch checks for a recorder first, so a call before init only logs. Example: type 2
     * with FeatureGate.isSupported() true logs the audio-mix message and starts nothing; with it
     * false, ApiProvider starts recording with source code 6. Any type other than 1 to 3 only logs
     * a warning.
     */
    public void startRecord(int type) {
        switch (type) {
            case 1: // music
                LogUtils.d("EConnectAudio", "try to start music record");
                if (recorder == null) {
                    LogUtils.d("EConnectAudio", "recorder is null, please call init function firstly");
                } else {
                    // Music goes through AudioSource instead of ApiProvider and does not consult
                    // FeatureGate.
                    AudioSource.getInstance().start6(recorder);
                }
                break;
            case 2: // TTS
                LogUtils.d("EConnectAudio", "try to start tts record");
                if (recorder == null) {
                    LogUtils.d("EConnectAudio", "recorder is null, please call init function firstly");
                } else {
                    if (!FeatureGate.getInstance().isSupported()) {
                        ApiProvider.getInstance().startRecord(recorder, (short) 6);
                    } else {
                        LogUtils.d("EConnectAudio", "current car open the switch of audio mix");
                    }
                }
                break;
            case 3: // VR
                LogUtils.d("EConnectAudio", "try to start vr record");
                if (recorder == null) {
                    LogUtils.d("EConnectAudio", "recorder is null, please call init function firstly");
                } else {
                    if (!FeatureGate.getInstance().isSupported()) {
                        ApiProvider.getInstance().startRecord(recorder, (short) 3);
                    } else {
                        LogUtils.d("EConnectAudio", "current car open the switch of audio mix");
                    }
                }
                break;
            default:
                LogUtils.w("EConnectAudio", "try to start invalid record");
                break;
        }
    }

    public void dispatchMode(int audio_mode) {
        for (AudioRecordListener audioRecordListener : listeners) {
            audioRecordListener.onMode(audio_mode);
        }
    }

    public final void stopCallStateService() {
        Intent intent = new Intent(context, CallStateService.class);
        context.stopService(intent);
    }

    public void dispatchStop() {
        for (AudioRecordListener audioRecordListener : listeners) {
            audioRecordListener.onStop();
        }
    }

    /**
     * Unlike startRecord, this does not check the recorder, so TTS and VR stops pass on whatever
     * recorder is held at the time.
     */
    public void stopRecord(int type) {
        switch (type) {
            case 1: // music
                LogUtils.d("EConnectAudio", "try to stop music record");
                // The music stop uses the saved context, not the recorder.
                AudioSource.getInstance().stopAudioRecord(context);
                break;
            case 2: // TTS
                LogUtils.d("EConnectAudio", "try to stop tts record");
                ApiProvider.getInstance().stopRecord(recorder, (short) 6);
                break;
            case 3: // VR
                LogUtils.d("EConnectAudio", "try to stop vr record");
                ApiProvider.getInstance().stopRecord(recorder, (short) 3);
                break;
            default:
                LogUtils.w("EConnectAudio", "try to stop invalid record");
                break;
        }
    }

    public void removeListener(AudioRecordListener listener) {
        listeners.remove(listener);
    }
}
