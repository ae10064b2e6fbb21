/*
 * Client for a Bluetooth nearby-scan service in another package. connect binds to the service, and
 * the connection callback stores the remote interface. setScanFilter and setScanFilterWithData
 * then register a scan configuration together with a shared binder callback that forwards found
 * devices and scan start and stop to the current listener. getInstance hands out one process-wide
 * client, and release clears both configurations, unbinds and discards that client. The listener
 * receives state 0 when the service is connected or was already connected, 1 on disconnect, and 2
 * when binding fails.
 */
package com.xiaomi.mms.nearby.discovery;

import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.ParcelUuid;
import android.os.RemoteException;
import android.util.Log;

import com.android.bluetooth.ble.app.IMiuiNearbyApiServiceV2;
import com.android.bluetooth.ble.app.IMiuiNearbyScanCallbackV2;
import com.android.bluetooth.ble.app.MiuiNearbyScanInfoV2;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

import nearby.scan.ScanErrorMessages;

public class DiscoveryClient {
    private static final String TAG = "DiscoveryClient";
    /**
     * Created lazily by getInstance and reset to null by release, so the next getInstance builds a
     * fresh client.
     */
    public static DiscoveryClient instance;
    public IMiuiNearbyApiServiceV2 apiService;
    public boolean bound;
    public final Collection<NearbyScanListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * The single listener set by connect; the MyCallBack methods read it once into a local, so
     * clearing it concurrently cannot cause a call on null.
     */
    public NearbyScanListener listener;
    /**
     * Passed to the remote scan config; disconnect and release null it, so it is recreated on
     * demand whenever it is missing.
     */
    public MyCallBack mCallback;
    public final Context mContext;
    /**
     * Guards apiService and mCallback between caller threads and the connection callbacks.
     */
    public Object lock = new Object();
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override // android.content.ServiceConnection
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(DiscoveryClient.TAG, "onServiceConnected: ");
            synchronized (DiscoveryClient.this.lock) {
                // From here on, the config calls reach the service instead of returning their
                // not-connected result.
                DiscoveryClient.this.apiService = IMiuiNearbyApiServiceV2.Stub.asInterface(service);
                if (DiscoveryClient.this.mCallback == null) {
                    DiscoveryClient.this.mCallback = new MyCallBack();
                }
                if (DiscoveryClient.this.listener != null) {
                    DiscoveryClient.this.listener.onStateChanged(0);
                }
            }
        }

        @Override // android.content.ServiceConnection
        public void onServiceDisconnected(ComponentName name) {
            Log.d(DiscoveryClient.TAG, "onServiceDisconnected: ");
            synchronized (DiscoveryClient.this.lock) {
                if (DiscoveryClient.this.apiService != null) {
                    DiscoveryClient.this.apiService = null;
                    DiscoveryClient.this.mCallback = null;
                }
            }
            // The listener is notified outside the lock, even when apiService was already null.
            if (DiscoveryClient.this.listener != null) {
                DiscoveryClient.this.listener.onStateChanged(1);
            }
        }
    };

    /**
     * Double-checked creation: the first context passed is kept, and later contexts are ignored
     * until release clears the instance.
     */
    public static DiscoveryClient getInstance(Context context) {
        if (instance == null) {
            synchronized (DiscoveryClient.class) {
                if (instance == null) {
                    instance = new DiscoveryClient(context);
                }
            }
        }
        return instance;
    }

    public DiscoveryClient(Context context) {
        Log.d(TAG, " construct ");
        this.mContext = context;
        this.mCallback = new MyCallBack();
    }

    public final boolean bindService() {
        try {
            Intent intent = new Intent();
            intent.setAction("miui.bluetooth.mible.MiuiNearbyApiServiceForNearby");
            intent.setPackage("com.xiaomi.bluetooth");
            // Flag 1 is Context.BIND_AUTO_CREATE, so the service is started if needed. True only
            // means the bind request was accepted; the interface arrives later in
            // onServiceConnected.
            return this.mContext.bindService(intent, this.serviceConnection, 1);
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.toString());
            return false;
        }
    }

    /**
     * Returns false when not connected or when the remote call throws; otherwise it returns the
     * service's answer.
     */
    public boolean clearConnectionConfig() {
        synchronized (this.lock) {
            IMiuiNearbyApiServiceV2 service = this.apiService;
            if (service == null) {
                Log.d(TAG, "mApiService = null ");
                return false;
            }
            try {
                boolean clearNearbyConnectionConfigResult = service.clearNearbyConnectionConfig(getPackageName());
                Log.d(TAG, "clearNearbyConnectionConfig  RESULT: " + clearNearbyConnectionConfigResult);
                return clearNearbyConnectionConfigResult;
            } catch (RemoteException e) {
                e.printStackTrace();
                Log.e(TAG, "Exception: " + e.toString() + e.toString());
                return false;
            }
        }
    }

    public boolean clearScanConfig() {
        synchronized (this.lock) {
            IMiuiNearbyApiServiceV2 service = this.apiService;
            if (service == null) {
                Log.d(TAG, "mApiService = null ");
                return false;
            }
            try {
                boolean ret = service.clearScanConfig("", getPackageName());
                Log.d(TAG, "clearNearbyScanConfig  RESULT: " + ret);
                return ret;
            } catch (RemoteException e) {
                e.printStackTrace();
                Log.e(TAG, "Exception: " + e.toString());
                return false;
            }
        }
    }

    /**
     * The order matters: both clear calls return false once apiService is null, so they run before
     * unbinding and nulling the fields. After this, callers must call getInstance and connect
     * again.
     */
    public void release() {
        Log.d(TAG, "clearUp");
        clearScanConfig();
        clearConnectionConfig();
        unbindService();
        synchronized (this.lock) {
            this.apiService = null;
        }
        this.listener = null;
        this.mCallback = null;
        instance = null;
    }

    public final String getPackageName() {
        Context context = this.mContext;
        // Without a context, the remote calls receive an empty package name.
        return context != null ? context.getOpPackageName() : "";
    }

    /**
     * Stores the listener before binding so that onServiceConnected can notify it. If not yet
     * connected, it tries to bind and reports state 2 on failure. A true result only means the
     * bind started, and state 0 follows from the connection callback. If already connected, it
     * reports 0 at once.
     */
    public boolean connect(NearbyScanListener listener) {
        this.listener = listener;
        synchronized (this.lock) {
            if (this.apiService == null) {
                boolean bindService = bindService();
                this.bound = bindService;
                if (!bindService && this.listener != null) {
                    this.listener.onStateChanged(2);
                }
                return this.bound;
            }
            Log.w(TAG, "");
            if (this.listener != null) {
                this.listener.onStateChanged(0);
            }
            return true;
        }
    }

    public void notifyConnectionStatus(String carId, int state) {
        try {
            // Reads apiService without the lock and swallows any failure, so a call made before
            // the connection is up does nothing.
            if (this.apiService != null) {
                Log.d(TAG, "notifyConnectionStatus  setCarId: " + carId + "state:  " + state);
                this.apiService.notifyConnectionStatus(carId, state, getPackageName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers a scan matching a service UUID: the service-data UUID slot gets a fixed constant,
     * and the data and mask arrays are empty. It returns -10 both when not connected and when the
     * remote call throws, otherwise the service's code. A null serviceUuid throws out of the
     * method, since only RemoteException is caught.
     */
    public int setScanFilter(ParcelUuid serviceUuid, String serviceCallbackName, String serviceExtraInfo) {
        String packageName;
        try {
            synchronized (this.lock) {
                if (this.apiService == null) {
                    Log.d(TAG, "mApiService = null ");
                    return -10;
                }
                if (this.mCallback == null) {
                    this.mCallback = new MyCallBack();
                }
                String ownPackageName = getPackageName();
                // A callback naming the carlink cast service is registered under the carlink
                // package; every other name uses this app's own package.
                if ("com.miui.carlink.castfwk.CarlinkService".equals(serviceCallbackName)) {
                    packageName = "com.miui.carlink";
                } else {
                    packageName = ownPackageName;
                }
                int ret = this.apiService.setMiuiNearbyScanConfig(this.mCallback, "", serviceUuid.toString(), -1, new byte[0], new byte[0], serviceCallbackName, serviceExtraInfo, packageName, "00000000-0000-0000-0000-000000000000", new byte[0], new byte[0]);
                Log.d(TAG, "setNearbyScanConfig  STATE: " + ScanErrorMessages.getScanErrorMessage(ret));
                return ret;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            Log.e(TAG, "Exception: " + e.toString());
            return -10;
        }
    }

    /**
     * Counterpart of setScanFilter that matches on service data instead: the service UUID slot
     * gets the fixed constant, while the data UUID, data and mask are passed through. The -10
     * results and the package rule are the same.
     */
    public int setScanFilterWithData(ParcelUuid serviceDataUuid, byte[] serviceData, byte[] serviceDataMask, String serviceCallbackName, String serviceExtraInfo) {
        String packageName;
        try {
            synchronized (this.lock) {
                if (this.apiService == null) {
                    Log.d(TAG, "mApiService = null ");
                    return -10;
                }
                if (this.mCallback == null) {
                    this.mCallback = new MyCallBack();
                }
                String ownPackageName = getPackageName();
                if ("com.miui.carlink.castfwk.CarlinkService".equals(serviceCallbackName)) {
                    packageName = "com.miui.carlink";
                } else {
                    packageName = ownPackageName;
                }
                int ret = this.apiService.setMiuiNearbyScanConfig(this.mCallback, "", "00000000-0000-0000-0000-000000000000", -1, new byte[0], new byte[0], serviceCallbackName, serviceExtraInfo, packageName, serviceDataUuid.toString(), serviceData, serviceDataMask);
                Log.d(TAG, "setNearbyScanConfig  STATE: " + ScanErrorMessages.getScanErrorMessage(ret));
                return ret;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            Log.e(TAG, "Exception: " + e.toString());
            return -10;
        }
    }

    /**
     * Context.unbindService throws if the connection is not bound, which the outer catch logs;
     * apiService ends up null on every path. Unbinding does not invoke onServiceDisconnected, so
     * the listener gets no state 1 from here.
     */
    public final void unbindService() {
        try {
            try {
                Log.d(TAG, "unbind Service");
                this.mContext.unbindService(this.serviceConnection);
                IMiuiNearbyApiServiceV2 service = this.apiService;
                if (service != null) {
                    this.apiService = null;
                }
            } finally {
                IMiuiNearbyApiServiceV2 service = this.apiService;
                if (service != null) {
                    this.apiService = null;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.toString());
            IMiuiNearbyApiServiceV2 service = this.apiService;
            if (service != null) {
                this.apiService = null;
            }
        }
    }

    /**
     * Binder stub that the remote service calls with scan events. Each method forwards to
     * whichever listener is current at call time and drops the event when there is none.
     */
    public class MyCallBack extends IMiuiNearbyScanCallbackV2.Stub {
        private MyCallBack() {
        }

        @Override
        public void onDeviceFound(ScanResult scanResult, MiuiNearbyScanInfoV2 scanInfo) {
            Log.d(DiscoveryClient.TAG, "onDeviceFound : " + scanInfo.toString());
            NearbyScanListener currentListener = DiscoveryClient.this.listener;
            if (currentListener != null) {
                currentListener.onDeviceFound(scanResult, scanInfo);
            }
        }

        @Override
        public void onScanStart() {
            Log.d(DiscoveryClient.TAG, "onScanStart ");
            NearbyScanListener currentListener = DiscoveryClient.this.listener;
            if (currentListener != null) {
                currentListener.onScanStart();
            }
        }

        @Override
        public void onScanStop() {
            Log.d(DiscoveryClient.TAG, "onScanStop ");
            NearbyScanListener currentListener = DiscoveryClient.this.listener;
            if (currentListener != null) {
                currentListener.onScanStop();
            }
        }
    }
}
