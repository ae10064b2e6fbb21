/*
 * Defines a Binder callback contract with two notifications: onPaintFinished, and onPaintFailed
 * carrying a byte error code. Stub is implemented by the receiver and dispatches incoming
 * transactions by code. Proxy is held by the sender and turns each call into one transaction.
 * IPaintService passes an object of this type through paintService_paintWithCallback, and
 * Stub.asInterface turns the received binder back into this type. Both sides must share DESCRIPTOR
 * and the two transaction codes.
 */
package com.xiaomi.aicr.paintservice;

public interface IPaintStatusCallback extends android.os.IInterface {
    java.lang.String DESCRIPTOR = "com.xiaomi.aicr.paintservice.IPaintStatusCallback";

    public static abstract class Stub extends android.os.Binder implements IPaintStatusCallback {

        /**
         * Codes 0 and 1 past FIRST_CALL_TRANSACTION; sender and receiver must number them
         * identically.
         */
        static final int TRANSACTION_onPaintFinished = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onPaintFailed = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);


        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }
        /**
         * Cast an IBinder to IPaintStatusCallback, creating a proxy if needed.
         */
        public static IPaintStatusCallback asInterface(final android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            // When the callback lives in the same process, the local object is returned, and calls
            // become direct method calls.
            final android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IPaintStatusCallback))) {
                return ((IPaintStatusCallback) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(final int code, final android.os.Parcel data, final android.os.Parcel reply, final int flags) throws android.os.RemoteException{
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }

            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onPaintFinished: {

                    // Neither callback returns a value, so the reply carries only the no-exception
                    // marker.
                    this.onPaintFinished();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPaintFailed: {
                    // The error code travels as a single byte, read at the same position where the
                    // Proxy writes it.
                    this.onPaintFailed(data.readByte());
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements IPaintStatusCallback
        {
            private android.os.IBinder mRemote;

            public Proxy(final android.os.IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return this.mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
            @Override
            public void onPaintFinished() throws android.os.RemoteException {
                final android.os.Parcel _data = android.os.Parcel.obtain();
                final android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a two-way call, so the sender waits until the receiver's
                    // onPaintFinished returns.
                    this.mRemote.transact(Stub.TRANSACTION_onPaintFinished, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onPaintFailed(byte errorCode) throws android.os.RemoteException {
                final android.os.Parcel _data = android.os.Parcel.obtain();
                final android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(errorCode);
                    this.mRemote.transact(Stub.TRANSACTION_onPaintFailed, _data, _reply, 0);
                    // Any exception the receiver wrote into the reply is rethrown here to the
                    // sender.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }
    }

    /**
     * No-op implementation.
     */
    class Default implements IPaintStatusCallback {
        /**
         * No binder stands behind this default, and both callbacks below ignore the call.
         */
        @Override
        public android.os.IBinder asBinder() {
            return null;
        }

        @Override
        public void onPaintFailed(byte errorCode) {}

        @Override
        public void onPaintFinished() {}
    }

    /**
     * Both methods declare RemoteException, so a sender must handle a failed transaction to the
     * receiver.
     */
    void onPaintFinished() throws android.os.RemoteException;
    void onPaintFailed(byte errorCode) throws android.os.RemoteException;


}
