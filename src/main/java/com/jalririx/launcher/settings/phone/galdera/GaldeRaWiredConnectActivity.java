/*
 * Settings screen for wired GaldeRa. It has a compatibility-mode switch backed by a system
 * property and a USB switch that mirrors the global ADB setting. The activity creates a
 * SystemPropertyReflector and keeps it in a static field. The static nested fragment reaches it
 * only through getReflector, so it depends on the activity having run first. The compat switch
 * reads the property when preferences are built and writes it back on each change. The USB switch
 * is refreshed from Settings.Global on every resume.
 */
package com.jalririx.launcher.settings.phone.galdera;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.MiuiCarReflector;
import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.phone.BaseSettingsFragment;

import miuix.autodensity.AutoDensityAware;

public class GaldeRaWiredConnectActivity extends BaseGalderaActivity implements AutoDensityAware {

    public GaldeRaWiredConnectFragment wiredConnectFragment;
    /**
     * Static so the static nested fragment can reach it without an activity reference; each
     * onCreate replaces it, so it holds the latest instance's reflector.
     */
    public static MiuiCarReflector propertyReflector;

    @Override
    public boolean isDensityAdaptive() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getAppCompatActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getResources().getString(R.string.galdera_wired_connect_title));
        }
        confirmButton.setVisibility(View.GONE);

        // super.onCreate has already called showContentFragment, which creates a reflector when
        // none exists, so the fragment finds one whichever runs first.
        propertyReflector = MiuiCarReflector.getInstance(this);
    }

    @Override
    public void showContentFragment() {
        if (propertyReflector == null) {
            propertyReflector = MiuiCarReflector.getInstance(this);
        }

        if (wiredConnectFragment == null) {
            wiredConnectFragment = new GaldeRaWiredConnectFragment();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content, wiredConnectFragment, getFragmentTag());
        transaction.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public String getFragmentTag() {
        return "GaldeRaWiredConnectActivity";
    }

    public static MiuiCarReflector getReflector() {
        return propertyReflector;
    }


    public static class GaldeRaWiredConnectFragment extends BaseSettingsFragment implements
            Preference.OnPreferenceClickListener {

        public SwitchPreference usbSwitchPref;
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            addPreferencesFromResource(R.xml.ucar_galdera_wired_connect);
            initCompatModeSwitch();

        }

        public final void initCompatModeSwitch() {
            // Both switches are set up only when the compat switch exists; if it is missing,
            // usbSwitchPref stays null and onResume skips it.
            SwitchPreference compatSwitch = (SwitchPreference) findPreference("ucar_compatible_mode_switch");
            if (compatSwitch != null) {
                // Without a reflector the compat switch keeps its XML default and gets no change
                // listener.
                if ( getReflector() != null) {
                    final String persistAdbModeKey = "persist.sys.carlink.adbmode";
                    // A missing property reads as "false"; only the exact string "true" checks the
                    // switch, so "1" or "TRUE" shows unchecked.
                    String adcbModeValue = getReflector().getSystemProperty(persistAdbModeKey, "false");
                    LogUtils.debug("GaldeRaWiredConnectFragment", "get " + persistAdbModeKey + " -> " + adcbModeValue);

                    compatSwitch.setChecked("true".equals(adcbModeValue));
                    compatSwitch.setSummary(R.string.ucar_compatible_mode_switch_summary);
                    compatSwitch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                        @Override
                        public boolean onPreferenceChange(@NonNull Preference preference, Object newValue) {
                            // The Boolean from the switch becomes "true" or "false", matching the
                            // form read above. The reflector is fetched again because the static
                            // field may have been replaced since the listener was made. Returning
                            // true lets the switch change even when no write happened.
                            String value = String.valueOf(((Boolean) newValue).booleanValue());
                            if ( getReflector() != null) {
                                getReflector().setSystemProperty(persistAdbModeKey, value);
                                LogUtils.debug("GaldeRaWiredConnectFragment", "set " + persistAdbModeKey + " -> " + value);
                            } else {
                                LogUtils.warn("GaldeRaWiredConnectFragment", "Cannot set property: mReflector is null");
                            }
                            return true;
                        }
                    });
                }

                usbSwitchPref = (SwitchPreference) findPreference("ucar_compatible_usb_switch");
                if (usbSwitchPref != null) {
                    usbSwitchPref.setOnPreferenceClickListener(this);
                }
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            Context context = getContext();
            if (usbSwitchPref != null && context != null) {
                // ADB_ENABLED reads as 0 when unset, and any nonzero value counts as enabled.
                // Doing this on resume shows changes made in system settings while the screen was
                // away.
                int adbEnableStatus = Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0);
                boolean isAdbEnabled = (adbEnableStatus != 0);
                usbSwitchPref.setChecked(isAdbEnabled);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        @Override
        public boolean onPreferenceClick(@NonNull Preference preference) {
            // Clicks on the USB switch are consumed with no further action; its checked state is
            // taken from the ADB setting again on each resume.
            return true;
        }
    }

}
