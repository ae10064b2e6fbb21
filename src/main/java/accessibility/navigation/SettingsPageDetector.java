/*
 * Recognises a settings menu page and its close control from node texts and from AutoMapHandler's
 * scroll filter. isSettingsPage needs a non-empty node list and an active root. It also needs
 * isMenuList to pass, meaning at most four nodes whose collected texts contain both pageLabels
 * entries. Finally, at least one window node must match AutoMapHandler.springScrollFilter.
 */
package accessibility.navigation;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import accessibility.automap.AutoMapHandler;

import accessibility2.AccessibilityServiceHolder;
import accessibility2.NodeTextCollector;
import accessibility2.NodeUtils;

import com.blankj.utilcode.util.CollectionUtils;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.List;

public class SettingsPageDetector {
    //设置中页面文本
    public static final List<String> pageLabels = Arrays.asList("设置", "退出");

    public static boolean isSettingsPage(List<AccessibilityNodeInfoCompat> forceDisplayedNodes) {
        if (CollectionUtils.isEmpty(forceDisplayedNodes)) {
            return false;
        }
        AccessibilityNodeInfoCompat rootNode = AccessibilityServiceHolder.getInstance().getRootNode();
        if (rootNode == null) {
            return false;
        }
        //是否列表
        if (!isMenuList(forceDisplayedNodes)) {
            return false;
        }
        return hasNavigationItems();
    }

    public static boolean isMenuList(List<AccessibilityNodeInfoCompat> forceDisplayedNodes) {
        // Five or more nodes fail at once, before any text is collected.
        if (CollectionUtils.size(forceDisplayedNodes) > 4) {
            return false;
        }
        //获取节点文本
        AbstractCollection<String> texts = NodeTextCollector.collectTexts(forceDisplayedNodes);
        //文本是否包含设置,退出
        return !CollectionUtils.isEmpty(texts) && texts.containsAll(pageLabels);
    }
    //是否有导航条目
    public static boolean hasNavigationItems() {
        //查找所有匹配的滚动条目,判断是否存在
        return !CollectionUtils.isEmpty(NodeUtils.findAll(AccessibilityServiceHolder.getInstance().getRootNode(), AutoMapHandler.springScrollFilter));
    }
    //是否是关闭按钮
    public static boolean isCloseButton(AccessibilityNodeInfoCompat node) {
        // A node counts as a close control when its label text equals the close label exactly;
        // otherwise it counts only when an ancestor matches the scroll filter.
        CharSequence labelText = NodeUtils.getLabelText(node);
        if (labelText != null && "关闭".contentEquals(labelText)) {
            return true;
        }
        //查找当前节点是否在滚动条目中
        return NodeUtils.findAncestor(node, AutoMapHandler.springScrollFilter) != null;
    }
}
