/*
 * Owns the floating navigation capsule window. It creates the map view and its layout params on
 * demand, attaches them through WindowManager when pushed onto the display stack, and detaches
 * them when finished or closed. It joins the float-window display stack through the overridden
 * stack getters, so launchNavigation hands the window to the routing layer instead of adding the
 * view itself. windowManager, layoutParams and mapView are set together in createWindow and
 * cleared together in removeFloatWindow. The drag handler moves the window by editing the shared
 * layoutParams.
 */
package app.lorroto;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import appstate.CarDisplayManager;

import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.display.BaseFloatWindowDisplayStack;
import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.navigationrouting.DisplayStack;
import com.jalririx.common.navigationrouting.INavigationRouting;
import com.jalririx.common.utils.DisplayContextHelper;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.NavigationController;
import com.jalririx.launcher.navigationrouting.NavigationRouting;
import com.jalririx.launcher.notification.view.UcarNotifyMapView;
import com.miui.carlink.castfwk.CastController;

import screen.ScreenMetrics;

public class NavigationCapsuleWindow extends BaseFloatWindowDisplayStack {

    /**
     * windowManager, layoutParams and mapView are all null until createWindow runs and again after
     * removeFloatWindow.
     */
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public UcarNotifyMapView mapView;
    /**
     * Built during field initialization against the default display wrapper, and returned as this
     * window's transition.
     */
    public BaseFloatWindowDisplayStack.FloatWindowTouchFilter floatWindowHelper = new BaseFloatWindowDisplayStack.FloatWindowTouchFilter(
        CarDisplayManager.getInstance().getDefaultWrapper(), windowType(), this);

    /**
     * Static accessors used by the anonymous touch listener to reach the outer instance's params
     * and its layout update.
     */
    public static WindowManager.LayoutParams layoutParamsOf(NavigationCapsuleWindow window) {
        return window.layoutParams;
    }

    public static void updateLayoutFor(NavigationCapsuleWindow window) {
        window.updateLayout();
    }

    /**
     * Requests the window through navigation routing, with this instance as owner and the car
     * parent display as target.
     */
    public void launchNavigation() {
        FloatWindowNavParams params = new FloatWindowNavParams("lorroToFloatWindow", IDisplayStackManager.MyDisplayType.CAR_PARENT, INavigationRouting.NavigationFrom.FROM_HOME_ACTIVITY);
        params.setOwner(this);
        NavigationRouting.getInstance().go(params);
        CastController.flashFrameTemporary();
    }

    @Override
    public IDisplayStackManager.MyDisplayType getDisplayType() {
        return IDisplayStackManager.MyDisplayType.CAR_PARENT;
    }

    @NonNull
    @Override
    public String getStackName() {
        return "LorroToFloatWindow";
    }

    @Override
    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    @Override
    public View getContentView() {
        return mapView;
    }

    @Override
    public DisplayStack.StackType getStackType() {
        return DisplayStack.StackType.FLOAT_WINDOW;
    }

    @Override
    public CarDisplayManager.DisplayWrapper getTransition() {
        return floatWindowHelper;
    }

    @Override
    public boolean isOnlyFloatWindow() {
        return true;
    }

    @Override
    public int getStackId() {
        // Follows whatever stack the default display wrapper reports at call time.
        return CarDisplayManager.getInstance().getDefaultWrapper().getStackId();
    }

    @Override
    public void onFinish() {
        // Tears down the view and its references before leaving the stack.
        super.onFinish();
        removeFloatWindow();
        popFromStack();
    }

    @Override
    public void pushToStack() {
        super.pushToStack();
        // Views are created lazily, on the default wrapper's display, or on the default display
        // when there is no wrapper.
        if (mapView == null) {
            CarDisplayManager.DefaultDisplayWrapper wrapper = CarDisplayManager.getInstance().getDefaultWrapper();
            int displayId = wrapper == null ? Display.DEFAULT_DISPLAY : wrapper.getStackId();
            createWindow(DisplayContextHelper.createDisplayContext(displayId, windowType()));
        }

        if (windowManager == null || mapView == null) {
            LogUtils.d("LorroToFloatWindow", "windowManager or ucarNotifyMapView is null");
            return;
        }

        // Adding only when detached keeps the same view from being added twice when the window is
        // pushed again.
        if (mapView.getParent() == null) {
            windowManager.addView(mapView, layoutParams);
        }

        mapView.setAlpha(0f);
        mapView.setVisibility(View.VISIBLE);

        // Each push moves the window one pixel right before the layout update, so repeated pushes
        // add up.
        layoutParams.x++;
        updateLayout();

        // Fades in over 300 ms from the zero alpha set above.
        ObjectAnimator.ofFloat(mapView, "alpha", 0f, 1f)
            .setDuration(300)
            .start();

        // After 100 ms the view is set visible again and marked not focusable.
        ThreadUtils.getMainHandler().postDelayed(this::makeNotFocusable, 100);
    }

    private void makeNotFocusable() {
        if (mapView == null) {
            return;
        }
        mapView.setVisibility(View.VISIBLE);
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowManager.updateViewLayout(mapView, layoutParams);
    }

    public void removeFloatWindow() {
        if (windowManager != null && mapView != null && mapView.getParent() != null) {
            windowManager.removeView(mapView);
        }
        // References are cleared even when the view was never attached, so the next push builds a
        // fresh window.
        mapView = null;
        windowManager = null;
        layoutParams = null;
        popFromStack();
    }

    @Override
    public boolean isTouchEnabled() {
        // True only when the view exists, is attached to a window and is shown. The manager reads
        // this as the capsule being on screen.
        return mapView != null && mapView.isShown() && mapView.getParent() != null;
    }

    public int windowType() {
        return 2039;
    }

    public void createWindow(Context context) {
        // Does nothing if the view already exists, so params and listeners are set up once for
        // each window lifetime.
        if (mapView != null) {
            return;
        }
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mapView = new UcarNotifyMapView(context);
        mapView.setOnCloseClickListener(new UcarNotifyMapView.CloseClickListener() {
            private void closeWindow() {
                removeFloatWindow();
            }

            @Override
            public void onClose() {
                // Marks the close as the user's so that checkAndShow stops reopening it, then
                // removes the window after 500 ms.
                NavigationCapsuleManager.getInstance().setUserClosed(true);
                ThreadUtils.getMainHandler().postDelayed(this::closeWindow, 500);
            }
        });
        layoutParams = new WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            windowType(),
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT);
        // Placed from the top-left corner at the offsets from ScreenMetrics; the drag handler
        // later changes x and y.
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        layoutParams.x = ScreenMetrics.getOffsetX();
        layoutParams.y = ScreenMetrics.getOffsetY();
        layoutParams.type = windowType();
        // Must run after the view, params and manager are assigned, because setupDrag does nothing
        // if any of them is null.
        setupDrag();
    }

    public void setVisible(boolean visible) {
        // Showing with no view rebuilds it through routing. Hiding only sets GONE and leaves the
        // view attached.
        if (visible) {
            if (mapView != null) {
                mapView.setVisibility(View.VISIBLE);
            } else {
                launchNavigation();
            }
        } else if (mapView != null) {
            mapView.setVisibility(View.GONE);
        }
    }

    public final void setupDrag() {
        if (mapView == null || layoutParams == null || windowManager == null) {
            return;
        }
        mapView.setOnTouchListener(new View.OnTouchListener() {
            // Touch state kept by this listener: the raw pointer and window positions captured at
            // ACTION_DOWN, and whether a drag happened.
            float downRawX, downRawY;
            int startLayoutX, startLayoutY;
            boolean moved = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startLayoutX = layoutParamsOf(NavigationCapsuleWindow.this).x;
                        startLayoutY = layoutParamsOf(NavigationCapsuleWindow.this).y;
                        downRawX = event.getRawX();
                        downRawY = event.getRawY();
                        moved = false;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // The window follows the raw pointer change from the down point. For
                        // example, a down at raw (100, 200) with the window at (40, 60), then a
                        // move to (130, 203), puts the window at (70, 63) and marks a drag because
                        // dx is 30.
                        int dx = (int) (event.getRawX() - downRawX);
                        int dy = (int) (event.getRawY() - downRawY);
                        layoutParamsOf(NavigationCapsuleWindow.this).x = startLayoutX + dx;
                        layoutParamsOf(NavigationCapsuleWindow.this).y = startLayoutY + dy;
                        updateLayoutFor(NavigationCapsuleWindow.this);
                        // more than 5 px counts as a drag rather than a click
                        if (Math.abs(dx) > 5 || Math.abs(dy) > 5) {
                            moved = true;
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        // A release with no drag becomes a click; the route is reset in both
                        // cases.
                        if (!moved) {
                            v.performClick();
                        } else {
                            updateLayoutFor(NavigationCapsuleWindow.this);
                        }
                        NavigationController.getInstance().resetRoute();
                        break;
                }
                // Every event is consumed, so the view's own touch handling never runs.
                return true;
            }
        });
    }

    /**
     * Does nothing unless all three window fields exist, for example after removeFloatWindow.
     */
    public final void updateLayout() {
        if (windowManager != null && layoutParams != null && mapView != null) {
            windowManager.updateViewLayout(mapView, layoutParams);
        }
    }
}
