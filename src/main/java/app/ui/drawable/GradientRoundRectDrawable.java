/*
 * A drawable that keeps stroke, fill and content rounded-rectangle paths in step with its bounds,
 * stroke width and corner radius, and builds a stroke shader from a colour list. draw paints only
 * the content path, in the content colour. updateStrokePath is the one place that rebuilds paths
 * and shader. setStrokeWidth, setRadius and onBoundsChange call it and invalidate only when the
 * bounds are non-empty. The other setters change a paint or the colour list and invalidate without
 * rebuilding, so a new colour list reaches the shader only at the next rebuild.
 */
package app.ui.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;

public class GradientRoundRectDrawable extends Drawable {
    public final Paint strokePaint = new Paint();
    public final RectF strokeRect = new RectF();
    public final Path strokePath = new Path();
    public final Paint fillPaint = new Paint();
    public final RectF fillRect = new RectF();
    public final Path fillPath = new Path();
    public final Paint contentPaint = new Paint();
    public final RectF contentRect = new RectF();
    public final Path contentPath = new Path();
    /**
     * Eight values, an x/y pair per corner, as Path.addRoundRect expects. setRadius fills all
     * eight with one value.
     */
    public final float[] radii = new float[8];
    /**
     * Null or empty means no shader, one colour gives a solid stroke, and two or more give a
     * horizontal gradient.
     */
    public int[] colors;

    public GradientRoundRectDrawable() {
        initStrokePaint();
        initFillPaint();
        initContentPaint();
    }

    public final boolean updateStrokePath() {
        Rect bounds = getBounds();
        if (!hasBounds()) {
            return false;
        }

        float width = strokePaint.getStrokeWidth();
        // Insetting by half the stroke width plus half a pixel keeps the centred stroke inside the
        // bounds. Width 4 on bounds 0..100 gives a rectangle from 2.5 to 97.5.
        float strokeOffset = width / 2 + 0.5f;
        strokeRect.set(bounds);
        strokeRect.inset(strokeOffset, strokeOffset);
        strokePath.reset();
        strokePath.addRoundRect(strokeRect, radii, Path.Direction.CW);

        fillRect.set(bounds);
        // The fill sits inside the stroke, inset by the full width, so width 4 on bounds 0..100
        // gives 4..96.
        fillRect.inset(width, width);
        fillPath.reset();
        fillPath.addRoundRect(fillRect, radii, Path.Direction.CW);

        // Content shares the fill rectangle, so it is also inset by the full stroke width.
        contentRect.set(fillRect);
        contentPath.reset();
        contentPath.addRoundRect(fillRect, radii, Path.Direction.CW);

        if (colors == null || colors.length == 0) {
            strokePaint.setShader(null);
        } else if (1 == colors.length) {
            strokePaint.setShader(null);
            strokePaint.setColor(colors[0]);
        } else {
            // Stops are evenly spaced, so three colours give 0, 0.5 and 1. The last stop is then
            // set to exactly 1 so that float rounding cannot leave it short.
            float[] positions = new float[colors.length];
            float step = 1 / (float) (colors.length - 1);
            for (int i = 0; i < colors.length; i++) {
                positions[i] = i * step;
            }
            positions[colors.length - 1] = 1f;
            // The gradient runs horizontally from x = 0 to the stroke rectangle's right edge.
            // CLAMP extends the end colours past that range.
            Shader colorShader = new LinearGradient(
                    0,
                    0,
                    strokeRect.right,
                    0,
                    colors,
                    positions,
                    Shader.TileMode.CLAMP
            );
            strokePaint.setShader(colorShader);
        }
        return true;
    }

    /**
     * Empty bounds, meaning zero or negative width or height, leave nothing to draw, so callers
     * skip invalidation.
     */
    public final boolean hasBounds() {
        Rect bounds = getBounds();
        return !bounds.isEmpty();
    }

    public final void initStrokePaint() {
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        if (hasBounds()) {
            invalidateSelf();
        }
    }

    public final void initFillPaint() {
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        if (hasBounds()) {
            invalidateSelf();
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty()) {
            return;
        }

        // Only the content path is painted, using contentPaint's colour.
        canvas.drawPath(contentPath, contentPaint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // Reported as TRANSLUCENT whatever the colours are, so anything behind the drawable is
        // still drawn.
        return PixelFormat.TRANSLUCENT;
    }

    public final void initContentPaint() {
        contentPaint.setAntiAlias(true);
        contentPaint.setStyle(Paint.Style.FILL);
        if (hasBounds()) {
            invalidateSelf();
        }
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        if (hasBounds()) {
            invalidateSelf();
        }
    }

    public void setStrokeWidth(float strokeWidth) {
        strokePaint.setStrokeWidth(strokeWidth);
        boolean needInvalidateSelf = updateStrokePath();
        if (needInvalidateSelf) {
            invalidateSelf();
        }
    }

    public void setRadius(float radius) {
        // One radius is applied to every corner on both axes.
        Arrays.fill(radii, radius);
        boolean needInvalidateSelf = updateStrokePath();
        if (needInvalidateSelf) {
            invalidateSelf();
        }
    }

    public void setFillColor(@ColorInt int color) {
        fillPaint.setColor(color);
        if (hasBounds()) {
            invalidateSelf();
        }
    }

    public void setContentColor(int color) {
        contentPaint.setColor(color);
        if (hasBounds()) {
            invalidateSelf();
        }
    }

    @Override
    public boolean onStateChange(@NonNull int[] states) {
        return false;
    }

    @Override
    public boolean isStateful() {
        // Not stateful, so view state changes never trigger a redraw of this drawable.
        return false;
    }

    @Override
    public void onBoundsChange(@NonNull Rect bounds) {
        super.onBoundsChange(bounds);

        // Paths and shader are rebuilt for the new size, and invalidation follows only when the
        // new bounds are non-empty.
        boolean needInvalidateSelf = updateStrokePath();
        if (needInvalidateSelf) {
            invalidateSelf();
        }
    }
}
