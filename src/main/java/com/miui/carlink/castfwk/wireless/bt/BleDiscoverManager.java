/*
 * Manages one nearby-discovery client for the carlink service: it connects the client lazily,
 * installs BLE scan filters and reports a connection status to the nearby service under one or
 * more identifiers. Calls made before the client reports ready only record intent in fields
 * (needRescan, pendingClear, notifyType, wakeUpMode), and SdkStateListener acts on them when state
 * 0 arrives. Screen-on mode 0 uses plain UUID filters. Screen-off mode 1 uses per-device
 * service-data filters built from the codes BleScreenOffWakeUp stores. Delayed status updates go
 * through a main-looper handler, so the last request within one second wins.
 */
package com.miui.carlink.castfwk.wireless.bt;

import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import carlink.wireless.CastConstants;
import com.android.bluetooth.ble.app.MiuiNearbyScanInfoV2;
import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.LogUtils;
import com.xiaomi.mms.nearby.discovery.DiscoveryClient;
import com.xiaomi.mms.nearby.discovery.NearbyScanListener;

import java.util.List;

public final class BleDiscoverManager {
    private static final String TAG = "BleDiscoverManager";
    /** notifyType told to the nearby service: 0 idle, 1 connected, 2 not told yet. */
    public static final int NOTIFY_CONNECTED_TYPE = 1;
    public static BleDiscoverManager instance = new BleDiscoverManager();
    public DiscoveryClient discoveryClient;
    // BLE通知状态
    public int notifyType;
    //需要二次scan标识位
    public boolean needRescan;
    public NearbyScanListener scanCallback;
    public boolean isInit;
    /**
     * Bound to the main looper, so delayed status updates and their cancellation run on the main
     * thread; release removes every pending callback on it.
     */
    public Handler handler;
    public Runnable notifyRunnable;
    public Context context;
    /**
     * Set when a clear is requested before the client is ready; the ready callback then only
     * clears the filters and skips both configuring and notifying.
     */
    public boolean pendingClear;
    //唤醒模式：0 亮屏，1 息屏
    public int wakeUpMode = 0;
    /*S以后BleScan过滤规则：3byte偏移量 + 10byte数据 + 2byte补齐 = 15byte*/
    public static final byte[] dataMask = new byte[]{
            (byte) 0x00, (byte) 0x00, (byte) 0x00, //偏移量offset=3
            (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, //后续是数据
            (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, //10byte
            (byte) 0x00, (byte) 0x00 //末尾补齐
    };

    public BleDiscoverManager() {
        needRescan = false;
        isInit = false;
        handler = new Handler(Looper.getMainLooper());
        pendingClear = false;
    }

    public static BleDiscoverManager getInstance() {
        return instance;
    }

    /**
     * Mode 0 clears any installed filters before adding the UUID filters. Mode 1 delegates to
     * setScanServiceDataUuid, which clears only once it has codes to install. With no stored codes
     * in mode 1, the previous filters therefore stay in place.
     */
    public void refreshScanConfig() {
        if (wakeUpMode == 0) {
            if (discoveryClient != null) {
                discoveryClient.clearScanConfig();
            }
            setScanConfig();
        } else {//息屏模式
            setScanServiceDataUuid(context);
        }
    }

    /**
     * 息屏唤醒，设置蓝牙监听
     */
    public void setWakeUpScanConfig(Context context, int mode) {
        LogUtils.d(TAG, "setWakeUpScanConfig mode = " + mode);
        wakeUpMode = mode;
        this.context = context;
        // A new wake-up configuration overrides an earlier clear request that is still waiting for
        // the client.
        pendingClear = false;
        if (discoveryClient != null && isInit) {
            LogUtils.d(TAG, "setWakeUpScanConfig:now set wakeup mode");
            needRescan = false;
            refreshScanConfig();
            // notifyType 2 is the value set on each new connection, so no status is reported until
            // applyNotifyType or setNotifyType supplies 0 or 1.
            if (notifyType == 0 || notifyType == 1) {
                notifyState();
            }
        } else {
            LogUtils.d(TAG, "setWakeUpScanConfig:first init");
            // With no ready client yet, needRescan tells the SDK ready callback to use
            // refreshScanConfig, which keeps the chosen wake-up mode, instead of the plain UUID
            // config.
            needRescan = true;
            initSdk(context);
        }
    }

    /**
     * 清除蓝牙监听配置
     */
    public void clearBleScanConfig(Context mContxt) {
        LogUtils.d(TAG, "clearBleScanConfig isInit:" + isInit);
        // When ready, the filters are cleared at once; otherwise the client is connected and the
        // ready callback performs the clear in place of configuring.
        if (isInit) {
            stopScan();
            pendingClear = false;
        } else {
            pendingClear = true;
            initSdk(mContxt);
        }
    }

    public void stopScan() {
        if (discoveryClient != null) {
            discoveryClient.clearScanConfig();
        }
    }

    /**
     * Nulling the client lets a later initSdk build a fresh connection; pending delayed updates
     * are dropped even when no client existed.
     */
    public void release() {
        if (discoveryClient != null) {
            discoveryClient.release();
            discoveryClient = null;
            scanCallback = null;
            isInit = false;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Debounces status changes: each call cancels the previous pending runnable and schedules a
     * new one one second later. For example, of three calls made 300 ms apart, only the last
     * notifyType is applied, one second after that call.
     */
    public void postNotifyType(Context mContext, int notifyType) {
        if (handler != null && notifyRunnable != null) {
            handler.removeCallbacks(notifyRunnable);
        }
        notifyRunnable = () -> setNotifyTypeDelayed(mContext, notifyType);
        if (handler != null) {
            handler.postDelayed(notifyRunnable, 1000);
        }
    }

    public int getNotifyType() {
        return notifyType;
    }

    private void setNotifyTypeDelayed(Context mContext, int notifyType) {
        applyNotifyType(mContext, notifyType);
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }

    /**
     * Does nothing while a client exists; connect's boolean is only logged, and the client counts
     * as usable only after the listener reports state 0.
     */
    public void initSdk(Context mContext) {
        if (discoveryClient == null) {
            LogUtils.d(TAG, "init SDK");
            notifyType = 2;
            discoveryClient = DiscoveryClient.getInstance(mContext);
            scanCallback = new SdkStateListener();
            boolean initStatus = discoveryClient.connect(scanCallback);
            LogUtils.d(TAG, "initStatus:" + initStatus);
        }
    }

    /**
     * A missing preference counts as on, so the switch reads as off only after false has been
     * stored.
     */
    public boolean isSwitchOff() {
        SharedPreferences sp = BaseApplication.getAppContext().getSharedPreferences(
                "ucar_wireless_switch_name", Context.MODE_PRIVATE);
        return !sp.getBoolean("ucar_wireless_switch_key", true);
    }

    /**
     * Mode 0 sends one status under the base identifier. Mode 1 sends one status per stored code,
     * numbered the same way setScanServiceDataUuid numbers its filters; for example, two codes
     * give suffixes 1 and 2. Mode 1 uses the context field last set by setWakeUpScanConfig or
     * applyNotifyType.
     */
    public void notifyState() {
        LogUtils.d(TAG, "notifyState wakeUpMode:"
                + wakeUpMode + ", notifyType:" + notifyType);
        if (wakeUpMode == 0) {
            if (discoveryClient != null) {
                discoveryClient.notifyConnectionStatus("ONLY_UCAR_IDENTIFIER",
                        notifyType);
            }
        } else {
            List<byte[]> mServiceData =
                    BleScreenOffWakeUp.getInstance(context.getApplicationContext())
                            .getUniqueCodeBytes();
            if (mServiceData == null || mServiceData.isEmpty()) {
                LogUtils.e(TAG,
                        "setScanServiceDataUuid List<byte[]> mServiceData = null");
                return;
            }
            int serviceDataSize = mServiceData.size();
            LogUtils.d(TAG, "serviceDataList size:" + serviceDataSize);
            for (int i = 0; i < serviceDataSize; ++i) {
                String identifier = "ONLY_UCAR_IDENTIFIER" + (i + 1);
                if (discoveryClient != null) {
                    discoveryClient.notifyConnectionStatus(identifier,
                            notifyType);
                }
            }
        }
    }

    /**
     * 只配置CarLife的扫描
     */
    public void setGaldeRaScanConfig() {
        LogUtils.d(TAG, "setGaldeRaBoxScanConfig:set Service UUID");
        if (discoveryClient == null) {
            return;
        }
        // An off switch tears the whole client down rather than just skipping the filter; the same
        // rule applies in setScanConfig and setScanServiceDataUuid.
        if (isSwitchOff()) {
            release();
            return;
        }
        try {
            discoveryClient.setScanFilter(CastConstants.GalderaUuids.SCAN,
                    "com.miui.carlink.castfwk.CarlinkService",
                    "ONLY_GALDERA_IDENTIFIER");
        } catch (Exception e) {
            LogUtils.e(TAG, "setGaldeRaBoxScanConfig error" + e.getMessage());
        }
    }

    public void reapplyNotifyType(Context mContext) {
        applyNotifyType(mContext, notifyType);
    }

    /**
     * Connects if needed, stores the status and resets to mode 0 before deciding anything. If the
     * client is not ready yet, only the fields change and the ready callback acts on them later.
     */
    public void applyNotifyType(Context mContext, int notifyType) {
        LogUtils.d(TAG, "setNotifyType=======" + notifyType);
        initSdk(mContext);
        this.notifyType = notifyType;
        pendingClear = false;
        wakeUpMode = 0;
        this.context = mContext;
        if (isInit) {
            //S以上根据屏幕状态选择唤醒模式
            if (BleScreenOffWakeUp.getInstance(mContext.getApplicationContext())
                    .isSdkAboveS()) {
                // On S and later the screen state chooses the mode: screen on gives UUID filters,
                // screen off gives the per-code service-data filters.
                PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
                boolean isScreenOn = pm.isScreenOn();
                if (isScreenOn) {
                    wakeUpMode = 0;
                } else {
                    wakeUpMode = 1;
                }
                this.context = mContext;
                refreshScanConfig();
            } else {//传统的
                // Below S, getUniqueCodeBytes returns null, so only the UUID filters are set and
                // wakeUpMode stays 0.
                setScanConfig();
            }
            if (this.notifyType == 0 || this.notifyType == 1) {
                notifyState();
            }
        }
    }

    /**
     * 配置扫描
     */
    public void setScanConfig() {
        LogUtils.d(TAG, "setScanConfig:set Service UUID");
        if (discoveryClient == null) {
            return;
        }
        if (isSwitchOff()) {
            release();
            return;
        }
        // Both UUID filters are added in order; if either call throws, the exception is logged and
        // the filters set before it remain.
        try {
            discoveryClient.setScanFilter(CastConstants.UcarUuids.SCAN,
                    "com.miui.carlink.castfwk.CarlinkService", "ONLY_UCAR_IDENTIFIER");
            discoveryClient.setScanFilter(CastConstants.GalderaUuids.SCAN,
                    "com.miui.carlink.castfwk.CarlinkService", "ONLY_GALDERA_IDENTIFIER");
        } catch (Exception e) {
            LogUtils.e(TAG, "setScanConfig error" + e.getMessage());
        }
    }

    /**
     * Service Data模式
     */
    public void setScanServiceDataUuid(Context mContext) {
        LogUtils.d(TAG, "setScanServiceDataUuid");
        if (discoveryClient == null) {
            return;
        }
        if (isSwitchOff()) {
            release();
            return;
        }
        List<byte[]> mServiceData =
                BleScreenOffWakeUp.getInstance(mContext.getApplicationContext())
                        .getUniqueCodeBytes();
        if (mServiceData == null || mServiceData.isEmpty()) {
            LogUtils.e(TAG, "setScanServiceDataUuid List<byte[]> mServiceData = null");
            return;
        }
        //需要清空之前的配置
        discoveryClient.clearScanConfig();
        // Filter i gets identifier suffix i+1, matching notifyState's numbering, and every filter
        // shares the one dataMask.
        for (int i = 0; i < mServiceData.size(); ++i) {
            String identifier = "ONLY_UCAR_IDENTIFIER" + (i + 1);
            discoveryClient.setScanFilterWithData(CastConstants.UcarUuids.DATA,
                    mServiceData.get(i),
                    dataMask,
                    "com.miui.carlink.castfwk.CarlinkService", identifier);
        }
    }

    /**
     * Handles the deferred work once the client reports state 0. A pending clear takes priority
     * over everything else. Otherwise filters are installed, mode-aware when needRescan is set,
     * and the status is reported when it is 0 or 1.
     */
    public class SdkStateListener extends NearbyScanListener {
        @Override
        public void onStateChanged(int newState) {
            LogUtils.d(TAG,
                    "onSdkState: NotifyType:" + notifyType + ", state:" + newState);
            if (newState == 0) {
                isInit = true;
                if (pendingClear) {
                    pendingClear = false;
                    BleDiscoverManager.this.stopScan();
                    return;
                }
                if (!needRescan) {
                    setScanConfig();
                } else {
                    needRescan = false;
                    if (BleDiscoverManager.this.discoveryClient != null) {
                        refreshScanConfig();
                    }
                }
                if (notifyType == 0 || notifyType == 1) {
                    BleDiscoverManager.this.notifyState();
                }
            } else if (newState == 1) {
                // State 1 drops the client without calling release, so the next initSdk connects
                // again.
                discoveryClient = null;
                scanCallback = null;
                isInit = false;
            }
        }

        @Override
        public void onScanStart() {
            // 扫描开始时无需处理
        }

        @Override
        public void onScanStop() {
            LogUtils.d(TAG, "onScanStop");

        }

        @Override
        public void onDeviceFound(ScanResult scanResult,
                      MiuiNearbyScanInfoV2 info) {
            LogUtils.d(TAG, "onDeviceFound:  " + info.toString());
        }
    }
}
