package com.xiaomi.taiyi.sdk.transfer.data;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * 用于在跨进程场景下传递一个 Bitmap
 */
public interface IBitmap extends android.os.IInterface {
    /**
     * Both sides must use this exact descriptor: enforceInterface rejects a call whose token
     * differs, and asInterface finds the local object by it.
     */
    String DESCRIPTOR = "com.xiaomi.taiyi.sdk.transfer.data.IBitmap";

    /**
     * Default implementation for IBitmap.
     */
    class Default implements IBitmap {
        @Override
        public Bitmap get() {
            // Fallback that answers with no bitmap and has no binder behind it.
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements IBitmap {
        /**
         * Proxy.get sends this code, so Stub and Proxy must agree on its value.
         */
        static final int TRANSACTION_get = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            // Registering under the descriptor lets asInterface in the same process return this
            // object directly instead of wrapping it in a Proxy.
            this.attachInterface(this, IBitmap.DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.xiaomi.taiyi.sdk.transfer.data.IBitmap interface,
         * generating a proxy if needed.
         */
        public static IBitmap asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IBitmap))) {
                return ((IBitmap) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // Only user transaction codes carry an interface token, so only they are checked.
            if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            // Binder's interface query. The caller gets the descriptor back, and no token check is
            // done.
            if (code == 1598968902) {
                reply.writeString(descriptor);
                return true;
            }
            switch (code) {
                case TRANSACTION_get: {
                    android.graphics.Bitmap _result = this.get();
                    reply.writeNoException();
                    // A null bitmap is written as a 0 flag, so the proxy reads back null.
                    _Parcel.writeParcelable(reply, _result, 1);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements IBitmap {
            private android.os.IBinder mRemote;

            public Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public Bitmap get() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                android.graphics.Bitmap _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_get, _data, _reply, 0);
                    // Rethrows an exception written by the remote side before any result is read.
                    _reply.readException();
                    _result = (Bitmap) _Parcel.readParcelable(_reply, Bitmap.CREATOR);
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    Bitmap get() throws RemoteException;

    class _Parcel {
        static private <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
            // Each object is preceded by an int flag: 1 means an object follows and 0 means null.
            // The reader and the writer must keep this order.
            if (parcel.readInt() != 0) {
                return c.createFromParcel(parcel);
            } else {
                return null;
            }
        }

        static private <T extends Parcelable> void writeTypedObject(Parcel p, T t, int parcelableFlags) {
            if (t != null) {
                p.writeInt(1);
                t.writeToParcel(p, parcelableFlags);
            } else {
                p.writeInt(0);
            }
        }

        public static Object readParcelable(Parcel in, Parcelable.Creator c) {
            return readTypedObject(in, c);
        }

        public static void writeParcelable(Parcel out, Parcelable in, int flags) {
            writeTypedObject(out, in, flags);
        }
    }
}
