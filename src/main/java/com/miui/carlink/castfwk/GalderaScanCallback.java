/*
 * Connects ConnectionManager's version check to MarketManager's install check. onVersionChecked
 * wraps this object and the check result in a VersionCheckCallback. That callback's onExit then
 * reads these fields to start the connection.
 */
package com.miui.carlink.castfwk;

import com.miui.carlink.castfwk.utils.ScanResultImp;

import market.MarketManager;

import pelvibex.VersionCheckListener;

/**
 * Version-check callback for wireless GaldeRa (startType 4): it keeps the start intent's extras
 * and, once the version is checked, makes sure GaldeRa is installed before connecting.
 */
public class GalderaScanCallback implements VersionCheckListener {

    public final CarlinkService service;
    public final String typeName;
    public final boolean isBox;
    public final String bleName;
    public final String bleMac;
    /**
     * The array reference from the intent is stored as given.
     */
    public final byte[] bleScanRecord;
    public final String wirelessTypeName;
    public final ScanResultImp scanResult;


    public GalderaScanCallback(CarlinkService service,
                               String typeName,
                               boolean isBox,
                               String bleName,
                               String bleMac,
                               byte[] bleScanRecord,
                               String wirelessTypeName,
                               ScanResultImp scanResult) {
        this.service = service;
        this.typeName = typeName;
        this.isBox = isBox;
        this.bleName = bleName;
        this.bleMac = bleMac;
        this.bleScanRecord = bleScanRecord;
        this.wirelessTypeName = wirelessTypeName;
        this.scanResult = scanResult;
    }


    @Override
    public void onVersionChecked(boolean success) {
        // success is not acted on here; it is passed into VersionCheckCallback, which only logs
        // it.
        MarketManager.getInstance().checkGaldeRaInstalled(service,
                new VersionCheckCallback(this, success));
    }

}
