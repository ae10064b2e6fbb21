/*
 * Routes key events between the map's current focus handler and the dock's focus manager, and
 * moves focus to the handler matched to the current window's root. It also turns media
 * previous/next keys into vertical swipes in certain video apps. Roots come from
 * AccessibilityServiceHolder, handlers from MapController, and swipes go through SwipeUtil.
 */
package accessibility2;

import android.view.KeyEvent;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.blankj.utilcode.util.StringUtils;
import com.jalririx.common.manager.focus.DockFocusManager;
import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.PageChangedDebounceHelper;

import io.netty.util.internal.StringUtil;

import java.util.Iterator;
import java.util.Map;

import accessibility.automap.BaseFocusHandler;
import appstate.AppDisplayInfo;
import app.navi.MapController;

public class FocusKeyUtils {

    /**
     * 是否处理了key事件
     *
     * @param event key事件
     * @return 处理了则为 true
     */
    public static boolean isKeyHandled(KeyEvent event) {
        if (event == null) {
            return false;
        }
        return dispatchKeyEvent(event);
    }

    public static boolean dispatchKeyEvent(KeyEvent event) {
        BaseFocusHandler focusHandler = MapController.getCurrentAction();
        // The result ignores what the dock does with the event, so callers always see false on
        // this path.
        if (focusHandler == null) {
            // 没有 focusHandler 时，交给承载的底座进行 key 事件分发
            DockFocusManager.getInstance().handleKeyEvent(event);
            return false;
        }
        boolean handled = focusHandler.onKeyEvent(event);
        // 如果 focusHandler 没有处理 key 事件, 并且是需要进行焦点迁移的 key 事件, 可让承载的底座进行 key 事件分发
        if (UcarFocusManager.isNavigationKey(event.getKeyCode()) && !handled) {
            // The handler is reset before control passes to the dock, and the method still returns
            // false for this key.
            focusHandler.reset();
            DockFocusManager.getInstance().handleKeyEvent(event);
        }
        return handled;
    }

    /**
     * 地图聚焦
     *
     * @return true:获取焦点成功，false:获取焦点失败
     */
    public static boolean focusCurrentNode() {
        AccessibilityNodeInfoCompat root = AccessibilityServiceHolder.getInstance().getRootNode();
        if (root == null) {
            return false;
        }
        BaseFocusHandler newFocusHandler = MapController.getActionForNode(root);
        if (newFocusHandler == null) {
            return false;
        }
        Map<String, BaseFocusHandler> currentFocusHandlerMap = MapController.getActionMap();
        if (currentFocusHandlerMap == null) {
            return false;
        }
        // Every other handler that holds a focused node goes through performFocus first, with its
        // result ignored; only the result for the handler matched to the root is returned.
        Iterator<Map.Entry<String, BaseFocusHandler>> iterator =
                currentFocusHandlerMap.entrySet().iterator();
        while (iterator.hasNext()) {
            BaseFocusHandler currentFocusHandler = iterator.next().getValue();
            if (currentFocusHandler == null
                    || currentFocusHandler.getFocusedNode() == null
                    || currentFocusHandler == newFocusHandler) {
                continue;
            }
            performFocus(currentFocusHandler);
        }
        return performFocus(newFocusHandler);
    }

    /**
     * 处理视频上下滑动
     *
     * @param action  操作
     * @param keyCode key code
     */
    public static boolean handleVideoChanged(int action, int keyCode) {
        // Only media previous and next keys qualify; any other key returns false so it can be
        // handled elsewhere.
        boolean isVideoChanged = (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS
                || keyCode == KeyEvent.KEYCODE_MEDIA_NEXT);
        if (!isVideoChanged) {
            return false;
        }
        String packageName = PageChangedDebounceHelper.getLastPackageName();
        // Falls back to the app recorded at car start when no last package name is known.
        if (StringUtils.isEmpty(packageName)) {
            packageName = AppDisplayInfo.getInstance().getAppNameOfCarStart();
        }
        LogUtils.d("AccessibilityActionUtils",
                "handleVideoChanged [packageName]:" + packageName);
        if (!isVideoApp(packageName)) {
            return false;
        }
        // The key-up of a qualifying key reports handled without swiping, so the swipe happens
        // only on the other actions of the press.
        if (action == KeyEvent.ACTION_UP) {
            return true;
        }
        // Next maps to direction 1, a bottom-to-top swipe, and previous to 0, a top-to-bottom
        // swipe.
        return SwipeUtil.swipeVertical(
                keyCode != KeyEvent.KEYCODE_MEDIA_PREVIOUS ? 1 : 0);
    }

    /**
     * 是否为按键切换视频时需要进行滑动处理的应用
     *
     * @param key 包名
     */
    public static boolean isVideoApp(String key) {
        // Matches a fixed set of six package names exactly; null or empty returns false.
        if (StringUtil.isNullOrEmpty(key)) {
            return false;
        }
        return switch (key) {
            case "com.ss.android.ugc.aweme", "com.ss.android.ugc.aweme.lite",
                    "com.ss.android.ugc.live",
                    "com.ss.android.yumme.video",
                    "com.kuaishou.nebula", "com.smile.gifmaker" -> true;
            default -> false;
        };
    }

    public static boolean performFocus(BaseFocusHandler baseFocusHandler) {
        // Returns false when the handler has no focused node; otherwise the result of
        // resetIfInvalid is passed through unchanged.
        if (baseFocusHandler == null || baseFocusHandler.getFocusedNode() == null) {
            return false;
        }
        return baseFocusHandler.resetIfInvalid();
    }

    /**
     * 底座没有焦点时，聚焦第一个元素
     */
    public static boolean isFocusEdge() {
        AccessibilityNodeInfoCompat root = AccessibilityServiceHolder.getInstance().getRootNode();
        if (root == null) {
            return false;
        }
        BaseFocusHandler baseFocusHandler = MapController.getActionForNode(root);
        if (baseFocusHandler == null) {
            return false;
        }
        DockFocusManager focusManager = DockFocusManager.getInstance();
        // Focuses the handler's first element only while the dock holds no focus; when the dock
        // has focus, returns false without change.
        if (!focusManager.hasFocus()) {
            return baseFocusHandler.focusFirst();
        }
        return false;
    }
}
