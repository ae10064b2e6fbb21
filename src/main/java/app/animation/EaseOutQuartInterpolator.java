/*
 * Quartic ease-out that returns 1 − (input − 1)^4, climbing fast and flattening to 1 at input 1.
 */
package app.animation;

import android.view.animation.Interpolator;

/**
 * 动画插值
 */

public class EaseOutQuartInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return -((input - 1f) * (input - 1f) * (input - 1f) * (input - 1f) - 1f);
    }
}
