// Stand-in for Kugou's third-party AIDL event listener (the music app is a host).
package com.kugou.android.third.api;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IKGMusicApiEventListener extends IInterface {
    void onEvent(String type, Bundle extras) throws RemoteException;

    abstract class Stub extends Binder implements IKGMusicApiEventListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
