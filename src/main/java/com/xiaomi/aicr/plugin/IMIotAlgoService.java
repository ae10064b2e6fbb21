package com.xiaomi.aicr.plugin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;


/**
 * The AI core service's MIoT algorithm plugin (binder handed out by IAiCrCoreService.getPluginBinder): set up with parameters, calculates a light curve and brightness.
 */
public interface IMIotAlgoService extends IInterface {
    String DESCRIPTOR = "com.xiaomi.aicr.plugin.IMIotAlgoService";

    void initAlgo(String params) throws RemoteException;

    String doCalculation(String params) throws RemoteException;

    String getCaculatedCurve() throws RemoteException;

    String getBrightness() throws RemoteException;

    void releaseAlgo() throws RemoteException;

    abstract class Stub extends Binder implements IMIotAlgoService {
        static final int TRANSACTION_initAlgo = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_doCalculation = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getCaculatedCurve = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getBrightness = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_releaseAlgo = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMIotAlgoService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IMIotAlgoService) {
                return (IMIotAlgoService) iin;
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
                case TRANSACTION_initAlgo: {
                    data.enforceInterface(DESCRIPTOR);
                    initAlgo(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_doCalculation: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = doCalculation(data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getCaculatedCurve: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getCaculatedCurve();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getBrightness: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getBrightness();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_releaseAlgo: {
                    data.enforceInterface(DESCRIPTOR);
                    releaseAlgo();
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IMIotAlgoService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void initAlgo(String params) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(params);
                    remote.transact(TRANSACTION_initAlgo, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String doCalculation(String params) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(params);
                    remote.transact(TRANSACTION_doCalculation, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getCaculatedCurve() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getCaculatedCurve, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getBrightness() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getBrightness, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void releaseAlgo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_releaseAlgo, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
