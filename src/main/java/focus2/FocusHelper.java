/*
 * Decides whether a key event is left to the local page or routed into dock focus handling.
 * onKeyEvent first notifies GlobalActionListenerManager, then returns false when the top page
 * counts as local. Otherwise it consumes the event while AccessibilityHelper is connected; when
 * not connected, it posts navigation or confirm keys to the main thread. There handleKey does one
 * of three things: asks for the accessibility service on map or permission pages, shakes the
 * focused dock item on a blocked right move, or passes the event to DockFocusManager and then
 * clears any accessibility focus.
 */
package focus2;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.accessibility.AccessibilityHelper;
import com.jalririx.common.accessibility.v2.FocusViewManager;
import com.jalririx.common.manager.focus.DockFocusManager;
import com.jalririx.common.manager.focus.FocusAnimatorHelper;
import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.navigationrouting.INavigationRouting;
import com.jalririx.common.utils.AccessibilityServiceUtils;
import com.jalririx.common.utils.AppUtils;
import com.jalririx.common.utils.GlobalActionListenerManager;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.PageChangedDebounceHelper;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.ThreadUtil;

import app.navi.MapController;
import accessibility.automap.BaseFocusHandler;
import app.mapproxy.MapConfigProxy;

public class FocusHelper {
    public static final FocusHelper INSTANCE = new FocusHelper();
    /**
     * Changed only by setMapShow; isMapShowing also requires MapConfigProxy.isFullMapEnabled().
     */
    public boolean mapShowing = false;


    /**
     * Enter becomes D-pad center, and every code not otherwise listed, the four D-pad directions
     * included, is returned unchanged.
     */
    public static int convertKeyCode(int realKeyCode) {
        LogUtils.d("FocusHelper", "[covertKeyEvent] realKeyCode: " + realKeyCode);
        switch (realKeyCode) {
            case 8114: // 映射 右方向键
                return KeyEvent.KEYCODE_DPAD_RIGHT;
            case 8115: // 映射 左方向键
                return KeyEvent.KEYCODE_DPAD_LEFT;
            case KeyEvent.KEYCODE_ENTER:
                return KeyEvent.KEYCODE_DPAD_CENTER;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return realKeyCode;
            default:
                return realKeyCode;
        }
    }


    public static FocusHelper getInstance() {
        return INSTANCE;
    }

    /**
     * True only when the context is an Activity whose currently focused view has a focus listener;
     * any other context returns false.
     */
    public static boolean isFocusedOnView(Context context) {
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            if (window != null) {
                View focusedView = window.getDecorView().findFocus();
                return focusedView != null && focusedView.getOnFocusChangeListener() != null;
            }
        }
        return false;
    }

    /**
     * 检查当前窗口是否处于非触摸模式
     *
     * @param context 上下文
     * @return 如果窗口不处于触摸模式返回 true，否则返回 false
     */
    public static boolean isTouchMode(Context context) {
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            if (window != null) {
                return !window.getDecorView().isInTouchMode();
            }
        }
        return false;
    }


    /**
     * Checks run in priority order. Example: outside side mode, with focus in the dock list and
     * D-pad right, a non-map page gets a shake and the key is not forwarded; on a map page the
     * same key triggers the accessibility service check instead.
     */
    private void handleKey(KeyEvent event) {
        if (shouldTriggerAccessibilityDialog(event.getKeyCode())) {
            LogUtils.d("FocusHelper", "can open accessibility");
            AccessibilityServiceUtils.ensureServiceEnabled(BaseApplication.getAppContext());
        } else {
            if (DockFocusManager.getInstance().isFocusedInList() &&
                    !ScreenUtil.isSideMode() &&
                    event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                FocusAnimatorHelper.shakeView(DockFocusManager.getInstance().getFocusedView(), FocusAnimatorHelper.Direction.RIGHT);
            } else {
                DockFocusManager.getInstance().handleKeyEvent(event);
                // After DockFocusManager has handled the key, any accessibility focus view is
                // reset or removed.
                tryAccessibilityFocus();
            }
        }
    }

    public static boolean canHandleKey(Context context) {
        // True only when DockFocusManager has no focus, isTouchMode returns true and
        // isFocusedOnView returns false.
        return !DockFocusManager.getInstance().hasFocus() && (isTouchMode(context) && !isFocusedOnView(context));
    }


    /**
     * 判断当前页面是否允许透传按键。
     *
     * @return true 允许，false 不允许
     */
    public boolean isPackageAllowed() {
        // With no recorded page name yet, keys are treated as local.
        if (PageChangedDebounceHelper.getLastPackageName() == null) {
            return true;
        }
        String topPackageName = AppUtils.getTopActivityPackageName();
        // These two permission packages are never local, whatever PageChangedDebounceHelper
        // reports.
        if ("com.lbe.security.miui".equals(topPackageName)) {
            return false;
        }
        if ("com.android.permissioncontroller".equals(topPackageName)) {
            return false;
        }
        return PageChangedDebounceHelper.isLocalPageOrEmpty();
    }


    public boolean isFocusEnabled() {
        return DockFocusManager.getInstance().isNavigationMode();
    }

    public final void postKeyEvent(KeyEvent event) {
        // Any action other than ACTION_UP goes on, so a plain press runs handleKey once rather
        // than twice.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            return;
        }
        // handleKey works on views and focus managers, so it is moved to the main thread.
        ThreadUtil.runOnMainThread(() -> {
            handleKey(event);
        });
    }

    /**
     * dispatchKeyEvent 事件处理
     *
     * @return true 拦截，false 不拦截
     */
    public boolean onKeyEvent(KeyEvent originEvent, int branchId) {
        if (originEvent == null) {
            return false;
        }
        // Global listeners see every non-null event before any routing decision is made.
        GlobalActionListenerManager.getInstance().notifyKeyEvent(originEvent);
        boolean localActivity = isLocalActivity();
        LogUtils.d("FocusHelper", "[localActivity]:" + localActivity);
        if (localActivity) {
            // On a local page the key continues through normal dispatch; only a leftover
            // accessibility focus is cleared.
            tryAccessibilityFocus();
            return false;
        }

        boolean isConnect = AccessibilityHelper.getInstance().isConnected();
        if (isConnect) {
            return true;
        } else {
            // When not connected, navigation and confirm keys are handled later on the main thread
            // but are still not consumed here.
            if (UcarFocusManager.isNavigationOrConfirmKey(originEvent.getKeyCode())) {
                postKeyEvent(originEvent);
                return false;
            }
            return false;
        }
    }


    public boolean isFocusMode() {
        return DockFocusManager.getInstance().hasFocus();
    }


    public boolean isMapShowing() {
        return mapShowing && MapConfigProxy.isFullMapEnabled();
    }


    public boolean isLocalActivity() {
        return isPackageAllowed();
    }

    /**
     * Does nothing without an accessibility focus view. Otherwise the current map action's handler
     * resets it, or, when there is no handler, the focus view is removed directly.
     */
    public void tryAccessibilityFocus() {
        if (!FocusViewManager.getInstance().hasFocusView()) {
            return;
        }
        BaseFocusHandler focusHandler = MapController.getCurrentAction();
        if (focusHandler != null) {
            focusHandler.reset();
        } else {
            FocusViewManager.getInstance().removeFocusView();
        }
    }

    public void setMapShow(boolean show) {
        this.mapShowing = show;
        LogUtils.d("FocusHelper", "[setMapShow] :" + show);

    }


    /**
     * The router's top package is preferred, with AppUtils as a fallback; if both give null the
     * result is false. Example: in side mode with the map not showing, D-pad up on a map page
     * returns true even when nothing in the list has focus.
     */
    public final boolean shouldTriggerAccessibilityDialog(int keyCode) {
        String topPackageName = INavigationRouting.ImplHolder.getImpl().getTopPackageName();
        if (topPackageName == null) {
            topPackageName = AppUtils.getTopActivityPackageName();
        }

        if (topPackageName == null) return false;

        LogUtils.d("FocusHelper", "[shouldTriggerAccessibilityDialog] topPackageName: " + topPackageName);

        // The two permission packages count here alongside the map apps, so permission pages can
        // also trigger the accessibility check.
        boolean isMapPage = topPackageName.equals("com.autonavi.minimap")
                || topPackageName.equals("com.baidu.BaiduMap")
                || topPackageName.equals("com.lbe.security.miui")
                || topPackageName.equals("com.android.permissioncontroller");

        if (!isMapPage) return false;

        boolean isSideMode = ScreenUtil.isSideMode();
        boolean isMapShowing = FocusHelper.getInstance().isMapShowing();
        boolean isFocusedInList = DockFocusManager.getInstance().isFocusedInList();

        if (isSideMode && !isMapShowing && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            return true;
        }

        // Apart from the side-mode up case, a true result needs focus in the dock list: left or up
        // in side mode, right otherwise.
        if (!isFocusedInList) return false;

        if (isSideMode) {
            return keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_UP;
        } else {
            return keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
        }
    }


}
