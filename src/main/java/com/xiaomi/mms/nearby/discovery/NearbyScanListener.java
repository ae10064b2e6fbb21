/*
 * Callbacks a discovery client delivers: found devices with their scan info, scan start and stop,
 * and a state code when the service connection changes.
 */
package com.xiaomi.mms.nearby.discovery;

import android.bluetooth.le.ScanResult;

import com.android.bluetooth.ble.app.MiuiNearbyScanInfoV2;

public abstract class NearbyScanListener {
    public abstract void onDeviceFound(ScanResult scanResult, MiuiNearbyScanInfoV2 miuiNearbyScanInfo);

    public abstract void onScanStart();

    public abstract void onScanStop();

    public abstract void onStateChanged(int state);
}
