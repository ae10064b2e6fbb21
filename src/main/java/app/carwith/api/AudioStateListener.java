/*
 * Callbacks ApiProvider invokes when audio starts, the mic changes, or audio stops.
 */
package app.carwith.api;

public interface AudioStateListener {
    void onStart();

    void onMicChanged(boolean isMicOpen);

    void onStop();
}
