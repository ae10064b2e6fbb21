/*
 * Pairs an expanded flag with a mutable entry list that starts empty rather than null.
 */
package suggestion;

import java.util.ArrayList;
import java.util.List;

public class ResultHolder {
    public boolean expanded;
    public List<Object> entries = new ArrayList<>();

    public ResultHolder(boolean expanded) {
        this.expanded = expanded;
    }
}
