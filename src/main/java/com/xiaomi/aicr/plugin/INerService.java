package com.xiaomi.aicr.plugin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.xiaomi.aicr.nlp.Entity;

import java.util.List;

/**
 * Binder interface of the NER plugin: word segmentation and entity extraction of a query.
 */
public interface INerService extends IInterface {
    String DESCRIPTOR = "com.xiaomi.aicr.plugin.INerService";

    List<String> cut(String query) throws RemoteException;

    List<Entity> extract(String query) throws RemoteException;

    public static abstract class Stub extends Binder implements INerService {
        static final int TRANSACTION_cut = 1;
        static final int TRANSACTION_extract = 2;

        public Stub() {
            attachInterface(this, INerService.DESCRIPTOR);
        }

        public static INerService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface local = iBinder.queryLocalInterface(INerService.DESCRIPTOR);
            if (local instanceof INerService) {
                return (INerService) local;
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
                data.enforceInterface(INerService.DESCRIPTOR);
            }
            if (code == 1598968902) {
                reply.writeString(INerService.DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_cut:
                    List<String> words = cut(data.readString());
                    reply.writeNoException();
                    reply.writeStringList(words);
                    return true;
                case TRANSACTION_extract:
                    List<Entity> entities = extract(data.readString());
                    reply.writeNoException();
                    reply.writeTypedList(entities);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements INerService {
            private final IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public List<String> cut(String query) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(INerService.DESCRIPTOR);
                    data.writeString(query);
                    mRemote.transact(TRANSACTION_cut, data, reply, 0);
                    reply.readException();
                    return reply.createStringArrayList();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<Entity> extract(String query) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(INerService.DESCRIPTOR);
                    data.writeString(query);
                    mRemote.transact(TRANSACTION_extract, data, reply, 0);
                    reply.readException();
                    return reply.createTypedArrayList(Entity.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
