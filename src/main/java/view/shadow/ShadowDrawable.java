/*
 * Computes shadow offsets from a corner radius, adding (1 − cos 45°) times the offset on the
 * vertical axis only.
 */
package view.shadow;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

public class ShadowDrawable extends Drawable {
    public final static double COS45 = Math.cos(Math.toRadians(45));

    public static float computeOffset(float radius, float offset, boolean vertical) {
        if (!vertical) return radius;
        // Example: radius 10, offset 4 gives 10 + 0.2929 × 4 ≈ 11.17; horizontal returns 10.
        return (float) (radius + (1 - COS45) * offset);
    }

    public static float computeScaledOffset(float radius, float offset, boolean vertical) {
        // Same as computeOffset but with the radius scaled by 1.5: radius 10, offset 4 gives 15 +
        // 1.17 ≈ 16.17 vertically and 15 horizontally.
        if (!vertical) return radius * 1.5f;
        return (float) (radius * 1.5f + (1 - COS45) * offset);
    }

    @Override
    public void draw(Canvas canvas) {

    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
