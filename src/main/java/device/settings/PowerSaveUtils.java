/*
 * Switches the system power-save mode through a content provider call and reads the state back
 * from a system setting. setPowerSaveMode sends the wanted state in a Bundle to the provider's
 * changePowerMode method. isPowerSaveModeOn and getPowerSaveModeUri read and observe the
 * POWER_SAVE_MODE_OPEN setting, named by the same key.
 */
package device.settings;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.jalririx.common.utils.FileLogger;

public class PowerSaveUtils {
    public static boolean setPowerSaveMode(Context context, boolean enable) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("POWER_SAVE_MODE_OPEN", enable);
        bundle.putBoolean("LOW_BATTERY_DIALOG", true);
        boolean success = true;
        try {
            // Only IllegalArgumentException, which ContentResolver.call throws when no provider
            // answers the URI, turns into false; any other exception propagates to the caller.
            context.getContentResolver().call(Uri.parse("content://com.miui.powercenter.powersaver"), "changePowerMode", (String) null, bundle);
        } catch (IllegalArgumentException e) {
            FileLogger.logErrorWithThrowable("PowerSaveUtils", "enable power save mode error", e);
            success = false;
        }
        return success;
    }

    public static Uri getPowerSaveModeUri() {
        return Settings.System.getUriFor("POWER_SAVE_MODE_OPEN");
    }

    public static boolean isPowerSaveModeOn(Context context) {
        // A missing setting defaults to 0, which reads as off, and any nonzero value counts as on.
        return Settings.System.getInt(context.getContentResolver(), "POWER_SAVE_MODE_OPEN", 0) != 0;
    }
}
