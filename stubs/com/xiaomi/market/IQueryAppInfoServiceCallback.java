// Stand-in for the app store's AIDL callback (the store app is a host): the answer of one app-info
// query as a Bundle, or the error the store reports.
package com.xiaomi.market;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IQueryAppInfoServiceCallback extends IInterface {
    void onCall(Bundle result) throws RemoteException;

    void onError(Bundle errorInfo) throws RemoteException;

    abstract class Stub extends Binder implements IQueryAppInfoServiceCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
