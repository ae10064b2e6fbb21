// The file share service with the car (bound by share.ShareManager) (AIDL).
package com.lorvalix.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.lorvalix.sdk.bean.DeviceInfo;
import com.lorvalix.sdk.bean.TaskInfo;
import java.util.List;

public interface IShareService extends IInterface {
    String DESCRIPTOR = "com.lorvalix.sdk.IShareService";

    void registerShareObserver(IShareObserver observer) throws RemoteException;

    void unregisterShareObserver(IShareObserver observer) throws RemoteException;

    void download(TaskInfo taskInfo) throws RemoteException;

    void startTransmit(String deviceId, List<String> paths) throws RemoteException;

    void cancelTransmit(String deviceId) throws RemoteException;

    int getTransmitStatus(String deviceId) throws RemoteException;

    DeviceInfo getRemoteDevice() throws RemoteException;

    String getStorePath() throws RemoteException;

    boolean setStorePath(String path) throws RemoteException;

    abstract class Stub extends Binder implements IShareService {
        static final int TRANSACTION_registerShareObserver = 1;
        static final int TRANSACTION_unregisterShareObserver = 2;
        static final int TRANSACTION_download = 3;
        static final int TRANSACTION_startTransmit = 4;
        static final int TRANSACTION_cancelTransmit = 5;
        static final int TRANSACTION_getTransmitStatus = 6;
        static final int TRANSACTION_getRemoteDevice = 7;
        static final int TRANSACTION_getStorePath = 8;
        static final int TRANSACTION_setStorePath = 9;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IShareService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IShareService) {
                return (IShareService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_registerShareObserver: {
                    data.enforceInterface(DESCRIPTOR);
                    IShareObserver arg0 = IShareObserver.Stub.asInterface(data.readStrongBinder());
                    registerShareObserver(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterShareObserver: {
                    data.enforceInterface(DESCRIPTOR);
                    IShareObserver arg0 = IShareObserver.Stub.asInterface(data.readStrongBinder());
                    unregisterShareObserver(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_download: {
                    data.enforceInterface(DESCRIPTOR);
                    TaskInfo arg0 = data.readInt() != 0 ? TaskInfo.CREATOR.createFromParcel(data) : null;
                    download(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startTransmit: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    List<String> arg1 = data.createStringArrayList();
                    startTransmit(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancelTransmit: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    cancelTransmit(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getTransmitStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    int result = getTransmitStatus(arg0);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getRemoteDevice: {
                    data.enforceInterface(DESCRIPTOR);
                    DeviceInfo result = getRemoteDevice();
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getStorePath: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getStorePath();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_setStorePath: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    boolean result = setStorePath(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IShareService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void registerShareObserver(IShareObserver observer) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(observer != null ? observer.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_registerShareObserver, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterShareObserver(IShareObserver observer) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(observer != null ? observer.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_unregisterShareObserver, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void download(TaskInfo taskInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (taskInfo != null) {
                        data.writeInt(1);
                        taskInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(Stub.TRANSACTION_download, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void startTransmit(String deviceId, List<String> paths) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(deviceId);
                    data.writeStringList(paths);
                    remote.transact(Stub.TRANSACTION_startTransmit, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cancelTransmit(String deviceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(deviceId);
                    remote.transact(Stub.TRANSACTION_cancelTransmit, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getTransmitStatus(String deviceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(deviceId);
                    remote.transact(Stub.TRANSACTION_getTransmitStatus, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DeviceInfo getRemoteDevice() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getRemoteDevice, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? DeviceInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getStorePath() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getStorePath, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean setStorePath(String path) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(path);
                    remote.transact(Stub.TRANSACTION_setStorePath, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    class Default implements IShareService {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void registerShareObserver(IShareObserver observer) {
        }

        @Override
        public void unregisterShareObserver(IShareObserver observer) {
        }

        @Override
        public void download(TaskInfo taskInfo) {
        }

        @Override
        public void startTransmit(String deviceId, List<String> paths) {
        }

        @Override
        public void cancelTransmit(String deviceId) {
        }

        @Override
        public int getTransmitStatus(String deviceId) {
            return 0;
        }

        @Override
        public DeviceInfo getRemoteDevice() {
            return null;
        }

        @Override
        public String getStorePath() {
            return null;
        }

        @Override
        public boolean setStorePath(String path) {
            return false;
        }
    }
}
