/*
 * Switch row that never toggles itself. When clicked, it turns on the global developer-options
 * setting if that setting is off, then launches the system developer options screen. Because
 * callChangeListener returns false, the superclass click handling leaves the checked state
 * unchanged. The switch widget is disabled on each bind, so it cannot be flipped directly. The two
 * Settings helpers read and write Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, and writing a
 * global setting needs the WRITE_SECURE_SETTINGS permission.
 */
package com.jalririx.launcher.settings.phone.preference;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.PreferenceViewHolder;
import androidx.preference.SwitchPreference;

import com.jalririx.common.utils.LogUtils;

public class GaldeRaAdbCheckBoxPreference extends SwitchPreference {
    public GaldeRaAdbCheckBoxPreference(Context context) {
        super(context);
    }

    public GaldeRaAdbCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GaldeRaAdbCheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GaldeRaAdbCheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean callChangeListener(Object newValue) {
        return false;
    }

    public final boolean isDevelopmentSettingsEnabled(Context context) {
        if (context == null) {
            LogUtils.w("GaldeRaAdbCheckBoxPrefe", "context is null!");
            return false;
        }
        // When the setting is absent, eng builds count as enabled and other builds as disabled;
        // any non-zero stored value counts as enabled.
        boolean isEnable = Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED,
                Build.TYPE.equals("eng") ? 1 : 0) != 0;
        LogUtils.d("GaldeRaAdbCheckBoxPrefe", "isDevelopmentSettingsEnabled: " + isEnable);
        return isEnable;
    }


    public final void setDevelopmentSettingsEnabled(Context context, boolean isEnable) {
        if (context == null) {
            LogUtils.w("GaldeRaAdbCheckBoxPrefe", "context is null!");
            return;
        }
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, isEnable ? 1 : 0);
    }

    public final void openDevelopmentSettings() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // Targets the development dashboard fragment through the SubSettings activity and its
        // show_fragment extra.
        intent.setClassName("com.android.settings", "com.android.settings.SubSettings");
        intent.putExtra(":settings:show_fragment", "com.android.settings.development.DevelopmentSettingsDashboardFragment");
        intent.setPackage("com.miui.carlink");
        getContext().startActivity(intent);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View switchWidget = holder.findViewById(android.R.id.switch_widget);
        if (switchWidget != null) {
            switchWidget.setEnabled(false);
        }
    }

    @Override
    public void onClick() {
        // Runs first but, with callChangeListener returning false, leaves the switch as it was.
        super.onClick();
        // The setting is written only while it is off, so repeated clicks just reopen the settings
        // screen.
        if (!isDevelopmentSettingsEnabled(getContext().getApplicationContext())) {
            setDevelopmentSettingsEnabled(getContext().getApplicationContext(), true);
        }
        openDevelopmentSettings();
    }
}
