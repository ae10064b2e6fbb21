package app.common;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;

import app.voice.assistant.AppContextHolder;

/**
 * The phone's drive mode (Settings.System drive_mode_drive_mode, 1 when on).
 */
public class DriveModeSettings {

    public static boolean isDriveModeEnabled() {
        return Settings.System.getInt(AppContextHolder.getContext().getContentResolver(), "drive_mode_drive_mode", 0) == 1;
    }

    public static boolean isEnabled() {
        return isDriveModeEnabled();
    }

    /**
     * In drive mode the screen is read through the accessibility service.
     */
    public static boolean shouldUseAccessibility() {
        return isDriveModeEnabled();
    }

    /**
     * The phone's drive-mode switches read by the voice assistant (voice core): the drive-mode
     * screen mask, calls in drive mode and the smart-app support, each 1 when on.
     */
    public static boolean isMaskEnabled() {
        return Settings.System.getInt(AppContextHolder.getContext().getContentResolver(), "drive_mode_mask", 0) == 1;
    }

    public static boolean isPhoneCallDriveMode() {
        return Settings.System.getInt(AppContextHolder.getContext().getContentResolver(), "drive_mode_phone_call", 0) == 1;
    }

    public static boolean isSupportSmartApp() {
        return Settings.System.getInt(AppContextHolder.getContext().getContentResolver(), "drive_mode_smart_app", 0) == 1;
    }

    public static boolean isDarkMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }
}
