/*
 * An auto-fit text view that draws its text rotated by degrees around the view's centre. It forces
 * its height to equal its measured width, so the view is always square.
 */
package com.jalririx.launcher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.Nullable;

import com.jalririx.common.view.AutoFitTextView;
import com.jalririx.launcher.R;

/**
 * 可旋转角度的text view
 */
public class LeanTextView extends AutoFitTextView {


    /**
     * The value is read as a plain number of degrees; an XML dimension uses its unscaled number
     * as the angle.
     */
    public int degrees;

    public LeanTextView(Context context) {
        // This constructor skips the gravity and attribute setup, so degrees stays 0 and the text
        // is drawn unrotated.
        super(context);
    }

    public LeanTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, android.R.attr.textViewStyle);
        setGravity(Gravity.CENTER);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LeanTextView);
        TypedValue degreeValue = typedArray.peekValue(R.styleable.LeanTextView_degree);
        degrees = degreeValue != null && degreeValue.type == TypedValue.TYPE_DIMENSION
                ? Math.round(TypedValue.complexToFloat(degreeValue.data))
                : typedArray.getInt(R.styleable.LeanTextView_degree, 0);
        typedArray.recycle(); // 回收资源 否则可能导致内存泄漏
    }

    public int getDegrees() {
        return degrees;
    }

    public void setDegrees(int degrees) {
        this.degrees = degrees;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        // The canvas is shifted by the left and top padding before rotating. The rotation pivot is
        // half the width and height.
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        //旋转的角度
        canvas.rotate(degrees , (float) getWidth() / 2, (float) getHeight() / 2);
        super.onDraw(canvas);
        // Restoring the canvas undoes both the shift and the rotation before anything else is
        // drawn.
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is replaced with the measured width. For example, 200x80 becomes 200x200.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
