/*
 * Keeps one process-wide playback helper that wraps an AudioTrack for volume changes and watches
 * phone call state. init posts the call-state listener registration onto the given handler, and
 * release posts its removal and then drops the handler, so later call callbacks are ignored. While
 * a handler is set, any non-idle call state sends message 2 to it. setState records a pending
 * state that resume consumes once to restore full or ducked volume.
 */
package app.voice.assistant;

import android.content.Context;
import android.media.AudioTrack;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.jalririx.common.utils.LogUtils;

public class MediaPlaybackManager {

    public static MediaPlaybackManager instance = null;
    public static float FULL_VOLUME = 1.0F;
    public static float DUCK_VOLUME = 0.2F;
    /**
     * Means no volume restore is pending; resume changes nothing for it.
     */
    public static int STATE_DEFAULT = 255;
    public AudioPlayer2 player;
    public int state;
    public Context context;
    public Handler handler;

    public MediaPlaybackManager() {
        state = STATE_DEFAULT;
    }

    public static MediaPlaybackManager getInstance() {
        if (instance == null) {
            synchronized (MediaPlaybackManager.class) {
                if (instance == null) {
                    instance = new MediaPlaybackManager();
                }
            }
        }

        return instance;
    }

    /**
     * Resets the pending state and drops the player; AudioTrackPlayer.stop has an empty body, so
     * the AudioTrack itself is left untouched.
     */
    public void clear() {
        LogUtils.debug("VoiceService:MediaPlaybackService", "clear");
        state = STATE_DEFAULT;
        if (player != null) {
            player.stop();
            player = null;
        }

        player = null;
    }


    /**
     * Replaces any current player without stopping it and returns this for chaining.
     */
    public MediaPlaybackManager attachAudioTrack(AudioTrack track) {
        player = new MediaPlaybackManager.AudioTrackPlayer(track);
        return this;
    }

    public void init(final Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        // Registration runs on the handler's thread, not the caller's; an IllegalStateException
        // from listen is logged and the listener stays unregistered.
        handler.post(new Runnable() {
            @Override
            public void run() {
                TelephonyManager tmg = (TelephonyManager) MediaPlaybackManager.this.context.getSystemService(Context.TELEPHONY_SERVICE);

                try {
                    LogUtils.info("VoiceService:MediaPlaybackService", "Tele listen : MediaPlaybackService onCreate");
                    tmg.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                } catch (IllegalStateException e) {
                    LogUtils.error("VoiceService:MediaPlaybackService", "run listen exception");
                }
            }
        });
    }

    public void release() {
        clear();
        // The queued removal still runs after handler is nulled below, since it sits on the
        // handler object itself, and context stays set for it to use.
        if (handler != null && context != null) {
            handler.post(new Runnable() {//清除phonestatlistener事件
                @Override
                public void run() {
                    LogUtils.info("VoiceService:MediaPlaybackService", "Tele listen : remove phoneStateListener");
                    TelephonyManager tmg = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                    try {
                        tmg.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);//清除电话
                    } catch (IllegalStateException e) {
                        LogUtils.error("VoiceService:MediaPlaybackService", "onDestroy listen exception");
                    }

                }
            });
        }
        handler = null;
    }

    public void setState(int state) {
        this.state = state;
        LogUtils.debug("VoiceService:MediaPlaybackService", "set state:" + state);
    }

    public void setVolume2(float volume) {
        if (player != null) {
            player.setVolume(volume);
        }
    }

    /**
     * Consumes the pending state exactly once: setState(2) then resume() sets the volume to 0.2
     * and leaves state at 255, so a second resume does nothing.
     */
    public void resume() {
        int oldState = state;
        state = STATE_DEFAULT;
        LogUtils.debug("VoiceService:MediaPlaybackService", "start state:" + oldState);
        switch (oldState) {
            case 1:
                setVolume2(FULL_VOLUME);
                break;
            case 2:
                setVolume2(DUCK_VOLUME);
                break;
            default:
        }
    }

    public final PhoneStateListener phoneStateListener = new PhoneStateListener() {

        @Override
        public void onCallStateChanged(final int state, String incomingNumber) {
            LogUtils.debug("VoiceService:MediaPlaybackService", "onCallStateChanged:" + state);
            // Copied into a local so the posted runnable uses the same handler even if release
            // nulls the field in the meantime.
            final Handler h = handler;
            if (h != null) {
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        // 0 is TelephonyManager's idle call state, so both ringing and off-hook
                        // send message 2.
                        if (state != 0) {
                            h.sendEmptyMessage(2);
                        }

                    }
                });
            }
        }
    };

    public interface AudioPlayer2 {
        void setVolume(float volume);

        void stop();
    }

    public static class AudioTrackPlayer implements MediaPlaybackManager.AudioPlayer2 {
        public AudioTrack audioTrack;

        public AudioTrackPlayer(AudioTrack track) {
            audioTrack = track;
        }

        /**
         * Skips the change when no track is attached or getPlayState() is 1, AudioTrack's stopped
         * state; synchronized so concurrent volume calls on one player apply one at a time.
         */
        public final synchronized void setVolumeInternal(float volume) {
            if (audioTrack != null && audioTrack.getPlayState() != 1) {
                audioTrack.setVolume(volume);
            }


        }

        @Override
        public void setVolume(float volume) {
            setVolumeInternal(volume);
        }

        @Override
        public void stop() {
        }
    }
}
