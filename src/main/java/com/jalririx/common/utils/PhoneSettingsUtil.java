package com.jalririx.common.utils;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens pages of the phone's own Settings app on the phone screen (display 0), also when asked
 * from the car display.
 */
public class PhoneSettingsUtil {
    public static void openDisplaySettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityOptions options = ActivityOptions.makeBasic();
        options.setLaunchDisplayId(0);
        context.startActivity(intent, options.toBundle());
    }
}
