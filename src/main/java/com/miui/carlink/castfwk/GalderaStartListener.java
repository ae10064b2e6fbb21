/*
 * Runs after the market check that GalderaCastCallback starts, and begins the wireless connection
 * chosen by the wireless type captured in that callback. The wlan type connects to a box over BLE
 * or starts a wireless connect, with getCarDensity2 as the failure delay. The ap type starts an AP
 * connect with delay 40. Any other type, including null, only logs and arms the 40 delay. The
 * version-checking flag is always cleared at the end.
 */
package com.miui.carlink.castfwk;

import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;

import versioncheck.AppSession;

import market.MarketManager;

import galdera.GalderaProxy;

public class GalderaStartListener implements MarketManager.GaldeRaCallback {
    private static final String TAG = "CarlinkService";
    private final GalderaCastCallback callback;
    private final boolean versionOk;

    public GalderaStartListener(GalderaCastCallback callback, boolean versionOk) {
        this.callback = callback;
        this.versionOk = versionOk;
    }

    @Override
    public void onFinished() {
        LogUtils.logDebug(TAG, "check version end." + versionOk);

        if (!TextUtils.isEmpty(callback.wirelessType) && callback.wirelessType.equals("Baidu_wlan")) {
            callback.carlinkService.updateVideoDumpSetting();
            if (callback.isBox) {
                LogUtils.logDebug(TAG, "ble_name " + callback.bleName + " ble_mac " + callback.bleMac + " ble_record " + (callback.bleScanRecord != null));
                GalderaProxy.getInstance().connectBleDevice(callback.bleName, callback.bleMac, callback.bleScanRecord);
                GalderaProxy.getInstance().setSurfaceReady(false);
            } else {
                GalderaProxy.getInstance().startWirelessConnect(callback.wirelessTypeName);
            }
            callback.carlinkService.startCastingWithScan(callback.scanResult, callback.carlinkService.getCarDensity2());
        } else if (!TextUtils.isEmpty(callback.wirelessType) && callback.wirelessType.equals("Baidu_ap")) {
            callback.carlinkService.updateVideoDumpSetting();
            GalderaProxy.getInstance().startApConnect(callback.wirelessTypeName);
            callback.carlinkService.startCastingWithScan(callback.scanResult, 40);
        } else {
            LogUtils.logError(TAG, "typeName is error!");

            callback.carlinkService.startCastingWithScan(callback.scanResult, 40);
        }

        AppSession.getInstance().setCheckingVersion(false);
    }
}
