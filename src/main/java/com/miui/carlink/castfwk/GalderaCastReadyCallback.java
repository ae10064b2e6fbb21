/*
 * After the market check for the cast proxy finishes, this picks how to start casting from the
 * wireless type stored in the version callback. A Baidu_wlan type refreshes the video dump status
 * and starts either a BLE box or a USB cast, then casts on the service's port. Baidu_ap starts the
 * proxy by name and casts on port 40, and any other type logs an error and still casts on port 40.
 * Every path ends by clearing the version checker's in-progress flag.
 */
package com.miui.carlink.castfwk;

import android.text.TextUtils;

import galdera.IxraTroManager;

import com.jalririx.common.utils.LogUtils;

import app.market.MarketManager;

import galdera.proxy.GalderaProxy;

import version.VersionChecker;

public class GalderaCastReadyCallback implements MarketManager.Callback {
    public final GalderaVersionCallback versionCallback;
    /**
     * Only logged in onFinish; no branch depends on it.
     */
    public final boolean valid;

    public GalderaCastReadyCallback(GalderaVersionCallback callback, boolean valid) {
        this.versionCallback = callback;
        this.valid = valid;
    }

    @Override
    public void onFinish() {
        LogUtils.debug("CarlinkService", "check version end." + this.valid);
        // TextUtils.isEmpty also covers null, so equals is never called on a null type.
        if (!TextUtils.isEmpty(this.versionCallback.wirelessType) && this.versionCallback.wirelessType.equals("Baidu_wlan")) {
            CarlinkService.updateVideoDumpStatus(this.versionCallback.service);
            if (this.versionCallback.isBox) {
                LogUtils.debug("CarlinkService", "ble_name " + this.versionCallback.bleName + " ble_mac " + this.versionCallback.bleMac + " ble_record " + (this.versionCallback.bleRecord != null));
                IxraTroManager.getInstance(CarlinkService.getAppContext(this.versionCallback.service)).saveBleConnectInfo(2, this.versionCallback.bleMac, this.versionCallback.bleName);
                GalderaProxy.getInstance().startBleBox(this.versionCallback.bleName, this.versionCallback.bleMac, this.versionCallback.bleRecord);
                GalderaProxy.getInstance().setReady(false);
            } else {
                GalderaProxy.getInstance().startUsbCast(this.versionCallback.wirelessTypeName);
            }
            CarlinkService.startCastFromScanStatic(this.versionCallback.service, this.versionCallback.scanResult, CarlinkService.getPortFromService(this.versionCallback.service));
        } else if (!TextUtils.isEmpty(this.versionCallback.wirelessType) && this.versionCallback.wirelessType.equals("Baidu_ap")) {
            CarlinkService.updateVideoDumpStatus(this.versionCallback.service);
            GalderaProxy.getInstance().startWithName(this.versionCallback.wirelessTypeName);
            CarlinkService.startCastFromScanStatic(this.versionCallback.service, this.versionCallback.scanResult, 40);
        } else {
            LogUtils.error("CarlinkService", "typeName is error!");
            CarlinkService.startCastFromScanStatic(this.versionCallback.service, this.versionCallback.scanResult, 40);
        }
        // Runs after every branch, so a later version check is not blocked.
        VersionChecker.getInstance().setCheckInProgress(false);
    }
}
