package call;

/**
 * Told by TelecomCallManager whenever a phone call is added or removed or changes state.
 */
public interface CallStateListener {
    void onCallStateChanged();
}
