/*
 * A ConstraintLayout that paints its background with rounded corners and passes knob focus states
 * on to a target. setBackground and setBackgroundColor keep the real drawable in
 * backgroundDrawable and install a transparent placeholder instead. onDraw then turns the stored
 * drawable into a bitmap, scales it to cover the view and fills a rounded rectangle with it, using
 * a radius chosen once in the constructor. The interceptTouch flag lets this layout take touches
 * away from its children.
 */
package com.jalririx.launcher.settings.car.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.DrawableUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.view.knob.KnobConstraintLayout;
import com.jalririx.launcher.R;

public class SetUpRoundConstraintLayout extends KnobConstraintLayout {
    public boolean interceptTouch = false;

    public Drawable backgroundDrawable;
    public Paint paint;
    public Bitmap bitmap;
    public float scale;
    public BitmapShader shader;
    public Matrix matrix;
    public RectF bounds;
    public int radius;
    /**
     * Read from the haveRound attribute and true by default; when false, paint and matrix are
     * never created, so onDraw must check it before using them.
     */
    public boolean haveRound;

    public SetUpRoundConstraintLayout(Context context) {
        this(context, null);
    }

    public SetUpRoundConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SetUpRoundConstraintLayout(Context context, AttributeSet attrs, int defAttr) {
        this(context, attrs, defAttr, 0);
    }

    public SetUpRoundConstraintLayout(
            Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.SetUpRoundItemView);
        haveRound = a.getBoolean(R.styleable.SetUpRoundItemView_haveRound, true);
        if (haveRound) {
            radius = getRelatedSize();
            paint = new Paint();
            matrix = new Matrix();
        }

        a.recycle();
    }

    /**
     * Maps the screen code to a corner radius that is used directly as pixels; codes not listed
     * give 0, which means square corners. It reads the application context, so it can be called
     * without a view.
     */
    public static int getRelatedSize() {
        Context context = BaseApplication.getAppContext();
        int screenCode = ScreenUtil.getScreenCode(context);
        switch (screenCode) {
            case 1:
            case 2:
            case 3:
            case 7:
                return 16;
            case 4:
            case 5:
            case 10:
                return 20;
            case 6:
            case 8:
            case 9:
                return 8;
        }
        return 0;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (backgroundDrawable == null || !haveRound) {
            super.onDraw(canvas);
            return;
        }
        bounds = new RectF();
        bounds.left = 0;
        bounds.top = 0;
        bounds.right = getWidth();
        bounds.bottom = getHeight();

        bitmap = DrawableUtils.drawableToBitmap(backgroundDrawable, getWidth(), getHeight());
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        // The larger ratio makes the bitmap cover both axes. Example: a 200x100 view with a
        // 100x100 bitmap gives scaleX 2, scaleY 1 and scale 2, so the bitmap is drawn 200x200 from
        // the top-left and its lower half falls outside the bounds.
        scale = 1;
        if (bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
            float scaleX = getWidth() * 1.0f / bitmap.getWidth();
            float scaleY = getHeight() * 1.0f / bitmap.getHeight();
            scale = Math.max(scaleX, scaleY);
        }
        matrix.setScale(scale, scale);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        // Filling only the rounded rectangle is what cuts off the background corners.
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The flag can only add interception to the framework result, never remove it.
        return super.onInterceptTouchEvent(ev) || interceptTouch;
    }

    @Override
    public Drawable getBackground() {
        return backgroundDrawable;
    }

    @Override
    public void setBackground(Drawable drawable) {
        backgroundDrawable = drawable;
        // Keeping a non-null framework background lets the layout draw, so onDraw still runs for
        // the stored drawable.
        super.setBackground(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable drawable) {
        super.invalidateDrawable(drawable);
    }

    /** The knob target this row reports to; set by a state dispatch carrying a target. */
    public knob.KnobTarget knobTarget;

    /**
     * State 0 hands a target over, 1 (expanded) highlights it and 2 (collapsed) puts it back to
     * normal.
     */
    @Override
    public void onKnobStateChanged(knob.KnobTarget target, int state) {
        // A null target keeps the previous one, so later dispatches without a target still reach
        // it; states other than 1 and 2 only store the target.
        if (target != null) {
            knobTarget = target;
        }
        if (knobTarget == null) {
            return;
        }
        if (state == 1) {
            knobTarget.onHighlight();
        } else if (state == 2) {
            knobTarget.onNormal();
        }
    }

    public void setIsInterceptTouchEvent(boolean isInterceptTouch) {
        this.interceptTouch = isInterceptTouch;
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Colours are routed through setBackground, so they get the same rounded corners.
        setBackground(new ColorDrawable(color));
    }
}
