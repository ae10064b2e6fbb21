/*
 * Gives a clickable view a press animation. The view shrinks to scale on touch-down and grows back
 * to full size only after the shrink has finished and the finger has lifted or the gesture was
 * cancelled. The pressed, scaledDown and released flags track those two events. Whichever event
 * comes last triggers the restore, and all three flags are cleared when the grow-back animation
 * ends.
 */
package com.jalririx.common.utils;

import android.view.MotionEvent;
import android.view.View;

// 触摸缩放管理类
public class TouchScaleHelper {
    public float scale;
    /**
     * Length in milliseconds of each of the two animations, the shrink and the grow-back.
     */
    public int duration;
    public boolean scaledDown = false;
    public boolean released = false;
    public boolean pressed = false;

    public TouchScaleHelper() {
        scale = 0.9f;
        duration = 100;
    }

    public TouchScaleHelper(float scale, int duration) {
        this.scale = scale;
        this.duration = duration;
    }

    public void handleTouch(View view, MotionEvent event) {
        if (view == null || event == null) {
            return;
        }
        // Views without a click listener get no animation.
        if (!view.hasOnClickListeners()) {
            return;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // While pressed is set, further downs are ignored; pressed is cleared only by the
                // end action of the restore animation.
                if (!pressed) {
                    pressed = true;
                    view.animate().scaleX(scale).scaleY(scale).setDuration(duration).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            scaledDown = true;
                            restoreScale(view);
                        }
                    }).start();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressed) {
                    released = true;
                    // With duration 100, a release at 40 ms finds scaledDown false, so nothing
                    // runs yet. At 100 ms the shrink's end action sets scaledDown and calls
                    // restoreScale, which now animates back.
                    restoreScale(view);
                }
                break;
        }
    }

    public final void restoreScale(View view) {
        if (view == null) {
            return;
        }
        if (released && scaledDown) {
            view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(duration).withEndAction(new Runnable() {
                @Override
                public void run() {
                    pressed = false;
                    scaledDown = false;
                    released = false;
                }
            }).start();
        }
    }
}
