/*
 * Shows the linking stage and a switch that both mirrors and changes the device's Wi-Fi state, and
 * enables the host's next button only while Wi-Fi is on. wifiEnabled is the shared state:
 * onCreatePreferences seeds it from WifiManager, the switch listener changes it after an accepted
 * setWifiEnabled request, and wifiStateReceiver sets it again on each enabled or disabled
 * broadcast. The receiver is registered at the end of onCreatePreferences and unregistered in
 * onDestroy, so the two calls must stay paired. The flag and callback come through newInstance or
 * onAttach, and onCreate's arguments take precedence.
 */
package com.jalririx.launcher.settings.phone.galdera.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.phone.BaseSettingsFragment;
import com.jalririx.launcher.settings.phone.galdera.BaseGalderaActivity;
import com.jalririx.launcher.settings.phone.preference.ConnectProgressPerference;

public class GaldeRaWlanWifiSetFragment extends BaseSettingsFragment {

    private static final String TAG = "GaldeRaWlanWifiSetFragment";

    public ConnectProgressPerference progressPreference;
    public CheckBoxPreference wifiSwitchPreference;

    /**
     * Stays null unless newInstance or an attaching host supplies it; every button update below
     * checks for that.
     */
    public BaseGalderaActivity.ConnectViewCallback callback;

    /**
     * Only styles the progress row and appears in log lines; the message text is the same for both
     * values.
     */
    public boolean isGaldeRa = false;
    /**
     * Cached copy of whether Wi-Fi is on, used for the next button's enabled state; it starts
     * false, so the button stays off if the switch row is missing.
     */
    public boolean wifiEnabled = false;

    public GaldeRaWlanWifiSetFragment() {
        // Required empty public constructor
    }

    public static GaldeRaWlanWifiSetFragment newInstance(BaseGalderaActivity.ConnectViewCallback callback, boolean isGaldeRa) {
        GaldeRaWlanWifiSetFragment fragment = new GaldeRaWlanWifiSetFragment();
        fragment.callback = callback;

        Bundle bundle = new Bundle();
        bundle.putBoolean("isGaldeRa", isGaldeRa);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof BaseGalderaActivity.ConnectViewCallback) {
            callback = (BaseGalderaActivity.ConnectViewCallback) context;
            isGaldeRa = callback.isEnabledByDefault();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // As in the connect step, a value taken from the host in onAttach is replaced here
        // whenever arguments were set.
        if (getArguments() != null) {
            isGaldeRa = getArguments().getBoolean("isGaldeRa");
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.ucar_galdera_wlan_wifi);

        progressPreference = findPreference("wlan_connect_progress");
        if (progressPreference != null) {
            progressPreference.setGaldeRa(isGaldeRa);
            progressPreference.setStageLinking();
            progressPreference.setMessage(getString(R.string.car_wlan_connect_tip_2), false);
        }

        wifiSwitchPreference = findPreference("wlan_connect_open_wlan");
        if (wifiSwitchPreference != null) {
            final WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Only WIFI_STATE_ENABLED counts as on, so a radio that is still enabling starts
            // unchecked and is corrected when the receiver gets the enabled broadcast.
            boolean enable = wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED;
            wifiSwitchPreference.setChecked(enable);
            this.wifiEnabled = enable;
            wifiSwitchPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // A CheckBoxPreference reports newValue as a Boolean, which both casts below
                    // rely on.
                    LogUtils.d(TAG, "newValue =" + newValue);
                    // The switch calls setWifiEnabled and updates the button at once, without
                    // waiting for the system, unless the system refuses the request, in which
                    // case both stay as they were.
                    if (!wifiManager.setWifiEnabled((Boolean) newValue)) {
                        return false;
                    }
                    wifiEnabled = (Boolean) newValue;
                    if (callback != null) {
                        callback.setButtonEnabled(wifiEnabled);
                    }
                    // Returning true lets the preference store the new checked state.
                    return true;
                }
            });
        }

        // Uses the initial reading, so with Wi-Fi off the user must flip the switch before moving
        // on.
        if (callback != null) {
            callback.setButtonText(getString(R.string.galdera_next));
            callback.setButtonEnabled(wifiEnabled);
        }

        // The broadcast keeps the screen in step when Wi-Fi is changed outside this switch, or
        // when an accepted request finishes later.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        getHostContext().registerReceiver(wifiStateReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // this relies on onCreatePreferences having run.
        getHostContext().unregisterReceiver(wifiStateReceiver);
    }

    public BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d(TAG, "wlan state had changed");
            // A missing extra reads as WIFI_STATE_UNKNOWN, which falls into a branch that changes
            // nothing.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            switch (wifiState) {
                case WifiManager.WIFI_STATE_ENABLED:
                    LogUtils.d(TAG, "WIFI_STATE_ENABLED mIsGaldeRa:" + isGaldeRa);
                    // Calling setChecked from code does not invoke the change listener, so this
                    // does not send another setWifiEnabled request.
                    wifiSwitchPreference.setChecked(true);
                    wifiEnabled = true;
                    if (callback != null) {
                        // Both final-state branches set the same text and differ only in the
                        // enabled value.
                        callback.setButtonText(getString(R.string.galdera_next));
                        callback.setButtonEnabled(wifiEnabled);
                    }
                    break;
                case WifiManager.WIFI_STATE_DISABLED:
                    LogUtils.d(TAG, "WIFI_STATE_DISABLED mIsGaldeRa:" + isGaldeRa);
                    wifiSwitchPreference.setChecked(false);
                    wifiEnabled = false;
                    if (callback != null) {
                        callback.setButtonText(getString(R.string.galdera_next));
                        callback.setButtonEnabled(wifiEnabled);
                    }
                    break;
                case WifiManager.WIFI_STATE_UNKNOWN:
                    LogUtils.d(TAG, "WIFI_STATE_UNKNOWN mIsGaldeRa:" + isGaldeRa);
                    //do nothing
                    break;
                // Transitional states leave the switch and button as they are until the final
                // enabled or disabled broadcast arrives.
                case WifiManager.WIFI_STATE_ENABLING:
                case WifiManager.WIFI_STATE_DISABLING:
                default:
                    //do nothing
                    break;
            }
        }
    };
}
