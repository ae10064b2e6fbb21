/*
 * Gathers the distinct non-empty texts of accessibility nodes and all their descendants into a
 * set, walking each subtree depth-first.
 */
package accessibility2;

import android.text.TextUtils;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.blankj.utilcode.util.CollectionUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NodeTextCollector {

    public static HashSet<String> collectTexts(List<AccessibilityNodeInfoCompat> nodes) {
        // A null or empty list gives an empty set, never null; duplicate texts collapse, e.g. a
        // node "OK" with children "OK" and "Cancel" yields {OK, Cancel}.
        HashSet<String> resultStrings = new HashSet<>();
        if (CollectionUtils.isEmpty(nodes)) {
            return resultStrings;
        }
        for (AccessibilityNodeInfoCompat node : nodes) {
            if (node != null) {
                collectTextsInto(node, resultStrings);
            }
        }
        return resultStrings;
    }

    public static void collectTextsInto(AccessibilityNodeInfoCompat node,
            Set<String> resultStrings) {
        if (node == null) {
            return;
        }
        CharSequence text = node.getText();
        if (!TextUtils.isEmpty(text)) {
            resultStrings.add(text.toString());
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfoCompat childNode = node.getChild(i);
            if (childNode != null) {
                collectTextsInto(childNode, resultStrings);
                // Each child is recycled once its subtree is done; the node passed in is left to
                // the caller.
                childNode.recycle();
            }
        }
    }
}
