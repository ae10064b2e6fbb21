/*
 * A horizontal bar that fills part of its width in proportion to a progress from 0 to 100.
 * setProgress clamps the value, then either sets it at once or animates to it over 300 ms. The
 * animation works through the animatedProgress property, which ObjectAnimator maps to
 * setAnimatedProgress. onDraw paints the background across the full width, then the fill from the
 * left edge. Colours come from XML attributes with defaults and can be changed later.
 */
package com.jalririx.launcher.card;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;

import com.jalririx.launcher.R;
import com.miui.carlink.castfwk.CastController;

public class LinearProgressView extends View {
    public Paint progressPaint;
    public Paint backgroundPaint;
    /**
     * Always kept between 0 and 100, because every write passes through clampProgress.
     */
    public float progress = 0;
    /**
     * The running animation, cancelled before a new one starts and when the view is detached.
     */
    public ObjectAnimator progressAnimator;
    /**
     * Reused by isVisibleOnScreen so no Rect is allocated per call.
     */
    public Rect visibleRect = new Rect();

    public LinearProgressView(Context context) {
        super(context);
        initAttributes(null);
    }

    public LinearProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public LinearProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    /**
     * For example, -5 gives 0 and 140 gives 100.
     */
    public final float clampProgress(float progress) {
        return Math.max(0, Math.min(progress, 100));
    }

    public final void initAttributes(AttributeSet attrs) {
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.FILL);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);

        int defaultProgressColor = getContext().getColor(R.color.transparent_20);
        // A colour int of 0 is fully transparent, so by default only the fill shows.
        int defaultBackgroundColor = 0;

        if (attrs != null && this.getContext() != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.LinearProgressView);

            int progressColor = a.getColor(R.styleable.LinearProgressView_progressColor,
                    defaultProgressColor);
            int backgroundColor = a.getColor(R.styleable.LinearProgressView_progressBackgroundColor,
                    defaultBackgroundColor);
            progressPaint.setColor(progressColor);
            backgroundPaint.setColor(backgroundColor);

            // The TypedArray must be recycled after its values are read.
            a.recycle();
        } else {
            progressPaint.setColor(defaultProgressColor);
            backgroundPaint.setColor(defaultBackgroundColor);
        }

        // Clears any view background so only the two painted rectangles show.
        setBackground(null);
    }

    /**
     * Returns true only if the bar is shown, its window and the view are visible, its alpha is
     * above zero and its on-screen rectangle is non-empty; the first failing check returns false.
     */
    public final boolean isVisibleOnScreen() {
        if (!isShown()) {
            return false;
        }

        if (getWindowVisibility() != VISIBLE) {
            return false;
        }

        if (getVisibility() != VISIBLE) {
            return false;
        }

        if (getAlpha() <= 0) {
            return false;
        }

        if (!getGlobalVisibleRect(visibleRect)) {
            return false;
        }

        return visibleRect.width() > 0
                && visibleRect.height() > 0;
    }

    public float getProgress() {
        return progress;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Redraws the stored value without animation; an animation cancelled on detach is not
        // resumed, so the bar keeps the value it had reached.
        setAnimatedProgress(progress);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);

        float width = getWidth();
        float height = getHeight();

        canvas.drawRect(0, 0, width, height, backgroundPaint);

        // For example, a width of 300 at progress 40 fills 120 px.
        float progressWidth = width * progress / 100f;
        canvas.drawRect(0, 0, progressWidth, height, progressPaint);
    }

    // 供属性动画和手动更新使用
    public void setAnimatedProgress(float value) {
        this.progress = clampProgress(value);
        invalidate();
    }

    public void setProgress(float progress) {
        float newProgress = clampProgress(progress);

        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }

        // A value of zero is applied immediately, with no animation.
        if (newProgress == 0) {
            setAnimatedProgress(newProgress);
            return;
        }

        // Changes under half a point, or made while the bar is not visible, are applied directly:
        // going from 40 to 40.3 jumps, while going from 40 to 60 on screen animates.
        boolean needAnimation = Math.abs(this.progress - newProgress) >= 0.5f
                && isVisibleOnScreen();

        if (needAnimation) {
            if (progressAnimator != null) {
                progressAnimator.cancel();
            }
            CastController.flashFrameTemporary();
            progressAnimator = ObjectAnimator.ofFloat(this, "animatedProgress",
                    this.progress, newProgress);
            progressAnimator.setDuration(300);
            progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            progressAnimator.start();
        } else {
            setAnimatedProgress(newProgress);
        }
    }

    /**
     * Both colour setters invalidate so the change appears on the next draw.
     */
    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setProgressBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }
}
