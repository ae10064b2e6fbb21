/*
 * Phone layout state; it keeps the interface default, so isTabletUi returns false.
 */
package app.fold;

/**
 * 手机
 */
public class PhoneUIState implements UIState {

    @Override
    public String toString() {
        return "PhoneUIState";
    }
}
