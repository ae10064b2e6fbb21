/*
 * Carries the scan result and connection details for one cast attempt until the version check
 * answers. onResult hands the work on to MarketManager, whose completion callback reads these
 * final fields to choose and start the cast.
 */
package com.miui.carlink.castfwk;

import com.miui.carlink.castfwk.utils.ScanResultImp;

import app.market.MarketManager;

import version.VersionCheckCallback;

public class GalderaVersionCallback implements VersionCheckCallback {
    public final CarlinkService service;
    public final String wirelessType;
    public final boolean isBox;
    public final String bleName;
    public final String bleMac;
    public final byte[] bleRecord;
    public final String wirelessTypeName;
    public final ScanResultImp scanResult;

    public GalderaVersionCallback(CarlinkService castingService, String wirelessType, boolean isBox, String blename,
                                  String blemac, byte[] blerecord, String name, ScanResultImp scanResultImp) {
        service = castingService;
        this.wirelessType = wirelessType;
        this.isBox = isBox;
        bleName = blename;
        bleMac = blemac;
        bleRecord = blerecord;
        wirelessTypeName = name;
        scanResult = scanResultImp;
    }

    @Override
    public void onResult(boolean valid) {
        // The validity flag is passed along unchanged, and casting goes ahead in the next callback
        // whether it is true or false.
        MarketManager.getInstance().checkGaldeRa(service, new GalderaCastReadyCallback(this, valid));
    }
}
