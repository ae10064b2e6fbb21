/*
 * Shows the linking stage, whether the device's Wi-Fi hotspot is on, and a row that opens the
 * system tethering settings, and enables the host's next button only while the hotspot is on.
 * apEnabled holds that state. It is read through MiuiCarReflector when the preferences are built
 * and again on every hotspot-state broadcast, and each reading rewrites the status text and the
 * button. The receiver is registered at the end of onCreatePreferences and unregistered in
 * onDestroy. As in the other steps, newInstance or onAttach supply the flag and callback, and
 * onCreate's arguments win.
 */
package com.jalririx.launcher.settings.phone.galdera.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.preference.Preference;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.MiuiCarReflector;
import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.phone.BaseSettingsFragment;
import com.jalririx.launcher.settings.phone.galdera.BaseGalderaActivity;
import com.jalririx.launcher.settings.phone.preference.ConnectProgressPerference;

import miuix.preference.TextPreference;

public class GalderaApApSetFragment extends BaseSettingsFragment implements Preference.OnPreferenceClickListener {

    public ConnectProgressPerference progressPreference;
    public TextPreference apInfoPreference;
    public TextPreference openApPreference;
    public BaseGalderaActivity.ConnectViewCallback callback;
    public boolean galdeRa;
    /**
     * Starts false and is updated only when the status row exists, so without that row the next
     * button stays disabled.
     */
    public boolean apEnabled;

    public GalderaApApSetFragment() {
    }

    public static GalderaApApSetFragment newInstance(BaseGalderaActivity.ConnectViewCallback callback, boolean galdeRa) {
        GalderaApApSetFragment fragment = new GalderaApApSetFragment();
        Bundle args = new Bundle();
        args.putBoolean("isGaldeRa", galdeRa);
        fragment.setArguments(args);
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof BaseGalderaActivity.ConnectViewCallback) {
            callback = (BaseGalderaActivity.ConnectViewCallback) context;
            galdeRa = callback.isEnabledByDefault();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Falls back to false if the bundle lacks the key.
            galdeRa = getArguments().getBoolean("isGaldeRa", false);
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.ucar_galdera_ap_ap);

        progressPreference = findPreference("galdera_connect_progress");
        if (progressPreference != null) {
            progressPreference.setGaldeRa(galdeRa);
            progressPreference.setStageLinking();
            progressPreference.setMessage(getString(R.string.phone_ap_connect_ap_tip), false);
        }

        apInfoPreference = findPreference("galdera_ap_info");
        if (apInfoPreference != null) {
            // For example, if the hotspot is already on when the screen opens, the row shows the
            // opened text and the next button starts enabled; otherwise it shows the not-open text
            // and the button stays disabled.
            apEnabled = MiuiCarReflector.getInstance(getContext()).isWifiApEnabled();
            apInfoPreference.setText(getString(apEnabled ? R.string.galdera_ap_set_opened : R.string.galdera_ap_set_no_open));
        }

        openApPreference = findPreference("galdera_open_ap_set");
        if (openApPreference != null) {
            // The fragment handles the click itself and picks the action by key in
            // onPreferenceClick.
            openApPreference.setOnPreferenceClickListener(this);
        }

        if (callback != null) {
            callback.setButtonText(getString(R.string.galdera_next));
            callback.setButtonEnabled(apEnabled);
        }

        IntentFilter intentFilter = new IntentFilter();
        // Given as a literal string because the matching WifiManager constant is not part of the
        // public SDK.
        intentFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        getHostContext().registerReceiver(apStateReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        getHostContext().unregisterReceiver(apStateReceiver);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (TextUtils.equals(preference.getKey(), "galdera_open_ap_set")) {
            // Only opens the tethering screen; a hotspot the user turns on there reaches this
            // fragment through apStateReceiver, not through this call.
            Intent SettingsMoreIntent = new Intent("android.settings.TETHER_SETTINGS");
            startActivity(SettingsMoreIntent);
        }
        // Returns true for any key, so every click on a row using this listener counts as handled.
        return true;
    }

    public BroadcastReceiver apStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d("GalderaApBluetoothSetFragment", "ap connect had changed");
            if (apInfoPreference != null) {
                // The broadcast's extras are ignored and the state is read again each time, so
                // intermediate enabling or disabling broadcasts just repeat the current reading.
                apEnabled = MiuiCarReflector.getInstance(getContext()).isWifiApEnabled();
                apInfoPreference.setText(getString(apEnabled ? R.string.galdera_ap_set_opened : R.string.galdera_ap_set_no_open));
                if (callback != null) {
                    callback.setButtonText(getString(R.string.galdera_next));
                    callback.setButtonEnabled(apEnabled);
                }
            }
        }
    };
}
