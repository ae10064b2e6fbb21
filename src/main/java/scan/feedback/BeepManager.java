/*
 * Gives scan feedback: playBeepAndVibrate plays a bundled beep through a new MediaPlayer when
 * playBeep is set, and vibrates for 200 ms when vibrate is set. Each beep gets its own player,
 * which its completion or error listener stops and releases once playback ends, so no player is
 * kept in a field. After construction beeping is on and vibration is off.
 */
package scan.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.Log;

import com.google.zxing.client.android.R;

import java.io.IOException;

/**
 * Manages beeps and vibrations.
 */
public final class BeepManager {

    public static final String TAG = "e";
    private static final float BEEP_VOLUME = 0.10f;

    public final Context context;
    public boolean playBeep;
    public boolean vibrate;

    public BeepManager(Activity activity) {
        // While this activity is shown, the hardware volume keys adjust the music stream.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The application context is kept instead of the activity, so this object does not hold
        // the activity alive.
        this.context = activity.getApplicationContext();
        this.playBeep = true;
        this.vibrate = false;
    }

    public void setPlayBeep(boolean playBeep) {
        this.playBeep = playBeep;
    }

    /**
     * Synchronized, so concurrent callers create their players one at a time. The player that
     * createPlayer returns is dropped here and releases itself through its listeners.
     */
    public synchronized void playBeepAndVibrate() {
        if (playBeep) {
            createPlayer();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // If the vibrator service is missing, vibration is skipped without a message.
            if (vibrator != null) {
                vibrator.vibrate(200L);
            }
        }
    }

    public MediaPlayer createPlayer() {
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(
                new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build());
        mediaPlayer.setOnCompletionListener(
                completion ->  releasePlayer(completion));
        mediaPlayer.setOnErrorListener(
                (errPlayer, what, extra) ->  onPlayerError(errPlayer, what, extra));
        try {
            AssetFileDescriptor file =
                    context.getResources().openRawResourceFd(R.raw.zxing_beep);
            try {
                mediaPlayer.setDataSource(
                        file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            } finally {
                file.close();
            }
            // Both channels play at a tenth of the stream volume.
            mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
            // prepare blocks until the data is ready, so start follows only once the beep can
            // play.
            mediaPlayer.prepare();
            mediaPlayer.start();
            return mediaPlayer;
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            // A player that failed to load never starts, so no listener will release it; it is
            // reset and released here and null is returned.
            mediaPlayer.reset();
            mediaPlayer.release();
            return null;
        }
    }

    public static void releasePlayer(MediaPlayer mp) {
        mp.stop();
        mp.reset();
        mp.release();
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call the completion
     * listener and the player is released only once.
     */
    public static boolean onPlayerError(MediaPlayer mp, int what, int extra) {
        Log.w(TAG, "Failed to beep " + what + ", " + extra);
        mp.stop();
        mp.reset();
        mp.release();
        return true;
    }

}
