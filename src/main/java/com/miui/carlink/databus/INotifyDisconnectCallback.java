/*
 * Binder interface carrying two notifications across processes, onComplete and
 * onNotifyCarDisconnect, neither with arguments or a result. Stub.asInterface yields the local
 * object or a Proxy. Proxy sends transaction 1 or 2 with only the interface token, and
 * Stub.onTransact maps those codes back onto the two methods and replies with the no-exception
 * marker. Default ignores both calls.
 */
package com.miui.carlink.databus;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface INotifyDisconnectCallback extends IInterface {
    /**
     * Written first by Proxy and checked by onTransact; both sides must use this exact string.
     */
    public static final String DESCRIPTOR = "com.miui.carlink.databus.INotifyDisconnectCallback";

    void onComplete() throws RemoteException;

    void onNotifyCarDisconnect() throws RemoteException;

    public static abstract class Stub extends Binder implements INotifyDisconnectCallback {
        static final int TRANSACTION_onComplete = 1;
        static final int TRANSACTION_onNotifyCarDisconnect = 2;

        public Stub() {
            // Registers this object so asInterface in the same process returns it directly instead
            // of a Proxy.
            attachInterface(this, INotifyDisconnectCallback.DESCRIPTOR);
        }

        public static INotifyDisconnectCallback asInterface(IBinder obj) {
            // Null gives null; a local implementation is returned as is, and any other binder is
            // wrapped in a Proxy.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(INotifyDisconnectCallback.DESCRIPTOR);
            if (iin != null && (iin instanceof INotifyDisconnectCallback)) {
                return (INotifyDisconnectCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override // android.os.Binder, android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Token check runs only for codes from 1 to 16777215.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(INotifyDisconnectCallback.DESCRIPTOR);
            }
            // Every code except the descriptor query goes through the switch; that query skips it
            // and is answered with the descriptor below.
            if (code != 1598968902) {
                switch (code) {
                    case 1:
                        onComplete();
                        reply.writeNoException();
                        return true;
                    case 2:
                        onNotifyCarDisconnect();
                        reply.writeNoException();
                        return true;
                    default:
                        return super.onTransact(code, data, reply, flags);
                }
            }
            reply.writeString(INotifyDisconnectCallback.DESCRIPTOR);
            return true;
        }

        public static class Proxy implements INotifyDisconnectCallback {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return INotifyDisconnectCallback.DESCRIPTOR;
            }

            @Override // com.miui.carlink.databus.INotifyDisconnectCallback
            public void onComplete() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(INotifyDisconnectCallback.DESCRIPTOR);
                    // transact with flags 0 waits until the remote onComplete returns, and
                    // readException rethrows any exception it reported.
                    this.mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.miui.carlink.databus.INotifyDisconnectCallback
            public void onNotifyCarDisconnect() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(INotifyDisconnectCallback.DESCRIPTOR);
                    // Code 2 maps to onNotifyCarDisconnect in onTransact; same parcel handling as
                    // onComplete.
                    this.mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Implementation with no Binder behind it; both notifications are ignored.
     */
    public static class Default implements INotifyDisconnectCallback {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // com.miui.carlink.databus.INotifyDisconnectCallback
        public void onComplete() {}

        @Override // com.miui.carlink.databus.INotifyDisconnectCallback
        public void onNotifyCarDisconnect() {}
    }
}
