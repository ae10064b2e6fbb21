/*
 * Connects the phone wirelessly to a car head unit after a Bluetooth link, choosing a route from
 * the car's connect mode: phone hotspot (1), Wi-Fi P2P (2 or 4) or car hotspot (3). startDiscovery
 * and setConnectInfo gather the car's address, name and mode. writeConnectInfo stores them in a
 * list keyed by car Bluetooth MAC, and findConnectInfoByMac reads them back. startAutoConnect and
 * startHalfAutoConnect pass through autoConnect to a mode-specific method, and each route ends in
 * startAlraRen, which sets the global connect type and starts CarlinkService. Every start refuses
 * while ConnectTypeUtil's current type is not "none", so that type works as the shared busy flag.
 * Retries go through reconnectAlraRen. connectSuccess and the restore methods undo Wi-Fi or
 * hotspot changes that the flags record as made here.
 */
package carlink.alraren;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.common.utils.ThreadUtil;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.WifiUtil;
import com.jalririx.common.utils.BluetoothUtil;
import com.miui.carlink.castfwk.CarlinkServiceManager;
import com.miui.carlink.castfwk.autoconnect.alraren.AlraRenInfo;
import com.miui.carlink.castfwk.wireless.bt.BtRemoteDeviceManager;

import app.carlink3.AlraRenProxy;
import app.video.ConfigManager;
import app.carlink2.CarlinkAudioConfig;
import autoconnect.AutoConnectManager;
import app.carlink4.CarlinkBroadcaster;
import app.carlink4.ConfigReader;
import carlink.db.DatabaseManager;
import carlink.wifi.WifiHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide singleton obtained through getInstance. Its fields are read and written from public
 * calls, Timer threads, the proxy callback, Wi-Fi callbacks and a broadcast receiver.
 */
public class EasyAutoConnectManager {
    private static final String TAG = "EasyAutoConnectManager";

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile EasyAutoConnectManager instance;
    private Context context;
    private WifiHelper wifiHelper;

    /**
     * -1 means unset. writeConnectInfo rejects values below 1 and resets this field to -1 after a
     * successful write, so each write needs a fresh setConnectInfo.
     */
    private int connectMode = -1; //蓝牙连接成功后，得到的车机链接模式
    private String carBtMacAddress = null; // 当前蓝牙地址
    private String carBtName = null;
    /**
     * Countdown for the proxy onChange callback. connectSuccess sets it to 6 and each onChange
     * decrements it. With 6, the sixth onChange sees 1, marks the proxy disconnected and may
     * enable AP auto-reconnect.
     */
    private int reconnectCount; // 重连次数
    private Timer reconnectTimer = null; // 重连定时器
    private AlraRenInfo connectInfo = null; // 当前连接设备配网信息
    /**
     * Delayed retries left for reconnectAlraRen. startAutoConnect sets 4, and
     * startHalfAutoConnect, cancelAutoConnect and connectSuccess set 0.
     */
    private int remainingRetries = 0; //剩余重试次数
    private Timer wifiOpenTimer = null; // 开启热点后的超时恢复定时器
    /**
     * Set only when enableWifi's callback fires in the P2P route. reconnectAlraRen reads it to
     * turn Wi-Fi back off once retries run out.
     */
    private boolean wifiEnabledByApp = false; // app是否开启wifi
    /**
     * Set when openWifiAp reports the hotspot opened. Every restore path closes the hotspot only
     * while this is true, so a hotspot the user opened stays on.
     */
    private boolean wifiApOpenedByApp = false; // app是否开启热点
    /**
     * Cleared when this class starts opening the hotspot, and set when the hotspot reports opened.
     */
    private boolean autoConnectDone = false; // 自动连接是否执行完成
    /**
     * MAC used for lookups in onChange and canAutoReconnectWifiAp. startAutoConnect,
     * startHalfAutoConnect and setConnectInfo overwrite it.
     */
    private String connectMacAddress; // 当前连接的设备MAC地址
    private String phoneWifiSsid = null; // 当前手机wifi ssid
    private String phoneUniqueId = null; // 手机唯一设备标识
    /**
     * Set in onChange when carlink is enabled and the countdown ends. unregisterApWifiReceiver
     * clears it, and canAutoReconnectWifiAp reads it.
     */
    private boolean autoReconnectEnabled = false; // ap模式自动重连是否使能

    private WifiStateReceiver apWifiReceiver; // wifi ap状态接收器

    /**
     * Name and found mode saved by the car-hotspot route while it waits for the phone to join the
     * car Wi-Fi. WifiStateReceiver later passes them to startAlraRen.
     */
    private String pendingCarBtName;
    private int pendingFoundMode;

    /**
     * Falls back to the application context when given null. Storing an application context keeps
     * the singleton from holding an Activity.
     */
    private EasyAutoConnectManager(Context ctx) {
        this.context = (ctx != null ? ctx.getApplicationContext() : BaseApplication.getAppContext());
        if (wifiHelper == null) {
            wifiHelper = new WifiHelper(context);
        }
        // The proxy calls onChange on state changes. A pending launch takes priority and ends the
        // callback. Otherwise the callback reconnects with the route that matches the saved mode
        // for connectMacAddress.
        AlraRenProxy.getInstance().setAudioCallback(new AlraRenProxy.ProxyCallback() {
            @Override
            public void onChange() {
                LogUtils.debug(TAG, "Easy reconnect: " + reconnectCount);
                if (AlraRenProxy.getInstance().isLaunchPending()) {
                    AlraRenProxy.getInstance().setLaunchPending(false);
                    Intent intent = AlraRenProxy.getInstance().getIntent();
                    // The stored context is an application context, and starting an Activity from
                    // a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return;
                }

                CarlinkBroadcaster.sendReconnectBroadcast(context);
                // Tested before the decrement, so with a countdown starting at 6 this fires on the
                // sixth callback and on every later one.
                if (reconnectCount <= 1) {
                    AlraRenProxy.getInstance().setConnected(false);
                    if (CarlinkAudioConfig.getInstance().isCarlinkEnabled()){
                        autoReconnectEnabled = true;
                    }
                }
                reconnectCount--;

                // ret stays non-zero when no reconnect route is taken. infoMissing becomes 0 once
                // saved info is found. With no saved info, mode stays -1, the else branch sets ret
                // to 1, and the process may exit.
                int ret = 1; // 未进入自动连接流程，标记需要退出
                int mode = -1;
                int infoMissing = 1; // 未找到连接信息
                AlraRenInfo connInfo = findConnectInfoByMac(connectMacAddress);
                if (connInfo != null) {
                    mode = connInfo.getConnectMode();
                    LogUtils.debug(TAG, "reconnect easy btName: " + connInfo.getCarBtName() + " connectMode : " + mode);
                    infoMissing = 0;
                }
                // Mode 1 needs the hotspot on, or Wi-Fi on and connected. If neither holds, ret
                // keeps 1 even though saved info exists.
                if (mode == 1) { // 有线转无线模式
                    // 手机热点打开 或者 手机wifi打开并且已连接到wifi
                    if (wifiHelper.isWifiApEnabled() || (wifiHelper.isWifiEnabled() && wifiHelper.isWifiConnected())) {
                        autoReconnectForWirelessPhoneAsAp(connInfo.getCarBtName(), 5);
                        ret = infoMissing;
                    }
                } else if (mode == 2 || mode == 4) { // 无线模式
                    if (wifiHelper.isWifiEnabled()) {
                        autoConnectForWirelessP2p(connInfo.getCarBtName(), 5);
                    }
                    ret = infoMissing;
                } else {
                    // The car-hotspot reconnect is handed to AutoConnectManager's scan receiver,
                    // keyed by the current MAC.
                    if (mode == 3) {
                        LogUtils.debug(TAG, "register wifi scan receiver");
                        AutoConnectManager.getInstance(context).registerReConnectWifiScanReceiver(connectMacAddress);
                    }
                    ret = infoMissing;
                }
                // The process ends only when no reconnect route was taken and the carlink service
                // is not running.
                if (ret != 0 && !CarlinkBroadcaster.isServiceAlive(context)) {
                    System.exit(0);
                }
            }
        });
    }

    /**
     * 获取实例
     * @param context
     * @return
     */
    public static EasyAutoConnectManager getInstance(Context context) {
        if (instance == null) {
            synchronized (EasyAutoConnectManager.class) {
                if (instance == null) {
                    instance = new EasyAutoConnectManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 停止wifi扫描
     */
    public void stopWifiScan() {
        if (wifiHelper != null) {
            wifiHelper.stopScan();
        }
    }

    /**
     * 设置连接信息
     * @param mode 车机连接模式
     * @param carBluetoothAddress 车机蓝牙地址
     * @param carBluetoothName 车机蓝牙名
     */
    public void setConnectInfo(int mode, String carBluetoothAddress, String carBluetoothName) {
        // The current SSID is captured here, at discovery time. writeConnectInfo later stores it
        // with the entry and may refresh it for car-hotspot mode.
        LogUtils.info(TAG, "setConnectInfo connectMode:" + mode + ", carBtName:" + carBluetoothName);
        connectMode = mode;
        phoneWifiSsid = AutoConnectManager.getInstance(context).getCurrentSsid();
        carBtMacAddress = carBluetoothAddress;
        carBtName = carBluetoothName;
        // An empty address is replaced by a fixed fallback address and name. writeConnectInfo's
        // non-empty checks then pass for this case, which startDiscovery reaches by passing nulls.
        if (TextUtils.isEmpty(carBluetoothAddress)) {
            carBtMacAddress = "00:00:00:00:00:02";
            carBtName = "亿连";
        }
        // Lookups keyed by connectMacAddress then follow the fallback address too.
        connectMacAddress = carBtMacAddress;
    }

    /**
     * 设置自动连接状态
     * @param done 是否完成
     */
    public void setAutoConnectDone(boolean done) {
        autoConnectDone = done;
    }

    /**
     * 是否已完成自动连接
     * @return 执行结果，true = 已执行完成
     */
    public boolean isAutoConnectDone() {
        return autoConnectDone;
    }

    /**
     * 开始自动连接
     * @param info 连接信息
     * @return true-正常，false-异常
     */
    public boolean startAutoConnect(AlraRenInfo info) {
        // A pending retry timer is cancelled first, so a delayed attempt from an earlier session
        // cannot run against the new connectInfo.
        if (info == null) {
            LogUtils.warn(TAG, "startAutoConnect:ixraTroInfo is null!");
            return false;
        }
        LogUtils.info(TAG, "startAutoConnect:" + info.toString());
        connectMacAddress = info.getCarBtMacAddress();
        if (reconnectTimer != null) {
            reconnectTimer.cancel();
            reconnectTimer = null;
        }
        connectInfo = info;
        // With 4 retries and the first attempt below, one automatic start makes up to five
        // attempts, each retry 3 s after reconnectAlraRen is called.
        remainingRetries = 4;
        // Found mode 5 marks an automatic start; startAlraRen turns mirror mode off only for
        // 5.
        return autoConnect(info, 5);
    }

    /**
     * 开始半自动连接
     * @param info 连接信息
     * @return boolean
     */
    public boolean startHalfAutoConnect(AlraRenInfo info) {
        // Zero retries make the first reconnectAlraRen call go straight to its restore branch.
        // Found mode 6 leaves mirror mode on in startAlraRen.
        if (info == null) {
            LogUtils.warn(TAG, "startHalfAutoConnect:alraRenInfo is null!");
            return false;
        }
        LogUtils.info(TAG, "startHalfAutoConnect:" + info.toString());
        connectMacAddress = info.getCarBtMacAddress();
        if (reconnectTimer != null) {
            reconnectTimer.cancel();
            reconnectTimer = null;
        }
        remainingRetries = 0;
        connectInfo = info;
        return autoConnect(info, 6);
    }

    /**
     * 根据连接信息中的连接模式开始连接车机
     * @param info 连接信息
     * @param foundMode 发现方式
     * @return true-正常，false-异常
     */
    private boolean autoConnect(AlraRenInfo info, int foundMode) {
        // Dispatches on the saved connect mode. Modes 2 and 4 share the P2P route, and any other
        // value returns false.
        LogUtils.info(TAG, "easy autoConnect foundMode:" + foundMode);
        if (info == null) {
            LogUtils.warn(TAG, "autoConnect:ixraTroInfo is null, exit!");
            return false;
        }

        // A connect type other than "none" means a session is already starting or running, so no
        // route is entered.
        if (!ConnectTypeUtil.getCurrentType().equals("none")) {
            LogUtils.warn(TAG, "already connecting");
            return false;
        }

        // The wired-to-wireless flag is set before the hotspot route runs, so it stays set even if
        // that route later fails.
        if (info.getConnectMode() == 1) {             // 1-有线-> 手机AP热点
            ConnectTypeUtil.setWiredToWireless(true);
            return autoConnectForWirelessAp(info.getCarBtName(), foundMode);
        } else if (info.getConnectMode() == 2) {
            return autoConnectForWirelessP2p(info.getCarBtName(), foundMode);
        } else if (info.getConnectMode() == 3) {      // 3-车机AP热点
            return autoConnectForWirelessCarAsAp(info.getCarBtName(), foundMode);
        } else if (info.getConnectMode() == 4) {
            return autoConnectForWirelessP2p(info.getCarBtName(), foundMode);
        } else {
            LogUtils.warn(TAG, "the connect mode is not support");
            return false;
        }
    }

    /**
     * 通过手机热点连接车机，热点未开启时先开启热点
     * @param carBtName 车机蓝牙名
     * @param foundMode 发现方式
     */
    private boolean autoConnectForWirelessAp(String carBtName, int foundMode) {
        LogUtils.info(TAG, "Easy autoConnectForWirelessAp");
        if (wifiHelper == null) {
            wifiHelper = new WifiHelper(context);
        }
        // The hotspot-ready callback is registered before the check below, so the connect also
        // starts if the hotspot comes up later. When the hotspot is already on, this can mean a
        // second startAlraRen call; the connect-type check inside refuses it once the first
        // has set a type.
        scheduleApConnect(carBtName, foundMode);
        stopWifiScan();
        // The car-hotspot receiver is removed 180 s later. unregisterApWifiReceiver also clears
        // autoReconnectEnabled.
        AutoConnectManager.getInstance(context).setDelayedTask(this::unregisterApWifiReceiver, TimeUnit.SECONDS.toMillis(180L));
        // The ready callback registered above may also fire for this hotspot. Whichever start
        // comes second is refused by startAlraRen once the first has set the connect type.
        if (wifiHelper.isWifiApEnabled()) {
            return startAlraRen("alraren_ap", carBtName, foundMode);
        }
        LogUtils.info(TAG, "start open phone wifi ap");
        // Resets the done flag. onApOpened sets it again when the hotspot opens.
        autoConnectDone = false;
        if (wifiOpenTimer != null) {
            wifiOpenTimer.cancel();
            wifiOpenTimer = null;
        }
        // 超时后未进入连接则关闭app开启的热点
        wifiOpenTimer = new Timer();
        wifiOpenTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (ConnectTypeUtil.getCurrentType().equals("none")) {
                    LogUtils.info(TAG, "need restore wifi or ap");
                    if (wifiApOpenedByApp && wifiHelper != null) {
                        wifiHelper.closeWifiAp();
                        wifiApOpenedByApp = false;
                    }
                } else {
                    LogUtils.info(TAG, "connecting, no need restore wifi or ap, cancel timer");
                    if (wifiOpenTimer != null) {
                        wifiOpenTimer.cancel();
                        wifiOpenTimer = null;
                    }
                }
            }
        }, TimeUnit.SECONDS.toMillis(120L));
        // The return value is openWifiAp's own result. The connect itself starts later from the
        // ready callback. onComplete cancels the fallback timer, and onApOpened records that this
        // class owns the hotspot.
        return wifiHelper.openWifiAp(new WifiHelper.WifiApCallback() {
            @Override
            public void onComplete() {
                if (wifiOpenTimer != null) {
                    wifiOpenTimer.cancel();
                    wifiOpenTimer = null;
                }
            }

            @Override
            public void onApOpened() {
                wifiApOpenedByApp = true;
                autoConnectDone = true;
            }
        });
    }

    /**
     * 开始亿连连接
     * <br>connectMode:alraren_ap, alraren_p2p</>
     * @param connectMode 车机亿连连接模式
     * @param carBtName 车机蓝牙自定义名
      */
    private boolean startAlraRen(String connectMode, String carBtName, int foundMode) {
        // Callers reach this method both directly and from later callbacks, so the connect type is
        // checked again here. Empty or null mode or name strings fail at once.
        LogUtils.debug(TAG, "startAlraRen connectMode:" + connectMode + ", carBtName:" + carBtName + ", foundMode:" + foundMode);
        if (connectMode == null || connectMode.length() == 0 || carBtName == null || carBtName.length() == 0) {
            LogUtils.warn(TAG, "param is invalid");
            return false;
        }
        if (!ConnectTypeUtil.getCurrentType().equals("none")) {
            LogUtils.warn(TAG, "again check:device already in connecting state");
            return false;
        }

        // 杀掉已安装的亿连apk进程
        ThreadUtil.submitTask(this::killOtherYiLianApps);
        // Mirror mode is off only for found mode 5 (startAutoConnect). Found modes 3 (retry) and 6
        // (half-auto) leave it on.
        ConnectTypeUtil.setMirrorMode(foundMode == 5 ? false : true);
        // The connect type is set before the service starts, so later starts are refused even if
        // startCarlinkService fails.
        if (connectMode.equals("alraren_ap")) {
            ConnectTypeUtil.setConnectType("wifi_ap_alraren_connect");
            Intent intent = new Intent();
            intent.putExtra("alraren_wireless_type", "alraren_ap");
            intent.putExtra("startType", 5);
            intent.putExtra("alraren_wireless_type_name", carBtName);
            boolean started = CarlinkServiceManager.getInstance().startCarlinkService(context, intent);
            if (!started) {
                LogUtils.warn(TAG, "Failed to start CarlinkService");
            }
            return started;
        } else if (connectMode.equals("alraren_p2p")) {
            final String finalCarBtName = carBtName;
            WifiUtil.queryPeerName(context, new WifiUtil.PeerNameCallback() {
                @Override
                public void onDeviceName(String currentDeviceName) {
                    String historyDeviceName = SharedPreferenceUtils.getString2(context, finalCarBtName, null);
                    Intent intent = new Intent();
                    if (currentDeviceName != null && TextUtils.equals(currentDeviceName, historyDeviceName)) {
                        LogUtils.debug(TAG, "create display directly");
                        ConnectTypeUtil.setConnectType("wifi_p2p_alraren_connect");
                        intent.putExtra("alraren_wireless_type", "alraren_p2p");
                    } else {
                        LogUtils.debug(TAG, "choose p2p discover and connect");
                        ConnectTypeUtil.setConnectType("wifi_p2p_alraren_connect_scan");
                        intent.putExtra("alraren_wireless_type", "alraren_p2p_scan");
                        intent.putExtra("alraren_p2p_name", historyDeviceName);
                    }
                    intent.putExtra("startType", 5);
                    boolean started = CarlinkServiceManager.getInstance().startCarlinkService(context, intent);
                    if (!started) {
                        LogUtils.warn(TAG, "Failed to start CarlinkService");
                    }
                }
            });
        } else {
            LogUtils.warn(TAG, "galdera connect mode is error!");
            return false;
        }
        // The P2P start runs once the peer name is known; its outcome is only logged.
        return true;
    }

    /**
     * 热点就绪后开始亿连ap连接
     */
    public void scheduleApConnect(String carBtName, int foundMode) {
        // Does nothing when wifiHelper is null. Otherwise startEasyApConnect runs once WifiHelper
        // reports the hotspot ready.
        if (wifiHelper != null) {
            wifiHelper.runWhenApReady(() -> startEasyApConnect(carBtName, foundMode));
        }
    }

    /**
     * 以ap模式开始亿连连接
     * @param carBtName 车机蓝牙名
     * @param foundMode 发现方式
     */
    private void startEasyApConnect(String carBtName, int foundMode) {
        startAlraRen("alraren_ap", carBtName, foundMode);
    }

    /**
     * 无线连接P2P
     * @param foundMode 发现方式
     */
    private boolean autoConnectForWirelessP2p(String carBtName, int foundMode) {
        LogUtils.info(TAG, "easy autoConnectForWirelessP2p");
        if (wifiHelper == null) {
            wifiHelper = new WifiHelper(context);
        }
        // 1.判断手机wifi是否打开;  2.打开手机wifi
        if (wifiHelper.isWifiEnabled()) {
            LogUtils.info(TAG, "A wifi hotspot has been created.");
            return startAlraRen("alraren_p2p", carBtName, foundMode);
        } else {
            // Records that Wi-Fi was enabled here, so reconnectAlraRen can turn it back off
            // when retries run out.
            return wifiHelper.enableWifi(new WifiHelper.WifiEnableCallback() {
                @Override
                public void onWifiEnable() {
                    LogUtils.info(TAG, "onWifiEnable");
                    wifiEnabledByApp = true;
                    startAlraRen("alraren_p2p", carBtName, foundMode);
                }
            });
        }
    }

    /**
     * 手机作为热点时自动重连车机
     * @param carBtName 车机蓝牙名
     * @param foundMode 发现方式
     */
    private void autoReconnectForWirelessPhoneAsAp(String carBtName, int foundMode) {
        // Called only from onChange for mode 1. Unlike autoConnectForWirelessAp it never opens the
        // hotspot, and it schedules restoreWifiOrAp after 180 s instead of removing the receiver.
        LogUtils.info(TAG, "autoReconnectForWirelessPhoneAsAp");
        if (wifiHelper == null) {
            wifiHelper = new WifiHelper(context);
        }

        // 热点就绪后连接，3分钟后按需恢复热点
        scheduleApConnect(carBtName, foundMode);
        stopWifiScan();
        AutoConnectManager.getInstance(context).setDelayedTask(this::restoreWifiOrAp, TimeUnit.SECONDS.toMillis(180L));

        // 手机wifi ap开启
        if (wifiHelper.isWifiApEnabled()) {
            LogUtils.info(TAG, "A wifi hotspot has been created.");
            // 开启车机连接
            if (wifiHelper.getConnectedClientCount() > 0) {
                startAlraRen("alraren_ap", carBtName, foundMode);
            }
        } else {
            // With the hotspot off, the ownership flag and fallback timer are cleared. The ready
            // callback registered above remains in place.
            LogUtils.info(TAG, "phone wifi ap not open, stop");
            autoConnectDone = false;
            wifiApOpenedByApp = false;
            if (wifiOpenTimer != null) {
                wifiOpenTimer.cancel();
                wifiOpenTimer = null;
            }
        }
    }

    /**
     * 车机ap热点开启，等待手机连接
     */
    private boolean autoConnectForWirelessCarAsAp(String carBtName, int foundMode) {
        // Returns true only when the phone is already on the car's SSID. Waiting for the phone to
        // join returns false, and with Wi-Fi off nothing is registered.
        LogUtils.info(TAG, "autoConnectForWirelessCarAsAp");
        if (wifiHelper == null) {
            wifiHelper = new WifiHelper(context);
        }

        // 查看手机是否已经连接车机ap
        boolean isWifiEnabled = wifiHelper.isWifiEnabled();
        LogUtils.info(TAG, "isWifiEnabled:" + isWifiEnabled);
        if (isWifiEnabled) {
            if (connectInfo != null && AutoConnectManager.getInstance(context).isConnectedToSsid(connectInfo.getWifiSsid()))  {
                LogUtils.info(TAG, "phone has connected to car ap");
                return startAlraRen("alraren_ap", carBtName, foundMode);
            } else { // 等待手机连接车机wifi后再连接
                // Saved before the receiver is registered, because the receiver reads these fields
                // when a Wi-Fi connection arrives.
                this.pendingCarBtName = carBtName;
                this.pendingFoundMode = foundMode;
                LogUtils.debug(TAG, "Bluetooth is currently connected, car wifi is not connected");
                // The non-null check keeps the receiver from being registered twice while a wait
                // is already in progress.
                if (apWifiReceiver == null) {
                    apWifiReceiver = new WifiStateReceiver();
                    registerApWifiReceiver();
                }
            }
        }
        return false;
    }

    /**
     * 注册Easy模式连接接收器，如果WIFI有变化，连接车机亿连热点
     */
    private void registerApWifiReceiver() {
        LogUtils.debug(TAG, "register Easy CarApWifiReceiver");

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        context.registerReceiver(apWifiReceiver, intentFilter);
    }

    /**
     * The field is set on registration and cleared on unregistration, so non-null means
     * registered.
     */
    public boolean isReceiverRegistered() {
        return apWifiReceiver != null;
    }

    /**
     * Also clears autoReconnectEnabled, whether or not a receiver was registered.
     */
    public void unregisterApWifiReceiver() {
        if (apWifiReceiver != null) {
            LogUtils.debug(TAG, "unregister Easy CarApWifiReceiver");
            context.unregisterReceiver(apWifiReceiver);
            apWifiReceiver = null;
        }
        autoReconnectEnabled = false;
    }

    /**
     * Only a Wi-Fi CONNECTED event in car-hotspot mode with the saved SSID starts a connect.
     * Repeated CONNECTED broadcasts are refused by startAlraRen once a connect type is set.
     */
    private class WifiStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info != null && NetworkInfo.State.DISCONNECTED.equals(info.getState())) {
                    LogUtils.debug(TAG, "disconnect wifi");
                } else if (info != null && NetworkInfo.State.CONNECTED.equals(info.getState())
                        && info.getType() == ConnectivityManager.TYPE_WIFI) {
                    WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
                    LogUtils.debug(TAG, "connect wifi");
                    // 车机AP模式下再进行连接车机ap
                    if (connectInfo != null && connectInfo.getConnectMode() == 3) {
                        // 已经连接到车机ap热点
                        if (connectInfo != null && AutoConnectManager.getInstance(EasyAutoConnectManager.this.context).isConnectedToSsid(connectInfo.getWifiSsid())) {
                            startAlraRen("alraren_ap", pendingCarBtName, pendingFoundMode);
                        }
                    }
                }
            }
        }
    }

    /**
     * 杀掉其他亿连应用进程
     */
    private void killOtherYiLianApps() {
        // Exceptions are caught and logged so the background task ends quietly.
        try {
            AlraRenInstallHelper.killOtherApps(context);
        } catch (Exception e) {
            LogUtils.error(TAG, "Failed to kill other YiLian apps", e);
        }
    }

    /**
     * 获取远程设备名/地址并设置连接信息
     * @param connectMode 连接模式
     */
    public void startDiscovery(int connectMode) {
        // The startProxy callback settles the address and name. Same address with another name
        // keeps the address and takes the connected device's name. A different address takes both
        // from the connected device. If startProxy returns false, both fields are cleared. If it
        // returns true and connect is supported, the fallback values are set at once, and the
        // callback's setConnectInfo overwrites them when it runs.
        LogUtils.info(TAG, "connectMode:" + connectMode);
        // 获取自定义的蓝牙名 - 亿连助手模式
        if (!new BtRemoteDeviceManager().startProxy(context, new BtRemoteDeviceManager.RemoteDeviceCallback() {
            @Override
            public void onDeviceInfo(String deviceAddress, String deviceName) {
                String connectDisplayName = BluetoothUtil.getDisplayName();
                // 以当前连接的设备地址和名称为准
                String connectDeviceAddress = BluetoothUtil.getConnectedDeviceAddress();
                if (connectDisplayName != null && connectDeviceAddress != null) {
                    if (connectDeviceAddress.equals(deviceAddress) && !connectDisplayName.equals(deviceName)) {
                        deviceName = connectDisplayName;
                    } else if (!connectDeviceAddress.equals(deviceAddress)) {
                        deviceName = connectDisplayName;
                        deviceAddress = connectDeviceAddress;
                    }
                }
                EasyAutoConnectManager.this.setConnectInfo(connectMode, deviceAddress, deviceName);
            }
        })) {
            carBtMacAddress = null;
            carBtName = null;
        } else {
            if (ConfigManager.isConnectSupported()) {
                setConnectInfo(connectMode, null, null);
            }
        }
    }

    /**
     * 写入配置参数
     * @return boolean
     */
    public boolean writeConnectInfo() {
        // Upserts by car MAC. An existing entry is rewritten only when its mode changed. A new MAC
        // is appended. The database update runs on every valid call.
        LogUtils.info(TAG, "writeConnectInfo");
        if (context == null) {
            LogUtils.warn(TAG, "mContext is null");
            return false;
        }
        if (connectMode < 1 || TextUtils.isEmpty(carBtMacAddress) || TextUtils.isEmpty(carBtName)) {
            LogUtils.warn(TAG, "connect info is invalid, exit!");
            return false;
        }

        // The proxy is put in AP mode only for car-hotspot mode 3.
        AlraRenProxy.getInstance().setApMode(connectMode == 3);
        phoneUniqueId = AlraRenProxy.getInstance().getDeviceName(); // 获取手机唯一设备标识
        List<AlraRenInfo> list = ConfigReader.readList(context, "saveAlraRenInfo", "EeasyConnectInfo");
        if (list == null || list.isEmpty()) {
            LogUtils.debug(TAG, "List first write sp! add new AlraRenInfo");
            List<AlraRenInfo> listInfo = new ArrayList<>();
            listInfo.add(new AlraRenInfo(connectMode, carBtMacAddress, carBtName, phoneWifiSsid, phoneUniqueId));
            ConfigReader.writeList(context, "saveAlraRenInfo", listInfo, "EeasyConnectInfo");
        } else {
            boolean isExisted = false;
            int listSize = list.size();
            LogUtils.debug(TAG, "listSize = " + listSize);
            for (int i = 0; i < listSize; i++) {
                AlraRenInfo info = list.get(i);
                // MAC地址匹配
                if (carBtMacAddress.equals(info.getCarBtMacAddress())) {
                    isExisted = true;
                    if (connectMode != info.getConnectMode()) {
                        LogUtils.info(TAG, "Car's connect mode is changed, update");
                        info.setConnectMode(connectMode);
                        if (phoneWifiSsid != null) {
                            // The stored SSID is replaced only on a change to mode 3 with a known
                            // and different SSID. The phone must join that SSID, which
                            // autoConnectForWirelessCarAsAp later checks.
                            if (!phoneWifiSsid.equals(info.getWifiSsid()) && connectMode == 3) {
                                info.setWifiSsid(phoneWifiSsid);
                            }
                        }
                        list.set(i, info);
                        ConfigReader.writeList(context, "saveAlraRenInfo", list, "EeasyConnectInfo");
                    } else {
                        LogUtils.info(TAG, "Car's connect mode is not changed");
                    }
                    break;
                }
            }
            if (!isExisted) {
                LogUtils.info(TAG, "add a new galdera device");
                AlraRenInfo alraRenInfo = new AlraRenInfo(connectMode, carBtMacAddress, carBtName, phoneWifiSsid, phoneUniqueId);
                list.add(alraRenInfo);
                ConfigReader.writeList(context, "saveAlraRenInfo", list, "EeasyConnectInfo");
            }
        }
        DatabaseManager.getInstance().updateCarlinkDeviceConnectInfo(AlraRenProxy.getInstance().getDeviceName()
                , carBtName, connectMode, phoneWifiSsid, 2);
        // Clearing these fields means a second writeConnectInfo without a new setConnectInfo fails
        // validation.
        connectMode = -1;
        carBtMacAddress = null;
        carBtName = null;
        return true;
    }

    /**
     * 开始进行自动重连
     * @return 执行结果，true = 已执行重连
     */
    public boolean reconnectAlraRen() {
        // Returns true only when a retry was scheduled. Both timers are cancelled first, so at
        // most one retry is pending.
        LogUtils.info(TAG, "easy need reconnect:" + (remainingRetries > 0));
        if (connectInfo == null) {
            return false;
        }

        if (wifiOpenTimer != null) {
            wifiOpenTimer.cancel();
            wifiOpenTimer = null;
        }
        if (reconnectTimer != null) {
            reconnectTimer.cancel();
            reconnectTimer = null;
        }
        LogUtils.info(TAG, "start reconnect, remaining count:" + remainingRetries);
        // A retry also needs AutoConnectManager to confirm that a connection is still wanted.
        // After startAutoConnect, four calls schedule retries and the fifth reaches the restore
        // branch.
        if (remainingRetries > 0 && AutoConnectManager.getInstance(context).needConnect("alraren")) {
            remainingRetries--;
            reconnectTimer = new Timer();
            reconnectTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Found mode 3 leaves mirror mode on for retries.
                    autoConnect(connectInfo, 3);
                    reconnectTimer = null;
                }
            }, 3 * 1000);
            return true;
        } else {
            // 重试机会用尽，按需恢复wifi
            LogUtils.info(TAG, "easy reconnect over, goodbye!");
            LogUtils.info(TAG, "mIsOpenWifiAP: " + wifiApOpenedByApp + " mIsEnableWifi: " + wifiEnabledByApp);
            // Wi-Fi and the hotspot are restored only when no connection is in progress. Clearing
            // connectInfo makes later calls return false at the first check.
            if (!AlraRenProxy.getInstance().isConnectInProgress()) {
                LogUtils.info(TAG, "need restore wifi or ap");
                if (wifiApOpenedByApp && wifiHelper != null) {
                    wifiHelper.closeWifiAp();
                    wifiApOpenedByApp = false;
                }
                if (wifiEnabledByApp && wifiHelper != null) {
                    wifiHelper.disableWifi();
                    wifiEnabledByApp = false;
                }
                connectInfo = null;
            } else {
                LogUtils.info(TAG, "not need restore wifi or ap");
            }
        }
        return false;
    }

    /**
     * 取消自动连接
     */
    public void cancelAutoConnect() {
        // Acts only while connectInfo is set. The fallback timer and Wi-Fi state are left
        // unchanged.
        if (connectInfo != null) {
            LogUtils.info(TAG, "go to cancelAutoConnect()");
            remainingRetries = 0;
            connectInfo = null;
            if (reconnectTimer != null) {
                reconnectTimer.cancel();
                reconnectTimer = null;
            }
        }
    }

    /**
     * 连接成功
     */
    public void connectSuccess() {
        // Resets the onChange countdown to 6 and zeroes retries. restoreWifiOrAp closes an
        // app-opened hotspot only if the connect type is still "none".
        LogUtils.info(TAG, "go to connectSuccess()");
        remainingRetries = 0;
        // 连接成功重置重连次数
        reconnectCount = 6;
        AlraRenProxy.getInstance().setConnected(true);
        AutoConnectManager.getInstance(context).stopConnectCarApTask();
        restoreWifiOrAp();
        if (wifiOpenTimer != null) {
            wifiOpenTimer.cancel();
            wifiOpenTimer = null;
        }
        if (reconnectTimer != null) {
            reconnectTimer.cancel();
            reconnectTimer = null;
        }
    }

    /**
     * 关闭手机热点
     */
    public void closeWifiAp() {
        // Closes the hotspot whoever opened it, and leaves wifiApOpenedByApp unchanged.
        if (wifiHelper != null) {
            wifiHelper.closeWifiAp();
        }
    }

    /**
     * 关闭app开启的手机热点
     */
    public void closeWifiApIfOpened() {
        // Does nothing unless this class opened the hotspot. It also cancels the 120 s fallback,
        // because the hotspot is being closed here.
        if (wifiApOpenedByApp) {
            if (wifiOpenTimer != null) {
                wifiOpenTimer.cancel();
                wifiOpenTimer = null;
            }
            if (wifiHelper != null) {
                wifiHelper.closeWifiAp();
            }
            wifiApOpenedByApp = false;
        }
    }

    /**
     * 按需恢复wifi或ap热点
     */
    public void restoreWifiOrAp() {
        // WifiHelper restores its own state first. The app-opened hotspot is then closed only if
        // no connect type is set. wifiEnabledByApp is not touched here.
        if (wifiHelper != null) {
            wifiHelper.restoreState();
        }

        if (ConnectTypeUtil.getCurrentType().equals("none")) {
            LogUtils.info(TAG, "need restore wifi or ap");
            if (wifiApOpenedByApp && wifiHelper != null) {
                wifiHelper.closeWifiAp();
                wifiApOpenedByApp = false;
            }
        } else {
            LogUtils.info(TAG, "connecting, not need restore ap");
        }
    }

    /**
     * 获取当前连接的设备mac地址
     * @return 当前连接设备mac地址
     */
    public String getCurrentDeviceMac() {
        return connectMacAddress;
    }

    /**
     * 根据Mac地址查找已保存的设备连接信息
     * @param connectMacAddress Mac地址
     * @return AlraRenInfo 连接信息
     */
    public AlraRenInfo findConnectInfoByMac(String connectMacAddress) {
        // Returns the first stored entry whose car MAC matches. Returns null for a null or empty
        // MAC, an empty store or no match.
        if (context == null || connectMacAddress == null || connectMacAddress.isEmpty()) {
            LogUtils.warn(TAG, "Current param is invalid, exit get connect info!");
            return null;
        }

        List<AlraRenInfo> list = ConfigReader.readList(context, "saveAlraRenInfo", "EeasyConnectInfo");
        if (list == null || list.isEmpty()) {
            LogUtils.warn(TAG, "No galdera connection info found!");
            return null;
        } else {
            int listSize = list.size();
            for (int i = 0; i < listSize; i++) {
                AlraRenInfo info = list.get(i);
                // 通过MAC地址获取设备连接信息
                if (connectMacAddress.equals(info.getCarBtMacAddress())) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * 删除指定配网信息
     * @param deviceName 连接信息的车机蓝牙地址
     * @return true = 删除成功
     */
    public boolean deleteConnectInfo(String deviceName) {
        // The argument is compared with each entry's car Bluetooth MAC. Only the first match is
        // removed, and the list is written back at once.
        LogUtils.info(TAG, "deleteConnectInfo deviceName:" + deviceName);
        if (context == null) {
            LogUtils.warn(TAG, "mContext is null");
            return false;
        }

        if (deviceName == null || deviceName.length() == 0) {
            LogUtils.warn(TAG, "delete connect info is invalid, exit!");
            return false;
        }
        List<AlraRenInfo> list = ConfigReader.readList(context, "saveAlraRenInfo", "EeasyConnectInfo");
        if (list == null || list.isEmpty()) {
            LogUtils.info(TAG, "No connect info was found!");
        } else {
            int listSize = list.size();
            LogUtils.debug(TAG, "listSize = " + listSize);
            for (int i = 0; i < listSize; i++) {
                AlraRenInfo info = list.get(i);
                if (deviceName.equals(info.getCarBtMacAddress())) {
                    LogUtils.debug(TAG, "delete connect info success");
                    list.remove(i);
                    ConfigReader.writeList(context, "saveAlraRenInfo", list, "EeasyConnectInfo");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 检查是否可以自动重连wifi ap
     * @return true 可以自动重连
     */
    public boolean canAutoReconnectWifiAp() {
        // Both conditions must hold. For example, a saved mode 1 entry with autoReconnectEnabled
        // false still returns false.
        boolean isWifiApConnect = false;
        AlraRenInfo info = findConnectInfoByMac(connectMacAddress); // 通过MAC地址获取设备连接信息
        if (info != null && info.getConnectMode() == 1) {
            isWifiApConnect = true;
        }
        return autoReconnectEnabled && isWifiApConnect;
    }
}
