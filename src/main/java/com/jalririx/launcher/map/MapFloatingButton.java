/*
 * Draws a draggable floating button in a TYPE_SYSTEM_ERROR window on the display chosen by
 * displayId. setupWindow scales the drawable to 80% of the dock width and restores the last
 * position saved for the current orientation. It then adds the view and registers it with
 * DeviceState. onTouchEvent drags the window by raw-coordinate deltas and treats a short, nearly
 * still press as a click. A click saves the position before calling the listener, and
 * removeFromWindow detaches the view and clears the DeviceState reference.
 */
package com.jalririx.launcher.map;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.display.DisplayManager;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.launcher.R;

import h1.DeviceState;

public class MapFloatingButton extends View {
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public Bitmap bitmap;
    public Paint paint;
    /**
     * Previous touch point, used for incremental drag deltas.
     */
    public float lastRawX;
    public float lastRawY;
    /**
     * Touch-down point, used to measure total travel when deciding whether a release is a click.
     */
    public float downRawX;
    public float downRawY;
    public long pressTime;

    public int displayId;

    public int defaultAlpha = 100;

    public ButtonClickListener clickListener;

    public MapFloatingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupWindow();
    }

    public MapFloatingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupWindow();
    }

    public MapFloatingButton(Context context, int displayId) {
        super(context);
        // Must be assigned before setupWindow, which picks the display from it; the other
        // constructors leave it at 0.
        this.displayId = displayId;
        setupWindow();
    }

    /**
     * Returns a BitmapDrawable's own bitmap unchanged; any other drawable is rendered at its
     * intrinsic size into a new ARGB_8888 bitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        final int width = drawable.getIntrinsicWidth();
        final int height = drawable.getIntrinsicHeight();

        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Does nothing without a listener; otherwise it stores the position first, so a click also
     * keeps the latest drag.
     */
    public final void triggerClick() {
        if (clickListener != null) {
            savePosition();
            clickListener.onButtonClick();
        }
    }

    public final void setupWindow() {
        DeviceState.setMapFloatBtnView(this);
        DisplayManager dm = getContext().getSystemService(DisplayManager.class);
        Display targetDisplay = dm.getDisplay(displayId);
        Context targetContext = getContext().createWindowContext(targetDisplay,
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, null);
        int dockWidth = ScreenUtil.getScreenOffset();
        Drawable mapButtonDrawable = getContext().getDrawable(R.drawable.ic_floating_home);
        // For example, a dock width of 100 gives an 80-pixel square button. A size of zero or less
        // skips everything, so no window is added and windowManager and layoutParams stay null.
        int size = (int) (dockWidth * 0.8f);
        if (size > 0) {
            bitmap = drawableToBitmap(mapButtonDrawable);
            bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);

            paint = new Paint();
            paint.setColor(Color.RED);
            paint.setAntiAlias(true);
            // 获取窗口管理器
            windowManager = (WindowManager) targetContext.getSystemService(Context.WINDOW_SERVICE);
            // 设置悬浮窗布局参数
            layoutParams = new WindowManager.LayoutParams(
                    bitmap.getWidth(), bitmap.getHeight(),
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT
            );

            layoutParams.gravity = Gravity.LEFT;

            float x;
            float y;
            if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                x = SharedPreferenceUtils.getInt2(getContext(), "map_float_x_port", 0);
                y = SharedPreferenceUtils.getInt2(getContext(), "map_float_y_port", 0);
            } else {
                x = SharedPreferenceUtils.getInt2(getContext(), "map_float_x", 0);
                y = SharedPreferenceUtils.getInt2(getContext(), "map_float_y", 0);
            }
            // A saved point counts only if it is not (0, 0) and lies within the window size, so
            // (0, 0) always reads as unset. The fallback with a 120 dock width and 1080 height is
            // x = 40, y = 270.
            if ((x != 0 || y != 0) && x <= ScreenUtil.getWindowWidth(getContext())
                    && y <= ScreenUtil.getWindowHeight(getContext())) {
                layoutParams.x = (int) x;
                layoutParams.y = (int) y;
            } else {
                layoutParams.x = dockWidth / 3;
                layoutParams.y = ScreenUtil.getWindowHeight(getContext()) / 4;
            }

            // 将悬浮球添加到窗口
            windowManager.addView(this, layoutParams);
        }
    }

    /**
     * Safe to call after a skipped setup because of the null check. The DeviceState reference is
     * cleared either way.
     */
    public void removeFromWindow() {
        if (windowManager != null) {
            windowManager.removeView(this);
        }
        DeviceState.setMapFloatBtnView(null);
    }

    /**
     * Keys differ by orientation, so portrait and landscape keep separate positions; nothing is
     * written before setupWindow creates layoutParams.
     */
    public final void savePosition() {
        if (layoutParams != null) {
            if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                SharedPreferenceUtils.putInt2(getContext(), "map_float_x_port", layoutParams.x);
                SharedPreferenceUtils.putInt2(getContext(), "map_float_y_port", layoutParams.y);
            } else {
                SharedPreferenceUtils.putInt2(getContext(), "map_float_x", layoutParams.x);
                SharedPreferenceUtils.putInt2(getContext(), "map_float_y", layoutParams.y);
            }
        }
    }

    /**
     * The float offsets are truncated after adding. This needs a completed setupWindow, because
     * layoutParams and windowManager are otherwise null.
     */
    public final void moveBy(float dx, float dy) {
        layoutParams.x = (int) (layoutParams.x + dx);
        layoutParams.y = (int) (layoutParams.y + dy);
        windowManager.updateViewLayout(this, layoutParams);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制按钮
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }
    }

    /**
     * A release counts as a click only under 208 ms and under 10 pixels of travel on each axis.
     * For example, 150 ms with a (4, 3) move clicks, but 300 ms does not. Returning true consumes
     * every event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressTime = System.currentTimeMillis();
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                downRawX = lastRawX;
                downRawY = lastRawY;

                break;
            case MotionEvent.ACTION_MOVE:
                // 计算悬浮球移动的距离
                float curRawX = event.getRawX();
                float curRawY = event.getRawY();
                float dx = curRawX - lastRawX;
                float dy = curRawY - lastRawY;

                // 移动悬浮球
                moveBy(dx, dy);

                lastRawX = curRawX;
                lastRawY = curRawY;
                break;
            case MotionEvent.ACTION_UP:
                long clickDuration = System.currentTimeMillis() - pressTime;
                float totalDx = event.getRawX() - downRawX;
                float totalDy = event.getRawY() - downRawY;
                if (clickDuration < 208L
                        && Math.abs(totalDx) < 10 && Math.abs(totalDy) < 10) {
                    triggerClick();
                }
                downRawX = 0;
                downRawY = 0;
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Lets accessibility or programmatic clicks reach the same listener path as a tap.
     */
    @Override
    public boolean performClick() {
        triggerClick();
        return super.performClick();
    }

    public void setmOnButtonClickListener(
            ButtonClickListener buttonClickListener) {
        this.clickListener = buttonClickListener;
    }

    public interface ButtonClickListener {
        void onButtonClick();
    }
}
