/*
 * Drives one car-casting session through a hierarchical StateMachine whose root is DefaultState.
 * DisconnectedState, UsbConnectingState, P2pConnectingState and CastingState sit under the root,
 * and WiredCastingState and WirelessCastingState sit under CastingState. Public send methods, the
 * BLE ConnectCallback, CastDisplayCallback, two broadcast receivers and LiveEventBus observers all
 * post integer commands. DisconnectedState opens the data path and the native listener, and the
 * connecting states then wait for cast success (65536) or cast failure (65537). Teardown goes
 * through disconnect(), which the disconnecting flag guards, and ends in completeDisconnect,
 * either at once or after up to two seconds of waiting for audio recording to stop.
 */
package com.miui.carlink.castfwk;

import com.jeremyliao.liveeventbus.LiveEventBus;

import android.app.ActivityManager;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.display.VirtualDisplay;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Surface;

import androidx.annotation.RequiresApi;
import androidx.lifecycle.Observer;

import appstate.ListenerHolder;
import app.carlink2.CarlinkAudioConfig;
import autoconnect.AutoConnectManager;
import carlink.wireless.BleManager;
import link.DisconnectByCarCallback;
import device.capability.AlraRenManager;
import app.galdera.CallStateManager;
import app.galdera.GalderaProxy;
import app.galdera.CastRequest;
import galdera.IxraTroManager;
import pelvibex.ConnectionManager;
import carlink.db.DatabaseManager;
import device.CarLinkDeviceEntity;
import device.CodecCapability;
import app.device.DeviceManager;
import carlink.alraren.EasyAutoConnectManager;
import app.carlink3.AlraRenAudioConfig;
import app.carlink3.AlraRenProxy;
import aoa.NetworkMonitor;
import alrerel.ShareNetworkManager;
import startup.CastStartNotifier;
import appsupport.AppUsageTracker;
import app.carlink4.CarlinkBroadcaster;
import com.android.internal.util.IState;
import app.carlink4.NetworkUtils2;
import com.android.internal.util.State;
import com.android.internal.util.StateMachine;
import app.tracking.api.ConnectionType;
import app.tracking.api.TrackManager;
import app.video.ActiveStateHelper;
import app.video.ConfigManager;
import app.video.VideoSettings;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.accessibility.AccessibilityHelper;
import com.jalririx.common.utils.BluetoothUtil;
import com.jalririx.common.utils.CarScreenInfo;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.ConnectionSession;
import com.jalririx.common.utils.DumpHelper;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.MiuiCarReflector;
import com.jalririx.common.utils.MobileFirstManager;
import com.jalririx.common.utils.RecordWindowsHelper;
import com.jalririx.common.utils.RefreshWindow;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.WifiUtil;
import com.jalririx.common.utils.WorkModeHelper;
import com.miui.carlink.castfwk.display.DisplayInfoHelper;
import com.miui.carlink.castfwk.domain.UsbDeviceInfo;
import com.miui.carlink.castfwk.utils.ScanResultImp;
import com.miui.carlink.castfwk.wireless.bt.BleBeaconInfo;
import com.miui.carlink.castfwk.wireless.bt.BleBroadcastReceiver;
import com.miui.carlink.castfwk.wireless.bt.BleDiscoverManager;
import com.miui.carlink.castfwk.wireless.bt.BleScreenOffWakeUp;
import com.miui.carlink.databus.ControlChannel;
import com.miui.carlink.databus.INotifyDisconnectCallback;
import com.miui.carlink.databus.UibcChannel;
import com.miui.carlink.databus.proto.UCarProto;
import com.miui.carlink.databus.protocol.channel.socket.ChannelType;
import com.lorvalix.map.UCarMapManager;
import com.lorvalix.sdk.bean.DeviceInfo;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The machine also registers itself as the ControlChannel's disconnect-by-car callback, through
 * registerDisconnectByCar, once a cast has connected.
 */
public class CarlinkStateMachine extends StateMachine implements DisconnectByCarCallback {
    /**
     * Set by sendCastParams or startCastWithParams just before they send 10 or 13.
     * DisconnectedState reads its surface, size and dpi on 11 or 12, so it must be non-null before
     * those commands arrive.
     */
    public CastRequest castParams;

    /**
     * Only "usb" is tested. With "usb", DefaultState's failure path uses the USB error type and
     * reason 9; any other value, null included, gives the wireless type and reason 6.
     */
    public String connectType;

    /**
     * Compared with "galdera" and "easy" to choose the reconnect check and the release callbacks.
     * Any other value, null included, makes isReconnectable return false.
     */
    public String castProtocol;

    /**
     * Created with a count of 1 by disconnect when audio teardown must be awaited, and counted
     * down by onRecordDestroy. awaitDisconnectLatch waits on it for at most two seconds.
     */
    public CountDownLatch disconnectLatch;

    /**
     * Set by CastDisplayCallback when the display connects or changes, and cleared when it is
     * released. CastingState.enter passes it to the UIBC channel, and getDisplayId2 returns -1
     * while it is null.
     */
    public VirtualDisplay virtualDisplay;

    /**
     * Fetched lazily the first time setAutoJoinGlobal actually needs it.
     */
    public WifiManager wifiManager;

    /**
     * Native cast session returned by castController.listen; 0 means there is none.
     * releaseCastCore, DisconnectedState.enter and onDisplayReleased reset it to 0, and both
     * parameter reports do nothing while it is 0.
     */
    public long castHandle = 0L;

    /**
     * Becomes 1 on a USB connect and 2 on a P2P connect, and is handed to startCastingWithDelay in
     * each case.
     */
    public int castMode = 0;

    /**
     * Casting state read back from the car service at the end of disconnect. completeDisconnect
     * calls displayDisconnected only when the value is not 4, because disconnect has already made
     * that call when it is 4. It starts at -1.
     */
    public int miuiCarState = -1;

    /**
     * Filled by onDeviceInfoReceived or onUsbDeviceConnected. It keys the device database row, the
     * data bus device id, the work-mode entry and the per-device share-network preference.
     */
    public String deviceMac;

    public String deviceName;
    /**
     * In CastingState.enter, deviceId is stored as the device version, deviceVersion as the vid
     * and deviceType as the pid.
     */
    public String deviceId;
    public String deviceVersion;
    public String deviceType;

    /**
     * Holds only 0 or 2000. disconnect sets it, and the value 2000 makes disconnect defer
     * completeDisconnect to the handler. The field is static, so all instances share it.
     */
    public static int destroyWaitMs = 0;

    /**
     * Passed with the wireless failure broadcasts in DisconnectedState and P2pConnectingState.
     */
    public ScanResultImp scanResult;

    public Context context;

    public final CastController castController;

    public final MiuiCarReflector carServiceManager;

    public final AtomicBoolean pendingFlag;

    /**
     * Bound in the constructor and unbound only in release(). Commands 4 and 6 keep retrying until
     * it reports a connection.
     */
    public final DataBusClient dataBusClient;

    public final DefaultState defaultState;

    public DisconnectedState disconnectedState;

    public final UsbConnectingState usbConnectingState;

    public final P2pConnectingState p2pConnectingState;

    public final CastingState castingState;

    public final WiredCastingState wiredCastingState;

    public final WirelessCastingState wirelessCastingState;

    /**
     * Each run posts the task again, so once scheduled it repeats every 20 minutes until
     * cancelScreenOnTask removes it.
     */
    public final Runnable screenOnTask;

    /**
     * Keeps disconnect from running twice. It is checked and set under the instance lock.
     */
    public boolean disconnecting = false;

    /**
     * Created with refreshOverlay when the display connects and destroyed when the display is
     * released or disconnected. Both are guarded by the instance lock.
     */
    public RefreshWindow refreshWindow;

    public RecordWindowsHelper refreshOverlay;

    public final BleManager castManager;

    /**
     * The StateMachine's own handler. Runnables posted to it run on the machine's thread, in turn
     * with message handling.
     */
    public final Handler handler;

    /**
     * Set true when the display connects and set false on entering DefaultState. onDisplayReleased
     * reports a failure only while it is false and the machine is outside DefaultState.
     */
    public boolean displayConnected = false;

    /**
     * True from CastingState.enter until disconnect reports casting state 4, so state 4 is
     * reported at most once per cast.
     */
    public boolean miuiCastingFlag = false;

    /**
     * Records whether recordDestroyObserver is attached, so the observer is added at most once and
     * removed at most once.
     */
    public boolean recordReceiverRegistered = false;

    /**
     * Refreshed from a global setting at each disconnect. While it is true, completeDisconnect
     * does not force-stop and exit the process.
     */
    public boolean bluetoothRestricted = false;

    /**
     * Handles the notification's turn-off broadcast. It flags a phone-side disconnect when screen
     * mirroring is active, cancels the notification, announces the coming disconnect, and leaves
     * the teardown itself to the state that handles command 9.
     */
    public final BroadcastReceiver disconnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (GalderaProxy.getInstance().isScreenMirroring()) {
                GalderaProxy.getInstance().setDisconnectFromPhone(true);
            }

            CastingNotificationManager.getInstance().cancelCastingNotification(
                    context.getApplicationContext());

            LiveEventBus.get("com.lorvalix.intent.action.PREPARE_TO_DISCONNECT")
                    .post("com.lorvalix.intent.action.PREPARE_TO_DISCONNECT");

            // 9 is CMD_DISCONNECT_CAST. WirelessCastingState and WiredCastingState handle it; in
            // every other state it falls through to DefaultState's default branch, which calls
            // disconnect().
            sendMessage(9);
        }
    };

    public final BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                int wifiState = intent.getIntExtra(
                        WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                // Nothing is done when the machine reports no current state.
                IState currentState = getCurrentState();
                if (currentState == null) {
                    return;
                }

                if (wifiState == WifiManager.WIFI_STATE_DISABLING) {
                    // While casting wirelessly, the P2P close is announced on the bus. In any
                    // other state, the BLE manager is stopped instead.
                    if (wirelessCastingState.getName().equals(currentState.getName())) {
                        LiveEventBus.get("com.lorvalix.intent.action.CLOSE_WIFI_FROM_P2P", String.class)
                                .post("com.lorvalix.intent.action.CLOSE_WIFI_FROM_P2P");
                    } else if (wirelessCastingState.getName().equals("WirelessCastingState")) {
                        BleManager.getInstance(CarlinkStateMachine.this.context).stop();
                    }
                }
            } else if ("android.net.wifi.WIFI_DISABLE_MI_CAR_P2P".equals(action)) {
                // A forced P2P shutdown is recorded as a user disconnect, and the car is notified
                // over the data bus. The callback restarts BLE once the notification completes.
                LogUtils.debug("CarlinkSM", "Receive android.net.wifi.WIFI_DISABLE_MI_CAR_P2P to disconnect!");
                LiveEventBus.get("com.lorvalix.intent.action.PREPARE_TO_DISCONNECT")
                        .post("com.lorvalix.intent.action.PREPARE_TO_DISCONNECT");
                SharedPreferenceUtils.putBoolean2(CarlinkStateMachine.this.context,
                        "notify_disconnect_by_user_result", true);
                dataBusClient.notifyDisconnect(createDisconnectCallback());
            }
        }
    };

    /**
     * The observers are held in fields so that the same instances can later be removed from
     * LiveEventBus.
     */
    public final Observer<String> sendDisconnectObserver = (value -> onSendDisconnect(value));

    public final Observer<String> cancelConnectObserver = (value -> onCancelConnect(value));

    public final Observer<String> recordDestroyObserver = (value -> onRecordDestroy(value));

    /**
     * The order matters here. The states are added and start() is called before getHandler(), so
     * handler is non-null afterwards, and the receivers and observers are registered last, once
     * the machine can take messages.
     */
    public CarlinkStateMachine(Context context) {
        super("CarlinkSM");

        screenOnTask = new Runnable() {
            @Override
            public void run() {
                PowerManager pm = (PowerManager) CarlinkStateMachine.this.context
                        .getSystemService(Context.POWER_SERVICE);
                // The screen is woken only when it is off. Acquiring with ACQUIRE_CAUSES_WAKEUP
                // turns the screen on, and the lock is released at once, with the one-second
                // timeout as an upper bound.
                if (!pm.isInteractive()) {
                    LogUtils.debug("CarlinkSM", "ScreenOnTask start");
                    PowerManager.WakeLock wakeLock = pm.newWakeLock(
                            PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "com.miui.carlink");
                    wakeLock.acquire(1000);
                    wakeLock.release();
                    LogUtils.debug("CarlinkSM", "ScreenOnTask end");
                }
                // Rescheduling happens whether or not the screen was woken, which keeps the
                // 20-minute cycle going.
                scheduleScreenOnTask();
            }
        };

        this.context = context;

        castController = new CastController(context, new CastDisplayCallback());

        carServiceManager = MiuiCarReflector.getInstance(context);

        // The dump property and the native verbose log follow the video settings only for carlink
        // connections; other connection types leave both as they are.
        if (ConnectTypeUtil.isCarlink()) {
            LogUtils.debug("CarlinkSM", "video dump switch status: " + VideoSettings.isCastcoreVideoDump());
            if (VideoSettings.isCastcoreVideoDump()) {
                carServiceManager.setSystemProperty("persist.sys.carlink.wfd.dumpts", "true");
            } else {
                carServiceManager.setSystemProperty("persist.sys.carlink.wfd.dumpts", "false");
            }
            if (VideoSettings.getCastcoreVerboseLogSwitch()) {
                LogUtils.debug("CarlinkSM", "open verbose log");
                CastController.nativeSetVerboseLogSwitch(true);
            } else {
                LogUtils.debug("CarlinkSM", "close verbose log");
                CastController.nativeSetVerboseLogSwitch(false);
            }

        }

        pendingFlag = new AtomicBoolean(false);

        dataBusClient = new DataBusClient(context);
        // Binding starts here. Commands 4 and 6 retry until dataBusClient.isConnected() reports
        // the binding done.
        dataBusClient.bindDataBusService();

        castController.setDataBusClient(dataBusClient);

        defaultState = new DefaultState();
        disconnectedState = new DisconnectedState();
        usbConnectingState = new UsbConnectingState();
        p2pConnectingState = new P2pConnectingState();
        castingState = new CastingState();
        wiredCastingState = new WiredCastingState();
        wirelessCastingState = new WirelessCastingState();

        castManager = BleManager.getInstance(context);
        // The ConnectCallback turns BLE discovery results into commands 4, 17 or 3.
        castManager.registerConnectCallback(new ConnectCallback());

        // Messages a child leaves unhandled go to its parent. A casting command goes from
        // WiredCastingState or WirelessCastingState to CastingState, and then to DefaultState.
        addState(defaultState);
        addState(disconnectedState, defaultState);
        addState(usbConnectingState, defaultState);
        addState(p2pConnectingState, defaultState);
        addState(castingState, defaultState);
        addState(wiredCastingState, castingState);
        addState(wirelessCastingState, castingState);
        setInitialState(defaultState);
        start();

        handler = getHandler();

        // Keeps up to 3000 log records, which dump prints.
        setLogRecSize(3000);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction("android.net.wifi.WIFI_DISABLE_MI_CAR_P2P");

        context.registerReceiver(wifiStateReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        // The casting notification's "turn off" action is a broadcast of this action.
        context.registerReceiver(disconnectReceiver,
                new IntentFilter("com.miui.carlink.action.DISCONNECT_CAST_ACTION"), Context.RECEIVER_NOT_EXPORTED);

        // The flag is still false here on a new instance, so the observer is always attached at
        // construction. Sticky observation also delivers the last value posted before
        // registration.
        if (!recordReceiverRegistered) {
            recordReceiverRegistered = true;
            LiveEventBus.get("com.miui.carlink.record.destroy", String.class)
                    .observeStickyForever(recordDestroyObserver);
        }

        // Both observers are registered sticky, so a cancel or send-disconnect value posted before
        // construction is delivered straight away.
        LiveEventBus.get("cancelConnect", String.class)
                .observeStickyForever(cancelConnectObserver);
        LiveEventBus.get("send_disconnect", String.class)
                .observeStickyForever(sendDisconnectObserver);
    }

    /**
     * Counting the latch down lets awaitDisconnectLatch return before its two-second limit. When
     * no latch exists, only the log entry happens.
     */
    private void onRecordDestroy(String action) {
        LogUtils.debug("CarlinkSM", "receive action: " + action);
        if (disconnectLatch != null) {
            disconnectLatch.countDown();
        }
    }

    /**
     * Cancels pending automatic connects for both protocols and closes their access points. It
     * then moves to DisconnectedState and tears down directly, without going through a message.
     */
    private void onCancelConnect(String action) {
        LogUtils.debug("CarlinkSM", "receive disconnect action: " + action);
        if (context != null) {
            IxraTroManager.getInstance(context).cancelAutoConnect2();
            EasyAutoConnectManager.getInstance(context).cancelAutoConnect();
            IxraTroManager.getInstance(context).closeWifiAp();
            EasyAutoConnectManager.getInstance(context).closeWifiApIfOpened();
            GalderaProxy.getInstance().setCallbackEnabled(false);
            AlraRenProxy.getInstance().setDisconnectPending(false);
        }
        transitionTo(disconnectedState);
        disconnect();

        // Resets the wait so the next session starts from 0.
        destroyWaitMs = 0;
    }

    private void onSendDisconnect(String action) {
        sendMessage(9);
    }

    /**
     * Supplies names for the machine's log records. It returns null for 8, 10, 11, 12, 13 and 16,
     * which this class also sends.
     */
    public static String getCommandName(int what) {
        switch (what) {
            case 2:
                return "CMD_WIRELESS_ENABLE";
            case 3:
                return "CMD_WIRELESS_DISABLE";
            case 9:
                return "CMD_DISCONNECT_CAST";
            case 4:
                return "CMD_START_CAST_VIA_P2P";
            case 6:
                return "CMD_START_CAST_VIA_USB";
            case 17:
                return "CMD_ALRAREN_CAST";
            case 65536:
                return "MSG_CASTCONTROLLER_CAST_SUCCESS";
            case 65537:
                return "MSG_CASTCONTROLLER_CAST_FAILURE";
            default:
                return null;
        }
    }

    @Override
    public String getWhatToString(int what) {
        return getCommandName(what);
    }

    @Override
    public void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        // The machine's own state log is written first, and the BLE manager's dump follows it.
        super.dump(fd, writer, args);

        writer.printf("\n\n");

        castManager.dump(fd, writer, args);

        writer.printf("\n\n");
    }

    /**
     * Starts a display on a caller-supplied surface with the fixed arguments 0, 30 and 2.
     * DisconnectedState passes 1 in the last position instead.
     */
    public VirtualDisplay displayConnected2(Surface surface, int width, int height, int density) {
        return castController.displayConnected(surface, width, height, 0, density,
                30, 2);
    }

    public int getCarDensity() {
        // Returns -1 when there is no controller.
        if (castController == null) {
            return -1;
        }

        return castController.getCarDensity();
    }

    public int getDisplayId2() {
        // Returns -1 while no virtual display has been reported.
        if (virtualDisplay == null) {
            return -1;
        } else {
            return virtualDisplay.getDisplay().getDisplayId();
        }
    }

    public void sendCastFailureNow() {
        // The failure jumps ahead of queued commands, so the current state handles it before
        // anything else pending.
        sendMessageAtFrontOfQueue(65537);
    }

    public void sendCastFailureAfterSeconds(int delay) {
        // For example, a delay of 3 sends the failure after 3000 ms. The connecting states cancel
        // it with removeMessages(65537) on success.
        sendMessageDelayed(65537, TimeUnit.SECONDS.toMillis(delay));
    }

    public void sendCastFailureAfterFiveSeconds() {
        sendMessageDelayed(65537, TimeUnit.SECONDS.toMillis(5));
    }

    public String getConnectType() {
        return this.connectType;
    }

    /**
     * Clears the box, AlraRen and default-network flags at every disconnect.
     */
    public final void releaseCastResources() {
        GalderaProxy.getInstance().setConnectedToBox(false);
        AlraRenProxy.getInstance().setAlraRenEnabled(false);
        MobileFirstManager.getInstance().clearDefaultNetworkState();
    }

    public final boolean needRefreshSettings() {
        // A refresh is needed unless GaldeRa has a wireless connect pending and AlraRen can
        // still auto-reconnect its access point; either one failing is enough.
        return !IxraTroManager.getInstance(context).isPendingWirelessConnect() ||
                !EasyAutoConnectManager.getInstance(context).canAutoReconnectWifiAp();
    }

    /**
     * A GaldeRa session counts as reconnectable while its callback is enabled, and an AlraRen
     * session while the phone is connected.
     */
    public boolean isReconnectable() {
        if ("galdera".equals(castProtocol)) {
            return GalderaProxy.getInstance().isCallbackEnabled();
        } else if ("easy".equals(castProtocol)) {
            return AlraRenProxy.getInstance().isPhoneConnected();
        } else {
            return false;
        }
    }

    /**
     * The check never waits while in the active state. Otherwise it waits for audio teardown: for
     * GaldeRa and AlraRen when audio is active but not yet released, and for carlink while
     * audio is still recording.
     */
    public final boolean needWaitAudioDestroy() {
        if (ActiveStateHelper.isCarwithChannelClosed()) {
            return false;
        }

        return ConnectTypeUtil.isGaldera() ?
                (CallStateManager.getInstance().audioFocused && CallStateManager.getInstance().sampleActive) :
                ConnectTypeUtil.isAlraRen() ?
                        (AlraRenAudioConfig.getInstance().isMicListening() && AlraRenAudioConfig.getInstance()
                                .isMicEnabled()) :
                        CarlinkAudioConfig.getInstance().isAudioCapable();
    }

    public boolean isConnectionActive() {
        IState currentState = getCurrentState();
        LogUtils.debug("CarlinkSM", "checkConnectionState = " + currentState.getName());
        // True only when BLE is ready and the machine sits in DefaultState itself, not in one of
        // its children.
        return castManager.isBleReady() && (currentState == defaultState);
    }

    /**
     * Each call builds a new callback. onComplete restarts the BLE manager after the data bus
     * finishes notifying the car.
     */
    public final INotifyDisconnectCallback createDisconnectCallback() {
        INotifyDisconnectCallback notifyDisconnectCb = new INotifyDisconnectCallback() {
            @Override
            public IBinder asBinder() {
                return null;
            }

            @Override
            public void onComplete() {
                castManager.restart();
            }

            @Override
            public void onNotifyCarDisconnect() {
                // Network monitoring stays running while a GaldeRa cast or an AlraRen audio
                // call is still active.
                if (!GalderaProxy.getInstance().isCastActive() &&
                        !AlraRenProxy.getInstance().isAudioCallActive()) {
                    NetworkMonitor.getInstance().stopMonitoring();
                }
            }
        };

        return notifyDisconnectCb;
    }

    public final void registerDisconnectByCar() {
        // Called by both connecting states when the cast succeeds.
        ControlChannel.getInstance(context).registerDisconnectByCarCallback(this);
    }

    @Override
    public void onDisconnectByCar() {
        // For wireless carlink, a car-side disconnect restarts BLE instead of tearing the session
        // down; every other connection type disconnects.
        if (ConnectTypeUtil.isCarlinkWifi()) {
            BleManager.getInstance(context).restart();
        } else {
            disconnect();
        }
    }

    public void releaseCastCore() {
        LogUtils.debug("CarlinkSM", "releaseCastCore");

        // The lock is on the class, so it covers all instances. DisconnectedState.enter performs
        // the same dispose without this lock.
        synchronized (CarlinkStateMachine.class) {
            if (castHandle != 0L) {
                CastController.setSystemProperty("persist.sys.carlink.appwincast", "0");
                castController.dispose(castHandle);
                castHandle = 0L;
            }
        }
    }

    public void setAutoJoinGlobal(boolean enable) {
        // Acts only on Wi-Fi connections above API 34 (UPSIDE_DOWN_CAKE). A display connect turns
        // global auto-join off, and disconnect turns it back on.
        if (ConnectTypeUtil.isWifi() && Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            LogUtils.debug("CarlinkSM", "allowAutojoinGlobal start");
            if (wifiManager == null) {
                wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            }
            if (wifiManager != null) {
                wifiManager.allowAutojoinGlobal(enable);
            }
        }
    }

    /**
     * DefaultState turns command 10 into a move to DisconnectedState followed by 11, which reads
     * castParams, so the field is stored first.
     */
    public void sendCastParams(CastRequest castRequest) {
        castParams = castRequest;
        Message message = Message.obtain();
        message.what = 10;
        sendMessage(message);
    }

    /**
     * 8 is handled only by DefaultState, which turns it into a USB start (6) in DisconnectedState.
     */
    public void sendPrepareMessage() {
        Message message = Message.obtain();
        message.what = 8;
        sendMessage(message);
    }

    /**
     * DefaultState turns 13 into a move to DisconnectedState followed by 12, which starts the
     * display from castParams.
     */
    public void startCastWithParams(CastRequest castRequest) {
        castParams = castRequest;
        sendMessage(13);
    }

    /**
     * DefaultState defers 2 and moves to DisconnectedState, where the deferred message starts the
     * BLE manager.
     */
    public void sendWirelessEnable() {
        sendMessage(2);
    }

    public void sendP2pStart() {
        // 4 is handled only by DisconnectedState. If the machine is in DefaultState, the default
        // branch calls disconnect() instead.
        Message msgPrepareP2P = obtainMessage(4);
        sendMessage(msgPrepareP2P);
    }

    /**
     * Second half of the teardown. disconnect calls it directly, or delayedDisconnectComplete
     * calls it after the audio wait. It ends by attaching the cancel observer again.
     */
    public final void completeDisconnect() {
        LogUtils.debug("CarlinkSM", "completeDisconnect");

        // Detaches the record observer that disconnect may have attached for the audio wait.
        if (recordReceiverRegistered) {
            recordReceiverRegistered = false;

            LiveEventBus.get("com.miui.carlink.record.destroy", String.class)
                    .removeObserver(recordDestroyObserver);
            LogUtils.debug("CarlinkSM", "unregisterReceiver: ");
        }

        // Clears the carlink and GaldeRa audio flags so the next needWaitAudioDestroy check starts
        // from them cleared.
        CarlinkAudioConfig.getInstance().setAudioCapable(false);
        CallStateManager.getInstance().setSampleActive(false);
        AlraRenAudioConfig.getInstance().supportsCarMic = false;

        CarlinkBroadcaster.notifyConnectStateChanged(context);

        if (GalderaProxy.getInstance().isScreenMirroring()) {
            BleDiscoverManager.getInstance().stopScan();
        }

        if (miuiCarState != 4) {
            if (castController != null) {
                castController.displayDisconnected();
            }
        }

        // Setting "none" here also tells a later delayedDisconnectComplete that it need not wait.
        ConnectTypeUtil.setConnectType("none");

        // Read before the exit decision, since isReconnectable goes into it.
        boolean iReconnect = isReconnectable();
        LogUtils.debug("CarlinkSM", "iReconnect: " + iReconnect);

        // The app is only shut down or cleared when no automatic reconnect is running.
        if (!IxraTroManager.getInstance(context).reconnectGaldeRa()
                && !EasyAutoConnectManager.getInstance(context).reconnectAlraRen()) {
            // Example: an "easy" session with the phone not connected, neither settings nor
            // driving on top, no auto-connect exit, a refresh needed and Bluetooth not
            // half-closed. With no automatic reconnect running, it force-stops GaldeRa and exits
            // the process here, before clearAppDataIfNeeded is reached.
            if (!CarlinkBroadcaster.isPhoneSettingsOrDrivingOnTop(context) && !iReconnect
                    && !ConfigManager.isAutoConnectExit() && needRefreshSettings() && !bluetoothRestricted) {
                LogUtils.debug("CarlinkSM", "not needRefreshSettings11");
                GalderaProxy.getInstance().forceStopGaldera(context);
                System.exit(0);
            }
            // Reached only when the process did not exit above.
            clearAppDataIfNeeded();
        }

        if (iReconnect) {
            // With automatic Bluetooth set, the release callback fires without checking devices.
            // Otherwise it fires only for a connected Bluetooth device whose address matches the
            // session's recorded device.
            if (ConfigManager.isAutoBluetoothSet()) {
                AutoConnectManager.getInstance(context).registerScreenOffReceiver();
                if ("easy".equals(castProtocol)) {
                    AlraRenProxy.getInstance().notifyAudioCallback();
                } else if ("galdera".equals(castProtocol)) {
                    GalderaProxy.getInstance().invokeReleaseCallback();
                }
            } else {
                List<BluetoothDevice> connectDevices = BluetoothUtil.getConnectDevices();
                if (connectDevices == null || connectDevices.isEmpty()) {
                    LogUtils.debug("CarlinkSM", "no connected Bluetooth device, cancel reconnect");
                } else {
                    LogUtils.debug("CarlinkSM", "connected Bluetooth device num: " + connectDevices.size());
                    for (BluetoothDevice bluetoothDevice : connectDevices) {
                        LogUtils.debug("CarlinkSM", "bluetoothDevice" + bluetoothDevice.getAddress());

                        // Protocols other than "easy" and "galdera" keep the empty string, which
                        // is then compared with each device's address.
                        String recentMac = "";
                        if ("easy".equals(castProtocol)) {
                            if (context != null) {
                                recentMac = EasyAutoConnectManager.getInstance(context).getCurrentDeviceMac();
                            }
                        } else if ("galdera".equals(castProtocol)) {
                            recentMac = GalderaProxy.getInstance().getCurrentDeviceId();
                        }
                        LogUtils.debug("CarlinkSM", "start receent:" + recentMac);

                        if (TextUtils.equals(recentMac, bluetoothDevice.getAddress())) {
                            AutoConnectManager.getInstance(context).registerScreenOffReceiver();
                            if ("easy".equals(castProtocol)) {
                                AlraRenProxy.getInstance().notifyAudioCallback();
                            } else if ("galdera".equals(castProtocol)) {
                                GalderaProxy.getInstance().invokeReleaseCallback();
                            }
                        }
                    }
                }
            }
        }

        // Stops the service only when it reports itself running; disconnect has already asked to
        // stop it once.
        if (CarlinkService.isRunning()) {
            LogUtils.debug("CarlinkSM", "CarlinkService.issIsServiceStartCommand");
            CarlinkServiceManager.getInstance().stopCarlinkService(context);
        }

        pendingFlag.set(false);

        // Registered non-sticky, unlike in the constructor, so a cancel value posted earlier is
        // not delivered again.
        LiveEventBus.get("cancelConnect", String.class)
                .observeForever(cancelConnectObserver);
    }

    public class WirelessCastingState extends State {
        @Override
        public void enter() {
            // Uses either the focus notification or the regular casting notification, never both.
            if (!FocusNotificationHelper2.getInstance(context).shouldUseFocusNotification()) {
                CastingNotificationManager.getInstance().showNotification(context, true, deviceName);
            } else {
                LogUtils.info("CarlinkSM", "send   Notification--------" + deviceName);
                FocusNotificationHelper2.getInstance(context).updateDeviceName(deviceName);
            }
            // Records a wireless connect success for tracking.
            TrackManager.getInstance().getTrack().onClick(ConnectionType.getWirelessConnectionType(),
                    "SUCCESS", ConnectionType.getConnectionType());
        }

        @Override
        public boolean processMessage(Message message) {
            switch (message.what) {
                // Disconnect is handled per protocol here: GaldeRa casts stop, or the AlraRen
                // client is notified, or the car is notified over the data bus. This state does
                // not leave itself; it waits for the teardown that follows.
                case 9:
                    if (GalderaProxy.getInstance().isGalderaEnabled()) {
                        GalderaProxy.getInstance().stopAllCasts();
                        GalderaProxy.getInstance().setCallbackEnabled(false);
                        IxraTroManager.getInstance(context).onConnectSuccess();
                    } else if (AlraRenProxy.getInstance().isConnectingEasy()) {
                        AlraRenProxy.getInstance().notifyClientDisconnect();
                        AlraRenProxy.getInstance().setDisconnectPending(false);
                    } else {
                        dataBusClient.notifyDisconnect(createDisconnectCallback());
                        LogUtils.debug("CarlinkSM", "iccoa CMD_DISCONNECT_CAST ");
                        SharedPreferenceUtils.putBoolean2(context, "notify_disconnect_by_not_p2p_result", true);
                    }
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public String getName() {
            return "WirelessCastingState";
        }
    }

    /**
     * On 9, moving to DefaultState runs the exit() of this state and then CastingState.exit(),
     * which calls disconnect(). That transition is the wired teardown.
     */
    public class WiredCastingState extends State {
        @Override
        public void enter() {
            super.enter();
            // Uses the focus notification when it applies, otherwise the regular casting
            // notification.
            if (FocusNotificationHelper2.getInstance(context).shouldUseFocusNotification()) {
                LogUtils.info("CarlinkSM", "send   Notification--------" + deviceName);
                FocusNotificationHelper2.getInstance(context).updateDeviceName(deviceName);
            } else {
                CastingNotificationManager.getInstance().showNotification(
                        context, true, deviceName);
            }
            // Records a USB connect success for tracking.
            TrackManager.getInstance().getTrack().onClick(ConnectionType.getUsbConnectionType(),
                    "SUCCESS", ConnectionType.getConnectionType());
        }

        @Override
        public boolean processMessage(Message message) {
            switch (message.what) {
                case 9: {
                    transitionTo(defaultState);
                    return true;
                }
                default: {
                    return false;
                }
            }
        }

        @Override
        public String getName() {
            return "WiredCastingState";
        }
    }

    /**
     * Common parent of both casting states. enter() runs once when either child is first entered,
     * and exit() runs disconnect() whenever the machine leaves the casting branch.
     */
    public class CastingState extends State {
        /**
         * Attached in enter() and removed in exit(), so heartbeat timeouts act only while casting.
         */
        public final Observer<String> heartbeatObserver = (value -> onHeartbeatTimeout(value));

        private void onHeartbeatTimeout(String action) {
            // Handled the same way as onDisconnectByCar: wireless carlink restarts BLE, and every
            // other connection type disconnects.
            if (ConnectTypeUtil.isCarlinkWifi()) {
                BleManager.getInstance(context).restart();
            } else {
                disconnect();
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void enter() {
            // Paired with setConnectionReady(false) in exit().
            ConnectTypeUtil.setConnectionReady(true);
            // Released again by ConnectionSession.releaseLock in disconnect.
            ConnectionSession.convertToPermanentLock(context);

            // The periodic screen wake only runs for GaldeRa up to API 33; handleGalderaConnected
            // cancels it under the same API limit.
            if (ConnectTypeUtil.isGaldera() && Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU) {
                scheduleScreenOnTask();
            }

            LiveEventBus.get("com.lorvalix.intent.action.ENTER_CASTING_STATE")
                    .post("com.lorvalix.intent.action.ENTER_CASTING_STATE");

            // virtualDisplay was stored by onDisplayConnected before it sent 65536, so the channel
            // receives the live display here.
            UibcChannel.getInstance(context).setVirtualDisplay(virtualDisplay);

            // Reports casting state 3 and sets the flag that lets disconnect report 4 once.
            carServiceManager.setCastingState(3);
            miuiCastingFlag = true;

            // Only car models in the application's list get the value 2. DefaultState.enter, and
            // disconnect on Wi-Fi P2P, set it back to 0.
            if (BaseApplication.getCarModels().contains(BleBeaconInfo.currentLocalName())) {
                Settings.Secure.putInt(context.getContentResolver(),
                        "miui_phone_car_p2p_enable", 2);
            }

            if (ConnectTypeUtil.isAlraRen()) {
                AlraRenManager.getInstance().saveConnectRecord();
                MobileFirstManager.getInstance().checkAndShowMobileFirst();
            }

            UCarMapManager.getInstance(context).onBrideRa(context);

            WorkModeHelper.getInstance().addCarToWorkMode(context, deviceMac);

            // With a MAC, a missing row is inserted with cast state 1 and auto-connect on. An
            // existing row is updated field by field, only where the new value is non-empty and
            // differs, and then gets cast state 1; disconnect sets it back to 0.
            if (!TextUtils.isEmpty(deviceMac)) {
                CarLinkDeviceEntity tempData = DatabaseManager.getInstance().queryCarlinkDevice(deviceMac);
                if (tempData == null) {
                    CarLinkDeviceEntity carlinkDevice = new CarLinkDeviceEntity();
                    carlinkDevice.setDeviceId(deviceMac);
                    carlinkDevice.setDeviceName(deviceName);
                    carlinkDevice.setCastingState(1);
                    carlinkDevice.setAutoConnect(true);
                    carlinkDevice.setDeviceVersion(deviceId);
                    carlinkDevice.setDeviceVid(deviceVersion);
                    carlinkDevice.setDevicePid(deviceType);
                    DatabaseManager.getInstance().insertCarlinkDevice(carlinkDevice);
                } else {
                    if (!TextUtils.isEmpty(deviceName) && !deviceName.equals(tempData.getDeviceName())) {
                        DatabaseManager.getInstance().updateCarlinkDeviceName(deviceMac, deviceName);
                    }

                    if (!TextUtils.isEmpty(deviceId) && !deviceId.equals(tempData.getDeviceVersion())) {
                        DatabaseManager.getInstance().updateCarlinkDeviceVersion(deviceMac, deviceId);
                    }

                    if (!TextUtils.isEmpty(deviceVersion) && !deviceVersion.equals(tempData.getDeviceVid())) {
                        DatabaseManager.getInstance().updateCarlinkDeviceVid(deviceMac, deviceVersion);
                    }

                    if (!TextUtils.isEmpty(deviceType) && !deviceType.equals(tempData.getDevicePid())) {
                        DatabaseManager.getInstance().updateCarlinkDevicePid(deviceMac, deviceType);
                    }

                    DatabaseManager.getInstance().updateCarlinkDeviceCastState(deviceMac, 1);
                }
            }

            CarlinkBroadcaster.notifyConnectStateChanged(context);

            CastStartNotifier.getInstance().onCastStart(context);

            // Publishes the beacon's id and local name as the current device when the beacon id is
            // non-empty.
            if (!TextUtils.isEmpty(BleBeaconInfo.currentDeviceIdAgain())) {
                String deviceId = BleBeaconInfo.currentDeviceIdAgain();
                String deviceName = BleBeaconInfo.currentLocalName();
                DeviceInfo deviceInfo = new DeviceInfo(deviceId, deviceName);
                DeviceManager.getInstance().setCurrentDevice(deviceInfo);
            }

            LiveEventBus.get("com.lorvalix.intent.action.HEARTBEAT_TIMEOUT", String.class)
                    .observeForever(heartbeatObserver);

            // Sharing starts only for a supported device whose per-device preference is on, and
            // never over USB. For MAC "AA:BB" the preference key is "share_netAA:BB".
            if (!TextUtils.isEmpty(deviceMac) && ShareNetworkManager.getInstance().isDeviceSupported(deviceMac)) {
                boolean isEnabledAutoAlreRel = SharedPreferenceUtils.getBoolean2(context, "share_net" + deviceMac, false);
                if (isEnabledAutoAlreRel && !ConnectTypeUtil.isUsb()) {
                    LogUtils.debug("CarlinkSM", "start network");
                    String carIp = CastController.getLocalIp();
                    ShareNetworkManager.getInstance().startSharing(carIp);
                }
            }
        }

        @Override
        public void exit() {
            // Teardown runs first. A disconnect already in progress makes this call return at
            // once.
            disconnect();

            LiveEventBus.get("com.lorvalix.intent.action.HEARTBEAT_TIMEOUT", String.class)
                    .removeObserver(heartbeatObserver);

            // Cleared last, after the heartbeat observer has been removed.
            ConnectTypeUtil.setConnectionReady(false);
        }

        @Override
        public String getName() {
            return "CastingState";
        }
    }

    /**
     * Single teardown path used by CastingState.exit, the default branches, cancel and heartbeat
     * handling. It releases services and the native session in a fixed order, then decides whether
     * completeDisconnect runs now or after the audio wait.
     */
    public void disconnect() {
        synchronized (this) {
            // Only the first caller continues while disconnecting stays true. The flag is set
            // under the instance lock, so concurrent callers see it.
            if (disconnecting) {
                return;
            }
            setDisconnecting(true);
        }

        if (context != null) {
            AppUsageTracker.getInstance().cancelNotification();
            FocusNotificationHelper2.getInstance(context.getApplicationContext()).cancelNotification();
        }

        // In mirror mode, Wi-Fi is switched back on if P2P turned it off, that is, if the P2P flag
        // is set and Wi-Fi is off. Mirror mode is cleared either way.
        if (ConnectTypeUtil.isMirrorMode()) {
            if (WifiUtil.isP2pFlag()) {
                if (!WifiUtil.isWifiEnabled2(context)) {
                    WifiUtil.setP2pFlag(false);
                    WifiUtil.setWifiEnabled2(context, true);
                }
            }
            ConnectTypeUtil.setMirrorMode(false);
        }

        // The half-closed Bluetooth check runs here, before completeDisconnect reads
        // bluetoothRestricted.
        new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    return;
                }

                if (Settings.Global.getInt(context.getContentResolver(),
                        "bluetooth_restricte_state", 0) == 1) {
                    bluetoothRestricted = true;
                    LogUtils.debug("CarlinkSM", "bluetooth half close");
                } else {
                    bluetoothRestricted = false;
                    LogUtils.debug("CarlinkSM", "bluetooth not in  half close");
                }
            }
        }.run();

        // When audio teardown must be awaited, destroyWaitMs becomes 2000 and a new latch is
        // created. The record-destroy observer is attached if it is missing, so its event can
        // count the latch down.
        if (!needWaitAudioDestroy()) {
            destroyWaitMs = 0;
            LogUtils.debug("CarlinkSM", "do not need wait audio destroy");
        } else {
            destroyWaitMs = 2000;
            disconnectLatch = new CountDownLatch(1);
            if (!recordReceiverRegistered) {
                recordReceiverRegistered = true;
                LiveEventBus.get("com.miui.carlink.record.destroy", String.class)
                        .observeForever(recordDestroyObserver);
            }
        }

        // Clears the box, AlraRen and network flags before the channels are shut down.
        releaseCastResources();

        // The cancel observer is removed here and added again at the end of completeDisconnect.
        LiveEventBus.get("cancelConnect", String.class)
                .removeObserver(cancelConnectObserver);

        AccessibilityHelper.getInstance().dispatch();

        BaseApplication.setCarMode(true);

        ControlChannel.getInstance(context).destory();

        BleDiscoverManager.getInstance().applyNotifyType(context.getApplicationContext(), 0);

        setAutoJoinGlobal(true);

        CarlinkServiceManager.getInstance().stopCarlinkService(context);

        LogUtils.error("CarlinkSM", "disconnect 断开连接------------》》》》》》》》》》》》》");

        ShareNetworkManager.getInstance().stopSharing();

        ConnectionSession.releaseLock();

        CarThirdAppsManager.getNormalInstance().flushPendingAppData();

        LiveEventBus.get("com.lorvalix.intent.action.EXIT_CASTING_STATE", String.class)
                .post("com.lorvalix.intent.action.EXIT_CASTING_STATE");

        LiveEventBus.get("UcarRecordSwitch").post("disconnect");

        ConnectionManager.getInstance().reset();

        // Stops the data bus with a callback that restarts BLE when it completes, then turns the
        // heartbeat off.
        dataBusClient.stopDataBus(createDisconnectCallback());

        dataBusClient.startHeartBeat(false);

        // Reports casting state 4 only if CastingState.enter reported 3 during this session.
        if (miuiCastingFlag) {
            LogUtils.debug("CarlinkSM", "set miuiCarService casting state");
            carServiceManager.setCastingState(4);
            miuiCastingFlag = false;
        }

        // Resets the P2P setting only for Wi-Fi P2P connections.
        if (ConnectTypeUtil.isWifiP2p()) {
            Settings.Secure.putInt(context.getContentResolver(), "miui_phone_car_p2p_enable", 0);
        }

        UCarMapManager.getInstance(context).onCarDisconnect(context);

        ListenerHolder.getInstance().notifyListener();

        // Marks the device row as no longer casting.
        DatabaseManager.getInstance().updateCarlinkDeviceCastState(deviceMac, 0);

        CastingNotificationManager.getInstance().cancelCastingNotification(context);

        if (castManager != null) {
            castManager.release(context);
        }

        // Writes the machine and BLE dump to the dump writer when one is available, then closes
        // it.
        PrintWriter pw = DumpHelper.getDumpWriter();
        if (pw != null) {
            dump(null, pw, null);
            pw.close();
        }

        LogUtils.debug("CarlinkSM", "ixratro=" + GalderaProxy.getInstance().isGalderaEnabled());
        CastController.stopCommonScreenRecord();
        // GaldeRa takes its own teardown path and then stops its casts, while AlraRen only
        // notifies its client.
        if (GalderaProxy.getInstance().isGalderaEnabled()) {
            handleGalderaConnected();
            GalderaProxy.getInstance().stopAllCasts();
        } else if (ConnectTypeUtil.isAlraRen()) {
            AlraRenProxy.getInstance().notifyClientDisconnect();
        }

        CarlinkAudioConfig.getInstance().setDualAudio(false);
        CarlinkAudioConfig.getInstance().setSpecialCar(false);
        CarlinkAudioConfig.getInstance().setLinuxCar(false);

        // Disposes the native session under the class lock and sets castHandle back to 0.
        releaseCastCore();

        // Reads the state back after the 4 reported above; completeDisconnect relies on this
        // value.
        miuiCarState = carServiceManager.getCastingState();
        LogUtils.debug("CarlinkSM", "status: " + miuiCarState);

        if (miuiCarState == 4) {
            if (castController != null) {
                castController.displayDisconnected();
            }
        }

        LogUtils.debug("CarlinkSM", "carlink disconnect");

        // With a 2000 ms wait, completion is posted to the machine's handler and runs after the
        // current message finishes. delayedDisconnectComplete then blocks that thread for up to
        // two seconds.
        if (destroyWaitMs == 2000) {
            handler.post(this::delayedDisconnectComplete);
        } else {
            completeDisconnect();
        }

        // Announced after completeDisconnect has run or been posted.
        LiveEventBus.get("connect_state", String.class).post("connect_state");
    }

    /**
     * Called from disconnect when GaldeRa is enabled. It cancels the screen wake task up to API
     * 33, queues a failure unless settings or driving is on top, force-stops and disables GaldeRa,
     * queues 9, and moves to DefaultState.
     */
    public void handleGalderaConnected() {
        if (!GalderaProxy.getInstance().isGalderaEnabled()) {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.TIRAMISU) {
            cancelScreenOnTask();
        }
        if (!CarlinkBroadcaster.isPhoneSettingsOrDrivingOnTop(context)) {
            // The failure goes to the front of the queue, ahead of the 9 that
            // onCarlinkDisconnected sends next.
            sendMessageAtFrontOfQueue(65537);
        }
        GalderaProxy.getInstance().forceStopGaldera(context);
        GalderaProxy.getInstance().setGalderaEnabled(false);
        onCarlinkDisconnected();
        transitionTo(defaultState);
    }

    /**
     * AlraRen counterpart of handleGalderaConnected. It clears the saved connect record, queues a
     * failure unless settings or driving is on top, marks the cast as no longer connected, queues
     * 9 and moves to DefaultState.
     */
    public void handleEasyConnected() {
        if (!ConnectTypeUtil.isAlraRen()) {
            return;
        }
        AlraRenManager.getInstance().clearConnectRecord();
        if (!CarlinkBroadcaster.isPhoneSettingsOrDrivingOnTop(context)) {
            sendMessageAtFrontOfQueue(65537);
        }
        AlraRenProxy.getInstance().setCastConnected(false);
        onCarlinkDisconnected();
        transitionTo(defaultState);
    }

    /**
     * Runs on the machine's handler. It waits on the latch only while the connect type is not yet
     * "none"; completeDisconnect sets "none", so a completed teardown needs no wait.
     */
    private void delayedDisconnectComplete() {
        LogUtils.debug("CarlinkSM", "mDelayRecordDestroy == TIMER_DELAY post");
        if (!ConnectTypeUtil.getCurrentType().equals("none")) {
            awaitDisconnectLatch();
        } else {
            LogUtils.debug("CarlinkSM", "ConnectType has reset, no need wait two seconds");
        }
        completeDisconnect();
    }

    /**
     * Acts only while the notification manager still reports casting. It then clears the app's
     * user data and kills its own process, so nothing after the call runs.
     */
    public final void clearAppDataIfNeeded() {
        if (!CastingNotificationManager.getInstance().isCasting()) {
            LogUtils.debug("CarlinkSM", "not need to clear app data");
            return;
        }

        ActivityManager am = (ActivityManager)
                context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        am.clearApplicationUserData();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Returns when the latch reaches zero or after two seconds, whichever comes first. An
     * interruption only ends the wait early and is logged.
     */
    public final void awaitDisconnectLatch() {
        LogUtils.debug("CarlinkSM", "CountDownLatch await 2 seconds");
        try {
            if (disconnectLatch != null) {
                disconnectLatch.await(2, TimeUnit.SECONDS);
            }
        } catch (InterruptedException e) {
            LogUtils.error("CarlinkSM", "CountDownLatch await exception");
        }
    }

    //蓝牙连接状态
    public class ConnectCallback {
        /**
         * Arms a 20-second failure timeout, then starts the AlraRen connect (17).
         */
        public void onWaitForConnection() {
            // 17 is handled by DisconnectedState, which picks the USB or P2P connecting state by
            // connection type. In DefaultState it reaches the default branch instead.
            sendMessageDelayed(65537, TimeUnit.SECONDS.toMillis(20));
            sendMessage(17);
        }


        /**
         * Stores the device fields that CastingState.enter writes to the database, and sets the
         * data bus device id.
         */
        public void onDeviceInfoReceived(String macAddress, String name, String id, String version, String type) {
            deviceMac = macAddress;

            deviceName = name;
            deviceId = id;
            deviceVersion = version;
            deviceType = type;
            dataBusClient.setDeviceId(macAddress);

            // A 5-second failure timeout is armed; the connecting state removes it on success.
            sendMessageDelayed(65537, TimeUnit.SECONDS.toMillis(5));

            // 4 makes DisconnectedState build the P2P channel, retrying until the data bus is
            // connected.
            sendMessage(4);
            BleBroadcastReceiver.clearChangedScanResult();
        }

        /**
         * In DefaultState or DisconnectedState, command 3 ends in disconnect().
         */
        public void onConnectFailed() {
            CastingNotificationManager.getInstance().cancelCastingNotification(context);
            transitionTo(defaultState);
            sendMessage(3);
        }
    }

    /**
     * Passed to CastController in the constructor; it reports display lifecycle events back into
     * the machine.
     */
    public class CastDisplayCallback {
        public void onDisplayChanged(VirtualDisplay virtualDisplay) {
            LogUtils.debug("CarlinkSM", "onDisplayChanged.");

            CarlinkStateMachine.this.virtualDisplay = virtualDisplay;
        }

        /**
         * Example: if the display is released while the machine is in P2pConnectingState and has
         * never connected, a failure is sent and the P2P failure path runs. In DefaultState, or
         * after a connect, no failure is sent.
         */
        public void onDisplayReleased() {
            CarlinkStateMachine.this.virtualDisplay = null;

            LogUtils.debug("CarlinkSM", "mCurrentHandle=" + castHandle);
            castHandle = 0L;

            if (!displayConnected && getCurrentState() != defaultState) {
                sendMessage(65537);
            }

            destroyRefreshWindow();

            // Resets the same property that releaseCastCore resets.
            CastController.setSystemProperty("persist.sys.carlink.appwincast", "0");
        }

        /**
         * The display is stored before 65536 is sent, so CastingState.enter finds it.
         * displayConnected is set afterwards, which the release check reads.
         */
        public void onDisplayConnected(VirtualDisplay virtualDisplay) {
            if (deviceMac != null) {
                ControlChannel.getInstance(context)
                        .sendBluetoothMacOp(deviceMac, UCarProto.BluetoothMacInfo.OPType.ADD);
            }

            CarlinkStateMachine.this.virtualDisplay = virtualDisplay;

            sendMessage(65536);

            LiveEventBus.get("connectStatus").post("connectSuccess");

            if (GalderaProxy.getInstance().isGalderaEnabled()
                    || ConnectTypeUtil.isAlraRen()) {
                // Only GaldeRa and AlraRen sessions get the ready event.
                triggerCastReady();
            }

            createRefreshWindow();

            displayConnected = true;

            // Turns global Wi-Fi auto-join off for the length of the cast; disconnect turns it
            // back on.
            setAutoJoinGlobal(false);
        }

        /**
         * Only the refresh windows are destroyed here. The display and castHandle stay until
         * onDisplayReleased.
         */
        public void onVirtualDisplayDisconnected() {
            LogUtils.debug("CarlinkSM", "onVirtualDisplayDisconnected");

            destroyRefreshWindow();
        }
    }

    /**
     * Root state, and the final state after any teardown. Commands that no child handles end here,
     * and most of them tear down.
     */
    public class DefaultState extends State {
        @Override
        public void enter() {
            super.enter();
            // Clears the P2P setting that CastingState.enter may have set to 2.
            Settings.Secure.putInt(context.getContentResolver(),
                    "miui_phone_car_p2p_enable", 0);

            displayConnected = false;
        }

        @Override
        public boolean processMessage(Message message) {
            switch (message.what) {
                case 2: {
                    // deferMessage keeps 2 so that it is delivered again after the transition,
                    // which lets DisconnectedState start the BLE manager.
                    CarlinkStateMachine.this.deferMessage(message);
                    transitionTo(disconnectedState);
                    return true;
                }
                case 8: {
                    transitionTo(disconnectedState);
                    // The follow-up command is queued after the transition, so DisconnectedState
                    // handles it: 6 for USB, 11 and 12 for given params, 17 for AlraRen.
                    sendMessage(6);
                    return true;
                }
                case 10: {
                    transitionTo(disconnectedState);
                    sendMessage(11);

                    TrackManager.getInstance().getTrack().onClick("USB_GALDERA",
                            "START", ConnectionType.getConnectionType());
                    return true;
                }
                case 13: {
                    transitionTo(disconnectedState);
                    sendMessage(12);

                    TrackManager.getInstance().getTrack().onClick("WIRELESS_GALDERA",
                            "START", ConnectionType.getConnectionType());
                    return true;
                }
                case 16: {
                    transitionTo(disconnectedState);
                    sendMessage(17);

                    TrackManager.getInstance().getTrack().onClick(ConnectionType.getWirelessConnectionType(),
                            "START", ConnectionType.getConnectionType());
                    return true;
                }
                // Example: with connectType "usb", the failure reports the USB error type and
                // reason 9; otherwise it reports the wireless type and reason 6. The broadcast is
                // skipped during a forced upgrade, but the failure is still tracked.
                case 65537: {
                    String errorType;
                    int disconnectReason;
                    if ("usb".equals(getConnectType())) {
                        errorType = ConnectionType.getUsbConnectionType();
                        disconnectReason = 9;
                    } else {
                        errorType = ConnectionType.getWirelessConnectionType();
                        disconnectReason = 6;
                    }

                    LiveEventBus.get("connectStatus").post("connectFail");

                    if (!ConnectionManager.getInstance().isForceUpgrading()) {
                        CarlinkBroadcaster.startCasting(context, disconnectReason);
                    }

                    TrackManager.getInstance().getTrack().onEventLog(errorType, "FAILED",
                            "wireless_cast_error", ConnectionType.getConnectionType());
                    return true;
                }
                default: {
                    // Any other command that reaches the root tears down, including 9 and 3 from
                    // states that do not handle them.
                    disconnect();
                    return true;
                }
            }
        }

        @Override
        public String getName() {
            return "DefaultState";
        }
    }

    public class DisconnectedState extends State {
        /**
         * Shared by commands 4 and 6. Starting at 10, each attempt made while the data bus is down
         * decrements it, and an attempt that sees -1 gives up, so ten resends 50 ms apart (about
         * 500 ms) come before the failure. It goes back to 10 once the bus is connected.
         */
        public int retryCount = 10;

        @Override
        public void enter() {
            // Disposes any native session left from a previous attempt before a new listen.
            if (castHandle != 0L) {
              CastController.setSystemProperty("persist.sys.carlink.appwincast", "0");
              castController.dispose(castHandle);
              castHandle = 0L;
            }
        }

        @Override
        public boolean processMessage(Message message) {
            switch (message.what) {
                case 3: {
                    disconnect();
                    return true;
                }
                case 2: {
                    LogUtils.debug("CarlinkSM", "CMD_WIRELESS_ENABLE");
                    // Starts the BLE manager, whose ConnectCallback later sends 4, 17 or 3.
                    castManager.start();
                    return true;
                }
                // Needs the data bus connected and an IPv4 address on the P2P interface; a missing
                // address queues 3, which disconnects. The data path type 2 then opens on that
                // address, the native listener starts on the RTSP port, and the machine waits in
                // P2pConnectingState for success or failure.
                case 4: {
                    if (!dataBusClient.isConnected()) {
                        retryCount--;
                        if (retryCount < 0) {
                            LogUtils.debug("CarlinkSM", "Databus is not ready, timeout.");

                            CarlinkBroadcaster.startCasting(context, 6, scanResult);
                            transitionTo(defaultState);
                            return true;
                        } else {
                            LogUtils.debug("CarlinkSM", "Databus is not ready, try it later.");
                            sendMessageDelayed(message.what, 50);
                            return true;
                        }
                    }
                    retryCount = 10;
                    LogUtils.debug("CarlinkSM", "carlink wireless : channel building");

                    String hostIp = NetworkUtils2.getLocalAddress("p2p", 4);
                    if (hostIp == null || hostIp.isEmpty()) {
                        LogUtils.error("CarlinkSM", "CarlinkStateMachine: Failed to get the ip address of p2p interface");
                        sendMessage(3);

                        TrackManager.getInstance().getTrack().onEventLog("WIRELESS", "FAILED",
                                "p2p_empty_error", ConnectionType.getConnectionType());
                        return true;
                    }

                    dataBusClient.setDeviceId(deviceMac);
                    dataBusClient.startDataPath(2, hostIp);

                    // ipMode is 1 on API 34 and above, otherwise 0.
                    int ipMode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ? 1 : 0;
                    LogUtils.debug("CarlinkSM", "iAndroidU=" + ipMode);

                    // castHandle is set before the reports because both reports skip when it is 0.
                    castHandle = castController.listen(hostIp, ChannelType.RTSP.getPort(),
                            "com.miui.carlink", ipMode);

                    reportDisplayParameters();
                    reportCastParameters();
                    CastController.setMacAndInterfaceOnXdp();
                    transitionTo(p2pConnectingState);
                    return true;
                }

                case 6: {
                    if (!dataBusClient.isConnected()) {
                        retryCount--;
                        if (retryCount < 0) {
                            LogUtils.debug("CarlinkSM", "Databus is not ready, timeout.");

                            CarlinkBroadcaster.startCasting(context, 9);
                            transitionTo(defaultState);
                            return true;
                        } else {
                            LogUtils.debug("CarlinkSM", "Databus is not ready, try it later.");
                            sendMessageDelayed(message.what, 50);
                            return true;
                        }
                    }
                    retryCount = 10;

                    dataBusClient.setDeviceId(deviceMac);
                    dataBusClient.startDataPath(1, "127.0.0.1");

                    int ipMode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ? 1 : 0;
                    LogUtils.debug("CarlinkSM", "iAndroidU=" + ipMode);

                    castHandle = castController.listen("127.0.0.1", ChannelType.RTSP.getPort(),
                            "com.miui.carlink", ipMode);

                    reportDisplayParameters();
                    reportCastParameters();
                    transitionTo(usbConnectingState);
                    return true;
                }
                case 17: {
                    // No listener is opened here. The machine only moves to the connecting state
                    // that matches the connection type and waits there.
                    WorkModeHelper.getInstance().setWorkMode(1);
                    if (ConnectTypeUtil.isUsb()) {
                        transitionTo(usbConnectingState);
                    } else {
                        transitionTo(p2pConnectingState);
                    }
                    return true;
                }
                // The transition is requested first, and castParams must be non-null here because
                // the display starts immediately from it.
                case 11: {
                    transitionTo(usbConnectingState);
                    WorkModeHelper.getInstance().setWorkMode(1);
                    castController.displayConnected(castParams.getSurface(),
                            castParams.getWidth(), castParams.getHeight(), 0, castParams.getDpi(),
                            30, 1);
                    return true;
                }
                case 12: {
                    transitionTo(p2pConnectingState);
                    WorkModeHelper.getInstance().setWorkMode(1);
                    castController.displayConnected(castParams.getSurface(),
                            castParams.getWidth(), castParams.getHeight(), 0, castParams.getDpi(),
                            30, 1);
                    return true;
                }
                default: {
                    // Unhandled commands, 9 included, go to DefaultState.
                    return false;
                }
            }
        }

        @Override
        public String getName() {
            return "DisconnectedState";
        }
    }

    /**
     * Waits for the outcome of a USB or parameter-driven cast. Success moves to WiredCastingState,
     * failure returns to DefaultState, and other commands fall to DefaultState.
     */
    public class UsbConnectingState extends State {
        @Override
        public boolean processMessage(Message message) {
            switch (message.what) {
                case 65536: {
                    // Connected: the pending failure timeout is taken away.
                    removeMessages(65537);

                    // Tells the BLE manager that the cast has connected.
                    castManager.onCastConnected();

                    registerDisconnectByCar();

                    castMode = 1;
                    CarlinkBroadcaster.startCastingWithDelay(context,
                            8, null, castMode);
                    transitionTo(wiredCastingState);
                    return true;
                }
                // The failure broadcast uses reason 9 and is skipped during a forced upgrade; the
                // move back to DefaultState always happens.
                case 65537: {
                    if (!ConnectionManager.getInstance().isForceUpgrading()) {
                        CarlinkBroadcaster.startCasting(context, 9);
                    }

                    transitionTo(defaultState);

                    TrackManager.getInstance().getTrack().onEventLog(ConnectionType.getUsbConnectionType(),
                            "FAILED", "wireless_cast_error",
                            ConnectionType.getConnectionType());
                    return true;
                }
                default: {
                    return false;
                }
            }
        }

        @Override
        public String getName() {
            return "UsbConnectingState";
        }
    }

    /**
     * Waits for the outcome of a P2P cast. Success records the connection and moves to
     * WirelessCastingState, and failure stops the BLE cast and returns to DefaultState.
     */
    public class P2pConnectingState extends State {
        @Override
        public boolean processMessage(Message message) {
            switch (message.what) {
                case 65536: {
                    registerDisconnectByCar();
                    castMode = 2;

                    TrackManager.getInstance().getTrack().onFlush();
                    CarlinkBroadcaster.startCastingWithDelay(context,
                            8, null, castMode);

                    // The pending failure timeout is cancelled here, after the success broadcast.
                    removeMessages(65537);

                    castManager.onCastConnected();

                    BleScreenOffWakeUp.getInstance(context.getApplicationContext()).saveUniqueCode();

                    // The connect info is written for the protocol in use, and the other
                    // protocol's record for the same car MAC is deleted, so only one protocol
                    // keeps that car.
                    if (ConnectTypeUtil.isGaldera()) {
                        IxraTroManager.getInstance(context).writeConnectInfo();
                        IxraTroManager.getInstance(context).connectSuccess();
                        IxraTroManager.getInstance(context).setConnected(false);

                        String mac = IxraTroManager.getInstance(context).getCarMacAddress();
                        if (mac != null) {
                            EasyAutoConnectManager.getInstance(context).deleteConnectInfo(mac);
                        }
                    } else if (ConnectTypeUtil.isAlraRen()) {
                        EasyAutoConnectManager.getInstance(context).writeConnectInfo();
                        EasyAutoConnectManager.getInstance(context).connectSuccess();
                        EasyAutoConnectManager.getInstance(context).setAutoConnectDone(false);

                        String mac = EasyAutoConnectManager.getInstance(context).getCurrentDeviceMac();
                        if (mac != null) {
                            IxraTroManager.getInstance(context).deleteConnectInfo(mac);
                        }
                    }

                    transitionTo(wirelessCastingState);
                    return true;
                }
                case 65537: {
                    castManager.stopCast();

                    // Reports wireless reason 6 along with the scan result that started the
                    // attempt.
                    CarlinkBroadcaster.startCasting(context, 6, scanResult);

                    transitionTo(defaultState);

                    TrackManager.getInstance().getTrack().onEventLog(ConnectionType.getWirelessConnectionType(),
                            "FAILED", "wireless_cast_error",
                            ConnectionType.getConnectionType());
                    return true;
                }
                default: {
                    return false;
                }
            }
        }

        @Override
        public String getName() {
            return "P2pConnectingState";
        }
    }

    /**
     * Ready to take start commands once the machine runs on its own thread.
     */
    public boolean isReady() {
        return getHandler() != null;
    }

    /**
     * A USB accessory car was found: the coming session is a wired one.
     */
    public void prepareAoaCast() {
        setConnectType("usb");
    }

    /**
     * Density the coming third-party cast asked for; the cast itself starts on its own request.
     */
    public void castWithDensity(int density) {
        castDensity = density;
    }

    public int castDensity;

    /**
     * Broadcasts the current connection state on request.
     */
    public void notifyState() {
        CarlinkBroadcaster.notifyConnectStateChanged(context);
    }

    /**
     * The service is going away: drop the receivers and the data bus binding, stop the machine and
     * reset the connect type.
     */
    public void release() {
        unregisterReceivers();
        dataBusClient.unbindDataBusService();
        quit();
        ConnectTypeUtil.setConnectType("none");
    }

    public void notifyCastManager(String address) {
        // Passes the address straight to the BLE manager.
        castManager.setAddress(address);
    }

    /**
     * Setup the connect type.
     */
    public void setConnectType(String type) {
        connectType = type;
    }

    public void setCastProtocol(String type) {
        castProtocol = type;
    }

    /**
     * For wireless carlink, the flag is also passed to the BLE manager's scanning state.
     */
    public void setDisconnecting(boolean disconnecting) {
        this.disconnecting = disconnecting;
        if (ConnectTypeUtil.isCarlinkWifi()) {
            castManager.setScanning(this.disconnecting);
        }
    }

    public void setScanResult(ScanResultImp scanResult) {
        // Starts the BLE connect before storing the result, which the wireless failure broadcasts
        // later reuse.
        castManager.connectByScan(scanResult);

        this.scanResult = scanResult;
    }

    /**
     * 16 is handled only by DefaultState, which moves to DisconnectedState and sends 17.
     */
    public void sendRefreshMessage() {
        Message message = Message.obtain();
        message.what = 16;
        sendMessage(message);
    }

    public void setMiuiCarState(int displayId) {
        // Forwards the given display id to the UIBC channel.
        UibcChannel.getInstance(context).setDisplayId(displayId);
    }

    /**
     * Report the parameters for display.
     */
    public void reportDisplayParameters() {
        // Sends the phone's window-mode support flags as "1" or "0", the default display size, the
        // remote full-screen size when known, and the fold state to the native session under 7. It
        // does nothing while castHandle is 0.
        if (castHandle != 0L) {
            HashMap<String, String> parameters = new HashMap<>();

            int appfusioncastmodesupported = WorkModeHelper.isAppFullscreenMode() ? 1 : 0;

            int iSupportAppWindowCastMode = WorkModeHelper.isSplitScreenMode() ? 1 : 0;
            int iSupportMirrorWindowCast = WorkModeHelper.isFullscreenUiActive() ? 1 : 0;
            int iSupportSimpleLauncherWindowCast =
                    WorkModeHelper.isDualScreenMode() ? 1 : 0;
            LogUtils.debug("CarlinkSM",
                    "===>>> iSupportAppWindowCastMode=" + iSupportAppWindowCastMode + "," +
                            "iSupportMirrorWindowCast=" + iSupportMirrorWindowCast + "," +
                            "iSupportSimpleLauncherWindowCast=" + iSupportSimpleLauncherWindowCast);

            DisplayMetrics displayMetrics = DisplayInfoHelper.getDefaultDisplayMetrics(true);

            parameters.put("appfusioncastmodesupported", String.valueOf(appfusioncastmodesupported));
            parameters.put("appwindowcastmodesupported", String.valueOf(iSupportAppWindowCastMode));
            parameters.put("supportmirrorwindowcast", String.valueOf(iSupportMirrorWindowCast));
            parameters.put("supportsimplelauncherwindowcast",
                    String.valueOf(iSupportSimpleLauncherWindowCast));

            int carDispLongEdge = CarScreenInfo.getInstance().getWindowExtra();
            int carDispShortEdge = CarScreenInfo.getInstance().getRemoteWindowHeight();
            // The vehicle's small-window size is used only in split-screen mode and only when both
            // car edges are positive. Otherwise the phone's display metrics supply the width and
            // height.
            if (iSupportAppWindowCastMode != 0 && (carDispLongEdge > 0 && carDispShortEdge > 0)) {
                LogUtils.debug("CarlinkSM", "Use vehicle's small window size parameters");
                int[] windowSize = DisplayInfoHelper.computeWindowSize(carDispLongEdge,
                        carDispShortEdge);

                parameters.put("defDispCurWidth", String.valueOf(windowSize[0]));
                parameters.put("defDispCurHeight", String.valueOf(windowSize[1]));

                // The computed window size is also stored back into CarScreenInfo.
                CarScreenInfo.getInstance().adjustWindowDisplaySize(windowSize[0], windowSize[1]);
            } else {
                LogUtils.debug("CarlinkSM", "Use phone's default display size parameters");

                parameters.put("defDispCurWidth", String.valueOf(displayMetrics.widthPixels));
                parameters.put("defDispCurHeight", String.valueOf(displayMetrics.heightPixels));
            }

            int videoWidth = CarScreenInfo.getInstance().getVideoWidth();
            int videoHeight = CarScreenInfo.getInstance().getVideoHeight();
            // The remote full-screen size is sent only when both dimensions are positive.
            if (videoWidth > 0 && videoHeight > 0) {
                parameters.put("remoteFullScreenWidth", String.valueOf(videoWidth));
                parameters.put("remoteFullScreenHeight", String.valueOf(videoHeight));
            }

            int defDispCurFoldState = DisplayInfoHelper.getFoldState();
            parameters.put("defDispCurFoldState", String.valueOf(defDispCurFoldState));

            CastController.nativeSetParameters(parameters, castHandle, 7);
        }
    }

    /**
     * Sends the codec capability and video settings to the native session under 3. The capability
     * is queried even when castHandle is 0, but nothing is sent then.
     */
    public void reportCastParameters() {
        CodecCapability codecCapability = DeviceCapability.getInstance().queryCodecCapability();
        if (castHandle != 0L) {
            HashMap<String, String> parameters = new HashMap<>();

            // Boolean capabilities become "true" or "false", and numbers become their decimal
            // text.
            parameters.put("avcsupported", String.valueOf(codecCapability.isAvcSupported()));
            parameters.put("avcheight", String.valueOf(codecCapability.getAvcHeight()));
            parameters.put("avcwidth", String.valueOf(codecCapability.getAvcWidth()));
            parameters.put("avcfps", String.valueOf(codecCapability.getAvcFps()));

            parameters.put("hevcsupported", String.valueOf(codecCapability.isHevcSupported()));
            parameters.put("hevcheight", String.valueOf(codecCapability.getHevcHeight()));
            parameters.put("hevcwidth", String.valueOf(codecCapability.getHevcWidth()));
            parameters.put("hevcfps", String.valueOf(codecCapability.getHevcFps()));

            // Entries 0, 1 and 3 of the device video parameters are sent; entry 2 is not.
            parameters.put("profile", String.valueOf(VideoSettings.getVideoParamsForDevice()[0]));
            parameters.put("level", String.valueOf(VideoSettings.getVideoParamsForDevice()[1]));
            parameters.put("bitrate-mode",
                    String.valueOf(VideoSettings.getVideoParamsForDevice()[3]));

            // Sent as 1 or 0, following the same video setting that the constructor used for the
            // dump property on carlink connections.
            int needDumpTs = 0;
            if (VideoSettings.isCastcoreVideoDump()) {
                needDumpTs = 1;
            }
            parameters.put("needdumpts", String.valueOf(needDumpTs));
            LogUtils.debug("CarlinkSM", "needdumpts=" + needDumpTs);

            LogUtils.debug("CarlinkSM", "profile: " + VideoSettings.getVideoParamsForDevice()[0]);
            LogUtils.debug("CarlinkSM", "level: " + VideoSettings.getVideoParamsForDevice()[1]);
            LogUtils.debug("CarlinkSM", "bitrate-mode: " + VideoSettings.getVideoParamsForDevice()[3]);

            CastController.nativeSetParameters(parameters, castHandle, 3);
        }
    }

    /**
     * Marks the disconnect as not caused by P2P and queues 9; the state that receives 9 performs
     * the teardown.
     */
    public void onCarlinkDisconnected() {
        LogUtils.debug("CarlinkSM", "CarlinkStateMachine: carlinkDisconnected");
        LiveEventBus.get("com.lorvalix.intent.action.PREPARE_TO_DISCONNECT")
                .post("com.lorvalix.intent.action.PREPARE_TO_DISCONNECT");
        SharedPreferenceUtils.putBoolean2(
                context, "notify_disconnect_by_not_p2p_result", true);
        sendMessage(9);
    }

    public void stopCastManager() {
        castManager.stopCast();
    }

    public void onUsbDeviceConnected(UsbDeviceInfo usbDeviceInfo) {
        LogUtils.debug("CarlinkSM", "CarlinkStateMachine: carlinkConnected");
        // A null argument leaves the previous device fields unchanged. Otherwise address, model,
        // serial number, name and vendor id fill deviceMac, deviceName, deviceId, deviceVersion
        // and deviceType.
        if (usbDeviceInfo != null) {
            deviceMac = usbDeviceInfo.getAddress();
            deviceName = usbDeviceInfo.getModel();
            deviceId = usbDeviceInfo.getSerialNumber();
            deviceVersion = usbDeviceInfo.getName();
            deviceType = usbDeviceInfo.getVendorId();
        }
    }

    public void scheduleScreenOnTask() {
        LogUtils.debug("CarlinkSM", "start ScreenOnTask");
        // 20 * 60 * 1000 = 1,200,000 ms, or 20 minutes. Each call posts another copy, and
        // cancelScreenOnTask removes all of them.
        handler.postDelayed(screenOnTask, 20 * 60 * 1000);
    }

    public void cancelScreenOnTask() {
        LogUtils.debug("CarlinkSM", "stop ScreenOnTask");
        handler.removeCallbacks(screenOnTask);
    }

    public final void triggerCastReady() {
        // Posted to the machine's handler, so it runs after the onDisplayConnected that called it.
        // The display id is -1 if no display is set by then.
        handler.post(new Runnable() {
            @Override
            public void run() {
                int displayId = (virtualDisplay == null ? -1 : virtualDisplay.getDisplay().getDisplayId());
                if (GalderaProxy.getInstance().isGalderaEnabled()) {
                  LiveEventBus.get("com.xiaomi.ucar.luancher.ready").post(displayId);
                } else if (ConnectTypeUtil.isAlraRen()) {
                  LiveEventBus.get("action_yi_lian_cast_connet_success")
                      .post("action_yi_lian_cast_connet_success");
                }
            }
        });
    }

    public final void createRefreshWindow() {
        LogUtils.debug("CarlinkSM", "createRefreshWindow");
        synchronized (this) {
            // Each window is created only when absent, on the display from getDisplayId2, which is
            // -1 when no display is set.
            if (refreshWindow == null) {
                refreshWindow = new RefreshWindow(context, getDisplayId2());
            }

            if (refreshOverlay == null) {
                refreshOverlay = new RecordWindowsHelper(context, getDisplayId2());
            }
        }
    }

    /**
     * Undoes the constructor's registrations. unregisterReceiver throws for a receiver that is not
     * registered, so this should run only once per instance.
     */
    public void unregisterReceivers() {
        if (context == null) {
            return;
        }
        context.unregisterReceiver(wifiStateReceiver);
        context.unregisterReceiver(disconnectReceiver);
        LiveEventBus.get("send_disconnect", String.class)
                .removeObserver(sendDisconnectObserver);
        LiveEventBus.get("cancelConnect", String.class)
                .removeObserver(cancelConnectObserver);
        recordReceiverRegistered = false;
        LiveEventBus.get("com.miui.carlink.record.destroy", String.class)
                .removeObserver(recordDestroyObserver);
    }

    public final void destroyRefreshWindow() {
        LogUtils.debug("CarlinkSM", "destroyRefreshWindow");
        // Each window is destroyed and nulled only if present, so repeated calls do nothing more.
        synchronized (this) {
            if (refreshWindow != null) {
                refreshWindow.destroy();
                refreshWindow = null;
            }

            if (refreshOverlay != null) {
                refreshOverlay.destroy();
                refreshOverlay = null;
            }
        }
    }
}
