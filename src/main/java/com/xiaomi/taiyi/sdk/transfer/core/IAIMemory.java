package com.xiaomi.taiyi.sdk.transfer.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.xiaomi.taiyi.sdk.transfer.data.ShareMemoryPool;

import java.util.ArrayList;
import java.util.List;

/**
 * A client's shared-memory pool as a binder: the other side gets it, merges its regions in (sync)
 * and frees regions by id.
 */
public interface IAIMemory extends IInterface {
    String DESCRIPTOR = "com.xiaomi.taiyi.sdk.transfer.core.IAIMemory";

    ShareMemoryPool get() throws RemoteException;

    void sync(ShareMemoryPool shm) throws RemoteException;

    void free(List shmIds) throws RemoteException;

    abstract class Stub extends Binder implements IAIMemory {
        static final int TRANSACTION_get = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_sync = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_free = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAIMemory asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IAIMemory) {
                return (IAIMemory) iin;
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
                case TRANSACTION_get:
                    data.enforceInterface(DESCRIPTOR);
                    ShareMemoryPool pool = get();
                    reply.writeNoException();
                    reply.writeTypedObject(pool, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                case TRANSACTION_sync:
                    data.enforceInterface(DESCRIPTOR);
                    sync(data.readTypedObject(ShareMemoryPool.CREATOR));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_free:
                    data.enforceInterface(DESCRIPTOR);
                    free(data.createStringArrayList());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }


        private static class Proxy implements IAIMemory {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public ShareMemoryPool get() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_get, data, reply, 0);
                    reply.readException();
                    return reply.readTypedObject(ShareMemoryPool.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sync(ShareMemoryPool shm) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeTypedObject(shm, 0);
                    remote.transact(TRANSACTION_sync, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void free(List shmIds) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    List<String> ids = new ArrayList<>();
                    for (Object id : shmIds) {
                        ids.add(String.valueOf(id));
                    }
                    data.writeStringList(ids);
                    remote.transact(TRANSACTION_free, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
