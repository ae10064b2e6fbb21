/*
 * Focus handler for a system security dialog. Its node list holds every node that
 * NodeUtils.clickableFilter accepts apart from four container ids, collected lazily from the
 * active window. Keys that would move past the first or last node are consumed without moving;
 * other keys reset the navigation route and go through base handling. After each tap, a delayed
 * check refreshes the focused node and resets all state if that fails, so the list is rebuilt from
 * what the window shows then.
 */
package accessibility.automap;

import android.view.KeyEvent;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import accessibility2.AccessibilityServiceHolder;
import accessibility2.NodeUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.NavigationController;
import com.jalririx.common.utils.ThreadUtils;
import filter.NodeFilter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SecurityDialogFocusHandler extends BaseFocusHandler {

    /**
     * Container ids dropped from the list even when they pass the clickable filter.
     */
    public static final Set<String> securityIds = new HashSet<>();

    public static final SecurityNodeFilter securityFilter = new SecurityNodeFilter();

    static {

        securityIds.add("com.lbe.security.miui:id/button_scroll_view");
        securityIds.add("com.lbe.security.miui:id/parentPanel");
        securityIds.add("com.lbe.security.miui:id/dialog_root_view");
        securityIds.add("com.lbe.security.miui:id/dialog_dim_bg");
    }

    public static Set getSecurityIds() {
        return securityIds;
    }


    @Override
    public List<AccessibilityNodeInfoCompat> getNodeList() {
        if (CollectionUtils.isEmpty(nodeList)) {
            nodeList = collectSecurityNodes();
        }
        return nodeList;
    }

    /**
     * Unlike the base class, edge keys are swallowed here, so focus stays on the first or last
     * node.
     */
    @Override
    public boolean onKeyEvent(KeyEvent event) {
        if (event == null) {
            return false;
        }

        if (UcarFocusManager.isUpOrLeft(event) && isFirstFocused()) {
            LogUtils.info("MiUiSecurityHandler", "onKeyEvent intercept");
            return true;
        }
        if (UcarFocusManager.isDownOrRight(event) && isLastFocused()) {
            LogUtils.info("MiUiSecurityHandler", "onKeyEvent intercept");
            return true;
        }

        NavigationController.getInstance().resetRoute();
        return super.onKeyEvent(event);
    }

    @Override
    public void clickNode(AccessibilityNodeInfoCompat mFocusNode) {
        super.clickNode(mFocusNode);
        // One second after the tap, on the main thread, refreshSafely checks whether focusedNode
        // still refreshes.
        ThreadUtils.getMainHandler().postDelayed(this::refreshSafely, 1000);
    }

    private void refreshSafely() {
        if (NodeUtils.refreshNode(focusedNode)) {
            LogUtils.d("MiUiSecurityHandler", "safeRefresh success");
        } else {
            LogUtils.d("MiUiSecurityHandler", "safeRefresh error");
            reset();
        }
    }


    public final List<AccessibilityNodeInfoCompat> collectSecurityNodes() {
        return NodeUtils.findAll(AccessibilityServiceHolder.getInstance().getRootNode(), securityFilter);
    }

    public static class SecurityNodeFilter extends NodeFilter<AccessibilityNodeInfoCompat> {
        @Override
        public boolean accept(AccessibilityNodeInfoCompat node) {
            // The shared clickable filter decides first and the id test only narrows its result; a
            // null id is not in the set and passes.
            if (!NodeUtils.clickableFilter.accept(node)) return false;

            String id = node.getViewIdResourceName();
            // 排除被黑名单包含的 id
            return !getSecurityIds().contains(id);
        }
    }

}
