/*
 * Keeps a D-pad focus cursor over a list of accessibility nodes. Subclasses supply the list
 * through getNodeList. onKeyEvent turns up/left and down/right keys into moveFocus calls that step
 * focusedNode backward or forward, and the center key taps the focused node's screen center.
 * nodeList and focusedNode are the shared state, and each successful move ends in
 * FocusViewManager.focusNode so the drawn focus view follows focusedNode. Before normal stepping,
 * handleUpOrLeft or handleDownOrRight, picked by the dock's navigation mode, may consume or refuse
 * the key.
 */
package accessibility.automap;

import android.graphics.Rect;
import android.view.KeyEvent;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import accessibility2.NodeUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.jalririx.common.accessibility.AccessibilityHelper;
import com.jalririx.common.accessibility.v2.FocusViewManager;
import com.jalririx.common.manager.focus.DockFocusManager;
import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.utils.ScreenUtil;
import focus2.FocusHelper;

import java.util.List;

public abstract class BaseFocusHandler {

    /**
     * Focusable nodes in traversal order; null or empty means not yet collected. Subclasses fill
     * it lazily in getNodeList, but isFirstFocused and isLastFocused read the field directly, so
     * they see null until getNodeList has run.
     */
    public List<AccessibilityNodeInfoCompat> nodeList;
    /**
     * Node that holds the drawn focus; null means nothing is focused yet, and the next move in
     * either direction then lands on the first node.
     */
    public AccessibilityNodeInfoCompat focusedNode;


    /**
     * Clears both fields and the drawn focus view; in the subclasses the next getNodeList call
     * rebuilds the list from scratch.
     */
    public void reset() {
        nodeList = null;
        focusedNode = null;
        FocusViewManager.getInstance().removeFocusView();
    }

    public List<AccessibilityNodeInfoCompat> getNodeList() {
        return nodeList;
    }

    public AccessibilityNodeInfoCompat getFocusedNode() {
        return focusedNode;
    }

    /**
     * Picks the node after focusedNode, trying indexOf first and then a view-id match. Example:
     * with three nodes and focus on index 1, indexOf gives 1, which is below size - 1 = 2, so
     * index 2 is returned; with focus on index 2, isLastFocused returns the same node, so the
     * cursor does not wrap.
     */
    public AccessibilityNodeInfoCompat getNextNode() {
        List<AccessibilityNodeInfoCompat> nodes = getNodeList();
        if (CollectionUtils.isEmpty(nodes)) {
            return null;
        }

        if (focusedNode == null) {
            return nodes.get(0);
        }

        if (isLastFocused()) {// 已经在最后，保持不动
            return focusedNode;
        }

        int focusIndex = nodes.indexOf(focusedNode);
        // indexOf uses equals; the upper bound leaves out the last index, which isLastFocused has
        // already handled, and -1 falls through to the id search.
        if (focusIndex >= 0 && focusIndex < nodes.size() - 1) {
            return nodes.get(focusIndex + 1);
        }

        // Fallback when the focused node is not in the list. Stops one before the end, so i + 1
        // never goes out of range; a match is made by view id or by equals, so the first node
        // sharing an id wins.
        for (int i = 0; i < nodes.size() - 1; i++) {
            AccessibilityNodeInfoCompat node = nodes.get(i);
            if (node == null) continue;

            // Read on every pass; a focused node with no view id can only match through equals.
            String focusId = focusedNode.getViewIdResourceName();
            if ((focusId != null && focusId.equals(node.getViewIdResourceName()))
                    || focusedNode.equals(node)) {
                return nodes.get(i + 1);
            }
        }

        // 找不到焦点 然后从头开始
        return nodes.get(0);
    }

    /**
     * Mirror of getNextNode stepping backward; it stays on the first node instead of wrapping, and
     * with nothing focused it also starts at index 0, not at the end.
     */
    public AccessibilityNodeInfoCompat getPreviousNode() {
        List<AccessibilityNodeInfoCompat> nodes = getNodeList();
        if (CollectionUtils.isEmpty(nodes)) {
            return null;
        }

        if (focusedNode == null) {
            return nodes.get(0);
        }

        if (isFirstFocused()) {// 已经在最前
            return focusedNode;
        }

        int focusIndex = nodes.indexOf(focusedNode);
        // Index 0 was already caught by isFirstFocused and -1 means not found, so only positive
        // indexes step back here.
        if (focusIndex > 0) {
            return nodes.get(focusIndex - 1);
        }

        // Fallback when the focused node is not in the list. Starts at 1, so i - 1 is always valid.
        for (int i = 1; i < nodes.size(); i++) {
            AccessibilityNodeInfoCompat node = nodes.get(i);
            if (node == null) continue;
            String focusId = focusedNode.getViewIdResourceName();
            if ((focusId != null && focusId.equals(node.getViewIdResourceName()))
                    || focusedNode.equals(node)) {
                return nodes.get(i - 1);
            }
        }

        // 找不到焦点 然后从末尾开始
        return nodes.get(nodes.size() - 1);
    }


    /**
     * Three-way result: true consumes the key, false passes it on unhandled, and null tells
     * onKeyEvent to move focus itself. onKeyEvent uses this one in navigation mode.
     */
    public final Boolean handleUpOrLeft(KeyEvent event) {
        // 从列表返回到底部按钮
        if (UcarFocusManager.isUpOrLeft(event)
                && DockFocusManager.getInstance().isFocusedInList()) {
            // Leaving the dock list: the dock's focus is reset first, then this handler takes
            // focus at its last node and consumes the key.
            DockFocusManager.getInstance().resetFocus();
            focusLast();
            return true;
        }
        // 在列表外/扩展面板内，焦点不往上跑
        if (DockFocusManager.getInstance().hasFocus()) {
            return false;
        }
        // 当前是最后一个焦点，不往下跑
        if (isLastFocused() && UcarFocusManager.isDownOrRight(event)) {
            return false;
        }
        return null;
    }

    /**
     * Counterpart used outside navigation mode, with the same three-way result, but it enters the
     * list at the first node instead of the last.
     */
    public final Boolean handleDownOrRight(KeyEvent event) {
        // 从列表返回到底部按钮
        if (UcarFocusManager.isDownOrRight(event)
                && DockFocusManager.getInstance().isFocusedInList()) {
            DockFocusManager.getInstance().resetFocus();
            focusFirst();
            return true;
        }
        // 在列表外/扩展面板内，焦点不往下跑
        if (DockFocusManager.getInstance().hasFocus()) {
            return false;
        }
        // 当前是第一个焦点，不往上跑
        if (isFirstFocused() && UcarFocusManager.isUpOrLeft(event)) {
            return false;
        }
        return null;
    }


    /**
     * With an empty list the chosen node is null, so focusedNode becomes null and the drawn focus
     * view is left as it was.
     */
    public void moveFocus(boolean forward) {
        if (forward) {
            focusedNode = getNextNode();
        } else {
            focusedNode = getPreviousNode();
        }
        if (focusedNode == null) {
            return;
        }
        FocusViewManager.getInstance().focusNode(focusedNode);
    }

    /**
     * indexOf relies on equals, so a focused node no longer in the list counts as neither first
     * nor last.
     */
    public boolean isFirstFocused() {
        return !CollectionUtils.isEmpty(nodeList)
                && focusedNode != null
                && nodeList.indexOf(focusedNode) == 0;
    }

    public boolean isLastFocused() {
        return !CollectionUtils.isEmpty(nodeList)
                && focusedNode != null
                && nodeList.indexOf(focusedNode) == (nodeList.size() - 1);
    }


    /**
     * Returns true when there is nothing to check (no focus or no list) and when
     * NodeUtils.refreshNode returns false; when refreshNode returns true, the focus view is
     * redrawn on the refreshed node and false is returned.
     */
    public boolean isFocusValid() {
        if (focusedNode == null) {
            return true;
        }

        if (CollectionUtils.isEmpty(nodeList)) {
            return true;
        }

        if (NodeUtils.refreshNode(focusedNode)) {
            FocusViewManager.getInstance().focusNode(focusedNode);
            return false;
        }

        return true;
    }

    /**
     * Calls reset whenever isFocusValid returns true, including when nothing is focused, and
     * reports whether it did.
     */
    public boolean resetIfInvalid() {
        if (isFocusValid()) {
            reset();
            return true;
        }
        return false;
    }


    /**
     * Dock handling runs first and any true or false it gives is final. Otherwise D-pad keys move
     * or click, and the result is true whenever focusedNode is non-null afterward, so keys outside
     * the switch still count as handled while something has focus.
     */
    public boolean onKeyEvent(KeyEvent event) {
        Boolean res;
        if (DockFocusManager.getInstance().isNavigationMode()) {
            res = handleUpOrLeft(event);
        } else {
            res = handleDownOrRight(event);
        }
        if (res != null) {
            return res;
        }
        boolean isKeyApplied = false;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_LEFT:
                moveFocus(false);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                moveFocus(true);
                break;
            // Always reports handled, even when nothing is focused and clickNode returns at once.
            case KeyEvent.KEYCODE_DPAD_CENTER:
                clickNode(getFocusedNode());
                return true;
            default:
                break;
        }
        if (focusedNode == null) {
            return isKeyApplied;
        }
        return true;
    }

    /**
     * Taps the center of the node's on-screen bounds by dispatching a touch; a node whose bounds
     * are empty gets no tap.
     */
    public void clickNode(AccessibilityNodeInfoCompat mFocusNode) {
        if (mFocusNode == null) {
            return;
        }

        Rect rect = new Rect();
        mFocusNode.getBoundsInScreen(rect);
        if (!rect.isEmpty()) {
            int x;
            // The screen offset is added only when neither the map nor side mode is showing.
            // Example: bounds from 100 to 300 give centerX 200, so the tap lands at 200 plus the
            // offset.
            if (!FocusHelper.getInstance().isMapShowing() && !ScreenUtil.isSideMode()) {
                x = rect.centerX() + ScreenUtil.getScreenOffset();
            } else {
                x = rect.centerX();
            }
            int y = rect.centerY();
            AccessibilityHelper.getInstance().dispatchTouch(x, y);
        }
        // The node is recycled after the tap only when it is neither focusedNode nor in the list.
        if (mFocusNode != focusedNode && (nodeList == null || !nodeList.contains(mFocusNode))) {
            NodeUtils.recycleNodes(mFocusNode);
        }
    }

    /**
     * Returns false and leaves focus as it is when the list is empty; focusLast below follows the
     * same rule for the tail.
     */
    public boolean focusFirst() {
        List<AccessibilityNodeInfoCompat> nodes = getNodeList();
        if (CollectionUtils.isEmpty(nodes)) {
            return false;
        }
        focusedNode = nodes.get(0);
        FocusViewManager.getInstance().focusNode(focusedNode);
        return true;
    }

    public boolean focusLast() {
        List<AccessibilityNodeInfoCompat> nodes = getNodeList();
        if (CollectionUtils.isEmpty(nodes)) {
            return false;
        }
        focusedNode = nodes.get(nodes.size() - 1);
        FocusViewManager.getInstance().focusNode(focusedNode);
        return true;
    }
}
