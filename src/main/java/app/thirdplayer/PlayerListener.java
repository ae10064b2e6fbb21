/*
 * Evaluation callback hook with a no-op default, so implementers may ignore it.
 */
package app.thirdplayer;

public interface PlayerListener {
    default void onEvaluate(PlayCallback listener) {
    }
}
