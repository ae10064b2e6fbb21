/*
 * Binder interface in the usual AIDL shape with a single call, onChannelCreated(channelId,
 * isConnected). On the Proxy side, the descriptor token, the id and the flag (as an int) are
 * written into a Parcel and sent with code 1. On the Stub side, the token is checked, the two ints
 * are read back in the same order and the local implementation is called. asInterface returns the
 * local object when the binder is in-process and otherwise wraps the binder in a Proxy. Default is
 * a no-op implementation.
 */
package com.miui.carlink.databus;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IChannelCreationCallback extends IInterface {
    String DESCRIPTOR = "com.miui.carlink.databus.IChannelCreationCallback";

    void onChannelCreated(int channelId, boolean isConnected) throws RemoteException;

    public static abstract class Stub extends Binder implements IChannelCreationCallback {
        /**
         * Equals IBinder.FIRST_CALL_TRANSACTION, which is 1. Proxy and onTransact must agree on
         * this code.
         */
        static final int TRANSACTION_onChannelCreated = 1;

        public static class Proxy implements IChannelCreationCallback {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onChannelCreated(int channelId, boolean isConnected) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(channelId);
                    // The boolean is sent as an int, 1 for true and 0 for false; onTransact treats
                    // any nonzero value as true.
                    data.writeInt(isConnected ? 1 : 0);
                    // Flag 0 makes the call synchronous and fills reply, so readException can
                    // rethrow an exception the remote side reported.
                    this.mRemote.transact(TRANSACTION_onChannelCreated, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels are recycled even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface finds it in the
            // same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IChannelCreationCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // In-process callers get the Stub itself and skip parceling; a null binder gives null.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IChannelCreationCallback)) ? new Proxy(iBinder) : (IChannelCreationCallback) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                // Only calls in the user code range must carry the token; enforceInterface throws
                // SecurityException on a mismatch.
                data.enforceInterface(DESCRIPTOR);
            }
            if (code != IBinder.INTERFACE_TRANSACTION) {
                if (code != TRANSACTION_onChannelCreated) {
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
                // Reads the id first and then the flag, matching the order the Proxy writes them.
                onChannelCreated(data.readInt(), data.readInt() != 0);
                reply.writeNoException();
                return true;
            }
            // INTERFACE_TRANSACTION asks which interface this is, and the answer is DESCRIPTOR.
            reply.writeString(DESCRIPTOR);
            return true;
        }
    }

    class Default implements IChannelCreationCallback {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onChannelCreated(int channelId, boolean isConnected) {
        }
    }
}
