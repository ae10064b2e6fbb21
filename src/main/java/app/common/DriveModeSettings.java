package app.common;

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
}
