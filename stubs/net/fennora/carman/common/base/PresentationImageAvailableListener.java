// Stand-in for the partner head unit SDK's mirror presentation helper (net.fennora.carman.common.base),
// written from MCU_C2P_START_MIRROR: the density of a mirror of the given size when the car gives none,
// chosen so that the shorter side is 480 dp (the car screen's layout height).
package net.fennora.carman.common.base;

import android.util.DisplayMetrics;

public final class PresentationImageAvailableListener {
    private PresentationImageAvailableListener() {
    }

    public static int calculateDpi(String device, int width, int height, boolean landscape) {
        int shorter = Math.min(width, height);
        return Math.max(DisplayMetrics.DENSITY_LOW, shorter * DisplayMetrics.DENSITY_DEFAULT / 480);
    }
}
