/*
 * Defines the binder contract the client uses to reach the server: register and unregister a
 * callback under a string tag, and send synchronous or one-way commands, each with a tag and an
 * optional Bundle. Stub receives transactions and dispatches them to the server's implementation.
 * Proxy builds matching parcels on the client side, which is how TransportClient talks to the
 * service. Every parcel starts with the interface token, then the tag, then the remaining
 * arguments in declaration order, and each Bundle is preceded by a 1/0 presence flag.
 * registerCallback passes the IRPCCallback as a strong binder so the server can call back into the
 * client's process.
 */
package com.xiaomi.ai.android.transport;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITransportAIDL extends IInterface {
    void execOnewayCommand(String str, int i, Bundle bundle) throws RemoteException;

    void registerCallback(String str, IRPCCallback callback, Bundle bundle) throws RemoteException;

    void unregisterCallback(String str, IRPCCallback callback) throws RemoteException;

    Bundle execCommand(String str, int i, Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements ITransportAIDL {
        /**
         * Codes 1 to 4 are fixed on the wire; Stub.onTransact and Proxy use the same constants, so
         * both processes must be built with identical values.
         */
        static final int TRANSACTION_execCommand = 4;
        static final int TRANSACTION_execOnewayCommand = 3;
        static final int TRANSACTION_registerCallback = 1;
        static final int TRANSACTION_unregisterCallback = 2;
        private static final String DESCRIPTOR = "com.xiaomi.ai.android.transport.ITransportAIDL";

        /**
         * Registers this object under DESCRIPTOR so asInterface in the same process returns it
         * directly.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Same lookup as IRPCCallback.Stub.asInterface: the local object in the same process, a
         * Proxy across processes.
         */
        public static ITransportAIDL asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface queryLocalInterface = obj.queryLocalInterface(DESCRIPTOR);
            return ((queryLocalInterface != null) && (queryLocalInterface instanceof ITransportAIDL)) ? (ITransportAIDL) queryLocalInterface : new ITransportAIDL.Stub.Proxy(obj);
        }

        public static ITransportAIDL getDefaultImpl() {
            return ITransportAIDL.Stub.Proxy.sDefaultImpl;
        }

        /**
         * The first non-null impl wins; later calls return false.
         */
        public static boolean setDefaultImpl(ITransportAIDL impl) {
            if ((ITransportAIDL.Stub.Proxy.sDefaultImpl == null) && (impl != null)) {
                ITransportAIDL.Stub.Proxy.sDefaultImpl = impl;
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
            Bundle _result = null;
            switch (code) {
                // Reads the tag, then the callback binder converted back to an IRPCCallback (a
                // Proxy when it came from another process), then the optional Bundle.
                case TRANSACTION_registerCallback:
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    IRPCCallback _arg1 = IRPCCallback.Stub.asInterface(data.readStrongBinder());
                    if (data.readInt() != 0) {
                        _result = Bundle.CREATOR.createFromParcel(data);
                    }
                    registerCallback(_arg0, _arg1, _result);
                    // The no-exception header is what Proxy.registerCallback's readException
                    // expects before returning normally.
                    reply.writeNoException();
                    return true;
                // Reads only the tag and the callback binder, matching the layout of
                // Proxy.unregisterCallback.
                case TRANSACTION_unregisterCallback:
                    data.enforceInterface(DESCRIPTOR);
                    String _arg02 = data.readString();
                    IRPCCallback _arg12 = IRPCCallback.Stub.asInterface(data.readStrongBinder());
                    unregisterCallback(_arg02, _arg12);
                    reply.writeNoException();
                    return true;
                // The caller passes no reply parcel for one-way calls, so nothing is written back.
                case TRANSACTION_execOnewayCommand:
                    data.enforceInterface(DESCRIPTOR);
                    String _arg03 = data.readString();
                    int _arg13 = data.readInt();
                    if (data.readInt() != 0) {
                        _result = Bundle.CREATOR.createFromParcel(data);
                    }
                    execOnewayCommand(_arg03, _arg13, _result);
                    return true;
                case TRANSACTION_execCommand:
                    data.enforceInterface(DESCRIPTOR);
                    String _arg04 = data.readString();
                    int _arg14 = data.readInt();
                    if (data.readInt() != 0) {
                        _result = Bundle.CREATOR.createFromParcel(data);
                    }
                    // The result goes back after the no-exception header with a presence flag; a
                    // null result is sent as a single 0.
                    Bundle _result2 = execCommand(_arg04, _arg14, _result);
                    reply.writeNoException();
                    if (_result2 != null) {
                        reply.writeInt(1);
                        _result2.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements ITransportAIDL {
            /**
             * Binder of the server process; every Proxy method sends its parcel through it.
             */
            private IBinder mRemote;
            public static ITransportAIDL sDefaultImpl;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return ITransportAIDL.Stub.DESCRIPTOR;
            }

            @Override
            public void registerCallback(String tag, IRPCCallback cb, Bundle extra) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(ITransportAIDL.Stub.DESCRIPTOR);
                    _data.writeString(tag);
                    // A null callback is written as a null binder, which the receiving asInterface
                    // turns back into null.
                    _data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    if (extra != null) {
                        _data.writeInt(1);
                        extra.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // When transact returns false and a fallback is set, the fallback takes the
                    // call; otherwise readException rethrows any exception the server wrote.
                    if (!mRemote.transact(ITransportAIDL.Stub.TRANSACTION_registerCallback, _data, _reply, 0) && ITransportAIDL.Stub.getDefaultImpl() != null) {
                        ITransportAIDL.Stub.getDefaultImpl().registerCallback(tag, cb, extra);
                    } else {
                        _reply.readException();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterCallback(String tag, IRPCCallback cb) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(ITransportAIDL.Stub.DESCRIPTOR);
                    _data.writeString(tag);
                    _data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    // Same fallback and exception handling as registerCallback, with no Bundle in
                    // the parcel.
                    if (!mRemote.transact(ITransportAIDL.Stub.TRANSACTION_unregisterCallback, _data, _reply, 0) && ITransportAIDL.Stub.getDefaultImpl() != null) {
                        ITransportAIDL.Stub.getDefaultImpl().unregisterCallback(tag, cb);
                    } else {
                        _reply.readException();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void execOnewayCommand(String tag, int cmd, Bundle extra) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(ITransportAIDL.Stub.DESCRIPTOR);
                    _data.writeString(tag);
                    _data.writeInt(cmd);
                    if (extra != null) {
                        _data.writeInt(1);
                        extra.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // FLAG_ONEWAY sends the call without waiting for the server;
                    // TransportClient.sendMessage and sendBinary use this path with codes 1 and 2.
                    if (!mRemote.transact(ITransportAIDL.Stub.TRANSACTION_execOnewayCommand, _data, (Parcel) null, IBinder.FLAG_ONEWAY) && ITransportAIDL.Stub.getDefaultImpl() != null) {
                        ITransportAIDL.Stub.getDefaultImpl().execOnewayCommand(tag, cmd, extra);
                    }
                } finally {
                    // Only one pooled parcel is used, since one-way calls have no reply.
                    _data.recycle();
                }
            }

            @Override
            public Bundle execCommand(String tag, int cmd, Bundle extra) throws RemoteException {
                Bundle _result = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(ITransportAIDL.Stub.DESCRIPTOR);
                    _data.writeString(tag);
                    _data.writeInt(cmd);
                    if (extra != null) {
                        _data.writeInt(1);
                        extra.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // TransportClient calls this with cmd 4 and a null extra right after
                    // registering.
                    if (!mRemote.transact(ITransportAIDL.Stub.TRANSACTION_execCommand, _data, _reply, 0) && ITransportAIDL.Stub.getDefaultImpl() != null) {
                        _result = ITransportAIDL.Stub.getDefaultImpl().execCommand(tag, cmd, extra);
                    } else {
                        _reply.readException();
                        // Any remote exception is rethrown first; a 0 flag then means the server
                        // returned null.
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
    class Default implements ITransportAIDL {
        public IBinder asBinder() {
            return null;
        }

        public void registerCallback(String str, IRPCCallback callback, Bundle bundle) {
        }

        public void unregisterCallback(String str, IRPCCallback callback) {
        }

        public void execOnewayCommand(String str, int i, Bundle bundle) {
        }

        public Bundle execCommand(String str, int i, Bundle bundle) {
            return null;
        }
    }
}
