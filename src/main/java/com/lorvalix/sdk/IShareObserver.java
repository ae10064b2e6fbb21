// Callback of the share service to its client: the car's share tasks and the transfer progress (AIDL).
package com.lorvalix.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.lorvalix.sdk.bean.TaskInfo;

public interface IShareObserver extends IInterface {
    String DESCRIPTOR = "com.lorvalix.sdk.IShareObserver";

    void onStarted() throws RemoteException;

    void onReceiverTask(TaskInfo taskInfo, byte[] thumb) throws RemoteException;

    void onTransmitProgress(boolean isSender, String taskId, long current, long total) throws RemoteException;

    void onTransmitFinish(boolean isSender, String taskId, String message) throws RemoteException;

    void onTransmitInterrupt(boolean isSender, String taskId, int reason, int code, int extra) throws RemoteException;

    void onTransmitStatusChange(boolean isSender, String taskId, int status) throws RemoteException;

    void onTaskCancel(int taskId) throws RemoteException;

    abstract class Stub extends Binder implements IShareObserver {
        static final int TRANSACTION_onStarted = 1;
        static final int TRANSACTION_onReceiverTask = 2;
        static final int TRANSACTION_onTransmitProgress = 3;
        static final int TRANSACTION_onTransmitFinish = 4;
        static final int TRANSACTION_onTransmitInterrupt = 5;
        static final int TRANSACTION_onTransmitStatusChange = 6;
        static final int TRANSACTION_onTaskCancel = 7;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IShareObserver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IShareObserver) {
                return (IShareObserver) local;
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
                case TRANSACTION_onStarted: {
                    data.enforceInterface(DESCRIPTOR);
                    onStarted();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onReceiverTask: {
                    data.enforceInterface(DESCRIPTOR);
                    TaskInfo arg0 = data.readInt() != 0 ? TaskInfo.CREATOR.createFromParcel(data) : null;
                    byte[] arg1 = data.createByteArray();
                    onReceiverTask(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onTransmitProgress: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean arg0 = data.readInt() != 0;
                    String arg1 = data.readString();
                    long arg2 = data.readLong();
                    long arg3 = data.readLong();
                    onTransmitProgress(arg0, arg1, arg2, arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onTransmitFinish: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean arg0 = data.readInt() != 0;
                    String arg1 = data.readString();
                    String arg2 = data.readString();
                    onTransmitFinish(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onTransmitInterrupt: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean arg0 = data.readInt() != 0;
                    String arg1 = data.readString();
                    int arg2 = data.readInt();
                    int arg3 = data.readInt();
                    int arg4 = data.readInt();
                    onTransmitInterrupt(arg0, arg1, arg2, arg3, arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onTransmitStatusChange: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean arg0 = data.readInt() != 0;
                    String arg1 = data.readString();
                    int arg2 = data.readInt();
                    onTransmitStatusChange(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onTaskCancel: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    onTaskCancel(arg0);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IShareObserver {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onStarted() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_onStarted, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onReceiverTask(TaskInfo taskInfo, byte[] thumb) throws RemoteException {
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
                    data.writeByteArray(thumb);
                    remote.transact(Stub.TRANSACTION_onReceiverTask, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onTransmitProgress(boolean isSender, String taskId, long current, long total) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(isSender ? 1 : 0);
                    data.writeString(taskId);
                    data.writeLong(current);
                    data.writeLong(total);
                    remote.transact(Stub.TRANSACTION_onTransmitProgress, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onTransmitFinish(boolean isSender, String taskId, String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(isSender ? 1 : 0);
                    data.writeString(taskId);
                    data.writeString(message);
                    remote.transact(Stub.TRANSACTION_onTransmitFinish, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onTransmitInterrupt(boolean isSender, String taskId, int reason, int code, int extra) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(isSender ? 1 : 0);
                    data.writeString(taskId);
                    data.writeInt(reason);
                    data.writeInt(code);
                    data.writeInt(extra);
                    remote.transact(Stub.TRANSACTION_onTransmitInterrupt, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onTransmitStatusChange(boolean isSender, String taskId, int status) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(isSender ? 1 : 0);
                    data.writeString(taskId);
                    data.writeInt(status);
                    remote.transact(Stub.TRANSACTION_onTransmitStatusChange, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onTaskCancel(int taskId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(taskId);
                    remote.transact(Stub.TRANSACTION_onTaskCancel, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    class Default implements IShareObserver {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onReceiverTask(TaskInfo taskInfo, byte[] thumb) {
        }

        @Override
        public void onTransmitProgress(boolean isSender, String taskId, long current, long total) {
        }

        @Override
        public void onTransmitFinish(boolean isSender, String taskId, String message) {
        }

        @Override
        public void onTransmitInterrupt(boolean isSender, String taskId, int reason, int code, int extra) {
        }

        @Override
        public void onTransmitStatusChange(boolean isSender, String taskId, int status) {
        }

        @Override
        public void onTaskCancel(int taskId) {
        }
    }
}
