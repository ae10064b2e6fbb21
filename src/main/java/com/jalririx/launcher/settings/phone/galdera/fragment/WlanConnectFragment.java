/*
 * Shows the phone's Wi-Fi on/off state in a checkbox and lets the user switch Wi-Fi from it.
 * onCreatePreferences reads the current state from WifiManager to set the checkbox and adds a
 * change listener that passes the new value to setWifiEnabled. It then enables the host button and
 * registers stateReceiver for Wi-Fi state broadcasts. A toggle therefore goes from checkbox to
 * system to broadcast and back to the checkbox. The receiver is unregistered from the host context
 * in onDestroy.
 */
package com.jalririx.launcher.settings.phone.galdera.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.phone.BaseSettingsFragment;
import com.jalririx.launcher.settings.phone.galdera.BaseGalderaActivity;
import com.jalririx.launcher.settings.phone.preference.GalderaProgressPerference;

import com.jalririx.common.utils.LogUtils;

public class WlanConnectFragment extends BaseSettingsFragment implements Preference.OnPreferenceClickListener {
    public GalderaProgressPerference progressPreference;

    /**
     * Bound in onCreatePreferences. The receiver writes to it on the enabled and disabled states.
     */
    public CheckBoxPreference wlanPreference;
    public BaseGalderaActivity.ConnectViewCallback callback;
    public BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.log("WlanConnectFragment", "wlan state had changed");
            // A missing extra defaults to WIFI_STATE_UNKNOWN, which only logs and leaves the
            // checkbox unchanged.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            // Transitional states such as enabling or disabling match no case, so the checkbox
            // keeps its value until the final enabled or disabled broadcast arrives.
            switch (wifiState) {
                case WifiManager.WIFI_STATE_ENABLED:
                    LogUtils.log("WlanConnectFragment", "WIFI_STATE_ENABLED");
                    wlanPreference.setChecked(true);
                    break;
                case WifiManager.WIFI_STATE_DISABLED:
                    LogUtils.log("WlanConnectFragment", "WIFI_STATE_DISABLED");
                    wlanPreference.setChecked(false);
                    break;
                case WifiManager.WIFI_STATE_UNKNOWN:
                    LogUtils.log("WlanConnectFragment", "WIFI_STATE_UNKNOWN");
                    break;
            }

        }
    };

    public WlanConnectFragment(BaseGalderaActivity.ConnectViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        addPreferencesFromResource(R.xml.ucar_wlan_connect);

        progressPreference = findPreference("wlan_connect_progress");
        if (progressPreference != null) {
            progressPreference.setStateConnected();
            progressPreference.setContent(getString(R.string.galdera_ap_show_hint), true);
        }

        wlanPreference = findPreference("wlan_connect_open_wlan");
        if (wlanPreference != null){
            WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Only the fully enabled state counts as checked. For example, WIFI_STATE_ENABLING
            // gives false.
            boolean checkState = wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED;
            wlanPreference.setChecked(checkState);
            // Returning true lets the checkbox show the new value at once, before the system
            // confirms it. The receiver later sets it to whatever state the system reports.
            wlanPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    LogUtils.log("WlanConnectFragment", "newValue =" + newValue);
                    // A CheckBoxPreference passes its new state as a Boolean, so the cast holds.
                    wifiManager.setWifiEnabled((boolean) newValue);
                    return true;
                }
            });
        }
        // Next is enabled whatever the Wi-Fi state, and it is labelled "start connect" rather than
        // "next".
        if (callback != null) {
            callback.setButtonText(getString(R.string.galdera_start_connect));
            callback.setButtonEnabled(true);
        }
        // Registered last, after the checkbox is initialised, so broadcasts only change a
        // preference that has already been set up.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        getHostContext().registerReceiver(stateReceiver, mFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreatePreferences on the same host context.
        getHostContext().unregisterReceiver(stateReceiver);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return false;
    }
}
