/*
 * Holds the extras of a wireless galdera start until the version check finishes. It then passes
 * them, with the check result, to VersionCheckCallback once the install check is ready.
 */
package com.miui.carlink.castfwk;

import com.miui.carlink.castfwk.utils.ScanResultImp;

import app.market3.MarketManager;
import pelvibex.VersionCheckListener;

public class CastStartCallback implements VersionCheckListener {

    public final CarlinkService service;
    public final String wirelessType;
    public final boolean isBox;
    public final String bleName;
    public final String bleMac;
    public final byte[] bleScanRecord;
    public final String wirelessTypeName;
    public final ScanResultImp scanResult;

    public CastStartCallback(final CarlinkService service, String wirelessType, boolean isBox, String bleName, String bleMac,
                             byte[] scanRecord, String typeName, ScanResultImp result) {
        this.service = service;
        this.wirelessType = wirelessType;
        this.isBox = isBox;
        this.bleName = bleName;
        this.bleMac = bleMac;
        this.bleScanRecord = scanRecord;
        this.wirelessTypeName = typeName;
        this.scanResult = result;
    }

    @Override
    public void onVersionChecked(boolean result) {
        // The check result is carried through only for logging; the start goes on whether it is
        // true or false.
        MarketManager.getInstance().checkGaldeRaInstalled(service, new VersionCheckCallback(this, result));
    }
}
