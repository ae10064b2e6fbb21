package com.xiaomi.aicr;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The AI core service's binder (com.xiaomi.aicr/.access.AiCrCoreService): hands out the binder of
 * a plugin (vision, NER, ...) to a client, tells whether a plugin is supported, and releases a
 * client's connection.
 */
public interface IAiCrCoreService extends IInterface {
    String DESCRIPTOR = "com.xiaomi.aicr.IAiCrCoreService";

    /**
     * The plugin's binder for the client, or null while the plugin is not available yet (the
     * callback then gets onDownload when it is). args is in/out: the service puts the plugin's
     * "Status" (a Constants.STATUS_DEFINE ordinal) in it.
     */
    IBinder getPluginBinder(ICoreServiceCallback callback, String clientId, String desc, String version, Bundle args)
            throws RemoteException;

    boolean isSupport(String desc) throws RemoteException;

    void releaseConnect(String clientId) throws RemoteException;

    public static abstract class Stub extends Binder implements IAiCrCoreService {
        static final int TRANSACTION_getPluginBinder = 1;
        static final int TRANSACTION_isSupport = 2;
        static final int TRANSACTION_releaseConnect = 3;

        public Stub() {
            attachInterface(this, IAiCrCoreService.DESCRIPTOR);
        }

        public static IAiCrCoreService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface local = iBinder.queryLocalInterface(IAiCrCoreService.DESCRIPTOR);
            if (local instanceof IAiCrCoreService) {
                return (IAiCrCoreService) local;
            }
            return new Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(IAiCrCoreService.DESCRIPTOR);
            }
            if (code == 1598968902) {
                reply.writeString(IAiCrCoreService.DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_getPluginBinder: {
                    ICoreServiceCallback callback = ICoreServiceCallback.Stub.asInterface(data.readStrongBinder());
                    String clientId = data.readString();
                    String desc = data.readString();
                    String version = data.readString();
                    Bundle args = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    IBinder binder = getPluginBinder(callback, clientId, desc, version, args);
                    reply.writeNoException();
                    reply.writeStrongBinder(binder);
                    if (args != null) {
                        reply.writeInt(1);
                        args.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_isSupport: {
                    boolean support = isSupport(data.readString());
                    reply.writeNoException();
                    reply.writeInt(support ? 1 : 0);
                    return true;
                }
                case TRANSACTION_releaseConnect:
                    releaseConnect(data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IAiCrCoreService {
            private final IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public IBinder getPluginBinder(ICoreServiceCallback callback, String clientId, String desc, String version,
                                           Bundle args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IAiCrCoreService.DESCRIPTOR);
                    data.writeStrongBinder(callback == null ? null : callback.asBinder());
                    data.writeString(clientId);
                    data.writeString(desc);
                    data.writeString(version);
                    if (args != null) {
                        data.writeInt(1);
                        args.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_getPluginBinder, data, reply, 0);
                    reply.readException();
                    IBinder binder = reply.readStrongBinder();
                    if (reply.readInt() != 0 && args != null) {
                        args.readFromParcel(reply);
                    }
                    return binder;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isSupport(String desc) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IAiCrCoreService.DESCRIPTOR);
                    data.writeString(desc);
                    mRemote.transact(TRANSACTION_isSupport, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void releaseConnect(String clientId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IAiCrCoreService.DESCRIPTOR);
                    data.writeString(clientId);
                    mRemote.transact(TRANSACTION_releaseConnect, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
