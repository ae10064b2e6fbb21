package com.xiaomi.aicr.plugin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;
import com.xiaomi.aicr.vision.VisionAttribute;
import com.xiaomi.aicr.vision.imagesegment.SegmentResult;

/**
 * The AI core service's image segmentation plugin (binder handed out by IAiCrCoreService.getPluginBinder): loads person/sky models and segments an image.
 */
public interface IImageSegmentService extends IInterface {
    String DESCRIPTOR = "com.xiaomi.aicr.plugin.IImageSegmentService";

    String getAlgorithmVersion() throws RemoteException;

    int initAlgorithmCachePath() throws RemoteException;

    int initPersonModel() throws RemoteException;

    int initSkyModel() throws RemoteException;

    int releaseAll() throws RemoteException;

    int releaseModel(boolean personFirst, boolean lightFirst) throws RemoteException;

    SegmentResult segment(Bitmap bitmap, VisionAttribute attr) throws RemoteException;

    SegmentResult segmentByFd(ParcelFileDescriptor fd, VisionAttribute attr) throws RemoteException;

    abstract class Stub extends Binder implements IImageSegmentService {
        static final int TRANSACTION_getAlgorithmVersion = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_initAlgorithmCachePath = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_initPersonModel = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_initSkyModel = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_releaseAll = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_releaseModel = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_segment = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_segmentByFd = IBinder.FIRST_CALL_TRANSACTION + 7;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IImageSegmentService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IImageSegmentService) {
                return (IImageSegmentService) iin;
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
                case TRANSACTION_getAlgorithmVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getAlgorithmVersion();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_initAlgorithmCachePath: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = initAlgorithmCachePath();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_initPersonModel: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = initPersonModel();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_initSkyModel: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = initSkyModel();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_releaseAll: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = releaseAll();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_releaseModel: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = releaseModel(data.readInt() != 0, data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_segment: {
                    data.enforceInterface(DESCRIPTOR);
                    SegmentResult result = segment(data.readTypedObject(Bitmap.CREATOR), data.readTypedObject(VisionAttribute.CREATOR));
                    reply.writeNoException();
                    reply.writeTypedObject(result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_segmentByFd: {
                    data.enforceInterface(DESCRIPTOR);
                    SegmentResult result = segmentByFd(data.readTypedObject(ParcelFileDescriptor.CREATOR), data.readTypedObject(VisionAttribute.CREATOR));
                    reply.writeNoException();
                    reply.writeTypedObject(result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IImageSegmentService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getAlgorithmVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getAlgorithmVersion, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int initAlgorithmCachePath() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_initAlgorithmCachePath, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int initPersonModel() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_initPersonModel, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int initSkyModel() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_initSkyModel, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int releaseAll() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_releaseAll, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int releaseModel(boolean personFirst, boolean lightFirst) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(personFirst ? 1 : 0);
                    data.writeInt(lightFirst ? 1 : 0);
                    remote.transact(TRANSACTION_releaseModel, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public SegmentResult segment(Bitmap bitmap, VisionAttribute attr) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeTypedObject(bitmap, 0);
                    data.writeTypedObject(attr, 0);
                    remote.transact(TRANSACTION_segment, data, reply, 0);
                    reply.readException();
                    return reply.readTypedObject(SegmentResult.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public SegmentResult segmentByFd(ParcelFileDescriptor fd, VisionAttribute attr) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeTypedObject(fd, 0);
                    data.writeTypedObject(attr, 0);
                    remote.transact(TRANSACTION_segmentByFd, data, reply, 0);
                    reply.readException();
                    return reply.readTypedObject(SegmentResult.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
