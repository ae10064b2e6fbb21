/*
 * Defines the Binder contract for a car map service. Callers get an IUCarMapService through
 * Stub.asInterface, which returns the local object when the binder is in the same process and
 * otherwise a Proxy. The Proxy flattens each call into a Parcel and sends it with a transaction
 * code. On the receiving side, Stub.onTransact checks the interface token, reads the arguments
 * back in the order the Proxy wrote them, and calls the abstract methods that a concrete service
 * implements. Bundles pass through ParcelableHelper, which prefixes each one with a 1/0 presence
 * marker so that null survives the trip. Every call except getValue is one-way; getValue alone
 * waits for a reply Bundle.
 */
package com.lorvalix.map;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * IUCarMapService.java
 * 车机地图服务的 AIDL 接口
 */

public interface IUCarMapService extends IInterface {

    /**
     * Interface token that every Proxy call writes first and Stub checks; both ends must use the
     * same string or enforceInterface rejects the transaction.
     */
    String DESCRIPTOR = "com.lorvalix.map.IUCarMapService";

    /**
     * 可为空的 Parcelable 读写辅助方法：先写入 1/0 标记，再写入对象本身
     */
    class ParcelableHelper {
        /**
         * Untyped wrapper over readNullable used by both Stub and Proxy; each caller casts the
         * result to Bundle to match the Bundle.CREATOR it passes.
         */
        public static Object readParcel(
                Parcel in, Parcelable.Creator creator) {
            return readNullable(in, creator);
        }

        /**
         * Untyped wrapper over writeNullable; the flags go straight to writeToParcel, with 0 used
         * for call arguments and 1 (the value of PARCELABLE_WRITE_RETURN_VALUE) for getValue's
         * reply.
         */
        public static void writeParcel(
                Parcel out, Parcelable value, int parcelableFlags) {
            writeNullable(out, value, parcelableFlags);
        }


        public static <T> T readNullable(
                Parcel in, Parcelable.Creator<T> creator) {
            // Consumes exactly one int marker, and on 0 reads nothing more, so the next field
            // starts right after it; for example, a null Bundle occupies only the 4-byte marker.
            if (in.readInt() != 0) {
                return creator.createFromParcel(in);
            } else {
                return null;
            }
        }

        public static <T extends Parcelable> void writeNullable(
                Parcel out, T value, int parcelableFlags) {
            // Writes marker 1 followed by the body, or just 0 for null, which is the order
            // readNullable expects.
            if (value != null) {
                out.writeInt(1);
                value.writeToParcel(out, parcelableFlags);
            } else {
                out.writeInt(0);
            }
        }
    }

    /**
     * Server-side base: a service subclasses Stub, implements the interface methods and hands
     * itself out as its IBinder, and onTransact turns incoming parcels into calls on those
     * methods.
     */
    abstract class Stub extends Binder implements IUCarMapService {
        /**
         * These codes are the wire identifiers shared by Proxy and onTransact; changing one on
         * only one side routes a call to the wrong method. Codes 1 to 10 are each used exactly
         * once.
         */
        static final int TRANSACTION_getValue = 8;
        static final int TRANSACTION_notifyCommuterAddressChanged = 6;
        static final int TRANSACTION_notifyMapUIModeChanged = 9;
        static final int TRANSACTION_notifyNavStatusChanged = 5;
        static final int TRANSACTION_notifyStatusChanged = 10;
        static final int TRANSACTION_registerMapCallback = 1;
        static final int TRANSACTION_removeNavInfo = 4;
        static final int TRANSACTION_setValue = 7;
        static final int TRANSACTION_showNavInfo = 3;
        static final int TRANSACTION_unregisterMapCallback = 2;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface finds it when a
            // caller in the same process passes it to asInterface.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, or the object itself for an in-process Stub, where calls
         * become direct Java calls with no parceling. Any other binder is wrapped in a new Proxy.
         */
        public static IUCarMapService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IUCarMapService) {
                return (IUCarMapService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws
                RemoteException {
            // 16777215 is IBinder.LAST_CALL_TRANSACTION, so every user-range code from 1 upward
            // must carry the token; a wrong token makes enforceInterface throw SecurityException
            // before any argument is read.
            if (code >= TRANSACTION_registerMapCallback && code <= 16777215) {
                data.enforceInterface(DESCRIPTOR);
            }
            boolean result = true;
            // 1598968902 is IBinder.INTERFACE_TRANSACTION, the system's descriptor query, answered
            // with DESCRIPTOR and nothing else.
            if (code == 1598968902) {
                reply.writeString(DESCRIPTOR);
                return true;
            }

            // Each case reads arguments in exactly the order the matching Proxy method wrote them
            // after the token. A Bundle takes its marker plus body; a boolean takes one int, where
            // any nonzero value means true.
            switch (code) {
                case TRANSACTION_registerMapCallback:
                    registerMapCallback(IUCarMapCallback.Stub.asInterface(data.readStrongBinder()));
                    break;

                case TRANSACTION_unregisterMapCallback:
                    unregisterMapCallback();
                    break;

                case TRANSACTION_showNavInfo:
                    showNavInfo((Bundle) ParcelableHelper.readParcel(data, Bundle.CREATOR),
                            (Bundle) ParcelableHelper.readParcel(data, Bundle.CREATOR));
                    break;

                case TRANSACTION_removeNavInfo:
                    removeNavInfo((Bundle) ParcelableHelper.readParcel(data, Bundle.CREATOR));
                    break;

                case TRANSACTION_notifyNavStatusChanged:
                    // For example, notifyNavStatusChanged(true, null) arrives as int 1 followed by
                    // marker 0, so isNavOn is true and extra is null.
                    notifyNavStatusChanged(data.readInt() != 0,
                            (Bundle) ParcelableHelper.readParcel(data, Bundle.CREATOR));
                    break;

                case TRANSACTION_notifyCommuterAddressChanged:
                    notifyCommuterAddressChanged(data.readInt() != 0, data.readInt() != 0,
                            (Bundle) ParcelableHelper.readParcel(data, Bundle.CREATOR));
                    break;

                case TRANSACTION_setValue:
                    setValue(data.readInt(), (Bundle) ParcelableHelper.readParcel(data, Bundle.CREATOR));
                    break;

                case TRANSACTION_getValue:
                    // Only getValue writes a reply: writeNoException comes first so the Proxy's
                    // readException finds no error, then the result Bundle follows with its
                    // marker, and null is allowed.
                    Bundle has = getValue(data.readInt(),
                            (Bundle) ParcelableHelper.readParcel(data, Bundle.CREATOR));
                    reply.writeNoException();
                    ParcelableHelper.writeParcel(reply, has, TRANSACTION_registerMapCallback);
                    break;

                case TRANSACTION_notifyMapUIModeChanged:
                    notifyMapUIModeChanged(data.readInt(),
                            (Bundle) ParcelableHelper.readParcel(data, Bundle.CREATOR));
                    break;

                case TRANSACTION_notifyStatusChanged:
                    notifyStatusChanged(data.readInt(),
                            (Bundle) ParcelableHelper.readParcel(data, Bundle.CREATOR));
                    break;

                default:
                    // Codes not listed here fall through to Binder's default handling, which
                    // returns false for codes it does not recognise.
                    result = super.onTransact(code, data, reply, flags);
                    break;
            }
            return result;
        }


        /**
         * Client side: each method obtains a Parcel, writes the token and arguments, transacts,
         * and recycles the Parcel in finally so that a RemoteException still returns it to the
         * pool.
         */
        public static class Proxy implements IUCarMapService {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void registerMapCallback(
                    IUCarMapCallback callback)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the callback's binder, or a null binder when callback is null; the
                    // Stub rebuilds the callback with IUCarMapCallback.Stub.asInterface.
                    _data.writeStrongInterface(callback);
                    // With FLAG_ONEWAY, transact returns without waiting, so there is no reply
                    // Parcel and exceptions thrown inside the service never reach this caller.
                    mRemote.transact(TRANSACTION_registerMapCallback, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void unregisterMapCallback()
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_unregisterMapCallback, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void showNavInfo(
                    Bundle navInfo, Bundle options) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    ParcelableHelper.writeParcel(_data, navInfo, 0);
                    ParcelableHelper.writeParcel(_data, options, 0);
                    mRemote.transact(TRANSACTION_showNavInfo, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void removeNavInfo(
                    Bundle extra)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    ParcelableHelper.writeParcel(_data, extra, 0);
                    mRemote.transact(TRANSACTION_removeNavInfo, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void notifyNavStatusChanged(
                    boolean isNavOn, Bundle extra)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Booleans are sent as ints, with TRANSACTION_registerMapCallback used only
                    // for its value 1; the Stub treats any nonzero int as true.
                    _data.writeInt(((isNavOn) ? TRANSACTION_registerMapCallback : 0));
                    ParcelableHelper.writeParcel(_data, extra, 0);
                    mRemote.transact(TRANSACTION_notifyNavStatusChanged, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void notifyCommuterAddressChanged(
                    boolean hasHome, boolean hasCompany, Bundle extra)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The two flags go home first, then company; swapping these lines without
                    // changing the Stub would swap their meanings on arrival.
                    _data.writeInt(((hasHome) ? TRANSACTION_registerMapCallback : 0));
                    _data.writeInt(((hasCompany) ? TRANSACTION_registerMapCallback : 0));
                    ParcelableHelper.writeParcel(_data, extra, 0);
                    mRemote.transact(TRANSACTION_notifyCommuterAddressChanged, _data, null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void setValue(
                    int key, Bundle value)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(key);
                    ParcelableHelper.writeParcel(_data, value, 0);
                    mRemote.transact(TRANSACTION_setValue, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public Bundle getValue(
                    int key, Bundle value)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                // getValue is the only synchronous call: it needs a reply Parcel and passes flags
                // 0, so transact blocks until the service returns.
                Parcel _reply = Parcel.obtain();
                Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(key);
                    ParcelableHelper.writeParcel(_data, value, 0);
                    mRemote.transact(TRANSACTION_getValue, _data, _reply, 0);
                    // Rethrows any exception the service wrote into the reply; it must run before
                    // the result is read so that the read position lines up.
                    _reply.readException();
                    _result = (Bundle) ParcelableHelper.readParcel(_reply, Bundle.CREATOR);
                } finally {
                    // Both parcels are recycled even if transact or readException throws, in which
                    // case _result is never returned.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void notifyMapUIModeChanged(int uiMode, Bundle extra) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(uiMode);
                    ParcelableHelper.writeParcel(_data, extra, 0);
                    mRemote.transact(TRANSACTION_notifyMapUIModeChanged, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void notifyStatusChanged(int status, Bundle extra) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(status);
                    ParcelableHelper.writeParcel(_data, extra, 0);
                    mRemote.transact(TRANSACTION_notifyStatusChanged, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }

    /**
     * 常用地址变化通知
     *
     * @param isHome 第一个地址标记
     * @param isAdd  第二个地址标记
     * @param extra  Bundle对象
     */
    void notifyCommuterAddressChanged(boolean isHome, boolean isAdd, Bundle extra) throws
            RemoteException;

    /**
     * 地图UI模式变更通知
     *
     * @param uiMode UI模式
     * @param extra  额外参数
     */
    void notifyMapUIModeChanged(int uiMode, Bundle extra) throws RemoteException;

    /**
     * 导航状态变化通知
     *
     * @param isNavOn 是否在导航中
     * @param extra   Bundle对象
     */
    void notifyNavStatusChanged(boolean isNavOn, Bundle extra) throws RemoteException;

    /**
     * 状态变化通知
     *
     * @param status 状态值
     * @param extra  额外参数
     */
    void notifyStatusChanged(int status, Bundle extra) throws RemoteException;

    /**
     * 注册地图回调
     *
     * @param callback 地图回调
     */
    void registerMapCallback(IUCarMapCallback callback) throws RemoteException;

    /**
     * 注销地图回调
     */
    void unregisterMapCallback() throws RemoteException;

    /**
     * 显示导航信息
     *
     * @param navInfo {@link UCarMapInfo#toBundle()}
     * @param options 额外参数
     */
    void showNavInfo(Bundle navInfo, Bundle options) throws RemoteException;

    /**
     * 移除导航信息
     *
     * @param options 额外参数
     */
    void removeNavInfo(Bundle options) throws RemoteException;

    /**
     * One-way write of a Bundle under an int key; the key is passed through unchanged and nothing
     * comes back.
     */
    void setValue(int key, Bundle value) throws RemoteException;

    /**
     * Synchronous counterpart of setValue: the key and value Bundle go out as inputs, and the
     * returned Bundle may be null.
     */
    Bundle getValue(int key, Bundle value) throws RemoteException;

    /**
     * No-op implementation: every method does nothing, and both getValue and asBinder return null,
     * so there is no binder to pass across processes.
     */
    class Default implements IUCarMapService {
        @Override
        public void registerMapCallback(IUCarMapCallback callback) {

        }

        @Override
        public void unregisterMapCallback() {

        }

        @Override
        public void showNavInfo(Bundle navInfo,Bundle options) {

        }

        @Override
        public void removeNavInfo(Bundle extra) {

        }

        @Override
        public void notifyNavStatusChanged(boolean isNavOn, Bundle extra) {

        }

        @Override
        public void notifyCommuterAddressChanged(boolean isHome, boolean isAdd, Bundle extra) {

        }

        @Override
        public void setValue(int key, Bundle value) {

        }

        @Override
        public Bundle getValue(int key, Bundle value) {
            return null;
        }

        @Override
        public void notifyMapUIModeChanged(int uiMode, Bundle extra) {

        }

        @Override
        public void notifyStatusChanged(int status, Bundle extra) {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
