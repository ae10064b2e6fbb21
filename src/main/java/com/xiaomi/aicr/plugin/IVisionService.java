/*
 * Defines the binder contract between an app and an image-analysis plugin service. A caller first
 * hands over an image, as a Bitmap or a ParcelFileDescriptor, and gets back an int, then runs
 * doDetect, doOCRDetect or doOCRRecognize with an int id. Proxy turns each client call into a
 * transaction on the remote binder, and Stub.onTransact on the service side decodes it and calls
 * the implementing method. Both sides must read and write every argument and result in the same
 * order, and they use ParcelHelper's presence flag so that nullable objects stay aligned. Default
 * is a no-op implementation that answers 0 or null.
 */
package com.xiaomi.aicr.plugin;

import com.xiaomi.aicr.vision.ocr.OCRRes;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.RemoteException;

import com.xiaomi.aicr.vision.VisionAttribute;
import com.xiaomi.aicr.vision.VisionObject;

import java.util.ArrayList;
import java.util.List;

public interface IVisionService extends IInterface {
    /**
     * Proxy writes this string as the interface token of every request, onTransact checks it, and
     * asInterface uses it to look up a same-process implementation.
     */
    String DESCRIPTOR = "com.xiaomi.aicr.plugin.IVisionService";
    int doDetect(int i, List<VisionObject> list, VisionAttribute visionAttribute) throws RemoteException;

    OCRRes.Location[] doOCRDetect(int i) throws RemoteException;

    OCRRes.OCRResult doOCRRecognize(int i) throws RemoteException;

    int setImage(Bitmap bitmap) throws RemoteException;

    int setImageParcelFileDesciptor(ParcelFileDescriptor parcelFileDescriptor) throws RemoteException;

    /**
     * Every method returns 0 or null without doing any work, and asBinder returns null, so this
     * object is not tied to any binder.
     */
    public static class Default implements IVisionService {
        @Override
        public int setImage(Bitmap bitmap) {
            return 0;
        }

        @Override
        public int setImageParcelFileDesciptor(ParcelFileDescriptor ptfd) {
            return 0;
        }

        @Override
        public OCRRes.Location[] doOCRDetect(int id) {
            return null;
        }

        @Override
        public OCRRes.OCRResult doOCRRecognize(int id) {
            return null;
        }

        @Override
        public int doDetect(int id, List<VisionObject> result, VisionAttribute attr) {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    public static abstract class Stub extends Binder implements IVisionService {
        /**
         * These codes pick the method in onTransact, and Proxy sends the same values, so both ends
         * of a call must agree on every number.
         */
        static final int TRANSACTION_doDetect = 5;
        static final int TRANSACTION_doOCRDetect = 3;
        static final int TRANSACTION_doOCRRecognize = 4;
        static final int TRANSACTION_setImage = 1;
        static final int TRANSACTION_setImageParcelFileDesciptor = 2;

        /**
         * Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface return
         * it directly when the caller is in the same process.
         */
        public Stub() {
            attachInterface(this, IVisionService.DESCRIPTOR);
        }

        /**
         * A null binder gives null. A local implementation is returned as is, with no parceling.
         * Any other binder is wrapped in a new Proxy that marshals each call.
         */
        public static IVisionService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(IVisionService.DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IVisionService)) {
                return new Proxy(iBinder);
            }
            return (IVisionService) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            int setImage;
            // Codes 1 to 0x00ffffff are the user transaction range, from FIRST_CALL_TRANSACTION to
            // LAST_CALL_TRANSACTION. For these, enforceInterface consumes the token Proxy wrote
            // and throws when it differs from DESCRIPTOR.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(IVisionService.DESCRIPTOR);
            }
            // 1598968902 equals IBinder.INTERFACE_TRANSACTION. The reply carries only the
            // descriptor and no exception header.
            if (code == 1598968902) {
                reply.writeString(IVisionService.DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_setImage:
                    // Reads the presence int and, when it is nonzero, the Bitmap. This matches
                    // writeNullableParcelable in Proxy.setImage.
                    setImage = setImage((Bitmap) ParcelHelper.readNullableParcelable(data, Bitmap.CREATOR));
                    reply.writeNoException();
                    reply.writeInt(setImage);
                    break;
                case TRANSACTION_setImageParcelFileDesciptor:
                    setImage = setImageParcelFileDesciptor((ParcelFileDescriptor) ParcelHelper.readNullableParcelable(data, ParcelFileDescriptor.CREATOR));
                    reply.writeNoException();
                    reply.writeInt(setImage);
                    break;
                case TRANSACTION_doOCRDetect:
                    OCRRes.Location[] doOCRDetect = doOCRDetect(data.readInt());
                    reply.writeNoException();
                    // The constant's value 1 serves here as the write flags, which is the same
                    // value as Parcelable.PARCELABLE_WRITE_RETURN_VALUE. A null array is written
                    // as length -1, which createTypedArray on the Proxy side turns back into null.
                    reply.writeTypedArray(doOCRDetect, TRANSACTION_setImage);
                    break;
                case TRANSACTION_doOCRRecognize:
                    OCRRes.OCRResult doOCRRecognize = doOCRRecognize(data.readInt());
                    reply.writeNoException();
                    ParcelHelper.writeNullableParcelable(reply, doOCRRecognize, TRANSACTION_setImage);
                    break;
                case TRANSACTION_doDetect:
                    // The id is read before the attribute because Proxy.doDetect writes them in
                    // that order.
                    int readInt = data.readInt();
                    // The caller's list is never sent. The service fills this fresh list, and its
                    // contents travel back after the status int, which is the order Proxy reads
                    // them in.
                    ArrayList arrayList = new ArrayList();
                    int doDetect = doDetect(readInt, arrayList, (VisionAttribute) ParcelHelper.readNullableParcelable(data, VisionAttribute.CREATOR));
                    reply.writeNoException();
                    reply.writeInt(doDetect);
                    reply.writeTypedList(arrayList);
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            return true;
        }

        /**
         * Client-side marshaller. Each call obtains a request and a reply Parcel and writes the
         * token and then the arguments. It transacts with flags 0, so the call blocks until the
         * reply arrives. Then readException rethrows any exception the service wrote, and the
         * result is read last. The finally block recycles both parcels even when transact or
         * readException throws.
         */
        public static class Proxy implements IVisionService {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return IVisionService.DESCRIPTOR;
            }

            @Override
            public int setImage(Bitmap bitmap) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IVisionService.DESCRIPTOR);
                    ParcelHelper.writeNullableParcelable(obtain, bitmap, 0);
                    this.mRemote.transact(TRANSACTION_setImage, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readInt();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public int setImageParcelFileDesciptor(ParcelFileDescriptor ptfd) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IVisionService.DESCRIPTOR);
                    ParcelHelper.writeNullableParcelable(obtain, ptfd, 0);
                    this.mRemote.transact(TRANSACTION_setImageParcelFileDesciptor, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readInt();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public OCRRes.Location[] doOCRDetect(int id) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IVisionService.DESCRIPTOR);
                    obtain.writeInt(id);
                    this.mRemote.transact(TRANSACTION_doOCRDetect, obtain, obtain2, 0);
                    obtain2.readException();
                    // Builds each Location with its CREATOR, or returns null when the service
                    // wrote a null array.
                    return obtain2.createTypedArray(OCRRes.Location.CREATOR);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public OCRRes.OCRResult doOCRRecognize(int id) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IVisionService.DESCRIPTOR);
                    obtain.writeInt(id);
                    this.mRemote.transact(TRANSACTION_doOCRRecognize, obtain, obtain2, 0);
                    obtain2.readException();
                    // A 0 presence flag from the service yields null.
                    return (OCRRes.OCRResult) ParcelHelper.readNullableParcelable(obtain2, OCRRes.OCRResult.CREATOR);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public int doDetect(int id, List<VisionObject> result, VisionAttribute attr) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IVisionService.DESCRIPTOR);
                    obtain.writeInt(id);
                    ParcelHelper.writeNullableParcelable(obtain, attr, 0);
                    this.mRemote.transact(TRANSACTION_doDetect, obtain, obtain2, 0);
                    obtain2.readException();
                    // The status int must be read before the list because onTransact writes it
                    // first.
                    int readInt = obtain2.readInt();
                    // Fills the caller's list in place: existing slots are overwritten, new
                    // entries are appended and surplus entries are removed. Each element goes
                    // through VisionObject.CREATOR, so an element may arrive as a Text.
                    obtain2.readTypedList(result, VisionObject.CREATOR);
                    return readInt;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

    }

    /**
     * Encodes a nullable Parcelable as an int flag, 1 followed by the object or 0 alone, and
     * decodes it the same way. For example, a null attribute becomes the single int 0, and the
     * reader returns null without calling the creator.
     */
    static class ParcelHelper {
        public static <T> T readParcelableFromCreator(Parcel parcel, Parcelable.Creator<T> creator) {
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel);
            }
            return null;
        }

        public static <T extends Parcelable> void writeParcelableOrNull(Parcel parcel, T result, int flag) {
            if (result != null) {
                parcel.writeInt(1);
                result.writeToParcel(parcel, flag);
                return;
            }
            parcel.writeInt(0);
        }

        /**
         * The creator is untyped, so callers cast the returned Object to the type they expect.
         */
        public static Object readNullableParcelable(Parcel parcel, Parcelable.Creator creator) {
            return readParcelableFromCreator(parcel, creator);
        }

        public static void writeNullableParcelable(Parcel parcel, Parcelable result, int flag) {
            writeParcelableOrNull(parcel, result, flag);
        }

    }
}
