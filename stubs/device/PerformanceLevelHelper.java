// Stands in for the maker's device performance-level service (a system service of its phones, not here):
// the level (0 low, 1 middle, 2 high) the vendor assigns a phone model, and the product device name.
// Without that service the level is unknown (-1); the product device is the platform's own.
package device;

import android.os.Build;

public class PerformanceLevelHelper {
    public static int getDeviceLevel() {
        return -1;
    }

    public static String getProductDevice() {
        return Build.DEVICE;
    }
}
