/*
 * Sorts views by their order key, then groups them into a tree using an integer mark for each
 * view. buildTree creates a level-1 root and passes the sorted array to buildLevel. buildLevel
 * walks the array from a start index, adds views whose mark equals the parent's level as leaves,
 * and recurses into a new group node for higher marks. Each recursive call returns the index where
 * it stopped, and its caller resumes there.
 */
package app.layout;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Arrays;

public class ViewTreeBuilder {
    public interface ViewSortKeys {
        float getGroupWeight(View view);

        int getMark(View view);

        int getOrder(View view);

        float getWeight(View view);
    }

    public static ViewGroupNode buildTree(@NonNull View[] views, @NonNull ViewSortKeys viewSortKeys) {
        // Sorts the caller's array in place, so the caller also sees the new order.
        Arrays.sort(views, (v1, v2) -> {
            return compareOrder(viewSortKeys, v1, v2);
        });
        ViewGroupNode root = new ViewGroupNode();
        root.setLevel(1);
        root.setWeight(1.0f);
        root.setDepth(1);
        buildLevel(views, 0, root, viewSortKeys);
        return root;
    }

    // Returns the index of the first view that belongs to an outer level.
    public static int buildLevel(@NonNull View[] views, int order, @NonNull ViewGroupNode parent, @NonNull ViewSortKeys viewSortKeys) {
        int depth;
        int parentMark = parent.getLevel();
        int i = order;
        while (i < views.length) {
            int mark = viewSortKeys.getMark(views[i]);
            // An odd mark gives depth 1 and an even mark depth 0; this is used only when the view
            // opens a new group.
            if (mark % 2 != 0) {
                depth = 1;
            } else {
                depth = 0;
            }
            float weight = viewSortKeys.getWeight(views[i]);
            float groupWeight = viewSortKeys.getGroupWeight(views[i]);
            View view = views[i];
            if (mark == parentMark) {
                ViewNode grandchild = new ViewNode();
                grandchild.setLevel(mark);
                grandchild.setView(view);
                grandchild.setWeight(weight);
                parent.getChildren().add(grandchild);
            } else {
                if (mark > parentMark) {
                    ViewGroupNode child = new ViewGroupNode();
                    child.setLevel(mark);
                    child.setDepth(depth);
                    child.setWeight(groupWeight);
                    parent.getChildren().add(child);
                    // The recursion starts at this same view, whose mark now equals the child's
                    // level, so the view becomes the group's first leaf; the loop then resumes at
                    // the returned index.
                    i = buildLevel(views, i, child, viewSortKeys);
                    continue;
                }
                if (mark > 0) {
                    // A smaller positive mark closes this group and hands its index back to the
                    // caller, while a mark of 0 or less is skipped without a node. Example: marks
                    // 1,2,2,1 give the root two leaves (first and last view) and one level-2 group
                    // holding the middle two.
                    return i;
                }
            }
            i++;
        }
        return i;
    }

    public static int compareOrder(ViewSortKeys viewSortKeys, View v1, View v2) {
        // Negative when v1 has the lower order, so the sort is ascending by order.
        return viewSortKeys.getOrder(v1) - viewSortKeys.getOrder(v2);
    }
}
