/*
 * Tablet layout state whose isTabletUi returns true, as does its fold-tablet subclass.
 */
package app.fold;

/**
 * 平板
 */
public class TabletUIState implements UIState {

    @Override
    public boolean isTabletUi() {
        return true;
    }

    @Override
    public String toString() {
        return "TabletUIState";
    }
}
