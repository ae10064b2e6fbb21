// Stand-in for Kugou's third-party AIDL service (the music app is a host, bound by action
// "com.kugou.android.third.api.KGMusicApiService"): commands by name with Bundle arguments, sync
// or async, and event listeners. asInterface hands back the service object bound in the same
// process (a test or a stand-in music app), else null.
package com.kugou.android.third.api;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IKGMusicApi extends IInterface {
    String DESCRIPTOR = "com.kugou.android.third.api.IKGMusicApi";

    Bundle execute(String command, Bundle args) throws RemoteException;

    void executeAsync(String command, Bundle args, IKGMusicApiCallback callback) throws RemoteException;

    void registerEventListener(List<String> eventTypes, IKGMusicApiEventListener listener) throws RemoteException;

    abstract class Stub extends Binder implements IKGMusicApi {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IKGMusicApi asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IKGMusicApi ? (IKGMusicApi) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
