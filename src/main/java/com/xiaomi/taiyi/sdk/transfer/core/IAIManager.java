package com.xiaomi.taiyi.sdk.transfer.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.xiaomi.taiyi.sdk.transfer.data.AIRequest;
import com.xiaomi.taiyi.sdk.transfer.data.AIResponse;

/**
 * The AI service's manager binder (action com.xiaomi.aiservice.AI_CORE): authorizes the app and loads an ability; the response carries the ability's binder.
 */
public interface IAIManager extends IInterface {
    String DESCRIPTOR = "com.xiaomi.taiyi.sdk.transfer.core.IAIManager";

    AIResponse authorize(AIRequest request) throws RemoteException;

    AIResponse loadSync(AIRequest request) throws RemoteException;

    abstract class Stub extends Binder implements IAIManager {
        static final int TRANSACTION_authorize = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_loadSync = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAIManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IAIManager) {
                return (IAIManager) iin;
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
                case TRANSACTION_authorize: {
                    data.enforceInterface(DESCRIPTOR);
                    AIResponse result = authorize(data.readTypedObject(AIRequest.CREATOR));
                    reply.writeNoException();
                    reply.writeTypedObject(result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_loadSync: {
                    data.enforceInterface(DESCRIPTOR);
                    AIResponse result = loadSync(data.readTypedObject(AIRequest.CREATOR));
                    reply.writeNoException();
                    reply.writeTypedObject(result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IAIManager {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public AIResponse authorize(AIRequest request) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeTypedObject(request, 0);
                    remote.transact(TRANSACTION_authorize, data, reply, 0);
                    reply.readException();
                    return reply.readTypedObject(AIResponse.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public AIResponse loadSync(AIRequest request) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeTypedObject(request, 0);
                    remote.transact(TRANSACTION_loadSync, data, reply, 0);
                    reply.readException();
                    return reply.readTypedObject(AIResponse.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
