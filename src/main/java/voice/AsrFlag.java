/*
 * Process-wide on/off flag held in a static field; it is false until set.
 */
package voice;

public class AsrFlag {
    public static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean flag) {
        enabled = flag;
    }
}
