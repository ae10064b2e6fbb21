/*
 * Searches, tests and acts on accessibility nodes, and recycles the node copies those searches
 * create. Searches start from the root in AccessibilityServiceHolder or from a given node. findAll
 * walks down through collectNodes, while findAncestorUntil and findParent walk up through
 * getParent; both keep obtained copies in a visited set so a cycle ends the walk, and recycle that
 * set when done. The nested filters plug into these walks as NodeFilter tests, and nodes returned
 * by the searches are fresh copies the caller must recycle with recycleNodes or recycleAll.
 */
package accessibility2;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.jalririx.common.utils.ScreenUtil;

import filter.NodeFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 节点工具类
 */
public class NodeUtils {

    /**
     * Shared filter instances; each filter keeps no state, so one instance serves every caller.
     */
    public static final NodeFilter<AccessibilityNodeInfoCompat> clickableFilter =
            new ClickableFilter();
    public static final NodeFilter<AccessibilityNodeInfoCompat> focusableFilter =
            new FocusableFilter();
    public static final NodeFilter<AccessibilityNodeInfoCompat> visibleFilter = new VisibleFilter();
    public static final NodeFilter<AccessibilityNodeInfoCompat> editableFilter =
            new EditableFilter();
    public static final NodeFilter<AccessibilityNodeInfoCompat> scrollableFilter =
            new ScrollableFilter();
    public static final NodeFilter<AccessibilityNodeInfoCompat> textFilter = new TextFilter();
    public static final NodeFilter<AccessibilityNodeInfoCompat> viewIdFilter = new ViewIdFilter();
    public static final NodeFilter<AccessibilityNodeInfoCompat> boundsFilter = new BoundsFilter();

    //查询ID
    public static AccessibilityNodeInfoCompat findByViewId(String viewId) {
        AccessibilityServiceHolder holder = AccessibilityServiceHolder.getInstance();
        AccessibilityNodeInfoCompat rootNode = holder.getRootNode();
        if (rootNode == null) {
            // No root gives null, as does a view id with no matches.
            return null;
        }
        AccessibilityNodeInfoCompat targetNode = null;
        // Returns the first match; the root and the rest of the result list are recycled, and the
        // caller owns the node returned.
        List<AccessibilityNodeInfoCompat> nodeInfoList = rootNode.findAccessibilityNodeInfosByViewId(
                viewId);
        recycleNodes(rootNode);
        if (nodeInfoList != null && !nodeInfoList.isEmpty()) {
            targetNode = nodeInfoList.remove(0);
            recycleAll(nodeInfoList);
        }
        return targetNode;
    }

    //递归查询该节点后面的节点信息，此时需要主动调用方法释放
    public static List<AccessibilityNodeInfoCompat> findAll(
            @Nullable AccessibilityNodeInfoCompat sourceNode,
            NodeFilter<AccessibilityNodeInfoCompat> filter) {
        // A null source gives null rather than an empty list; otherwise the source itself is
        // tested as well as every descendant, and each match in the list is a separate copy the
        // caller must recycle.
        if (sourceNode == null) {
            return null;
        }
        final Set<AccessibilityNodeInfoCompat> visitedNodes = new HashSet<>();
        final List<AccessibilityNodeInfoCompat> foundNodes = new ArrayList<>();
        try {
            collectNodes(sourceNode, filter, true, visitedNodes, foundNodes);
        } finally {
            // Releases the copies used only to detect revisits; the found copies are independent
            // and stay valid.
            recycleAll(visitedNodes);
        }
        return foundNodes;
    }

    public static AccessibilityNodeInfoCompat findAncestor(
            AccessibilityNodeInfoCompat sourceNode,
            NodeFilter<AccessibilityNodeInfoCompat> filter) {
        // Passing no stop node lets the walk run up to the top of the tree.
        return findAncestorUntil(sourceNode, null, filter);
    }

    /**
     * Works like findAncestorUntil: the source itself is never tested, only its ancestors, and
     * null comes back when the top, the stop node or a repeated parent is reached first.
     */
    public static AccessibilityNodeInfoCompat findParent(AccessibilityNodeInfoCompat sourceNode,
            AccessibilityNodeInfoCompat stopNode, NodeFilter<AccessibilityNodeInfoCompat> filter) {
        if (sourceNode == null) {
            return null;
        }

        AccessibilityNodeInfoCompat currentNode;

        HashSet<AccessibilityNodeInfoCompat> searchedNodes = new HashSet<>();

        try {
            // A copy of the source goes in first, so a parent chain that leads back to it counts
            // as a cycle.
            searchedNodes.add(
                    AccessibilityNodeInfoCompat.obtain(sourceNode));
            currentNode = sourceNode;
            do {

                currentNode = currentNode.getParent();

                if (currentNode == null) {
                    //Could not find appropriate node.
                    return null;
                }

                // A failed add means this parent was already seen; it is not owned by the set, so
                // it is recycled here before returning null.
                if (!searchedNodes.add(currentNode)) {
                    boolean isContain = false;
                    for (AccessibilityNodeInfoCompat mNode : searchedNodes) {
                        if (currentNode.equals(mNode)) {
                            isContain = true;
                            break;
                        }
                    }
                    if (isContain) {
                        currentNode.recycle();
                        return null;
                    } else {
                        currentNode.recycle();
                        return null;
                    }
                }

                if (currentNode.equals(stopNode)) {
                    //Could not find appropriate node.
                    return null;
                }

            } while (!filter.accept(currentNode));

            // Returns a new copy because everything in the set, including this node, is recycled
            // in finally.
            return AccessibilityNodeInfoCompat.obtain(currentNode);

        } finally {
            recycleAll(searchedNodes);
        }
    }

    @Nullable
    public static CharSequence getLabelText(@Nullable AccessibilityNodeInfoCompat node) {
        if (node == null) {
            return null;
        }
        // The content description wins over the text; text is used only when the description is
        // null or empty.
        CharSequence newLabel = node.getContentDescription();
        if (TextUtils.isEmpty(newLabel)) {
            newLabel = node.getText();
        }
        return newLabel;
    }

    /**
     * Gets whether {@code node} supports the action represented by {@code actionId}
     */
    public static boolean hasAction(AccessibilityNodeInfoCompat node, int actionId) {
        if (node == null) {
            return false;
        }
        // Linear scan of the node's action list; the first entry whose id equals actionId returns
        // true.
        List<AccessibilityNodeInfoCompat.AccessibilityActionCompat> actionList = node.getActionList();
        for (AccessibilityNodeInfoCompat.AccessibilityActionCompat ActionCompat : actionList) {
            if (ActionCompat.getId() == actionId) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasViewId(String viewId, AccessibilityNodeInfoCompat target) {
        if (viewId == null || target == null || target.getViewIdResourceName() == null) {
            return false;
        }
        // Requires the full resource name to equal viewId exactly, character for character.
        return viewId.contentEquals(target.getViewIdResourceName());
    }

    /**
     * 判断节点是否可作为聚焦元素
     * 可点击的元素会被作为聚焦元素
     */
    public static boolean isClickableNode(AccessibilityNodeInfoCompat node) {
        if (node == null) {
            return false;
        }
        // A node that is not flagged clickable still counts when its action list offers
        // ACTION_CLICK.
        return (node.isClickable()
                || NodeUtils.hasAction(node, AccessibilityNodeInfoCompat.ACTION_CLICK));
    }

    //判断节点大小
    public static boolean isLargeEnough(AccessibilityNodeInfoCompat node) {
        if (node == null) {
            return false;
        }
        final Rect nodeRect = new Rect();
        node.getBoundsInScreen(nodeRect);
        // Empty or inverted bounds fail before any area is computed.
        if (nodeRect.isEmpty()) {
            return false;
        }
        int nodeArea = nodeRect.width() * nodeRect.height();
        int screenWidth = ScreenUtil.getScreenWidth();
        int screenHeight = ScreenUtil.getScreenHeight();
        if (screenWidth <= 0 || screenHeight <= 0) {
            return false;
        }
        // 节点面积需超过屏幕面积的0.06
        if ((float) nodeArea / (screenWidth * screenHeight) > 0.06f) {
            return true;
        }
        return false;
    }

    public static boolean hasText(AccessibilityNodeInfoCompat node, String text) {
        if (node == null || text == null) {
            return false;
        }
        CharSequence nodeText = getLabelText(node);
        // Compares against the label from getLabelText, so a node with a content description is
        // matched on that, not on its text.
        return (nodeText != null && text.contentEquals(nodeText));
    }

    /**
     * Finds the first view in the ancestors of {@code sourceNode} matching {@code filter}.
     *
     * @param sourceNode Node to start the search from.
     * @param stopNode   Node to stop the search at.
     * @param filter     The {@link NodeFilter} to apply.
     * @return The first node that is an ancestor of {@code sourceNode} and for which
     * {@code filter} returns {@code true}.
     */
    public static AccessibilityNodeInfoCompat findAncestorUntil(
            AccessibilityNodeInfoCompat sourceNode,
            AccessibilityNodeInfoCompat stopNode,
            NodeFilter<AccessibilityNodeInfoCompat> filter) {
        if (sourceNode == null) {
            return null;
        }

        AccessibilityNodeInfoCompat currentNode;
        HashSet<AccessibilityNodeInfoCompat> searchedNodes = new HashSet<>();

        try {
            searchedNodes.add(
                    AccessibilityNodeInfoCompat.obtain(sourceNode));
            currentNode = sourceNode;
            do {

                currentNode = currentNode.getParent();

                if (currentNode == null) {
                    //Could not find appropriate node.
                    return null;
                }

                // The set holds every node visited so far; a failed add means the parent chain
                // loops, and the duplicate, which the set does not own, is recycled here.
                if (!searchedNodes.add(currentNode)) {
                    //Infinite loop of parents.
                    currentNode.recycle();
                    return null;
                }

                // The stop node ends the search before the filter runs, so it is never returned
                // even if it matches.
                if (currentNode.equals(stopNode)) {
                    //Could not find appropriate node.
                    return null;
                }

            } while (!filter.accept(currentNode));

            return AccessibilityNodeInfoCompat.obtain(currentNode);

        } finally {
            recycleAll(searchedNodes);
        }
    }

    /**
     * Takes ownership of node: it is recycled whether or not the action runs, so the caller must
     * not use it afterwards; an invisible node returns false without performing the action.
     */
    public static boolean performActionIfVisible(AccessibilityNodeInfoCompat node, int action) {
        if (node == null) {
            return false;
        }

        if (!node.isVisibleToUser()) {
            node.recycle();
            return false;
        }

        boolean result = node.performAction(action);
        recycleNodes(node);
		return result;
    }

    /**
     * Depth-first walk that records each node as an obtained copy in visitedNodes and adds a
     * second copy to foundNodes when the filter accepts it; allowSourceNodeFilterCheck only
     * affects the node passed in, as every child is checked.
     */
    public static void collectNodes(
            @Nullable AccessibilityNodeInfoCompat sourceNode,
            NodeFilter<AccessibilityNodeInfoCompat> filter,
            boolean allowSourceNodeFilterCheck,
            Set<AccessibilityNodeInfoCompat> visitedNodes,
            List<AccessibilityNodeInfoCompat> foundNodes) {
        if (sourceNode == null) {
            return;
        }

        // Skipping a node already in the set keeps cyclic or shared subtrees from being visited
        // twice.
        if (visitedNodes.contains(sourceNode)) {
            return;
        }

        visitedNodes.add(AccessibilityNodeInfoCompat.obtain(sourceNode));

        if (allowSourceNodeFilterCheck && filter.accept(sourceNode)) {
            foundNodes.add(AccessibilityNodeInfoCompat.obtain(sourceNode));
        }

        final int childCount = sourceNode.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            AccessibilityNodeInfoCompat childNode = sourceNode.getChild(i);
            if (childNode != null) {
                try {
                    collectNodes(childNode, filter, true, visitedNodes,
                            foundNodes);
                } finally {
                    // The child from getChild is recycled after its subtree, which leaves both
                    // collections intact because they hold their own copies.
                    recycleNodes(childNode);
                }
            }
        }
    }

    // 释放元素
    public static void recycleNodes(@Nullable AccessibilityNodeInfoCompat... nodes) {
        // A null array or null entries are skipped.
        if (nodes == null) {
            return;
        }
        for (AccessibilityNodeInfoCompat node : nodes) {
            if (node != null) {
                node.recycle();
            }
        }
    }

    public static void recycleAll(Collection<AccessibilityNodeInfoCompat> nodes) {
        if (nodes == null) {
            return;
        }
        for (AccessibilityNodeInfoCompat node : nodes) {
            if (node != null) {
                node.recycle();
            }
        }
        // Clearing after recycling keeps a later call from recycling the same nodes again.
        nodes.clear();
    }

    public static boolean refreshNode(AccessibilityNodeInfoCompat node) {
        if (node == null) {
            return false;
        }
        try {
            // refresh() updates the node from the live window; failures are logged and reported as
            // false instead of propagating.
            return node.refresh();
        } catch (IllegalStateException | NullPointerException e) {
            Log.w("AccessibilityNodeInfoUtils", "refresh() failed: " + e);
            return false;
        }
    }

    // 过滤可点击元素
    public static class ClickableFilter extends NodeFilter<AccessibilityNodeInfoCompat> {
        @Override
        public boolean accept(AccessibilityNodeInfoCompat node) {
            return isClickableNode(node);
        }
    }

    // 过滤可聚焦元素
    public static class FocusableFilter extends NodeFilter<AccessibilityNodeInfoCompat> {
        @Override
        public boolean accept(AccessibilityNodeInfoCompat node) {
            // Accepts nodes flagged focusable or offering ACTION_FOCUS in their action list.
            return (node != null
                    && (node.isFocusable()
                    || hasAction(node, AccessibilityNodeInfoCompat.ACTION_FOCUS))
            );
        }
    }

    // 过滤可见元素
    public static class VisibleFilter extends NodeFilter<AccessibilityNodeInfoCompat> {
        @Override
        public boolean accept(AccessibilityNodeInfoCompat node) {
            // Relies on isVisibleToUser, so nodes the user cannot see are rejected.
            return (node != null && node.isVisibleToUser());
        }
    }

    // 过滤可输入元素
    public static class EditableFilter extends NodeFilter<AccessibilityNodeInfoCompat> {
        @Override
        public boolean accept(AccessibilityNodeInfoCompat node) {
            return (node != null && node.isEditable());
        }
    }

    // 过滤可滚动元素
    public static class ScrollableFilter extends NodeFilter<AccessibilityNodeInfoCompat> {
        @Override
        public boolean accept(AccessibilityNodeInfoCompat node) {
            return (node != null && node.isScrollable());
        }
    }

    // 过滤包含文本元素
    public static class TextFilter extends NodeFilter<AccessibilityNodeInfoCompat> {
        @Override
        public boolean accept(AccessibilityNodeInfoCompat node) {
            // Uses the same label as getLabelText, so a content description alone is enough.
            return (node != null && !TextUtils.isEmpty(NodeUtils.getLabelText(node)));
        }
    }

    // 过滤 view id 元素
    public static class ViewIdFilter extends NodeFilter<AccessibilityNodeInfoCompat> {
        @Override
        public boolean accept(AccessibilityNodeInfoCompat node) {
            return (node != null && !TextUtils.isEmpty(node.getViewIdResourceName()));
        }
    }

    // 过滤过小元素
    public static class BoundsFilter extends NodeFilter<AccessibilityNodeInfoCompat> {
        @Override
        public boolean accept(AccessibilityNodeInfoCompat node) {
            if (node == null) {
                return false;
            }
            Rect rect = new Rect();
            node.getBoundsInScreen(rect);
            // Both width and height must exceed 10 px: 11x11 passes, 10x50 fails.
            boolean xEnough = (rect.right - rect.left) > 10;
            boolean yEnough = (rect.bottom - rect.top) > 10;

            return xEnough && yEnough;
        }
    }
}
