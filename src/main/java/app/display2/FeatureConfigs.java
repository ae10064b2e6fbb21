package app.display2;

import android.content.Context;

/**
 * Device features the settings screens adapt to.
 */
public class FeatureConfigs {
    /**
     * A fold opened out or a tablet: a screen at least 600dp wide on its shortest side.
     */
    public static boolean isFoldTabletDevice(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
