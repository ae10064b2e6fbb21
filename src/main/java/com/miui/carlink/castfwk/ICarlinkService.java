/*
 * Defines the Binder IPC interface of a carlink service: reading the virtual display id, setting a
 * secondary display id, reading the car density, and casting to a device. Stub is the service-side
 * base class: onTransact checks the interface token, dispatches on the transaction code to the
 * abstract methods and writes the results into the reply. Proxy is the client side: each call
 * writes the token and arguments into pooled Parcels, transacts synchronously, rethrows a remote
 * exception through readException and recycles both Parcels. asInterface chooses between the local
 * Stub and a Proxy, and Default returns zero and does nothing.
 */
package com.miui.carlink.castfwk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** AIDL */
public interface ICarlinkService extends IInterface {
    String DESCRIPTOR = "com.miui.carlink.castfwk.ICarlinkService";

    /**
     * No-op implementation whose asBinder returns null, so it cannot be passed across a binder.
     */
    class Default implements ICarlinkService {
        @Override
        public int getVirtualDisplayId() {
            return 0;
        }

        @Override
        public void setSecondaryVirtualDisplayId(int displayId) {

        }

        @Override
        public int getCarDensity() {
            return 0;
        }

        @Override
        public void castToDevice(String deviceId, String playLoadId, String otp, int mirroringType) {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    public static abstract class Stub extends Binder implements ICarlinkService {
        /**
         * Stub and Proxy share these codes, and a mismatch would route a call to the wrong method.
         * All four fall between FIRST_CALL_TRANSACTION, which is 1, and LAST_CALL_TRANSACTION, so
         * the token check applies to them.
         */
        static final int TRANSACTION_getVirtualDisplayId = 3;
        static final int TRANSACTION_setSecondaryVirtualDisplayId = 2;
        static final int TRANSACTION_getCarDensity = 4;
        static final int TRANSACTION_castToDevice = 1;

        public Stub() {
            // Registers this object as the local interface for DESCRIPTOR, which lets
            // queryLocalInterface in the same process return it.
            super.attachInterface(this, DESCRIPTOR);
        }

        public static ICarlinkService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Within the same process the stub is returned directly and calls skip marshalling;
            // otherwise the remote binder is wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ICarlinkService) {
                return (ICarlinkService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION lies outside the call range, so it is answered without a token
            // check; enforceInterface throws if the token is not DESCRIPTOR.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getVirtualDisplayId: {
                    int result = getVirtualDisplayId();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_setSecondaryVirtualDisplayId: {
                    // Reads must follow the Proxy's write order exactly; here that is one int.
                    int id = data.readInt();
                    setSecondaryVirtualDisplayId(id);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCarDensity: {
                    int density = getCarDensity();
                    reply.writeNoException();
                    reply.writeInt(density);
                    return true;
                }
                case TRANSACTION_castToDevice: {
                    // Reads three strings and then an int, in the order castToDevice in Proxy
                    // writes them. Position decides meaning, because the third parameter is named
                    // otp in Default and deviceName here.
                    String deviceId = data.readString();
                    String playLoadId = data.readString();
                    String deviceName = data.readString();
                    int mirroringType = data.readInt();
                    castToDevice(deviceId, playLoadId, deviceName, mirroringType);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled here fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements ICarlinkService {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int getVirtualDisplayId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags of 0 make this a two-way call that blocks until the reply arrives.
                    mRemote.transact(TRANSACTION_getVirtualDisplayId, data, reply, 0);
                    // Rethrows an exception written by the service side; a successful call wrote
                    // writeNoException, so readInt then reads the result.
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    // Runs even when transact or readException throws, so pooled Parcels go back
                    // to the pool on every path.
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void setSecondaryVirtualDisplayId(int displayId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(displayId);
                    mRemote.transact(TRANSACTION_setSecondaryVirtualDisplayId, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getCarDensity() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getCarDensity, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void castToDevice(String deviceId, String playLoadId, String deviceName, int mirroringType) throws RemoteException {
                // Writes three strings and an int, in the order Stub.onTransact reads them for
                // TRANSACTION_castToDevice.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(deviceId);
                    data.writeString(playLoadId);
                    data.writeString(deviceName);
                    data.writeInt(mirroringType);
                    mRemote.transact(TRANSACTION_castToDevice, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    int getVirtualDisplayId() throws RemoteException;
    /**
     * 设置第二块屏id
     */
    void setSecondaryVirtualDisplayId(int displayId) throws RemoteException;

    /**
     * 获取车机密度
     */
    int getCarDensity() throws RemoteException;

    void castToDevice(String deviceId, String playLoadId, String deviceName, int mirroringType) throws RemoteException;
}
