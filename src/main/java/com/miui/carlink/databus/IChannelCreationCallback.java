package com.miui.carlink.databus;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IChannelCreationCallback extends IInterface {
    String DESCRIPTOR = "com.miui.carlink.databus.IChannelCreationCallback";

    void onChannelCreated(int i, boolean z) throws RemoteException;

    public static abstract class Stub extends Binder implements IChannelCreationCallback {
        static final int TRANSACTION_onChannelCreated = 1;

        public static class Proxy implements IChannelCreationCallback {
            private IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onChannelCreated(int i, boolean z) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel obtain = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(i);
                    parcel.writeInt(z ? 1 : 0);
                    this.mRemote.transact(1, parcel, obtain, 0);
                    obtain.readException();
                } finally {
                    obtain.recycle();
                    parcel.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IChannelCreationCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IChannelCreationCallback)) ? new Proxy(iBinder) : (IChannelCreationCallback) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i >= 1 && i <= 16777215) {
                parcel.enforceInterface(DESCRIPTOR);
            }
            if (i != 1598968902) {
                if (i != 1) {
                    return super.onTransact(i, parcel, parcel2, i2);
                }
                onChannelCreated(parcel.readInt(), parcel.readInt() != 0);
                parcel2.writeNoException();
                return true;
            }
            parcel2.writeString(DESCRIPTOR);
            return true;
        }
    }

    class Default implements IChannelCreationCallback {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onChannelCreated(int i, boolean z) {
        }
    }
}
