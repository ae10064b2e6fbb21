/*
 * Wraps another UIState and forwards isTabletUi to it, so each getUIState call returns a fresh
 * object.
 */
package app.fold;

public class DelegatingUIState implements UIState {
    public UIState mDelegate;

    public DelegatingUIState(UIState delegate) {
        mDelegate = delegate;
    }

    @Override
    public boolean isTabletUi() {
        return mDelegate.isTabletUi();
    }
}
