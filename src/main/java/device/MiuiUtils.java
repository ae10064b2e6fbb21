package device;

import device.settings.MiuiVersionUtils;

/**
 * The system UI version the miuix widgets adapt their style to (card preferences, insets);
 * -1 on a system that names none.
 */
public class MiuiUtils {
    public static int getMiuiVersion() {
        return MiuiVersionUtils.getMiuiVersionCode();
    }

    public static int getLevel() {
        return getMiuiVersion();
    }
}
