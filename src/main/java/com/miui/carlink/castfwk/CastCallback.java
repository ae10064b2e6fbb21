/*
 * Carries the parameters of one cast request, fixed at construction, from an authorization result
 * into a version check. When the result arrives, the launcher singleton checks the version against
 * the service, and a VersionCheckCallback receives this object together with the result flag.
 */
package com.miui.carlink.castfwk;

import com.miui.carlink.castfwk.utils.ScanResultImp;

import baidu.BaiduLauncher;
import pelvibex.AuthResultCallback;

public class CastCallback implements AuthResultCallback {
    public final CarlinkService service;
    public final String typeName;
    public final boolean bleEnabled;
    public final String bleName;
    public final String bleMac;
    public final byte[] bleRecord;
    public final String wirelessTypeName;
    public final ScanResultImp scanResult;

    public CastCallback(CarlinkService service, String typeName, boolean bleEnabled, String bleName, String bleMac, byte[] bleRecord, String wirelessTypeName, ScanResultImp scanResult) {
        this.service = service;
        this.typeName = typeName;
        this.bleEnabled = bleEnabled;
        this.bleName = bleName;
        this.bleMac = bleMac;
        this.bleRecord = bleRecord;
        this.wirelessTypeName = wirelessTypeName;
        this.scanResult = scanResult;
    }

    @Override
    public void onResult(boolean checked) {
        // The flag is not read here; it is handed on unchanged, paired with this object.
        BaiduLauncher.getInstance().checkVersion(this.service, new VersionCheckCallback(this, checked));
    }

}
