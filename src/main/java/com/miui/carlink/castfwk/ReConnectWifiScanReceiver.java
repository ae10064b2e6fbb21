/*
 * Reconnects to a car's Wi-Fi when the phone already has its Bluetooth link, then starts
 * auto-connect. On scan results, findTargetSsid maps connected Bluetooth devices, or the last car
 * MAC as a fallback, to a saved SSID from IxraTro info or else AlraRen info. It then asks
 * AutoConnectManager to join each scanned network that matches. When a network-state broadcast
 * reports Wi-Fi connected, connectWifiIfReady repeats the device lookup and compares the saved
 * SSID with the current connection. On a match it starts the matching auto-connect manager and
 * unregisters this receiver.
 */
package com.miui.carlink.castfwk;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.jalririx.common.utils.BluetoothUtil;
import com.jalririx.common.utils.LogUtils;
import com.miui.carlink.castfwk.autoconnect.galdera.IxraTroInfo;
import com.miui.carlink.castfwk.autoconnect.alraren.AlraRenInfo;

import java.util.ArrayList;
import java.util.List;

import autoconnect.AutoConnectManager;

import galdera.IxraTroManager;

import carlink.alraren.EasyAutoConnectManager;

public class ReConnectWifiScanReceiver extends BroadcastReceiver {
    private static final String TAG = "WifiScanReceiver";

    public final Context context;
    public final AutoConnectManager deviceConnector;
    public final WifiManager wifiManager;
    /**
     * Used only when no Bluetooth device is reported connected; an empty value ends both lookups
     * with nothing done.
     */
    public final String lastCarBtMac;

    public ReConnectWifiScanReceiver(
        Context context, AutoConnectManager deviceConnector, WifiManager manager, String carBtMac
    ) {
        this.context = context;
        this.deviceConnector = deviceConnector;
        this.wifiManager = manager;
        this.lastCarBtMac = carBtMac;
    }

    /**
     * Returns the SSID saved for the first connected Bluetooth device with GaldeRa or Easy pairing
     * info; GaldeRa info takes priority over Easy info for the same device.
     */
    public final String findTargetSsid() {
        List<BluetoothDevice> devices = BluetoothUtil.getConnectDevices();
        // A null and an empty device list both fall back to a single device built from
        // lastCarBtMac.
        if (devices == null || devices.isEmpty()) {
            if (TextUtils.isEmpty(this.lastCarBtMac)) {
                LogUtils.error(TAG, "mLastCarBtMacAddress is null");
                return null;
            }

            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(this.lastCarBtMac);
            if (device == null) {
                LogUtils.error(TAG, "device is null");
                return null;
            }
            LogUtils.error(TAG, "device add");
            devices = new ArrayList<>();
            devices.add(device);
        }

        // Devices are checked in list order. One device with an empty address stops the whole
        // search with null instead of skipping to the next device.
        for (BluetoothDevice device : devices) {
            String btmac = device.getAddress();
            if (TextUtils.isEmpty(btmac)) {
                LogUtils.error(TAG, "address is null");
                return null;
            }
            IxraTroInfo galderaInfo = IxraTroManager.getInstance(this.context).getConnectInfo(btmac);
            if (galderaInfo != null) {
                LogUtils.d(TAG, "galdera bt connect");
                String ssid = galderaInfo.getWifiSsid();
                // Found GaldeRa info with an empty SSID ends the search with null instead of
                // trying Easy info.
                if (TextUtils.isEmpty(ssid)) {
                    LogUtils.error(TAG, "wifiSsid is null");
                    return null;
                }
                return ssid;
            }
            // Reached only when the device has no IxraTro info; when the AlraRen lookup also finds
            // nothing, the loop moves on to the next device.
            LogUtils.d(TAG, "easy bt connect");
            AlraRenInfo easyInfo =
                EasyAutoConnectManager.getInstance(this.context).findConnectInfoByMac(btmac);
            if (easyInfo != null) {
                String ssid = easyInfo.getWifiSsid();
                if (TextUtils.isEmpty(ssid)) {
                    LogUtils.error(TAG, "wifiSsid is null");
                    return null;
                }
                return ssid;
            }
        }
        // Null means no listed device had saved info of either kind.
        return null;
    }

    public final void connectWifiIfReady() {
        // 获取当前已连接的蓝牙设备
        List<BluetoothDevice> devices = BluetoothUtil.getConnectDevices();
        // Same fallback as findTargetSsid: a missing device list is replaced by the last car MAC,
        // and an empty MAC stops here.
        if (devices == null || devices.isEmpty()) {
            if (TextUtils.isEmpty(this.lastCarBtMac)) {
                LogUtils.error(TAG, "mLastCarBtMacAddress is null");
                return;
            }
            // 兜底：使用上次连接的车机蓝牙地址
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(this.lastCarBtMac);
            if (device == null) {
                LogUtils.error(TAG, "device is null");
                return;
            }

            LogUtils.error(TAG, "device add");
            devices = new ArrayList<>();
            devices.add(device);
        }

        for (BluetoothDevice device : devices) {
            String btmac = device.getAddress();
            if (TextUtils.isEmpty(btmac)) {
                LogUtils.error(TAG, "address is null");
                return;
            }

            IxraTroInfo galderaInfo =
                IxraTroManager.getInstance(this.context).getConnectInfo(btmac);

            // WifiInfo.getSSID returns a UTF-8 name wrapped in double quotes, so the equals checks
            // below match only when the saved SSID is stored in that quoted form.
            WifiInfo wifiInfo = this.wifiManager.getConnectionInfo();
            if (galderaInfo != null) {
                LogUtils.d(TAG, "galdera bt connect");
                String ssid = galderaInfo.getWifiSsid();
                if (TextUtils.isEmpty(ssid)) {
                    LogUtils.error(TAG, "wifiSsid is null");
                    return;
                }
                // Without a match nothing starts, the receiver stays registered, and the loop goes
                // on to the next device.
                if (ssid.equals(wifiInfo.getSSID())) {
                    // 蓝牙和Wifi都已经连接了，开启carlife设备连接
                    IxraTroManager.getInstance(this.context).startAutoConnect(galderaInfo);

                    // 解注册
                    try {
                        // unregisterReceiver throws IllegalArgumentException for a receiver that
                        // is not registered. The loop does not stop after a match, so a second
                        // matching device would reach this again, and the try keeps that from
                        // propagating.
                        this.context.unregisterReceiver(this);
                    } catch (Exception e) {
                        LogUtils.error(TAG, "unregisterReceiver error: " + e.getLocalizedMessage());
                    }
                }
            } else {
                LogUtils.d(TAG, "easy bt connect");
                AlraRenInfo easyInfo =
                    EasyAutoConnectManager.getInstance(this.context).findConnectInfoByMac(btmac);
                if (easyInfo != null) {
                    String ssid = easyInfo.getWifiSsid();
                    if (TextUtils.isEmpty(ssid)) {
                        LogUtils.error(TAG, "wifiSsid is null");
                        return;
                    }
                    if (ssid.equals(wifiInfo.getSSID())) {
                        // 蓝牙和Wifi都已经连接了，开启easyconnect设备连接
                        EasyAutoConnectManager.getInstance(this.context)
                            .startAutoConnect(easyInfo);

                        // 解注册
                        try {
                            this.context.unregisterReceiver(this);
                        } catch (Exception e) {
                            LogUtils.error(TAG, "unregisterReceiver error: " + e.getLocalizedMessage());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The fields are final but the constructor accepts nulls, so every broadcast checks them.
        if (this.context == null || this.deviceConnector == null || this.wifiManager == null) {
            LogUtils.error(TAG, "onReceive is null");
            return;
        }
        // The two action checks are separate ifs, and each intent carries one action, so at most
        // one block runs.
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            LogUtils.d(TAG, "WifiScanReceiver onReceive");
            if (!this.wifiManager.isWifiEnabled()) {
                LogUtils.error(TAG, "WifiScanReceiver isWifiEnabled false");
                return;
            }
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // Only a CONNECTED state on a TYPE_WIFI network triggers the Bluetooth-side check.
            if ((networkInfo != null) && (networkInfo.getState() == NetworkInfo.State.CONNECTED)) {
                // 通知Wifi已连接上，需确认蓝牙也已经连接才行
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    connectWifiIfReady();
                }
            }
        }

        if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
            // 先根据当前蓝牙设备及已保存的Easy配对信息，找到对应的wifi ssid
            String targetSsid = findTargetSsid();
            LogUtils.d(TAG, "targetSsid= " + targetSsid);
            if (TextUtils.isEmpty(targetSsid)) {
                return;
            }
            // getScanResults needs location permission; without fine location the scan broadcast
            // is ignored without a log.
            int permission = ContextCompat.checkSelfPermission(
                this.context, Manifest.permission.ACCESS_FINE_LOCATION);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            List<ScanResult> scanResults = this.wifiManager.getScanResults();
            if (scanResults == null || scanResults.isEmpty()) {
                return;
            }
            // Every scan entry with the target SSID triggers connectWifi, so several access points
            // sharing one name cause several calls.
            for (ScanResult scanResult : scanResults) {
                String ssid;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    ssid = scanResult.getWifiSsid() != null ? scanResult.getWifiSsid().toString() : "";
                } else {
                    // Before TIRAMISU the raw SSID field is wrapped in quotes to match the quoted
                    // form compared against targetSsid.
                    ssid = "\"" + scanResult.SSID + "\"";
                }
                if (targetSsid.equals(ssid)) {
                    // Joining the network later raises NETWORK_STATE_CHANGED_ACTION, which is
                    // where connectWifiIfReady starts the car connection.
                    LogUtils.d(TAG, "find wifi ssid : " + ssid + " start connect it");
                    // 连接对应的wifi，后面在收到net连接状态变化的广播就会自动开始拉起投屏了
                    this.deviceConnector.connectWifi(ssid);
                }
            }
        }
    }
}
