/*
 * Applies the same focus-stepping pattern to three screens of a map app: search results, favorites
 * and route results, each recognised by its back button's view id. findBackButton dispatches to
 * findSearchBackOrHome, findFavoritesBack or findResultBack. Those methods jump from a screen's
 * header buttons to the first or last list item through findEdgeListItem, step within the list
 * through findFocusedSibling, and fall back to the header buttons when stepping leaves the list.
 * List membership is decided by NaviViewIds.listIdSet. CollectionMatcher accepts nodes that have a
 * listed ancestor, and CollectionParentMatcher also needs the direct parent to report collection
 * info.
 */
package accessibility.navigation;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import accessibility2.AccessibilityServiceHolder;
import accessibility2.NodeUtils;

import com.blankj.utilcode.util.CollectionUtils;

import app.navi.NaviViewIds;

import java.util.List;

import filter.NodeFilter;

public final class NodeNavigator {
    /**
     * These matchers hold no fields, so one shared instance of each serves every call.
     */
    public static final CollectionParentMatcher collectionNodeMatcher = new CollectionParentMatcher();
    public static final CollectionMatcher itemMatcher = new CollectionMatcher();
    public static final ViewIdMatcher viewIdMatcher = new ViewIdMatcher();

    /**
     * Searches downward when forward and upward otherwise. A rejected result is recycled before
     * null is returned. An accepted result causes the input node to be recycled, so callers must
     * drop node after a non-null return.
     */
    public static AccessibilityNodeInfoCompat findFocusedSibling(boolean forward, AccessibilityNodeInfoCompat node) {
        if (node == null) {
            return null;
        }
        AccessibilityNodeInfoCompat focusSearchNode = node.focusSearch(forward ? View.FOCUS_DOWN : View.FOCUS_UP);
        if (!isValidNode(focusSearchNode)) {
            if (focusSearchNode != null) {
                NodeUtils.recycleNodes(focusSearchNode);
            }
            return null;
        }
        NodeUtils.recycleNodes(node);

        return focusSearchNode;
    }

    /**
     * Checks the search screen, then favorites, then route results, so when several back buttons
     * are present the earlier screen wins. Returns null when none of them is present.
     */
    public static AccessibilityNodeInfoCompat findBackButton(boolean forward, AccessibilityNodeInfoCompat node) {
        if (node == null) {
            return null;
        }
        AccessibilityNodeInfoCompat searchNavigationBack = findSearchBack();
        AccessibilityNodeInfoCompat favoritesNavigationBack = NodeUtils.findByViewId("com.autonavi.minimap:id/hc_favorites_back_btn");
        AccessibilityNodeInfoCompat routePlanNavigationBack = NodeUtils.findByViewId("com.autonavi.minimap:id/hc_result_back_btn");
        if (searchNavigationBack != null) {
            return findSearchBackOrHome(forward, node);
        }
        if (favoritesNavigationBack != null) {
            return findFavoritesBack(forward, node);
        }
        if (routePlanNavigationBack != null) {
            return findResultBack(forward, node);
        }
        return null;
    }

    /**
     * Forward from the favorites back button enters the first list item, while backward from it
     * returns null, so focus stops there. When stepping leaves the list, forward gives null and
     * backward returns to the back button, so this screen has no trailing button.
     */
    public static AccessibilityNodeInfoCompat findFavoritesBack(boolean forward, AccessibilityNodeInfoCompat node) {
        if (forward && NodeUtils.hasViewId("com.autonavi.minimap:id/hc_favorites_back_btn", node)) {
            return findEdgeListItem(true);
        }
        if (!forward && NodeUtils.hasViewId("com.autonavi.minimap:id/hc_favorites_back_btn", node)) {
            return null;
        }
        if (!isValidNode(node)) {
            return null;
        }
        AccessibilityNodeInfoCompat nextNode = findFocusedSibling(forward, node);
        if (nextNode == null) {
            if (forward) {
                return null;
            }
            return NodeUtils.findByViewId("com.autonavi.minimap:id/hc_favorites_back_btn");
        }
        return nextNode;
    }
    //查找列表元素的边界节点
    public static AccessibilityNodeInfoCompat findEdgeListItem(boolean forward) {
        AccessibilityNodeInfoCompat root = AccessibilityServiceHolder.getInstance().getRootNode();
        List<AccessibilityNodeInfoCompat> nodes = null;
        if (root == null) {
            return null;
        }
        try {
            nodes = NodeUtils.findAll(root, collectionNodeMatcher);
            if (CollectionUtils.isEmpty(nodes)) {
                return null;
            }
            // The list is recycled in finally, so callers receive a copy of the edge node.
            return AccessibilityNodeInfoCompat.obtain(forward ? nodes.get(0) : nodes.get(nodes.size() - 1));
        } finally {
            NodeUtils.recycleAll(nodes);
            NodeUtils.recycleNodes(root);
        }
    }

    /**
     * The route-results screen is bounded by the back button at the top and the navi button at the
     * bottom. Forward from back enters the first item, and backward from navi enters the last
     * item. When stepping leaves the list, forward reaches navi and backward reaches back.
     */
    public static AccessibilityNodeInfoCompat findResultBack(boolean forward, AccessibilityNodeInfoCompat node) {
        if (forward && NodeUtils.hasViewId("com.autonavi.minimap:id/hc_result_back_btn", node)) {
            return findEdgeListItem(true);
        }
        if (!forward && NodeUtils.hasViewId("com.autonavi.minimap:id/hc_result_navi_btn", node)) {
            return findEdgeListItem(false);
        }
        if (!isValidNode(node)) {
            return null;
        }
        AccessibilityNodeInfoCompat nextNode = findFocusedSibling(forward, node);
        if (nextNode == null) {
            if (forward) {
                return NodeUtils.findByViewId("com.autonavi.minimap:id/hc_result_navi_btn");
            }
            return NodeUtils.findByViewId("com.autonavi.minimap:id/hc_result_back_btn");
        }
        return nextNode;
    }
    //获取搜索结果页面的返回按钮
    public static AccessibilityNodeInfoCompat findSearchBack() {
        return NodeUtils.findByViewId("com.autonavi.minimap:id/hc_search_back_btn");
    }
    //获取搜索结果页面的回首页按钮
    public static AccessibilityNodeInfoCompat findSearchGoHome() {
        return NodeUtils.findByViewId("com.autonavi.minimap:id/hc_search_go_home_btn");
    }

    /**
     * Same shape, bounded by the search back and go-home buttons. When the list has no items,
     * forward from back goes straight to go-home and backward from go-home goes to back, so the
     * two buttons still cycle.
     */
    public static AccessibilityNodeInfoCompat findSearchBackOrHome(boolean forward, AccessibilityNodeInfoCompat node) {
        if (forward && NodeUtils.hasViewId("com.autonavi.minimap:id/hc_search_back_btn", node)) {
            AccessibilityNodeInfoCompat firstNode = findEdgeListItem(true);
            return firstNode != null ? firstNode : findSearchGoHome();
        }
        if (!forward && NodeUtils.hasViewId("com.autonavi.minimap:id/hc_search_go_home_btn", node)) {
            AccessibilityNodeInfoCompat lastNode = findEdgeListItem(false);
            return lastNode != null ? lastNode : findSearchBack();
        }
        if (!isValidNode(node)) {
            return null;
        }
        AccessibilityNodeInfoCompat nextNode = findFocusedSibling(forward, node);
        if (nextNode == null) {
            if (forward) {
                return findSearchGoHome();
            }
            return findSearchBack();
        }
        return nextNode;
    }

    /**
     * Returns false for null and otherwise defers to itemMatcher, so a node is valid when it has a
     * listed ancestor.
     */
    public static boolean isValidNode(AccessibilityNodeInfoCompat node) {
        if (node == null) {
            return false;
        }
        return itemMatcher.accept(node);
    }
    //列表项节点过滤器
    public static class CollectionMatcher extends NodeFilter<AccessibilityNodeInfoCompat> {
        /**
         * Only the ancestor's view id is tested here; unlike CollectionParentMatcher, the direct
         * parent's collection info is not required.
         */
        @Override
        public boolean accept(AccessibilityNodeInfoCompat node) {
            //查找有明确viewId父节点
            return NodeUtils.findParent(node, null, viewIdMatcher) != null;
        }
    }
    //列表项节点过滤器(父节点为列表)
    public static class CollectionParentMatcher extends NodeFilter<AccessibilityNodeInfoCompat> {
        /**
         * Both conditions must hold: the direct parent reports CollectionInfo, and findParent
         * reaches a node whose id is in listIdSet. A fresh ListIdMatcher is created on every call.
         */
        @Override
        public boolean accept(AccessibilityNodeInfoCompat node) {
            //判断是否是列表item节点: 父节点为List+父节点ViewId为指定
            return node != null && node.getParent() != null && node.getParent().getCollectionInfo() != null && NodeUtils.findParent(node, null, new ListIdMatcher()) != null;
        }
        //列表节点过滤器
        public static class ListIdMatcher extends NodeFilter<AccessibilityNodeInfoCompat> {
            /**
             * Applies the same id-membership test as ViewIdMatcher.
             */
            @Override
            public boolean accept(AccessibilityNodeInfoCompat node) {
                if (node == null) {
                    return false;
                }
                //ViewId存在指定的列表
                return NaviViewIds.listIdSet.contains(node.getViewIdResourceName());
            }
        }
    }
    //viewId节点过滤
    public static class ViewIdMatcher extends NodeFilter<AccessibilityNodeInfoCompat> {
        /**
         * Accepts a node when its resource id is a member of NaviViewIds.listIdSet.
         */
        @Override
        public boolean accept(AccessibilityNodeInfoCompat node) {
            if (node == null) {
                return false;
            }
            //ViewId存在指定的列表
            return NaviViewIds.listIdSet.contains(node.getViewIdResourceName());
        }
    }
}
