/*
 * Picks the first application-type accessibility window on the display in use. getCurrentWindow
 * gets the display id from getDisplayId. That is the accessibility helper's display when the
 * debounce helper reports a local or empty page, and the cast controller's display otherwise.
 * getWindowOnDisplay then fetches that display's windows, and findApplicationWindow scans them.
 */
package accessibility;

import android.accessibilityservice.AccessibilityService;
import android.os.Build;
import android.util.SparseArray;
import android.view.accessibility.AccessibilityWindowInfo;

import com.jalririx.common.accessibility.AccessibilityHelper;
import com.jalririx.common.utils.PageChangedDebounceHelper;

import java.util.List;

import com.miui.carlink.castfwk.CastController;

/**
 * UI 窗口信息的工具类。
 */
public class WindowUtils {
    /**
     * Returns the first TYPE_APPLICATION window in list order, or null if there is none; the list
     * must not be null.
     */
    public static AccessibilityWindowInfo findApplicationWindow(List<AccessibilityWindowInfo> windowInfoList) {
        for (AccessibilityWindowInfo windowInfo : windowInfoList) {
            if (windowInfo.getType() == AccessibilityWindowInfo.TYPE_APPLICATION) {
                return windowInfo;
            }
        }
        return null;
    }

    public static int getDisplayId() {
        boolean isLocalPage = PageChangedDebounceHelper.isLocalPageOrEmpty();
        if (isLocalPage) {
            return AccessibilityHelper.getInstance().getDisplayId();
        }
        return CastController.getDisplayId();
    }

    public static AccessibilityWindowInfo getCurrentWindow(AccessibilityService service) {
        return getWindowOnDisplay(service, getDisplayId());
    }

    public static AccessibilityWindowInfo getWindowOnDisplay(AccessibilityService service, int displayId) {
        if (service == null) {
            return null;
        }
        List<AccessibilityWindowInfo> windows;
        // From Android R, windows are looked up per display id; on older releases the id is
        // ignored and the service's default window list is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            SparseArray<List<AccessibilityWindowInfo>> windowsOnAllDisplays = service.getWindowsOnAllDisplays();
            windows = windowsOnAllDisplays.get(displayId);
        } else {
            windows = service.getWindows();
        }
        if (windows == null || windows.isEmpty()) {
            return null;
        }
        return WindowUtils.findApplicationWindow(windows);
    }
}
