/*
 * Switches a driving mode through the system setting "drive_mode_drive_mode". Closing writes 0 to
 * it. Opening reads it to choose which of two activities in an external package to launch, and
 * starts that activity only if the package manager can resolve it. Both methods reach the system
 * through the app-wide context from AppRegistry.
 */
package com.xiaomi.voiceassistant.instruction.utils;

import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;

import com.jalririx.common.utils.LogUtils;

import app.voice.assistant.AppRegistry;

public class DriverModeUtil {
    private static final String TAG = "DriverModeUtil";

    public static void closeDriverMode() {
        LogUtils.d(TAG, "closeDriverMode");
        // Writing to Settings.System needs the app to be granted permission to modify system
        // settings, otherwise the platform throws a SecurityException.
        Settings.System.putInt(AppRegistry.getAppContext().getContentResolver(), "drive_mode_drive_mode", 0);
    }

    public static void openDriverMode() {
        LogUtils.d(TAG, "openDriverMode");
        Intent intent = new Intent();
        // -1 stays only when the setting does not exist, because getInt throws instead of
        // returning.
        int type = -1;
        try {
            type = Settings.System.getInt(AppRegistry.getAppContext().getContentResolver(), "drive_mode_drive_mode");
        } catch (Settings.SettingNotFoundException e) {
            LogUtils.warn(TAG, "SettingNotFoundException when get drive mode");
        }

        // If the setting was never written, the lab activity opens; once closeDriverMode has
        // stored 0, the guide activity opens instead.
        if (type == -1){
            LogUtils.d(TAG, "start miui drive lab");
            ComponentName component = new ComponentName("com.xiaomi.drivemode","com.xiaomi.drivemode.MiuiLabDriveModeActivity");
            intent.setComponent(component);
        }else {
            LogUtils.d(TAG, "start miui drive guide");
            ComponentName component = new ComponentName("com.xiaomi.drivemode","com.xiaomi.drivemode.UserGuideActivity");
            intent.setComponent(component);
        }
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("EXTRA_START_MODE", true);
        // Resolving first means a missing target package only logs a warning instead of making
        // startActivity throw ActivityNotFoundException.
        if (AppRegistry.getAppContext().getPackageManager().queryIntentActivities(intent,
                0).size() > 0) {
            AppRegistry.getAppContext().startActivity(intent);
        } else {
            LogUtils.warn(TAG, "permission click No Application can handle your intent");
        }
    }
}
