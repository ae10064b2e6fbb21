// Stands in for the maker's miuix smooth-corner container drawable (obfuscated members as its callers
// call them): draws a child drawable clipped to rounded corners.
package miuix.smooth;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class SmoothContainerDrawable2 extends Drawable {
    private Drawable child;
    private float cornerRadius;
    private boolean clip;
    private final Path path = new Path();

    /** Whether the child is clipped to the rounded outline. */
    public void o(boolean clipToOutline) {
        clip = clipToOutline;
        invalidateSelf();
    }

    /** The corner radius in pixels. */
    public void j(int radius) {
        cornerRadius = radius;
        updatePath(getBounds());
        invalidateSelf();
    }

    /** The drawable shown inside the container. */
    public void h(Drawable drawable) {
        child = drawable;
        if (child != null) {
            child.setBounds(getBounds());
        }
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (child != null) {
            child.setBounds(bounds);
        }
        updatePath(bounds);
    }

    private void updatePath(Rect bounds) {
        path.reset();
        path.addRoundRect(new RectF(bounds), cornerRadius, cornerRadius, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        if (child == null) {
            return;
        }
        if (clip) {
            int save = canvas.save();
            canvas.clipPath(path);
            child.draw(canvas);
            canvas.restoreToCount(save);
        } else {
            child.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (child != null) {
            child.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (child != null) {
            child.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
