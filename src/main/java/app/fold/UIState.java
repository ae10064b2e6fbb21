package app.fold;

/**
 * UI状态，区分手机、平板以及折叠屏
 */
public interface UIState {

    /**
     * 是否使用平板UI
     *
     * @return boolean 是否使用平板UI
     */
    default boolean isTabletUi() {
        // Implementations that do not override this, such as PhoneUIState, use the phone UI.
        return false;
    }
}
