package com.jalririx.common.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.jalririx.common.setting.DockerSettingActivity;

/**
 * Opens the setting screens the home tips and the debug page point the user to.
 */
public class OverlayPermissionHelper {
    /**
     * Opens the system display settings, where the PWM dimming the home tip asks about is turned
     * off.
     */
    public static void openSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the dock width setting.
     */
    public static void openDockSizeSetting(Context context) {
        Intent intent = new Intent(context, DockerSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
