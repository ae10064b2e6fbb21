package com.jalririx.common.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.jalririx.common.R;

/**
 * The pill the connection status overlays show at the top of the phone screen: tells that the
 * phone is connected to the car.
 */
public class ConnectionStatusView extends TextView {
    public ConnectionStatusView(Context context) {
        super(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(padding * 2, padding, padding * 2, padding);
        setGravity(Gravity.CENTER);
        setTextColor(context.getColor(R.color.connection_status_text));
        GradientDrawable background = new GradientDrawable();
        background.setColor(context.getColor(R.color.connection_status_background));
        background.setCornerRadius(padding * 2);
        setBackground(background);
        setText(R.string.connection_status_connected);
    }

    /** Whether the view is in a window and visible there. */
    public boolean isShowing() {
        return isAttachedToWindow() && isShown();
    }

    /** Stops what the view still runs before it is dropped. */
    public void release() {
        animate().cancel();
        clearAnimation();
    }
}
