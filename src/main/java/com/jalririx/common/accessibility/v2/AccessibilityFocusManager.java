/*
 * Shows the focus outline in a full-screen, non-touchable accessibility overlay window on the
 * current display. focusNode reads a node's screen bounds and view id, asks the node to take input
 * focus, picks an outline shape from a fixed id table, and posts the drawing to the main handler.
 * showFocusRect creates the overlay on first use and passes the rectangle to
 * AccessibilityFocusView. The overlay needs the service held by AccessibilityRoots; without that
 * service nothing is shown. The singleton's lock guards creation, removal and focusNode.
 */
package com.jalririx.common.accessibility.v2;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.jalririx.common.manager.focus.FocusManager;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;

import java.util.HashMap;
import java.util.Map;

import app.accessibility.AccessibilityWindows;
import access.AccessibilityRoots;
import access.NodeFinder;

/**
 * 焦点层管理器
 */
public final class AccessibilityFocusManager {
    // 添加ViewID到形状类型的映射
    public static final Map<String, AccessibilityFocusView.ShapeType> shapeByViewId = new HashMap<String, AccessibilityFocusView.ShapeType>() {
        {
            // Keys are full resource names in the form getViewIdResourceName returns. Any id not
            // listed falls back to ROUNDED_RECT in focusNode.
            AccessibilityFocusView.ShapeType shapeType = AccessibilityFocusView.ShapeType.CIRCLE;//圆
            AccessibilityFocusView.ShapeType capsuleType = AccessibilityFocusView.ShapeType.PILL_RECT ;//胶囊
            AccessibilityFocusView.ShapeType roundRecType = AccessibilityFocusView.ShapeType.ROUNDED_RECT; // 圆角矩形

            // 高德导航按钮
            put("com.autonavi.minimap:id/hc_navi_voice_btn", shapeType);
            put("com.autonavi.minimap:id/hc_search_go_home_btn", shapeType);
            put("com.autonavi.minimap:id/hc_search_to_company_btn", shapeType);
            put("com.autonavi.minimap:id/hc_search_favorites_btn", shapeType);
            put("com.autonavi.minimap:id/hc_search_parking_btn", shapeType);
            put("com.autonavi.minimap:id/hc_home_plan_btn", shapeType);
            put("com.autonavi.minimap:id/hc_search_gas_station_btn", shapeType);
            put("com.autonavi.minimap:id/hc_search_charge_station_btn", shapeType);
            // This id maps to the same shape as the default; listing it only makes the choice
            // explicit.
            put("com.autonavi.minimap:id/hc_result_navi_btn", roundRecType);
            put("com.autonavi.minimap:id/digree", capsuleType);
            put("com.autonavi.minimap:id/agree", capsuleType);

            // 百度导航按钮
            put("com.baidu.BaiduMap:id/img_ToPoi", shapeType);
            put("com.baidu.BaiduMap:id/rl_cruiser_mode", shapeType);
            put("com.baidu.BaiduMap:id/road_condition", shapeType);
            put("com.baidu.BaiduMap:id/location", shapeType);
            put("com.baidu.BaiduMap:id/hicar_location", shapeType);
            put("com.baidu.BaiduMap:id/route_function_btn_container",capsuleType);
            put("com.baidu.BaiduMap:id/bnav_rg_operable_notification_cancel_text",capsuleType);
            put("com.baidu.BaiduMap:id/bnav_rg_operable_notification_confirm_text",capsuleType);

        }
    };
    /**
     * Created lazily under the class lock in getInstance.
     */
    public static AccessibilityFocusManager instance;
    /**
     * Null before the first showFocusRect and after removeFocusView; showFocusRect recreates the
     * view when it is null.
     */
    public AccessibilityFocusView focusView;
    public WindowManager windowManager;

    public static synchronized AccessibilityFocusManager getInstance() {
        if (instance == null) {
            instance = new AccessibilityFocusManager();
        }
        return instance;
    }


    /**
     * Runs from the runnable that focusNode posts to the main handler, so the view and window
     * calls happen on that handler's thread.
     */
    private void showRectDeferred(Rect rect, AccessibilityFocusView.ShapeType shapeType) {
        showFocusRect(rect, shapeType);
    }

    public final Context getWindowContext() {
        AccessibilityService service = AccessibilityRoots.getInstance().getService();
        if (service == null) {
            return null;
        }
        // On API 30 and later, a window context of the overlay type is built for the display
        // reported by AccessibilityWindows, so the overlay lands on that display. Older versions
        // use the service itself, which has no display choice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Display display2 = getDisplay2(service);
            return service.createDisplayContext(display2).createWindowContext(WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY, null);
        }
        return service;
    }

    public Display getDisplay2(Context context) {
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        return displayManager.getDisplay(AccessibilityWindows.getCurrentDisplayId());
    }

    public boolean hasFocusView() {
        return focusView != null;
    }

    public final synchronized void createFocusView() {
        Context context = getWindowContext();
        if (context == null) {
            LogUtils.warning("AccessFocusViewManager", "windowContext is null");
            return;
        }
        // Any earlier overlay is removed first, so at most one stays attached. windowManager is
        // then taken from the new context, so a later removeView goes to the same manager.
        removeFocusView();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        focusView = new AccessibilityFocusView(context);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The window spans the whole screen and gravity puts its origin at the top-left, so
        // screen-coordinate bounds map directly onto view coordinates.
        lp.width = ScreenUtil.getScreenWidth();
        lp.height = ScreenUtil.getScreenHeight();
        lp.type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
        lp.format = PixelFormat.TRANSLUCENT;
        // Not focusable and not touchable let keys and touches pass through to the apps
        // underneath. Layout-in-screen and no-limits keep the origin at the screen corner.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |      // 不获取焦点
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |     // 不消费触摸
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

        lp.gravity = Gravity.TOP | Gravity.START;

        windowManager.addView(focusView, lp);
    }

    public synchronized void removeFocusView() {
        // The parent check skips removeView for a view that was never attached.
        if (windowManager != null && focusView != null && focusView.getParent() != null) {
            windowManager.removeView(focusView);
        }
        if (focusView != null) {
            focusView = null;
        }
        if (windowManager != null) {
            windowManager = null;
        }
    }

    public synchronized void focusNode(AccessibilityNodeInfoCompat nodeInfo) {
        if (nodeInfo == null) {
            return;
        }

        // Bounds, id and the focus action are all read between beginNodeUse and endNodeUse, and
        // the node is not touched afterwards.
        NodeFinder.beginNodeUse(nodeInfo);
        Rect focusRect = new Rect();

        nodeInfo.getBoundsInScreen(focusRect);
        String viewId = nodeInfo.getViewIdResourceName();
        // The action's result is not checked, so the outline is drawn whether or not the node
        // accepted focus.
        nodeInfo.performAction(AccessibilityNodeInfoCompat.ACTION_FOCUS);

        NodeFinder.endNodeUse(nodeInfo);

        // A node without a resource name gives a null id; no null key is stored, so it gets
        // ROUNDED_RECT.
        AccessibilityFocusView.ShapeType shapeType2 = shapeByViewId.getOrDefault(
                viewId,
                AccessibilityFocusView.ShapeType.ROUNDED_RECT
        );

        // The Rect and shape are captured when the runnable is posted, and the drawing happens
        // later on the main handler.
        ThreadUtils.getMainHandler().post(() -> showRectDeferred(focusRect, shapeType2));
    }

    public final void showFocusRect(Rect rect, AccessibilityFocusView.ShapeType type) {
        if (rect == null) return;
        // While FocusManager reports focus as blocked, no outline is drawn and no overlay is
        // created.
        if (FocusManager.getInstance().isFocusBlocked()) return;

        if (focusView == null) createFocusView();
        // Covers the case where createFocusView found no service context and left focusView null.
        if (focusView == null) return;

        // A null type, like the default branch, falls back to the rounded rectangle.
        if (type == null) {
            focusView.showRoundedRect(rect);
            return;
        }

        switch (type) {
            case ROUNDED_RECT:
                focusView.showRoundedRect(rect);
                break;
            case PILL_RECT:
                focusView.showPill(rect);
                break;
            case CIRCLE:
                focusView.showCircle(rect);
                break;
            default:
                focusView.showRoundedRect(rect);
        }
    }

}
