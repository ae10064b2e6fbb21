/*
 * Holds one process-wide boolean, false at start, which static methods read, flip, set or reset;
 * the public field can also be written directly.
 */
package flags;

public class ToggleState {
    public static boolean enabled = false;

    // 重置为禁用状态（初始状态）
    public static void reset() {
        enabled = false;
    }

    // 检查当前是否启用
    public static boolean isEnabled() {
        return enabled;
    }

    // 切换状态
    public static void toggle() {
        enabled = !enabled;
    }

    // 直接设置状态
    public static void setEnabled(boolean value) {
        enabled = value;
    }
}
