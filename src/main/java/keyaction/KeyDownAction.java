package keyaction;

/**
 * A custom car key held down: ControlChannel keeps one per key code between ACTION_DOWN and
 * ACTION_UP, marking it pressed again on repeated downs.
 */
public class KeyDownAction {
    private final int keyCode;
    private boolean pressed;

    public KeyDownAction(int keyCode, boolean pressed) {
        this.keyCode = keyCode;
        this.pressed = pressed;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }
}
