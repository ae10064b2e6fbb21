package app.thirdplayer;

/**
 * Receives the outcome of a play request that a player app reports back.
 */
public interface PlayCallback {
}
