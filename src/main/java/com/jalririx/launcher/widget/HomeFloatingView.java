/*
 * Shows a draggable image as its own system-level window on a chosen display. show() builds a
 * display context, sizes the view, and calls attachWindow to record the window manager and the
 * real screen size. It then restores the last saved position and adds the window. onTouchEvent
 * moves the window with the finger and keeps it on screen. On release it either performs a click
 * or stores the position as fractions of the screen size. dismiss removes the window and clears
 * the references that onTouchEvent needs.
 */
package com.jalririx.launcher.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.jalririx.common.utils.DisplayContextHelper;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.R;
import com.jalririx.launcher.map.MapConfigManager;
import com.jalririx.launcher.wms.CallFloatWindowManager;

/**
 * Assistive touch
 */
public class HomeFloatingView extends AppCompatImageView {
    /**
     * Null until attachWindow runs and again after dismiss; onTouchEvent ignores touches while
     * either is null.
     */
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;

    /**
     * lastX/lastY hold the previous raw pointer position for incremental moves; downX/downY hold
     * the gesture start, used for the drag threshold.
     */
    public float lastX, lastY, downX, downY;
    public int screenWidth, screenHeight;
    public boolean dragged = false;

    public HomeFloatingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadIcon();
    }

    public HomeFloatingView(Context context) {
        super(context);
        loadIcon();
    }

    public HomeFloatingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadIcon();
    }

    public static HomeFloatingView show(int displayId) {
        Context windowContext = DisplayContextHelper.createDisplayContext(displayId, WindowManager.LayoutParams.LAST_SYSTEM_WINDOW);
        // When no display context can be made, no view is created and the caller gets null.
        if (windowContext == null) return null;
        WindowManager wm = (WindowManager) windowContext.getSystemService(Context.WINDOW_SERVICE);
        final HomeFloatingView floatLoadingView = new HomeFloatingView(windowContext);

        // Size starts at 70 percent of CallFloatWindowManager.getDisplayId(), or 80 percent for
        // screen type 3. When embedding is supported it is replaced by 10 percent of the window
        // width; for example, a width of 1920 gives 192.
        int size = CallFloatWindowManager.getDisplayId() * 70 / 100;
        if (ScreenUtil.getScreenType() == 3) {
            size = CallFloatWindowManager.getDisplayId() * 80 / 100;
        }
        if (MapConfigManager.getInstance().isEmbeddingSupported()) {
            size = (int) (ScreenUtil.getWindowWidth(windowContext) * 0.1f);
        }


        floatLoadingView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        // This must run before getSavedPosition, because it fills in the screen width and height
        // used for scaling and clamping.
        floatLoadingView.attachWindow(wm, params);

        params.width = size;
        params.height = size;
        params.gravity = Gravity.TOP | Gravity.START;

        // 获取上一次位置
        Point pos = getSavedPosition(size, floatLoadingView.getScreenWidth(), floatLoadingView.getScreenHeight());
        params.x = pos.x;
        params.y = pos.y;

        params.format = PixelFormat.TRANSLUCENT;
        // Being not focusable leaves key events to other windows, and not touch modal lets touches
        // outside this window pass to windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.type = WindowManager.LayoutParams.LAST_SYSTEM_WINDOW;
        wm.addView(floatLoadingView, params);
        return floatLoadingView;
    }

    /**
     * Without a saved value, the view sits 100 px from the left and 100 px above the bottom edge.
     * A value with too few parts or a bad number throws and is caught, which also gives that
     * default.
     */
    public static Point getSavedPosition(float size, int screenWidth, int screenHeight) {
        String saved = SPUtils.getInstance("home_floating_position").getString("last_position");
        if (TextUtils.isEmpty(saved)) {
            return new Point(100, (int) (screenHeight - size - 100));
        }
        try {
            String[] parts = saved.split(",");
            float xRatio = Float.parseFloat(parts[0]);
            float yRatio = Float.parseFloat(parts[1]);
            // For example, "0.5,0.25" on 1920x1080 with size 192 gives (960, 270), which is then
            // clamped to x in [0, 1728] and y in [0, 888].
            int x = (int) (xRatio * screenWidth);
            int y = (int) (yRatio * screenHeight);
            // 边界检查
            x = Math.max(0, Math.min(x, screenWidth - (int) size));
            y = Math.max(0, Math.min(y, screenHeight - (int) size));
            return new Point(x, y);
        } catch (Exception e) {
            return new Point(100, (int) (screenHeight - size - 100));
        }
    }

    public static void saveLastPosition(int screenWidth, int screenHeight, int x, int y, int size) {
        x = Math.max(0, Math.min(x, screenWidth - size));
        y = Math.max(0, Math.min(y, screenHeight - size));
        // The position is stored as a fraction, so it maps onto displays of other sizes; for
        // example, x 960 on a width of 1920 stores 0.5.
        float xRatio = (float) x / screenWidth;
        float yRatio = (float) y / screenHeight;
        String value = xRatio + "," + yRatio;
        SPUtils.getInstance("home_floating_position").put("last_position", value);
    }

    public void attachWindow(WindowManager wm, WindowManager.LayoutParams params) {
        this.windowManager = wm;
        this.layoutParams = params;
        Point size = new Point();
        // getRealSize gives the full display size, system bars included.
        wm.getDefaultDisplay().getRealSize(size);
        this.screenWidth = size.x;
        this.screenHeight = size.y;
    }


    public void dismiss() {
        // Does nothing if the view was never shown or is already removed. The finally block clears
        // the references even when removal throws.
        if (windowManager == null || getParent() == null) {
            return;
        }
        try {
            windowManager.removeViewImmediate(this);
        } catch (Exception e) {
            LogUtils.d("HomeFloatingView", "[dismiss]:" + e);
        } finally {
            windowManager = null;
            layoutParams = null;
        }
    }

    /**
     * Obtain an image
     */
    public final void loadIcon() {
        Context context = getContext();
        setScaleType(ScaleType.CENTER_CROP);
        Glide.with(context).load(R.drawable.ic_floating_home).into(this);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false while not attached, so the gesture is not tracked.
        if (windowManager == null || layoutParams == null) {
            return false;
        }
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = rawX;
                downY = rawY;
                lastX = rawX;
                lastY = rawY;
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = rawX - lastX;
                float dy = rawY - lastY;
                // dragged becomes true once the pointer has moved more than 5 px on either axis
                // from the down point. It stays true until the next down, and the window follows
                // the finger even before the threshold.
                if (!dragged && (Math.abs(rawX - downX) > 5 || Math.abs(rawY - downY) > 5)) {
                    dragged = true;
                }
                layoutParams.x += (int) dx;
                layoutParams.y += (int) dy;

                // Clamped with the view's current width and height so the whole view stays on
                // screen.
                layoutParams.x = Math.max(0, Math.min(layoutParams.x, screenWidth - getWidth()));
                layoutParams.y = Math.max(0, Math.min(layoutParams.y, screenHeight - getHeight()));

                windowManager.updateViewLayout(this, layoutParams);
                lastX = rawX;
                lastY = rawY;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release without a drag performs a click; a cancel does not.
                if (!dragged) {
                    if (event.getAction() == MotionEvent.ACTION_UP) performClick();
                } else {
                    // 拖动结束，保存当前位置
                    int screenW = getScreenWidth();
                    int screenH = getScreenHeight();
                    // The view width is passed as the size for clamping before the ratio is
                    // stored.
                    HomeFloatingView.saveLastPosition(screenW, screenH, layoutParams.x, layoutParams.y, getWidth());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }
}
