/*
 * Layout that reports its bounds to the launcher data bus. On attach and on each size change it
 * sends its top-left and bottom-right corners through LauncherDataBusClient, and on detach it
 * sends two nulls. The client is obtained in the constructor, so it is set before any of these
 * callbacks run.
 */
package com.jalririx.launcher.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.LauncherDataBusClient;

public class FloatWindowView extends LinearLayout {
    public Point topLeftPoint;

    public Point bottomRightPoint;

    public LauncherDataBusClient dataBusClient;

    public FloatWindowView(Context context) {
        this(context, null);
    }

    public FloatWindowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dataBusClient = LauncherDataBusClient.getInstance(context);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.d("FloatWindowView", "on attached to window: "
                + " getLeft: " + getLeft()
                + " getRight: " + getRight()
                + " getTop : " + getTop()
                + " getBottom: "+ getBottom());
        // Corners are in the parent's coordinates. If layout has not run yet they may not reflect
        // it, and onSizeChanged reports again once layout assigns a size.
        topLeftPoint = new Point(getLeft(), getTop());
        bottomRightPoint = new Point(getRight(), getBottom());
        dataBusClient.setFloatWindowPosition(topLeftPoint, bottomRightPoint);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.d("FloatWindowView", "on detached from window");
        if (dataBusClient != null) {
            dataBusClient.setFloatWindowPosition(null, null);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LogUtils.d("FloatWindowView", "on size changed: "
                + " w: " + w
                + " h: " + h
                + " oldw : " + oldw
                + " oldh: "+ oldh);
        LogUtils.d("FloatWindowView", "on size changed: "
                + " getLeft: " + getLeft()
                + " getRight: " + getRight()
                + " getTop : " + getTop()
                + " getBottom: "+ getBottom());
        // New Point objects are created on each report, so points handed to the client earlier are
        // not modified here.
        topLeftPoint = new Point(getLeft(), getTop());
        bottomRightPoint = new Point(getRight(), getBottom());
        dataBusClient.setFloatWindowPosition(topLeftPoint, bottomRightPoint);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        LogUtils.d("FloatWindowView", "on window focus changed");
    }
}
