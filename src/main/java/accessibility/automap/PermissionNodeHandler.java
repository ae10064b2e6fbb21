/*
 * Collects focus targets for a permission window with a stricter filter than PermissionHandler and
 * overrides only node collection. getNodeList caches the result of findNodes until the list is
 * null or empty. PermissionNodeFilter rejects null nodes and then applies the bounds, visibility
 * and clickability checks in that order, so the first failing check decides.
 */
package accessibility.automap;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.blankj.utilcode.util.CollectionUtils;

import java.util.List;

import accessibility2.AccessibilityServiceHolder;
import accessibility2.NodeUtils;

import filter.NodeFilter;

public class PermissionNodeHandler extends BaseFocusHandler {
    public static final PermissionNodeFilter nodeFilter = new PermissionNodeFilter();

    @Override
    public List<AccessibilityNodeInfoCompat> getNodeList() {
        // Null or empty counts as not loaded, so an empty search result is retried on the next
        // call.
        if (CollectionUtils.isEmpty(nodeList)) {
            nodeList = findNodes();
        }
        return nodeList;
    }

    public final List<AccessibilityNodeInfoCompat> findNodes() {
        AccessibilityNodeInfoCompat rootNode = AccessibilityServiceHolder.getInstance().getRootNode();
        return NodeUtils.findAll(rootNode, nodeFilter);
    }

    public static class PermissionNodeFilter extends NodeFilter<AccessibilityNodeInfoCompat> {
        @Override
        public boolean accept(AccessibilityNodeInfoCompat entry) {
            // The null check comes first so that none of the shared NodeUtils filters is given a
            // null node.
            if (entry == null) {
                return false;
            }
            if (!NodeUtils.boundsFilter.accept(entry)) {
                return false;
            }
            if (!NodeUtils.visibleFilter.accept(entry)) {
                return false;
            }
            return NodeUtils.clickableFilter.accept(entry);
        }
    }
}
