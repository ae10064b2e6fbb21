/*
 * Keeps one process-wide holder for the running accessibility service and a cached root node of
 * its current window. The service is set with setService and reached through a weak reference.
 * getRootNode asks WindowUtils for the current window through that service and rebuilds the cached
 * root only when the window object changes, so callers such as NodeUtils and FocusKeyUtils share
 * the same root. clear drops all three references.
 */
package accessibility2;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityWindowInfo;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import accessibility.WindowUtils;

import java.lang.ref.WeakReference;

public final class AccessibilityServiceHolder {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built holder to
     * other threads.
     */
    public volatile static AccessibilityServiceHolder instance;
    /**
     * Weak, so the holder does not keep the service alive; getService yields null once the service
     * is collected or after clear.
     */
    public WeakReference<AccessibilityService> serviceRef;
    public AccessibilityNodeInfoCompat rootNode;
    public AccessibilityWindowInfo windowInfo;

    public static AccessibilityServiceHolder getInstance() {
        if (instance == null) {
            synchronized (AccessibilityServiceHolder.class) {
                if (instance == null) {
                    instance = new AccessibilityServiceHolder();
                }
            }
        }
        return instance;
    }

    /**
     * 获取无障碍服务
     */
    public AccessibilityService getService() {
        if (serviceRef != null) {
            return serviceRef.get();
        }
        return null;
    }

    /**
     * 获取 rootNode
     */
    public AccessibilityNodeInfoCompat getRootNode() {
        AccessibilityWindowInfo windowInfo = getActiveWindow();
        // 先尝试更新 rootNode 中的数据
        NodeUtils.refreshNode(rootNode);
        // 窗口发生变化或 rootNode 为空时，重新获取 rootNode
        if (windowInfo != this.windowInfo || rootNode == null) {
            if (windowInfo == null) {
                rootNode = null;
            } else {
                AccessibilityNodeInfo root = windowInfo.getRoot();
                if (root == null) {
                    rootNode = null;
                } else {
                    rootNode = AccessibilityNodeInfoCompat.wrap(root);
                }
            }
            this.windowInfo = windowInfo;
        }
        return rootNode;
    }

    /**
     * 获取当前的 AccessibilityWindowInfo
     */
    public AccessibilityWindowInfo getActiveWindow() {
        return WindowUtils.getCurrentWindow(getService());
    }

    /**
     * 释放无障碍元素
     */
    public void clear() {
        if (serviceRef != null) {
            serviceRef.clear();
            serviceRef = null;
        }
        rootNode = null;
        windowInfo = null;
    }

    /**
     * 设置无障碍服务
     */
    public void setService(AccessibilityService service) {
        serviceRef = new WeakReference<>(service);
    }
}
