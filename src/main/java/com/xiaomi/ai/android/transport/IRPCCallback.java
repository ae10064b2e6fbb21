/*
 * Defines the binder contract the server uses to call back into the client: a synchronous command
 * that returns a Bundle and a one-way command that returns nothing. Stub is the receiving side: it
 * unpacks parcels in onTransact and calls the subclass's methods, as TransportClient.rpcCallback
 * does. Proxy is the sending side: it packs the same layout and calls transact on the remote
 * binder. Both sides must agree on the descriptor, the transaction codes and the field order, or
 * calls are rejected or misread.
 */
package com.xiaomi.ai.android.transport;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRPCCallback extends IInterface {
    void execOnewayCommand(int i, Bundle bundle) throws RemoteException;

    Bundle execCommand(int i, Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements IRPCCallback {
        /**
         * Transaction codes shared by Stub and Proxy; changing either one breaks calls between
         * processes built with different values.
         */
        static final int TRANSACTION_execCommand = 2;
        static final int TRANSACTION_execOnewayCommand = 1;
        private static final String DESCRIPTOR = "com.xiaomi.ai.android.transport.IRPCCallback";

        /**
         * attachInterface lets queryLocalInterface find this object, so callers in the same
         * process skip parceling.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local Stub when the binder lives in this process, otherwise wraps the binder
         * in a Proxy; null input gives null.
         */
        public static IRPCCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface queryLocalInterface = obj.queryLocalInterface(DESCRIPTOR);
            return ((queryLocalInterface != null) && (queryLocalInterface instanceof IRPCCallback)) ? (IRPCCallback) queryLocalInterface : new IRPCCallback.Stub.Proxy(obj);
        }

        public static IRPCCallback getDefaultImpl() {
            return IRPCCallback.Stub.Proxy.sDefaultImpl;
        }

        /**
         * The fallback can be set only once and is never cleared; a second call or a null impl
         * returns false.
         */
        public static boolean setDefaultImpl(IRPCCallback impl) {
            if ((IRPCCallback.Stub.Proxy.sDefaultImpl == null) && (impl != null)) {
                IRPCCallback.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        @Override
        public IBinder asBinder() {
            return (IBinder) this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Reused for the incoming Bundle argument, which stays null when the sender wrote a 0
            // presence flag.
            Bundle _result = null;
            switch (code) {
                case TRANSACTION_execCommand:
                    // enforceInterface throws SecurityException when the token does not match
                    // DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    if (data.readInt() != 0) {
                        _result = Bundle.CREATOR.createFromParcel(data);
                    }
                    Bundle _result2 = execCommand(_arg0, _result);
                    // Writes the no-exception header, then a 1/0 presence flag and the Bundle,
                    // which is the layout Proxy.execCommand reads back; flag 1 marks the Bundle as
                    // a return value.
                    reply.writeNoException();
                    if (_result2 != null) {
                        reply.writeInt(1);
                        _result2.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_execOnewayCommand:
                    data.enforceInterface(DESCRIPTOR);
                    int _arg02 = data.readInt();
                    if (data.readInt() != 0) {
                        _result = Bundle.CREATOR.createFromParcel(data);
                    }
                    // One-way calls have no reply to write.
                    execOnewayCommand(_arg02, _result);
                    return true;
                // Answers the binder framework's query for the interface descriptor.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IRPCCallback {
            private IBinder mRemote;
            /**
             * Process-wide fallback, used only when transact returns false.
             */
            public static IRPCCallback sDefaultImpl;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return IRPCCallback.Stub.DESCRIPTOR;
            }

            @Override
            public void execOnewayCommand(int cmd, Bundle extra) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IRPCCallback.Stub.DESCRIPTOR);
                    _data.writeInt(cmd);
                    if (extra != null) {
                        _data.writeInt(1);
                        extra.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // FLAG_ONEWAY returns without waiting and passes no reply parcel; only when
                    // transact returns false and a fallback is set does the fallback take the
                    // call.
                    if (!mRemote.transact(IRPCCallback.Stub.TRANSACTION_execOnewayCommand, _data, (Parcel) null, IBinder.FLAG_ONEWAY) && IRPCCallback.Stub.getDefaultImpl() != null) {
                        IRPCCallback.Stub.getDefaultImpl().execOnewayCommand(cmd, extra);
                    }
                } finally {
                    // Parcels come from a pool, so they are recycled in finally even when transact
                    // throws.
                    _data.recycle();
                }
            }

            @Override
            public Bundle execCommand(int cmd, Bundle extra) throws RemoteException {
                Bundle _result = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IRPCCallback.Stub.DESCRIPTOR);
                    _data.writeInt(cmd);
                    if (extra != null) {
                        _data.writeInt(1);
                        extra.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // If transact fails and a fallback is set, the fallback's result is used;
                    // otherwise readException rethrows any exception the remote side wrote, and a
                    // 0 flag means a null result.
                    if (!mRemote.transact(IRPCCallback.Stub.TRANSACTION_execCommand, _data, _reply, 0) && IRPCCallback.Stub.getDefaultImpl() != null) {
                        _result = IRPCCallback.Stub.getDefaultImpl().execCommand(cmd, extra);
                    } else {
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            _result = Bundle.CREATOR.createFromParcel(_reply);
                        }
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * No-op implementation whose methods do nothing and return null.
     */
    class Default implements IRPCCallback {
        public IBinder asBinder() {
            return null;
        }

        public void execOnewayCommand(int i, Bundle bundle) {
        }

        public Bundle execCommand(int i, Bundle bundle) {
            return null;
        }
    }
}
