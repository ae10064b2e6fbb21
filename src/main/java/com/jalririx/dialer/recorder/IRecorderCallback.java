package com.jalririx.dialer.recorder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback from CallRecorderRemoteService to its clients (the compiled form of an AIDL
 * interface): recording started with its file path, an error code, recording stopped with its
 * error code and path, and the elapsed recording time.
 */
public interface IRecorderCallback extends IInterface {
    String DESCRIPTOR = "com.jalririx.dialer.recorder.IRecorderCallback";

    void onCallRecorderStarted(String path) throws RemoteException;

    void onCallRecorderError(int error) throws RemoteException;

    void onCallRecorderStoped(int errorId, String path) throws RemoteException;

    void onCheckRecordTime(long duration) throws RemoteException;

    void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString)
            throws RemoteException;

    abstract class Stub extends Binder implements IRecorderCallback {
        static final int TRANSACTION_onCallRecorderStarted = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onCallRecorderError = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onCallRecorderStoped = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onCheckRecordTime = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_basicTypes = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRecorderCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IRecorderCallback) {
                return (IRecorderCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_onCallRecorderStarted || code > TRANSACTION_basicTypes) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_onCallRecorderStarted:
                    onCallRecorderStarted(data.readString());
                    break;
                case TRANSACTION_onCallRecorderError:
                    onCallRecorderError(data.readInt());
                    break;
                case TRANSACTION_onCallRecorderStoped:
                    int errorId = data.readInt();
                    onCallRecorderStoped(errorId, data.readString());
                    break;
                case TRANSACTION_onCheckRecordTime:
                    onCheckRecordTime(data.readLong());
                    break;
                default:
                    basicTypes(data.readInt(), data.readLong(), data.readInt() != 0, data.readFloat(),
                            data.readDouble(), data.readString());
                    break;
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IRecorderCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public void onCallRecorderStarted(String path) throws RemoteException {
                Parcel data = start();
                data.writeString(path);
                call(TRANSACTION_onCallRecorderStarted, data);
            }

            @Override
            public void onCallRecorderError(int error) throws RemoteException {
                Parcel data = start();
                data.writeInt(error);
                call(TRANSACTION_onCallRecorderError, data);
            }

            @Override
            public void onCallRecorderStoped(int errorId, String path) throws RemoteException {
                Parcel data = start();
                data.writeInt(errorId);
                data.writeString(path);
                call(TRANSACTION_onCallRecorderStoped, data);
            }

            @Override
            public void onCheckRecordTime(long duration) throws RemoteException {
                Parcel data = start();
                data.writeLong(duration);
                call(TRANSACTION_onCheckRecordTime, data);
            }

            @Override
            public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble,
                                   String aString) throws RemoteException {
                Parcel data = start();
                data.writeInt(anInt);
                data.writeLong(aLong);
                data.writeInt(aBoolean ? 1 : 0);
                data.writeFloat(aFloat);
                data.writeDouble(aDouble);
                data.writeString(aString);
                call(TRANSACTION_basicTypes, data);
            }
        }
    }
}
