package app.media6;

/**
 * Told by MediaAutoPlayHelper when the phone's audio may resume (call ended) or must stop.
 */
public interface AutoPlayCallback {

    void onAutoPlay();

    void onAutoStop();
}
