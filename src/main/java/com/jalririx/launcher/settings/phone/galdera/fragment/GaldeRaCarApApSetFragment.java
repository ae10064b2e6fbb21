/*
 * Drives the Wi-Fi step of a car-AP connection flow. A checkbox shows whether Wi-Fi is on,
 * toggling it calls WifiManager.setWifiEnabled, and the progress preference marks the second step.
 * The current Wi-Fi state seeds both the checkbox and wlanEnabled, and a WIFI_STATE_CHANGED
 * receiver keeps them in step with the system afterwards. Every change goes to the host callback,
 * which gets the next-step status text and a button that is enabled only while Wi-Fi is on. The
 * receiver is registered on the host context in onCreatePreferences and removed from that same
 * context in onDestroy.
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

public class GaldeRaCarApApSetFragment extends BaseSettingsFragment {
    private static final String TAG = "GaldeRaCarApApSetFragment";
    private ConnectProgressPerference connectProgress;
    private CheckBoxPreference wlanCheckBox;
    private BaseGalderaActivity.ConnectViewCallback callback;
    /**
     * Chooses the GaldeRa variant of the progress preference; the arguments bundle is its final
     * source, as onCreate reads it last.
     */
    private boolean isGaldeRa;
    /**
     * Last known Wi-Fi state. The host button's enabled flag is set from it, and it stays false if
     * the checkbox preference is absent.
     */
    private boolean wlanEnabled;

    /**
     * Only isGaldeRa goes into the arguments bundle; the callback is held in a field and may be
     * replaced in onAttach.
     */
    public static GaldeRaCarApApSetFragment newInstance(BaseGalderaActivity.ConnectViewCallback callback, boolean isGaldeRa) {
        GaldeRaCarApApSetFragment galdeRaCarApApSetFragment = new GaldeRaCarApApSetFragment();
        Bundle args = new Bundle();
        args.putBoolean("isGaldeRa", isGaldeRa);
        galdeRaCarApApSetFragment.setArguments(args);
        galdeRaCarApApSetFragment.callback = callback;
        return galdeRaCarApApSetFragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that implements ConnectUiCallback takes precedence over the callback from
        // newInstance. isDefaultEnabled sets isGaldeRa here, but onCreate runs later and
        // overwrites it whenever arguments exist.
        if (context instanceof BaseGalderaActivity.ConnectViewCallback) {
            callback = (BaseGalderaActivity.ConnectViewCallback) context;
            this.isGaldeRa = callback.isEnabledByDefault();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isGaldeRa = getArguments().getBoolean("isGaldeRa", false);
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.ucar_galdera_car_ap_ap);
        connectProgress = findPreference("car_ap_connect_progress");
        if (connectProgress != null) {
            connectProgress.setGaldeRa(isGaldeRa);
            connectProgress.markApMode();
            connectProgress.setStageLinking();
            String tips = getString(R.string.car_ap_connect_tip_2);
            connectProgress.setMessage(tips, false);
        }
        wlanCheckBox = findPreference("car_ap_connect_open_wlan");
        if (wlanCheckBox != null) {
            final WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().
                    getSystemService(Context.WIFI_SERVICE);
            // Only WIFI_STATE_ENABLED counts as on. A radio still in WIFI_STATE_ENABLING leaves
            // the box unchecked and the button disabled until the receiver sees ENABLED.
            boolean isOpen = (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED);
            wlanCheckBox.setChecked(isOpen);
            wlanEnabled = isOpen;
            wlanCheckBox.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    LogUtils.logDebug(TAG, "newValue =" + newValue);
                    // Returning true lets the checkbox keep the new value; the state broadcast
                    // that follows sets the same value again.
                    wifiManager.setWifiEnabled((Boolean) newValue);
                    wlanEnabled = (Boolean) newValue;
                    if (callback != null) {
                        callback.setButtonEnabled(wlanEnabled);
                    }
                    return true;
                }
            });
        }
        if (callback != null) {
            callback.setButtonText(getString(R.string.galdera_next));
            callback.setButtonEnabled(wlanEnabled);
        }

        IntentFilter wlanFilter = new IntentFilter();
        wlanFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        getHostContext().registerReceiver(wlanStateReceiver, wlanFilter);
    }

    private final BroadcastReceiver wlanStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.logDebug(TAG, "wlan state had changed");
            // A broadcast without the extra falls to WIFI_STATE_UNKNOWN, which is only logged.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);

            // ENABLING and DISABLING match no case, so the checkbox and button keep their previous
            // values during the transition.
            switch (wifiState) {
                case WifiManager.WIFI_STATE_DISABLED:
                    LogUtils.logDebug(TAG, "WIFI_STATE_DISABLED");
                    wlanCheckBox.setChecked(false);
                    wlanEnabled = false;
                    if (callback != null) {
                        callback.setButtonText(getString(R.string.galdera_next));
                        callback.setButtonEnabled(wlanEnabled);
                    }
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    LogUtils.logDebug(TAG, "WIFI_STATE_ENABLED");
                    wlanCheckBox.setChecked(true);
                    wlanEnabled = true;
                    if (callback != null) {
                        callback.setButtonText(getString(R.string.galdera_next));
                        callback.setButtonEnabled(wlanEnabled);
                    }
                    break;
                case WifiManager.WIFI_STATE_UNKNOWN:
                    LogUtils.logDebug(TAG, "WIFI_STATE_UNKNOWN");
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        getHostContext().unregisterReceiver(wlanStateReceiver);
    }
}
