// Stand-in for the platform's device-auth service interface (the maker's system service, not
// served anywhere): only the car-certificate check the CERT channel calls.
package com.xiaomi.devauth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMiDevAuthInterface extends IInterface {
    String DESCRIPTOR = "com.xiaomi.devauth.IMiDevAuthInterface";

    int UCarVerifyStart(String deviceKey, String certificate) throws RemoteException;

    abstract class Stub extends Binder implements IMiDevAuthInterface {
        static final int TRANSACTION_UCarVerifyStart = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMiDevAuthInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMiDevAuthInterface) {
                return (IMiDevAuthInterface) local;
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
                case TRANSACTION_UCarVerifyStart: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    int result = UCarVerifyStart(arg0, arg1);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IMiDevAuthInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int UCarVerifyStart(String deviceKey, String certificate) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(deviceKey);
                    data.writeString(certificate);
                    remote.transact(Stub.TRANSACTION_UCarVerifyStart, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    class Default implements IMiDevAuthInterface {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public int UCarVerifyStart(String deviceKey, String certificate) {
            return 0;
        }
    }
}
