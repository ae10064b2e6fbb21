/*
 * Defines a Binder IPC contract with four calls: a blocking command that returns a Bundle, a
 * one-way command whose answer can only come back through an ICMApiCallback, and adding and
 * removing an ICMApiEventListener. A service extends Stub, whose onTransact unpacks each incoming
 * Parcel and dispatches to the matching method. Clients get an ICMApi from asInterface, which
 * yields the Stub itself in the same process or a Proxy that packs the arguments into a Parcel and
 * calls transact. Both ends must write and read fields in the same order, and a Bundle always
 * travels as an int flag (0 for null, 1 for present) followed by its contents.
 */
package com.netease.cloudmusic.third.api.contract;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICMApi extends IInterface {
    /**
     * Returns without waiting for the work, because the Proxy sends it one-way; callback is the
     * only path back to the caller and may be null.
     */
    void executeAsync(String command, String param, Bundle bundle, ICMApiCallback callback) throws RemoteException;

    /**
     * Blocks until the remote side answers, and yields null when the implementation returned null.
     */
    Bundle execute(String command, Bundle bundle) throws RemoteException;

    Bundle registerEventListener(ICMApiEventListener listener) throws RemoteException;

    Bundle unregisterEventListener(ICMApiEventListener listener) throws RemoteException;

    public static abstract class Stub extends Binder implements ICMApi {
        /**
         * Written as the interface token before every call and checked by enforceInterface on
         * receipt, so both ends must use the same string.
         */
        private static final String DESCRIPTOR = "com.netease.cloudmusic.third.api.contract.ICMApi";
        /**
         * Transaction codes passed to transact; the Proxy and onTransact must agree on each
         * number.
         */
        static final int TRANSACTION_execute = 2;
        static final int TRANSACTION_executeAsync = 1;
        static final int TRANSACTION_registerEventListener = 3;
        static final int TRANSACTION_unregisterEventListener = 4;

        /**
         * Registers this object under DESCRIPTOR so that queryLocalInterface on it within the same
         * process returns it directly.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null; a binder living in this process gives the Stub itself, so
         * calls skip parceling; any other binder is wrapped in a new Proxy.
         */
        public static ICMApi asInterface(IBinder remote) {
            if (remote == null) {
                return null;
            }
            IInterface localInterface = remote.queryLocalInterface(DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof ICMApi)) {
                return new Proxy(remote);
            }
            return (ICMApi) localInterface;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Shared by the cases and left null unless the presence flag read from data is
            // non-zero.
            Bundle bundle = null;
            switch (code) {
                // One-way call: nothing is written to reply, matching the Proxy, which sends this
                // code with a null reply Parcel.
                case TRANSACTION_executeAsync:
                    data.enforceInterface(DESCRIPTOR);
                    String asyncCommand = data.readString();
                    String asyncParam = data.readString();
                    // Flag 0 means the caller passed a null Bundle; for example, execute("x",
                    // null) sends the token, "x" and 0, and the method sees null.
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    }
                    // The binder is turned back into a callback, a Proxy when the caller is in
                    // another process; a null binder stays null.
                    executeAsync(asyncCommand, asyncParam, bundle, ICMApiCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_execute:
                    data.enforceInterface(DESCRIPTOR);
                    String command = data.readString();
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    }
                    Bundle executeResult = execute(command, bundle);
                    // Writes the no-exception marker that the Proxy's readException consumes
                    // before it reads the result.
                    reply.writeNoException();
                    if (executeResult != null) {
                        reply.writeInt(1);
                        // Flag 1 is PARCELABLE_WRITE_RETURN_VALUE, marking the Bundle as a return
                        // value.
                        executeResult.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_registerEventListener:
                    data.enforceInterface(DESCRIPTOR);
                    Bundle registerResult = registerEventListener(ICMApiEventListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    if (registerResult != null) {
                        reply.writeInt(1);
                        registerResult.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_unregisterEventListener:
                    data.enforceInterface(DESCRIPTOR);
                    Bundle unregisterResult = unregisterEventListener(ICMApiEventListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    if (unregisterResult != null) {
                        reply.writeInt(1);
                        unregisterResult.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                // Answers the framework's descriptor query with DESCRIPTOR.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Other codes fall to Binder's own handling; the false it returns for a code
                    // it does not know is what makes a calling Proxy's transact return false.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements ICMApi {
            /**
             * Shared by every Proxy in the process, set through Stub.setDefaultImpl, and consulted
             * only when transact returns false.
             */
            public static ICMApi sDefaultImpl;
            /**
             * Binder of the remote Stub; every call goes through it.
             */
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override // com.netease.cloudmusic.third.api.contract.ICMApi
            public Bundle execute(String command, Bundle bundle) throws RemoteException {
                // Both Parcels come from the pool and are recycled in finally, even when transact
                // or reading throws, so neither may be used after return.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(command);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flag 0 makes this a blocking call that waits for the reply.
                    boolean transact = this.mRemote.transact(TRANSACTION_execute, data, reply, 0);
                    // transact returns false when the receiving side did not handle the code; the
                    // call is then handed to the default implementation if one is set, otherwise
                    // the reply is read as usual.
                    if (!transact && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().execute(command, bundle);
                    }
                    // Rethrows here any exception the service wrote into the reply, so it must run
                    // before the result is read.
                    reply.readException();
                    // Reads the presence flag written by onTransact, then the Bundle only if that
                    // flag is non-zero.
                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.netease.cloudmusic.third.api.contract.ICMApi
            public void executeAsync(String command, String param, Bundle bundle, ICMApiCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(command);
                    data.writeString(param);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Code 1 is TRANSACTION_executeAsync and flag 1 is FLAG_ONEWAY, so the call
                    // returns without waiting; no reply Parcel is obtained, and remote exceptions
                    // are not reported back.
                    boolean transact = this.mRemote.transact(1, data, null, 1);
                    if (!transact && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().executeAsync(command, param, bundle, callback);
                    }
                } finally {
                    data.recycle();
                }
            }

            @Override // com.netease.cloudmusic.third.api.contract.ICMApi
            public Bundle registerEventListener(ICMApiEventListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A null listener is sent as a null binder, which Stub.asInterface on the
                    // other side turns back into null.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    boolean transact = this.mRemote.transact(Stub.TRANSACTION_registerEventListener, data, reply, 0);
                    if (!transact && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().registerEventListener(listener);
                    }
                    reply.readException();
                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.netease.cloudmusic.third.api.contract.ICMApi
            public Bundle unregisterEventListener(ICMApiEventListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    boolean transact = this.mRemote.transact(Stub.TRANSACTION_unregisterEventListener, data, reply, 0);
                    if (!transact && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().unregisterEventListener(listener);
                    }
                    reply.readException();
                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Keeps only the first non-null implementation: null returns false and leaves the slot
         * empty, and any call after one has been stored throws.
         */
        public static boolean setDefaultImpl(ICMApi impl) {
            if (Proxy.sDefaultImpl == null) {
                if (impl != null) {
                    Proxy.sDefaultImpl = impl;
                    return true;
                }
                return false;
            }
            throw new IllegalStateException("setDefaultImpl() called twice");
        }

        public static ICMApi getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * No-op implementation in which every call does nothing or returns null and asBinder is null;
     * it can be given to setDefaultImpl.
     */
    public static class Default implements ICMApi {
        @Override // com.netease.cloudmusic.third.api.contract.ICMApi
        public void executeAsync(String command, String param, Bundle bundle, ICMApiCallback callback) {
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // com.netease.cloudmusic.third.api.contract.ICMApi
        public Bundle execute(String command, Bundle bundle) {
            return null;
        }

        @Override // com.netease.cloudmusic.third.api.contract.ICMApi
        public Bundle registerEventListener(ICMApiEventListener listener) {
            return null;
        }

        @Override // com.netease.cloudmusic.third.api.contract.ICMApi
        public Bundle unregisterEventListener(ICMApiEventListener listener) {
            return null;
        }
    }
}
