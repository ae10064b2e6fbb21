/*
 * Handles broadcasts that carry a BLE scan result and decides whether to start a wireless
 * projection connection to the advertising car or box. onReceive checks a global setting, the
 * Bluetooth connect permission and the isTaskRunning flag, then passes the intent to
 * handleScanIntent on a worker thread. handleScanIntent filters by the setCarId extra, signal
 * strength, directed-broadcast match, disconnect history and block lists. It ends in
 * PermissionActivity, a CarlinkBroadcaster prompt or connectDevice. The static currentCarId and
 * changedScanResult are shared by all receiver instances. Once connectDevice sets the car id,
 * later car scans only record an address change until clearChangedScanResult or resetState clears
 * it.
 */
package com.miui.carlink.castfwk.wireless.bt;

import android.Manifest;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import icon.IconLoader;
import app.carlink4.CarlinkBroadcaster;
import app.carlink4.ConfigReader;

import carlink.db.DatabaseManager;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.MiuiCarReflector;
import com.jalririx.common.utils.PermissionUtils;
import com.jalririx.common.utils.SecondSpaceUtils;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.common.utils.TaskUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.miui.carlink.castfwk.CarlinkServiceManager;
import com.miui.carlink.castfwk.CastingActivity;
import com.miui.carlink.castfwk.permission.PermissionActivity;
import com.miui.carlink.castfwk.utils.ScanResultImp;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * ble 蓝牙广播广播接收器，接收自动发现的投射设备，并尝试连接
 */
public class BleBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "BleBroadcastReceiver";

    /**
     * Returns the same shared flag as isTaskRunning; the worker task in onReceive releases it
     * through this accessor.
     */
    public static AtomicBoolean getTaskRunning() {
        return isTaskRunning;
    }

    /**
     * True while one scan intent is being handled. onReceive claims it with compareAndSet and
     * every exit path releases it, so a broadcast arriving meanwhile is dropped, not queued.
     */
    public static final AtomicBoolean isTaskRunning = new AtomicBoolean(false);

    /**
     * Id plus key of the car that a connection or permission prompt was started for, or "GaldeRa
     * Box" for boxes. While it is non-empty, ONLY_UCAR_IDENTIFIER scans start no new connection.
     */
    public static String currentCarId;

    /**
     * 当前车辆被再次扫描到且地址变化时记录的扫描结果
     */
    public static ScanResultImp changedScanResult = null;

    /**
     * Static entry used by the worker task in onReceive; it forwards to handleScanIntent on the
     * calling thread.
     */
    public static void dispatch(BleBroadcastReceiver receiver, Context context, Intent intent) {
        receiver.handleScanIntent(context, intent);
    }

    /**
     * Clearing the held car id lets the next ONLY_UCAR_IDENTIFIER scan go past the early-return
     * check in handleScanIntent again.
     */
    public static void clearChangedScanResult() {
        LogUtils.logDebug(TAG, "clearChangedScanResult");
        changedScanResult = null;
        currentCarId = null;
    }

    /**
     * Besides clearing, this forces the notify type to NOTIFY_CONNECTED_TYPE. handleScanIntent
     * ignores ONLY_UCAR_IDENTIFIER scans while that type is set.
     */
    public static void resetState() {
        clearChangedScanResult();
        BleDiscoverManager.getInstance().applyNotifyType(BaseApplication.getAppContext(),
                BleDiscoverManager.NOTIFY_CONNECTED_TYPE);
    }

    public static ScanResultImp getChangedScanResult() {
        return changedScanResult;
    }

    /**
     * 封锁同一个蓝牙 mac 一定时间内不重复发起 p2p 连接
     *
     * @param mac 蓝牙 mac
     */
    public final void blockMac(Context context, String mac, int blockTime) {
        // Stores an absolute expiry time (now plus blockTime milliseconds) under the mac key in
        // DEVICE_CONFIGS for isMacBlocked to compare against. A later call overwrites the earlier
        // expiry.
        if (mac != null) {
            ConfigReader.putString(context, mac,
                    String.valueOf(System.currentTimeMillis() + blockTime),
                    "DEVICE_CONFIGS");
            LogUtils.logDebug(TAG, "Try to block mac " + mac);
        } else {
            LogUtils.logDebug(TAG, "ble mac is null");
        }
    }

    /**
     * A mac is blocked while the current time is before the stored expiry. Example: blockMac at
     * 1,000,000 ms with 10,000 stores 1,010,000. A check at 1,005,000 gives -5,000, so blocked; at
     * 1,012,000 it gives 2,000, so not blocked. An unset key reads as "0" and is never blocked.
     */
    public final boolean isMacBlocked(Context context, String mac) {
        // 1, readSP
        long macBlockTime = Long.parseLong(ConfigReader.getString(context, mac, "0",
                "DEVICE_CONFIGS"));
        // 2, analyze time
        if (macBlockTime == 0) {
            return false;
        } else {
            if (System.currentTimeMillis() - macBlockTime < 0) {
                // block
                return true;
            }
        }
        return false;
    }

    /**
     * The CTA check runs before the scan is read. A non-empty cta_user_dialog value in
     * user_permissions marks the privacy dialog as rejected, and then every scan is dropped.
     */
    public final void handleScanIntent(Context context, Intent intent) {
        // CTA
        String alreadyRejectDialog = ConfigReader.getString(context, "cta_user_dialog", "",
                "user_permissions");
        if (!TextUtils.isEmpty(alreadyRejectDialog)) {
            LogUtils.logDebug(TAG, "rejected privacy Dialog");
            return;
        }

        ScanResult mScanResult = intent.getParcelableExtra("ScanResult");
        ScanResultImp scanResultImp = new ScanResultImp(mScanResult, 2);
        // parseScanResult returns null for invalid advertising data or an advertisement with the
        // target service UUID. When the device id or local name is empty it returns a device whose
        // id is null.
        BtDevice device = new BtDevice().parseScanResult(scanResultImp);
        String nearbyScanSetCarId = intent.getStringExtra("setCarId");
        LogUtils.logDebug(TAG, "nearbyScanSetCarId is " + nearbyScanSetCarId);
        // A missing "setCarId" extra drops the scan silently. UCar ids are matched with
        // contains(), GaldeRa ids with an exact equals().
        if (nearbyScanSetCarId == null) {
            return;
        }
        // Only this branch parses a BtDevice. The GaldeRa branch relies on the raw ScanResultImp
        // alone.
        if (nearbyScanSetCarId.contains("ONLY_UCAR_IDENTIFIER")) {
            if (device == null) {
                LogUtils.logError(TAG, "device is null");
                return;
            }
            // Once a car is held, no scan starts a second connection. A scan of the held car whose
            // mac differs from BleBeaconInfo.currentDeviceName() is kept for getChangedScanResult.
            if (!TextUtils.isEmpty(currentCarId)) {
                LogUtils.logDebug(TAG, "mCurrentCarId is not null");

                // Check if the found device is the one already in connection
                // or that has been already connected, and has not the same name
                if (TextUtils.equals(device.getId() + device.getKey(), currentCarId)) {
                    if (!TextUtils.equals(device.getMac(), BleBeaconInfo.currentDeviceName())) {
                        changedScanResult = scanResultImp;
                        LogUtils.logDebug(TAG, "change Scanresult ===" + changedScanResult.getDeviceAddress());
                    }
                }
                return;
            }

            // We are already connected, ignore new notification
            if (BleDiscoverManager.getInstance().getNotifyType()
                    == BleDiscoverManager.NOTIFY_CONNECTED_TYPE) {
                LogUtils.logError(TAG, "getNotifyType = BleDiscoverManager.NOTIFY_CONNECTED_TYPE");
                return;
            }
            if (!SecondSpaceUtils.isSecondSpace()) {
                LogUtils.logDebug(TAG, "Process User is not current space, stop");
                return;
            }
            // Passes when no connection type is set or the car Wi-Fi type is already active. In
            // the latter case, both the PermissionActivity path and connectDevice still require
            // "none" and stop.
            if ("none".equals(ConnectTypeUtil.getCurrentType())
                    || ConnectTypeUtil.isCarlinkWifi()) {
                LogUtils.logError(TAG, "ScanResultParser.getDeviceId()===========" +
                        device.getId());

                // Cars not yet in the database must reach their advertised threshold, where an
                // advertised 1 becomes -70 dBm. Known cars only need -80 dBm. Example: an unknown
                // car advertising 1 and seen at -72 gives -72 < -70 and is dropped, while a known
                // car at -72 passes.
                if (!DatabaseManager.getInstance().containsDevice(device.getId())) {
                    int deviceSignalLimited = device.getRssiThreshold() != 1
                            ? device.getRssiThreshold() : -70;
                    LogUtils.logDebug(TAG, "device.getSignal() = " + device.getSignal()
                            + " signal limited: " + deviceSignalLimited);
                    if (device.getSignal() < deviceSignalLimited) {
                        LogUtils.logWarn(TAG, "rssi signal is too low to connect");
                        return;
                    }
                } else if (device.getSignal() < -80) {
                    LogUtils.logWarn(TAG, "rssi signal is too low to connect");
                    return;
                }

                // Reset on every scan that reaches this point, so an earlier directed match does
                // not carry over. It becomes true only when the directed check below succeeds.
                BtConnector.sIsDirectionalCallback = false;

                // A non-zero macCrc16 marks a directed broadcast. It must equal this phone's
                // BleUtils.getBluetoothId value, otherwise the scan is dropped.
                if (device.getMacCrc16() != 0) {
                    int destMacCrc16 = device.getMacCrc16();
                    int phoneBtMacCrc16 = BleUtils.getBluetoothId(context);
                    LogUtils.logDebug(TAG, "Car is directed broadcast. destMacCrc16:"
                            + destMacCrc16 + ", phoneBtMacCrc16:" + phoneBtMacCrc16);
                    if (destMacCrc16 != phoneBtMacCrc16) {
                        LogUtils.logDebug(TAG, "address mismatch,exit!");
                        return;
                    }
                    BtConnector.sIsDirectionalCallback = true;
                }

                // 增加业务不是 p2p 导致系统发生断链，此时不应该再次发起连接
                boolean notifyDisconnectByNotP2PResult = SharedPreferenceUtils.getBoolean2(context,
                        "notify_disconnect_by_not_p2p_result", false);
                // The user-disconnect check applies only when the last disconnect was not flagged
                // as non-p2p. connectDevice stored "SerialNum" from the parser's type code, the
                // same value BtDevice keeps as bleSerialNum, so the same car matches here.
                // connectDevice clears both flags on the next connection.
                if (!notifyDisconnectByNotP2PResult) {
                    LogUtils.logDebug(TAG, "notify_disconnect_by_not_p2p_result");

                    String lastSerialNum = SharedPreferenceUtils.getString2(context, "SerialNum", "");
                    LogUtils.logDebug(TAG, "lastSerialNum = " + lastSerialNum
                            + " current serial num = " + device.getBleSerialNum());
                    if (TextUtils.equals(device.getBleSerialNum(), lastSerialNum)) {
                        boolean notifyDisconnectByUser = SharedPreferenceUtils.getBoolean2(
                                context, "notify_disconnect_by_user_result", false);
                        if (notifyDisconnectByUser) {
                            // 如果上次是用户主动断开，则不再重连
                            return;
                        }
                    }
                }

                // Cars recorded by checkWifiApAndBlockDevice while the Wi-Fi AP was on are refused
                // here; isSerialNumBlocked decides when that block lifts.
                if (isSerialNumBlocked(context, device)) {
                    LogUtils.logDebug(TAG, "Current ble serial number is blocked: "
                            + device.getBleSerialNum());
                    return;
                }

                // An empty ctadialog value in ctaconfig sends the connection through
                // PermissionActivity instead of connectDevice.
                String carInfo = ConfigReader.getString(context, "ctadialog", "", "ctaconfig");
                BleScreenOffWakeUp bleScreenOffWakeUp = BleScreenOffWakeUp.getInstance(context.getApplicationContext());
                bleScreenOffWakeUp.setUniqueCode(device.getId() + device.getKey());
                if (TextUtils.isEmpty(carInfo)) {
                    // Skipped while a prompt is already pending, so only one PermissionActivity is
                    // started.
                    if (PermissionActivity.isPermissionPending()) {
                        LogUtils.logDebug(TAG, "return isShowCta");
                        return;
                    }

                    // This path claims the car Wi-Fi type itself, because connectDevice is not
                    // called here.
                    if (!"none".equals(ConnectTypeUtil.getCurrentType())) {
                        LogUtils.logDebug(TAG, "start p2p connect but already in connecting state");
                        return;
                    }
                    else {
                        ConnectTypeUtil.setConnectType("wifi_p2p_carlink_connect");
                    }
                    ConnectTypeUtil.setAutoConnect(true);
                    // Notify listeners: connection started
                    BleDiscoverManager.getInstance().setNotifyType(1);
                    Intent intent1 = new Intent();
                    LogUtils.logDebug(TAG, "start    PermissionActivity");
                    // CTA: launch PermissionActivity to ask user to be acknowledged
                    intent1.setClass(context, PermissionActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.putExtra("ScanResult", scanResultImp);
                    startActivitySafely(context, intent1);
                    BleBeaconInfo.setInstance(device.getParser());
                    // Holding the car id here makes further scans of this car take the
                    // early-return path above while the prompt is open.
                    currentCarId = device.getId() + device.getKey();
                } else {
                    // Without overlay permission nothing is started and no state changes.
                    if (BleUtils.checkOverlayPermission(context)) {
                        // With the AP on, the car is blocked by serial and startCasting is called
                        // with 11. With GPS off it is called with 12 and the scan result. Only
                        // when both checks pass is connectDevice reached.
                        if (checkWifiApAndBlockDevice(context, device)) {
                            LogUtils.logDebug(TAG, "Wifi Ap is enabled, please turn it off.");
                            CarlinkBroadcaster.startCasting(context, 11);
                        } else {
                            LocationManager locationManager =
                                    (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                LogUtils.logDebug(TAG, "location service is disabled, please turn it on");
                                CarlinkBroadcaster.startCasting(context,
                                        12,
                                        scanResultImp
                                );
                            } else {
                                connectDevice(context, scanResultImp,
                                        device.getId() + device.getKey(), device, false);
                            }
                        }
                    } else {
                        LogUtils.logDebug(TAG, "canDrawOverlays no activity");
                    }
                }
            }
        } else if ("ONLY_GALDERA_IDENTIFIER".equals(nearbyScanSetCarId)) {
            // Boxes accept "none" or an existing box Wi-Fi type, with a fixed -75 dBm threshold
            // and no database or directed-broadcast checks. They are blocked by mac with a timed
            // expiry, not by serial.
            if ("none".equals(ConnectTypeUtil.getCurrentType())
                    || ConnectTypeUtil.isGalderaWifi()) {
                if (scanResultImp.getRssi() < -75) {
                    LogUtils.logDebug(TAG, "rssi signal is too low to connect");
                    return;
                }

                if (scanResultImp.getDeviceName() == null || scanResultImp.getDeviceAddress() == null) {
                    return;
                }

                if (isMacBlocked(context, scanResultImp.getDeviceAddress())) {
                    LogUtils.logDebug(TAG, "Current mac is blocked: " + scanResultImp.getDeviceAddress());
                    return;
                }

                // No connection is started while the app package checked here is in the
                // foreground.
                if (TaskUtils.isAppForeground(context, "com.baidu.galdera")) {
                    LogUtils.logDebug(TAG, "galdera is on foreground, skip connection");
                    return;
                }

                if (BleUtils.checkOverlayPermission(context)) {
                    String carInfo = ConfigReader.getString(context, "ctadialog", "", "ctaconfig");
                    // Unlike the car path, the box prompt sets no currentCarId and marks the
                    // intent with is_box.
                    if (TextUtils.isEmpty(carInfo)) {
                        if (PermissionActivity.isPermissionPending()) {
                            // the activity is visible, do nothing
                            return;
                        }

                        // Notify listeners: connection started
                        ConnectTypeUtil.setConnectType("wifi_p2p_galdera_connect");
                        ConnectTypeUtil.setAutoConnect(true);
                        BleDiscoverManager.getInstance().setNotifyType(1);

                        Intent intent1 = new Intent();
                        // CTA: launch PermissionActivity to ask user to be acknowledged
                        intent1.setClass(context, PermissionActivity.class);
                        intent1.putExtra("ScanResult", scanResultImp);
                        intent1.putExtra("is_box", true);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivitySafely(context, intent1);
                        return;
                    }

                    // The AP and GPS failures each block this mac for 10 seconds, so repeated
                    // scans in that window stop at isMacBlocked before reaching the prompts again.
                    if (checkWifiApAndBlockMac(context, scanResultImp.getDeviceAddress())) {
                        LogUtils.logDebug(TAG, "Wifi Ap is enabled, please turn it off.");
                        CarlinkBroadcaster.startCasting(context,
                                11);
                    } else {
                        LocationManager locationManager =
                                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            LogUtils.logDebug(TAG, "location service is disabled, please turn it on");
                            CarlinkBroadcaster.startCasting(context,
                                    12,
                                    scanResultImp
                            );
                            blockMac(context, scanResultImp.getDeviceAddress(), 10 * 1000);
                        } else {
                            LogUtils.logDebug(TAG, "try to start GaldeRa Box connection");
                            // Boxes are connected with no BtDevice, so connectDevice skips the
                            // "SerialNum" and BleBeaconInfo updates, and the held car id becomes
                            // "GaldeRa Box".
                            connectDevice(context, scanResultImp, "GaldeRa Box", null, true);
                        }
                    }
                } else {
                    LogUtils.logDebug(TAG, "canDrawOverlays no activity");
                }
            } else {
                LogUtils.logDebug(TAG, "already in connect state " + ConnectTypeUtil.getCurrentType());
            }
        } else {
            LogUtils.logError(TAG, "received incorrect nearbyScanSetCarId");
        }
    }

    /**
     * The DEVICE_CONFIGS entry under id plus key holds the serial recorded while the AP was on.
     * The car stays blocked only while it advertises that same serial. Any other serial clears the
     * entry and returns false. Example: stored "A" and advertised "A" gives true; advertised "B"
     * resets the entry to "" and gives false.
     */
    public final boolean isSerialNumBlocked(Context context, BtDevice device) {
        String bleSN = ConfigReader.getString(context, device.getId() + device.getKey(),
                "", "DEVICE_CONFIGS");
        LogUtils.logInfoMessage(TAG, "isBleSerialNumBlocked: " + device.getBleSerialNum() + " / " + bleSN);
        if (bleSN == null || bleSN.isEmpty()) {
            return false;
        }

        if (TextUtils.equals(bleSN, device.getBleSerialNum())) {
            return true;
        }

        String deviceKey = device.getId() + device.getKey();
        LogUtils.logInfoMessage(TAG, "Reset ble serial number blacklist: " + device);
        ConfigReader.putString(context, deviceKey, "", "DEVICE_CONFIGS");

        return false;
    }

    /**
     * 检查 AP 开关，如果已打开根据设备信息屏蔽该设备，下次该设备不再尝试连接
     *
     * @return true: 检测到 ap 被打开，连接过程有必要提前结束；false: AP 未打开，连接过程可继续
     */
    public final boolean checkWifiApAndBlockDevice(Context context, BtDevice device) {
        // The stored value is the serial itself, not a time, so this block has no expiry.
        boolean isWifiApEnabled = MiuiCarReflector.getInstance(context).isWifiApEnabled();
        if (isWifiApEnabled) {
            ConfigReader.putString(context,
                    device.getId() + device.getKey(),
                    device.getBleSerialNum(),
                    "DEVICE_CONFIGS"
            );
            LogUtils.logDebug(TAG, "Block this device temporary, because of Wi-Fi AP is enabled");
        }

        return isWifiApEnabled;
    }

    /**
     * 检查 AP 开关，如果已打开根据设备信息屏蔽该设备，下次该设备不再尝试连接
     *
     * @return true: 检测到 ap 被打开，连接过程有必要提前结束；false: AP 未打开，连接过程可继续
     */
    public final boolean checkWifiApAndBlockMac(Context context, String mac) {
        // Unlike checkWifiApAndBlockDevice, this writes a timed expiry of now plus 10,000 ms in
        // the same format as blockMac, so isMacBlocked lifts it after 10 seconds.
        boolean isWifiApEnabled = MiuiCarReflector.getInstance(context).isWifiApEnabled();
        if (isWifiApEnabled) {
            ConfigReader.putString(context,
                    mac,
                    String.valueOf(System.currentTimeMillis() + 10 * 1000),
                    "DEVICE_CONFIGS"
            );
            LogUtils.logDebug(TAG, "Block this device temporary, because of Wi-Fi AP is enabled");
        }

        return isWifiApEnabled;
    }

    /**
     * 安全启动 Activity 的方法，切换至主线程后启动
     *
     * @param context 上下文对象，通常是 BroadcastReceiver 中的上下文
     * @param intent  要启动的 Intent 对象
     */
    public final void startActivitySafely(final Context context, final Intent intent) {
        // 检查 context 和 intent 是否为 null
        if (intent == null || context == null) {
            return;
        }
        // handleScanIntent runs on a ThreadUtils worker, so the start is posted to the main
        // thread. It therefore happens after this method returns, and after the caller's later
        // statements such as the currentCarId assignment.
        ThreadUtils.postToMainThread(() -> startActivityIntent(context, intent));
    }

    /**
     * 启动指定的 Intent 在给定的上下文中运行的方法
     *
     * @param context 上下文对象，用于启动 Activity
     * @param intent  要启动的 Intent 对象
     */
    public static void startActivityIntent(Context context, Intent intent) {
        context.startActivity(intent);
    }

    public final void connectDevice(Context context,
                               ScanResultImp scanResultImp,
                               String deviceId,
                               BtDevice device,
                               boolean isBox) {
        // handleScanIntent lets an existing car Wi-Fi type through, but this check requires
        // "none", so a connection never starts over one already in progress.
        String connectState = ConnectTypeUtil.getCurrentType();
        if (!"none".equals(connectState)) {
            LogUtils.logDebug(TAG, "start p2p connect but already in connecting state");
            return;
        }

        // Stores the parser's type code, equal to the device's bleSerialNum, for the
        // user-disconnect check in handleScanIntent.
        if (device != null) {
            SharedPreferenceUtils.putString2(context, "SerialNum", device.getParser().getTypeCode());
        }
        // Both disconnect flags are cleared before the switch check, so they are reset even when
        // the connection is refused just below.
        SharedPreferenceUtils.putBoolean2(context, "notify_disconnect_by_user_result", false);
        SharedPreferenceUtils.putBoolean2(context, "notify_disconnect_by_not_p2p_result", false);

        // When the BLE switch is off, the type stays "none" and no car id is recorded.
        if (BleDiscoverManager.getInstance().isSwitchOff()) {
            // Ble 开关关闭，禁止启动 Galdera
            LogUtils.logDebug(TAG, "isBleDisabled is true.");
            ConnectTypeUtil.setConnectType("none");
            return;
        }

        if (isBox) {
            ConnectTypeUtil.setConnectType("wifi_p2p_galdera_connect");
        } else {
            ConnectTypeUtil.setConnectType("wifi_p2p_carlink_connect");
        }

        ConnectTypeUtil.setAutoConnect(true);
        // Notify listeners: connection started
        BleDiscoverManager.getInstance().setNotifyType(1);

        // With basic permissions and background location granted, a box opens CastingActivity with
        // casting type 16 and a car starts CarlinkService with startType 2. Otherwise
        // CastingActivity opens with casting type 5, which is overwritten to 16 for a box.
        if (PermissionUtils.checkBasicPermissions(context)
                && context.checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            if (isBox) {
                LogUtils.logDebug(TAG, "permission is ready, start carlink service, connect method is galdera");

                Intent intent = new Intent(context, CastingActivity.class);
                intent.putExtra("ScanResult", scanResultImp);
                intent.putExtra("CASTING_STATUS", 4);

                intent.putExtra("castingType", 16);
                intent.putExtra("galdera_wireless_type", "Baidu_wlan");
                intent.putExtra("operationTypeService", true);
                intent.putExtra("is_box", true);
                intent.putExtra("ble_name", scanResultImp.getDeviceName());
                intent.putExtra("ble_mac", scanResultImp.getDeviceAddress());

                IconLoader.getInstance().setCurrentDeviceId(scanResultImp.getDeviceAddress());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivitySafely(context, intent);
            } else {
                LogUtils.logDebug(TAG, "permission is ready, start carlink service");
                Intent serviceIntent = new Intent();
                if (device != null) {
                    serviceIntent.putExtra("custom_data", device.getCustomData());
                }
                serviceIntent.putExtra("ScanResult", scanResultImp);
                serviceIntent.putExtra("startType", 2);
                // A failed service start is only logged; the car id below is still recorded.
                if (!CarlinkServiceManager.getInstance().startCarlinkService(context, serviceIntent)) {
                    LogUtils.logError(TAG, "Failed to start CarlinkService");
                }
            }
        } else {
            LogUtils.logDebug(TAG, "permission not ready, start casting activity");

            Intent intent = new Intent(context, CastingActivity.class);
            intent.putExtra("ScanResult", scanResultImp);
            intent.putExtra("castingType", 5);
            intent.putExtra("operationTypeService", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (isBox) {
                intent.putExtra("CASTING_STATUS", 4);
                intent.putExtra("galdera_wireless_type", "Baidu_wlan");

                intent.putExtra("is_box", true);

                intent.putExtra("castingType", 16);

                intent.putExtra("ble_name", scanResultImp.getDeviceName());
                intent.putExtra("ble_mac", scanResultImp.getDeviceAddress());
                IconLoader.getInstance().setCurrentDeviceId(scanResultImp.getDeviceAddress());
            } else {
                if (device != null) {
                    intent.putExtra("custom_data", device.getCustomData());
                }
            }
            startActivitySafely(context, intent);
        }

        // Reached on every path past the switch check. The recorded id, even "GaldeRa Box", makes
        // later ONLY_UCAR_IDENTIFIER scans return early until clearChangedScanResult runs.
        if (device != null) {
            BleBeaconInfo.setInstance(device.getParser());
        }
        currentCarId = deviceId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.logDebug(TAG, "receiver ble");
        // compareAndSet tests and claims the flag in one step, so two broadcasts cannot both pass,
        // even on different threads.
        if (!isTaskRunning.compareAndSet(false, true)) {
            LogUtils.logDebug(TAG, "Previous task is still running, skip this one");
            return;
        }

        // ex_func_carWith defaults to 1 when absent; only 0 disables handling.
        int carWithEnable = Settings.Global.getInt(context.getContentResolver(), "ex_func_carWith", 1);
        LogUtils.logDebug(TAG, "carWithEnable:" + carWithEnable);
        if (carWithEnable == 0) {
            isTaskRunning.set(false);
            return;
        }
        // From API level S, BLUETOOTH_CONNECT is a runtime permission; without it, scans are
        // ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && context.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT)
                != PackageManager.PERMISSION_GRANTED) {
            LogUtils.logDebug(TAG, "rejected BLUETOOTH_CONNECT permission");
            isTaskRunning.set(false);
            return;
        }
        // The flag is released in finally, so an exception from handleScanIntent is logged and
        // does not lock out later broadcasts.
        ThreadUtils.submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    dispatch(BleBroadcastReceiver.this, context, intent);
                } catch (Exception e) {
                    LogUtils.logError(TAG, "error :" + e);
                } finally {
                    getTaskRunning().set(false);
                }
            }
        });
    }

}
