/*
 * Text view that, on every measure, resets its font to 200 sp and shrinks it so the line height
 * fits the measured height, or a half or a third of it for the dial-pad flags.
 */
package com.jalririx.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.jalririx.common.R;

public class AutoFitTextView extends AppCompatTextView {

    /**
     * Read only by the two-argument constructor; halves the target height, and with dialPadNumber
     * also set the target becomes a sixth.
     */
    public boolean dialPad;

    /**
     * Read only by the two-argument constructor; divides the target height by three.
     */
    public boolean dialPadNumber;

    public AutoFitTextView(Context context) {
        super(context);
    }

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoFitTextView);

        dialPad = typedArray.getBoolean(R.styleable.AutoFitTextView_isDialPad, false);
        dialPadNumber = typedArray.getBoolean(R.styleable.AutoFitTextView_isDialPadNumber, false);

        typedArray.recycle();
    }

    public AutoFitTextView(@NonNull Context context,
                           @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int base = 200;
        setTextSize(base);
        String text1 = getText().toString();
        // Five- or six-character text is cut to four characters while the metrics are read and
        // restored by setText(text1) before any shrink.
        if(text1.length() == 5 || text1.length() == 6){
            setText(text1.substring(0, 4));
        }
        int targetHeight = getMeasuredHeight();
        if (dialPad) {
            targetHeight /= 2;
        }
        if (dialPadNumber) {
            targetHeight /= 3;
        }
        float paintSize = getTextSize();
        Paint textPaint = new Paint();
        textPaint.set(getPaint());
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float height = Math.abs(fontMetrics.bottom - fontMetrics.top);
        setText(text1);
        // Example: at 400 px with a line height of 470 and a target of 150, the size becomes 400 ×
        // 150 / 470 − 1, about 126.7 px; text that already fits keeps 200 sp.
        if (height > targetHeight) {
            int correction = 1;
            float ratio = (float) targetHeight / height;
            paintSize = paintSize * ratio - correction;
            setTextSize(TypedValue.COMPLEX_UNIT_PX, paintSize);
        }
    }
}
