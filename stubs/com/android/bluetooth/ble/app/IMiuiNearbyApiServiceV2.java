// Stand-in for the platform Bluetooth service's nearby API (AIDL interface of the vendor's BT system
// service, a host): scan filters for a callback service, connection status, clearing the configs.
// asInterface hands back the service object bound in the same process (a test's binder), else null.
package com.android.bluetooth.ble.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IMiuiNearbyApiServiceV2 extends IInterface {
    String DESCRIPTOR = "com.android.bluetooth.ble.app.IMiuiNearbyApiServiceV2";

    int setMiuiNearbyScanConfig(IMiuiNearbyScanCallbackV2 callback, String deviceName, String serviceUuid, int rssi,
            byte[] manufacturerData, byte[] manufacturerDataMask, String serviceCallbackName, String serviceExtraInfo,
            String packageName, String serviceDataUuid, byte[] serviceData, byte[] serviceDataMask) throws RemoteException;

    boolean clearScanConfig(String serviceExtraInfo, String packageName) throws RemoteException;

    boolean clearNearbyConnectionConfig(String packageName) throws RemoteException;

    void notifyConnectionStatus(String carId, int state, String packageName) throws RemoteException;

    abstract class Stub extends Binder implements IMiuiNearbyApiServiceV2 {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMiuiNearbyApiServiceV2 asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IMiuiNearbyApiServiceV2 ? (IMiuiNearbyApiServiceV2) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
