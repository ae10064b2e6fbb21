// Callback a map app registers with the link's map service: the service asks it for the
// user's home/company addresses and tells it when the car mode starts or ends.
package com.lorvalix.map;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.Bundle;

public interface IUCarMapCallback extends IInterface {
    String DESCRIPTOR = "com.lorvalix.map.IUCarMapCallback";

    Bundle getCommuterAddress() throws RemoteException;

    void onUCarModeStateChange(boolean inUCarMode) throws RemoteException;

    abstract class Stub extends Binder implements IUCarMapCallback {
        static final int TRANSACTION_getCommuterAddress = 1;
        static final int TRANSACTION_onUCarModeStateChange = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IUCarMapCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IUCarMapCallback) {
                return (IUCarMapCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_getCommuterAddress: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle result = getCommuterAddress();
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_onUCarModeStateChange: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean arg0 = data.readInt() != 0;
                    onUCarModeStateChange(arg0);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IUCarMapCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public Bundle getCommuterAddress() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getCommuterAddress, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onUCarModeStateChange(boolean inUCarMode) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(inUCarMode ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_onUCarModeStateChange, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }

    class Default implements IUCarMapCallback {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public Bundle getCommuterAddress() {
            return null;
        }

        @Override
        public void onUCarModeStateChange(boolean inUCarMode) {
        }
    }
}
