/*
 * Declares callbacks for an integer value update and for a cleared state.
 */
package app.callbacks;

public interface StatusCallback {
    void onValue(int value);
    void onCleared();
}
