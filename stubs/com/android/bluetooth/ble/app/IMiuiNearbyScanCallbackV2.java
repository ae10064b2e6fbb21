// Stand-in for the platform Bluetooth service's nearby scan callback (AIDL): the service reports found
// devices and the start and stop of its scans to the app.
package com.android.bluetooth.ble.app;

import android.bluetooth.le.ScanResult;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IMiuiNearbyScanCallbackV2 extends IInterface {
    String DESCRIPTOR = "com.android.bluetooth.ble.app.IMiuiNearbyScanCallbackV2";

    void onDeviceFound(ScanResult scanResult, MiuiNearbyScanInfoV2 scanInfo) throws RemoteException;

    void onScanStart() throws RemoteException;

    void onScanStop() throws RemoteException;

    abstract class Stub extends Binder implements IMiuiNearbyScanCallbackV2 {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
