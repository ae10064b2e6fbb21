/*
 * Tree node that adds to ViewNode a mutable, ordered child list and a depth that starts at 1.
 */
package app.layout;

import java.util.ArrayList;
import java.util.List;

public class ViewGroupNode extends ViewNode {
    public final List<ViewNode> children = new ArrayList<>();
    public int depth = 1;

    public int getDepth() {
        return this.depth;
    }

    public void setDepth(int depth2) {
        this.depth = depth2;
    }

    public List<ViewNode> getChildren() {
        // Returns the live list, and ViewTreeBuilder adds children to it directly.
        return this.children;
    }
}
