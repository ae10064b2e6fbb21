/*
 * Singleton that shows a focus outline for accessibility nodes in a full-screen, non-touchable
 * accessibility overlay window. focusNode reads a node's screen bounds and view id, performs
 * ACTION_FOCUS on it and recycles it, picks a shape from SHAPE_BY_VIEW_ID, and posts the drawing
 * to the main handler. applyFocus creates the overlay lazily on first use and calls the matching
 * show method on the view, but does nothing while DockFocusManager reports focus. Creating the
 * overlay needs a registered service; on API 30 and later its context is built for the display
 * that WindowUtils.getDisplayId names. createFocusView removes any previous overlay before adding
 * a new one.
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

import accessibility.WindowUtils;
import accessibility2.AccessibilityServiceHolder;
import accessibility2.NodeUtils;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.jalririx.common.manager.focus.DockFocusManager;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.ThreadUtil;

import java.util.HashMap;
import java.util.Map;

public final class FocusViewManager {
    public AccessibilityFocusView focusView;
    public WindowManager windowManager;

    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls still produce a
     * single instance.
     */
    public static FocusViewManager INSTANCE;
    /**
     * Keys are full resource names in "package:id/name" form, as returned by
     * getViewIdResourceName; ids not listed fall back to ROUNDED_RECT in focusNode.
     */
    public static final Map<String, AccessibilityFocusView.ShapeType> SHAPE_BY_VIEW_ID =
            new HashMap<>() {{
                // 圆形
                AccessibilityFocusView.ShapeType shapeTypeCircle = AccessibilityFocusView.ShapeType.CIRCLE;
                // 圆角矩形
                AccessibilityFocusView.ShapeType shapeTypeRoundedRect = AccessibilityFocusView.ShapeType.ROUNDED_RECT;
                // 药丸
                AccessibilityFocusView.ShapeType shapeTypePillRect = AccessibilityFocusView.ShapeType.PILL_RECT;
                //高德搜索页面面板
                put("com.autonavi.minimap:id/hc_navi_voice_btn", shapeTypeCircle);  // 语音
                put("com.autonavi.minimap:id/hc_search_go_home_btn", shapeTypeCircle);   // 回家
                put("com.autonavi.minimap:id/hc_search_to_company_btn", shapeTypeCircle); // 去公司
                put("com.autonavi.minimap:id/hc_search_favorites_btn", shapeTypeCircle);  // 常去的地方
                put("com.autonavi.minimap:id/hc_search_parking_btn", shapeTypeCircle);    // 停车
                put("com.autonavi.minimap:id/hc_home_plan_btn", shapeTypeCircle);   // 计划一条路线
                put("com.autonavi.minimap:id/hc_search_gas_station_btn", shapeTypeCircle); // 加油站
                put("com.autonavi.minimap:id/hc_search_charge_station_btn", shapeTypeCircle); //充电站
                //高德路线面板
                put("com.autonavi.minimap:id/hc_result_navi_btn", shapeTypeRoundedRect);  // 开始导航
                //高德同意弹窗
                put("com.autonavi.minimap:id/digree", shapeTypePillRect);
                put("com.autonavi.minimap:id/agree", shapeTypePillRect); // 同意

                //百度搜索页面面板
                put("com.baidu.BaiduMap:id/img_ToPoi", shapeTypeCircle);
                put("com.baidu.BaiduMap:id/rl_cruiser_mode", shapeTypeCircle);
                put("com.baidu.BaiduMap:id/road_condition", shapeTypeCircle); // 路况
                put("com.baidu.BaiduMap:id/location", shapeTypeCircle);  // 定位
                put("com.baidu.BaiduMap:id/hicar_location", shapeTypeCircle);    // 互联定位
                //百度路线面板
                put("com.baidu.BaiduMap:id/route_function_btn_container", shapeTypePillRect);
                //百度导航面板
                put("com.baidu.BaiduMap:id/bnav_rg_operable_notification_cancel_text", shapeTypePillRect); // 结束
                put("com.baidu.BaiduMap:id/bnav_rg_operable_notification_confirm_text", shapeTypePillRect); // 继续


            }};

    public static synchronized FocusViewManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FocusViewManager();
        }
        return INSTANCE;
    }

    /**
     * Runs on the main thread when posted by focusNode.
     */
    private void showAt(Rect rect, AccessibilityFocusView.ShapeType type) {
        applyFocus(rect, type);
    }

    /**
     * Returns null when no service is registered, or on API 30 and later when the target display
     * does not exist. On API 30 and later, the context is tied to the
     * target display and to the accessibility overlay window type, so the overlay appears on that
     * display.
     */
    public final Context getWindowContext() {
        AccessibilityService service = AccessibilityServiceHolder.getInstance().getService();
        if (service == null) {
            return null;
        }
        Context context = service;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Display display = getTargetDisplay(service);
            if (display == null) {
                return null;
            }
            context = service.createDisplayContext(display);
            context = context.createWindowContext(WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY, null);
        }
        return context;
    }

    public Display getTargetDisplay(Context context) {
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        int displayId = WindowUtils.getDisplayId();
        // May return null when no display has that id, which getWindowContext treats as failure.
        return displayManager.getDisplay(displayId);
    }


    public boolean hasFocusView() {
        return focusView != null;
    }

    public final synchronized void createFocusView() {
        Context context = getWindowContext();
        // On failure any existing overlay is left in place, not removed.
        if (context == null) {
            LogUtils.error("AccessFocusViewManager", "windowContext is null");
            return;
        }
        // Removing first detaches the old view through its own windowManager before both fields
        // are overwritten below.
        removeFocusView();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // 创建自定义的聚焦视图
        focusView = new AccessibilityFocusView(context);

        // 配置透明悬浮窗参数
        final WindowManager.LayoutParams lps = new WindowManager.LayoutParams();
        // 尺寸：全屏
        lps.width = ScreenUtil.getScreenWidth();
        lps.height = ScreenUtil.getScreenHeight();
        // 窗口类型与辅助功能绑定
        lps.type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
        // 透明背景
        lps.format = PixelFormat.TRANSLUCENT;
        // 关键标志：不可获取焦点、不可触摸、布局在屏幕内、不受屏幕边界限制
        lps.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        // Top-left gravity together with LAYOUT_IN_SCREEN and LAYOUT_NO_LIMITS puts the view's
        // origin at the screen's top-left, so rects from getBoundsInScreen can be drawn without
        // translation.
        lps.gravity = Gravity.START | Gravity.TOP;
        // 将焦点框添加到窗口
        windowManager.addView(focusView, lps);
    }


    public synchronized void removeFocusView() {
        // The getParent check skips removeView for a view that was never attached, which
        // WindowManager would reject with IllegalArgumentException.
        if (windowManager != null && focusView != null && focusView.getParent() != null) {
            // 安全移除视图
            windowManager.removeView(focusView);
        }
        if (focusView != null) {
            focusView = null;
        }
        if (windowManager != null) {
            windowManager = null;
        }
    }

    public synchronized void focusNode(AccessibilityNodeInfoCompat node) {
        // synchronized, so node reads from several threads do not interleave; only the drawing is
        // handed to the main thread, since views must be touched there.
        if (node == null) return;

        // Refreshing before reading makes the bounds reflect the node's current layout.
        NodeUtils.refreshNode(node);
        Rect rect = new Rect();
        node.getBoundsInScreen(rect);
        // The id is read before recycleNodes, after which the node must not be used.
        String resId = node.getViewIdResourceName();
        // 还原焦点
        node.performAction(AccessibilityNodeInfoCompat.ACTION_FOCUS);
        NodeUtils.recycleNodes(node);

        // A null resId also finds no entry in the HashMap and gets ROUNDED_RECT.
        AccessibilityFocusView.ShapeType shapeType = SHAPE_BY_VIEW_ID.getOrDefault(resId, AccessibilityFocusView.ShapeType.ROUNDED_RECT);
        // rect is a fresh local, so the posted task draws exactly these bounds even if focusNode
        // runs again first.
        ThreadUtil.getMainHandler().post(() -> FocusViewManager.this.showAt(rect, shapeType));
    }

    public final void applyFocus(Rect rect, AccessibilityFocusView.ShapeType shapeType) {
        // While the dock holds focus the call leaves the overlay as it is; the outline is neither
        // moved nor hidden.
        if (rect != null && !DockFocusManager.getInstance().hasFocus()) {
            if (focusView == null) {
                createFocusView();
            }
            // createFocusView can fail when no service or target display exists, so there may
            // still be no view to draw on.
            if (focusView == null) return;
            // A null shape is drawn as a rounded rectangle, the same as the map's default.
            if (shapeType == null) {
                focusView.showRoundedRect(rect);
                return;
            }
            switch (shapeType) {
                // 圆角矩形
                case ROUNDED_RECT: {
                    focusView.showRoundedRect(rect);
                    break;
                }
                // 胶囊形状焦点框
                case PILL_RECT: {
                    focusView.showPill(rect);
                    break;
                }
                // 圆形焦点框
                case CIRCLE: {
                    focusView.showCircle(rect);
                    break;
                }
                default: {
                    focusView.showRoundedRect(rect);
                }
            }
        }
    }


}
