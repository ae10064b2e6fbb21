// Stand-in for Kugou's third-party AIDL callback (the music app is a host): the answer of one
// asynchronous command as a Bundle.
package com.kugou.android.third.api;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IKGMusicApiCallback extends IInterface {
    void onResult(Bundle result) throws RemoteException;

    abstract class Stub extends Binder implements IKGMusicApiCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
