package com.baidu.carlife.mixing.aidl;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.baidu.carlife.mixing.CastConfig;

/** Binder contract the projection app calls on the phone: commands, callbacks, and the cast Surface. */
public interface IGaldeRaCastManager extends IInterface {

    Bundle invokeMethod(Intent intent) throws RemoteException;

    void setCastCallback(IGaldeRaCastCallback callback) throws RemoteException;

    void setSystemAudioCallback(ISystemAudioCallback callback) throws RemoteException;

    void prepareCast(CastConfig castConfig) throws RemoteException;

    void stopCast() throws RemoteException;

    abstract class Stub extends Binder implements IGaldeRaCastManager {
        private static final String DESCRIPTOR = "com.baidu.carlife.mixing.aidl.IGaldeRaCastManager";
        static final int TRANSACTION_invokeMethod = 1;
        static final int TRANSACTION_setCastCallback = 2;
        static final int TRANSACTION_setSystemAudioCallback = 3;
        static final int TRANSACTION_prepareCast = 4;
        static final int TRANSACTION_stopCast = 5;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IGaldeRaCastManager asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IGaldeRaCastManager) return (IGaldeRaCastManager) local;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_invokeMethod: {
                    data.enforceInterface(DESCRIPTOR);
                    Intent intent = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
                    Bundle result = invokeMethod(intent);
                    reply.writeNoException();
                    reply.writeInt(result != null ? 1 : 0);
                    if (result != null) result.writeToParcel(reply, 0);
                    return true;
                }
                case TRANSACTION_setCastCallback:
                    data.enforceInterface(DESCRIPTOR);
                    setCastCallback(IGaldeRaCastCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setSystemAudioCallback:
                    data.enforceInterface(DESCRIPTOR);
                    setSystemAudioCallback(ISystemAudioCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_prepareCast:
                    data.enforceInterface(DESCRIPTOR);
                    prepareCast(data.readInt() != 0 ? CastConfig.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stopCast:
                    data.enforceInterface(DESCRIPTOR);
                    stopCast();
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IGaldeRaCastManager {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RuntimeException | RemoteException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public Bundle invokeMethod(Intent intent) throws RemoteException {
                Parcel data = start();
                data.writeInt(intent != null ? 1 : 0);
                if (intent != null) intent.writeToParcel(data, 0);
                Parcel reply = call(TRANSACTION_invokeMethod, data);
                try {
                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void setCastCallback(IGaldeRaCastCallback callback) throws RemoteException {
                Parcel data = start();
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                call(TRANSACTION_setCastCallback, data).recycle();
            }

            @Override
            public void setSystemAudioCallback(ISystemAudioCallback callback) throws RemoteException {
                Parcel data = start();
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                call(TRANSACTION_setSystemAudioCallback, data).recycle();
            }

            @Override
            public void prepareCast(CastConfig castConfig) throws RemoteException {
                Parcel data = start();
                data.writeInt(castConfig != null ? 1 : 0);
                if (castConfig != null) castConfig.writeToParcel(data, 0);
                call(TRANSACTION_prepareCast, data).recycle();
            }

            @Override
            public void stopCast() throws RemoteException {
                call(TRANSACTION_stopCast, start()).recycle();
            }
        }
    }
}
