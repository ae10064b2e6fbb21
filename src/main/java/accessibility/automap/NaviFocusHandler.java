/*
 * Focus handler for a navigation map's screens. Its node list comes from the active window: a
 * fixed three-slot dialog list when the j_close node is present, or else every node
 * ClickableNodeFilter accepts, reordered by filterNodes. Movement first tries a back-node lookup
 * and two fixed jumps between the search-box back button and the vehicle maintenance container,
 * then falls back to base stepping. isFocusValid queues refreshNodeList on a task thread, which
 * swaps in a new list only when its size or last node changed. Tapping certain dialog buttons
 * resets all state so the next key rebuilds the list.
 */
package accessibility.automap;

import android.util.Log;
import android.view.KeyEvent;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import accessibility.navigation.BaiduNavigator;
import accessibility2.AccessibilityServiceHolder;
import accessibility2.NodeUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.jalririx.common.accessibility.v2.FocusViewManager;
import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.utils.ThreadUtils;
import filter.NodeFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class NaviFocusHandler extends BaseFocusHandler {
    /**
     * Filters used by collectNodes (clickable nodes) and filterNodes (three-tab ancestor test).
     */
    public static final ClickableNodeFilter clickableFilter = new ClickableNodeFilter();
    public static final TabContainerFilter tabFilter = new TabContainerFilter();

    /**
     * Collects lazily; an empty result leaves nodeList empty, so an empty screen is rescanned on
     * every call.
     */
    @Override
    public List<AccessibilityNodeInfoCompat> getNodeList() {
        if (CollectionUtils.isEmpty(nodeList)) {
            nodeList = collectNodes();
        }
        return nodeList;
    }

    /**
     * A node returned by the back lookup takes focus directly and skips list stepping.
     */
    @Override
    public void moveFocus(boolean next) {
        AccessibilityNodeInfoCompat baiduBack = BaiduNavigator.findBaiduBack(next, focusedNode);
        if (baiduBack != null) {
            focusedNode = baiduBack;
            FocusViewManager.getInstance().focusNode(focusedNode);
            return;
        }
        super.moveFocus(next);
    }

    /**
     * With a dialog showing and the list not holding exactly three nodes, the size getDialogNodes
     * builds, this returns true at once without refreshing; otherwise a refresh is queued and the
     * base check runs on the current list.
     */
    @Override
    public boolean isFocusValid() {
        if (CollectionUtils.size(nodeList) != 3 && !CollectionUtils.isEmpty(getDialogNodes())) {
            return true;
        }
        refreshNodeListAsync();
        return super.isFocusValid();
    }


    /**
     * The refresh runs on a task thread, so nodeList and focusedNode may change after this
     * returns.
     */
    public final void refreshNodeListAsync() {
        ThreadUtils.submitTask(this::refreshNodeList);
    }

    /**
     * An empty scan keeps the old list. A change is judged only by size and by equals on the last
     * node. Example: an old list of 5 ending in A against a new list of 5 ending in A counts as
     * unchanged; a new list of 6 replaces it.
     */
    private void refreshNodeList() {
        List<AccessibilityNodeInfoCompat> newList = collectNodes();
        if (CollectionUtils.isEmpty(newList)) {
            return;
        }
        //是否有变化
        boolean isChanged = CollectionUtils.size(nodeList) != CollectionUtils.size(newList)
                || !Objects.equals(nodeList.get(nodeList.size() - 1), newList.get(newList.size() - 1));
        if (isChanged) {
            nodeList = newList;
            // Focus moves to the head only when the old focused node equals none of the new nodes.
            if (!nodeList.contains(focusedNode)) {
                focusedNode = nodeList.get(0);
                FocusViewManager.getInstance().focusNode(focusedNode);
            }
            Log.d("TAG", "refreshNodeList: " + nodeList.size());
        }
    }

    // img_ToPoi 排最前，其次是返回键，再次是 route_ 开头的节点
    public static int compareByPriority(AccessibilityNodeInfoCompat node1, AccessibilityNodeInfoCompat node2) {
        String viewId1 = node1.getViewIdResourceName();
        String viewId2 = node2.getViewIdResourceName();
        if ("com.baidu.BaiduMap:id/img_ToPoi".equals(viewId1)) {
            return -1;
        }
        if ("com.baidu.BaiduMap:id/img_ToPoi".equals(viewId2)) {
            return 1;
        }
        boolean isBack1 = viewId1 != null && viewId1.contains("back");
        boolean isBack2 = viewId2 != null && viewId2.contains("back");
        if (isBack1 && !isBack2) {
            return -1;
        }
        if (isBack2 && !isBack1) {
            return 1;
        }
        boolean isRoute1 = viewId1 != null && viewId1.contains("com.baidu.BaiduMap:id/route_");
        boolean isRoute2 = viewId2 != null && viewId2.contains("com.baidu.BaiduMap:id/route_");
        if (isRoute1 && !isRoute2) {
            return -1;
        }
        if (isRoute2 && !isRoute1) {
            return 1;
        }
        return 0;
    }

    /**
     * The fixed search-back and maintenance jumps are tried before dock handling and normal
     * stepping.
     */
    @Override
    public boolean onKeyEvent(KeyEvent event) {
        if (handleTabNavigation(event)) {
            return true;
        }
        return super.onKeyEvent(event);
    }


    /**
     * The dialog check runs after the tap, on the same node.
     */
    @Override
    public void clickNode(AccessibilityNodeInfoCompat mFocusNode) {
        super.clickNode(mFocusNode);
        handleDialogNode(mFocusNode);
    }

    /**
     * Reorders in place. Notification close buttons and nodes inside the three-tab container move
     * to the front, then the list is sorted by compareByPriority. List.sort is stable, so nodes
     * that compare as 0 keep the front-moved order. When the setting-panel shadow is present, the
     * panel ids and one back button are removed afterward.
     */
    public final void filterNodes(List<AccessibilityNodeInfoCompat> nodes) {
        if (CollectionUtils.isEmpty(nodes)) {
            return;
        }
        boolean hasSettingPanel = false;
        List<AccessibilityNodeInfoCompat> priorityNodes = new ArrayList<>();
        for (AccessibilityNodeInfoCompat node : nodes) {
            if (node == null) continue;

            if ("com.baidu.BaiduMap:id/bnav_rg_common_notification_close_iv".equals(node.getViewIdResourceName())) {
                priorityNodes.add(node);
                continue;
            }

            // The shadow is only noted here; it stays in the list until the panel ids are removed
            // below.
            if ("com.baidu.BaiduMap:id/bnav_cruise_setting_panel_shadow".equals(node.getViewIdResourceName())) {
                hasSettingPanel = true;
                continue;
            }

            AccessibilityNodeInfoCompat tabContainer = NodeUtils.findAncestor(node, tabFilter);
            if (tabContainer != null) {
                // 位于 3tab 容器内的节点排到前面
                priorityNodes.add(node);
                // Only whether such an ancestor exists matters, so it is recycled at once.
                tabContainer.recycle();
            }
        }

        if (!CollectionUtils.isEmpty(priorityNodes)) {
            // removeAll then addAll(0, ...) moves these nodes to the head in scan order; removeAll
            // matches by equals, so any equal node elsewhere in the list is taken out too.
            nodes.removeAll(priorityNodes);
            nodes.addAll(0, priorityNodes);
        }

        nodes.sort((node1, node2) -> {
            return compareByPriority(node1, node2);
        });

        //如果设置面板出现，就优先移除一些节点
        if (hasSettingPanel) {
            Set<String> filterIds = new HashSet<>(Arrays.asList(
                    //面板阴影
                    "com.baidu.BaiduMap:id/bnav_cruise_setting_panel_shadow",
                    //面板上的三个按钮
                    "com.baidu.BaiduMap:id/bnav_ic_angle_switch_btn",
                    "com.baidu.BaiduMap:id/bnav_ic_setting_btn",
                    "com.baidu.BaiduMap:id/bnav_ic_parking_btn",
                    //返回按钮
                    "com.baidu.BaiduMap:id/galdera_back_btn"));
            // An iterator is used because nodes are removed during the walk.
            Iterator<AccessibilityNodeInfoCompat> iterator = nodes.iterator();
            while (iterator.hasNext()) {
                AccessibilityNodeInfoCompat node = iterator.next();
                if (node == null) continue;
                String viewId = node.getViewIdResourceName();
                if (viewId != null && filterIds.contains(viewId)) {
                    iterator.remove();
                }
            }
        }
    }


    /**
     * Returns null when the j_close node is absent. Otherwise it returns a three-slot list with
     * the close node first and the two notification texts after it, either of which may be null
     * when not found.
     */
    public final List<AccessibilityNodeInfoCompat> getDialogNodes() {
        AccessibilityNodeInfoCompat weatherCloseNode = NodeUtils.findByViewId("com.baidu.BaiduMap:id/j_close");
        if (weatherCloseNode != null) {
            List<AccessibilityNodeInfoCompat> dialogNodes = new ArrayList<>();
            dialogNodes.add(weatherCloseNode);
            dialogNodes.add(NodeUtils.findByViewId("com.baidu.BaiduMap:id/bnav_rg_operable_notification_cancel_text"));//巡航
            dialogNodes.add(NodeUtils.findByViewId("com.baidu.BaiduMap:id/bnav_rg_operable_notification_confirm_text"));//巡航
            return dialogNodes;
        }
        return null;
    }

    /**
     * A dialog list, when present, wins over a full scan and is not passed through filterNodes;
     * rootNode is fetched first but not used on that path.
     */
    public final List<AccessibilityNodeInfoCompat> collectNodes() {
        AccessibilityNodeInfoCompat rootNode = AccessibilityServiceHolder.getInstance().getRootNode();

        List<AccessibilityNodeInfoCompat> dialogNodes = getDialogNodes();
        if (dialogNodes != null) {
            return dialogNodes;
        }

        List<AccessibilityNodeInfoCompat> newNodeList = NodeUtils.findAll(rootNode, clickableFilter);
        filterNodes(newNodeList);
        return newNodeList;
    }

    /**
     * The parameter shadows the focusedNode field and is the tapped node. A tap on a dialog OK or
     * cancel button, or on a container holding the clear-history label, resets state, so the next
     * getNodeList rescans the window.
     */
    public final void handleDialogNode(AccessibilityNodeInfoCompat focusedNode) {
        if (focusedNode == null) {
            return;
        }

        if ("com.baidu.BaiduMap:id/tv_dialog_ok"
                .equals(focusedNode.getViewIdResourceName())) {
            reset();
        } else if ("com.baidu.BaiduMap:id/tv_dialog_cancel"
                .equals(focusedNode.getViewIdResourceName())) {
            reset();
        } else if ("com.baidu.BaiduMap:id/container"
                .equals(focusedNode.getViewIdResourceName())
                && hasClearHistoryNode(focusedNode)) {
            reset();
        }
    }


    /**
     * Two fixed jumps: up/left from the search-box back button goes to the vehicle maintenance
     * container, and down/right from the container goes back. Returns false when the focus or the
     * target does not match, letting normal handling run.
     */
    public final boolean handleTabNavigation(KeyEvent event) {
        List<AccessibilityNodeInfoCompat> nodes = getNodeList();
        if (CollectionUtils.isEmpty(nodes)) {
            return false;
        }
        if (UcarFocusManager.isUpOrLeft(event)) {
            if (focusedNode != null
                    && "com.baidu.BaiduMap:id/iv_searchbox_search_back"
                    .equals(focusedNode.getViewIdResourceName())) {
                for (AccessibilityNodeInfoCompat node : nodes) {
                    if (node == null) continue;
                    if ("com.baidu.BaiduMap:id/vehicle_maintenance_container"
                            .equals(node.getViewIdResourceName())) {
                        focusedNode = node;
                        FocusViewManager.getInstance()
                                .focusNode(focusedNode);
                        return true;
                    }
                }
            }

        }

        if (UcarFocusManager.isDownOrRight(event)) {
            if (focusedNode != null
                    && "com.baidu.BaiduMap:id/vehicle_maintenance_container"
                    .equals(focusedNode.getViewIdResourceName())) {
                for (AccessibilityNodeInfoCompat node : nodes) {
                    if (node == null) continue;
                    if ("com.baidu.BaiduMap:id/iv_searchbox_search_back"
                            .equals(node.getViewIdResourceName())) {
                        focusedNode = node;
                        FocusViewManager.getInstance()
                                .focusNode(focusedNode);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Matches only the exact label text; getText is compared untrimmed, so surrounding whitespace
     * fails the match.
     */
    public final boolean isClearHistoryNode(AccessibilityNodeInfoCompat focusedNode) {
        if (focusedNode == null) {
            return false;
        }
        CharSequence text = focusedNode.getText();
        if (StringUtils.isEmpty(text)) {
            return false;
        }
        return "清空历史记录".equals(text.toString());
    }


    /**
     * Breadth-first search below the container for a node whose text is exactly the clear-history
     * label. Every node polled from the queue is recycled except the container, which stays owned
     * by the caller.
     */
    public final boolean hasClearHistoryNode(AccessibilityNodeInfoCompat container) {
        if (container == null) {
            return false;
        }
        boolean foundClearHistoryBtn = false;
        LinkedList<AccessibilityNodeInfoCompat> queue = new LinkedList<>();

        queue.add(container);

        while (!queue.isEmpty()) {
            AccessibilityNodeInfoCompat current = queue.poll();

            if (null == current) continue;

            if (isClearHistoryNode(current)) {
                foundClearHistoryBtn = true;
                // 找到后 要回收当前节点
                if (current != container) {
                    current.recycle();
                }
                break;
            }
            // Children are queued in order, which gives the level-by-level order; each getChild
            // result stays owned by this method until it is recycled.
            for (int i = 0; i < current.getChildCount(); i++) {
                AccessibilityNodeInfoCompat child = current.getChild(i);
                if (child != null) {
                    queue.add(child);
                }
            }
            if (current != container) {
                current.recycle();
            }
        }
        // 释放掉仍在队列中的节点
        while (!queue.isEmpty()) {
            AccessibilityNodeInfoCompat node = queue.poll();
            if (null != node) {
                node.recycle();
            }
        }
        return foundClearHistoryBtn;
    }


    /**
     * Accepts visible, clickable nodes, except large unnamed nodes with no label, nodes with four
     * children whose first child is clickable, unnamed long-clickable LinearLayouts, nodes whose
     * first child is the road-jam distance label, and any id in excludedIds.
     */
    public static class ClickableNodeFilter extends NodeFilter<AccessibilityNodeInfoCompat> {

        /**
         * View ids left out of focus traversal even when clickable.
         */
        public static final Set<String> excludedIds = new HashSet<>();

        static {
            excludedIds.add("com.baidu.BaiduMap:id/vs_location");
            excludedIds.add("com.baidu.BaiduMap:id/route_top_container");//规划页-关键词搜索
            excludedIds.add("com.baidu.BaiduMap:id/title_end");//规划页-路线偏好、路况
            excludedIds.add("com.baidu.BaiduMap:id/route_car_result_container");//规划页-开始
            excludedIds.add("com.baidu.BaiduMap:id/route_analog_btn_container");
            excludedIds.add("com.baidu.BaiduMap:id/bn_rg_bottombar_new_ll");
            excludedIds.add("com.baidu.BaiduMap:id/bnav_rg_bottombar_new_right_btn");//路口放大图--x关闭按钮
            excludedIds.add("com.baidu.BaiduMap:id/bnav_rg_icar_guide_panel_container");//路口放大图
            excludedIds.add("com.baidu.BaiduMap:id/bnav_rg_cp_roadconditionbar");//路况条
            excludedIds.add("com.baidu.BaiduMap:id/navi_rg_ugc_report_talos_layout");//上报图标
            excludedIds.add("com.baidu.BaiduMap:id/bnav_rg_ugc_detail_menu_panel");//上报页的背景黑色view,否则跟第一个条目重合
            excludedIds.add("com.baidu.BaiduMap:id/ugc_rc_details_bg");//上报页的背景白色view
            excludedIds.add("com.baidu.BaiduMap:id/outline_container_outer");
            excludedIds.add("com.baidu.BaiduMap:id/bnav_rg_common_notification_layout");//播报设置弹窗-阴影
            excludedIds.add("com.baidu.BaiduMap:id/tssv_persistent_area");//播报设置弹窗
            excludedIds.add("com.baidu.BaiduMap:id/bn_rg_roadcondition_type_desc");//路现点
            excludedIds.add("com.baidu.BaiduMap:id/bnav_rg_top_panel");//放大路口图和网约车
            excludedIds.add("com.baidu.BaiduMap:id/bn_rg_eta_container");//ETA 信息
            excludedIds.add("com.baidu.BaiduMap:id/Icar_voicePlayCancelFrameLayout");//播放
            excludedIds.add("com.baidu.BaiduMap:id/premium_sound_bg");//次环绕播放
            excludedIds.add("com.baidu.BaiduMap:id/premium_sound_icon");
            excludedIds.add("com.baidu.BaiduMap:id/premium_sound_hint");
            excludedIds.add("com.baidu.BaiduMap:id/premium_sound_set");
            excludedIds.add("com.baidu.BaiduMap:id/bnav_rg_j_bg");//语音识别焦点背景
            excludedIds.add("com.baidu.BaiduMap:id/tl_cruise_icar_search_back_ly");//播放页返回键和输入框同一层级
            excludedIds.add("com.baidu.BaiduMap:id/edittext_searchbox_search_input");//播放页返回键和输入框同一层级
        }

        @Override
        public boolean accept(AccessibilityNodeInfoCompat node) {
            if (node == null) return false;
            // Runs before the clickable test, so it rejects such nodes whether or not they are
            // clickable.
            if (node.getViewIdResourceName() == null
                    && NodeUtils.getLabelText(node) == null
                    && NodeUtils.isLargeEnough(node)) {
                //没有标识的可点击大图
                return false;
            }

            if (node.isClickable() && node.isVisibleToUser()) {
                // Only the first child's clickability is kept; that child is recycled before the
                // decision.
                if (node.getChildCount() == 4) {
                    AccessibilityNodeInfoCompat firstChild = node.getChild(0);
                    boolean firstClickable = firstChild != null && firstChild.isClickable();
                    if (firstChild != null) {
                        firstChild.recycle();
                    }
                    if (firstClickable) {
                        ////////路线偏好控件//////////
                        return false;
                    }
                }

                if (node.getViewIdResourceName() == null &&
                        node.isLongClickable() &&
                        "android.widget.LinearLayout".contentEquals(node.getClassName())) {
                    return false; // 返回false以排除这个节点
                }

                // This child is recycled on both branches.
                AccessibilityNodeInfoCompat labelNode = node.getChild(0);
                if (labelNode != null && "com.baidu.BaiduMap:id/bn_rg_road_jam_label_distance".equals(labelNode.getViewIdResourceName())) {
                    NodeUtils.recycleNodes(labelNode);

                    return false;
                } else {
                    if (labelNode != null) {
                        labelNode.recycle();
                    }
                    // HashSet.contains accepts null, so a node with no view id passes this test.
                    return !excludedIds.contains(node.getViewIdResourceName());
                }
            }
            return false;
        }
    }

    /**
     * Matches the three-tab container by exact id; filterNodes searches a node's ancestors with
     * it.
     */
    public static class TabContainerFilter extends NodeFilter<AccessibilityNodeInfoCompat> {
        @Override
        public boolean accept(AccessibilityNodeInfoCompat node) {
            if (node == null) return false;
            return "com.baidu.BaiduMap:id/bnav_3tab_container".equals(node.getViewIdResourceName());
        }
    }


}
