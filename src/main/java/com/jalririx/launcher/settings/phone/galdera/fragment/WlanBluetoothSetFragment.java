/*
 * Reads the connected Bluetooth alias when the screen is built and again on each link or adapter
 * connection broadcast. Each read updates the info line and bluetoothConnected, which controls the
 * host's Next button. The initial read and the receiver share infoPreference and
 * bluetoothConnected, and the receiver does nothing until infoPreference is bound.
 * onCreatePreferences must run before onDestroy, because the receiver is registered there and
 * unregistered from the same host context on destroy.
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
 * The Wi-Fi flow's Bluetooth step. It has the same logic as the Galdera Bluetooth step but uses
 * the wlan_* preference keys and the Wi-Fi tip.
 */
public class WlanBluetoothSetFragment extends BaseSettingsFragment {
    public GalderaProgressPerference progressPreference;
    public TextPreference infoPreference;
    public BaseGalderaActivity.ConnectViewCallback callback;
    /**
     * False for a null or empty alias. For example, "" gives false and Next stays disabled.
     */
    public boolean bluetoothConnected;

    /**
     * This is a field initializer, so the receiver is built before the constructor body runs. It
     * reads callback only when a broadcast arrives, so the order of the two does not matter.
     */
    public BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.log("WlanBluetoothSetFragment", "bluetooth connect had changed");
            if (infoPreference != null) {
                String bluetoothInfoName = BluetoothUtil.getConnectedAlias();
                bluetoothConnected = !TextUtils.isEmpty(bluetoothInfoName);
                // The alias itself is the text when connected; otherwise the fixed "none" string
                // is shown.
                infoPreference.setText(bluetoothConnected ? bluetoothInfoName : getString(R.string.galdera_bluetooth_info_none));
                if (callback != null) {
                    callback.setButtonText(getString(R.string.galdera_next));
                    callback.setButtonEnabled(bluetoothConnected);
                }
            }
        }
    };

    public WlanBluetoothSetFragment(BaseGalderaActivity.ConnectViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        addPreferencesFromResource(R.xml.ucar_wlan_bluetooth);
        progressPreference = findPreference("wlan_connect_progress");
        if (progressPreference != null) {
            // Progress starts disabled and uses the Wi-Fi tip with false, like the other wlan
            // screen and unlike the Galdera steps.
            progressPreference.setStateDisabled();
            progressPreference.setContent(getString(R.string.galdera_wlan_title_tip), false);
        }

        // If this key is missing, bluetoothConnected stays false and Next remains disabled.
        infoPreference = findPreference("wlan_bluetooth_info");
        if (infoPreference != null) {
            String bluetoothInfoName = BluetoothUtil.getConnectedAlias();
            bluetoothConnected = !TextUtils.isEmpty(bluetoothInfoName);
            infoPreference.setText(bluetoothConnected ? bluetoothInfoName : getString(R.string.galdera_bluetooth_info_none));
        }

        GalderaBluetoothSetPreference openApSetPreference = findPreference("wlan_bluetooth_set");

        // Placed after the info block, so the button reflects the read just made.
        if (callback != null) {
            callback.setButtonText(getString(R.string.galdera_next));
            callback.setButtonEnabled(bluetoothConnected);
        }
        // Any of the three actions causes a re-read; the intent's contents are not checked.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        mFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        mFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        getHostContext().registerReceiver(stateReceiver, mFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must run on the same host context used for registration. Unregistering a receiver that
        // was never registered throws.
        getHostContext().unregisterReceiver(stateReceiver);
    }
}
