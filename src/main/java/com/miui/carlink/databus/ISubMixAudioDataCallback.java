/*
 * Defines a Binder contract for one call that delivers a chunk of sub-mix audio as a byte array, a
 * length and a type. Proxy packs the three values in that order and makes a blocking transact.
 * Stub's onTransact reads them back in the same order and calls the abstract method. asInterface
 * returns the local Stub when in-process and a Proxy otherwise.
 */
package com.miui.carlink.databus;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISubMixAudioDataCallback extends IInterface {
    public static final String DESCRIPTOR = "com.miui.carlink.databus.ISubMixAudioDataCallback";

    /**
     * The arguments are marshalled as byte array, then int, then long; changing the order on one
     * side only scrambles them on the other.
     */
    void subMixAudioDataCallback(byte[] data, int length, long type) throws RemoteException;

    /**
     * No-op implementation whose asBinder returns null.
     */
    public static class Default implements ISubMixAudioDataCallback {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // com.miui.carlink.databus.ISubMixAudioDataCallback
        public void subMixAudioDataCallback(byte[] data, int length, long type) {
        }
    }

    public static abstract class Stub extends Binder implements ISubMixAudioDataCallback {
        static final int TRANSACTION_subMixAudioDataCallback = 1;

        public static class Proxy implements ISubMixAudioDataCallback {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return ISubMixAudioDataCallback.DESCRIPTOR;
            }

            @Override // com.miui.carlink.databus.ISubMixAudioDataCallback
            public void subMixAudioDataCallback(byte[] data, int length, long type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(ISubMixAudioDataCallback.DESCRIPTOR);
                    // The whole array is copied into the parcel; length is sent separately and
                    // does not trim it.
                    _data.writeByteArray(data);
                    _data.writeInt(length);
                    _data.writeLong(type);
                    // Code 1 with flags 0 makes the caller block until the receiver's method
                    // returns, once for every audio chunk.
                    this.mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, ISubMixAudioDataCallback.DESCRIPTOR);
        }

        public static ISubMixAudioDataCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(ISubMixAudioDataCallback.DESCRIPTOR);
            if (iin == null || !(iin instanceof ISubMixAudioDataCallback)) {
                return new Proxy(obj);
            }
            return (ISubMixAudioDataCallback) iin;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The token is checked for codes 1 to 16777215 before dispatch, and a mismatch throws.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(ISubMixAudioDataCallback.DESCRIPTOR);
            }
            // This code gets a reply holding the descriptor.
            if (code == 1598968902) {
                reply.writeString(ISubMixAudioDataCallback.DESCRIPTOR);
                return true;
            } else if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            } else {
                // Reads in the order Proxy wrote: a newly created array, then the int, then the
                // long.
                byte[] _arg0 = data.createByteArray();
                int _arg1 = data.readInt();
                long _arg2 = data.readLong();
                subMixAudioDataCallback(_arg0, _arg1, _arg2);
                reply.writeNoException();
                return true;
            }
        }
    }
}
