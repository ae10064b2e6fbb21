/*
 * Decides whether to start a wireless car connection for a Bluetooth peer, and starts it. The
 * peer's MAC address picks one of two paths: IxraTro through IxraTroManager, or AlraRen through
 * EasyAutoConnectManager. connectByBluetoothAddress gets the remote address, then startIxraTro or
 * startAlraRen check the per-device auto-connect flag and, for some connect modes, call
 * connectToCarAp. connectToCarAp hands off at once if already on the target SSID; otherwise it
 * scans, or retries connectWifi on a background handler until connected or timed out. The handler,
 * targetSsid and wifiScanReceiver fields link these steps, and stopConnectCarApTask resets them;
 * screen-off and reconnect receivers are registered and released separately.
 */
package autoconnect;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.galdera.GalderaProxy;

import com.blankj.utilcode.util.SPUtils;
import com.jalririx.common.utils.BluetoothUtil;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.HandlerThreadManager;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.SecondSpaceUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.miui.carlink.castfwk.ReConnectWifiScanReceiver;
import com.miui.carlink.castfwk.autoconnect.galdera.IxraTroInfo;
import com.miui.carlink.castfwk.autoconnect.alraren.AlraRenInfo;
import com.miui.carlink.castfwk.permission.PermissionActivity;
import com.miui.carlink.castfwk.wireless.bt.BtRemoteDeviceManager;

import device.CarLinkDeviceEntity;

import galdera.IxraTroManager;

import carlink.alraren.EasyAutoConnectManager;
import carlink.alraren.AlraRenInstallHelper;

import app.carlink3.AlraRenProxy;

import carlink.db.DatabaseManager;

import app.carlink4.ConfigReader;

import java.util.List;
import java.util.concurrent.TimeUnit;

// 自动连接功能管理类
public class AutoConnectManager {
    private static final String TAG = "AutoConnectManager";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    public static volatile AutoConnectManager instance;

    /**
     * Application context, or null when the constructor got a null context; most public methods
     * return early on null.
     */
    public Context context;

    /**
     * Null only when the constructor got a null context; connectToCarAp returns early in that
     * case.
     */
    public WifiManager wifiManager;

    /**
     * Built lazily in connectToCarAp and set to null by unregisterWifiScanReceiver; while
     * non-null, hasActiveConnection reports an attempt in progress.
     */
    public BroadcastReceiver wifiScanReceiver;

    /**
     * Replaced by registerReConnectWifiScanReceiver, and released by unregisterReConnectReceiver
     * or by the screen-off receiver.
     */
    public ReConnectWifiScanReceiver reConnectReceiver;

    /**
     * The single task queued through setDelayedTask; queuing a new one cancels the previous one.
     */
    public Runnable delayedTask;

    /**
     * Registered at most once at a time by registerScreenOffReceiver; it is set back to null after
     * it unregisters itself.
     */
    public BroadcastReceiver screenOffReceiver;

    /**
     * Carries connectWifiTask, the 180-second stop and delayedTask, so stopConnectCarApTask's
     * queue wipe removes all three.
     */
    public Handler handler;

    /**
     * Compared with WifiInfo.getSSID(), which returns UTF-8 names in double quotes, so a network
     * named Car must be stored as "\"Car\"".
     */
    public String targetSsid;

    /**
     * A null context leaves every field null, including handler, and getInstance would then keep
     * returning that empty instance.
     */
    public AutoConnectManager(Context context) {
        if(context == null){
            return;
        }
        this.context = context.getApplicationContext();
        Context applicationContext = this.context.getApplicationContext();
        this.wifiManager = (WifiManager)applicationContext.getSystemService(Context.WIFI_SERVICE);

        // Posted work runs on the named thread's looper, not on the caller's thread.
        handler = new Handler(HandlerThreadManager.getLooper2("AutoConnectHandlerThread"));
    }

    /**
     * The context argument is used only on the first call; later calls return the cached instance
     * whatever context they pass.
     */
    public static AutoConnectManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AutoConnectManager.class) {
                if (instance == null) {
                    instance = new AutoConnectManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Runs only when the database marks the car's Bluetooth MAC for auto-connect. It then sends
     * message 2200 to resultHandler with the info in a Bundle. The message is sent even when
     * connectToCarAp has already started IxraTroManager because the phone was on the car's AP.
     */
    public final void startIxraTro(IxraTroInfo ixraTroInfo, Handler resultHandler) {
        LogUtils.d(TAG, "startCaLifeConnect");
        if (resultHandler == null || ixraTroInfo == null) {
            LogUtils.w(TAG, "handler  or ixraTroInfo is null");
            return;
        }

        if(!AutoConnectManager.getInstance(context).isAutoConnectEnabled(ixraTroInfo.getCarBtMacAddress())){
            return;
        }

        // Only connect mode 4 joins the car's access point first; for other modes only the message
        // below is sent.
        if (ixraTroInfo.getConnectMode() == 4) {
            connectToCarAp(ixraTroInfo.getWifiSsid(), ixraTroInfo, null);
        }

        Bundle data = new Bundle();
        data.putParcelable("autoconnect.galdera.IxraTroInfo",ixraTroInfo);

        Message message = Message.obtain();
        message.what = 2200;
        message.obj = data;
        resultHandler.sendMessage(message);
    }

    /**
     * Only one of ixraTroInfo and alraRenInfo is expected; when both are set, GaldeRa
     * wins.
     */
    public void connectToCarAp(String targetSsid, IxraTroInfo ixraTroInfo,
                               AlraRenInfo alraRenInfo) {
        // Any earlier attempt is stopped first, so only one target SSID and one set of retries
        // exist at a time.
        LogUtils.d(TAG, "target carSsid: " + targetSsid);
        // stop the previous connection and reset related data processing
        stopConnectCarApTask();
        if (wifiManager == null) {
            return;
        }
        // The receiver below reads this call's targetSsid, ixraTroInfo and alraRenInfo parameters,
        // not the field. A new receiver is built only when the field is null, which
        // stopConnectCarApTask ensures after a successful unregister.
        this.targetSsid = targetSsid;
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // This path needs a non-empty BSSID and an exact match with the quoted SSID; it registers
        // no receiver and posts no retries.
        if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getBSSID()) && isConnectedToSsid(targetSsid)) {
            LogUtils.d(TAG, "has connected to target car ap, start to cast...");
            if (ixraTroInfo != null) {
                IxraTroManager.getInstance(context).startAutoConnect(ixraTroInfo);
            } else if (alraRenInfo != null) {
                EasyAutoConnectManager.getInstance(context).startAutoConnect(alraRenInfo);
            }
            return;
        }
        if (wifiScanReceiver == null) {
            wifiScanReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // On a Wi-Fi CONNECTED event for the target, stopConnectCarApTask runs before
                    // the hand-off. It unregisters this receiver and empties the handler queue, so
                    // no retry fires after success.
                    if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                        NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                        if (networkInfo != null && NetworkInfo.State.DISCONNECTED.equals(networkInfo.getState())) {
                            LogUtils.d(TAG, "disconnect wifi");
                        }
                        if (networkInfo != null && NetworkInfo.State.CONNECTED.equals(networkInfo.getState())
                                && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            if (isConnectedToSsid(targetSsid)) {
                                LogUtils.d(TAG, "has connected to target car ap, ready to cast...");
                                stopConnectCarApTask();
                                if (ixraTroInfo != null) {
                                    IxraTroManager.getInstance(context).startAutoConnect(ixraTroInfo);
                                } else if (alraRenInfo != null) {
                                    EasyAutoConnectManager.getInstance(context).startAutoConnect(alraRenInfo);
                                }
                            }

                        }
                    } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                        // Every fresh scan result set is searched for the target, so in the scan
                        // branch the join happens here.
                        connectToScannedSsid(targetSsid);
                    }
                }
            };
        }
        LogUtils.d(TAG, "register WifiScanReceiver");
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        try {
            // A failed registration is only logged; the scan or the retry loop below still starts.
            this.context.registerReceiver(wifiScanReceiver, filter);
        } catch (Exception e) {
            LogUtils.e(TAG, "mWifiScanReceiver error" + e.getLocalizedMessage());
        }
        // When already on another network, a scan is started and the receiver joins the target
        // once results arrive; no timeout is posted on this path. Otherwise connectWifiTask first
        // runs after 100 ms and then every 10 s, so attempts fall at 0.1 s, 10.1 s … 170.1 s (18
        // tries) before the 180-second stop clears the queue.
        if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getBSSID())) {
            // Already connected to some wifi: scan, and connect once the target ssid is found
            LogUtils.d(TAG, "start scan");
            wifiManager.startScan();
        } else {
            LogUtils.d(TAG, "start car ap task");
            handler.postDelayed(connectWifiTask, 100);
            // stop the task after the timeout
            handler.postDelayed(this::stopConnectCarApTask, TimeUnit.SECONDS.toMillis(180));
        }
    }

    /**
     * Looks up AlraRen info by MAC and checks that device's auto-connect flag. For every mode that
     * passes, startHalfAutoConnect runs; mode 3 also joins the car's access point first.
     */
    public final void startAlraRen(String macAddress) {
        LogUtils.d(TAG, "startAlraRen");
        AlraRenInfo alraRenInfo = EasyAutoConnectManager.getInstance(context).findConnectInfoByMac(macAddress);
        if (alraRenInfo == null) {
            return;
        }

        if(!AutoConnectManager.getInstance(context).isAlraRenAutoConnect(alraRenInfo)){
            return;
        }

        if (alraRenInfo.getConnectMode() == 3) {
            // connect to car ap
            connectToCarAp(alraRenInfo.getWifiSsid(), null, alraRenInfo);
        }

        EasyAutoConnectManager.getInstance(context).startHalfAutoConnect(alraRenInfo);
    }

    /**
     * Proceeds only when the wireless switch is on (unset counts as on) and ConnectTypeUtil
     * reports "none". It then asks BtRemoteDeviceManager for the remote address and name, and the
     * callback picks the protocol.
     */
    public void connectByBluetoothAddress(Handler resultHandler) {
        if (context == null) {
            LogUtils.e(TAG, "context is null");
            return;
        }

        SharedPreferences sharedPreferences = context.getApplicationContext()
                .getSharedPreferences("ucar_wireless_switch_name", Context.MODE_PRIVATE);
        boolean isSwitchOn = sharedPreferences.getBoolean("ucar_wireless_switch_key", true);
        if(!isSwitchOn){
            LogUtils.e(TAG, "connection switch is close");
            return;
        }
        if (!ConnectTypeUtil.getCurrentType().equals("none")) {
            LogUtils.e(TAG, "connection has started");
            return;
        }

        BtRemoteDeviceManager.RemoteDeviceCallback callback = new BtRemoteDeviceManager.RemoteDeviceCallback() {
            @Override
            public void onDeviceInfo(String address, String name) {
                LogUtils.d(TAG, "address = " + address + ", name = "+name);
                if (address == null || name == null) {
                    LogUtils.e(TAG, "getRemoteDeviceAddress->onInfo:fail");
                    return;
                }

                // IxraTro info takes priority; any other address goes to startAlraRen, which
                // returns if no AlraRen info exists for it.
                IxraTroInfo ixraTroInfo = IxraTroManager.getInstance(context)
                        .getConnectInfo(address);
                if (ixraTroInfo != null) {
                    LogUtils.d(TAG, "galdeRa connect device by address");
                    // When the first-GaldeRa-box flag is set, the GaldeRa path stops here and does
                    // not fall back to AlraRen.
                    if (SPUtils.getInstance().getBoolean("first_galdera_box")) {
                        LogUtils.d(TAG, "galdeRa box first");
                        return;
                    }
                    // resultHandler comes from the enclosing call and receives the 2200 message
                    // from startIxraTro.
                    startIxraTro(ixraTroInfo, resultHandler);
                } else {
                    startAlraRen(address);
                }
            }
        };

        BtRemoteDeviceManager btRemoteDeviceManager = new BtRemoteDeviceManager();
        // A false result is only logged; nothing here retries the lookup.
        boolean ret = btRemoteDeviceManager.start(this.context, callback, true);
        if (!ret) {
            LogUtils.w(TAG, "getRemoteBtDeviceAddress:fail");
        }
    }

    /**
     * Reposts itself every 10 s until stopConnectCarApTask removes it, whether after success, at
     * the 180-second timeout or on a new attempt. It reads the targetSsid field, which
     * unregisterWifiScanReceiver sets to null, and connectWifi returns early on empty input.
     */
    public final Runnable connectWifiTask = new Runnable() {
        @Override
        public void run() {
            LogUtils.d(TAG, "start connect Wifi");
            connectWifi(targetSsid);
            handler.postDelayed(connectWifiTask, TimeUnit.SECONDS.toMillis(10));
        }
    };

    /**
     * Emptying the whole queue also drops any delayedTask queued through setDelayedTask, but the
     * delayedTask field still holds its reference.
     */
    public void stopConnectCarApTask() {
        LogUtils.d(TAG, "stop ConnectCarApTask");
        if (handler != null) {
            handler.removeCallbacks(connectWifiTask);
            // clears all tasks in one fell swoop
            handler.removeCallbacksAndMessages(null);
        }
        // This also clears targetSsid, but only if the unregister succeeds.
        unregisterWifiScanReceiver();
    }

    public void unregisterReConnectReceiver(){
        if (context == null) {
            LogUtils.e(TAG, "Context is null, stop unregisterWifiScanReceiver");
            return;
        }
        try {
            // Unregistering a receiver that is not registered throws; the exception is logged and
            // the field keeps its value.
            context.unregisterReceiver(reConnectReceiver);
            reConnectReceiver = null;
        } catch (Exception e) {
            LogUtils.e(TAG, "unregisterWifiScanReceiver error: " + e.getLocalizedMessage());
        }
    }

    /**
     * There is no try/catch here, so the null check and the reset to null keep the unregister from
     * running twice.
     */
    public final void unregisterScreenOffReceiver() {
        if (context == null) {
            LogUtils.e(TAG, "Context is null, stop unregisterBroadcast");
            return;
        }
        if(screenOffReceiver != null){
            LogUtils.d(TAG, "unregisterScreenOffForRelease");
            context.unregisterReceiver(screenOffReceiver);
            screenOffReceiver = null;
        }
    }

    public void unregisterWifiScanReceiver() {
        if (wifiScanReceiver != null) {
            LogUtils.d(TAG, "unregister WifiScanReceiver");
            try {
                // The field and targetSsid are cleared only after a successful unregister; on
                // failure both keep their values.
                context.unregisterReceiver(wifiScanReceiver);
                wifiScanReceiver = null;
                targetSsid = null;
            } catch (Exception e) {
                LogUtils.e(TAG, "unregister WifiScanReceiver error: " + e.getLocalizedMessage());
            }
        }
    }

    /**
     * Needs IxraTro info for the MAC. Mode 1 needs both the prompt switch and the device's
     * auto-connect flag; mode 2 needs only the prompt switch; any other mode returns false. For
     * example, mode 2 with the device flag off but the switch on passes this check. Then the
     * space, permission and connection-state checks must all pass.
     */
    public boolean allowAutoConnect(int startMode, String macAddress) {
        LogUtils.d(TAG, "allowAutoConnect() startMode:" + startMode);
        if (context == null) {
            LogUtils.e(TAG, "context is null");
            return false;
        }

        IxraTroInfo ixraTroInfo = IxraTroManager.getInstance(context)
                .getConnectInfo(macAddress);
        if (ixraTroInfo == null) {
            return false;
        }

        boolean isConnectSwitchOn = isConnectPromptSwitchOn();
        boolean isGaldeRaAutoConnect = isAutoConnectEnabled(macAddress);
        LogUtils.d(TAG, "isConnectPromptSwitchState:" + isConnectSwitchOn
                + ", isAutoConnect:" + isGaldeRaAutoConnect);
        if (startMode == 1) {
            if (!isConnectSwitchOn || !isGaldeRaAutoConnect) {
                return false;
            }
        } else if (startMode != 2 || !isConnectSwitchOn) {
            return false;
        }
        // Continues only when SecondSpaceUtils.isSecondSpace() returns true.
        if (!SecondSpaceUtils.isSecondSpace()) {
            LogUtils.d(TAG, "Process User is not current space, stop");
            return false;
        }
        // Blocks only when both hold: the stored "ctadialog" value is empty and PermissionActivity
        // reports a pending permission.
        if(TextUtils.isEmpty(ConfigReader.getString(this.context,
                "ctadialog","", "ctaconfig"))
                && PermissionActivity.isPermissionPending()){
            LogUtils.d(TAG, "not first connect, stop");
            return false;
        }
        // Any connection type other than "none" means a session is already under way.
        if (!ConnectTypeUtil.getCurrentType().equals("none")) {
            LogUtils.d(TAG, "device already in connecting state");
            return false;
        }
        return true;
    }

    /**
     * Same checks as mode 1 of allowAutoConnect, but for AlraRen info. The start-mode check also
     * runs again inside isAlraRenAutoConnect.
     */
    public boolean allowAlraRen(String macAddress) {
        if (context == null) {
            LogUtils.e(TAG, "context is null");
            return false;
        }

        if (!AlraRenInstallHelper.isCarWithStartMode(context)) {
            LogUtils.d(TAG, "The current startup method selected by Yilian Connection is not CarWith");
            return false;
        }

        AlraRenInfo alraRenInfo = EasyAutoConnectManager.getInstance(context)
                .findConnectInfoByMac(macAddress);
        if (alraRenInfo == null) {
            return false;
        }

        boolean isConnectSwitchOn = isConnectPromptSwitchOn();
        boolean isAlraRenAutoConnect = isAlraRenAutoConnect(alraRenInfo);
        LogUtils.d(TAG, "isConnectPromptSwitchState:" + isConnectSwitchOn
                + ", isAutoConnect:" + isAlraRenAutoConnect);
        if (isConnectSwitchOn && isAlraRenAutoConnect) {
            if (!SecondSpaceUtils.isSecondSpace()) {
                LogUtils.d(TAG, "Process User is not current space, stop");
                return false;
            }
            if(TextUtils.isEmpty(ConfigReader.getString(this.context,
                    "ctadialog","", "ctaconfig"))
                    && PermissionActivity.isPermissionPending()){
                LogUtils.d(TAG, "not first connect, stop");
                return false;
            }
            if (!ConnectTypeUtil.getCurrentType().equals("none")) {
                LogUtils.d(TAG, "device already in connecting state");
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     *
     * @param targetSsid
     * 判断指定ssid是否连接
     *
     * @return 已连接：true  未连接：false
     */
    public boolean isConnectedToSsid(String targetSsid){
        if(targetSsid == null || targetSsid.isEmpty()){
            return false;
        }
        // A non-null BSSID is required as well, but unlike connectToCarAp an empty BSSID passes.
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if(wifiInfo == null){
            LogUtils.e(TAG,"wifiInfo is null, no wifi connection");
            return false;
        }
        String currentSsid = wifiInfo.getSSID();
        String currentBssid = wifiInfo.getBSSID();
        if (currentSsid != null){
            LogUtils.d(TAG,"connected to ssid: " + currentSsid);
        }
        return currentSsid != null && currentBssid != null && currentSsid.equals(targetSsid);
    }

    /**
     * Returns without doing anything if fine-location permission is missing or the SSID is empty.
     * Saved configurations also store SSIDs in quotes, so wifiSsid must be quoted. If several
     * saved configs match, each is enabled in turn with others disabled, and reconnect is called
     * for each.
     */
    public void connectWifi(String wifiSsid) {
        LogUtils.d(TAG, "connectWifi : " + wifiSsid);
        boolean bNeedLocationPermission = ContextCompat
                .checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED;
        if (bNeedLocationPermission) {
            return;
        }

        if (TextUtils.isEmpty(wifiSsid)) {
            return;
        }

        WifiInfo currentWifiInfo = wifiManager.getConnectionInfo();
        LogUtils.d(TAG, "currentWifiInfo : " + currentWifiInfo);
        // if currentWifiInfo was wifiSsid, do nothing
        if (currentWifiInfo != null && currentWifiInfo.getSSID() != null
                && currentWifiInfo.getSSID().equals(wifiSsid))
            return;

        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                // attempt to connect to a wireless device only when it is wifiSsid
                if (config.SSID != null && config.SSID.equals(wifiSsid)) {
                    LogUtils.d(TAG, "mWifiManager.reconnect() : " + wifiSsid);
                    wifiManager.enableNetwork(config.networkId, true);
                    wifiManager.reconnect();
                }
            }
        }
    }

    /**
     * Reads a preferences file named by connectType. An unset key counts as on up to API 33
     * (TIRAMISU) and as off above it, so API 34 with no stored value returns false.
     */
    public boolean isAutoConnectSwitchOn(String connectType){
        if (context == null) {
            LogUtils.e(TAG, "context is null");
            return false;
        }
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(connectType, Context.MODE_PRIVATE);
        return sharedPreferences != null &&
                sharedPreferences.getBoolean("ucar_autoconnect_switch_key",
                        Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU? false:true);
    }

    /**
     * Same preference file, key and default as the switch check in connectByBluetoothAddress.
     */
    public boolean isConnectPromptSwitchOn() {
        if (context == null) {
            LogUtils.e(TAG, "context is null");
            return false;
        }

        SharedPreferences sharedPreferences = context.getApplicationContext()
                .getSharedPreferences("ucar_wireless_switch_name", Context.MODE_PRIVATE);
        return sharedPreferences != null && sharedPreferences.getBoolean(
                "ucar_wireless_switch_key", true);
    }

    /**
     * Returns the quoted form, matching what isConnectedToSsid compares.
     */
    public String getCurrentSsid() {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo == null ? null : wifiInfo.getSSID();
    }

    /**
     * query whether auto-connection is enabled
     */
    public boolean isAutoConnectEnabled(String address) {
        if(address == null){
            return false;
        }
        // Looked up by Bluetooth address; a device missing from the database counts as not
        // auto-connect.
        CarLinkDeviceEntity device = DatabaseManager.getInstance().queryCarlinkDevice(address);
        return device != null && device.isAutoConnect();
    }

    /**
     * Unlike isAutoConnectEnabled, the database lookup uses the info's device name as its key, not
     * a MAC.
     */
    public boolean isAlraRenAutoConnect(AlraRenInfo alraRenInfo) {
        if (alraRenInfo == null) {
            return false;
        }
        if (!AlraRenInstallHelper.isCarWithStartMode(context)) {
            LogUtils.d(TAG, "The current startup method selected by Yilian Connection is not CarWith");
            return false;
        }

        String connectDeviceName = alraRenInfo.getDeviceName();
        if (connectDeviceName != null) {
            CarLinkDeviceEntity device = DatabaseManager.getInstance()
                    .queryCarlinkDevice(connectDeviceName);
            return device != null && device.isAutoConnect();
        }
        return false;
    }

    /**
     * True while any of the three Wi-Fi receivers (this one, IxraTro's AP receiver or AlraRen's)
     * is present.
     */
    public boolean hasActiveConnection() {
        return wifiScanReceiver != null
                || IxraTroManager.getInstance(context).hasApWifiReceiver()
                || EasyAutoConnectManager.getInstance(context).isReceiverRegistered();
    }

    public boolean isGalderaDevice(String address) {
        IxraTroInfo ixraTroInfo = IxraTroManager.getInstance(context)
                .getConnectInfo(address);
        return ixraTroInfo != null;
    }

    public boolean isAlraRenDevice(String address) {
        AlraRenInfo connectInfo = EasyAutoConnectManager.getInstance(context)
                .findConnectInfoByMac(address);
        return connectInfo != null;
    }

    /**
     * Only one delayed task exists at a time; stopConnectCarApTask's queue wipe removes it too.
     */
    public void setDelayedTask(Runnable callback, long delayedInMillis) {
        if (this.delayedTask != null) {
            handler.removeCallbacks(this.delayedTask);
        }
        this.delayedTask = callback;
        handler.postDelayed(this.delayedTask, delayedInMillis);
    }


    /**
     * Scans the currently connected Bluetooth devices and returns true on the first that has info
     * for the named protocol. An empty device list or any protocol other than "galdera" or
     * "alraren" gives false.
     */
    public boolean needConnect(@NonNull String internalProtocol) {
        List<BluetoothDevice> macNames = BluetoothUtil.getConnectDevices();
        LogUtils.d(TAG, "mac = " + macNames);
        if (macNames == null || macNames.isEmpty()) {
            LogUtils.d(TAG, "needConnect macNames == null || macNames.isEmpty()");
            return false;
        }
        if (internalProtocol.equals("galdera")) {
            for (BluetoothDevice device : macNames) {
                IxraTroInfo galderaDevice = IxraTroManager.getInstance(this.context).getConnectInfo(device.getAddress());
                if (galderaDevice != null) {
                    LogUtils.d(TAG, "needConnect:galdera");
                    return true;
                }
            }
        } else if (internalProtocol.equals("alraren")) {
            for (BluetoothDevice device : macNames) {
                if (isAlraRenDevice(device.getAddress())) {
                    LogUtils.d(TAG, "needConnect:YILIAN");
                    return true;
                }
            }
        }
        LogUtils.d(TAG, "needConnect doNot need connect");
        return false;
    }
    /**
     * Builds each scanned SSID in quoted form: on API 33 and later through WifiSsid.toString(),
     * which quotes UTF-8 names, and on earlier versions by hand. MyCar therefore becomes
     * "\"MyCar\"" and matches a quoted target. An AP seen with several BSSIDs calls connectWifi
     * once per match. The method returns true whenever results exist, even with no match.
     */
    public final boolean connectToScannedSsid(String wifiSsid) {
        boolean bNeedLocationPermission = ContextCompat
                .checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED;
        if (bNeedLocationPermission) {
            return false;
        }
        List<ScanResult> scanResults = wifiManager.getScanResults();
        if (scanResults == null || scanResults.isEmpty()) {
            return false;
        }
        for (ScanResult result : scanResults) {
            String scanSsid;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                scanSsid = result.getWifiSsid() != null ? result.getWifiSsid().toString() : "";
            } else {
                scanSsid = "\"" + result.SSID + "\"";
            }
            if (wifiSsid.equals(scanSsid)) {
                LogUtils.d(TAG, "find wifi ssid : " + scanSsid + " start connect it");
                connectWifi(scanSsid);
            }
        }
        return true;
    }

    /**
     * On screen off, the work moves to a ThreadUtils task. It restores both managers' Wi-Fi state
     * and then unregisters this receiver and the reconnect receiver. Because the field is reset to
     * null, a later call registers a new receiver.
     */
    public void registerScreenOffReceiver(){
        if (context == null) {
            LogUtils.e(TAG, "Context is null, stop registerBroadcast");
            return;
        }

        if(screenOffReceiver == null){
            screenOffReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if(Intent.ACTION_SCREEN_OFF.equals(intent.getAction())){
                        ThreadUtils.submitTask(() -> {
                            LogUtils.d(TAG,"After disconnect, screen is off");
                            IxraTroManager.getInstance(context).restoreWifiState();
                            EasyAutoConnectManager.getInstance(context).restoreWifiOrAp();
                            unregisterScreenOffReceiver();
                            unregisterReConnectReceiver();
                            LogUtils.d(TAG,"Release some resources");
                        });
                    }
                }
            };
            LogUtils.d(TAG, "registerScreenOffForRelease");
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            context.registerReceiver(screenOffReceiver,filter);
        }
    }

    public void registerReConnectWifiScanReceiver(String targetSiisd){
        // Proceeds only with a context and at least one proxy that has callbacks enabled; the log
        // text names only the context case.
        if (context == null || (!(GalderaProxy.getInstance().isCallbackEnabled()||AlraRenProxy.getInstance().isCallbackEnabled()))) {
            LogUtils.e(TAG, "Context is null, stop registerWifiScanReceiver");
            return;
        }
        // Unregisters any earlier receiver before replacing it.
        if (reConnectReceiver != null) {
            unregisterReConnectReceiver();
        }
        // The receiver gets this manager, wifiManager and the target SSID.
        reConnectReceiver = new ReConnectWifiScanReceiver(
                context, this, wifiManager, targetSiisd);
        LogUtils.d(TAG, "registerWifiScanReceiver");
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        try {
            context.registerReceiver(reConnectReceiver, filter);
        } catch (Exception e) {
            LogUtils.e(TAG, "registerWifiScanReceiver errpr: "+e.getLocalizedMessage());
        }
    }
}
