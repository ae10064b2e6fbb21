/*
 * Defines the one-way callback through which an asynchronous ICMApi command hands back its result
 * as a Bundle. The service side holds a Proxy and calls onReturn, which parcels the Bundle behind
 * an int presence flag and sends it with FLAG_ONEWAY. The client's Stub unpacks it in onTransact
 * and calls its own onReturn. In the same process, asInterface gives the Stub itself, so nothing
 * is parceled there.
 */
package com.netease.cloudmusic.third.api.contract;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICMApiCallback extends IInterface {
    void onReturn(Bundle bundle) throws RemoteException;

    public static abstract class Stub extends Binder implements ICMApiCallback {
        /**
         * Written before the Bundle and checked by enforceInterface, so it must match on both
         * sides.
         */
        private static final String DESCRIPTOR = "com.netease.cloudmusic.third.api.contract.ICMApiCallback";
        static final int TRANSACTION_onReturn = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, a binder in this process gives the local Stub, and any other
         * binder is wrapped in a new Proxy.
         */
        public static ICMApiCallback asInterface(IBinder remote) {
            if (remote == null) {
                return null;
            }
            IInterface localInterface = remote.queryLocalInterface(DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof ICMApiCallback)) {
                return new Proxy(remote);
            }
            return (ICMApiCallback) localInterface;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            Bundle bundle = null;
            // Any code other than TRANSACTION_onReturn is either a descriptor query, answered
            // here, or passed to Binder, which returns false for codes it does not know.
            if (code != TRANSACTION_onReturn) {
                if (code == IBinder.INTERFACE_TRANSACTION) {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            // Flag 0 means the sender passed null, so onReturn receives null; no reply is written
            // because the call is one-way.
            if (data.readInt() != 0) {
                bundle = Bundle.CREATOR.createFromParcel(data);
            }
            onReturn(bundle);
            return true;
        }

        public static class Proxy implements ICMApiCallback {
            /**
             * Shared by all Proxy objects in the process and used only when transact returns
             * false.
             */
            public static ICMApiCallback sDefaultImpl;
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

            @Override // com.netease.cloudmusic.third.api.contract.ICMApiCallback
            public void onReturn(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 1 is TRANSACTION_onReturn and flag 1 is FLAG_ONEWAY, so the sender does
                    // not wait for onReturn to run and gets no reply Parcel.
                    boolean transact = this.mRemote.transact(1, data, null, 1);
                    if (!transact && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onReturn(bundle);
                    }
                } finally {
                    // The only Parcel is returned to the pool even if transact throws.
                    data.recycle();
                }
            }
        }

        /**
         * Stores only the first non-null implementation: null returns false, and any call once one
         * is stored throws.
         */
        public static boolean setDefaultImpl(ICMApiCallback impl) {
            if (Proxy.sDefaultImpl == null) {
                if (impl != null) {
                    Proxy.sDefaultImpl = impl;
                    return true;
                }
                return false;
            }
            throw new IllegalStateException("setDefaultImpl() called twice");
        }

        public static ICMApiCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * No-op fallback whose onReturn ignores the Bundle and whose asBinder is null.
     */
    public static class Default implements ICMApiCallback {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // com.netease.cloudmusic.third.api.contract.ICMApiCallback
        public void onReturn(Bundle bundle) {
        }
    }
}
