/*
 * Keeps the music stream and audio focus in step with speech recognition and prompt playback.
 * Engine callbacks become three message codes handled on a dedicated looper created by init: CLEAN
 * mutes music and requests focus; RESET unmutes and, when arg1 is 1, abandons focus and clears
 * MediaPlaybackManager; PAUSE re-enables VoiceStateManager. System focus changes are reposted to
 * the same handler, so they run in order with those messages. init must run first and needs
 * ContextRegistry attached; until then handler is null, so clearAudio, resetAudio and focus
 * callbacks do nothing.
 */
package app.voice.assistant;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jalririx.common.utils.HandlerThreadManager;
import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.SelteToSpeechError;
import com.xiaomi.ai.AiResult;
import com.xiaomi.voiceassistant.VoiceStateManager;

import app.common.AudioFormats;
import app.common.DriveModeSettings;
import app.intent.AudioMuteUtils;
import app.intent.CardStateHelper;
import app.intent.FullDuplexUtils;
import app.intent.NotificationHelper;
import engine.EngineListener;
import engine.RecognitionCallback;

public class AudioController extends EngineListener implements RecognitionCallback {
    /**
     * Values for Message.what on the audioControl handler. clearAudio and resetAudio each remove
     * pending CLEAN and RESET before queuing, so only the newest of the two survives.
     */
    private static final int VOLUME_CONTROL_CLEAN = 0;
    private static final int VOLUME_CONTROL_RESET = 1;
    private static final int VOLUME_CONTROL_PAUSE = 2;

    public Handler handler;
    public AudioManager audioManager;
    /**
     * Snapshot taken from AudioFormats at each onStartSpeechRecognize; it decides whether the
     * start of recognition mutes or ducks.
     */
    public boolean hasBackgroundSound = false;
    /**
     * Called on the framework's callback thread; posting to handler moves the work onto the
     * audioControl looper, and a change arriving before init is dropped.
     */
    public AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(final int focusChange) {
            LogUtils.info("AudioController", "onAudioFocusChange focusChange:" + focusChange);
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onAudioFocusChanged(focusChange);
                    }
                });
            }
        }
    };

    /**
     * Example: a resetAudio is queued but not yet handled, then clearAudio runs. The pending RESET
     * is removed and only CLEAN runs, which leaves music muted with focus requested.
     */
    public void clearAudio() {
        if (handler != null) {
            LogUtils.debug("AudioController", "Audio Control clearAudio");
            handler.removeMessages(VOLUME_CONTROL_RESET);
            handler.removeMessages(VOLUME_CONTROL_CLEAN);
            handler.sendEmptyMessage(VOLUME_CONTROL_CLEAN);
        }
    }

    /**
     * LOSS and LOSS_TRANSIENT clear playback, CAN_DUCK lowers it to DUCK_VOLUME and GAIN restores
     * FULL_VOLUME; other codes, such as GAIN_TRANSIENT, are ignored.
     */
    public final void onAudioFocusChanged(int focusChange) {
        LogUtils.info("AudioController", "onAudioFocusChange" + focusChange);
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                MediaPlaybackManager.getInstance().clear();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                MediaPlaybackManager.getInstance().setVolume2(MediaPlaybackManager.DUCK_VOLUME);
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                MediaPlaybackManager.getInstance().setVolume2(MediaPlaybackManager.FULL_VOLUME);
                break;
            default:
                break;
        }
    }

    /**
     * Drive mode asks for duckable transient focus and stores the result in MediaPlaybackManager;
     * otherwise it asks for plain transient focus and stores nothing. Returns -1 while no
     * AudioManager exists, else AudioManager's answer, for example AUDIOFOCUS_REQUEST_GRANTED (1).
     */
    public final int requestFocusForRecognition() {
        int ret = -1;
        if (DriveModeSettings.isDriveModeEnabled()) {
            if (audioManager != null) {
                ret = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
            }
            MediaPlaybackManager.getInstance().setState(ret);
        } else {
            if (audioManager != null) {
                ret = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }
        }
        return ret;
    }

    /**
     * Same request with a caller-chosen mode. Only AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK results are
     * stored in MediaPlaybackManager, including -1 when AudioManager is missing.
     */
    public int requestAudioFocus(int focusMode) {
        int ret = -1;
        if (audioManager != null) {
            ret = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, focusMode);
        }
        if (focusMode == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK) {
            MediaPlaybackManager.getInstance().setState(ret);
        }
        return ret;
    }

    /**
     * Reads ContextRegistry's context twice, so ContextRegistry must be attached first; a null
     * context throws NullPointerException here.
     */
    public void init() {
        audioManager = (AudioManager) ContextRegistry.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
        // All mute, unmute and focus work runs on this one named looper, so it is handled one
        // message at a time in queue order.
        handler = new Handler(HandlerThreadManager.getLooper2("audioControl")) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case VOLUME_CONTROL_CLEAN:
                        LogUtils.debug("AudioController", "handleMessage" + "VOLUME_CONTROL_CLEAN");
                        AudioMuteUtils.tryMute(AudioManager.STREAM_MUSIC, audioManager);
                        requestFocusForRecognition();
                        break;
                    case VOLUME_CONTROL_RESET:
                        LogUtils.debug("AudioController", "handleMessage" + "VOLUME_CONTROL_RESET");
                        AudioMuteUtils.tryUnMute(AudioManager.STREAM_MUSIC, audioManager);
                        // arg1 is 1 only when resetAudio got true. tryUnMute runs either way; only
                        // this branch gives up focus and clears playback.
                        if (msg.arg1 == 1) {
                            audioManager.abandonAudioFocus(focusListener);
                            MediaPlaybackManager.getInstance().clear();
                        }
                        break;
                    case VOLUME_CONTROL_PAUSE:
                        LogUtils.debug("AudioController", "handleMessage" + "VOLUME_CONTROL_PAUSE");
                        VoiceStateManager.getInstance().setEnabled(true);
                        break;
                }
            }
        };
        MediaPlaybackManager.getInstance().init(ContextRegistry.getInstance().getContext(), handler);
    }

    /**
     * The flag doesn't gate unmuting: it travels in arg1 and only decides whether focus is
     * abandoned. Pending RESET and CLEAN are dropped first, so a mute still queued never runs
     * after this reset.
     */
    public void resetAudio(boolean unmute) {
        LogUtils.debug("AudioController", "Audio Control resetAudio: " + unmute);
        if (handler != null) {
            Message msg = handler.obtainMessage(VOLUME_CONTROL_RESET);
            msg.arg1 = unmute ? 1 : 0;
            handler.removeMessages(VOLUME_CONTROL_RESET);
            handler.removeMessages(VOLUME_CONTROL_CLEAN);
            handler.sendMessage(msg);
        }
    }

    /**
     * resetAudio(true) queues a RESET just before quitSafely. quitSafely still delivers messages
     * already due, so the unmute and focus abandon run before the looper stops.
     */
    public void release() {
        resetAudio(true);
        MediaPlaybackManager.getInstance().release();
        if (handler != null) {
            handler.getLooper().quitSafely();
        }
    }

    @Override
    public void onAsrResult(AiResult aiResult) {
        if (!TextUtils.isEmpty(aiResult.getQuery())) {
            return;
        }
        resetAudio(true);
    }

    @Override
    public void onError(SelteToSpeechError error) {
        MediaPlaybackManager.getInstance().clear();
    }

    @Override
    public void onStartSpeechRecognize(boolean playPrompt) {
        hasBackgroundSound = AudioFormats.hasBackgroundSound();
        LogUtils.info("AudioController", "has sound background: " + hasBackgroundSound);
        AudioFormats.setBackgroundSound(hasBackgroundSound);
        NotificationHelper.clearNotification();
        if (playPrompt && (!FullDuplexUtils.isAecModeEnabled() || !hasBackgroundSound) && !TextUtils.equals(CardStateHelper.getState(), "aec_restart")) {
            clearAudio();
        } else if (hasBackgroundSound && FullDuplexUtils.isAecModeEnabled() && !TextUtils.equals(CardStateHelper.getState(), "aec_restart")) {
            requestAudioFocus(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
        }
    }

    @Override
    public void onStopEngine(boolean unmute) {
        // Passes the engine's flag straight through; true also abandons focus and clears playback.
        resetAudio(unmute);
    }

    @Override
    public void onVadEnd() {
        // Unmutes but keeps focus, since false leaves arg1 at 0.
        resetAudio(false);
    }

    @Override
    public void onPlayBegin(AudioTrack audioTrack) {
        // Focus is requested before the track is attached and resumed.
        requestFocusForRecognition();
        MediaPlaybackManager.getInstance().attachAudioTrack(audioTrack).resume();
    }

    @Override
    public void onPlayFinish() {
        MediaPlaybackManager.getInstance().clear();
    }
}
