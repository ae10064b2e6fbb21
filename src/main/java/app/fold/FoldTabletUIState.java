/*
 * Fold-tablet layout state; it inherits the tablet answer of true and differs only in its name.
 */
package app.fold;

/**
 * 折叠屏状态
 */
public class FoldTabletUIState extends TabletUIState{

    @Override
    public String toString() {
        return "FoldTabletUIState";
    }
}
