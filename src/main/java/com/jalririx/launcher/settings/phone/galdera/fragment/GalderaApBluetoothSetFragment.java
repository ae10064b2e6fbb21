/*
 * Lets the user pick a paired Bluetooth device as a setup step, and keeps the host activity's
 * button and a device list in step with live Bluetooth broadcasts. The factory stores the host
 * callback and a brand flag. onCreatePreferences binds the progress and list preferences, wires
 * list selection to onDeviceSelected and registers bluetoothReceiver, which onDestroy unregisters.
 * The receiver sends adapter-off, ACL-disconnect and profile-connect events to three handlers.
 * These share handledAddress with it and read or change the static BluetoothUtil cache and
 * selected device.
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

/**
 * @ClassName: GalderaApBluetoothSetFragment
 * @Description: 蓝牙设备选择
 */
public class GalderaApBluetoothSetFragment extends BaseSettingsFragment {
    public ConnectProgressPerference connectProgressPreference;
    public ConnectListPerference connectListPreference;
    public BaseGalderaActivity.ConnectViewCallback activityCallback;
    public boolean isGaldeRa;

    /**
     * Address of the last device whose profile connection was acted on; empty means none. Only one
     * address is held, so if device A is handled and then B, a later connection of A is handled
     * again. It is reset by an ACL disconnect of that device and by adapter STATE_OFF.
     */
    public String handledAddress = "";

    /**
     * 蓝牙广播接收器
     */
    public final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d("GalderaApBluetoothSetFragment", "bluetooth connect had changed");
            // If the list preference was not found in the resource, every broadcast is dropped
            // here, including adapter-off.
            if (connectListPreference == null) {
                return;
            }

            String action = intent.getAction();

            // 处理蓝牙适配器状态变化（完全关闭蓝牙时）
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                onAdapterStateChanged(intent);
                return;
            }

            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device == null) {
                LogUtils.warn("GalderaApBluetoothSetFragment", "BluetoothDevice is null");
                return;
            }

            String deviceName = device.getName();
            String address = device.getAddress();
            // Later steps match and cache devices by address, so a device without one is skipped.
            if (address == null) return;

            if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                // 仅表示底层连接建立，但A2DP可能尚未完全就绪，此处仅记录，不具体处理ACL
                LogUtils.d("GalderaApBluetoothSetFragment", "ACL连接建立: " + deviceName + " (等待Profile连接...)" + device.getName());
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                // 完全断开连接（设备彻底不可用），此时才移除缓存
                LogUtils.d("GalderaApBluetoothSetFragment", "ACL连接断开: " + deviceName);
                onDeviceDisconnected(device);
            } else if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action) ||
                    BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                // 优先使用Profile连接状态变化作为真正就绪的标志
                int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                switch (state) {
                    case BluetoothProfile.STATE_CONNECTING:
                        LogUtils.d("GalderaApBluetoothSetFragment", " Profile正在连接: " + deviceName);
                        break;

                    case BluetoothProfile.STATE_CONNECTED:
                        LogUtils.d("GalderaApBluetoothSetFragment", " Profile连接成功: " + deviceName);

                        // 确保只处理一次
                        String deviceAddr = device.getAddress();
                        // A device with both profiles raises CONNECTED on both the A2DP and
                        // headset actions. For example, address X arrives via A2DP first, sets
                        // handledAddress to X and updates the list, and the following headset
                        // CONNECTED for X stops here.
                        if (handledAddress.equals(deviceAddr)) {
                            LogUtils.d("GalderaApBluetoothSetFragment", "设备已处理过连接: " + deviceName);
                            break;
                        }
                        handledAddress = deviceAddr; // 标记已处理

                        onDeviceConnected(device);
                         break;

                    case BluetoothProfile.STATE_DISCONNECTING:
                        // 正在断开，忽略
                        break;

                    case BluetoothProfile.STATE_DISCONNECTED:
                        LogUtils.d("GalderaApBluetoothSetFragment", " Profile连接断开: " + deviceName);

                        // 此处仅记录，不移除缓存；缓存在ACL断开时移除
                        break;
                }
            }
        }
    };
    /**
     * Runs only for ACL_DISCONNECTED; a profile DISCONNECTED leaves the cache alone, so the device
     * stays listed until the link itself drops.
     */
    public final void onDeviceDisconnected(BluetoothDevice device) {
        // A device without an address is ignored here, since it cannot be matched against the
        // cache or handledAddress.
        if (device == null || device.getAddress() == null) return;

        // 1. 如果断开的是当前选中的设备，或者缓存已空，更新按钮状态
        if (activityCallback != null &&
                (BluetoothUtil.getConnectedDevice() != null &&
                        device.getAddress().equals(BluetoothUtil.getConnectedDevice().getAddress()) ||
                        BluetoothUtil.deviceCache.size() == 0)) {

            activityCallback.setButtonEnabled(false);
        }

        if (handledAddress.equals(device.getAddress())) {
            handledAddress = "";
        }

        LogUtils.info("GalderaApBluetoothSetFragment", "设备完全断开: " + device.getName());
        // 2. 从缓存中移除，并刷新列表
        BluetoothUtil.removeDeviceFromCache(device);

        if (connectListPreference != null) {
            connectListPreference.refreshValueList();
        }
    }
    /**
     * 处理蓝牙适配器状态变化（完全关闭时）
     */
    public final void onAdapterStateChanged(Intent intent) {
        // ERROR is the default, so a missing extra matches no case. Only STATE_OFF is acted on; ON
        // and the turning states are just logged.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        LogUtils.d("GalderaApBluetoothSetFragment", "蓝牙状态变化: " + state);
        switch (state) {
            case BluetoothAdapter.STATE_OFF:
                // 蓝牙完全关闭时，清空所有设备缓存并刷新列表
                if (connectListPreference != null) {
                    BluetoothUtil.deviceCache.clear(); // 清空缓存
                    connectListPreference.refreshValueList(); // 刷新列表
                }

                handledAddress = ""; // 清空已处理记录

                if (activityCallback != null) {
                    activityCallback.setButtonEnabled(false);
                }
                break;
        }
    }

    /**
     * 处理设备连接成功事件：更新列表中的已连接设备
     */
    public final void onDeviceConnected(BluetoothDevice device) {
        // Runs at most once per handled address. This method itself touches neither
        // BluetoothUtil's selected device nor the host button; it only marks the address in the
        // list.
        LogUtils.d("GalderaApBluetoothSetFragment", "设备真正连接成功: " + device.getName());
        if (connectListPreference != null) {
            connectListPreference.setDeviceAddress(device.getAddress());
        }
    }

    /**
     * Selection listener for the list, in which isPaired drives both results. A paired pick with a
     * device enables the button and makes that device the selected one. An unpaired pick disables
     * the button and sets the selection to null. A paired entry whose device is null still enables
     * the button but stores null.
     */
    private void onDeviceSelected(BluetoothDeviceInfo bluetoothDeviceInfo, boolean isPaired) {
        if (isPaired && bluetoothDeviceInfo.getDevice() != null) {
            LogUtils.d("GalderaApBluetoothSetFragment", "onDeviceSelected---getAddress--->: " +bluetoothDeviceInfo.getDevice().getAddress());
            LogUtils.d("GalderaApBluetoothSetFragment", "onDeviceSelected---getName>>>: " +bluetoothDeviceInfo.getDevice().getName());

        }
        if (activityCallback != null) {
            activityCallback.setButtonEnabled(isPaired);
        }
        BluetoothUtil.setConnectedDevice(isPaired && bluetoothDeviceInfo.getDevice() != null ? bluetoothDeviceInfo.getDevice() : null);
    }

    /**
     * Arguments carry only the brand flag. The callback is a plain field outside the bundle, so a
     * fragment re-created from its arguments gets it back only through onAttach, when the host
     * implements the interface.
     */
    public static GalderaApBluetoothSetFragment newInstance(
            BaseGalderaActivity.ConnectViewCallback activityCallback,
            boolean isGaldeRa) {
        GalderaApBluetoothSetFragment galderaBluetoothSetFragment =
                new GalderaApBluetoothSetFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGaldeRa", isGaldeRa);
        galderaBluetoothSetFragment.setArguments(bundle);
        galderaBluetoothSetFragment.activityCallback = activityCallback;
        return galderaBluetoothSetFragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (context instanceof BaseGalderaActivity.ConnectViewCallback) {
            activityCallback = (BaseGalderaActivity.ConnectViewCallback) context;
            // The value from onAttach is overwritten in onCreate whenever arguments are present,
            // so the "isGaldeRa" argument wins over isEnabledByDefault().
            isGaldeRa = activityCallback.isEnabledByDefault();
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
        addPreferencesFromResource(R.xml.ucar_galdera_ap_bluetooth);

        connectProgressPreference = findPreference("galdera_connect_progress");
        connectListPreference = findPreference("galdera_connect_list");

        if (connectProgressPreference != null) {
            connectProgressPreference.setGaldeRa(isGaldeRa);
            connectProgressPreference.setStageIdle();
            connectProgressPreference.setMessage(getString(R.string.phone_ap_connect_bluetooth_tip), false);
        }

        if (connectListPreference != null) {
            // Seeds the list with the address BluetoothUtil currently reports as connected.
            connectListPreference.setDeviceAddress(BluetoothUtil.getConnectedDeviceAddressOnly());
            connectListPreference.setSelectListener(this::onDeviceSelected);
        }

        // 初始化蓝牙广播监听器（监听所有相关事件）
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED); // 监听蓝牙适配器状态
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        getHostContext().registerReceiver(bluetoothReceiver, filter,  Context.RECEIVER_EXPORTED);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getHostContext().unregisterReceiver(bluetoothReceiver);
        // deviceCache is static in BluetoothUtil, so leaving this step empties it for every other
        // reader of the cache as well.
        BluetoothUtil.deviceCache.clear();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (connectListPreference != null) {
            // Reloads the device list on every resume, including the first one.
            connectListPreference.refreshDeviceList();
        }
    }

    @Override
    public void onViewCreated(
            @NonNull View view,
            @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (activityCallback != null) {
            // Next starts disabled. Only onDeviceSelected with a paired device enables it, and a
            // matching disconnect or adapter-off disables it again.
            activityCallback.setButtonText(getString(R.string.galdera_next));
            activityCallback.setButtonEnabled(false);
        }
    }
}
