/*
 * Maps the package name of the foreground accessibility window to a focus handler, creating at
 * most one handler per package and caching it. getCurrentAction takes the root node from the
 * accessibility service holder, getActionForNode extracts its package name and recycles the node,
 * and getActionForPackage builds or reuses the handler. The cache is a static map shared by every
 * caller and reset only by clearCache.
 */
package app.navi;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.blankj.utilcode.util.StringUtils;
import com.jalririx.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import accessibility.automap.AutoMapHandler;
import accessibility.automap.NaviFocusHandler;
import accessibility.automap.BaseFocusHandler;
import accessibility.automap.SecurityDialogFocusHandler;
import accessibility.automap.PermissionHandler;
import accessibility.automap.PermissionNodeHandler;

import accessibility2.AccessibilityServiceHolder;
import accessibility2.NodeUtils;

public class MapController {
    /**
     * Holds only packages that produced a handler; packages with no match are never stored.
     */
    public static final Map<String, BaseFocusHandler> factoryCache = new HashMap<>();

    public static void clearCache() {
        // Afterward, each package gets a new handler instance on its next lookup.
        factoryCache.clear();
    }

    // 套件 Action 函式
    public static BaseFocusHandler getActionForPackage(String packageName) {
        // Returns null before the cache is consulted when StringUtils.isEmpty(packageName) is true.
        if (StringUtils.isEmpty(packageName)) {
            return null;
        }
        LogUtils.logDebug("AppActionFactory", "[packageName]: " + packageName);
        BaseFocusHandler action = null;
        // A cached package returns the same handler instance on every call until the cache is
        // cleared.
        if (factoryCache.containsKey(packageName)) {
            return factoryCache.get(packageName);
        }
        // 動作工廠
        switch (packageName) {
            case "com.autonavi.minimap":
                action = new AutoMapHandler();
                break;
            case "com.baidu.BaiduMap":
                action = new NaviFocusHandler();
                break;
            case "com.tencent.qqmusic":
                action = new PermissionNodeHandler();
                break;
            case "com.android.permissioncontroller":
                action = new PermissionHandler();
                break;
            case "com.lbe.security.miui":
                action = new SecurityDialogFocusHandler();
                break;
        }
        if (action != null) {
            factoryCache.put(packageName, action);
        }

        return action;
    }

    // 當前套件的焦點動作
    public static BaseFocusHandler getCurrentAction() {
        AccessibilityNodeInfoCompat rootInfo = AccessibilityServiceHolder.getInstance().getRootNode();
        return getActionForNode(rootInfo);
    }

    // 取得 Action
    public static BaseFocusHandler getActionForNode(AccessibilityNodeInfoCompat rootInfo) {
        // A null root, when no window is available, yields no handler.
        if (rootInfo == null) {
            return null;
        }
        // A missing package name becomes the empty string, which getActionForPackage turns into
        // null.
        String packageName = rootInfo.getPackageName() != null ? rootInfo.getPackageName().toString() : "";
        // The root is recycled here once its package name has been read, so callers must not use
        // that node afterward.
        NodeUtils.recycleNodes(rootInfo);
        return getActionForPackage(packageName);
    }

    public static Map<String, BaseFocusHandler> getActionMap() {
        // Returns the live cache rather than a copy, so changes made through it affect later
        // lookups.
        return factoryCache;
    }

}
