package app.service;

/**
 * Playback callbacks; implementations must provide all four methods.
 */
public interface PlayerListener {
    void onPlay();
    void onPause();
    void onStop();
    void onError(int errorCode, String errorString);

    final class PlayerListenerHelper{
        public static void handle(PlayerListener listener){};
    }
}
