package app.voice.assistant;

import android.view.MotionEvent;

/**
 * onTouch returns true when the event was consumed.
 */
public interface TouchGate {
    boolean onTouch(MotionEvent event);

    boolean isEnabled();

    /**
     * After a language change; a gate without state has nothing to reset.
     */
    default void reset() {
    }
}
