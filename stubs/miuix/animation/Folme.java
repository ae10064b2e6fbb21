// Stands in for the maker's miuix Folme animation library: press feedback on views. A touched view
// eases to the pressed look (scale, alpha, tint) and back on release, through the view's own
// property animator; the anim configs' listeners hear the begin and end of each transition.
package miuix.animation;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import miuix.animation.base.AnimConfig;
import miuix.animation.listener.TransitionListener;

public class Folme {
    private static final float PRESSED_SCALE = 0.95f;
    private static final long DURATION_MS = 150;

    public static Target useAt(View view) {
        return new Target(view);
    }

    public static Target use(View view) {
        return new Target(view);
    }

    /** Whether the view is being dragged by a Folme drag style; this stand-in starts no drags. */
    public static boolean isInDraggingState(View view) {
        return false;
    }

    public static class Target {
        private final View view;

        Target(View view) {
            this.view = view;
        }

        public TouchStyle touch() {
            return new TouchStyle(view);
        }
    }

    public static class TouchStyle {
        private final View target;
        private float pressedScale = PRESSED_SCALE;
        private float pressedAlpha = 1f;
        private int tint = Color.TRANSPARENT;
        private Drawable restoreForeground;

        TouchStyle(View target) {
            this.target = target;
        }

        public TouchStyle setScale(float scale) {
            pressedScale = scale;
            return this;
        }

        public TouchStyle setAlpha(float alpha) {
            pressedAlpha = alpha;
            return this;
        }

        /** Tint laid over the view while pressed, as alpha, red, green, blue in 0..1. */
        public TouchStyle setTint(float a, float r, float g, float b) {
            tint = Color.argb(Math.round(a * 255), Math.round(r * 255), Math.round(g * 255), Math.round(b * 255));
            return this;
        }

        /** Presses of {@code touchView} animate the target; the view's clicks still go through. */
        public void handleTouchOf(View touchView, AnimConfig... configs) {
            touchView.setOnTouchListener((v, event) -> {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        animate(true, configs);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        animate(false, configs);
                        break;
                    default:
                        break;
                }
                return false;
            });
        }

        private void animate(boolean pressed, AnimConfig[] configs) {
            Object toTag = pressed ? "DOWN" : "UP";
            for (AnimConfig config : configs) {
                for (TransitionListener listener : config.listeners) {
                    listener.onBegin(toTag);
                }
            }
            if (Color.alpha(tint) != 0) {
                if (pressed) {
                    restoreForeground = target.getForeground();
                    target.setForeground(new ColorDrawable(tint));
                } else {
                    target.setForeground(restoreForeground);
                }
            }
            target.animate().cancel();
            target.animate()
                    .scaleX(pressed ? pressedScale : 1f)
                    .scaleY(pressed ? pressedScale : 1f)
                    .alpha(pressed ? pressedAlpha : 1f)
                    .setDuration(DURATION_MS)
                    .withEndAction(() -> {
                        for (AnimConfig config : configs) {
                            for (TransitionListener listener : config.listeners) {
                                listener.onComplete(toTag);
                            }
                        }
                    })
                    .start();
        }
    }
}
