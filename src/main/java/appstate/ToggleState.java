/*
 * Lazily created singleton holding one flag that starts false. Only a getter is defined, so the
 * flag changes only through direct field access.
 */
package appstate;

public class ToggleState {
    public static ToggleState instance;

    public boolean flag;

    public ToggleState() {
        flag = false;
    }

    public static ToggleState getInstance() {
        if (instance == null) {
            synchronized (ToggleState.class) {
                if (instance == null) {
                    instance = new ToggleState();
                }
            }
        }
        return instance;
    }

    public boolean isFlag() {
        return flag;
    }
}
