/*
 * Image view that clips its picture to rounded corners inside a fixed padding and can stroke a
 * selection border around it. init sets sizes in dp and pads every side by the border width plus
 * the gap, so the border, the gap and the image sit in nested rings. onDraw clips the content to
 * the padded rounded rectangle and restores the canvas. When round is true it then strokes the
 * border over the full view, and setRound redraws only when the value actually changes.
 */
package com.jalririx.launcher.settings.car.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class SetUpRoundImageView extends AppCompatImageView {
    public Paint borderPaint;   // Brush of the selected border
    public float cornerRadius;  // Image rounded corner size
    public float borderWidth;   // Selected border width
    public float borderGap;     // Selected border gap
    public boolean round;       // Select border
    public float borderRadius;  // Selected border rounded corners
    public RectF rect;
    public Path mClipPath;

    public SetUpRoundImageView(@NonNull Context context) {
        this(context, null);
    }

    public SetUpRoundImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SetUpRoundImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setRound(boolean isDefault) {
        if (this.round != isDefault) {
            this.round = isDefault;
            invalidate();
        }
    }

    /**
     * Initialization property
     */
    public final void init(Context context, AttributeSet attrs) {
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.rgb(38, 177, 255));
        borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        borderPaint.setStrokeWidth(borderWidth);
        borderGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        borderRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        // Example at density 2: borderWidth 6 px plus borderGap 6 px gives 12 px of padding on
        // each side, so the image starts 12 px in.
        int padding = (int) (borderWidth + borderGap);
        setPadding(padding, padding, padding, padding);
        rect = new RectF();
        mClipPath = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Saving here and restoring after the image is drawn keeps the border drawn later from
        // being cut to the image corners.
        int saveCount = canvas.save();
        //Processed into a rounded picture
        mClipPath.reset();
        rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        mClipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);

        if (round) {
            // Draw border color
            float borderInset = borderWidth / 2;
            // A stroke is centred on its path, so insetting by half its width keeps it inside the
            // view: a 6 px stroke is inset by 3 and covers 0 to 6 px, which leaves the gap before
            // the image at 12 px.
            float sLeft = borderInset, sTop = borderInset, sRight = getWidth() - borderInset,
                    sBottom = getHeight() - borderInset;
            rect.set(sLeft, sTop, sRight, sBottom);
            canvas.drawRoundRect(rect, borderRadius, borderRadius, borderPaint);
        }
    }
}
