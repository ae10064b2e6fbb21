/*
 * Acts as the version-check listener for the Galdera wireless path (startType 4). It carries the
 * type, box flag and BLE extras captured from the start intent. When the check ends, it waits for
 * AppMarketLauncher readiness and then hands itself and the check result to
 * GalderaCastReadyCallback, which reads these public fields to choose how to start the proxy.
 */
package com.miui.carlink.castfwk;

import market.AppMarketLauncher;

import com.miui.carlink.castfwk.utils.ScanResultImp;

import pelvibex.VersionCheckListener;

public class GalderaVersionCheckCallback implements VersionCheckListener {

    public final CarlinkService service;
    public final String wirelessType;
    public final boolean isBox;
    public final String bleName;
    public final String bleMac;
    /**
     * Stores the array reference exactly as received from the intent extra; it may be null.
     */
    public final byte[] bleScanRecord;
    public final String wirelessTypeName;
    public final ScanResultImp scanResult;

    public GalderaVersionCheckCallback(CarlinkService service,
                                       String wirelessType,
                                       boolean isBox,
                                       String bleName,
                                       String bleMac,
                                       byte[] bleScanRecord,
                                       String wirelessTypeName,
                                       ScanResultImp scanResult) {
        this.service = service;
        this.wirelessType = wirelessType;
        this.isBox = isBox;
        this.bleName = bleName;
        this.bleMac = bleMac;
        this.bleScanRecord = bleScanRecord;
        this.wirelessTypeName = wirelessTypeName;
        this.scanResult = scanResult;
    }

    /**
     * The passed flag is not acted on here; it is only forwarded to the ready callback, which logs
     * it.
     */
    @Override
    public void onVersionCheckEnd(boolean passed) {
        AppMarketLauncher.getInstance().ensureReady(service, new GalderaCastReadyCallback(this, passed));
    }
}
