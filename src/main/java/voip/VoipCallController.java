package voip;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

/**
 * Follows internet voice calls (WeChat and the like) through the audio mode: such a call puts
 * the phone into MODE_IN_COMMUNICATION and back to MODE_NORMAL when it ends. Each mode change
 * goes to the one listener set; setting null stops listening.
 */
public class VoipCallController {
    private static volatile VoipCallController instance;
    private final AudioManager audioManager;
    private final AudioManager.OnModeChangedListener modeListener = this::onModeChanged;
    private VoipStateListener listener;

    private VoipCallController(Context context) {
        audioManager = context.getSystemService(AudioManager.class);
    }

    public static VoipCallController getInstance(Context context) {
        if (instance == null) {
            synchronized (VoipCallController.class) {
                if (instance == null) {
                    instance = new VoipCallController(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public synchronized void setListener(VoipStateListener newListener) {
        if (audioManager == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            listener = newListener;
            return;
        }
        if (listener == null && newListener != null) {
            audioManager.addOnModeChangedListener(Runnable::run, modeListener);
        } else if (listener != null && newListener == null) {
            audioManager.removeOnModeChangedListener(modeListener);
        }
        listener = newListener;
    }

    private void onModeChanged(int mode) {
        VoipStateListener l = listener;
        if (l != null) {
            l.onStateChanged(mode);
        }
    }
}
