/*
 * Keeps stroke settings and corner radii, and builds from them an outline path for a rectangle
 * plus the part of that rectangle outside the path. updateBounds must run after any change to
 * width, color, alpha or radii, because it alone rebuilds strokePath and clipPath, which
 * drawStroke and drawClipped then paint. Before the first updateBounds both paths are empty, so
 * nothing is drawn.
 */
package drawing;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;

import androidx.annotation.Nullable;

import miuix.smooth.c_2;

/**
 * Draws the outline stroke around a rounded-rectangle region.
 */
public class OutlineRenderer {

    public RectF bounds;

    public Paint xferPaint;

    public float[] cornerRadii;

    /**
     * Zero turns the stroke off; half of it also sets how far the outline is inset.
     */
    public int strokeWidth = 0;
    public Paint strokePaint;
    public int strokeColor = 0;

    // Part of the bounds that lies outside the outline path.
    public Path clipPath;

    public c_2 smoothHelper;
    public Path strokePath;

    public float radius;

    public OutlineRenderer() {
        xferPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);

        strokePath = new Path();
        clipPath = new Path();
        bounds = new RectF();
        smoothHelper = new c_2();
    }

    /**
     * Draws the region outside the outline with the given transfer mode.
     */
    public void drawClipped(Canvas canvas, Xfermode xfermode) {
        xferPaint.setXfermode(xfermode);
        canvas.drawPath(clipPath, xferPaint);
        xferPaint.setXfermode(null);
    }

    public void drawStroke(Canvas canvas) {
        // The stroke is drawn only when width, paint alpha and color alpha are all nonzero;
        // createPath and updateBounds repeat this same test to choose the inset, so the three must
        // stay in step.
        if (strokeWidth != 0 && strokePaint.getAlpha() != 0 && Color.alpha(strokeColor) != 0) {
            canvas.save();
            strokePaint.setStrokeWidth(strokeWidth);
            strokePaint.setColor(strokeColor);
            canvas.drawPath(strokePath, strokePaint);
            canvas.restore();
        }
    }

    public float[] getCornerRadii() {
        return cornerRadii;
    }

    public float getRadius() {
        return radius;
    }

    public Path createPath(Rect bounds) {
        boolean drawStroke = strokeWidth != 0 && strokePaint.getAlpha() != 0 && Color.alpha(strokeColor) != 0;
        // The inset is half the stroke plus half a pixel, e.g. strokeWidth 4 gives 4 / 2 + 0.5 =
        // 2.5; with no visible stroke it is 0.5.
        float inset = drawStroke ? strokeWidth / 2f + 0.5f : 0.5f;
        // Unlike updateBounds, this uses the integer bounds without widening them and returns a
        // fresh Path, leaving strokePath and clipPath untouched.
        return buildPath(new Path(), new RectF(bounds), cornerRadii, radius, inset + 0f, inset + 0f);
    }

    public final Path buildPath(
            Path path,
            RectF bounds,
            @Nullable float[] cornerRadii,
            float radius,
            float horizontalInset,
            float verticalInset
    ) {
        // A null cornerRadii falls back to the single radius; otherwise the per-corner array is
        // used and radius is not passed on.
        c_2.b_2 shape = cornerRadii == null ? smoothHelper.r(bounds, radius, horizontalInset, verticalInset) :
                smoothHelper.s(bounds, cornerRadii, horizontalInset, verticalInset);
        return smoothHelper.w(path, shape);
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void updateBounds(Rect newBounds) {
        // Widens the bounds by half a pixel on each side, e.g. 0,0,100,50 becomes
        // -0.5,-0.5,100.5,50.5, before the inset is applied.
        bounds.set(newBounds.left - 0.5f, newBounds.top - 0.5f,
                newBounds.right + 0.5f, newBounds.bottom + 0.5f);

        boolean drawStroke = strokeWidth != 0 && strokePaint.getAlpha() != 0 && Color.alpha(strokeColor) != 0;
        float inset = drawStroke ? strokeWidth / 2f + 0.5f : 0.5f;
        strokePath = buildPath(strokePath, bounds, cornerRadii, radius, inset, inset);
        if (clipPath != null) {
            clipPath.reset();
        } else {
            clipPath = new Path();
        }
        clipPath.addRect(bounds, Path.Direction.CW);
        // Must follow the strokePath rebuild above, or the subtraction would use the previous
        // outline.
        clipPath.op(strokePath, Path.Op.DIFFERENCE);
    }

    public void setAlpha(int alpha) {
        // Alpha is kept on the paint, apart from strokeColor; zero stops drawStroke and drops the
        // inset to 0.5 on the next updateBounds.
        strokePaint.setAlpha(alpha);
    }

    /**
     * Null switches buildPath to the uniform radius; the array reference is kept as passed and
     * takes effect on the next updateBounds or createPath.
     */
    public void setCornerRadii(@Nullable float[] radii) {
        this.cornerRadii = radii;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

}
