/*
 * Finds connected classic Bluetooth devices among the adapter's bonded devices and derives names,
 * addresses and cached device info from them. isClassicBtConnected is the shared test: the adapter
 * must be enabled, its hidden adapter-wide connection state must be connected or connecting, and
 * the device's hidden isConnected must return true. The name and address getters prefer the device
 * stored by setConnectedDevice and otherwise fall back to scanning through getConnectDevices.
 * refreshConnectDeviceInfos fills a cache keyed by MAC address. Failures are logged and turned
 * into null, false or the current cache rather than thrown.
 */
package com.jalririx.common.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.galdera.GalderaProxy;
import app.carlink3.AlraRenProxy;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.Constants;
import com.jalririx.common.bean.BluetoothDeviceInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * deviceCache is keyed by MAC address. refreshConnectDeviceInfos only adds or replaces entries and
 * never drops devices that have disconnected, so such entries stay until removeDeviceFromCache
 * removes them.
 */
public class BluetoothUtil {
    // 使用静态Map缓存设备信息
    public static final Map<String, BluetoothDeviceInfo> deviceCache = new ConcurrentHashMap<>();
    /**
     * Changed only by setConnectedDevice and never checked here for a live connection, so the
     * getters return it for as long as the fields they test are non-null.
     */
    public static BluetoothDevice connectedDevice = null;

    /**
     * @return 获取当前连接的设备别名
     */
    public static String getConnectedAlias() {
        // Falls back when the stored device, its alias or its address is null. The fallback takes
        // the first connected device in bonded-set iteration order, or gives null when the adapter
        // is off or nothing is connected.
        if (connectedDevice == null || connectedDevice.getAlias() == null || connectedDevice.getAddress() == null) {
            List<BluetoothDevice> devices = BluetoothUtil.getConnectDevices();
            return devices == null || devices.isEmpty() ? null : devices.get(0).getAlias();
        }
        return connectedDevice.getAlias();
    }

    /**
     * @return 获取当前已连接的车机名称
     */
    @Deprecated
    public static String getBluetoothName() {
        return BluetoothUtil.getBluetoothNameForApp(ConnectTypeUtil.getCurrentType());
    }

    /**
     * @return 根据车机连接的不同协议，获取不同厂商的车机名
     */
    public static String getBluetoothNameForApp(@NonNull String connectType) {
        // Above UPSIDE_DOWN_CAKE, a connected device whose type data is 13 is tried first; an
        // empty result falls through to the class-based search below.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            String name = BluetoothUtil.getBondedDeviceNameByType();
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            return null;
        }
        final Context appContext = BaseApplication.getAppContext();
        // Checked only from S onward, where the permission exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && ContextCompat.checkSelfPermission(appContext, "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
            LogUtils.e("BluetoothUtil", "no BLUETOOTH_CONNECT permission!!");
            return null;
        }

        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        if (pairedDevices == null) {
            LogUtils.w("BluetoothUtil", "getBondedDevices returned null");
            return null;
        }

        // Set when a connected device was seen that did not qualify as a car by its class, either
        // because it had no class or address or because the class check failed. A qualifying
        // device returns its name at once, so found matters only when none qualify.
        boolean found = false;
        for (BluetoothDevice device : pairedDevices) {
            if (device == null) {
                LogUtils.w("BluetoothUtil", "Null device in bonded devices");
                continue;
            }
            if (BluetoothUtil.isClassicBtConnected(device)) {
                BluetoothClass deviceClass = device.getBluetoothClass();
                if (deviceClass != null) {
                    String address = device.getAddress();
                    if (!TextUtils.isEmpty(address)
                            && Constants.isCarDeviceType(deviceClass.getDeviceClass(), address)) {
                        // return the first connected car device's name
                        return device.getName();
                    }
                }
                found = true;
            }
        }

        // With a connected but unrecognised device, a substring of the connect type picks which
        // link proxy supplies the name. A type matching neither substring, or having no connected
        // device at all, gives null.
        if (found) {
            if (connectType.contains("galdera")) {
                return GalderaProxy.getInstance().getDisplayName();
            } else if (connectType.contains("alraren")) {
                return AlraRenProxy.getInstance().getCurrentDeviceName();
            }
        }

        return null;
    }

    /**
     * @return 获取设备类型数据为13的已连接设备名
     */
    public static String getBondedDeviceNameByType() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            return null;
        }
        final Context appContext = BaseApplication.getAppContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && ContextCompat.checkSelfPermission(appContext, "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
            LogUtils.e("BluetoothUtil", "no BLUETOOTH_CONNECT permission!!");
            return null;
        }
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        try {
            // The hidden getRemoteDeviceTypeData is called with argument 0 on each connected
            // device, and the first whose value is 13 supplies the name. A null bonded set, a
            // missing method or a failed invoke all end in the catch and yield null.
            Method deviceTypeMethod = BluetoothDevice.class.getDeclaredMethod("getRemoteDeviceTypeData", int.class);
            deviceTypeMethod.setAccessible(true);
            for (BluetoothDevice pairedDevice : pairedDevices) {
                if (BluetoothUtil.isClassicBtConnected(pairedDevice)) {
                    int deviceType = (int) deviceTypeMethod.invoke(pairedDevice, 0);
                    LogUtils.e("BluetoothUtil", "getBluetoothForV: " + deviceType);
                    if (deviceType == 13) {
                        return pairedDevice.getName();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e("BluetoothUtil", "Exception: " + e.getLocalizedMessage());
            return null;
        }
        return null;
    }

    /**
     * @return 返回任意一个当前蓝牙已连接的设备名
     */
    public static String getFirstConnectedDeviceName() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            final Context appContext = BaseApplication.getAppContext();
            if (ContextCompat.checkSelfPermission(appContext, "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
        }
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        // Set iteration order is not defined, so with two connected devices either name may be
        // returned.
        for (BluetoothDevice device : pairedDevices) {
            if (BluetoothUtil.isClassicBtConnected(device)) {
                return device.getName();
            }
        }
        return null;
    }

    /**
     * 获取缓存的所有设备信息
     */
    public static List<BluetoothDeviceInfo> getConnectedDeviceInfos() {
        LogUtils.e("BluetoothUtil", "getBtConnectNames: " + new ArrayList<>(deviceCache.values().size()));
        // Returns a snapshot copy of the cache without refreshing it, so editing the list does not
        // touch deviceCache.
        return new ArrayList<>(deviceCache.values());
    }

    /**
     * @return 返回蓝牙BluetoothDevice
     */
    public static BluetoothDevice getConnectedDevice() {
        return connectedDevice;
    }

    /**
     * @return 返回蓝牙地址
     */
    public static String getConnectedDeviceAddress() {
        // Unlike getConnectedAlias, this checks the stored device's name, not its alias, before
        // falling back to a scan.
        if (connectedDevice == null || connectedDevice.getName() == null || connectedDevice.getAddress() == null) {
            List<BluetoothDevice> devices = BluetoothUtil.getConnectDevices();
            return devices == null || devices.isEmpty() ? null : devices.get(0).getAddress();
        }
        return connectedDevice.getAddress();
    }

    /**
     * @return 返回蓝牙车机名称
     */
    public static String getConnectedDeviceName() {
        if (connectedDevice == null || connectedDevice.getName() == null || connectedDevice.getAddress() == null) {
            List<BluetoothDevice> devices = BluetoothUtil.getConnectDevices();
            return devices == null || devices.isEmpty() ? null : devices.get(0).getName();
        }
        return connectedDevice.getName();
    }

    /**
     * @return 直接获取蓝牙地址，如果连接信息有问题，则返回 NULL（不拉取已连接的蓝牙地址）
     */
    public static String getConnectedDeviceAddressOnly() {
        // There is no scan fallback here: any missing field on the stored device gives null.
        if (connectedDevice == null || connectedDevice.getName() == null || connectedDevice.getAddress() == null) {
            return null;
        }
        return connectedDevice.getAddress();
    }

    /**
     * @return 获取已连接的经典蓝牙设备
     */
    public static List<BluetoothDevice> getConnectDevices() {
        LogUtils.d("BluetoothUtil", "getConnectDevice");
        // Returned even when empty while the adapter is on; a missing or disabled adapter returns
        // null instead, so callers must check for both.
        List<BluetoothDevice> classicBtDevices = new ArrayList<>();
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            LogUtils.d("BluetoothUtil", "getConnectDevice bluetoothAdapter == null || !bluetoothAdapter.isEnabled()");
            return null;
        }

        final Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();
        if (devices != null) {
            for (BluetoothDevice device : devices) {
                if (device == null) {
                    LogUtils.w("BluetoothUtil", "Null device in bonded devices");
                    continue;
                }
                // Unnamed devices are skipped before the connection test, so a connected device
                // without a name is never returned.
                if (TextUtils.isEmpty(device.getName())) {
                    continue;
                }
                if (BluetoothUtil.isClassicBtConnected(device)) {
                    classicBtDevices.add(device);
                }
            }
        } else {
            LogUtils.d("BluetoothUtil", "getConnectDevice devices = null");
        }
        return classicBtDevices;
    }

    /**
     * @return 获取已连接设备信息，并缓存
     */
    public static List<BluetoothDeviceInfo> refreshConnectDeviceInfos() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            // A disabled or missing adapter returns a fresh empty list, not the cache.
            return new ArrayList<>();
        }

        LogUtils.d("BluetoothUtil", "getConnectDeviceType: ");

        final Set<BluetoothDevice> devices;
        try {
            devices = bluetoothAdapter.getBondedDevices();
        } catch (SecurityException e) {
            LogUtils.e("BluetoothUtil", "getBondedDevices failed: " + e.getLocalizedMessage());
            // When listing the bonded devices is refused, the cache is returned unchanged.
            return new ArrayList<>(deviceCache.values());
        }
        Method method = null;
        try {
            method = BluetoothDevice.class.getDeclaredMethod("getRemoteDeviceTypeData", int.class);
            method.setAccessible(true);
            LogUtils.d("BluetoothUtil", "getRemoteDeviceTypeData method found");
        } catch (NoSuchMethodException e) {
            LogUtils.w("BluetoothUtil", "getRemoteDeviceTypeData method not found, using fallback");
            // A missing method is tolerated; every device is then stored with type -1.
            method = null;
        }

        try {
            for (BluetoothDevice device : devices) {
                boolean isConnect = isClassicBtConnected(device);
                if (isConnect) {
                    String macAddr = device.getAddress();
                    String name = device.getAlias();
                    int tmpDeviceType = -1;

                    if (method != null) {
                        try {
                            tmpDeviceType = (Integer) method.invoke(device, 0);
                        } catch (Exception e) {
                            LogUtils.w("BluetoothUtil", "Failed to invoke getRemoteDeviceTypeData", e);
                            tmpDeviceType = -1;
                        }
                    }

                    // Worked case: the cache holds MAC X with alias "Car". A refresh that sees
                    // alias "Car 2" replaces the entry with the new device and type, while an
                    // unchanged alias keeps the old entry and its old type.
                    BluetoothDeviceInfo existingDevice = deviceCache.get(macAddr);
                    LogUtils.d("BluetoothUtil",
                            "Adding new device: " + existingDevice + " , type: " + tmpDeviceType + ", name: " + name
                                    + " --" + deviceCache.size());
                    if (existingDevice == null) {
                        LogUtils.d("BluetoothUtil",
                                "Adding new device: " + macAddr + ", type: " + tmpDeviceType + ", name: " + name);
                        deviceCache.put(macAddr, new BluetoothDeviceInfo(device, tmpDeviceType));
                        continue;
                    }
                    String existingName = existingDevice.getDevice().getAlias();
                    if (!Objects.equals(existingName, name)) {
                        LogUtils.d("BluetoothUtil",
                                "Updating device name: " + macAddr + ", old: " + existingName + ", new: " + name);
                        deviceCache.put(macAddr, new BluetoothDeviceInfo(device, tmpDeviceType));
                        continue;
                    }
                    LogUtils.d("BluetoothUtil", "Device already exists with same name: " + macAddr);
                }
            }
        } catch (Exception e) {
            // An exception here ends the loop, so devices after the failing one are skipped in
            // this refresh; the cache as updated so far is still returned.
            LogUtils.e("BluetoothUtil", "Exception in getConnectDeviceType: " + e.getLocalizedMessage(), e);
        }

        return new ArrayList<>(deviceCache.values());
    }

    /**
     * Returns an empty string when there is no adapter or when it reports the fixed address the
     * code treats as a failed read; otherwise the address and shaNum are passed to
     * ShaUtil.sha256Prefix.
     */
    public static String getAdapterAddress(final int shaNum) {
        String addr = "";
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            String adapterAddress = bluetoothAdapter.getAddress();
            if (TextUtils.equals(adapterAddress, "02:00:00:00:00:00")) {
                LogUtils.e("BluetoothUtil", "BluetoothAdapter getAddress failed");
                return addr;
            }

            addr = ShaUtil.sha256Prefix(adapterAddress, shaNum);
        }
        return addr;
    }

    /**
     * @return 获取当前蓝牙别名和名称，优先蓝牙别名
     */
    public static String getDisplayName() {
        // getConnectedAlias may run twice, and each call can scan the bonded devices. An empty
        // alias falls back to the device name, which may come from a separate scan.
        return TextUtils.isEmpty(getConnectedAlias()) ? getConnectedDeviceName() : getConnectedAlias();
    }

    /**
     * 判断蓝牙连接状态
     */
    public static boolean isClassicBtConnected(BluetoothDevice device) {
        LogUtils.d("BluetoothUtil", "isConnectClassicBT in in in");
        if (device == null) {
            return false;
        }

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            return false;
        }
        try {
            // The device is asked only when the hidden adapter-wide state is connected or
            // connecting; for example, a disconnected adapter state returns false without calling
            // isConnected. Any lookup or invoke failure lands in the catch and reports false.
            Method method = BluetoothAdapter.class.getDeclaredMethod("getConnectionState");
            method.setAccessible(true);
            int connectState = (Integer) method.invoke(bluetoothAdapter);

            LogUtils.e("BluetoothUtil", "isConnectClassicBT: " + connectState + "--------"
                    + device.getName());
            if (connectState == BluetoothAdapter.STATE_CONNECTED
                    || connectState == BluetoothAdapter.STATE_CONNECTING) {
                LogUtils.d("BluetoothUtil", "STATE_CONNECTED || STATE_CONNECTING");
            } else {
                return false;
            }

            // 如果当前蓝牙已连接，进一步检查设备的特定蓝牙状态
            Method isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected");
            isConnectedMethod.setAccessible(true);
            boolean isConnected = (boolean) isConnectedMethod.invoke(device);
            LogUtils.d("BluetoothUtil", "isConnected :  " + isConnected);
            return isConnected;
        } catch (Exception e) {
            LogUtils.e("BluetoothUtil", "isConnectClassicBT fail: " + e.getLocalizedMessage());
            return false;
        }
    }

    public static void removeDeviceFromCache(@Nullable BluetoothDevice device) {
        // 1. 获取设备的唯一标识（MAC地址）
        if (device != null) {
            // Removal is keyed by address, so any BluetoothDevice instance with the same MAC
            // removes the cached entry.
            String address = device.getAddress();


            // 2. 从 Map 中移除设备
            BluetoothDeviceInfo removedDevice = deviceCache.remove(address);

            if (removedDevice != null) {
                LogUtils.e("BluetoothUtil", "Removed device: " + address);
            } else {
                LogUtils.e("BluetoothUtil", "Device not found in cache: " + address);
            }
            LogUtils.e("BluetoothUtil", "After remove - Map size: " + deviceCache.size());
        }
    }

    /**
     * Leaves deviceCache untouched; passing null makes the getters fall back to scanning.
     */
    public static void setConnectedDevice(BluetoothDevice device) {
        connectedDevice = device;
    }
}
