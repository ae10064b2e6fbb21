// The service a map app exports for the link to query values (navigation on, addresses...).
package com.lorvalix.map;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.Bundle;

public interface IUCarMapAppService extends IInterface {
    String DESCRIPTOR = "com.lorvalix.map.IUCarMapAppService";

    Bundle getValue(int key, Bundle in) throws RemoteException;

    abstract class Stub extends Binder implements IUCarMapAppService {
        static final int TRANSACTION_getValue = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IUCarMapAppService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IUCarMapAppService) {
                return (IUCarMapAppService) local;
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
                case TRANSACTION_getValue: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    Bundle arg1 = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    Bundle result = getValue(arg0, arg1);
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IUCarMapAppService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public Bundle getValue(int key, Bundle in) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(key);
                    if (in != null) {
                        data.writeInt(1);
                        in.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(Stub.TRANSACTION_getValue, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    class Default implements IUCarMapAppService {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public Bundle getValue(int key, Bundle in) {
            return null;
        }
    }
}
