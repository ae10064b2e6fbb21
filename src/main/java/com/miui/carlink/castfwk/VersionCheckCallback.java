/*
 * Runs after MarketManager's install check for wireless GaldeRa and reads its values from the
 * GaldeRaScanCallback. It starts the matching GaldeRa service, then casts through CarlinkService's
 * static helpers. Every branch ends in castWithScan, and setWired(false) then marks the session as
 * wireless.
 */
package com.miui.carlink.castfwk;

import android.text.TextUtils;

import app.galdera.GalderaProxy;

import galdera.IxraTroManager;

import com.jalririx.common.utils.LogUtils;

import market.MarketManager;

import pelvibex.ConnectionManager;

/**
 * Picks the GaldeRa connection path by typeName once the market check finishes: WLAN (box or
 * in-car), AP, or any other value.
 */
public class VersionCheckCallback implements MarketManager.ExitCallback {
    public final boolean success;
    public final GalderaScanCallback scanCallback;

    public VersionCheckCallback(GalderaScanCallback scanCallback, boolean success) {
        this.scanCallback = scanCallback;
        this.success = success;
    }

    @Override
    public void onExit() {
        LogUtils.d("CarlinkService", "check version end." + success);

        // Box mode connects IxraTroManager in mode 2 with the BLE MAC and name, starts the box
        // connection and disables callbacks. The in-car mode starts the USB variant of the service
        // instead. Both cast at the configured density, or 40 when it is not positive.
        if (!TextUtils.isEmpty(scanCallback.typeName) && scanCallback.typeName.equals("Baidu_wlan")) {
            CarlinkService.initService(scanCallback.service);

            if (scanCallback.isBox) {
                LogUtils.d("CarlinkService", "ble_name " + scanCallback.bleName + " ble_mac " + scanCallback.bleMac + " ble_record " + (scanCallback.bleScanRecord != null));
                IxraTroManager.getInstance(CarlinkService.getContext(scanCallback.service)).connect(2, scanCallback.bleMac, scanCallback.bleName);
                GalderaProxy.getInstance().startBoxConnection(scanCallback.bleName, scanCallback.bleMac, scanCallback.bleScanRecord);
                GalderaProxy.getInstance().setCallbackEnabled(false);
            } else {
                GalderaProxy.getInstance().startGalderaServiceUsb(scanCallback.wirelessTypeName);
            }
            CarlinkService.castWithScan(scanCallback.service, scanCallback.scanResult, CarlinkService.getDensity(scanCallback.service));
        } else if (!TextUtils.isEmpty(scanCallback.typeName) && scanCallback.typeName.equals("Baidu_ap")) {
            CarlinkService.initService(scanCallback.service);

            GalderaProxy.getInstance().startGalderaService(scanCallback.wirelessTypeName);
            CarlinkService.castWithScan(scanCallback.service, scanCallback.scanResult, 40);

        } else {
            // Casts at 40 without calling initService, so no GaldeRa service is started and no
            // cast listener is registered here.
            LogUtils.e("CarlinkService", "typeName is error!");
            CarlinkService.castWithScan(scanCallback.service, scanCallback.scanResult, 40);
        }
        ConnectionManager.getInstance().setWired(false);
    }
}
