/*
 * Runs the Bluetooth device-selection step of the car AP flow inside a host activity.
 * onCreatePreferences loads a progress preference and a device list, then registers
 * connectionReceiver. The receiver sends adapter on/off, ACL and A2DP/headset profile broadcasts
 * to onBluetoothStateChanged, onDeviceDisconnected and onDeviceConnected. A tap in the list
 * reaches onDeviceSelected, which stores the device through BluetoothUtil and enables or disables
 * the host's button. connectedAddress records the last profile-connected address so that repeated
 * CONNECTED broadcasts are ignored. onDestroy unregisters the receiver and clears the shared
 * BluetoothUtil.deviceCache.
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

public class GaldeRaCarApBluetoothSetFragment extends BaseSettingsFragment {
    private static final String TAG = "GaldeRaCarApBluetoothSetFragment";

    /**
     * Receives the button label and enabled state. It is set by newInstance and can be replaced in
     * onAttach, and every use checks it for null first.
     */
    public BaseGalderaActivity.ConnectViewCallback host;

    public ConnectProgressPerference progressPreference;

    public ConnectListPerference connectListPreference;
    /**
     * Passed to progressPreference in onCreatePreferences. Its value comes from the host in
     * onAttach and is then overwritten from the arguments in onCreate.
     */
    public boolean isGaldeRa;
    /**
     * An empty string means no profile connection has been handled. It only ever takes an empty
     * string or an address already checked for null, so the equals calls below cannot throw.
     */
    public String connectedAddress = "";

    public final BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d(TAG, "bluetooth connect had changed");
            // 检查视图是否仍然活跃
            if (connectListPreference == null) {
                // connectListPreference is assigned only in onCreatePreferences. If findPreference
                // found no list, every broadcast is dropped here, including adapter off events.
                return;
            }
            String action = intent.getAction();
            // Adapter on/off broadcasts carry no EXTRA_DEVICE, so they are handled before the
            // device is read.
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
            // The address is compared with and stored in connectedAddress below, so a broadcast
            // without an address is ignored.
            if (deviceAddress == null) {
                return;
            }
            // 检查蓝牙连接状态
            if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                // An ACL link alone changes nothing. The list is updated only when a profile
                // reports STATE_CONNECTED.
                LogUtils.d(TAG, "ACL连接建立: " + deviceName + " (等待Profile连接...)" + device.getName());
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                LogUtils.d(TAG, "ACL连接断开: " + deviceName);
                // An ACL drop counts as a full disconnect. A profile STATE_DISCONNECTED further
                // down only logs.
                onDeviceDisconnected(device);
                // 从缓存移除已断开的设备
            } else if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action)
                    || BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                // The -1 default matches no case, so a broadcast without a state falls through the
                // switch and does nothing.
                int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                switch (state) {
                    case BluetoothProfile.STATE_CONNECTED:
                        LogUtils.d(TAG, " Profile连接成功: " + deviceName);
                        // A2DP and headset can each report CONNECTED for the same phone. Example:
                        // the first broadcast for address A sets connectedAddress to A and updates
                        // the list, and the second one for A returns here.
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
     * 连接状态回调
     *
     * @param device
     */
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
     * Handles an ACL disconnect. A device with a null address returns early, since it cannot be
     * matched against the cache or connectedAddress.
     */
    public final void onDeviceDisconnected(BluetoothDevice device) {
        if (device == null || device.getAddress() == null) {
            return;
        }
        if (host != null) {
            // Disables the button if the dropped device is the one stored by onDeviceSelected, or
            // if the cache is already empty. This check runs before removeDeviceFromCache below,
            // so the cache size is the size before this device is removed.
            if (
                    (BluetoothUtil.getConnectedDevice() != null
                            && device.getAddress().equals(BluetoothUtil.getConnectedDevice().getAddress()))
                            || BluetoothUtil.deviceCache.size() == 0

            ) {
                host.setButtonEnabled(false);
            }
        }
        // Clearing the address lets a later reconnect of the same device get past the duplicate
        // check in the receiver.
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
        // The ERROR default is never STATE_OFF, so a missing extra only logs. States other than
        // STATE_OFF, such as turning on, are also only logged.
        int state = intent.getIntExtra(
                BluetoothAdapter.EXTRA_STATE,
                BluetoothAdapter.ERROR
        );

        LogUtils.d(TAG, "蓝牙状态变化: " + state);

        if (state == BluetoothAdapter.STATE_OFF) {
            // The cache is cleared only when a list exists. The address reset and the button
            // disable below run either way.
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


    /**
     * host is set directly, and isGaldeRa travels in the arguments so it is reapplied when the
     * fragment is created.
     */
    public static GaldeRaCarApBluetoothSetFragment newInstance(BaseGalderaActivity.ConnectViewCallback host, boolean isGaldeRa) {
        GaldeRaCarApBluetoothSetFragment fragment = new GaldeRaCarApBluetoothSetFragment();
        Bundle args = new Bundle();
        args.putBoolean("isGaldeRa", isGaldeRa);
        fragment.setArguments(args);
        // host is not stored in the arguments. After the system recreates the fragment, only
        // onAttach can set it, and only when the activity implements the callback.
        fragment.host = host;
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // If the activity implements the callback, it replaces the host passed to newInstance.
        // onCreate runs after onAttach, so when arguments exist, their isGaldeRa overrides the
        // value from isEnabledByDefault.
        if (context instanceof BaseGalderaActivity.ConnectViewCallback) {
            host = (BaseGalderaActivity.ConnectViewCallback) context;
            isGaldeRa = host.isEnabledByDefault();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key gives false.
            isGaldeRa = getArguments().getBoolean("isGaldeRa", false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (host != null) {
            // The button stays disabled until onDeviceSelected reports a checked device.
            host.setButtonText(getString(R.string.galdera_next));
            host.setButtonEnabled(false);
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // 设置偏好设置文件的布局
        addPreferencesFromResource(R.xml.ucar_galdera_car_ap_bluetooth);

        // Starts in AP mode at the idle stage and shows the first car AP tip.
        progressPreference = findPreference("car_ap_connect_progress");
        if (progressPreference != null) {
            progressPreference.setGaldeRa(isGaldeRa);
            progressPreference.markApMode();
            progressPreference.setStageIdle();
            progressPreference.setMessage(getString(R.string.car_ap_connect_tip_1), false);
        }

        connectListPreference = findPreference("galdera_car_connect_list");
        if (connectListPreference != null) {
            // Preselects the address BluetoothUtil currently reports as connected.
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
        // Paired with unregisterReceiver in onDestroy. The host context is used for both calls.
        getHostContext().registerReceiver(connectionReceiver, filter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (connectListPreference != null) {
            // Rebuilds the device list on every resume, so changes made while the screen was
            // hidden appear.
            connectListPreference.refreshDeviceList();
        }
    }

    private void onDeviceSelected(BluetoothDeviceInfo deviceInfo, boolean isChecked) {
        // Logging only: the null check keeps the name lookup from failing when the entry has no
        // device.
        if (isChecked && deviceInfo.getDevice() != null) {
            LogUtils.d(TAG, "onDeviceSelected---getAddress--->: " + deviceInfo.getDevice());
            LogUtils.d(TAG, "onDeviceSelected---getName>>>: " + deviceInfo.getDevice().getName());
        }
        if (host != null) {
            // The button follows the checked state: checking an entry enables it and unchecking
            // disables it.
            host.setButtonEnabled(isChecked);
        }
        // When the entry is unchecked or has no device, null is stored. onDeviceDisconnected then
        // skips its stored-device comparison and relies only on the cache size.
        BluetoothUtil.setConnectedDevice(isChecked && deviceInfo.getDevice() != null ? deviceInfo.getDevice() : null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getHostContext().unregisterReceiver(connectionReceiver);
        // deviceCache is a static field on BluetoothUtil, so clearing it also empties it for any
        // other code that reads it.
        BluetoothUtil.deviceCache.clear();
    }
}
