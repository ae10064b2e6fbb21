package voip;

/**
 * Told of each change of the phone's voice-call audio mode (an AudioManager MODE_* value).
 */
public interface VoipStateListener {
    void onStateChanged(int state);
}
