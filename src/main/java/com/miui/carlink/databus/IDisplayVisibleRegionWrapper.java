/*
 * Binder interface through which one process reads seven integers from another: a mode, an
 * original width and height, and left, top, right and bottom values. A caller turns an IBinder
 * into this interface with Stub.asInterface and gets either the local object or a Proxy. Each
 * Proxy getter sends one numbered transaction with no arguments, and the remote Stub.onTransact
 * runs the matching getter and writes back one int. The codes are mode 1, width 2, height 3, left
 * 4, top 5, right 6 and bottom 7, and Stub and Proxy must keep them identical. Default answers 0
 * to every getter without any Binder.
 */
package com.miui.carlink.databus;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDisplayVisibleRegionWrapper extends IInterface {
    /**
     * Token that Proxy writes first into every request and that Stub.onTransact checks; a request
     * carrying a different token is rejected before any getter runs.
     */
    public static final String DESCRIPTOR = "com.miui.carlink.databus.IDisplayVisibleRegionWrapper";

    int getBottom() throws RemoteException;

    int getLeft() throws RemoteException;

    int getMode() throws RemoteException;

    int getOriginHeight() throws RemoteException;

    int getOriginWidth() throws RemoteException;

    int getRight() throws RemoteException;

    int getTop() throws RemoteException;

    /**
     * Serving side: a subclass supplies the seven getters, and this class turns incoming
     * transactions into calls on them.
     */
    public static abstract class Stub extends Binder implements IDisplayVisibleRegionWrapper {
        /**
         * These named codes mirror the literals used in onTransact and in Proxy; changing one
         * without the others sends calls to the wrong getter.
         */
        static final int TRANSACTION_getBottom = 7;
        static final int TRANSACTION_getLeft = 4;
        static final int TRANSACTION_getMode = 1;
        static final int TRANSACTION_getOriginHeight = 3;
        static final int TRANSACTION_getOriginWidth = 2;
        static final int TRANSACTION_getRight = 6;
        static final int TRANSACTION_getTop = 5;

        public Stub() {
            // attachInterface records this object under DESCRIPTOR, which lets asInterface in the
            // same process find it through queryLocalInterface.
            attachInterface(this, IDisplayVisibleRegionWrapper.DESCRIPTOR);
        }

        public static IDisplayVisibleRegionWrapper asInterface(IBinder obj) {
            // A null binder gives null. In the object's own process the local implementation is
            // returned and getters are plain Java calls; otherwise a Proxy wraps the binder and
            // every getter becomes a transaction.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(IDisplayVisibleRegionWrapper.DESCRIPTOR);
            if (iin != null && (iin instanceof IDisplayVisibleRegionWrapper)) {
                return (IDisplayVisibleRegionWrapper) iin;
            }
            return new Proxy(obj);
        }

        @Override // android.os.Binder, android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only codes from 1 to 16777215 have their interface token checked; the descriptor
            // query below lies outside that range and skips the check.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(IDisplayVisibleRegionWrapper.DESCRIPTOR);
            }
            // This code asks which interface the binder serves, so the answer is the descriptor
            // string rather than a getter result.
            if (code == 1598968902) {
                reply.writeString(IDisplayVisibleRegionWrapper.DESCRIPTOR);
                return true;
            }
            // Each case calls one getter, then writes the no-exception marker and the int in that
            // order, because Proxy calls readException before readInt. Unknown codes fall back to
            // Binder's own handling.
            switch (code) {
                case 1:
                    int _result = getMode();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case 2:
                    int _result2 = getOriginWidth();
                    reply.writeNoException();
                    reply.writeInt(_result2);
                    return true;
                case 3:
                    int _result3 = getOriginHeight();
                    reply.writeNoException();
                    reply.writeInt(_result3);
                    return true;
                case 4:
                    int _result4 = getLeft();
                    reply.writeNoException();
                    reply.writeInt(_result4);
                    return true;
                case 5:
                    int _result5 = getTop();
                    reply.writeNoException();
                    reply.writeInt(_result5);
                    return true;
                case 6:
                    int _result6 = getRight();
                    reply.writeNoException();
                    reply.writeInt(_result6);
                    return true;
                case 7:
                    int _result7 = getBottom();
                    reply.writeNoException();
                    reply.writeInt(_result7);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IDisplayVisibleRegionWrapper {
            /**
             * Remote binder that every getter transacts on.
             */
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                // Returns the same token the getters write, without any remote call.
                return IDisplayVisibleRegionWrapper.DESCRIPTOR;
            }

            @Override // com.miui.carlink.databus.IDisplayVisibleRegionWrapper
            public int getMode() throws RemoteException {
                // Each call takes two pooled parcels: the request holds only the token, and the
                // reply holds an exception marker followed by one int. transact with flags 0 waits
                // for the reply, readException rethrows an error reported remotely before the int
                // is read, and finally recycles both parcels on every path.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IDisplayVisibleRegionWrapper.DESCRIPTOR);
                    this.mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.miui.carlink.databus.IDisplayVisibleRegionWrapper
            public int getOriginWidth() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IDisplayVisibleRegionWrapper.DESCRIPTOR);
                    // Code 2 must match case 2 in onTransact, which answers with getOriginWidth.
                    this.mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.miui.carlink.databus.IDisplayVisibleRegionWrapper
            public int getOriginHeight() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IDisplayVisibleRegionWrapper.DESCRIPTOR);
                    // Code 3 reaches getOriginHeight on the serving side; same parcel handling as
                    // getMode.
                    this.mRemote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.miui.carlink.databus.IDisplayVisibleRegionWrapper
            public int getLeft() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IDisplayVisibleRegionWrapper.DESCRIPTOR);
                    // Code 4 maps to getLeft in onTransact; a remote exception is rethrown here
                    // before any int is read.
                    this.mRemote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.miui.carlink.databus.IDisplayVisibleRegionWrapper
            public int getTop() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IDisplayVisibleRegionWrapper.DESCRIPTOR);
                    // Code 5 maps to getTop; both parcels are recycled even if transact throws.
                    this.mRemote.transact(5, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.miui.carlink.databus.IDisplayVisibleRegionWrapper
            public int getRight() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IDisplayVisibleRegionWrapper.DESCRIPTOR);
                    // Code 6 maps to getRight in onTransact.
                    this.mRemote.transact(6, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.miui.carlink.databus.IDisplayVisibleRegionWrapper
            public int getBottom() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IDisplayVisibleRegionWrapper.DESCRIPTOR);
                    // Code 7, the highest code this interface uses, maps to getBottom.
                    this.mRemote.transact(7, _data, _reply, 0);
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
     * Needs no Binder: asBinder returns null and every getter returns 0 without throwing.
     */
    public static class Default implements IDisplayVisibleRegionWrapper {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // com.miui.carlink.databus.IDisplayVisibleRegionWrapper
        public int getBottom() {
            return 0;
        }

        @Override // com.miui.carlink.databus.IDisplayVisibleRegionWrapper
        public int getLeft() {
            return 0;
        }

        @Override // com.miui.carlink.databus.IDisplayVisibleRegionWrapper
        public int getMode() {
            return 0;
        }

        @Override // com.miui.carlink.databus.IDisplayVisibleRegionWrapper
        public int getOriginHeight() {
            return 0;
        }

        @Override // com.miui.carlink.databus.IDisplayVisibleRegionWrapper
        public int getOriginWidth() {
            return 0;
        }

        @Override // com.miui.carlink.databus.IDisplayVisibleRegionWrapper
        public int getRight() {
            return 0;
        }

        @Override // com.miui.carlink.databus.IDisplayVisibleRegionWrapper
        public int getTop() {
            return 0;
        }
    }
}
