/*
 * Defines a two-method Binder callback: one call carries a byte array with sample rate, channel
 * count, format and length, and the other carries two ints. Stub receives transactions and
 * dispatches them to the implementing object. Proxy packs each call into a Parcel and sends it
 * over an IBinder. The argument order Proxy writes must match the order onTransact reads. A static
 * fallback, settable once, handles calls the remote side does not accept, and Default is a no-op
 * implementation.
 */
package com.baidu.carlife.mixing.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

//系统音频流回调
public interface ISystemAudioCallback extends IInterface{
    //有音频流可用时的回调
    public void onAudioStreamReady(byte[] data, int sampleRate, int channelCount, int audioFormat, int length) throws RemoteException;

    //音频状态改变的回调
    public void onAudioStateChange(int stateType, int state) throws RemoteException;

    /**
     * Receiving side: subclasses implement the two callbacks, and onTransact unpacks each incoming
     * Parcel and calls them on this object.
     */
    public static abstract class Stub extends Binder implements ISystemAudioCallback{
        /**
         * Interface token that Proxy writes first and enforceInterface checks in onTransact; both
         * sides must use the same string or the call fails.
         */
        private static final String DESCRIPTOR = "com.baidu.carlife.mixing.aidl.ISystemAudioCallback";

        /**
         * Transaction codes shared by Proxy and onTransact; changing one side only routes a call
         * to the wrong case or to super.onTransact.
         */
        static final int TRANSACTION_onAudioStreamReady = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onAudioStateChange = (IBinder.FIRST_CALL_TRANSACTION + 1);

        /**
         * Returns the fallback stored by setDefaultImpl, or null if none was set.
         */
        public static ISystemAudioCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Attaches this object under DESCRIPTOR so queryLocalInterface returns it, which lets
         * asInterface skip the proxy for callers in the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ISystemAudioCallback interface, generating a proxy if needed.
         */
        public static ISystemAudioCallback asInterface(IBinder obj) {
            // A null binder gives a null interface rather than a Proxy.
            if ((obj == null)) {
                return null;
            }
            // When the binder lives in this process under DESCRIPTOR, the local object is returned
            // and calls run directly without Parcels.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ISystemAudioCallback))) {
                return ((ISystemAudioCallback) iin);
            }
            // Otherwise every call is marshalled through a new Proxy.
            return new Proxy(obj);
        }

        @Override public IBinder asBinder() {
            return this;
        }

        @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                // Answers the standard descriptor query so callers can check which interface this
                // binder implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onAudioStreamReady: {
                    // Arguments are read in the order Proxy wrote them: byte array, then
                    // sampleRate, channelCount, audioFormat and length.
                    data.enforceInterface(descriptor);
                    byte[] _arg0;
                    _arg0 = data.createByteArray();
                    int _arg1;
                    _arg1 = data.readInt();
                    int _arg2;
                    _arg2 = data.readInt();
                    int _arg3;
                    _arg3 = data.readInt();
                    int _arg4;
                    _arg4 = data.readInt();
                    this.onAudioStreamReady(_arg0, _arg1, _arg2, _arg3, _arg4);
                    // Writes the no-exception header that the Proxy side checks with
                    // readException.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onAudioStateChange: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    this.onAudioStateChange(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Unknown codes are passed to Binder's own handling.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
        /**
         * Sending side: packs each call's arguments into a Parcel, sends it through mRemote with a
         * blocking transact (flags 0), then checks the reply for a reported exception.
         */
        public static class Proxy implements ISystemAudioCallback {
            private IBinder mRemote;
            public Proxy(IBinder remote) {
                mRemote = remote;
            }
            @Override public IBinder asBinder() {
                return mRemote;
            }
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
            @Override public void onAudioStreamReady(byte[] data, int sampleRate, int channelCount, int audioFormat, int length) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token goes first, then the arguments in exactly the order
                    // Stub.onTransact reads them.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(data);
                    _data.writeInt(sampleRate);
                    _data.writeInt(channelCount);
                    _data.writeInt(audioFormat);
                    _data.writeInt(length);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onAudioStreamReady, _data, _reply, 0);
                    // If transact returns false and a fallback is set, the call runs on the
                    // fallback locally and the reply is never read.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onAudioStreamReady(data, sampleRate, channelCount, audioFormat, length);
                        return;
                    }
                    // Rethrows an exception the remote side recorded in the reply, if any.
                    _reply.readException();
                }
                finally {
                    // Both Parcels go back to the pool on every path, including the early return
                    // and thrown exceptions.
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override public void onAudioStateChange(int stateType, int state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(stateType);
                    _data.writeInt(state);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onAudioStateChange, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onAudioStateChange(stateType, state);
                        return;
                    }
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * Shared by all Proxy instances and written only by setDefaultImpl.
             */
            public static ISystemAudioCallback sDefaultImpl;
        }
        /**
         * Sets the fallback only once. It returns false and keeps the old value if one is already
         * set, returns false for null, and returns true only when it stores a non-null impl.
         */
        public static boolean setDefaultImpl(ISystemAudioCallback impl) {
            if (Proxy.sDefaultImpl != null) {
                return false;
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }
    }

    /**
     * No-op implementation whose asBinder returns null, so no Binder stands behind it.
     */
    static class Default implements ISystemAudioCallback{
        @Override public void onAudioStreamReady(byte[] data, int sampleRate, int channelCount, int audioFormat, int length) {
        }
        @Override public void onAudioStateChange(int stateType, int state) {
        }
        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
