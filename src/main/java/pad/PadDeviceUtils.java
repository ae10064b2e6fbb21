package pad;

import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;

/**
 * Navigation-bar facts the driving overlay sizes itself by: gesture navigation ("full model")
 * has no bar to leave room for, three-button navigation does.
 */
public class PadDeviceUtils {
    public static boolean isFullModel(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), "navigation_mode", 0) == 2;
    }

    /**
     * The gesture handle line is shown whenever gesture navigation is on.
     */
    public static boolean isEnableLine(Context context) {
        return isFullModel(context);
    }

    public static int getNavBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
