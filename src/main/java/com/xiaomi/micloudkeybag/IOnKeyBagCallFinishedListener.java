/*
 * Binder callback interface through which the key-bag service reports results as a status code
 * plus a boolean or a byte array. The client creates a Stub subclass and passes it as the listener
 * binder in isSupported, encrypt or decrypt; the service holds a Proxy to it and calls back. Every
 * Proxy method transacts with flag 1 (one-way) and no reply Parcel, so callbacks return without
 * waiting for the client to handle them, and exceptions on the receiving side never reach the
 * sender.
 */
package com.xiaomi.micloudkeybag;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOnKeyBagCallFinishedListener extends IInterface {

    void onIsSupportedFinished(int code, boolean supported)
            throws RemoteException;

    void onEncryptFinished(int code, byte[] result)
            throws RemoteException;

    void onDecryptFinished(int code, byte[] result)
            throws RemoteException;

    abstract class Stub extends Binder implements IOnKeyBagCallFinishedListener {
        private static final String DESCRIPTOR = "com.xiaomi.micloudkeybag.IOnKeyBagCallFinishedListener";
        static final int TRANSACTION_onDecryptFinished = 3;
        static final int TRANSACTION_onEncryptFinished = 2;
        /**
         * These codes must match between onTransact and Proxy; they belong to this binder only and
         * are separate from the service interface's codes.
         */
        static final int TRANSACTION_onIsSupportedFinished = 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IOnKeyBagCallFinishedListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A listener object in the same process is used directly, skipping marshalling.
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if ((iin != null) && ((iin instanceof IOnKeyBagCallFinishedListener)))
                return (IOnKeyBagCallFinishedListener) iin;
            return new Proxy(binder);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // The callback cases write nothing to reply, matching the one-way Proxy calls, which
            // pass no reply Parcel.
            switch (code) {
                default:
                    return super.onTransact(code, data, reply, flags);

                case TRANSACTION_onDecryptFinished:
                    data.enforceInterface(DESCRIPTOR);
                    int decryptCode = data.readInt();
                    // Null when the sender passed a null result array.
                    byte[] decryptResult = data.createByteArray();
                    this.onDecryptFinished(decryptCode, decryptResult);
                    return true;

                case TRANSACTION_onEncryptFinished:
                    data.enforceInterface(DESCRIPTOR);
                    int encryptCode = data.readInt();
                    byte[] encryptResult = data.createByteArray();
                    this.onEncryptFinished(encryptCode, encryptResult);
                    return true;

                case TRANSACTION_onIsSupportedFinished:
                    data.enforceInterface(DESCRIPTOR);
                    int supportedCode = data.readInt();
                    boolean supported;
                    // Any nonzero int means true.
                    if (data.readInt() != 0)
                        supported = true;
                    else supported = false;
                    this.onIsSupportedFinished(supportedCode, supported);
                    return true;

                // Answers with the descriptor without checking the interface token, as the
                // service's Stub does.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
            }
        }

        public static class Proxy implements IOnKeyBagCallFinishedListener {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void onIsSupportedFinished(int code, boolean isSupported)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(code);
                    data.writeInt(isSupported ? 1 : 0);
                    // Flag 1 is FLAG_ONEWAY: transact returns without waiting for onTransact to
                    // finish, and reply is null because nothing comes back.
                    mRemote.transact(TRANSACTION_onIsSupportedFinished, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            public void onEncryptFinished(int code, byte[] result)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(code);
                    // A null result is written as length -1 and read back as null by
                    // createByteArray.
                    data.writeByteArray(result);
                    mRemote.transact(TRANSACTION_onEncryptFinished, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            public void onDecryptFinished(int code, byte[] result)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(code);
                    data.writeByteArray(result);
                    mRemote.transact(TRANSACTION_onDecryptFinished, data, null, 1);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
