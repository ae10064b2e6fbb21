package app.screen;

import android.content.Context;

/**
 * The phone screen's density, refreshed from a context whenever the screen configuration may have
 * changed. 0 until the first update.
 */
public class ScreenInfo {
    public static volatile int densityDpi;

    public static void update(Context context) {
        densityDpi = context.getResources().getDisplayMetrics().densityDpi;
    }

    public static int getDensityDpi() {
        return densityDpi;
    }
}
