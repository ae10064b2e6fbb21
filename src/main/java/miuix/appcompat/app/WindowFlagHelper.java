/*
 * Chooses translucency flags for an activity's window. applyTranslucentWindow adds translucent
 * navigation for an AppCompatActivity with both translucent navigation and content inset enabled.
 * Otherwise it hands the window to applyWindowFlags, which decides from the device and the current
 * configuration.
 */
package miuix.appcompat.app;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import device.DeviceHelper;

public class WindowFlagHelper {
    public static void applyTranslucentWindow(Activity activity) {
        boolean needTranslucent = false;
        if ((activity instanceof AppCompatActivity)
                && ((AppCompatActivity) activity).isTranslucentNavigationEnabled()
                && ((AppCompatActivity) activity).isContentInsetEnabled()) {
            needTranslucent = true;
        }
        if (needTranslucent) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } else {
            // A null activity fails the instanceof test above and ends up here, so it returns
            // without touching any window.
            if (activity == null) {
                return;
            }

            Window window = activity.getWindow();
            if (window == null) {
                return;
            }
            applyWindowFlags(activity, window);
        }
    }

    /**
     * Sets or clears the translucent navigation flag depending on the windowing mode,
     * and always adds the translucent status flag.
     */
    public static void applyWindowFlags(final Activity activity, Window window) {
        final boolean needTranslucent;
        String info = activity.getResources().getConfiguration().toString();

        // 判断自由窗口模式
        boolean freeform = info.contains("mWindowingMode=freeform");

        // 判断miui的魔窗模式
        boolean miuiMagicWindow = info.contains("miui-magic-windows");
        // Freeform mode and the magic-window marker are found by substring search in
        // Configuration.toString(). For example, freeform with no marker gives true even when
        // DeviceHelper answers false.
        needTranslucent = (DeviceHelper.requiresTranslucentNavigation(activity)) || (freeform && !miuiMagicWindow);
        if (needTranslucent) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
