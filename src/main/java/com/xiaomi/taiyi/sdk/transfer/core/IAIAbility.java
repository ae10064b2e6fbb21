package com.xiaomi.taiyi.sdk.transfer.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.xiaomi.taiyi.sdk.transfer.data.AIRequest;
import com.xiaomi.taiyi.sdk.transfer.data.AIResponse;

/**
 * One ability (ocr, ...) loaded in the AI service: clients bind to it, run requests on it and unbind.
 */
public interface IAIAbility extends IInterface {
    String DESCRIPTOR = "com.xiaomi.taiyi.sdk.transfer.core.IAIAbility";

    int bind(IAIClient client, AIRequest request) throws RemoteException;

    AIResponse execute(AIRequest request) throws RemoteException;

    int unbind(String clientId, AIRequest request) throws RemoteException;

    boolean hasSession() throws RemoteException;

    String name() throws RemoteException;

    long version() throws RemoteException;

    IAIMemory getMemory(String clientId) throws RemoteException;

    abstract class Stub extends Binder implements IAIAbility {
        static final int TRANSACTION_bind = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_execute = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_unbind = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_hasSession = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_name = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_version = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getMemory = IBinder.FIRST_CALL_TRANSACTION + 6;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAIAbility asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IAIAbility) {
                return (IAIAbility) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_bind: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = bind(IAIClient.Stub.asInterface(data.readStrongBinder()), data.readTypedObject(AIRequest.CREATOR));
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_execute: {
                    data.enforceInterface(DESCRIPTOR);
                    AIResponse result = execute(data.readTypedObject(AIRequest.CREATOR));
                    reply.writeNoException();
                    reply.writeTypedObject(result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_unbind: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = unbind(data.readString(), data.readTypedObject(AIRequest.CREATOR));
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_hasSession: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = hasSession();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_name: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = name();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_version: {
                    data.enforceInterface(DESCRIPTOR);
                    long result = version();
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                case TRANSACTION_getMemory: {
                    data.enforceInterface(DESCRIPTOR);
                    IAIMemory result = getMemory(data.readString());
                    reply.writeNoException();
                    reply.writeStrongBinder(result != null ? result.asBinder() : null);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IAIAbility {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int bind(IAIClient client, AIRequest request) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(client != null ? client.asBinder() : null);
                    data.writeTypedObject(request, 0);
                    remote.transact(TRANSACTION_bind, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public AIResponse execute(AIRequest request) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeTypedObject(request, 0);
                    remote.transact(TRANSACTION_execute, data, reply, 0);
                    reply.readException();
                    return reply.readTypedObject(AIResponse.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int unbind(String clientId, AIRequest request) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(clientId);
                    data.writeTypedObject(request, 0);
                    remote.transact(TRANSACTION_unbind, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean hasSession() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_hasSession, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String name() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_name, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long version() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_version, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IAIMemory getMemory(String clientId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(clientId);
                    remote.transact(TRANSACTION_getMemory, data, reply, 0);
                    reply.readException();
                    return IAIMemory.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
