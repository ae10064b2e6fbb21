/*
 * Keeps the wireless start extras of the startType 4 path until the cloud-control auth result
 * arrives. It then hands the session to checkGaldeRaProcess with a GalderaVersionCheckListener
 * that carries this object and the auth result, so the real setup happens only after that check
 * exits.
 */
package com.miui.carlink.castfwk;

import pelvibex.AuthListener;

import com.miui.carlink.castfwk.utils.ScanResultImp;

import app.market.MarketManager;

public class GalderaCastListener implements AuthListener {
    public final CarlinkService service;
    public final String wirelessType;
    public final boolean isBox;
    public final String bleName;
    public final String bleMac;
    /**
     * The BLE name, MAC and scan record are only used by the version-check listener when isBox is
     * true.
     */
    public final byte[] bleScanRecord;
    public final String typeName;
    public final ScanResultImp scanResult;

    public GalderaCastListener(CarlinkService service, String wirelessType, boolean isBox, String bleName, String bleMac, byte[] bleScanRecord, String typeName, ScanResultImp scanResult) {
        this.service = service;
        this.wirelessType = wirelessType;
        this.isBox = isBox;
        this.bleName = bleName;
        this.bleMac = bleMac;
        this.bleScanRecord = bleScanRecord;
        this.typeName = typeName;
        this.scanResult = scanResult;
    }

    @Override
    public void onResult(boolean result) {
        // The auth result itself is only passed along and logged. Setup proceeds whatever its
        // value.
        MarketManager.getInstance().checkGaldeRaProcess(service, new GalderaVersionCheckListener(this, result));
    }
}
