/*
 * Quartic ease-in-out curve: doubles t, rises as 0.5·t^4, then mirrors toward 1 as 1 −
 * 0.5·(t−2)^4.
 */
package app.animation;

import android.view.animation.Interpolator;

public class EaseInOutQuartInterpolator implements Interpolator {

  @Override
  public float getInterpolation(float t) {
    t *= 2f;
    return t < 1f ? 0.5f * t * t * t * t : -0.5f * ((t -= 2f) * t * t * t - 2f);
  }
}
