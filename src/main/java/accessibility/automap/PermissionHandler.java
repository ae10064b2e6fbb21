/*
 * Drives D-pad focus across the clickable nodes of the permission dialog window. getNodeList fills
 * the inherited node list on demand through findNodes, which walks the service's root node with
 * ExcludedIdFilter: a node is kept when it passes the clickable check and its view id is not in
 * ignoredViewIds. onKeyEvent first takes focus away from the dock, then either focuses the first
 * node, holds focus at either end of the list, moves focus, or clicks the focused node. One second
 * after each click, safeRefresh re-reads the focused node on the main thread and resets the
 * handler if that refresh fails.
 */
package accessibility.automap;

import android.view.KeyEvent;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import accessibility2.AccessibilityServiceHolder;
import accessibility2.NodeUtils;

import com.blankj.utilcode.util.CollectionUtils;
import com.jalririx.common.manager.focus.DockFocusManager;
import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.NavigationController;
import com.jalririx.common.utils.ThreadUtils;

import java.util.LinkedHashSet;
import java.util.List;

import filter.NodeFilter;

public class PermissionHandler extends BaseFocusHandler {
    private static final String TAG = "PermissionHandler";
    // Container views of the permission dialog; they are never focus targets.
    public static final LinkedHashSet<String> ignoredViewIds = new LinkedHashSet<>();
    /**
     * One shared filter instance, used by every findNodes call; it reads ignoredViewIds each time
     * it runs.
     */
    public static final ExcludedIdFilter excludedFilter = new ExcludedIdFilter();

    static {
        ignoredViewIds.add("com.android.permissioncontroller:id/dialog_root_view");
        ignoredViewIds.add("com.android.permissioncontroller:id/parentPanel");
        ignoredViewIds.add("com.android.permissioncontroller:id/dialog_dim_bg");
    }

    /**
     * Returns the live set itself, with a raw type, so anything added through it also changes what
     * ExcludedIdFilter rejects.
     */
    public static LinkedHashSet getIgnoredViewIds() {
        return ignoredViewIds;
    }

    /**
     * Runs on the main handler one second after clickNode; when refreshNode reports failure,
     * reset() drops the inherited focus state so the next key starts again from focusFirst.
     */
    private void safeRefresh() {
        boolean success = NodeUtils.refreshNode(focusedNode);
        if (success) {
            LogUtils.d(TAG, "safeRefresh success");
        } else {
            LogUtils.d(TAG, "safeRefresh error");
            reset();
        }
    }

    @Override
    public List<AccessibilityNodeInfoCompat> getNodeList() {
        // The cached list is reused until it is null or empty (CollectionUtils.isEmpty is true for
        // both); only then is the window searched again.
        if (CollectionUtils.isEmpty(nodeList)) {
            nodeList = findNodes();
        }
        return nodeList;
    }

    @Override
    public boolean resetIfInvalid() {
        // Dock focus is cleared only when this handler already holds nodes, so the dock and the
        // dialog do not both keep focus.
        if (!CollectionUtils.isEmpty(nodeList)) {
            if (DockFocusManager.getInstance().hasFocus()) {
                DockFocusManager.getInstance().resetFocus();
            }
        }
        return super.resetIfInvalid();
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        if (event == null) {
            return false;
        }
        // Every non-null key, whatever its code, clears dock focus before it is handled.
        if (DockFocusManager.getInstance().hasFocus()) {
            DockFocusManager.getInstance().resetFocus();
        }
        boolean result = false;
        // With nothing focused, any key only focuses the first node and is consumed.
        if (focusedNode == null) {
            focusFirst();
            result = true;
        } else if (UcarFocusManager.isUpOrLeft(event) && (isFirstFocused())) {
            LogUtils.log(TAG, "onKeyEvent intercept");
            result = true;
        } else if (UcarFocusManager.isDownOrRight(event) && (isLastFocused())) {
            LogUtils.log(TAG, "onKeyEvent intercept");
            result = true;
        } else {
            NavigationController.getInstance().resetRoute();
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    moveFocus(true);
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    moveFocus(false);
                    break;
                // Center clicks the focused node and is consumed at once, skipping the focusedNode
                // check below.
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    clickNode(getFocusedNode());
                    return true;
                default:
                    break;
            }
            // Other keys, such as back, are still consumed while a node stays focused; result is
            // false on this branch, so the key is passed on only when focus has been lost.
            if (focusedNode != null) {
                return true;
            }
        }
        return result;
    }

    @Override
    public void clickNode(AccessibilityNodeInfoCompat nodeInfo) {
        super.clickNode(nodeInfo);
        // The dialog may have changed after the click; check the focused node once it settles.
        ThreadUtils.getMainHandler().postDelayed(this::safeRefresh, 1000);
    }

    public final List<AccessibilityNodeInfoCompat> findNodes() {
        // Searches from the current root of the accessibility service, so each call sees the
        // window as it is now.
        AccessibilityNodeInfoCompat rootNode = AccessibilityServiceHolder.getInstance().getRootNode();
        return NodeUtils.findAll(rootNode, excludedFilter);
    }

    public static class ExcludedIdFilter extends NodeFilter<AccessibilityNodeInfoCompat> {
        @Override
        public boolean accept(AccessibilityNodeInfoCompat entry) {
            // The clickable check runs first; a node without a view id gives null, which the set
            // never contains, so it is kept.
            if (!NodeUtils.clickableFilter.accept(entry)) {
                return false;
            }
            String viewId = entry.getViewIdResourceName();
            return !ignoredViewIds.contains(viewId);
        }
    }
}
