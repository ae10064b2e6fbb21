package app.voice.assistant;

import android.view.MotionEvent;

/**
 * onTouch returns true when the event was consumed.
 */
public interface TouchGate {
    boolean onTouch(MotionEvent event);

    boolean isEnabled();
}
