/*
 * Runs the Bluetooth device-selection step of the WLAN flow, using the same pattern as the car AP
 * Bluetooth step. onCreatePreferences loads the progress preference and device list and registers
 * connectionReceiver. The receiver turns adapter on/off, ACL and A2DP/headset broadcasts into
 * onBluetoothStateChanged, onDeviceDisconnected and onDeviceConnected. List taps reach
 * onDeviceSelected, which stores the chosen device in BluetoothUtil and enables or disables the
 * host's button. connectedAddress suppresses repeated CONNECTED broadcasts for one device.
 * onDestroy unregisters the receiver and clears BluetoothUtil.deviceCache.
 */
package com.jalririx.launcher.settings.phone.galdera.fragment;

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
import com.jalririx.launcher.settings.phone.preference.ConnectProgressPerference;

public class GaldeRaWlanBluetoothSetFragment extends BaseSettingsFragment {
    private static final String TAG = "GaldeRaWlanBluetoothSetFragment";

    public ConnectProgressPerference progressPreference;

    public ConnectListPerference connectListPreference;
    /**
     * Receives the button label and enabled state. It is set by newInstance or replaced in
     * onAttach, and checked for null before each use.
     */
    public BaseGalderaActivity.ConnectViewCallback host;
    public boolean isGaldeRa;
    /**
     * Empty means no profile connection has been handled yet. It only takes an empty string or an
     * address already checked for null, so the equals calls do not throw.
     */
    public String connectedAddress = "";

    public final BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d(TAG, "bluetooth connect had changed");
            // 检查视图是否仍然活跃
            if (connectListPreference == null) {
                // If the layout has no list, every broadcast stops here, including the adapter-off
                // reset.
                return;
            }
            String action = intent.getAction();
            // Adapter state broadcasts carry no device, so they are routed before EXTRA_DEVICE is
            // read.
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // 处理蓝牙开关状态
                onBluetoothStateChanged(intent);
                return;
            }
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device == null) {
                LogUtils.warn(TAG, "BluetoothDevice is null");
                return;
            }

            String deviceName = device.getName();
            String deviceAddress = device.getAddress();
            // The address is compared with and stored in connectedAddress, so a broadcast without
            // one is skipped.
            if (deviceAddress == null) {
                return;
            }
            // 检查蓝牙连接状态
            if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                // An ACL link only logs. The list reacts to the profile CONNECTED state instead.
                LogUtils.d(TAG, "ACL连接建立: " + deviceName + " (等待Profile连接...)" + device.getName());
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                LogUtils.d(TAG, "ACL连接断开: " + deviceName);
                // An ACL drop is what clears the device. The profile DISCONNECTED case below only
                // logs.
                onDeviceDisconnected(device);
            } else if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action)
                    || BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                // A missing state gives -1, which matches no case.
                int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                switch (state) {
                    case BluetoothProfile.STATE_CONNECTED:
                        LogUtils.d(TAG, " Profile连接成功: " + deviceName);
                        // Example: A2DP and headset both report CONNECTED for address A. The first
                        // broadcast stores A and updates the list, and the second one returns
                        // here.
                        if (connectedAddress.equals(deviceAddress)) {
                            LogUtils.d(TAG, "设备已处理过连接: " + deviceName);
                            return;
                        }
                        connectedAddress = deviceAddress;
                        onDeviceConnected(device);
                        break;
                    case BluetoothProfile.STATE_CONNECTING:
                        LogUtils.d(TAG, " Profile正在连接: " + deviceName);
                        break;
                    case BluetoothProfile.STATE_DISCONNECTED:
                        LogUtils.d(TAG, " Profile连接断开: " + deviceName);
                        break;
                }
            }
        }
    };

    /**
     * enableIcon is stored under the "isGaldeRa" key and read back in onCreate.
     */
    public static GaldeRaWlanBluetoothSetFragment newInstance(BaseGalderaActivity.ConnectViewCallback host, boolean enableIcon) {
        GaldeRaWlanBluetoothSetFragment fragment = new GaldeRaWlanBluetoothSetFragment();
        // host is assigned directly and not kept in the arguments, so a recreated fragment relies
        // on onAttach to get it.
        fragment.host = host;
        Bundle args = new Bundle();
        args.putBoolean("isGaldeRa", enableIcon);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof BaseGalderaActivity.ConnectViewCallback) {
            host = (BaseGalderaActivity.ConnectViewCallback) context;
            // onCreate runs after this and replaces isGaldeRa with the argument when arguments
            // exist.
            isGaldeRa = host.isEnabledByDefault();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getBoolean without a default returns false when the key is missing.
            isGaldeRa = getArguments().getBoolean("isGaldeRa");
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // 设置偏好设置文件的布局
        addPreferencesFromResource(R.xml.ucar_galdera_wlan_bluetooth);

        progressPreference = findPreference("wlan_connect_progress");
        if (progressPreference != null) {
            // Unlike the car AP step, markApMode is not called, so the progress stays in its
            // default mode at the idle stage.
            progressPreference.setGaldeRa(isGaldeRa);
            progressPreference.setStageIdle();
            progressPreference.setMessage(getString(R.string.car_wlan_connect_tip_1), false);
        }

        connectListPreference = findPreference("wlan_connect_list");
        if (connectListPreference != null) {
            // Preselects the address BluetoothUtil reports as currently connected.
            connectListPreference.setDeviceAddress(BluetoothUtil.getConnectedDeviceAddressOnly());
            // Each check change in the list calls onDeviceSelected.
            connectListPreference.setSelectListener(this::onDeviceSelected);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        // Paired with unregisterReceiver in onDestroy, using the same host context.
        getHostContext().registerReceiver(connectionReceiver, filter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (connectListPreference != null) {
            // Reloads the device list each time the screen resumes.
            connectListPreference.refreshDeviceList();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (host != null) {
            // The button starts disabled and is enabled only when onDeviceSelected reports a
            // checked device.
            host.setButtonText(getString(R.string.galdera_next));
            host.setButtonEnabled(false);
        }
    }

    private void onDeviceSelected(BluetoothDeviceInfo deviceInfo, boolean isChecked) {
        if (isChecked && deviceInfo.getDevice() != null) {
            LogUtils.d(TAG, "onDeviceSelected---getAddress--->: " + deviceInfo.getDevice().getAddress());
            LogUtils.d(TAG, "onDeviceSelected---getName>>>: " + deviceInfo.getDevice().getName());
        }
        // The call further down decides what is finally stored: the device when the entry is
        // checked, and null otherwise.
        if (deviceInfo != null && deviceInfo.getDevice() != null) {
            BluetoothUtil.setConnectedDevice(deviceInfo.getDevice());
        }
        if (host != null) {
            // The button enabled state follows the checked state of the tapped entry.
            host.setButtonEnabled(isChecked);
        }
        BluetoothUtil.setConnectedDevice(isChecked && deviceInfo.getDevice() != null ? deviceInfo.getDevice() : null);
    }

    public final void onDeviceConnected(BluetoothDevice device) {
        // 真正可用的连接（Profile已连接）
        LogUtils.d(TAG, "设备真正连接成功: " + device.getName());

        // Marks the device with this address as selected in the list.
        if (connectListPreference != null) {
            // 更新设备连接状态
            connectListPreference.updateSelectedDevice(device.getAddress());
        }
    }

    /**
     * A device with a null address returns early, so it stays cached and may keep connectedAddress
     * set.
     */
    public final void onDeviceDisconnected(BluetoothDevice device) {
        if (device == null || device.getAddress() == null) {
            return;
        }
        if (host != null) {
            // Disables the button when the dropped device is the stored selection, or when the
            // cache is empty before this device is removed further down.
            if (
                    (BluetoothUtil.getConnectedDevice() != null
                            && device.getAddress().equals(BluetoothUtil.getConnectedDevice().getAddress()))
                            || BluetoothUtil.deviceCache.size() == 0

            ) {
                host.setButtonEnabled(false);
            }
        }
        // Clearing the address lets a reconnect of the same device pass the receiver's duplicate
        // check again.
        if (connectedAddress.equals(device.getAddress())) {
            connectedAddress = "";
        }
        LogUtils.d(TAG, "设备完全断开: " + device.getName());
        // The device is removed before the refresh, so the refreshed list no longer shows it.
        BluetoothUtil.removeDeviceFromCache(device);
        if (connectListPreference != null) {
            connectListPreference.refreshValueList();
        }
    }

    public final void onBluetoothStateChanged(Intent intent) {
        // The ERROR default never equals STATE_OFF, so a missing state only logs.
        int state = intent.getIntExtra(
                BluetoothAdapter.EXTRA_STATE,
                BluetoothAdapter.ERROR
        );

        LogUtils.d(TAG, "蓝牙状态变化: " + state);

        if (state == BluetoothAdapter.STATE_OFF) {
            // The cache is cleared only when the list exists. The address reset and the button
            // disable run either way.
            if (connectListPreference != null) {
                //清空所有缓存设备
                BluetoothUtil.deviceCache.clear();
                // 蓝牙关闭，清空设备列表
                connectListPreference.refreshValueList();
            }
            connectedAddress = "";
            if (host != null) {
                host.setButtonEnabled(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getHostContext().unregisterReceiver(connectionReceiver);
        // Clears the static cache on BluetoothUtil, which affects any other code that reads it.
        BluetoothUtil.deviceCache.clear();
    }

}
