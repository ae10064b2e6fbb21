/*
 * Pairs an Android key code with its description text; toString prints both under the label
 * AndroidKeyCodeModel.
 */
package app.template;

public class KeyCodeModel {
    public int keycode;
    public String des;

    public KeyCodeModel(int keycode, String des) {
        this.keycode = keycode;
        this.des = des;
    }

    public int getKeycode() {
        return keycode;
    }

    @Override
    public String toString() {
        return "AndroidKeyCodeModel{" +
                "keycode=" + keycode +
                ", des='" + des + '\'' +
                '}';
    }
}
