/*
 * Shows a draggable overlay window on a chosen display with a back-home button and, for the map
 * variant, a scale picker. attachFloatingWindow inflates and sizes the layout, builds a window
 * context for the display, restores or computes the position and adds the view hidden, then shows
 * it 500 ms later. Global touch and key events from GlobalActionListenerManager show the view and
 * restart a 3-second auto-hide, and the static keepVisible flag suspends auto-hiding while the
 * picker is being edited. A confirmed value is stored through SPUtils and posted on LiveEventBus.
 * detach saves the position, removes the window and unregisters the listener.
 */
package com.jalririx.launcher.map.full;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.common.utils.ToastUtils;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.GlobalActionListenerManager;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.R;
import com.jalririx.launcher.map.MapController;

import app.display2.TextSizeUtils;

import java.util.Arrays;
import java.util.List;

import accessibility.WindowUtils;
import app.theme.DialogThemeHelper;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class HomeFloatingButton extends LinearLayout
        implements View.OnClickListener, GlobalActionListenerManager.GlobalActionListener {
    /**
     * There are 16 steps in ascending order, 0.1 apart. stepDpi moves one index at a time and
     * stops at both ends.
     */
    public static final List<String> dpiValues = Arrays.asList(
            "0.4x", "0.5x", "0.6x", "0.7x", "0.8x", "0.9x", "1.0x", "1.1x",
            "1.2x", "1.3x", "1.4x", "1.5x", "1.6x", "1.7x", "1.8x", "1.9x");

    public View topToolsContainer;
    public View backHomeIcon;
    public View addIcon;
    public View hyphenIcon;
    public View yesIcon;
    public View noIcon;

    /**
     * Shows the pending value changed by the +/- icons.
     */
    public TextView toolsTextView;
    /**
     * Shows the last confirmed value. The yes icon is enabled only while the two text views
     * differ.
     */
    public TextView valueTextView;

    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;

    /**
     * Stays 0 for the XML constructors.
     */
    public int displayId;
    public boolean isMapButton = false;
    /**
     * Set once a move exceeds the touch slop and reset on each ACTION_DOWN. While it is true,
     * onInterceptTouchEvent keeps events from the children and ACTION_UP does not click.
     */
    public boolean isDragging;
    public float lastTouchX;
    public float lastTouchY;

    /**
     * Static, so it is shared by every instance and survives detach. It is true after the value
     * text is tapped, and false again after the no or back-home icons are clicked.
     */
    public static boolean keepVisible = false;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable hideRunnable = this::autoHide;

    public ButtonClickListener clickListener;
    public interface ButtonClickListener {
        void onBackHomeClicked();
    }

    /**
     * The XML constructors leave isMapButton false, so they always get the non-map layout with the
     * picker hidden.
     */
    public HomeFloatingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        attachFloatingWindow();
    }

    public HomeFloatingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attachFloatingWindow();
    }

    public HomeFloatingButton(Context context, int displayId, boolean mapButton) {
        super(context);
        // Both fields are set before attachFloatingWindow, because inflateLayout reads isMapButton
        // and the window context is built for displayId.
        this.displayId = displayId;
        this.isMapButton = mapButton;
        attachFloatingWindow();
    }

    public static String getDpiValueFromSp() {
        return SPUtils.getInstance().getString("map_dpi_value_sp", "1.0x");
    }

    private void show() {
        setVisibility(View.VISIBLE);
    }

    public static void saveDpiValue(String value) {
        SPUtils.getInstance().put("map_dpi_value_sp", value);
    }

    /**
     * At attach both views get the stored value, so pending and confirmed start equal.
     */
    private void setDataValue(String value) {
        if (toolsTextView == null || valueTextView == null) {
            return;
        }
        toolsTextView.setText(value);
        valueTextView.setText(value);
    }

    private void setYesButtonClickable(boolean clickable) {
        if (yesIcon == null) {
            return;
        }
        yesIcon.setClickable(clickable);
        yesIcon.setAlpha(clickable ? 1.0f : 0.3f);
    }

    /**
     * If the text is empty, the stored value is used. A value missing from the list falls back to
     * index 3, which is "0.7x". For example, "1.0x" at index 6 increases to index 7, "1.1x", while
     * "1.9x" at index 15 stays at 15. The yes icon is enabled only if the new pending value
     * differs from the confirmed one.
     */
    public final void stepDpi(boolean increase) {
        if (toolsTextView == null || valueTextView == null) {
            return;
        }
        String current = toolsTextView.getText().toString();
        if (StringUtils.isEmpty(current)) {
            current = getDpiValueFromSp();
        }
        int index = dpiValues.indexOf(current);
        if (index == -1) {
            index = 3;
        }
        int newIndex = increase
                ? Math.min(index + 1, dpiValues.size() - 1)
                : Math.max(index - 1, 0);
        String newValue = dpiValues.get(newIndex);
        toolsTextView.setText(newValue);
        boolean directlyDpiChanged = newValue != null
                && !newValue.equals(valueTextView.getText().toString());
        setYesButtonClickable(directlyDpiChanged);
    }

    public final void notifyBackHome() {
        if (clickListener != null) {
            clickListener.onBackHomeClicked();
        }
    }

    /**
     * Movement is measured from the last point that produced a move, so drift below the slop
     * builds up until it crosses the slop. Every event is still passed to super, so the children
     * receive it as well.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewConfiguration config = ViewConfiguration.get(getContext());
        int touchSlop = config.getScaledTouchSlop();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN -> {
                lastTouchX = ev.getRawX();
                lastTouchY = ev.getRawY();
                isDragging = false;
            }
            case MotionEvent.ACTION_MOVE -> {
                final float rawX = ev.getRawX();
                final float rawY = ev.getRawY();
                final float dx = rawX - lastTouchX;
                final float dy = rawY - lastTouchY;

                if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    isDragging = true;
                    moveBy(dx, dy);
                    lastTouchX = rawX;
                    lastTouchY = rawY;
                }
            }
            case MotionEvent.ACTION_UP -> {
                if (!isDragging) {
                    // An ACTION_UP with no drag counts as a click on this container itself.
                    performClick();
                }
            }
            default -> { }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Key events reuse this method because KeyEvent.ACTION_DOWN and ACTION_UP have the same
     * values, 0 and 1, as the MotionEvent constants. Showing is posted to the main handler because
     * global callbacks may arrive off that thread.
     */
    public final void handleAction(int action) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                cancelAutoHide();
                if (getVisibility() != View.VISIBLE) {
                    handler.post(this::show);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scheduleAutoHide();
                break;
        }
    }

    public final void attachFloatingWindow() {
        inflateLayout();
        setDataValue(getDpiValueFromSp());
        // The window context ties the WindowManager below to displayId, so the overlay appears on
        // that display.
        DisplayManager dm = getContext().getSystemService(DisplayManager.class);
        Display display = dm.getDisplay(displayId);
        Context displayContext = getContext()
                .createWindowContext(display, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, null);

        int width = ScreenUtil.getScreenOffset();
        int height = (int) (width * 0.8f);
        // Here height acts only as a guard: an offset below 2 gives a height of 0, and the window
        // is not added. The listener is still registered and the hide is still scheduled.
        if (height > 0) {
            windowManager = (WindowManager) displayContext.getSystemService(Context.WINDOW_SERVICE);

            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            layoutParams.gravity = Gravity.START;

            // Positions are stored separately per orientation and per button kind.
            // saveWindowPosition uses the same four key pairs.
            int lastX;
            int lastY;
            boolean portScreen = ScreenUtil.getContextScreenType(getContext()) == 1;
            if (portScreen) {
                String mapXKey = isMapButton ? "map_float_x_port" : "thrid_float_x_port";
                String mapYKey =  isMapButton ? "map_float_y_port" : "thrid_float_y_port";
                lastX = SharedPreferenceUtils.getInt2(getContext(), mapXKey, 0);
                lastY = SharedPreferenceUtils.getInt2(getContext(), mapYKey, 0);
            } else {
                String mapXKey = isMapButton ? "map_float_x" : "thrid_float_x";
                String mapYKey =  isMapButton ? "map_float_y" : "thrid_float_y";
                lastX = SharedPreferenceUtils.getInt2(getContext(), mapXKey, 0);
                lastY = SharedPreferenceUtils.getInt2(getContext(), mapYKey, 0);
            }

            // A default position is used when nothing was saved (both values 0) or the saved point
            // lies outside the current window. For example, with a width of 300 the map button
            // goes to x 100 and the other button to x 400, both at y 300.
            if ((lastX == 0 && lastY == 0) || lastX > ScreenUtil.getWindowWidth(getContext())
                    || lastY > ScreenUtil.getWindowHeight(getContext())) {
                // 计算初始 X 位置
                int xPosition = isMapButton ? width / 3 : width / 3 + width;

                // 设置 X 和 Y 坐标
                layoutParams.x = xPosition;
                layoutParams.y = width;
            } else {
                layoutParams.x = lastX;
                layoutParams.y = lastY;
            }

            // The view is added hidden and shown 500 ms later.
            setVisibility(GONE);
            windowManager.addView(this, layoutParams);

            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setVisibility(View.VISIBLE);
                }
            }, 500L);
        }

        // Registration happens even if the window was not added, so detach must always run to
        // remove the listener.
        GlobalActionListenerManager.getInstance().addListener(this);
        scheduleAutoHide();
    }

    @Override
    public void onTouchEvent2(MotionEvent event) {
        int action = event.getAction();
        handleAction(action);
    }

    /**
     * Sizes scale with the window width in portrait and the height in landscape. With 1080 px,
     * size is 97.2, so the icon and value box are 97 px, the top margin is 9 px and the tools
     * container is 97 by 417 px.
     */
    public final void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.large_map_float_layout, this, true);
        topToolsContainer = findViewById(R.id.top_tools_container);
        toolsTextView = findViewById(R.id.tools_text_view);
        backHomeIcon = findViewById(R.id.back_home_icon);
        addIcon = findViewById(R.id.add_icon);
        hyphenIcon = findViewById(R.id.hyphen_icon);
        yesIcon = findViewById(R.id.yes_icon);
        noIcon = findViewById(R.id.no_icon);
        valueTextView = findViewById(R.id.value_text_view);

        backHomeIcon.setOnClickListener(this);
        addIcon.setOnClickListener(this);
        hyphenIcon.setOnClickListener(this);
        yesIcon.setOnClickListener(this);
        noIcon.setOnClickListener(this);
        valueTextView.setOnClickListener(this);

        // These tags tell the three views apart without their ids.
        yesIcon.setTag("yes_icon_tag");
        noIcon.setTag("no_icon_tag");
        valueTextView.setTag("value_text_view_tag");

        float size = 0;
        float smaller;
        boolean portScreen = ScreenUtil.getContextScreenType(getContext()) == 1;
        if (portScreen) {
            smaller = ScreenUtil.getWindowWidth(getContext());
        } else {
            smaller = ScreenUtil.getWindowHeight(getContext());
        }
        float rate = 0.09f;
        size = smaller * rate;
        setViewSize(backHomeIcon, size, size);
        setViewSize(valueTextView, size, size);

        double backHomeTopMargin = size / 10.0;
        setTopMargin(backHomeIcon, (int) backHomeTopMargin);
        float height = size * 4.3f;
        setViewSize(topToolsContainer, size, height);

        TextSizeUtils.setTextSizeByFactor(toolsTextView, 36, 1080.0);
        TextSizeUtils.setTextSizeByFactor(valueTextView, 36, 1080.0);

        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setColor(getContext().getColor(R.color.black_tran_30));
        if (ScreenUtil.getScreenCode(BaseApplication.getAppContext()) == 6) {
            bgDrawable.setCornerRadius(12.0f);
        } else {
            bgDrawable.setCornerRadius(20.0f);
        }
        topToolsContainer.setBackground(bgDrawable);

        if (isMapButton) {
            if (isDpiFeatureEnabled()) {
                // keepVisible is static, so a new map button opens in edit mode if an earlier one
                // was left editing.
                if (keepVisible) {
                    showEditMode();
                } else {
                    showValueText();
                }
                setYesButtonClickable(false);
            } else {
                topToolsContainer.setVisibility(GONE);
                valueTextView.setVisibility(GONE);
            }
            if (isBackHomeHidden()) {
                backHomeIcon.setVisibility(View.GONE);
            } else {
                backHomeIcon.setVisibility(View.VISIBLE);
            }
        } else {
            topToolsContainer.setVisibility(GONE);
            valueTextView.setVisibility(GONE);
        }
    }

    /**
     * True whenever the dock is shown, and the back-home icon is then hidden.
     */
    public final boolean isBackHomeHidden() {
        if (SharedPreferenceUtils.isDockShown(getContext())) {
            return true;
        }
        return false;
    }

    public final boolean isDpiFeatureEnabled() {
        MapController mapController = MapController.getInstance();
        if (mapController.isMapDpiResetEnabled()) {
            return true;
        }
        return false;
    }

    public void detach() {
        // The position is saved before removal, while layoutParams still holds the last dragged
        // location.
        saveWindowPosition();
        if (windowManager != null) {
            windowManager.removeView(this);
        }
        GlobalActionListenerManager.getInstance().removeListener(this);
        cancelAutoHide();
    }

    @Override
    public void onGlobalKeyEvent(KeyEvent keyEvent) {
        if (keyEvent == null) {
            return;
        }
        int action = keyEvent.getAction();
        handleAction(action);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 拖拽时拦截所有子视图事件
        if (isDragging) {
            return true;
        }
        // ACTION_DOWN resets isDragging in dispatchTouchEvent before this check, so each new
        // gesture reaches the children again.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Removing before posting restarts the full 3000 ms on every call instead of stacking several
     * hides.
     */
    public final void scheduleAutoHide() {
        if (keepVisible) {
            return;
        }
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 3000);
    }

    public final void cancelAutoHide() {
        handler.removeCallbacks(hideRunnable);
    }

    public final void autoHide() {
        // This is checked again because keepVisible may have become true after the runnable was
        // posted.
        if (keepVisible == true) {
            return;
        }
        if (getVisibility() != GONE) {
            setVisibility(GONE);
        }
    }

    /**
     * The deltas are truncated to whole pixels, for example 12.7 becomes 12. It needs layoutParams
     * and windowManager, which exist only if the window was added.
     */
    public final void moveBy(float dx, float dy) {
        layoutParams.x += (int) dx;
        layoutParams.y += (int) dy;
        windowManager.updateViewLayout(this, layoutParams);
    }

    @Override
    public void onClick(View v) {
        // Confirming copies the pending value to the value view, stores it, disables yes until the
        // next change, and notifies listeners with the value text.
        if (v.getId() == R.id.yes_icon) {
            String currentDpi = toolsTextView.getText().toString();
            valueTextView.setText(currentDpi);
            saveDpiValue(currentDpi);
            setYesButtonClickable(false);
            LiveEventBus.get("map_full_float_dpi_set_changed").post(currentDpi);
            LogUtils.debug("HomeFloatingButton", "onClick currentDpi " + currentDpi);
        } else if (v.getId() == R.id.no_icon) {
            keepVisible = false;
            showValueText();
            scheduleAutoHide();
        } else if (v.getId() == R.id.back_home_icon) {
            keepVisible = false;
            notifyBackHome();
        } else if (v.getId() == R.id.add_icon) {
            stepDpi(true);
        } else if (v.getId() == R.id.hyphen_icon) {
            stepDpi(false);
        } else if (v.getId() == R.id.value_text_view) {
            // While cruising or navigating a tip is shown first, but edit mode still opens.
            MapController mapController = MapController.getInstance();
            if (mapController.isCruiseOrNavigating()) {
                showDpiTips();
            }
            showEditMode();
            // This is set after showEditMode, which has already cancelled any pending hide.
            keepVisible = true;
        }
    }

    public final void saveWindowPosition() {
        if (layoutParams != null) {
            boolean portScreen = ScreenUtil.getContextScreenType(getContext()) == 1;
            if (portScreen) {
                String mapXKey = isMapButton ? "map_float_x_port" : "thrid_float_x_port";
                String mapYKey =  isMapButton ? "map_float_y_port" : "thrid_float_y_port";
                SharedPreferenceUtils.putInt2(getContext(), mapXKey, layoutParams.x);
                SharedPreferenceUtils.putInt2(getContext(), mapYKey, layoutParams.y);
            } else {
                String mapXKey = isMapButton ? "map_float_x" : "thrid_float_x";
                String mapYKey =  isMapButton ? "map_float_y" : "thrid_float_y";
                SharedPreferenceUtils.putInt2(getContext(), mapXKey, layoutParams.x);
                SharedPreferenceUtils.putInt2(getContext(), mapYKey, layoutParams.y);
            }
        }
    }

    public final void setViewSize(View view, double width, double height) {
        if (view == null || view.getLayoutParams() == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = (int) width;
        layoutParams.height = (int) height;
        view.setLayoutParams(layoutParams);
    }

    public final void setTopMargin(View view, int topMarginPx) {
        if (view == null) return;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // The margin is applied only when the parent uses margin layout params; otherwise the call
        // does nothing.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).topMargin = topMarginPx;
            view.setLayoutParams(lp);
        }
    }

    /**
     * Copying the confirmed value back to the tools view makes the next edit start from it.
     */
    public final void showValueText() {
        if (topToolsContainer == null || valueTextView == null)
            return;
        topToolsContainer.setVisibility(GONE);
        valueTextView.setVisibility(View.VISIBLE);
        if (toolsTextView != null) {
            toolsTextView.setText(valueTextView.getText());
        }
    }

    public void setmOnButtonClickListener(ButtonClickListener listener) {
        this.clickListener = listener;
    }

    public final void showDpiTips() {
        if (getContext() == null) {
            return;
        }
        DisplayManager displayManager =
                (DisplayManager) getContext().getSystemService("display");
        if (displayManager == null) {
            return;
        }
        // The tip goes to the display given by WindowUtils.getDisplayId(), not to displayId.
        Display display = displayManager.getDisplay(WindowUtils.getDisplayId());
        if (display == null) {
            return;
        }
        Context displayContext = getContext().createDisplayContext(display);
        if (displayContext == null) {
            return;
        }
        // Screen code 6 gets a dialog; every other code gets a short toast.
        if (ScreenUtil.getScreenCode(BaseApplication.getAppContext()) == 6) {
            DialogThemeHelper.showDialogById(displayContext, R.string.dip_setting_float_tips);
        } else {
            ToastUtils.showToastRes(displayContext, R.string.dip_setting_float_tips, Toast.LENGTH_SHORT);
        }
    }

    public final void showEditMode() {
        if (topToolsContainer == null || valueTextView == null)
            return;
        topToolsContainer.setVisibility(View.VISIBLE);
        valueTextView.setVisibility(GONE);
        // Yes stays disabled until a step changes the pending value.
        setYesButtonClickable(false);
        cancelAutoHide();
    }
}
