package com.jalririx.launcher.card.v2.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextClock;

/**
 * Digital face of the clock card: the time as large HH:mm digits, light on dark in dark mode.
 */
public class ClockNumView extends TextClock {
    public ClockNumView(Context context) {
        super(context);
        setFormat24Hour("HH:mm");
        setFormat12Hour("hh:mm");
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 64);
        setDarkMode(false);
    }

    public void setDarkMode(boolean isDark) {
        setTextColor(isDark ? Color.WHITE : Color.BLACK);
    }
}
