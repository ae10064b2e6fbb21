package com.baidu.carlife.mixing.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Binder contract over which the projection app hands the car microphone's audio to the phone. */
public interface IRemoteAudioListener extends IInterface {

    void onReceiveAudioStream(byte[] data, int length, int audioType, int audioFocus) throws RemoteException;

    abstract class Stub extends Binder implements IRemoteAudioListener {
        private static final String DESCRIPTOR = "com.baidu.carlife.mixing.aidl.IRemoteAudioListener";
        static final int TRANSACTION_onReceiveAudioStream = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteAudioListener asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IRemoteAudioListener) return (IRemoteAudioListener) local;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onReceiveAudioStream) {
                data.enforceInterface(DESCRIPTOR);
                byte[] bytes = data.createByteArray();
                onReceiveAudioStream(bytes, data.readInt(), data.readInt(), data.readInt());
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IRemoteAudioListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onReceiveAudioStream(byte[] bytes, int length, int audioType, int audioFocus) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(bytes);
                    data.writeInt(length);
                    data.writeInt(audioType);
                    data.writeInt(audioFocus);
                    mRemote.transact(TRANSACTION_onReceiveAudioStream, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
