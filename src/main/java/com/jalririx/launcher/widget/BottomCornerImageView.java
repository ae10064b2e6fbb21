/*
 * Image view whose bottom two corners are clipped round while the top corners stay square. The
 * radius comes from the bottomCornerRadius attribute or defaults to 10 dp. onSizeChanged rebuilds
 * the clip path for the new bounds, and onDraw clips to it before the image is drawn.
 */
package com.jalririx.launcher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.jalririx.launcher.R;

public class BottomCornerImageView extends androidx.appcompat.widget.AppCompatImageView {
    public float cornerRadius;

    public Path clipPath;

    public RectF bounds;

    public BottomCornerImageView(Context context) {
        this(context, null);
    }

    public BottomCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Called once from the constructor. The path stays empty until the first onSizeChanged fills
     * it.
     */
    public final void init(AttributeSet attrs) {
        clipPath = new Path();
        bounds = new RectF();

        // Default of 10 dp, e.g. 10 × 3.0 + 0.5 = 30.5 px at a density of 3.0. The XML attribute,
        // already in pixels, overrides it.
        cornerRadius = dpToPx(10);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.BottomCornerImageView);
            cornerRadius = a.getDimension(R.styleable.BottomCornerImageView_bottomCornerRadius,
                    cornerRadius);
            a.recycle();
        }
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public final float dpToPx(float dp) {
        return dp * getContext().getResources().getDisplayMetrics().density + 0.5f;
    }

    /**
     * Traces from the top-left along the top, then down the right edge to one radius above the
     * bottom. A quarter arc from 0° to 90° turns into the bottom edge, which runs to one radius
     * from the left. A second arc from 90° to 180° turns up the left edge back to the start. Each
     * arc's box is two radii wide, so a radius over half the width or height makes the arcs
     * overlap.
     */
    public final void updatePath() {
        clipPath.reset();

        clipPath.moveTo(0, 0);
        clipPath.lineTo(bounds.right, 0);

        clipPath.lineTo(bounds.right, bounds.bottom - cornerRadius);

        clipPath.arcTo(bounds.right - cornerRadius * 2, bounds.bottom - cornerRadius * 2,
                bounds.right, bounds.bottom, 0, 90, false);

        clipPath.lineTo(cornerRadius, bounds.bottom);

        clipPath.arcTo(0, bounds.bottom - cornerRadius * 2, cornerRadius * 2, bounds.bottom, 90, 90,
                false);

        clipPath.lineTo(0, 0);
    }

    @Override public void onDraw(Canvas canvas) {
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }

    @Override public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(0, 0, w, h);
        updatePath();
    }

    /**
     * Takes dp, unlike the attribute. The path is rebuilt from the current bounds and the view is
     * redrawn.
     */
    public void setBottomCornerRadius(float radius) {
        cornerRadius = dpToPx(radius);
        updatePath();
        invalidate();
    }
}
