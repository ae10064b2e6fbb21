/*
 * Clock view that starts at 200 sp and, on each measure, shrinks its font to fit the width and
 * then the height the parent offers, recording the last fitted size in a static field shared by
 * all instances. Errors from the platform's attach and detach steps are caught and logged rather
 * than thrown. Each text update requests a new layout and asks DayNightHelper to resolve its
 * automatic mode.
 */
package com.jalririx.common.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalririx.common.utils.DayNightHelper;

public class AutoFitTextClock extends TextClock {
    /**
     * Shared by every instance, so with several clocks it holds whichever fitted last; it stays 10
     * until a fit happens.
     */
    public static float clockTextSize = 10;

    public static float getmClockTextSize(){
        return clockTextSize;
    }
    public AutoFitTextClock(@NonNull Context context) {
        super(context);
        // setTextSize without a unit takes sp.
        setTextSize(200);
    }

    public AutoFitTextClock(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setTextSize(200);
    }

    @Override
    public void onAttachedToWindow() {
        try {
            super.onAttachedToWindow();
        } catch (Exception e) {
            Log.e("AutoFitTextClock", "Error in onAttachedToWindow: " + e.getMessage());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException e) {
            Log.e("AutoFitTextClock", "Error unregistering receiver: " + e.getMessage());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured size of this pass still reflects the font in effect before any shrink
        // below; the new size applies when the layout requested by setTextSize runs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        CharSequence charSequence = getText();
        String text = charSequence.toString();
        Paint paint = new Paint();
        paint.set(this.getPaint());
        float textSize = getTextSize();
        float credentialWidth = paint.measureText(text);
        Rect credentialBounds = new Rect();
        // Example: text measuring 800 px in a 400-px width gives a ratio of 0.5, so 200 px becomes
        // 100; the view gets 99 px while the paint keeps 100 for the height check.
        if (credentialWidth > parentWidth) {
            float ratio = parentWidth / credentialWidth;
            float scaledTextSize = textSize * ratio;
            int correction = 1;
            float newTextSize = scaledTextSize - correction;
            setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
            paint.setTextSize(scaledTextSize);
            clockTextSize = newTextSize;
            credentialWidth = paint.measureText(text);
        }

        paint.getTextBounds(text, 0, text.length(), credentialBounds);
        float contentHeight;
        contentHeight = (float) credentialBounds.height();
        if (contentHeight > (float) parentHeight) {
            float ratio = (float) parentHeight / contentHeight;
            // The paint holds the width-fitted size when the width check fired. When
            // both checks fire, the height result replaces the width result.
            textSize = paint.getTextSize() * ratio;
            int correction = 1;
            float newTextSize = textSize - correction;
            setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
            paint.setTextSize(textSize);
            clockTextSize = newTextSize;
            credentialWidth = paint.measureText(text);
        }
    }
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        requestLayout();
        DayNightHelper.getInstance().resolveAutoMode();
    }

}
