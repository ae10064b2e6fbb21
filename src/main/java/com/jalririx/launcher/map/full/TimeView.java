/*
 * Shows the current clock time as a rounded, bold label whose colours, radius, padding and text
 * size depend on the screen code. Each constructor runs applyStyle, which styles the view, builds
 * the formatter, renders the time and starts the minute ticker. The ticker's first run is aligned
 * to the next whole minute and later runs repeat every 60 seconds. Attaching restarts the ticker
 * and detaching cancels it. getParamsX and getParamsY are static per-screen offsets that this
 * class does not use itself.
 */
package com.jalririx.launcher.map.full;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeView extends AppCompatTextView {
    /**
     * Main-looper handler, so the ticker updates the text on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Must be set before updateText; applyStyle calls setTimeFormat before rendering.
     */
    public SimpleDateFormat dateFormat;

    /**
     * Field initializers run before each constructor calls applyStyle, so this is already true
     * when it is read.
     */
    public boolean use24Hour = true; // 默认使用 24 小时制

    public TimeView(Context context) {
        super(context);
        applyStyle();
    }

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle();
    }

    public TimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle();
    }

    /**
     * Cases 1 and 2 share 24; codes not listed get 19.
     */
    private float getCornerRadius() {
        float radius = 0;
        switch (ScreenUtil.getScreenCode(BaseApplication.getAppContext())) {
            case 1, 2:
                radius = 24.0f;
                break;
            case 3:
                radius = 20.0f;
                break;
            case 4:
                radius = 16.0f;
                break;
            case 5:
            case 6:
                radius = 13.0f;
                break;
            case 7:
            case 9:
                radius = 14.0f;
                break;
            case 8:
                radius = 12.0f;
                break;
            case 10:
                radius = 22.0f;
                break;
            default:
                radius = 19.0f;
                break;
        }
        return radius;
    }

    /**
     * Codes outside 1 to 10 keep the default of 25.
     */
    public static int getParamsX() {
        int x = 25;
        switch (ScreenUtil.getScreenCode(BaseApplication.getAppContext())) {
            case 1:
                    x = 45;
                break;
            case 2:
                x = 43;
                break;
            case 3:
                x = 29;
                break;
            case 4:
                x = 26;
                break;
            case 5:
                x = 21;
                break;
            case 6:
                x = 19;
                break;
            case 7:
                x = 24;
                break;
            case 8:
                x = 22;
                break;
            case 9:
                x = 28;
                break;
            case 10:
                x = 36;
                break;
            default:
                break;
        }
        return x;
    }

    /**
     * Codes outside 1 to 10 keep the default of 22; the order of cases does not affect the result.
     */
    public static int getParamsY() {
        int y = 22;
        switch (ScreenUtil.getScreenCode(BaseApplication.getAppContext())) {
            case 1:
            case 2:
                y = 30;
                break;
            case 3:
                y = 29;
                break;
            case 4:
                y = 21;
                break;
            case 5:
                y = 19;
                break;
            case 7:
                y = 23;
                break;
            case 6:
                y = 18;
                break;
            case 8:
                y = 19;
                break;
            case 9:
                y = 28;
                break;
            case 10:
                y = 36;
                break;
            default:
                break;
        }
        return y;
    }

    /**
     * The value goes to setTextSize(float), which treats it as scaled pixels. Codes not listed
     * keep 24.
     */
    private float getTextContentSize() {
        float size = 24;
        switch (ScreenUtil.getScreenCode(BaseApplication.getAppContext())) {
            case 1, 2:
                size = 25.0f;
                break;
            case 5, 8:
                size = 22.0f;
                break;
            case 3, 9:
                size = 21.0f;
                break;
            case 4:
                size = 23.0f;
                break;
            case 7:
                size = 23.0f;
                break;
            case 6:
                size = 20.0f;
                break;
            case 10:
                size = 23.0f;
                break;
            default:
                break;
        }
        return size;
    }

    /**
     * Used as raw pixels by setPadding on all four sides. Codes not listed keep 10.
     */
    private int getTextPadding() {
        int padding = 10;
        switch (ScreenUtil.getScreenCode(BaseApplication.getAppContext())) {
            case 5, 6:
                padding = 9;
                break;
            case 9:
                padding = 13;
                break;
            case 7:
                padding = 14;
                break;
            case 1:
                padding = 15;
                break;
            case 4:
                padding = 12;
                break;
            case 8:
                padding = 8;
                break;
            case 10:
                padding = 18;
                break;
            case 2, 3:
                padding = 16;
                break;
            default:
                break;
        }
        return padding;
    }

    public void applyStyle() {
        setTextColor(getContext().getColor(R.color.galdera_white_80));

        GradientDrawable background = new GradientDrawable();
        background.setColor(getContext().getColor(R.color.galdera_black_40));
        background.setCornerRadius(getCornerRadius());
        int padding = getTextPadding();
        setPadding(padding, padding, padding, padding);
        setBackground(background);

        // Keeps the current font family and only forces bold.
        Typeface typeface = getTypeface();
        setTypeface(typeface, Typeface.BOLD);
        float textSize = getTextContentSize();
        setTextSize(textSize);
        setTimeFormat(use24Hour);
        updateText();
        scheduleTick();
    }

    /**
     * Each run renders and then reposts itself, so the chain continues until cancelTick removes
     * it.
     */
    public final Runnable minuteTicker = new Runnable() {
        @Override
        public void run() {
            updateText();
            handler.postDelayed(this, 60_000L);
        }
    };

    public final void scheduleTick() {
        // Removing first keeps the constructor's call and the later onAttachedToWindow call from
        // running two tickers at once.
        handler.removeCallbacks(minuteTicker);
        long now = System.currentTimeMillis();
        // For example, if now % 60000 is 45000 the delay is 15000, landing on the next whole
        // minute. Exactly on a boundary, the delay is a full 60000, not 0.
        long delay = 60_000L - (now % 60_000L);
        handler.postDelayed(minuteTicker, delay);
    }

    public void cancelTick() {
        handler.removeCallbacks(minuteTicker);
    }

    public final void updateText() {
        setText(dateFormat.format(new Date()));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleTick();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the repost chain while the view is off screen; onAttachedToWindow starts it again.
        cancelTick();
    }

    public void setTimeFormat(boolean use24Hour) {
        this.use24Hour = use24Hour;
        // For example, 14:05 shows as "14:05" in 24-hour form or as "02:05" plus the locale's PM
        // marker in 12-hour form. The text is redrawn at once in the new pattern.
        String pattern = use24Hour ? "HH:mm" : "hh:mm a";
        dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        updateText();
    }
}
