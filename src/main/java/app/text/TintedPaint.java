/*
 * Wraps a Paint with an optional ColorStateList and a current state set, so callers push view
 * state in through applyState and the paint's color follows the list.
 */
package app.text;

import android.content.res.ColorStateList;
import android.graphics.Paint;

import androidx.annotation.IntRange;

import java.util.Arrays;

public class TintedPaint<T extends Paint> {

    public int[] stateSet = null;
    public ColorStateList colorList = null;
    public final T paint;

    public TintedPaint(T paint) {
        this.paint = paint;
        paint.setAlpha(255);
    }

    /**
     * Stores the state, writes the list's color for it into the paint, and returns true only when
     * that changed the paint's color; with no list the color becomes 0.
     */
    public boolean applyState(int[] stateSet) {
        this.stateSet = stateSet;
        int oldColor = getCurrentColor();
        int oldPaintColor = paint.getColor();
        paint.setColor(oldColor);
        return oldColor != oldPaintColor;
    }

    public int getCurrentColor() {
        final int defaultColor = colorList != null ? colorList.getDefaultColor() : 0;
        return resolveColor(defaultColor);
    }

    public final int resolveColor(int defaultColor) {
        return colorList != null ? colorList.getColorForState(stateSet, defaultColor) : defaultColor;
    }

    public T getPaint() {
        return paint;
    }

    /**
     * Calls the setter only when the alpha actually differs.
     */
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        if (paint.getAlpha() != alpha)
            paint.setAlpha(alpha);
    }

    @Override
    public String toString() {
        return "color=#" + Integer.toHexString(paint.getColor()) +
                ", state=" +
                (stateSet != null ? Arrays.toString(stateSet) : "null") +
                ", colorList=" +
                colorList;
    }
}
