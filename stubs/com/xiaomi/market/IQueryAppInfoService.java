// Stand-in for the app store's AIDL query service (the store app is a host, bound with action
// "<store>.action.QUERY_APP_INFO"): asks app info for package names and answers through the
// callback. asInterface hands back the service object bound in the same process (a test or a
// stand-in store), else null.
package com.xiaomi.market;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IQueryAppInfoService extends IInterface {
    String DESCRIPTOR = "com.xiaomi.market.IQueryAppInfoService";

    void queryAppInfo(Bundle query, List<String> packageNames, IQueryAppInfoServiceCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IQueryAppInfoService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IQueryAppInfoService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IQueryAppInfoService ? (IQueryAppInfoService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
