/*
 * Steers accessibility focus through two screens of a map app, recognised by fixed view ids: a
 * search screen with a back button, a hotkey list and a food container, and a route-planning
 * screen with a back button and a POI list view. findBaiduBack picks the screen from whichever
 * back button is on screen and delegates to findFoodContainer or findRouteListItem. Those methods
 * step with focusSearch through findNextBaiduNode, jump to the list's edge items through
 * findRoutePoiItem, or hop between the back button and the list. A focus-search result is only
 * accepted when ContainerMatcher places it inside the hotkey list, and both matchers are shared
 * static instances.
 */
package accessibility.navigation;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import accessibility2.AccessibilityServiceHolder;
import accessibility2.NodeUtils;

import com.blankj.utilcode.util.CollectionUtils;

import java.util.List;

import filter.NodeFilter;

public final class BaiduNavigator {
    public static final ContainerMatcher containerMatcher = new ContainerMatcher();
    public static final HotkeyListMatcher hotkeyMatcher = new HotkeyListMatcher();

    /**
     * Searches downward when forward and upward otherwise. Returns null when nothing is found or
     * the result lies outside the hotkey list. The input node is recycled only when a result is
     * accepted, so after a non-null return the caller must not use node again.
     */
    public static AccessibilityNodeInfoCompat findNextBaiduNode(boolean forward, AccessibilityNodeInfoCompat node) {
        if (node == null) {
            return null;
        }

        AccessibilityNodeInfoCompat focusSearchNode = node.focusSearch(forward ? View.FOCUS_DOWN : View.FOCUS_UP);
        if (!isValidBaiduNode(focusSearchNode)) {
            return null;
        }

        NodeUtils.recycleNodes(node);

        return focusSearchNode;
    }

    /**
     * The search back button is checked first, so when both back buttons are present the
     * search-screen handling wins. On the route screen the chosen item also receives ACTION_SELECT
     * before it is returned. The method returns null when neither back button is found.
     */
    public static AccessibilityNodeInfoCompat findBaiduBack(boolean forward, AccessibilityNodeInfoCompat node) {
        if (node == null) {
            return null;
        }

        AccessibilityNodeInfoCompat searchNavigationBack = NodeUtils.findByViewId("com.baidu.BaiduMap:id/iv_searchbox_search_back");
        AccessibilityNodeInfoCompat routePlanNavigationBack = NodeUtils.findByViewId("com.baidu.BaiduMap:id/auto_route_back");
        if (searchNavigationBack != null) {
            return findFoodContainer(forward, node);
        }

        if (routePlanNavigationBack != null) {
            AccessibilityNodeInfoCompat destItem = findRouteListItem(forward, node);

            if (destItem != null) {
                destItem.performAction(AccessibilityNodeInfoCompat.ACTION_SELECT);
            }

            return destItem;
        }

        return null;
    }

    // first or last child of the hotkey list
    public static AccessibilityNodeInfoCompat findRoutePoiItem(boolean forward) {
        AccessibilityNodeInfoCompat root = AccessibilityServiceHolder.getInstance().getRootNode();
        if (root == null) {
            return null;
        }
        List<AccessibilityNodeInfoCompat> nodes = null;
        try {
            nodes = NodeUtils.findAll(root, hotkeyMatcher);
            if (CollectionUtils.isEmpty(nodes)) {
                return null;
            }
            AccessibilityNodeInfoCompat listNode = nodes.get(0);
            if (listNode == null) {
                return null;
            }
            if (listNode.getChildCount() < 1) {
                return null;
            }
            return forward ? listNode.getChild(0) : listNode.getChild(listNode.getChildCount() - 1);
        } finally {
            // The matched list nodes from findAll and the root are recycled.
            if (nodes != null) {
                for (AccessibilityNodeInfoCompat matched : nodes) {
                    if (matched != null) {
                        NodeUtils.recycleNodes(matched);
                    }
                }
            }
            NodeUtils.recycleNodes(root);
        }
    }

    /**
     * There are two cases: node is a child of route_poilist_lv, or node is the route back button
     * and forward is true. In the list, node's index is found with equals. At index 2, forward
     * gives getChild(3) and backward gives getChild(1). Forward at the last item returns node
     * itself, so focus stays where it is. Backward at index 0 scrolls the list and leaves it for
     * the back button. Forward from the back button enters the first list child. Every other case
     * returns null, including a node that is not found among its parent's children.
     */
    public static AccessibilityNodeInfoCompat findRouteListItem(boolean forward, AccessibilityNodeInfoCompat node) {
        if (node == null) {
            return null;
        }

        AccessibilityNodeInfoCompat parentNode = node.getParent();
        if (parentNode == null) {
            return null;
        }

        if ("com.baidu.BaiduMap:id/route_poilist_lv".equals(parentNode.getViewIdResourceName())) {
            for (int i = 0; i < parentNode.getChildCount(); i++) {
                AccessibilityNodeInfoCompat childNode = parentNode.getChild(i);
                if (childNode != null && childNode.equals(node)) {
                    if (i == 0 && !forward) {
                        parentNode.performAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD);

                        // Scroll the list back and return the route back button.
                        return NodeUtils.findByViewId("com.baidu.BaiduMap:id/auto_route_back");
                    }

                    if (i == parentNode.getChildCount() - 1 && forward) {
                        return node;
                    } else {
                        return parentNode.getChild(forward ? i + 1 : i - 1);
                    }
                }
            }
        } else if ("com.baidu.BaiduMap:id/auto_route_back".equals(node.getViewIdResourceName()) && forward) {
            AccessibilityNodeInfoCompat routeList = NodeUtils.findByViewId("com.baidu.BaiduMap:id/route_poilist_lv");
            if (routeList == null) {
                return null;
            }
            return routeList.getChild(0);
        }

        return null;
    }

    /**
     * Forward from the search back button jumps to the first hotkey item, and backward from the
     * food container jumps to the last one. Any other node must sit inside the hotkey list. When
     * stepping from it finds nothing valid, forward lands on the food container and backward on
     * the search back button. The focus order therefore runs back button, list items, food
     * container.
     */
    public static AccessibilityNodeInfoCompat findFoodContainer(boolean forward, AccessibilityNodeInfoCompat node) {
        if (forward && NodeUtils.hasViewId("com.baidu.BaiduMap:id/iv_searchbox_search_back", node)) {
            return findRoutePoiItem(true);
        }

        if (!forward && NodeUtils.hasViewId("com.baidu.BaiduMap:id/food_container", node)) {
            return findRoutePoiItem(false);
        }

        if (!isValidBaiduNode(node)) {
            return null;
        }

        AccessibilityNodeInfoCompat nextNode = findNextBaiduNode(forward, node);
        if (nextNode == null) {
            if (forward) {
                return NodeUtils.findByViewId("com.baidu.BaiduMap:id/food_container");
            } else {
                return NodeUtils.findByViewId("com.baidu.BaiduMap:id/iv_searchbox_search_back");
            }
        } else {
            return nextNode;
        }
    }

    /**
     * Returns false for null and otherwise defers to containerMatcher, so "valid" means "inside
     * the hotkey list".
     */
    public static boolean isValidBaiduNode(AccessibilityNodeInfoCompat node) {
        if (node == null) {
            return false;
        }

        if (containerMatcher.accept(node)) {
            return true;
        }

        return false;
    }

    /**
     * Matches by exact resource id only; a node whose id differs in any way is rejected.
     */
    public static final class HotkeyListMatcher extends NodeFilter<AccessibilityNodeInfoCompat> {
        @Override
        public boolean accept(AccessibilityNodeInfoCompat node) {
            if (node == null) {
                return false;
            }
            return "com.baidu.BaiduMap:id/ListView_navsearch_hotkey".equals(node.getViewIdResourceName());
        }
    }

    /**
     * Accepts a node when NodeUtils.findParent, given HotkeyListMatcher, locates a hotkey-list
     * node for it, so only nodes under the hotkey list pass.
     */
    public static class ContainerMatcher extends NodeFilter<AccessibilityNodeInfoCompat> {
        @Override
        public boolean accept(AccessibilityNodeInfoCompat node) {
            return NodeUtils.findParent(node, null, hotkeyMatcher) != null;
        }
    }
}
