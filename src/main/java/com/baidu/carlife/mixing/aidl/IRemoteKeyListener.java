package com.baidu.carlife.mixing.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.KeyEvent;

/** Binder contract over which the projection app hands the car's hard keys to the phone. */
public interface IRemoteKeyListener extends IInterface {

    boolean onKeyEvent(KeyEvent event) throws RemoteException;

    abstract class Stub extends Binder implements IRemoteKeyListener {
        private static final String DESCRIPTOR = "com.baidu.carlife.mixing.aidl.IRemoteKeyListener";
        static final int TRANSACTION_onKeyEvent = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteKeyListener asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IRemoteKeyListener) return (IRemoteKeyListener) local;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onKeyEvent) {
                data.enforceInterface(DESCRIPTOR);
                KeyEvent event = data.readInt() != 0 ? KeyEvent.CREATOR.createFromParcel(data) : null;
                boolean result = onKeyEvent(event);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IRemoteKeyListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public boolean onKeyEvent(KeyEvent event) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (event != null) {
                        data.writeInt(1);
                        event.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onKeyEvent, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
