/*
 * Finds a Bluetooth device currently connected over A2DP, or over the headset profile when A2DP is
 * not connected, and passes its address and name to a RemoteDeviceCallback. start records whether
 * only devices known to IxraTroManager or AutoConnectManager count, then startProxy checks the
 * adapter, picks the profile and requests a profile proxy. The answer arrives later in
 * BluetoothProxyListener, which selects one device, reports it at most once and closes the proxy.
 * The callback, the flag and the adapter are instance fields read by that later callback, so a new
 * start overwrites them for any reply still pending.
 */
package com.miui.carlink.castfwk.wireless.bt;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.jalririx.common.Constants;
import com.jalririx.common.utils.BluetoothUtil;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;
import autoconnect.AutoConnectManager;
import galdera.IxraTroManager;

import java.util.List;

/**
 * 遍历当前已经与手机连接上的蓝牙设备，并上报数据
 *
 */
public class BtRemoteDeviceManager {

    private static final String TAG = "BtRemoteDeviceManager";

    /**
     * Read when the proxy callback runs, not when start is called; only start sets it, so calling
     * startProxy directly keeps the previous value.
     */
    private boolean preferConnected = false;

    /**
     * May be null, in which case a found device is only logged.
     */
    private RemoteDeviceCallback callback;

    public boolean start(Context context, RemoteDeviceCallback callback, boolean preferConnected) {
        this.preferConnected = preferConnected;
        return startProxy(context, callback);
    }

    /**
     * Kept so the listener can close the proxy on this adapter once it has read the device list.
     */
    private BluetoothAdapter adapter;

    /**
     * True means the proxy request was issued, not that a device was found; the device, if any,
     * arrives later through the callback, and nothing is reported after a false return.
     */
    public boolean startProxy(Context mContext, RemoteDeviceCallback callback) {
        if (mContext == null) {
            LogUtils.error(TAG, "context is null.");
            return false;
        }
        this.callback = callback;
        BluetoothManager manager =
                (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager == null) {
            LogUtils.error(TAG, "Failed to get BluetoothManager");
            return false;
        }
        adapter = manager.getAdapter();
        if (adapter == null) {
            LogUtils.error(TAG, "Failed to get BluetoothAdapter");
            return false;
        }
        if (!adapter.isEnabled()) {
            LogUtils.error(TAG, "BluetoothAdapter is disable");
            return false;
        } else {
            // A2DP is used when connected; HEADSET is used only when A2DP is not connected and
            // HEADSET is, and with neither connected there is no profile to query.
            int mA2DPisHeadsetProxyType = BluetoothProfile.A2DP;
            int mA2DPProxyState = adapter.getProfileConnectionState(BluetoothProfile.A2DP);
            int mHeadsetProfileState = adapter.getProfileConnectionState(BluetoothProfile.HEADSET);
            if (mA2DPProxyState != BluetoothProfile.STATE_CONNECTED) {
                mA2DPisHeadsetProxyType = BluetoothProfile.HEADSET;
                if (mHeadsetProfileState != BluetoothProfile.STATE_CONNECTED) {
                    LogUtils.error(TAG, "BluetoothAdapter get profile state fail");
                    return false;
                }
            }
            BluetoothProxyListener proxyListener = new BluetoothProxyListener(mContext);
            // The request is asynchronous; the profile object is delivered to
            // proxyListener.onServiceConnected.
            adapter.getProfileProxy(mContext, proxyListener, mA2DPisHeadsetProxyType);
            return true;
        }
    }

    private void setRemoteDeviceInfo(String address, String name) {
        LogUtils.debug(TAG, "setRemoteDeviceInfo address = " + address + "name = " + name);
        if (callback != null) {
            callback.onDeviceInfo(address, name);
        }
    }

    private class BluetoothProxyListener implements BluetoothProfile.ServiceListener {

        private Context context;

        BluetoothProxyListener(Context ctx) {
            context = ctx;
        }

        /**
         * Ends with at most one report, the chosen pair if both parts are set, otherwise the
         * fallback pair, and closes the proxy on every path, including a missing permission or an
         * empty list.
         */
        public void onServiceConnected(int profileType, BluetoothProfile bluetoothProfile) {
            LogUtils.info(TAG, "BluetoothProxyListener->onServiceConnected:" + profileType);
            BluetoothDevice device;
            String address = null;
            String name = null;
            String tmpAddress = null;
            String tmpName = null;
            if (bluetoothProfile == null) {
                LogUtils.error(TAG, "bluetoothProfile is null");
            } else {
                if (context == null) {
                    LogUtils.error(TAG, "mContext is null");
                } else {
                    // The runtime BLUETOOTH_CONNECT check applies only from API level S; earlier
                    // versions go straight to the device list.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && context.checkSelfPermission(
                            Manifest.permission.BLUETOOTH_CONNECT)
                            != PackageManager.PERMISSION_GRANTED) {
                        LogUtils.error(TAG, "No Bluetooth BLUETOOTH_CONNECT permission");
                    } else {
                        List<BluetoothDevice> deviceList = bluetoothProfile.getConnectedDevices();
                        if (deviceList != null && !deviceList.isEmpty()) {
                            int size = deviceList.size();
                            // When preferConnected is set, only devices known to GaldeRa or to
                            // auto-connect are reported. The name and class fallbacks below are
                            // skipped.
                            if (preferConnected) {
                                device = getConnectedDevice(deviceList, context);
                                if (device != null) {
                                    address = device.getAddress();
                                    name = device.getName();
                                }
                            } else {
                                // tmpName starts as the remembered connected name, so when no
                                // device matches it, tmpAddress stays null and the class-based
                                // pass below runs.
                                tmpName = BluetoothUtil.getConnectedDeviceName();
                                if (tmpName != null) {
                                    // There is no break, so if several devices carry the
                                    // remembered name, the last one wins.
                                    for (int i = 0; i < size; i++) {
                                        device = deviceList.get(i);
                                        if (device != null && device.getBluetoothClass() != null
                                                && TextUtils.equals(
                                                BluetoothUtil.getConnectedDeviceName(),
                                                device.getName())) {
                                            tmpAddress = device.getAddress();
                                            tmpName = device.getName();
                                        }
                                    }
                                }
                                // The class scan runs whenever the name match left no complete
                                // pair.
                                if (tmpAddress == null || tmpName == null) {
                                    for (int i = 0; i < size; i++) {
                                        device = deviceList.get(i);
                                        if (device != null && device.getBluetoothClass() != null) {
                                            int majorDeviceClass =
                                                    device.getBluetoothClass().getDeviceClass();
                                            LogUtils.info(TAG,
                                                    "remote device's class:" + majorDeviceClass);
                                            // The first car-type device wins and ends the loop;
                                            // every non-car device with a class overwrites the
                                            // fallback, so the last such device seen becomes the
                                            // fallback.
                                            if (Constants.isCarDeviceType(majorDeviceClass,
                                                    device.getAddress())) {
                                                LogUtils.info(TAG,
                                                        "Discover a Bluetooth device that meets the"
                                                                + " requirements");
                                                address = device.getAddress();
                                                name = device.getName();
                                                break;
                                            }
                                            tmpAddress = device.getAddress();
                                            tmpName = device.getName();
                                        }
                                    }
                                } else {
                                    // The name match gave a complete pair, so it becomes the
                                    // chosen device.
                                    address = tmpAddress;
                                    name = tmpName;
                                }
                            }
                        } else {
                            LogUtils.error(TAG, "bluetooth connected devices's info invalid");
                        }
                    }
                }
            }
            if (address != null && name != null) {
                setRemoteDeviceInfo(address, name);
            } else if (tmpAddress != null && tmpName != null) {
                setRemoteDeviceInfo(tmpAddress, tmpName);
            }
            // Releases the proxy from startProxy; profileType is the profile that was requested
            // there.
            adapter.closeProfileProxy(profileType, bluetoothProfile);
        }

        public void onServiceDisconnected(int type) {
            LogUtils.info(TAG, "BluetoothProxyListener->onServiceDisconnected");
        }
    }

    /**
     * Returns null for a null or empty list or when no device qualifies, and in preferConnected
     * mode that null means nothing is reported.
     */
    private BluetoothDevice getConnectedDevice(
            List<BluetoothDevice> bluetoothDevices, Context context) {
        if (bluetoothDevices == null || bluetoothDevices.isEmpty()) {
            LogUtils.debug(TAG, "getConnectedDevice bluetoothDevices is null");
            return null;
        }
        LogUtils.debug(TAG, "getConnectedDevice bluetoothDevices = " + bluetoothDevices);
        // List order decides the result: the first device with a non-null address and name that is
        // known to GaldeRa or auto-connect is returned.
        for (BluetoothDevice device : bluetoothDevices) {
            // Both address and name are reported, so devices missing either are skipped.
            if (device.getAddress() == null || device.getName() == null) {
                continue;
            }
            if (IxraTroManager.getInstance(context).getConnectInfo(device.getAddress())
                    != null
                    || AutoConnectManager.getInstance(context)
                    .isAlraRenDevice(device.getAddress())) {
                return device;
            }
        }
        LogUtils.debug(TAG, "getConnectedDevice is null");
        return null;
    }

    /**
     * Called at most once per proxy callback, and only with a non-null address and name.
     */
    public interface RemoteDeviceCallback {
        void onDeviceInfo(String address, String name);
    }
}
