/*
 * Receives a media key as flags plus key code and reports whether it handled it.
 */
package app.media6;

public interface KeyEventCallback {
    boolean onMediaKey(int flags, int keyCode);
}
