package app.service;

/**
 * Playback callbacks; onStop is optional, the other three must be provided.
 */
public interface PlayerListener {
    void onPlay();
    void onPause();
    default void onStop() {
    }
    void onError(int errorCode, String errorString);

    final class PlayerListenerHelper{
        public static void handle(PlayerListener listener){};
    }
}
