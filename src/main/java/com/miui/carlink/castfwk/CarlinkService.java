/*
 * Runs car-casting sessions as a foreground service. On the first start, onStartCommand builds the
 * binder stub, a CarlinkStateMachine and a screen/user broadcast receiver. Each start then resets
 * per-start state and branches on the startType extra into a USB accessory, BLE, GaldeRa or
 * AlraRen path. Each casting path calls ConnectionManager.startCheck and waitForAuthResult, and
 * its listener drives the next step, for example castWithScanResult, startAoaCast or startCasting.
 * GalderaProxy and AlraRenProxy call back through the CastListener and ProxyListener methods,
 * which forward to the same state machine. After onDestroy clears stateMachine and detaches the
 * stub, the class's null checks turn later calls into no-ops.
 */
package com.miui.carlink.castfwk;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.display.VirtualDisplay;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import aoa.DeviceInfoProvider;
import aoa.NetworkMonitor;

import app.carlink2.CarlinkAudioConfig;

import autoconnect.AutoConnectManager;

import device.capability.AlraRenManager;

import app.galdera.GalderaProxy;
import app.galdera.CastListener;
import app.galdera.CastRequest;

import galdera.IxraTroManager;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.ConnectInfoUtils;
import com.jalririx.common.utils.ConnectionSession;
import com.jalririx.common.utils.ConnectionStatusToast;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.MiuiCarReflector;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.WifiUtil;
import com.google.gson.Gson;
import com.miui.carlink.castfwk.domain.UsbDeviceInfo;
import com.miui.carlink.castfwk.negotiator.CarAuthClient;
import com.miui.carlink.castfwk.utils.ScanResultImp;
import com.miui.carlink.castfwk.wireless.ValidationMessage;
import com.miui.carlink.castfwk.wireless.bt.BleBeaconInfo;
import com.miui.carlink.castfwk.wireless.bt.BleBroadcastReceiver;

import connect.ConnectParams;

import carlink.wireless.CastConstants;

import carlink.db.DatabaseManager;

import device.CarLinkDeviceEntity;

import carlink.alraren.EasyAutoConnectManager;

import app.carlink3.AlraRenProxy;
import app.carlink3.ProxyListener;

import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import market.MarketManager;

import net.fennora.carman.sdk_communication.EcSdkManager;

import app.carlink4.CarlinkBroadcaster;
import app.carlink4.ConfigReader;
import app.carlink4.NetworkUtils2;

import app.tracking.api.ConnectionType;
import app.tracking.api.TrackManager;

import pelvibex.ConnectionManager;
import pelvibex.VersionCheckListener;

import app.video.ConfigManager;
import app.video.VideoSettings;

public class CarlinkService extends Service implements CastListener, ProxyListener {
    private static final String TAG = "CarlinkService";
    private static final String HANG_UP_CHANGED = "miui.intent.action.HANG_UP_CHANGED";
    private static final String USER_SWITCHED = "miui.carlink.intent.action.user.switched";
    /**
     * Static, so isRunning can be read without an instance; set on the first successful start and
     * cleared in onDestroy.
     */
    public static boolean running = false;
    /**
     * Guards the one-time setup in onStartCommand; it is reset only in onDestroy, so each service
     * instance runs that setup once.
     */
    public boolean started = false;
    public PackageManager packageManager = null;
    public UsbManager usbManager = null;
    public CarlinkStateMachine stateMachine;
    public CarlinkServiceStub stub;
    /**
     * Overwritten with the "custom_data" extra on each start that gets past the early checks, and
     * becomes null when that extra is absent.
     */
    public String customData = "0000";
    /**
     * A single Binder is written as the token of every refresh-rate-limit transaction, so lock and
     * unlock requests carry the same token.
     */
    public Binder binderToken = new Binder();
    public Notification notification = null;

    /**
     * Filled from the accessory serial on the CarLink AOA path and set back to null by the USB
     * detach receiver.
     */
    public UsbDeviceInfo usbDeviceInfo;
    public Context context;
    public BroadcastReceiver usbDetachReceiver;
    /**
     * The startType extra of the latest start; disconnect reads it and also stops the cast manager
     * when it is 2.
     */
    public int castType;
    /**
     * Handed out by onBind for the local-binder action; created in onCreate and set to null in
     * onDestroy.
     */
    public IBinder localBinder;

    /**
     * Copies the VideoSettings dump flag into the global "galdera_log_video" setting, then
     * initialises GalderaProxy and registers this service as its cast listener; the GaldeRa paths
     * reach it through initService.
     */
    public final void initVideoDump() {
        // context is assigned in onStartCommand; while it is still null, only the settings write
        // is skipped and the proxy is initialised anyway.
        if (context != null) {
            LogUtils.d(TAG, "video dump switch status: " + VideoSettings.isCastcoreVideoDump());
            if (VideoSettings.isCastcoreVideoDump()) {
                Settings.Global.putString(context.getContentResolver(), "galdera_log_video", "on");
            } else {
                Settings.Global.putString(context.getContentResolver(), "galdera_log_video", "off");
            }
        }
        GalderaProxy.getInstance().init(getApplicationContext());
        GalderaProxy.getInstance().addCastListener(this);
    }

    public static boolean isRunning() {
        return running;
    }

    /**
     * Static, so only one overlay is tracked at a time, no matter which context showed it.
     */
    private static android.view.View roundFrameView;

    /**
     * Lays black rounded corners of the given radius over the whole screen (an overlay that
     * takes no touch or focus), replacing any frame shown before.
     */
    public static void showRoundFrame(Context context, int radius) {
        // Closing first means a second call replaces the earlier overlay instead of leaving it
        // attached and no longer tracked.
        closeRoundFrame();
        android.view.WindowManager wm = context.getSystemService(android.view.WindowManager.class);
        android.view.View frame = new android.view.View(context) {
            final android.graphics.Path path = new android.graphics.Path();
            final android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);

            @Override
            protected void onDraw(android.graphics.Canvas canvas) {
                // With EVEN_ODD fill, the area covered by both the full rectangle and the
                // same-sized rounded rectangle cancels out. Only the four corner slivers outside
                // the rounded outline are painted black. For radius 40, each corner paints the gap
                // between the square corner and a 40-pixel arc.
                path.reset();
                path.setFillType(android.graphics.Path.FillType.EVEN_ODD);
                path.addRect(0, 0, getWidth(), getHeight(), android.graphics.Path.Direction.CW);
                path.addRoundRect(0, 0, getWidth(), getHeight(), radius, radius, android.graphics.Path.Direction.CW);
                paint.setColor(android.graphics.Color.BLACK);
                canvas.drawPath(path, paint);
            }
        };
        // A full-screen overlay window that never takes focus or touches, so input passes through
        // to the windows below.
        android.view.WindowManager.LayoutParams lp = new android.view.WindowManager.LayoutParams(
                android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.MATCH_PARENT,
                android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                android.graphics.PixelFormat.TRANSLUCENT);
        // If the window cannot be added, addView throws, for example when overlay permission is
        // not granted. The error is logged and roundFrameView stays null.
        try {
            wm.addView(frame, lp);
            // The view is recorded only after addView succeeds, so closeRoundFrame never tries to
            // remove a view that was never added.
            roundFrameView = frame;
        } catch (RuntimeException e) {
            LogUtils.logError(TAG, "showRoundFrame failed: " + e);
        }
    }

    /**
     * Clears the static reference before removing the view, so repeated calls, or a call with
     * nothing shown, do nothing.
     */
    public static void closeRoundFrame() {
        android.view.View frame = roundFrameView;
        roundFrameView = null;
        // The WindowManager comes from the view's own context, so closing needs no context from
        // the caller.
        if (frame != null && frame.isAttachedToWindow()) {
            frame.getContext().getSystemService(android.view.WindowManager.class).removeView(frame);
        }
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * When this returns true, onStartCommand disconnects before any setup. On the very first start
     * stateMachine is still null then, so disconnect only logs an error.
     */
    public final boolean shouldDisconnect(Intent intent) {
        // 系统重启service时带的intent是null
        if (intent == null) {
            LogUtils.d(TAG, "CarlinkService is restarted by System, disconnect");
            return true;
        }

        // bind service失败时，发送disconnect的intent
        if (intent.getBooleanExtra("isNeedDisconnect", false)) {
            LogUtils.d(TAG, "bind CarlinkService fail, disconnect");
            return true;
        }

        return false;
    }

    /**
     * Sends a raw transaction to the display manager binder carrying the interface token,
     * binderToken and the lock flag. The result is true only when the reply carries no exception
     * and its next int is 1; the result is only logged.
     */
    private void setRefreshRateLimit(boolean lock) {
        LogUtils.d(TAG, "LockRefresh .limit:" + lock);
        IBinder b = MiuiCarReflector.getInstance(context).getDisplayManagerBinder();
        boolean result = false;
        // If the binder cannot be obtained, nothing is sent and the logged result stays false.
        if (b != null) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            data.writeInterfaceToken("android.hardware.display.IDisplayManager");
            data.writeStrongBinder(binderToken);
            data.writeBoolean(lock);
            try {
                // Flags 0 makes this a blocking two-way call, so reply is filled before
                // readException reads it; readException rethrows an exception reported by the
                // remote side.
                b.transact(0xFFFFF4, data, reply, 0);
                reply.readException();
                if (reply.readInt() == 1) {
                    result = true;
                }
            } catch (RemoteException | SecurityException e) {
                LogUtils.e(TAG, "Failed to set multi-displays refresh rate limit" + e.getLocalizedMessage());
            } finally {
                LogUtils.d(TAG, "finally : data and replay recycle");
                data.recycle();
                reply.recycle();
            }
        }
        LogUtils.d(TAG, "LockRefresh.result=" + result);
    }

    /**
     * Registered once on the first start and unregistered in onDestroy. Screen-off and hang-up
     * apply the refresh limit only while a second display exists. Only user-present lifts the
     * limit again.
     */
    public final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                LogUtils.d(TAG, "ACTION_SCREEN_ON");
                if (!ConnectTypeUtil.isConnectionReady()) {
                    if (ConnectionSession.isLocked()) {
                        // getContext returns the service's application context, not the
                        // broadcast's context parameter.
                        ConnectionSession.acquireTimedLock(getContext(CarlinkService.this));
                    }
                }
            } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {//用户数据界面解锁
                LogUtils.d(TAG, "ACTION_USER_PRESENT");
                // Within this receiver, context is the broadcast's context parameter, which hides
                // the service field of the same name.
                setDisplayRefreshLimit(false);
                NotificationHelper.getInstance().cancelScreenLockedNotification(context);
            } else if (Intent.ACTION_USER_UNLOCKED.equals(intent.getAction())) { //用户加密界面解锁
                LogUtils.d(TAG, "ACTION_USER_UNLOCKED");
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                LogUtils.d(TAG, "ACTION_SCREEN_OFF");
                // A display id of -1 means there is no second display, so the refresh limit is
                // applied only while casting to one.
                if (getStateMachine(CarlinkService.this) != null && getStateMachine(CarlinkService.this).getDisplayId2() != -1) {
                    setDisplayRefreshLimit(true);
                }
            } else if (HANG_UP_CHANGED.equals(intent.getAction())) {
                LogUtils.d(TAG, HANG_UP_CHANGED);
                CarlinkBroadcaster.startTransparentActivity(getApplicationContext());
                // A hang-up change always starts the transparent activity, but only an enabled
                // hang-up applies the limit; a disabled one leaves it as it was.
                boolean b = intent.getBooleanExtra("hang_up_enable", false);
                if (b) {
                    if (getStateMachine(CarlinkService.this) != null && getStateMachine(CarlinkService.this).getDisplayId2() != -1) {
                        setDisplayRefreshLimit(true);
                    }
                }
            } else if (USER_SWITCHED.equals(intent.getAction())) {
                // The value read here is the intent's target package, not its action. A broadcast
                // without an explicit package returns early, and only the matching package name
                // triggers disconnect.
                String action = intent.getPackage();
                if (TextUtils.isEmpty(action)) {
                    return;
                }
                LogUtils.d(TAG, "ACTION_USER_SWITCHED" + action);
                if (action.equals("com.miui.carlink")) {
                    disconnect();
                }
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.d(TAG, "onBind");
        // The local-binder action gets the in-process ServiceBinder, and any other intent gets the
        // stub. The stub is created only in onStartCommand, so a bind before the first start gets
        // null.
        if (intent != null && "com.carlink.action.LOCAL_BINDER".equals(intent.getAction())) {
            return localBinder;
        }
        return stub;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.d(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d(TAG, "onCreate");
        // Created here rather than in onStartCommand, so local binding works even before any
        // start.
        localBinder = new ServiceBinder(this);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.d(TAG, "onStartCommand" + startId);
        Context appContext = getApplicationContext();

        int notificationId;
        // The notification id goes with the helper that built the notification. Either helper may
        // return null, and then startForeground is skipped and the start continues without
        // foreground status.
        if (FocusNotificationHelper2.getInstance(appContext).shouldUseFocusNotification()) {
            // super焦点通知模式
            LogUtils.d(TAG, "onStartCommand: Mode -> super Focus Notification");
            this.notification = FocusNotificationHelper2.getInstance(appContext).createForegroundNotification(this);
            notificationId = 777;
        } else {
            // 焦点通知模式
            LogUtils.d(TAG, "onStartCommand: Mode -> Focus Notification");
            this.notification = NotificationHelper.getInstance().createForegroundNotification(this);
            notificationId = 1;
        }

        if (this.notification != null) {
            // A refused startForeground is logged and does not stop the start.
            try {
                startForeground(notificationId, this.notification);
            } catch (Exception e) {
                LogUtils.e(TAG, "startForeground failed: " + e.getMessage());
            }
        }

        // These are set on every start before the disconnect check, so disconnect and the
        // receivers always see a context.
        context = getApplicationContext();
        packageManager = getPackageManager();
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (shouldDisconnect(intent)) {
            disconnect();
            return START_NOT_STICKY;
        }
        // On the first start the lock, stub, state machine and receiver are created. On later
        // starts only the timed lock is taken again, and only if it is no longer held.
        if (!started) {
            ConnectionSession.acquireTimedLock(context);
            stub = new CarlinkServiceStub(this);
            stateMachine = new CarlinkStateMachine(context);
            started = true;
            running = true;
            IntentFilter userScreenPresentFilter = new IntentFilter();
            userScreenPresentFilter.addAction(Intent.ACTION_SCREEN_ON);
            userScreenPresentFilter.addAction(Intent.ACTION_USER_PRESENT);
            userScreenPresentFilter.addAction(Intent.ACTION_USER_UNLOCKED);
            userScreenPresentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            userScreenPresentFilter.addAction(USER_SWITCHED);
            userScreenPresentFilter.addAction(HANG_UP_CHANGED);
            registerReceiver(stateReceiver, userScreenPresentFilter);
        } else if (!ConnectionSession.isLocked()) {
            ConnectionSession.acquireTimedLock(context);
        }


        // Past this check, intent and stateMachine are non-null. A state machine that is not ready
        // aborts with status 17 and releases the session lock.
        if (intent == null || stateMachine == null || !stateMachine.isReady()) {
            LogUtils.d(TAG, "casting error");
            ConnectionSession.releaseLock();
            CarlinkBroadcaster.startCasting(context, 17);
            return START_NOT_STICKY;
        }
        // Car mode is turned off while a session starts; onDestroy turns it back on.
        BaseApplication.setCarMode(false);
        // A missing startType reads as 0 and falls to the default branch, which disconnects.
        castType = intent.getIntExtra("startType", 0);
        LogUtils.d(TAG, "carlink type = " + castType);
        // AlraRen needs network access, so it fails early with status 14 instead of trying to
        // cast.
        if (ConnectTypeUtil.isAlraRen() && !NetworkUtils2.isNetworkAvailable(context)) {
            LogUtils.e(TAG, "network is unavailable, stop easy connection!");
            LiveEventBus.get("connectStatus").post("connectFail");
            CarlinkBroadcaster.startCasting(context, 14);
            return START_NOT_STICKY;
        }

        customData = intent.getStringExtra("custom_data");
        // Checks for null before equals, since the extra may be absent; only a match with the
        // first WIRELESS_CUSTOM_DATA entry turns on dual audio.
        if (customData != null && customData.equals(CastConstants.WIRELESS_CUSTOM_DATA[0])) {
            CarlinkAudioConfig.getInstance().setDualAudio(true);
        }
        LogUtils.d(TAG, "mCustomData = " + customData);

        // Per-start reset: clears the disconnecting flag, sets the connection label from
        // ConnectTypeUtil.isUsb and stops the three managers' Wi-Fi and AP scan receivers. Screen
        // mirroring is turned off here and turned back on only by case 4.
        stateMachine.setDisconnecting(false);
        stateMachine.setConnectType(ConnectTypeUtil.isUsb() ? "usb" : "wifi");
        IxraTroManager.getInstance(context).unregisterApWifiReceiver();
        EasyAutoConnectManager.getInstance(context).unregisterApWifiReceiver();
        AutoConnectManager.getInstance(context).unregisterWifiScanReceiver();
        GalderaProxy.getInstance().setScreenMirroring(false);

        // startType values: 1 USB accessory, 2 BLE/P2P, 3 GaldeRa over USB ADB, 4 GaldeRa
        // wireless, 5 AlraRen; anything else disconnects. Every branch returns
        // START_NOT_STICKY, so a killed service comes back only through an explicit start.
        switch (castType) {
            case 1:
                synchronized (CarlinkService.class) {
                    LogUtils.d(TAG, "enter CARLINK_STATUS_CASTING_USB ");
                    UsbAccessory accessory = intent.getParcelableExtra("usb_accessory_info");
                    VersionCheckListener callback;
                    // Stays 1.0 for the two manufacturer-specific branches; only the CarLink AOA
                    // branch parses a version from the device.
                    float carVersion = 1.0f;
                    // A null accessory falls through to the CarLink AOA branch, where
                    // parseUsbDeviceInfo returns null and the start ends with status 9.
                    if (accessory != null && accessory.getManufacturer().equals("Baidu")) {
                        LogUtils.d(TAG, "enter CARLINK_STATUS_CASTING_USB  Baidu UA");
                        GalderaProxy.getInstance().setDisplayName("\u767e\u5ea6carlife+");
                        // The accessory permission is granted to the GaldeRa app before detach
                        // handling and version checking start.
                        grantGalderaPermission(accessory);
                        registerUsbDetachReceiver();
                        ConnectionManager.getInstance().setCarPackageName("");
                        // The success flag only reaches the log, so the cast goes ahead once the
                        // install check exits whether or not the version check succeeded. This
                        // holds for every version callback in this method.
                        callback = new VersionCheckListener() {
                            @Override
                            public void onVersionChecked(boolean success) {
                                //检查carlife是否安装
                                MarketManager.getInstance().checkGaldeRaInstalled(CarlinkService.this, new MarketManager.ExitCallback() {
                                    @Override
                                    public void onExit() {
                                        LogUtils.d(TAG, "check version end." + success);
                                        GalderaProxy.getInstance().setGalderaEnabled(true);
                                        CarlinkService.initService(CarlinkService.this);
                                        GalderaProxy.getInstance().setCallbackEnabled(false);
                                        // Callbacks are disabled before the accessory service
                                        // starts, and the cast starts at density 10 with no scan
                                        // result.
                                        GalderaProxy.getInstance().startUsbAccessoryService(accessory);
                                        ConnectionManager.getInstance().setWired(true);
                                        castWithScan(CarlinkService.this, null, 10);
                                    }
                                });

                            }
                        };
                    } else if (accessory != null && accessory.getManufacturer().equals("Carbit")) {
                        // This branch casts at density 10 first and then sets up AlraRenProxy in
                        // wired mode with this service as its listener.
                        LogUtils.d(TAG, "enter CARLINK_STATUS_CASTING_USB  AlraRen_AOA");
                        registerUsbDetachReceiver();
                        ConnectionManager.getInstance().setCarPackageName("");
                        callback = new VersionCheckListener() {
                            @Override
                            public void onVersionChecked(boolean success) {
                                LogUtils.d(TAG, "check version end." + success);
                                castWithScan(CarlinkService.this, null, 10);
                                AlraRenProxy.getInstance().setCastForCar(true);
                                AlraRenProxy.getInstance().init(getContext(CarlinkService.this));
                                AlraRenProxy.getInstance().setWireless(false);
                                AlraRenProxy.getInstance().addListener(CarlinkService.this);
                                // The new instance is not kept; anything it does happens inside
                                // its constructor.
                                new CastingServiceProvider();
                                AlraRenManager.getInstance().init3(CarlinkService.this);
                            }
                        };
                    } else { // CarLink AOA
                        // Parsing also fills DeviceInfoProvider's static state, which startAoaCast
                        // reads later.
                        usbDeviceInfo = parseUsbDeviceInfo(accessory);
                        if (usbDeviceInfo == null) {
                            LogUtils.e(TAG, "Invalid usb device info");
                            CarlinkBroadcaster.startCasting(this, 9);
                            return START_NOT_STICKY;
                        }
                        if (stateMachine != null) {
                            stateMachine.onUsbDeviceConnected(usbDeviceInfo);
                        }
                        // "2.1" gives 2.1; text that does not parse, or a null version, keeps 1.0,
                        // which is then passed to waitForAuthResult.
                        try {
                            carVersion = Float.parseFloat(usbDeviceInfo.getVersion());
                        } catch (Exception e) {
                            LogUtils.e(TAG, "car version exc = " + e);
                        }
                        ConnectionManager.getInstance().setCarPackageName(usbDeviceInfo.getModel());

                        // The address is copied into a local before the callback runs, because the
                        // detach receiver may set usbDeviceInfo to null in the meantime.
                        String address = usbDeviceInfo.getAddress();
                        LogUtils.d(TAG, "car version = " + carVersion);
                        callback = new VersionCheckListener() {
                            @Override
                            public void onVersionChecked(boolean success) {
                                LogUtils.d(TAG, "check version end." + success);
                                //上一次连接对应的车机是否能自动连接
                                boolean autoConnect = checkAutoConnect(address, true);
                                if (autoConnect) {
                                    startAoaCast();
                                } else {
                                    CarlinkBroadcaster.startCasting(CarlinkService.this, 4);
                                }
                                ConnectionManager.getInstance().setWired(true);
                            }
                        };
                    }

                    // Every path calls startCheck before waitForAuthResult, and the listener and
                    // version value differ only by path.
                    ConnectionManager.getInstance().startCheck(this);
                    ConnectionManager.getInstance().waitForAuthResult(callback, carVersion);
                }
                return START_NOT_STICKY;
            case 2:
                synchronized (CarlinkService.class) {
                    LogUtils.d(TAG, "enter CARLINK_STATUS_CASTING_P2P ");
                    ScanResultImp result = intent.getParcelableExtra("ScanResult");
                    LogUtils.d(TAG, "result = " + result);
                    // castType is already 2 here, so disconnect also stops the cast manager.
                    if (null == result || null == stateMachine) {
                        LogUtils.d(TAG, "scan result is null ");
                        disconnect();
                    } else {
                        stateMachine.setScanResult(result);
                        startBleCast(result);
                    }
                }
                return START_NOT_STICKY;
            // No null check is needed in this case or case 5, because the readiness check above
            // has already returned if stateMachine were null.
            case 4:

                // This declaration's scope covers the rest of the switch, so case 5 reuses the
                // name.
                ScanResultImp result = intent.getParcelableExtra("ScanResult");
                String typeName = intent.getStringExtra("galdera_wireless_type");
                String wirelessTypeName = intent.getStringExtra("galdera_wireless_type_name");
                stateMachine.setCastProtocol("galdera");
                boolean isBox =  intent.getBooleanExtra("is_box", false);
                // Screen mirroring was turned off by the per-start reset and is turned back on for
                // this path only.
                GalderaProxy.getInstance().setScreenMirroring(true);

                final String bleName = intent.getStringExtra("ble_name");
                final String bleMac = intent.getStringExtra("ble_mac");
                final byte[] bleScanRecord = intent.getByteArrayExtra("ble_scan_record");

                LogUtils.d(TAG, "enter CARLINK_STATUS_CASTING_GALDERA: " + typeName + " is_box " + isBox);
                GalderaProxy.getInstance().setGalderaEnabled(true);
                ConnectionManager.getInstance().setCarPackageName(wirelessTypeName);
                ConnectionManager.getInstance().startCheck(this);
                // All start extras are copied into the callback, which carries them through the
                // version and install checks.
                VersionCheckListener scanCallback = new GalderaScanCallback(
                        this, typeName, isBox, bleName, bleMac, bleScanRecord, wirelessTypeName, result
                );
                ConnectionManager.getInstance().waitForAuthResult(scanCallback, 1.0f);
                return START_NOT_STICKY;
            case 5:
                // The variable is declared in case 4 but not initialised when case 5 is entered,
                // so it must be assigned here.
                result = intent.getParcelableExtra("ScanResult");
                String wirelessType = intent.getStringExtra("alraren_wireless_type");
                String wirelessTypeName1 = intent.getStringExtra("alraren_wireless_type_name");
                stateMachine.setCastProtocol("easy");
                LogUtils.d(TAG, "enter CARLINK_STATUS_CASTING_ALRAREN: " + wirelessType);
                AlraRenProxy.getInstance().setCastForCar(true);
                ConnectionManager.getInstance().setCarPackageName(wirelessTypeName1);
                ConnectionManager.getInstance().startCheck(this);
                // result is assigned in two cases, so it is not effectively final; this copy is
                // what the anonymous listener can capture.
                ScanResultImp finalResult = result;
                ConnectionManager.getInstance().waitForAuthResult(new VersionCheckListener() {
                    @Override
                    public void onVersionChecked(boolean success) {
                        LogUtils.d(TAG, "check version end." + success);
                        AlraRenProxy.getInstance().init(getContext(CarlinkService.this));
                        AlraRenProxy.getInstance().addListener(CarlinkService.this);
                        AlraRenProxy.getInstance().setWirelessTypeName(wirelessTypeName1);
                        // "alraren_ap" casts at density 40 and "alraren_p2p" at the configured
                        // density. Any other value, including null, broadcasts status 1 with the
                        // scan result, passes the P2P name to the cast manager and enables
                        // wireless casting.
                        if ("alraren_ap".equals(wirelessType)) {
                            castWithScan(CarlinkService.this, null, 40);
                        } else if ("alraren_p2p".equals(wirelessType)) {
                            castWithScan(CarlinkService.this, null, getDensity(CarlinkService.this));
                        } else {
                            String p2pName = intent.getStringExtra("alraren_p2p_name");
                            CarlinkBroadcaster.startCasting(getApplicationContext(), 1, finalResult);
                            if (getStateMachine(CarlinkService.this) != null) {
                                getStateMachine(CarlinkService.this).notifyCastManager(p2pName);
                            }
                            startCasting();
                        }
                        // Reached on all three branches, after the cast has been started.
                        new CastingServiceProvider();
                        AlraRenManager.getInstance().init3(CarlinkService.this);
                    }
                }, 1.0f);
                return START_NOT_STICKY;
            // The detach receiver is registered before the checks, so unplugging during them still
            // tears the session down.
            case 3:
                registerUsbDetachReceiver();
                LogUtils.d(TAG, "enter CARLINK_STATUS_CASTING_GALDERA_USB_ADB");
                ConnectionManager.getInstance().setCarPackageName("");
                VersionCheckListener callback1 = new VersionCheckListener() {
                    @Override
                    public void onVersionChecked(boolean success) {
                        MarketManager.getInstance().checkGaldeRaInstalled(CarlinkService.this, new MarketManager.ExitCallback() {
                            @Override
                            public void onExit() {
                                LogUtils.d(TAG, "check version end." + success);
                                GalderaProxy.getInstance().setGalderaEnabled(true);
                                CarlinkService.initService(CarlinkService.this);
                                // The ADB path uses startGalderaServiceAlt, not the accessory
                                // service, and casts at density 10 with no scan result.
                                GalderaProxy.getInstance().startGalderaServiceAlt();
                                ConnectionManager.getInstance().setWired(true);
                                castWithScan(CarlinkService.this, null, 10);
                            }
                        });
                    }
                };
                ConnectionManager.getInstance().startCheck(this);
                ConnectionManager.getInstance().waitForAuthResult(callback1, 1.0f);
                return START_NOT_STICKY;
            default:
                disconnect();
                return START_NOT_STICKY;
        }
    }

    /**
     * The beacon version falls back to 1.0 if it does not parse. The local name parsed from the
     * scan result becomes the car package name before the check starts.
     */
    public final void startBleCast(ScanResultImp scanResult) {
        float bleVersion = 1.0f;
        try {
            bleVersion = Float.parseFloat(BleBeaconInfo.currentVersionString());
        } catch (Exception e) {
            LogUtils.e(TAG, "car version exc = " + e);
        }
        LogUtils.e(TAG, "car bleVersion = " + bleVersion);
        BleBeaconInfo bleBeaconInfo = new BleBeaconInfo();
        bleBeaconInfo.parseScanResult(scanResult);
        ConnectionManager.getInstance().setCarPackageName(bleBeaconInfo.getLocalName());
        ConnectionManager.getInstance().startCheck(this);
        ConnectionManager.getInstance().waitForAuthResult(new VersionCheckListener() {
            @Override
            public void onVersionChecked(boolean success) {
                LogUtils.d(TAG, "check version end." + success);
                //上一次连接对应的车机是否能自动连接
                String deviceId = BleBeaconInfo.currentDeviceIdAgain();
                // With isAoa false, the stored autoConnect flag decides; otherwise status 5 is
                // broadcast with the scan result so the choice is left to the receiver.
                boolean autoConnect = checkAutoConnect(deviceId, false);
                if (autoConnect) {
                    startCasting();
                } else {
                    CarlinkBroadcaster.startCasting(CarlinkService.this, 5, scanResult);
                }
                ConnectionManager.getInstance().setWired(false);
            }
        }, bleVersion);
    }

    /**
     * Returns false for an empty id or an unknown device. For a known device, AOA always returns
     * true, and wireless returns the stored autoConnect flag; for example, a known car with the
     * flag off gives true over AOA and false over BLE.
     */
    public final boolean checkAutoConnect(String deviceId, boolean isAoa) {
        // when deviceId is empty, it is a new car
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        CarLinkDeviceEntity oldInfo = DatabaseManager.getInstance().queryCarlinkDevice(deviceId);

        if (oldInfo == null) {
            LogUtils.d(TAG, "new device: " + deviceId);
            return false;
        }
        if (!oldInfo.isAutoConnect() && !isAoa) {
            LogUtils.d(TAG, "isAutoConnect == false");
            return false;
        }
        return true;
    }

    @Override
    public void stopCast() {
        LogUtils.d(TAG, "stopCast");
        // Wi-Fi is turned off only in GaldeRa AP mode, before the state machine is told.
        if (ConnectTypeUtil.isWifiApGaldera()) {
            IxraTroManager.getInstance(context).disableWifi();
        }
        if (stateMachine != null) {
            stateMachine.handleGalderaConnected();
        }
    }

    /**
     * Reflects into UsbManager.mService to grant accessory access to the GaldeRa package uid. If
     * the package is missing, uid stays 0 and the grant is still tried with uid 0. Reflection
     * failures are only logged.
     */
    public final void grantGalderaPermission(UsbAccessory accessory) {
        int uid = 0;
        try {
            ApplicationInfo appInfo = packageManager.getApplicationInfo("com.baidu.galdera.xiaomi", 0);
            uid = appInfo.uid;

        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(TAG, e.toString());
        }
        LogUtils.d(TAG, "galdera component uid = [" + uid + "]");
        try {
            // Reads the UsbManager's hidden mService field and looks up grantAccessoryPermission
            // on that object's runtime class. usbManager is set in onStartCommand before any path
            // reaches here.
            @SuppressLint("PrivateApi")
            Class usbManagerCls = Class.forName("android.hardware.usb.UsbManager");
            Field usbServiceField = usbManagerCls.getDeclaredField("mService");
            usbServiceField.setAccessible(true);
            Object usbService = usbServiceField.get(usbManager);
            //noinspection ConstantConditions
            Method method = usbService.getClass().getDeclaredMethod("grantAccessoryPermission", UsbAccessory.class, int.class);
            // An exception thrown by the service itself reaches here wrapped in
            // InvocationTargetException and is only logged.
            method.invoke(usbService, accessory, uid);
        } catch (NoSuchFieldException | ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                 InvocationTargetException e) {
            LogUtils.e(TAG, e.toString());
        }
    }

    /**
     * A configured density of zero or less is replaced by 40; for example 0 gives 40 and 320 stays
     * 320.
     */
    public final int getDefaultDensity() {
        int density = ConfigManager.getDensity();
        if (density <= 0) {
            density = 40;
        }
        return density;
    }

    /**
     * Returns null for a null accessory, a serial that DeviceInfoProvider rejects, or a parse
     * exception.
     */
    public final UsbDeviceInfo parseUsbDeviceInfo(UsbAccessory accessory) {
        if (accessory != null) {
            try {
                if (!DeviceInfoProvider.parse(accessory.getSerial())) {
                    return null;
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "UsbAccessory:" + e);
                return null;
            }
            // The address holds the provider's device id, the serial number its authentication
            // value and the product id its version code; the AOA auto-connect lookup later reads
            // the address as the device id.
            UsbDeviceInfo deviceInfo = new UsbDeviceInfo();
            deviceInfo
                    .setAddress(DeviceInfoProvider.getDeviceId())
                    .setName(DeviceInfoProvider.getName())
                    .setVendorId(DeviceInfoProvider.getVendorId())
                    .setModel(DeviceInfoProvider.getModel())
                    .setSerialNumber(DeviceInfoProvider.getAuthentication())
                    .setProductId(DeviceInfoProvider.getVersionCode())
                    .setVersion(DeviceInfoProvider.getVersion());
            LogUtils.i(TAG, "carVersionCode:" + DeviceInfoProvider.getVersionCode());
            // Version code "1.3" marks a Linux car in the audio config; this and the connect info
            // are recorded before the state machine sees the device.
            if (DeviceInfoProvider.getVersionCode().equals("1.3")) {
                CarlinkAudioConfig.getInstance().setLinuxCar(true);
            }
            ConnectInfoUtils.setConnectInfo(DeviceInfoProvider.getModel(),
                    DeviceInfoProvider.getManufacturer(),
                    DeviceInfoProvider.getName());
            return deviceInfo;
        }
        return null;
    }

    /**
     * The receiver is created and registered once; later calls from the USB paths and startAoaCast
     * see it already set and do nothing.
     */
    public final void registerUsbDetachReceiver() {
        if (usbDetachReceiver == null) {
            usbDetachReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    LogUtils.d(TAG, "usb accessory detached");
                    if (ConnectTypeUtil.isCarlink()) {
                        NetworkMonitor.getInstance().stop();
                    }
                    GalderaProxy.getInstance().setGalderaEnabled(false);
                    AlraRenProxy.getInstance().setCastForCar(false);
                    if (getStateMachine(CarlinkService.this) != null) {
                        getStateMachine(CarlinkService.this).onCarlinkDisconnected();
                    }
                    ConnectTypeUtil.setConnectType("none");
                    usbDeviceInfo = null;
                }
            };
            // It is registered on the application context, and onDestroy unregisters it through
            // the same context.
            IntentFilter filter = new IntentFilter(UsbManager.ACTION_USB_ACCESSORY_DETACHED);
            context.registerReceiver(usbDetachReceiver, filter);
        }
    }

    public void startAoaCast() {
        registerUsbDetachReceiver();
        if (stateMachine != null) {
            stateMachine.prepareAoaCast();
        }

        // The casting status is broadcast as soon as the state machine is prepared, before the
        // network is ready.
        CarlinkBroadcaster.startCasting(context, 1);
        Context aContext = context;
        NetworkMonitor.getInstance().init(aContext);
        NetworkMonitor.getInstance().start();
        // Nothing below runs until the network monitor reports ready; then a car connection is
        // opened with the provider's token, id and name.
        NetworkMonitor.getInstance().setListener(new NetworkMonitor.NetworkReadyListener() {
            @Override
            public void onNetworkReady() {
                LogUtils.d(TAG, "aoa NetworkReady: ");
                // Connection type 4 to the loopback address is the AOA variant of the connect
                // parameters.
                ConnectParams params = new ConnectParams();
                params.setConnectionType(4);
                params.setAddress("127.0.0.1");
                params.setToken(DeviceInfoProvider.getAuthentication());
                params.setDeviceId(DeviceInfoProvider.getDeviceId());
                params.setDeviceName(DeviceInfoProvider.getName());

                CarAuthClient.getInstance(getContext(CarlinkService.this).getApplicationContext())
                        .setBean(params).connect(new Runnable() {
                            @Override
                            public void run() {
                                ValidationMessage validationMessage = new ValidationMessage();
                                validationMessage.setAuthentication(DeviceInfoProvider.getAuthentication());
                                validationMessage.setDeviceId(DeviceInfoProvider.getDeviceId());
                                // Only after CarAuthClient connects is the validation message
                                // stored as JSON under the device id, and the state machine is
                                // then sent its prepare message.
                                Gson gson = new Gson();
                                String data = gson.toJson(validationMessage);
                                ConfigReader.putValidationMessage(getContext(CarlinkService.this), DeviceInfoProvider.getDeviceId(), data);
                                if (getStateMachine(CarlinkService.this) != null) {
                                    getStateMachine(CarlinkService.this).sendPrepareMessage();
                                }
                            }
                        });
            }
        });

        // The USB start event is tracked as soon as startAoaCast is called, not when the
        // connection succeeds.
        TrackManager.getInstance().getTrack().onClick("USB", "START", ConnectionType.getConnectionType());
    }

    @Override
    public void onMicStateChanged(boolean micState) {
        LogUtils.d(TAG, "onPxcForCarChanged: " + micState);
        // Only a mic turning on over Wi-Fi P2P stops the background scan; turning it off does
        // nothing.
        if (micState && ConnectTypeUtil.isWifiP2p()) {
            EcSdkManager.getInstance().stopP2PBackgroundScan();
        }
    }

    @Override
    public void onClientInfoConnectionDisconnect() {
        LogUtils.d(TAG, "AlraRen onClientInfoConnectionDisconnect, stopCast");
        // The Wi-Fi scan is stopped only in AlraRen AP mode; the state machine is told in every
        // mode.
        if (ConnectTypeUtil.getCurrentType().equals("wifi_ap_alraren_connect")) {
            EasyAutoConnectManager.getInstance(context).stopWifiScan();
        }
        if (stateMachine != null) {
            stateMachine.handleEasyConnected();
        }
    }

    @Override
    public void onDestroy() {
        LogUtils.d(TAG, "onDestroy");
        ConnectionStatusToast.dismiss();
        // Flags and the stub are cleared first, so binder calls arriving during teardown see no
        // service and return -1 or do nothing.
        started = false;
        running = false;
        localBinder = null;
        if (stub != null) {
            stub.setService(null);
            stub = null;
        }
        super.onDestroy();

        // Restores the car mode that onStartCommand turned off.
        BaseApplication.setCarMode(true);
        // unregisterReceiver throws IllegalArgumentException if stateReceiver was never
        // registered, for example when the service is destroyed before its first start; that is
        // caught and logged.
        try {
            if (usbDetachReceiver != null) {
                context.unregisterReceiver(usbDetachReceiver);
                usbDetachReceiver = null;
            }
            setDisplayRefreshLimit(false);
            unregisterReceiver(stateReceiver);
        } catch (IllegalArgumentException | NullPointerException e) {
            LogUtils.w(TAG, e.getMessage());
        }
        // When a state machine exists, it is released. Otherwise the connect type is reset here
        // directly.
        if (stateMachine != null) {
            stateMachine.release();
            stateMachine = null;
        } else {
            ConnectTypeUtil.setConnectType("none");
        }
        // Cleanup continues past the state machine: the notification, session lock and BLE
        // receiver state are reset, and both proxy listeners are removed.
        NotificationHelper.getInstance().cancelScreenLockedNotification(this);
        ConnectionSession.releaseLock();
        BleBroadcastReceiver.resetState();
        GalderaProxy.getInstance().removeCastListener(this);
        AlraRenProxy.getInstance().removeListener(this);
        notification = null;
    }

    /**
     * Every method is synchronized on the stub, so setService(null) from onDestroy cannot
     * interleave with a call in progress. Queries return -1 without a service or state machine.
     */
    public static class CarlinkServiceStub extends ICarlinkService.Stub {
        private CarlinkService mService;

        public CarlinkServiceStub(CarlinkService service) {
            mService = service;
        }

        @Override
        public synchronized void castToDevice(String deviceName, String deviceAddress, String token, int wifiMode) {
            if (mService != null && getStateMachine(mService) != null) {
                getStateMachine(mService).sendP2pStart();
            }
        }

        @Override
        public synchronized int getCarDensity() {
            if (mService == null || getStateMachine(mService) == null) {
                return -1;
            }
            return getStateMachine(mService).getCarDensity();
        }

        @Override
        public synchronized void setSecondaryVirtualDisplayId(int displayId) {
            if (mService != null && getStateMachine(mService) != null) {
                getStateMachine(mService).setMiuiCarState(displayId);
            }
        }

        /**
         * onDestroy passes null here to drop the stub's hold on the service, since clients may
         * keep the binder after the service is gone.
         */
        public synchronized void setService(CarlinkService service) {
            mService = service;
        }

        /**
         * -1 also means no second display, which is the value stateReceiver checks before applying
         * the refresh limit.
         */
        @Override
        public synchronized int getVirtualDisplayId() {
            if (mService == null || getStateMachine(mService) == null) {
                return -1;
            }
            return getStateMachine(mService).getDisplayId2();
        }
    }

    /**
     * Holds the service weakly, so a local binder kept by a client does not keep a destroyed
     * service alive; getService may return null.
     */
    public static class ServiceBinder extends Binder {
        public final WeakReference<CarlinkService> serviceRef;

        public ServiceBinder(CarlinkService service) {
            serviceRef = new WeakReference<>(service);
        }

        public CarlinkService getService() {
            return serviceRef.get();
        }
    }

    /**
     * The blocking binder transaction runs on the ThreadUtils pool, so broadcast handling and
     * onDestroy do not wait on it.
     */
    public void setDisplayRefreshLimit(boolean lock) {
        ThreadUtils.submitTask(() -> {
            setRefreshRateLimit(lock);
        });
    }

    public void notifyStateMachine() {
        if (stateMachine != null){
            stateMachine.notifyState();
        }
    }

    public void startCasting() {
        if (stateMachine != null) {
            stateMachine.sendWirelessEnable();
        }
    }

    /**
     * In mirror mode with Wi-Fi on and connected, Wi-Fi is marked for restore and switched off
     * before the cast starts. The density is set, then status 1 is broadcast with the scan result,
     * which the USB paths pass as null.
     */
    public final void castWithScanResult(ScanResultImp result, int density) {
        if (stateMachine == null) {
            LogUtils.d(TAG, "mStateMachine is null");
            return;
        }

        if (ConnectTypeUtil.isMirrorMode() &&  WifiUtil.isWifiEnabled(context)
                && WifiUtil.isWifiConnected(context)) {
            WifiUtil.setNeedRestore(true);
            WifiUtil.setWifiEnabled(context, false);
        }
        stateMachine.castWithDensity(density);
        CarlinkBroadcaster.startCasting(getApplicationContext(), 1, result);
    }

    /**
     * These static forwarders give the anonymous listeners and the callback classes in this
     * package access to the service's fields and methods.
     */
    public static void castWithScan(CarlinkService service, ScanResultImp result, int density) {
        service.castWithScanResult(result, density);
    }

    public static void initService(CarlinkService service) {
        service.initVideoDump();
    }

    /**
     * The usb argument is passed through as isAoa.
     */
    public static boolean checkAutoConnect(CarlinkService service, String deviceId, boolean usb) {
        return service.checkAutoConnect(deviceId, usb);
    }

    public static int getDensity(CarlinkService service) {
        return service.getDefaultDensity();
    }

    /**
     * Returns the application context set in onStartCommand, which is null before the first start.
     */
    public static Context getContext(CarlinkService service) {
        return service.context;
    }

    public static CarlinkStateMachine getStateMachine(CarlinkService service) {
        return service.stateMachine;
    }

    public static UsbDeviceInfo setUsbDeviceInfo(CarlinkService service, UsbDeviceInfo deviceInfo) {
        service.usbDeviceInfo = deviceInfo;
        return deviceInfo;
    }


    /**
     * Called by AlraRen to get a display to render into; returns null when no state machine
     * exists or the virtual display cannot be created.
     */
    @Override
    public Display onCreateSystemDisplay(
            int width, int height, int densityDpi, int displayId, @NonNull Surface surface) {
        LogUtils.d(TAG, "AlraRen onCreateSystemDisplay, prepare to cast");
        if (stateMachine == null) {
            LogUtils.e(TAG, "onCreateSystemDisplay error mStateMachine is null");
            return null;
        }
        // The refresh message is sent before the state machine builds a virtual display over the
        // caller's surface with the given size and density.
        stateMachine.sendRefreshMessage();
        VirtualDisplay virtualDisplay = stateMachine.displayConnected2(surface, width, height, densityDpi);
        // What is returned is that virtual display's Display.
        if (virtualDisplay != null) {
            LogUtils.d(TAG, "displayId = " + virtualDisplay.getDisplay().getDisplayId());
            return virtualDisplay.getDisplay();
        }
        return null;
    }

    /**
     * Prints nothing when there is no state machine, before the first start or after onDestroy.
     */
    @Override
    public void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        if (stateMachine != null) {
            stateMachine.dump(fd, writer, args);
        }
    }


    @Override
    public void onConfigChanged(CastRequest castRequest) {
        LogUtils.d(TAG, "prepareCast " + castRequest);
        // The disconnect-from-phone flag is cleared even when no state machine exists.
        GalderaProxy.getInstance().setDisconnectFromPhone(false);

        if (stateMachine == null) {
            LogUtils.e(TAG, "prepareCast error mStateMachine is null");
            return;
        }
        // USB sends the cast parameters and Wi-Fi starts the cast with them; with neither type,
        // the request is dropped.
        if (ConnectTypeUtil.isUsb()) {
            stateMachine.sendCastParams(castRequest);
        } else if (ConnectTypeUtil.isWifi()) {
            stateMachine.startCastWithParams(castRequest);
        }

    }

    public void disconnect() {
        if (stateMachine == null) {
            LogUtils.e(TAG, "disconnect error mStateMachine is null");
            return;
        }
        // A BLE/P2P session also stops the cast manager before the state machine disconnects.
        if (castType == 2) {
            stateMachine.stopCastManager();
        }
        stateMachine.disconnect();
    }
}
