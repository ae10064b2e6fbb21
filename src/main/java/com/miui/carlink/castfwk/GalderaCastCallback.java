/*
 * Carries the wireless start extras of onStartCommand's startType 4 branch across the asynchronous
 * version check. When CarVersionChecker reports back, onResult passes them, with the outcome,
 * through GalderaCheckHelper's support check to a GalderaVersionCallback, which starts the cast.
 */
package com.miui.carlink.castfwk;

import com.miui.carlink.castfwk.utils.ScanResultImp;

import check.GalderaCheckHelper;

import versioncheck.VersionCheckCallback;

public class GalderaCastCallback implements VersionCheckCallback {
    public final CarlinkService service;
    public final String wirelessType;
    public final boolean isBox;
    public final String bleName;
    public final String bleMac;
    public final byte[] bleScanRecord;
    public final String wirelessTypeName;
    public final ScanResultImp scanResult;

    public GalderaCastCallback(CarlinkService service,
            String wireless,
            boolean isbox,
            String name,
            String mac,
            byte[] scanRecord,
            String typeName,
            ScanResultImp scanResultImp) {
        this.service = service;
        this.wirelessType = wireless;
        this.isBox = isbox;
        this.bleName = name;
        this.bleMac = mac;
        this.bleScanRecord = scanRecord;
        this.wirelessTypeName = typeName;
        this.scanResult = scanResultImp;
    }

    @Override
    public void onResult(boolean versionOk) {
        // The version outcome is only forwarded here; starting waits until the support check
        // completes.
        GalderaCheckHelper.getInstance().checkSupport(service, new GalderaVersionCallback(this, versionOk));
    }
}
