/*
 * Binder interface for two cross-process calls on a video stream: pauseVideoStreamCallback carries
 * no data, and resumeVideoStreamCallback carries one boolean. Stub.asInterface gives callers the
 * local object or a Proxy. Proxy writes the interface token, plus the boolean as an int for
 * resume, and sends code 1 or 2. Stub.onTransact reads them back in the same order and calls the
 * matching method.
 */
package com.miui.carlink.databus;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPauseAndResumeVideoStreamCallback extends IInterface {
    /**
     * Token written by Proxy and checked by onTransact before either method runs.
     */
    public static final String DESCRIPTOR = "com.miui.carlink.databus.IPauseAndResumeVideoStreamCallback";

    void pauseVideoStreamCallback() throws RemoteException;

    void resumeVideoStreamCallback(boolean resumeReason) throws RemoteException;

    public static abstract class Stub extends Binder implements IPauseAndResumeVideoStreamCallback {
        static final int TRANSACTION_pauseVideoStreamCallback = 1;
        static final int TRANSACTION_resumeVideoStreamCallback = 2;

        public Stub() {
            // Registers this object under DESCRIPTOR so same-process callers of asInterface skip
            // the Proxy.
            attachInterface(this, IPauseAndResumeVideoStreamCallback.DESCRIPTOR);
        }

        public static IPauseAndResumeVideoStreamCallback asInterface(IBinder obj) {
            // Null gives null; otherwise the result is the local object when one is registered, or
            // else a new Proxy.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(IPauseAndResumeVideoStreamCallback.DESCRIPTOR);
            if (iin != null && (iin instanceof IPauseAndResumeVideoStreamCallback)) {
                return (IPauseAndResumeVideoStreamCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override // android.os.Binder, android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only codes from 1 to 16777215 have their token checked, so the descriptor query
            // skips the check.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(IPauseAndResumeVideoStreamCallback.DESCRIPTOR);
            }
            if (code != 1598968902) {
                switch (code) {
                    case 1:
                        pauseVideoStreamCallback();
                        reply.writeNoException();
                        return true;
                    case 2:
                        // The boolean arrives as an int after the token; any non-zero value means
                        // true, so 1 becomes true and 0 becomes false.
                        resumeVideoStreamCallback(data.readInt() != 0);
                        reply.writeNoException();
                        return true;
                    default:
                        return super.onTransact(code, data, reply, flags);
                }
            }
            reply.writeString(IPauseAndResumeVideoStreamCallback.DESCRIPTOR);
            return true;
        }

        public static class Proxy implements IPauseAndResumeVideoStreamCallback {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return IPauseAndResumeVideoStreamCallback.DESCRIPTOR;
            }

            @Override // com.miui.carlink.databus.IPauseAndResumeVideoStreamCallback
            public void pauseVideoStreamCallback() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IPauseAndResumeVideoStreamCallback.DESCRIPTOR);
                    // Code 1 sends only the token, and the call waits for the remote method to
                    // finish.
                    this.mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.miui.carlink.databus.IPauseAndResumeVideoStreamCallback
            public void resumeVideoStreamCallback(boolean resumeReason) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IPauseAndResumeVideoStreamCallback.DESCRIPTOR);
                    // The int follows the token, which is the order the stub reads them; true is
                    // sent as 1 and false as 0.
                    _data.writeInt(resumeReason ? 1 : 0);
                    this.mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * No Binder behind it; both calls are ignored.
     */
    public static class Default implements IPauseAndResumeVideoStreamCallback {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // com.miui.carlink.databus.IPauseAndResumeVideoStreamCallback
        public void pauseVideoStreamCallback() {}

        @Override // com.miui.carlink.databus.IPauseAndResumeVideoStreamCallback
        public void resumeVideoStreamCallback(boolean resumeReason) {}
    }
}
