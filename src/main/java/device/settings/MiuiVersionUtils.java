/*
 * Parses the version code system property as an int, logging and returning -1 when parsing fails,
 * for example on an empty or non-numeric value.
 */
package device.settings;

import com.jalririx.common.utils.FileLogger;

import miuix.core.util.SystemProperties;

public class MiuiVersionUtils {
    public static int getMiuiVersionCode() {
        try {
            String miuiVersionCode = SystemProperties.get("ro.miui.ui.version.code");
            return Integer.parseInt(miuiVersionCode);
        } catch (Exception e) {
            FileLogger.logErrorWithThrowable("MiUiInfoUtils", "getMIUIVersionCode error", e);
            return -1;
        }
    }
}
