/*
 * A LinearLayout that paints its background with rounded corners. setBackground and
 * setBackgroundColor keep the given drawable in backgroundDrawable and install a transparent
 * placeholder. onDraw converts the stored drawable to a bitmap, scales it to cover the view and
 * fills a rounded rectangle with it. The corner radius is chosen from the screen code once in the
 * constructor; when the haveRound attribute is false, only the default drawing runs.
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
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.jalririx.common.utils.DrawableUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.R;

public class SetUpRoundLinearLayout extends LinearLayout {
    public Drawable backgroundDrawable;
    public Paint paint;
    public Bitmap bitmap;
    public float scale;
    public BitmapShader shader;
    public Matrix matrix;
    public RectF bounds;
    public int radius;
    /**
     * True by default in the styleable; paint, matrix and radius are set only when it is true, so
     * onDraw checks it before using them.
     */
    public boolean haveRound;

    public SetUpRoundLinearLayout(Context context) {
        this(context, null);
    }

    public SetUpRoundLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SetUpRoundLinearLayout(Context context, AttributeSet attrs, int defAttr) {
        this(context, attrs, defAttr, 0);
    }

    public SetUpRoundLinearLayout(
            Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.SetUpRoundItemView);
        haveRound = a.getBoolean(R.styleable.SetUpRoundItemView_haveRound, true);
        if (haveRound) {
            radius = getRelatedSize(context);
            paint = new Paint();
            matrix = new Matrix();
        }

        a.recycle();
    }

    /**
     * Uses the same table as the constraint layout version but reads the screen code from the
     * given context; codes not listed give a radius of 0, which means square corners.
     */
    public final int getRelatedSize(Context context) {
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
        // With no stored drawable there is nothing to round, so drawing falls back to the
        // framework.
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

        // Scale stays 1 when the bitmap already matches the view; otherwise the larger ratio makes
        // it cover both axes. Example: a 100x300 view and a 100x100 bitmap give scaleX 1, scaleY 3
        // and scale 3, so only the left third of the 300x300 bitmap lies inside the bounds.
        scale = 1;
        if (bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
            float scaleX = getWidth() * 1.0f / bitmap.getWidth();
            float scaleY = getHeight() * 1.0f / bitmap.getHeight();
            scale = Math.max(scaleX, scaleY);
        }
        matrix.setScale(scale, scale);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }

    @Override
    public Drawable getBackground() {
        // Callers get the stored drawable rather than the placeholder.
        return backgroundDrawable;
    }

    @Override
    public void setBackground(Drawable drawable) {
        backgroundDrawable = drawable;
        // Keeping a non-null framework background lets this layout draw, so onDraw runs.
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

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Routed through setBackground so plain colours also get rounded corners.
        setBackground(new ColorDrawable(color));

    }
}
