package com.xiaomi.aicr;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback the AI core service calls on a client manager: a plugin finished downloading (with its
 * binder), and the download speed while it runs.
 */
public interface ICoreServiceCallback extends IInterface {
    String DESCRIPTOR = "com.xiaomi.aicr.ICoreServiceCallback";

    void onDownload(IBinder binder) throws RemoteException;

    void speed(String desc, long speed) throws RemoteException;

    public static abstract class Stub extends Binder implements ICoreServiceCallback {
        static final int TRANSACTION_onDownload = 1;
        static final int TRANSACTION_speed = 2;

        public Stub() {
            attachInterface(this, ICoreServiceCallback.DESCRIPTOR);
        }

        public static ICoreServiceCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface local = iBinder.queryLocalInterface(ICoreServiceCallback.DESCRIPTOR);
            if (local instanceof ICoreServiceCallback) {
                return (ICoreServiceCallback) local;
            }
            return new Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(ICoreServiceCallback.DESCRIPTOR);
            }
            if (code == 1598968902) {
                reply.writeString(ICoreServiceCallback.DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_onDownload:
                    onDownload(data.readStrongBinder());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_speed:
                    speed(data.readString(), data.readLong());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements ICoreServiceCallback {
            private final IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onDownload(IBinder binder) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ICoreServiceCallback.DESCRIPTOR);
                    data.writeStrongBinder(binder);
                    mRemote.transact(TRANSACTION_onDownload, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void speed(String desc, long speed) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ICoreServiceCallback.DESCRIPTOR);
                    data.writeString(desc);
                    data.writeLong(speed);
                    mRemote.transact(TRANSACTION_speed, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
