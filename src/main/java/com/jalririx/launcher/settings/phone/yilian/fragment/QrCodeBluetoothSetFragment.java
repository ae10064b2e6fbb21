/*
 * Lists Bluetooth devices for the QR-code connection step and drives the host's confirm button
 * through ConnectViewCallback. Selecting a device enables the button and stores the device with
 * BluetoothUtil. A broadcast receiver, registered in onCreatePreferences and unregistered in
 * onDestroy, follows adapter and profile events. It marks a device as connected, drops
 * disconnected devices from BluetoothUtil.deviceCache, and disables the button when the chosen
 * device goes away or Bluetooth turns off. connectedAddress remembers the last profile-connected
 * device so repeated profile events for it are handled once.
 */
package com.jalririx.launcher.settings.phone.yilian.fragment;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalririx.common.bean.BluetoothDeviceInfo;
import com.jalririx.common.utils.BluetoothUtil;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.phone.BaseSettingsFragment;
import com.jalririx.launcher.settings.phone.galdera.BaseGalderaActivity;
import com.jalririx.launcher.settings.phone.preference.ConnectListPerference;
import com.jalririx.launcher.settings.phone.preference.QrCodeConnectProgressPerference;

public class QrCodeBluetoothSetFragment extends BaseSettingsFragment {
    private static final String TAG = "QrCodeBluetoothSetFragment";
    public QrCodeConnectProgressPerference progressPreference;
    public ConnectListPerference connectListPreference;
    public BaseGalderaActivity.ConnectViewCallback galderaCallback;
    public boolean isSelectable = false;
    /**
     * Empty means no device has been handled as profile-connected; it is reset on that device's
     * ACL disconnect or when Bluetooth turns off.
     */
    public String connectedAddress = "";

    public final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d(TAG, "bluetooth connect had changed");
            // Events are ignored when the list preference was not found in the layout, since the
            // handlers below work on that list.
            if (connectListPreference == null) {
                return;
            }
            String action = intent.getAction();
            // Adapter on/off events carry no device, so they are handled before the device extra
            // is read.
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                handleBluetoothState(intent);
                return;
            }
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device == null) {
                LogUtils.w(TAG, "BluetoothDevice is null");
                return;
            }
            @SuppressLint("MissingPermission") String deviceName = device.getName();
            String address = device.getAddress();
            if (address == null) {
                return;
            }
            // An ACL connect is only logged; the device counts as connected once an A2DP or
            // Headset profile reports STATE_CONNECTED.
            if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                // ACL连接建立（设备物理连接建立）
                LogUtils.d(TAG, "ACL连接建立: " + deviceName + " (等待Profile连接...)" + device.getName());
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                // ACL连接断开（设备物理连接断开）
                LogUtils.d(TAG, "ACL连接断开: " + deviceName);
                handleDeviceDisconnected(device);

            } else if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action) ||
                    BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                // Profile连接状态变化
                int profileState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);

                switch (profileState) {
                    case BluetoothProfile.STATE_CONNECTED:
                        LogUtils.d(TAG, " Profile连接成功: " + deviceName);
                        // A device using both A2DP and Headset sends one broadcast per profile;
                        // the second finds its address already stored and returns, so
                        // handleProfileConnected runs once per connection.
                        if (connectedAddress.equals(address)) {
                            LogUtils.d(TAG, "设备已处理过连接: " + deviceName);
                            return;
                        }
                        connectedAddress = address;
                        handleProfileConnected(device);
                        break;
                    case BluetoothProfile.STATE_DISCONNECTED:
                        LogUtils.d(TAG, " Profile连接断开: " + deviceName);
                        break;
                    case BluetoothProfile.STATE_CONNECTING:
                        LogUtils.d(TAG, " Profile正在连接: " + deviceName);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Used when building the fragment in code; the no-arg constructor below lets the framework
     * recreate it, and onAttach then restores the callback from the host.
     */
    public QrCodeBluetoothSetFragment(BaseGalderaActivity.ConnectViewCallback galderaCallback, boolean isSelectable) {
        this.galderaCallback = galderaCallback;
        this.isSelectable = isSelectable;
    }

    public QrCodeBluetoothSetFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // When the host implements the callback, it replaces the one passed to the constructor.
        if (context instanceof BaseGalderaActivity.ConnectViewCallback) {
            galderaCallback = (BaseGalderaActivity.ConnectViewCallback) context;
        }
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        addPreferencesFromResource(R.xml.ucar_yilian_qr_code_wlan_bluetooth);
        // The progress row starts reset, outside GaldeRa mode, showing the first connect tip.
        progressPreference = findPreference("wlan_connect_progress");
        if (progressPreference != null) {
            progressPreference.setGaldeRaMode(false);
            progressPreference.resetState();
            progressPreference.setStatusText(getString(R.string.car_wlan_connect_tip_1), false);
        }

        connectListPreference = findPreference("wlan_connect_list");
        if (connectListPreference != null) {
            // Preselects the device that BluetoothUtil already reports as connected.
            connectListPreference.setDeviceAddress(BluetoothUtil.getConnectedDeviceAddressOnly());
            connectListPreference.setSelectListener((deviceInfo, isSelect) -> {
                onDeviceSelected(deviceInfo, isSelect);
            });
        }

        IntentFilter filter = new IntentFilter();
        // 蓝牙设备连接状态变化（ACL连接建立）
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        // 蓝牙启用状态
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // A2DP Profile连接状态（音频设备，如耳机、音响）
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        // Headset Profile连接状态（耳机、车载设备）
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        // Registered here rather than in onResume, so events keep arriving while the fragment is
        // paused, until onDestroy unregisters it.
        getContext().registerReceiver(bluetoothReceiver, filter, Context.RECEIVER_EXPORTED);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContext().unregisterReceiver(bluetoothReceiver);
        // deviceCache is static in BluetoothUtil and outlives this fragment, so it is emptied when
        // the screen is destroyed.
        BluetoothUtil.deviceCache.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (connectListPreference != null) {
            // Refreshed on every resume so devices paired or connected while away show up.
            connectListPreference.refreshDeviceList();
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (galderaCallback != null) {
            galderaCallback.setButtonText(getString(R.string.galdera_next));
            // The button starts disabled on this step until a device is selected.
            galderaCallback.setButtonEnabled(false);
        }
    }

    /**
     * Deselecting disables the button and stores null as the connected device; selecting enables
     * it and stores deviceInfo's device, which may itself be null.
     */
    private void onDeviceSelected(BluetoothDeviceInfo deviceInfo, boolean isSelect) {
        if (isSelect) {
            if (deviceInfo.getDevice() != null) {
                LogUtils.d(TAG, "onDeviceSelected---getAddress--->: " + deviceInfo.getDevice().getAddress());
                LogUtils.d(TAG, "onDeviceSelected---getName>>>: " + deviceInfo.getDevice().getName());
            }
        }

        if (galderaCallback != null) {
            galderaCallback.setButtonEnabled(isSelect);
        }
        BluetoothUtil.setConnectedDevice(isSelect ? deviceInfo.getDevice() : null);
    }

    /**
     * 处理Profile连接成功（真正连接成功）
     */
    public final void handleProfileConnected(BluetoothDevice device) {
        LogUtils.d(TAG, "设备真正连接成功: " + device.getName());
        if (connectListPreference != null) {
            connectListPreference.updateSelectedDevice(device.getAddress());
        }
    }

    /**
     * 处理设备断开（ACL断开）
     */
    @SuppressLint("MissingPermission")
    public final void handleDeviceDisconnected(BluetoothDevice device) {
        // Devices with no address are skipped; a missing name does not stop the cleanup.
        if (device == null || device.getAddress() == null) {
            return;
        }
        // Disables the button when the disconnected device is the selected one or the cache is
        // already empty; with A selected and others cached, B disconnecting leaves the button as
        // it is, while A disconnecting disables it.
        if (galderaCallback != null && (BluetoothUtil.getConnectedDevice() != null
                && device.getAddress().equals(BluetoothUtil.getConnectedDevice().getAddress())
                || BluetoothUtil.deviceCache.size() == 0)) {
            galderaCallback.setButtonEnabled(false);
        }
        // Forgetting the address lets a later profile connect of the same device be handled again.
        if (connectedAddress.equals(device.getAddress())) {
            connectedAddress = "";
        }

        LogUtils.d(TAG, "设备完全断开: " + device.getName());
        // Removed from the cache before the refresh so the list no longer shows it.
        BluetoothUtil.removeDeviceFromCache(device);

        if (connectListPreference != null) {
            connectListPreference.refreshValueList();
        }
    }

    /**
     * 处理蓝牙状态变化
     */
    public final void handleBluetoothState(Intent intent) {
        // A missing state extra yields ERROR, which changes nothing; only STATE_OFF is acted on.
        @SuppressLint("MissingPermission") int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                BluetoothAdapter.ERROR);
        LogUtils.d(TAG, "蓝牙状态变化: " + state);

        if (state == BluetoothAdapter.STATE_OFF) {
            // 蓝牙关闭，清理缓存
            if (connectListPreference != null) {
                // Turning Bluetooth off empties the cache, clears the remembered address and
                // disables the button, so no stale device stays selectable.
                BluetoothUtil.deviceCache.clear();
                connectListPreference.refreshValueList();
            }
            connectedAddress = "";
            if (galderaCallback != null) {
                galderaCallback.setButtonEnabled(false);
            }
        }
    }

}
