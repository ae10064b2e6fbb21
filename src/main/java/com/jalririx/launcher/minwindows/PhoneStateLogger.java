package com.jalririx.launcher.minwindows;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.launcher.R;

/**
 * The collapsed phone window: a small round handle at the top-left corner of the car screen. It
 * can be dragged (MinWindowsControl.moveWindow) and a tap opens the phone window again. Its hidden
 * text line is rewritten by the control so the phone display keeps sending frames while collapsed.
 */
public class PhoneStateLogger {
    public final LinearLayout view;
    private final TextView textView;
    private final MinWindowsControl control;
    private float lastX;
    private float lastY;
    private boolean moved;

    @SuppressLint("ClickableViewAccessibility")
    public PhoneStateLogger(MinWindowsControl control) {
        this.control = control;
        Context context = control.getWindowContext();
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                context.getResources().getDisplayMetrics());
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        ImageView icon = new ImageView(context);
        icon.setImageResource(R.drawable.ic_min_windows_full);
        view.addView(icon, new LinearLayout.LayoutParams(size, size));
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1);
        view.addView(textView, new LinearLayout.LayoutParams(size, 1));
        updateTheme();
        int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        view.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    moved = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - lastX;
                    float dy = event.getRawY() - lastY;
                    if (moved || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                        moved = true;
                        control.moveWindow(dx, dy);
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (!moved) {
                        control.switchActivityToMinWindows(false);
                    }
                    return true;
                default:
                    return true;
            }
        });
    }

    public void updateText(String text) {
        textView.setText(text);
    }

    public void updateTheme() {
        boolean night = DayNightHelper.getInstance().getUserMode() == 3;
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(night ? 0xE6202428 : 0xE6F2F3F5);
        view.setBackground(background);
        textView.setTextColor(0x00000000);
    }
}
