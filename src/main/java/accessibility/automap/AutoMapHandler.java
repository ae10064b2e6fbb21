/*
 * Drives key-based focus navigation over a map app's accessibility tree on top of
 * BaseFocusHandler. Candidates come from scanning the window root with ContentFilter. When at
 * least four are found, filterCandidates narrows them, records the cruise-settings
 * SpringScrollView and may add a node near the "投屏后直接进入巡航" label. The result is cached in nodeList
 * and reused until it is empty, and is rebuilt after exit clicks or by a background refresh. Focus
 * moves and first/last checks special-case the favorites back button and the cruise day/night
 * buttons before delegating to the base class, and Back and center keys get their own handling.
 */
package accessibility.automap;

import android.view.KeyEvent;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import accessibility2.AccessibilityServiceHolder;
import accessibility2.NodeUtils;
import accessibility.navigation.NodeNavigator;
import accessibility.navigation.SettingsPageDetector;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.jalririx.common.accessibility.v2.FocusViewManager;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ThreadUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import filter.NodeFilter;

/**
 * 高德地图
 */
public class AutoMapHandler extends BaseFocusHandler {
    /**
     * Shared filter instances; the three filter classes below hold no fields, so every handler can
     * reuse them.
     */
    public static final NodeFilter<AccessibilityNodeInfoCompat> contentFilter = new ContentFilter();
    public static final SpringScrollFilter springScrollFilter = new SpringScrollFilter();
    public static final NaviEntryFilter naviEntryFilter = new NaviEntryFilter();
    /**
     * ContentFilter rejects any node whose view id is in this set, even when it is visible and has
     * an id.
     */
    public static final Set<String> ignoredViewIds = new HashSet<>(Arrays.asList(
            "android:id/content",
            "com.autonavi.minimap:id/root_view",
            "com.autonavi.minimap:id/fl_content_view",
            "com.autonavi.minimap:id/map_container",
            "com.autonavi.minimap:id/atmapsView",
            "com.autonavi.minimap:id/temporary_layer",
            "com.autonavi.minimap:id/floating_layer",
            "com.autonavi.minimap:id/fl_splash_container",
            "com.autonavi.minimap:id/hc_search_history_list",
            "com.autonavi.minimap:id/car_projection_tmc_bar",
            "com.autonavi.minimap:id/text_toast",
            "com.autonavi.minimap:id/vui_layer",
            "com.autonavi.minimap:id/fragment_container",
            "com.autonavi.minimap:id/mapInteractiveRelativeLayout",
            "com.autonavi.minimap:id/notification_layer",
            "com.autonavi.minimap:id/widget_container",
            "com.autonavi.minimap:id/ajx_view_container",
            "com.autonavi.minimap:id/content_view_container",
            "com.autonavi.minimap:id/hc_search_search_box_input",
            "com.autonavi.minimap:id/hc_search_search_box",
            "com.autonavi.minimap:id/car_projection_cross_header",
            "com.autonavi.minimap:id/rl_content_view",
            "com.autonavi.minimap:id/title",
            "com.autonavi.minimap:id/overview",
            "com.autonavi.minimap:id/ll_bottom",
            "com.autonavi.minimap:id/buttonPanel",
            "com.autonavi.minimap:id/button_scroll_view",
            "com.autonavi.minimap:id/precise_location_image",
            "com.autonavi.minimap:id/precise_location",
            "com.autonavi.minimap:id/blur_location_text",
            "com.autonavi.minimap:id/blur_location_image",
            "com.autonavi.minimap:id/blur_location",
            "com.autonavi.minimap:id/blur_location_or_precise_location",
            "com.autonavi.minimap:id/location_precision_setting_group",
            "com.autonavi.minimap:id/custom",
            "com.autonavi.minimap:id/contentPanel",
            "com.autonavi.minimap:id/alertTitle",
            "com.autonavi.minimap:id/icon",
            "com.autonavi.minimap:id/topPanel",
            "com.autonavi.minimap:id/parentPanel",
            "com.autonavi.minimap:id/dialog_root_view",
            "com.autonavi.minimap:id/action_bar_root",
            "com.autonavi.minimap:id/map_widget_container",
            "com.autonavi.minimap:id/uni_loading_layer"
    ));

    /**
     * Set by filterCandidates to the first SpringScrollView under the root, or to null when none
     * exists. handleCruiseToggle acts only while it is non-null, visible and scrollable.
     */
    public AccessibilityNodeInfoCompat springScrollView;// 巡航模式设置所在的SpringScrollView

    /**
     * A node counts as dismissable in three cases: NodeUtils.hasText finds "关闭" on it; it has
     * exactly two children and the second has "前方路况" or "回车位"; or it has no id, exactly three
     * children, and the third has "搜索". ContentFilter uses this as the only test for nodes without
     * an id.
     */
    public static boolean isDismissNode(AccessibilityNodeInfoCompat node) {
        if (node == null) {
            return false;
        }
        if (NodeUtils.hasText(node, "关闭")) {
            return true;
        }
        //地图页面，前方路况，回车位，展示这个
        if (node.getChildCount() == 2) {
            // The fetched child is recycled on both branches before returning or falling through.
            AccessibilityNodeInfoCompat child1 = node.getChild(1);
            if (NodeUtils.hasText(child1, "前方路况") || NodeUtils.hasText(child1, "回车位")) {
                NodeUtils.recycleNodes(child1);
                return true;
            }
            NodeUtils.recycleNodes(child1);
        }
        //地图页面，没有id的页面
        if (node.getViewIdResourceName() == null && node.getChildCount() == 3) {
            AccessibilityNodeInfoCompat child2 = node.getChild(2);
            if (NodeUtils.hasText(child2, "搜索")) {
                NodeUtils.recycleNodes(child2);
                return true;
            }
            NodeUtils.recycleNodes(child2);
        }
        return false;
    }

    /**
     * A true result means a node with this id was found and passed to clickNode, not that the
     * click took effect.
     */
    public final boolean clickViewById(String viewIdResName) {
        if (StringUtils.isEmpty(viewIdResName)) {
            return false;
        }
        AccessibilityNodeInfoCompat node = NodeUtils.findByViewId(viewIdResName);
        if (node == null) {
            return false;
        }
        clickNode(node);
        return true;
    }

    @Override
    public List<AccessibilityNodeInfoCompat> getNodeList() {
        // The list is rebuilt whenever the cache is null or empty, so an empty scan is retried on
        // each call.
        if (CollectionUtils.isEmpty(nodeList)) {
            nodeList = collectCandidates();
        }
        return nodeList;
    }

    @Override
    public void moveFocus(boolean next) {
        // The cruise toggle runs first because it scrolls and moves focus itself.
        if (handleCruiseToggle(next)) {
            return;
        }
        // 沉浸式返回按钮
        AccessibilityNodeInfoCompat foundBack = NodeNavigator.findBackButton(next, focusedNode);
        if (foundBack != null) {
            focusedNode = foundBack;
            FocusViewManager.getInstance().focusNode(focusedNode);
            return;
        }
        super.moveFocus(next);
    }

    @Override
    public boolean isFirstFocused() {
        // The favorites back button counts as first regardless of its position in nodeList.
        return isFavoritesBackButton(focusedNode) || super.isFirstFocused();
    }

    public final boolean isFavoritesBackButton(AccessibilityNodeInfoCompat node) {
        return node != null && "com.autonavi.minimap:id/hc_favorites_back_btn".equals(node.getViewIdResourceName());
    }

    @Override
    public boolean isLastFocused() {
        if (CollectionUtils.isEmpty(nodeList) || null == focusedNode) {
            return false;
        }
        // 沉浸式返回按钮
        if (isFavoritesBackButton(nodeList.get(0))) {
            AccessibilityNodeInfoCompat foundBack = NodeNavigator.findBackButton(true, focusedNode);
            NodeUtils.recycleNodes(foundBack);
            return foundBack == null;
        }
        return super.isLastFocused();
    }

    @Override
    public boolean isFocusValid() {
        // A detected settings page is treated as valid focus without consulting the base check.
        return SettingsPageDetector.isSettingsPage(nodeList) || super.isFocusValid();
    }

    @Override
    public boolean resetIfInvalid() {
        // The refresh runs as a separate task, so nodeList may be replaced after this method
        // returns; the checks below see the list as it was.
        ThreadUtils.submitTask(() -> refreshCachedNodes());
        // 这两个按钮不需要处理
        if (focusedNode != null) {
            // With focus on the traffic button or the map-mode button, false is returned and the
            // base reset is skipped entirely.
            String id = focusedNode.getViewIdResourceName();
            if ("com.autonavi.minimap:id/hc_common_traffic_btn".equals(id)
                    || "com.autonavi.minimap:id/hc_car_navi_map_mode".equals(id)) {
                return false;
            }
        }
        return super.resetIfInvalid();
    }

    /**
     * 保持当前焦点位置，仅更新候选节点列表
     */
    private void refreshCachedNodes() {
        // The cache is replaced only when the candidate count changed or
        // NodeUtils.refreshNode(focusedNode) returns true. For example, with six cached, six found
        // and refreshNode false, the old list and its indices stay in place.
        List<AccessibilityNodeInfoCompat> currentNodes = collectCandidates();
        if (CollectionUtils.size(nodeList) != CollectionUtils.size(currentNodes)
                || NodeUtils.refreshNode(focusedNode)) {
            nodeList = currentNodes;
        }
    }

    /**
     * 处理按键事件
     *
     * @param keyEvent 按键事件
     */
    @Override
    public boolean onKeyEvent(KeyEvent keyEvent) {
        //返回键
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back is always answered here: the result of clickExitButton is returned and the base
            // handler never sees the key.
            return clickExitButton();
        }

        // 确认键
        if (handleEnterKey(keyEvent)) {
            return true;
        }

        return super.onKeyEvent(keyEvent);
    }

    @Override
    public boolean focusLast() {
        // getNodeList may rebuild the cache before the last node is chosen.
        List<AccessibilityNodeInfoCompat> currentNodes = getNodeList();
        if (CollectionUtils.isEmpty(currentNodes)) {
            return false;
        }
        // 沉浸式返回按钮
        if (isFavoritesBackButton(currentNodes.get(0))) {
            // With the favorites back button first, the last target is the edge list item from
            // NodeNavigator rather than the tail of nodeList.
            AccessibilityNodeInfoCompat last = NodeNavigator.findEdgeListItem(false);
            if (last == null) {
                return false;
            } else {
                focusedNode = last;
                FocusViewManager.getInstance().focusNode(focusedNode);
                return true;
            }
        } else {
            focusedNode = currentNodes.get(currentNodes.size() - 1);
            FocusViewManager.getInstance().focusNode(focusedNode);
            return true;
        }
    }

    /**
     * 过滤结果
     */
    public void filterCandidates(List<AccessibilityNodeInfoCompat> nodes) {
        // Mutates the given list in place: it may append one node, then drops every node that is
        // not a close button, then moves the node labelled "关闭" to the front.
        if (CollectionUtils.isEmpty(nodes)) {
            return;
        }

        // The root is recycled on both branches once its last scan is done.
        AccessibilityNodeInfoCompat rootNode = AccessibilityServiceHolder.getInstance().getRootNode();
        List<AccessibilityNodeInfoCompat> activeNodes = NodeUtils.findAll(rootNode, springScrollFilter);
        // Without a SpringScrollView the list is returned unfiltered and springScrollView is
        // cleared, so the close-button pass below does not run.
        if (CollectionUtils.isEmpty(activeNodes)) {
            LogUtils.d("AutoMapHandler", "SpringScrollViewFilter not found");
            NodeUtils.recycleNodes(rootNode);//用完后回收
            springScrollView = null;
            return;
        } else {
            // 最外层scrollView中
            springScrollView = activeNodes.get(0);

            // The label node has no id. When its parent has exactly two children, the child at
            // index 1 is appended as a candidate, whichever of the two the label is.
            List<AccessibilityNodeInfoCompat> naviEntryNodes = NodeUtils.findAll(rootNode, naviEntryFilter);
            NodeUtils.recycleNodes(rootNode);//用完后回收
            if (!CollectionUtils.isEmpty(naviEntryNodes)) {
                AccessibilityNodeInfoCompat parent = naviEntryNodes.get(0).getParent();
                if (parent != null) {
                    if (parent.getChildCount() == 2) {
                        AccessibilityNodeInfoCompat child = parent.getChild(1);
                        NodeUtils.recycleNodes(parent);
                        nodes.add(child);
                    }
                }
            }
            NodeUtils.recycleAll(naviEntryNodes);
        }

        AccessibilityNodeInfoCompat closeNode = null;
        // Keeps only non-null nodes that SettingsPageDetector.isCloseButton accepts. If several
        // carry "关闭", the last one seen is remembered.
        Iterator<AccessibilityNodeInfoCompat> iter = nodes.iterator();
        while (iter.hasNext()) {
            AccessibilityNodeInfoCompat node = iter.next();
            if (node == null || !SettingsPageDetector.isCloseButton(node)) {
                iter.remove();
                continue;
            }
            if (NodeUtils.hasText(node, "关闭")) {
                closeNode = node;
            }
        }

        // 关闭按钮放到列表首位
        if (null != closeNode) {
            nodes.remove(closeNode);
            nodes.add(0, closeNode);
        }
    }

    /**
     * handleEnterKey uses this to locate the search result's navigation button.
     */
    public static boolean isResultNaviButton(AccessibilityNodeInfoCompat node) {
        return "com.autonavi.minimap:id/hc_result_navi_btn".equals(node.getViewIdResourceName());
    }

    /**
     * Scans the whole tree with contentFilter. filterCandidates runs only for four or more hits,
     * so three hits are returned as found and springScrollView keeps its previous value.
     */
    public final List<AccessibilityNodeInfoCompat> collectCandidates() {
        AccessibilityNodeInfoCompat rootNode = AccessibilityServiceHolder.getInstance().getRootNode();
        List<AccessibilityNodeInfoCompat> candidates = NodeUtils.findAll(rootNode, contentFilter);
        NodeUtils.recycleNodes(rootNode);//用完后回收
        if (CollectionUtils.size(candidates) >= 4) {
            filterCandidates(candidates);
        }
        return candidates;
    }

    /**
     * 点击退出按钮，或把焦点移到退出导航的按钮上
     */
    public final boolean clickExitButton() {
        // Three exit ids are tried in a fixed order and the first one found is clicked. The
        // candidate list is then rebuilt because the page is expected to change.
        if (clickViewById("com.autonavi.minimap:id/car_projection_exit_preview")) {
            nodeList = collectCandidates();
            return true;
        } else if (clickViewById("com.autonavi.minimap:id/car_projection_exit_navi_cancel")) {
            nodeList = collectCandidates();
            return true;
        } else if (clickViewById("com.autonavi.minimap:id/hc_navi_exit_navi_btn")) {
            nodeList = collectCandidates();
            return true;
        } else if (!CollectionUtils.isEmpty(nodeList)) {
            for (AccessibilityNodeInfoCompat node : nodeList) {
                if (node == null) {
                    continue;
                }
                String viewId = node.getViewIdResourceName();
                if (viewId == null) {
                    continue;
                }
                if ("com.autonavi.minimap:id/hc_navi_exit_navi_btn".equals(viewId)) {
                    focusedNode = node;
                    FocusViewManager.getInstance().focusNode(node);
                    return true;
                } else if ("com.autonavi.minimap:id/car_projection_exit_navi_cancel".equals(viewId)) {
                    focusedNode = node;
                    FocusViewManager.getInstance().focusNode(node);
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean handleEnterKey(KeyEvent keyEvent) {
        // Requires the center key, a non-empty list and a focused node; otherwise the key goes
        // back to the caller.
        if (null == keyEvent || keyEvent.getKeyCode() != KeyEvent.KEYCODE_DPAD_CENTER
                || CollectionUtils.isEmpty(nodeList) || null == focusedNode) {
            return false;
        }

        // Only the first result navigation button in the list is used; without one the key is not
        // handled here.
        AccessibilityNodeInfoCompat resultNaviButton = nodeList
                .stream()
                .filter(Objects::nonNull)
                .filter(AutoMapHandler::isResultNaviButton)
                .findFirst()
                .orElse(null);
        if (null == resultNaviButton) {
            return false;
        }

        //当前焦点没有viewid且位于RecyclerView的列表项中时，切换到搜索结果的导航按钮
        if (null == focusedNode.getViewIdResourceName()) {
            AccessibilityNodeInfoCompat parent = focusedNode.getParent();
            if (null == parent) {
                return false;
            }
            AccessibilityNodeInfoCompat parentOfParent = parent.getParent();
            if (null == parentOfParent) {
                return false;
            }
            if ("android.support.v7.widget.RecyclerView".contentEquals(parentOfParent.getClassName())
                    || "android.support.v7.widget.RecyclerView".contentEquals(parent.getClassName())) {
                clickNode(focusedNode);
                focusedNode = resultNaviButton;
                FocusViewManager.getInstance().focusNode(focusedNode);
                return true;
            }
        }
        return false;
    }

    public final boolean handleCruiseToggle(boolean next) {
        // Returning false here lets moveFocus continue with back-button and base navigation.
        if (null == springScrollView || !springScrollView.isVisibleToUser()) {
            LogUtils.d("AutoMapHandler", "mCruiseSettingScrollView is null");
            return false;
        }
        if (CollectionUtils.isEmpty(nodeList) || null == focusedNode) {
            return false;
        }

        //如果当前页面内没有焦点，不执行日夜切换
        if (nodeList.indexOf(focusedNode) == -1) {
            return false;
        }

        //判断当前页面是不是处于巡航模式切换日夜间的页面
        //判断依据是页面是否能向下或者向上滚动，并且焦点是不是在两个巡航按钮中
        if (!springScrollView.isScrollable()) {
            return false;
        }
        //如果当前焦点指向巡航模式夜间，则执行滚动并移动具体焦点
        if ("com.autonavi.minimap:id/car_projection_cruise_mode_night".equals(focusedNode.getViewIdResourceName()) && next) {
            NodeUtils.performActionIfVisible(springScrollView, AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD);
            super.moveFocus(true);
            return true;
        } else if ("com.autonavi.minimap:id/car_projection_cruise_mode_day".equals(focusedNode.getViewIdResourceName()) && !next) {
            NodeUtils.performActionIfVisible(springScrollView, AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD);
            super.moveFocus(false);
            return true;
        }

        return false;
    }

    /**
     * Returns the shared set itself, so changes made through it also change what ContentFilter
     * rejects.
     */
    public static Set getIgnoredViewIds() {
        return ignoredViewIds;
    }

    /**
     * Checks run in order: a null or invisible node is rejected. A node with neither id nor label
     * text is rejected when large enough. Any other id-less node passes only through
     * isDismissNode. A node with an id passes unless the id is in ignoredViewIds.
     */
    public static class ContentFilter extends NodeFilter<AccessibilityNodeInfoCompat> {
        @Override
        public boolean accept(AccessibilityNodeInfoCompat node) {
            //无效节点不接受
            if (null == node) {
                return false;
            }
            //不可见节点不接受
            if (!node.isVisibleToUser()) {
                return false;
            }
            //没有id、没有文字且面积较大的不接受
            if (null == node.getViewIdResourceName() && null == NodeUtils.getLabelText(node)) {
                if (NodeUtils.isLargeEnough(node)) {
                    return false;
                }
            }
            CharSequence viewId = node.getViewIdResourceName();
            // 没有id的节点按文字判断
            if (null == viewId) {
                return isDismissNode(node);
            }
            if (getIgnoredViewIds().contains(viewId.toString())) {
                return false;
            }
            return true;
        }
    }

    public static class SpringScrollFilter extends NodeFilter<AccessibilityNodeInfoCompat> {
        @Override
        public boolean accept(AccessibilityNodeInfoCompat node) {
            // Matches only an exact class name, not subclasses.
            return node != null && node.getClassName() != null
                    && "com.autonavi.minimap.ajx3.widget.view.SpringScrollView".contentEquals(node.getClassName());
        }
    }

    public static class NaviEntryFilter extends NodeFilter<AccessibilityNodeInfoCompat> {
        @Override
        public boolean accept(AccessibilityNodeInfoCompat node) {
            // Accepts only id-less nodes whose label text equals "投屏后直接进入巡航" exactly;
            // filterCandidates uses the first match.
            if (node == null) {
                return false;
            }
            CharSequence viewId = node.getViewIdResourceName();
            if (viewId != null) {
                return false;
            }
            CharSequence cs = NodeUtils.getLabelText(node);
            return cs != null && "投屏后直接进入巡航".contentEquals(cs);
        }
    }
}
