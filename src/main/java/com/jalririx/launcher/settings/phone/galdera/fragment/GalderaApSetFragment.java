/*
 * Tracks whether the phone's Wi-Fi hotspot is on and shows that in an info line and on the host's
 * Next button. onCreatePreferences inflates the layout and reads the hotspot state once through
 * MiuiCarReflector. It then passes that state to the callback and registers stateReceiver for
 * hotspot state broadcasts. Each broadcast repeats the same read and update. Both paths write
 * apOpened before enabling the button, and the receiver is registered and unregistered on the same
 * host context.
 */
package com.jalririx.launcher.settings.phone.galdera.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.phone.BaseSettingsFragment;
import com.jalririx.launcher.settings.phone.galdera.BaseGalderaActivity;
import com.jalririx.launcher.settings.phone.preference.GalderaApSetPreference;
import com.jalririx.launcher.settings.phone.preference.GalderaProgressPerference;

import com.jalririx.common.utils.MiuiCarReflector;
import com.jalririx.common.utils.LogUtils;

import miuix.preference.TextPreference;

/**
 * One step of the Galdera setup flow: shows whether the phone's Wi-Fi hotspot is on and enables
 * the host's Next button only while it is.
 */
public class GalderaApSetFragment extends BaseSettingsFragment {
    public GalderaProgressPerference progressPreference;
    public TextPreference infoPreference;
    public BaseGalderaActivity.ConnectViewCallback callback;
    /**
     * Last hotspot state read. It stays false when the info preference is missing from the layout,
     * so Next is then disabled.
     */
    public boolean apOpened;

    /**
     * With this constructor callback stays null, so this step never changes the host button.
     */
    public GalderaApSetFragment() {
    }

    public GalderaApSetFragment(BaseGalderaActivity.ConnectViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Re-queries the hotspot state rather than reading the intent's extras, so every broadcast
     * that passes the filter triggers a full refresh.
     */
    public BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.log("GalderaBluetoothSetFragment", "ap connect had changed");
            // Until the info preference is bound, a broadcast changes nothing, not even the
            // button.
            if (infoPreference != null) {
                apOpened = MiuiCarReflector.getInstance(getContext()).isWifiApEnabled();
                infoPreference.setText(getString(apOpened ? R.string.galdera_ap_set_opened : R.string.galdera_ap_set_no_open));
                if (callback != null) {
                    // The label is set again on every change, together with the enabled flag.
                    callback.setButtonText(getString(R.string.galdera_next));
                    callback.setButtonEnabled(apOpened);
                }
            }
        }
    };

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        addPreferencesFromResource(R.xml.ucar_galdera_ap);

        progressPreference = findPreference("galdera_connect_progress");
        if (progressPreference != null) {
            progressPreference.setStateWlanOnly();
            progressPreference.setContent(getString(R.string.galdera_ap_show_hint), true);
        }

        infoPreference = findPreference("galdera_ap_info");
        if (infoPreference != null) {
            apOpened = MiuiCarReflector.getInstance(getContext()).isWifiApEnabled();
            infoPreference.setText(getString(apOpened ? R.string.galdera_ap_set_opened : R.string.galdera_ap_set_no_open));
        }

        GalderaApSetPreference openApSetPreference = findPreference("galdera_open_ap_set");

        // This runs after the info block so setButtonEnabled sees the apOpened value just computed.
        if (callback != null) {
            callback.setButtonText(getString(R.string.galdera_next));
            callback.setButtonEnabled(apOpened);
        }
        // Registration comes after the first read and push, so the receiver only applies changes
        // that happen after the screen is built.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        getHostContext().registerReceiver(stateReceiver, mFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must use the same host context that registered the receiver. Context.unregisterReceiver
        // throws IllegalArgumentException for a receiver that was never registered, so
        // onCreatePreferences must have run first.
        getHostContext().unregisterReceiver(stateReceiver);
    }
}
