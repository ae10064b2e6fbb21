package com.jalririx.dialer.recorder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Commands a client sends to CallRecorderRemoteService (the compiled form of an AIDL interface):
 * register or unregister an IRecorderCallback, start recording a number (with its display name),
 * stop, and ask whether it records, whether it is bound and how long it has recorded.
 */
public interface ICallRecorderCommand extends IInterface {
    String DESCRIPTOR = "com.jalririx.dialer.recorder.ICallRecorderCommand";

    void registerCallback(IRecorderCallback cb) throws RemoteException;

    void unregisterCallback(IRecorderCallback cb) throws RemoteException;

    void startCallRecord(String number, String name) throws RemoteException;

    void stopCallRecord() throws RemoteException;

    boolean isRecording() throws RemoteException;

    boolean isBound() throws RemoteException;

    long checkCallRecordTime() throws RemoteException;

    void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString)
            throws RemoteException;

    abstract class Stub extends Binder implements ICallRecorderCommand {
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_startCallRecord = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_stopCallRecord = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_isRecording = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_isBound = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_checkCallRecordTime = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_basicTypes = IBinder.FIRST_CALL_TRANSACTION + 7;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICallRecorderCommand asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ICallRecorderCommand) {
                return (ICallRecorderCommand) local;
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
            if (code < TRANSACTION_registerCallback || code > TRANSACTION_basicTypes) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_registerCallback:
                    registerCallback(IRecorderCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    break;
                case TRANSACTION_unregisterCallback:
                    unregisterCallback(IRecorderCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    break;
                case TRANSACTION_startCallRecord:
                    String number = data.readString();
                    startCallRecord(number, data.readString());
                    reply.writeNoException();
                    break;
                case TRANSACTION_stopCallRecord:
                    stopCallRecord();
                    reply.writeNoException();
                    break;
                case TRANSACTION_isRecording:
                    boolean recording = isRecording();
                    reply.writeNoException();
                    reply.writeInt(recording ? 1 : 0);
                    break;
                case TRANSACTION_isBound:
                    boolean bound = isBound();
                    reply.writeNoException();
                    reply.writeInt(bound ? 1 : 0);
                    break;
                case TRANSACTION_checkCallRecordTime:
                    long time = checkCallRecordTime();
                    reply.writeNoException();
                    reply.writeLong(time);
                    break;
                default:
                    basicTypes(data.readInt(), data.readLong(), data.readInt() != 0, data.readFloat(),
                            data.readDouble(), data.readString());
                    reply.writeNoException();
                    break;
            }
            return true;
        }

        private static class Proxy implements ICallRecorderCommand {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /**
             * Sends the call and returns the reply after its exception check; the caller recycles it.
             */
            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
                return reply;
            }

            @Override
            public void registerCallback(IRecorderCallback cb) throws RemoteException {
                Parcel data = start();
                data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                call(TRANSACTION_registerCallback, data).recycle();
            }

            @Override
            public void unregisterCallback(IRecorderCallback cb) throws RemoteException {
                Parcel data = start();
                data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                call(TRANSACTION_unregisterCallback, data).recycle();
            }

            @Override
            public void startCallRecord(String number, String name) throws RemoteException {
                Parcel data = start();
                data.writeString(number);
                data.writeString(name);
                call(TRANSACTION_startCallRecord, data).recycle();
            }

            @Override
            public void stopCallRecord() throws RemoteException {
                call(TRANSACTION_stopCallRecord, start()).recycle();
            }

            @Override
            public boolean isRecording() throws RemoteException {
                Parcel reply = call(TRANSACTION_isRecording, start());
                boolean result = reply.readInt() != 0;
                reply.recycle();
                return result;
            }

            @Override
            public boolean isBound() throws RemoteException {
                Parcel reply = call(TRANSACTION_isBound, start());
                boolean result = reply.readInt() != 0;
                reply.recycle();
                return result;
            }

            @Override
            public long checkCallRecordTime() throws RemoteException {
                Parcel reply = call(TRANSACTION_checkCallRecordTime, start());
                long result = reply.readLong();
                reply.recycle();
                return result;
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
                call(TRANSACTION_basicTypes, data).recycle();
            }
        }
    }
}
