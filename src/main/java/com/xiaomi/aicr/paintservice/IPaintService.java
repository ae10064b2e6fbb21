/*
 * Defines a Binder IPC contract for a paint service with six calls: check, init,
 * paintWithCallback, getProcess, getBitmap and release. Stub is the receiving side: onTransact
 * reads arguments from the incoming Parcel in a fixed order, calls the local implementation and
 * writes the result. Proxy is the calling side: each method writes the interface token and its
 * arguments in that same order, sends one transaction and reads the reply. ParcelableHelper frames
 * the nullable Bitmap result, and Default answers every call with 0 or null. Caller and service
 * must share the transaction codes and the argument order.
 */
package com.xiaomi.aicr.paintservice;

public interface IPaintService extends android.os.IInterface {
    /**
     * Interface token written by every Proxy call and checked by Stub; a mismatch makes
     * enforceInterface reject the call.
     */
    java.lang.String DESCRIPTOR = "com.xiaomi.aicr.paintservice.IPaintService";

    public static abstract class Stub extends android.os.Binder implements IPaintService {

        /**
         * Transaction codes are offsets from FIRST_CALL_TRANSACTION. Caller and service must agree
         * on this numbering, so reordering or inserting entries changes which method a code
         * reaches.
         */
        static final int TRANSACTION_paintService_check = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_paintService_init = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_paintService_paintWithCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_paintService_getProcess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_paintService_getBitmap = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_paintService_release = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);



        /**
         * attachInterface registers this object under DESCRIPTOR so that queryLocalInterface
         * returns it to in-process callers.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }
        /**
         * Cast an IBinder to IPaintService, creating a proxy if needed.
         */
        public static IPaintService asInterface(final android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A same-process binder answers queryLocalInterface with the object itself, so calls
            // skip parcelling. A remote binder returns null here and gets wrapped in a Proxy.
            final android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IPaintService))) {
                return ((IPaintService) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(final int code, final android.os.Parcel data, final android.os.Parcel reply, final int flags) throws android.os.RemoteException{
            // Only user-defined codes carry the interface token; system codes such as
            // INTERFACE_TRANSACTION are handled without checking it.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }

            switch (code) {
                // Answers descriptor queries so a caller can ask which interface this binder
                // implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_paintService_check: {
                    final int result = this.paintService_check();
                    // writeNoException goes before the result because the Proxy calls
                    // readException before it reads the value.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_paintService_init: {
                    final int result = this.paintService_init();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_paintService_paintWithCallback: {
                    // Arguments are read in the order the Proxy writes them: width, height, text,
                    // then the callback binder. The callback binder is turned back into an
                    // IPaintStatusCallback through its Stub.asInterface.
                    final int result = this.paintService_paintWithCallback(data.readInt(), data.readInt(), data.readString(), IPaintStatusCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_paintService_getProcess: {
                    final int result = this.paintService_getProcess(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_paintService_getBitmap: {
                    final android.graphics.Bitmap result = this.paintService_getBitmap(data.readInt());
                    reply.writeNoException();
                    // The bitmap is written with a 1 or 0 presence marker, so a null result
                    // survives the round trip.
                    com.xiaomi.aicr.paintservice.IPaintService.ParcelableHelper.writeParcelable(reply, result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_paintService_release: {
                    final int result = this.paintService_release();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                default: {
                    // Codes not listed here go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client-side wrapper that turns each interface call into a transact on the held remote
         * binder.
         */
        public static class Proxy implements IPaintService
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
            public int paintService_check() throws android.os.RemoteException {
                // Parcels come from a pool and are returned with recycle in the finally block, so
                // they are released even when transact or readException throws.
                final android.os.Parcel _data = android.os.Parcel.obtain();
                final android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a blocking two-way call; the caller waits until the
                    // service replies.
                    this.mRemote.transact(Stub.TRANSACTION_paintService_check, _data, _reply, 0);
                    // readException rethrows any exception the service side wrote into the reply,
                    // before the int result is read.
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override
            public int paintService_init() throws android.os.RemoteException {
                final android.os.Parcel _data = android.os.Parcel.obtain();
                final android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_paintService_init, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override
            public int paintService_paintWithCallback(final int mwidth, final int mheight, final java.lang.String text, final com.xiaomi.aicr.paintservice.IPaintStatusCallback callback) throws android.os.RemoteException {
                final android.os.Parcel _data = android.os.Parcel.obtain();
                final android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(mwidth);
                    _data.writeInt(mheight);
                    _data.writeString(text);
                    // writeStrongInterface sends the callback's binder, or a null binder when
                    // callback is null, which Stub.asInterface on the receiving side turns back
                    // into null.
                    _data.writeStrongInterface(callback);
                    this.mRemote.transact(Stub.TRANSACTION_paintService_paintWithCallback, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int paintService_getProcess(int channelNum) throws android.os.RemoteException {
                final android.os.Parcel _data = android.os.Parcel.obtain();
                final android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(channelNum);
                    this.mRemote.transact(Stub.TRANSACTION_paintService_getProcess, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public android.graphics.Bitmap paintService_getBitmap(int channelNum) throws android.os.RemoteException {
                final android.os.Parcel _data = android.os.Parcel.obtain();
                final android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(channelNum);
                    this.mRemote.transact(Stub.TRANSACTION_paintService_getBitmap, _data, _reply, 0);
                    _reply.readException();
                    // The presence marker is read first, and a 0 yields null without calling
                    // Bitmap.CREATOR.
                    return (android.graphics.Bitmap) com.xiaomi.aicr.paintservice.IPaintService.ParcelableHelper.readParcelable(_reply, android.graphics.Bitmap.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int paintService_release() throws android.os.RemoteException {
                final android.os.Parcel _data = android.os.Parcel.obtain();
                final android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_paintService_release, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


        }
    }
    /**
     * Encodes a possibly null Parcelable as an int marker followed by its body. The writer and
     * reader share this layout so both sides stay aligned on the parcel.
     */
    static class ParcelableHelper {
        /**
         * Writes a nullable Parcelable: a 1 marker followed by its contents, or a 0 marker for null.
         */
        public static void writeParcelable(android.os.Parcel out, android.os.Parcelable p, int flags) {
            writeNullableParcelable(out, p, flags);
        }

        /**
         * Reads a Parcelable written by writeParcelable; returns null when the marker is 0.
         */
        @SuppressWarnings("unchecked")
        public static Object readParcelable(android.os.Parcel in, android.os.Parcelable.Creator creator) {
            return readNullableParcelable(in, creator);
        }

        public static <T> T readNullableParcelable(android.os.Parcel in, android.os.Parcelable.Creator<T> creator) {
            // Any non-zero marker counts as present, so only 0 means null.
            return (in.readInt() != 0) ? creator.createFromParcel(in) : null;
        }

        public static <T extends android.os.Parcelable> void writeNullableParcelable(android.os.Parcel out, T p, int flags) {
            if (p != null) {
                out.writeInt(1);
                p.writeToParcel(out, flags);
            } else {
                out.writeInt(0);
            }
        }}

    /**
     * No-op implementation.
     */
    class Default implements IPaintService {
        /**
         * No binder stands behind this object, and the methods below answer 0 or null. Callers
         * therefore cannot tell these defaults from a real 0 or null result.
         */
        @Override
        public android.os.IBinder asBinder() {
            return null;
        }

        @Override
        public int paintService_check() {
            return 0;
        }

        @Override
        public android.graphics.Bitmap paintService_getBitmap(int channelNum) {
            return null;
        }

        @Override
        public int paintService_getProcess(int channelNum) {
            return 0;
        }

        @Override
        public int paintService_init() {
            return 0;
        }

        @Override
        public int paintService_paintWithCallback(int mwidth, int mheight, java.lang.String text, IPaintStatusCallback callback) {
            return 0;
        }

        @Override
        public int paintService_release() {
            return 0;
        }
    }


    /**
     * Each call may throw RemoteException when the binder transaction fails; PaintManager catches
     * it and returns -1 or null.
     */
    int paintService_check() throws android.os.RemoteException;
    int paintService_init() throws android.os.RemoteException;
    int paintService_paintWithCallback(int mwidth, int mheight, java.lang.String text,  IPaintStatusCallback callback) throws android.os.RemoteException;

    int paintService_getProcess(int channelNum) throws android.os.RemoteException;
    /**
     * The returned Bitmap may be null, which the helper's 0 marker carries across processes.
     */
    android.graphics.Bitmap paintService_getBitmap(int channelNum) throws android.os.RemoteException;
    int paintService_release() throws android.os.RemoteException;

}
