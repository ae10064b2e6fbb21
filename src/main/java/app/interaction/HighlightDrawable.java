/*
 * Highlight background that forwards drawing, alpha, color filter, opacity and bounds to a
 * light-filled GradientDrawable with corner radius 40.
 */
package app.interaction;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.NonNull;

public class HighlightDrawable extends Drawable {
    public GradientDrawable shape;

    public HighlightDrawable() {
        shape = new GradientDrawable();
        shape.setColor(0xffe6f7ff);
        shape.setCornerRadius(40);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        shape.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        shape.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        shape.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return shape.getOpacity();
    }

    @Override
    public void setBounds(@NonNull Rect bounds) {
        super.setBounds(bounds);
        // The inner shape draws at its own bounds, so both setBounds overloads must pass bounds on
        // to it, or it would draw at stale or empty bounds.
        shape.setBounds(bounds);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        shape.setBounds(left, top, right, bottom);
    }
}
