/*
 * Tracks whether a Bluetooth device is connected and shows that in an info line and on the host's
 * Next button. It uses the alias from BluetoothUtil.getConnectedAlias as the signal.
 * onCreatePreferences inflates the layout, does the first read, passes bluetoothConnected to the
 * callback, and then registers stateReceiver for ACL connect, ACL disconnect and adapter
 * connection-state broadcasts. Each broadcast repeats the read and update on the same field.
 * onDestroy unregisters the receiver from the host context it was registered on.
 */
package com.jalririx.launcher.settings.phone.galdera.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.phone.BaseSettingsFragment;
import com.jalririx.launcher.settings.phone.galdera.BaseGalderaActivity;
import com.jalririx.launcher.settings.phone.preference.GalderaBluetoothSetPreference;
import com.jalririx.launcher.settings.phone.preference.GalderaProgressPerference;

import com.jalririx.common.utils.BluetoothUtil;
import com.jalririx.common.utils.LogUtils;

import miuix.preference.TextPreference;

/**
 * A Galdera setup step that shows the connected Bluetooth device name. Next is enabled only while
 * a non-empty name is reported.
 */
public class GalderaBluetoothSetFragment extends BaseSettingsFragment {
    public GalderaProgressPerference progressPreference;
    public TextPreference infoPreference;
    public BaseGalderaActivity.ConnectViewCallback callback;
    /**
     * True only for a non-empty alias, because TextUtils.isEmpty treats null and "" alike. For
     * example, an alias of "" gives false and disables Next.
     */
    public boolean bluetoothConnected;

    public GalderaBluetoothSetFragment() {
    }

    public GalderaBluetoothSetFragment(BaseGalderaActivity.ConnectViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Does not check which of the three actions arrived; it queries the alias again each time.
     */
    public BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.log("GalderaBluetoothSetFragment", "bluetooth connect had changed");
            if (infoPreference != null) {
                String bluetoothInfoName = BluetoothUtil.getConnectedAlias();
                bluetoothConnected = !TextUtils.isEmpty(bluetoothInfoName);
                // When connected, the alias itself becomes the text; otherwise a fixed "none"
                // string is shown.
                infoPreference.setText(bluetoothConnected ? bluetoothInfoName : getString(R.string.galdera_bluetooth_info_none));
                if (callback != null) {
                    callback.setButtonText(getString(R.string.galdera_next));
                    callback.setButtonEnabled(bluetoothConnected);
                }
            }
        }
    };

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        addPreferencesFromResource(R.xml.ucar_galdera_bluetooth);

        progressPreference = findPreference("galdera_connect_progress");
        if (progressPreference != null) {
            // Progress starts in the disabled state here, while the hotspot step uses the
            // Wi-Fi-only state. The hint string and the true flag are the same as in that step.
            progressPreference.setStateDisabled();
            progressPreference.setContent(getString(R.string.galdera_ap_show_hint), true);
        }

        infoPreference = findPreference("galdera_bluetooth_info");
        if (infoPreference != null) {
            String bluetoothInfoName = BluetoothUtil.getConnectedAlias();
            bluetoothConnected = !TextUtils.isEmpty(bluetoothInfoName);
            infoPreference.setText(bluetoothConnected ? bluetoothInfoName : getString(R.string.galdera_bluetooth_info_none));
        }

        GalderaBluetoothSetPreference openApSetPreference = findPreference("galdera_bluetooth_set");

        // Runs after the info block, so bluetoothConnected holds the read just made. If the info
        // preference is absent, the field stays false and Next is disabled.
        if (callback != null) {
            callback.setButtonText(getString(R.string.galdera_next));
            callback.setButtonEnabled(bluetoothConnected);
        }
        // Any of these three actions causes a full re-read, covering both device link changes and
        // adapter connection-state changes.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        mFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        mFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        getHostContext().registerReceiver(stateReceiver, mFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreatePreferences on the same host context.
        // Unregistering a receiver that was never registered throws.
        getHostContext().unregisterReceiver(stateReceiver);
    }
}
