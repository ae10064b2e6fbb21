/*
 * Defines the binder contract through which a caller sends capture configuration, touch events,
 * shared memory, file descriptors and connection state to an implementer, and asks it about
 * foreground, presentation and audio state. Stub is the receiving end: it unpacks each transaction
 * from a Parcel and calls the matching abstract method. Proxy is the sending end: it packs
 * arguments in the same order under the same code, calls transact and waits, then reads back
 * exceptions and boolean results. Both ends must agree on the descriptor, the code numbers and the
 * argument layout. Default is a no-op implementation whose queries all return false.
 */
package net.fennora.carman.sdk;

import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.os.SharedMemory;
import android.view.MotionEvent;

/**
 * AIDL回调接口
 */
public interface IDataCallback extends android.os.IInterface {
    /**
     * 发送捕获配置信息到APP端
     *
     * @param width   Touch坐标放大时的宽
     * @param height  Touch坐标放大时的高
     * @param surface VirtualDisplay Surface
     * @throws RemoteException RemoteException 用于aidl远程调用的异常
     */
    void sendCaptureConfig(int width, int height, android.view.Surface surface) throws android.os.RemoteException;

    /**
     * 发送屏幕显示带到触屏事件给APP端
     *
     * @param me Touch事件
     * @throws RemoteException RemoteException 用于aidl远程调用的异常
     */
    void sendTouchEvent(android.view.MotionEvent me) throws android.os.RemoteException;

    /**
     * 判断某个页面是否处于前台
     *
     * @return true在前台
     * @throws RemoteException RemoteException 用于aidl远程调用的异常
     */
    boolean isForeground() throws android.os.RemoteException;

    /**
     * 某个应用页面（如：地图）显示在前台时，判断presentation是否处于显示状态
     *
     * @return true为显示状态，false为隐藏状态
     * @throws RemoteException RemoteException 用于aidl远程调用的异常
     */
    boolean isPresentationShow() throws android.os.RemoteException;

    /**
     * 发送原始数据
     *
     * @param sharedMemory 原始数据
     * @throws RemoteException RemoteException 用于aidl远程调用的异常
     */
    void sendSharedMemory(SharedMemory sharedMemory) throws android.os.RemoteException;

    /**
     * 判断是否要接收音频数据
     *
     * @return true为接收音频数据，false反之
     * @throws RemoteException RemoteException 用于aidl远程调用的异常
     */
    boolean isReceiveAudioData() throws android.os.RemoteException;

    /**
     * 发送连接状态变化
     *
     * @param connect 连接状态变化
     * @throws RemoteException RemoteException 用于aidl远程调用的异常
     */
    void onConnectStatusChange(boolean connect) throws android.os.RemoteException;

    /**
     * 发送原始数据
     *
     * @param fileDescriptor fileDescriptor
     * @param bytesize       bytesize
     * @throws RemoteException RemoteException 用于aidl远程调用的异常
     */
    void sendMemoryFile(android.os.ParcelFileDescriptor fileDescriptor, int bytesize) throws android.os.RemoteException;

    /**
     * IDataCallback 实现类
     */
    abstract class Stub extends android.os.Binder implements net.fennora.carman.sdk.IDataCallback {
        /**
         * Proxy writes this token first, and enforceInterface in onTransact checks it. The string
         * must be identical in both processes, or every call is rejected.
         */
        private static final java.lang.String DESCRIPTOR = "net.fennora.carman.sdk.IDataCallback";
        /**
         * Codes are matched by number, not by name, starting at FIRST_CALL_TRANSACTION.
         * sendMemoryFile is +5 and isReceiveAudioData is +6, unlike their declaration order above.
         * Both peers must use these exact numbers, and renumbering breaks calls between builds.
         */
        static final int TRANSACTION_sendCaptureConfig = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_sendTouchEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_isForeground = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_isPresentationShow = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_sendSharedMemory = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_sendMemoryFile = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_isReceiveAudioData = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_onConnectStatusChange = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);

        /**
         * attachInterface registers this object under DESCRIPTOR, so queryLocalInterface in
         * asInterface finds it when the caller and the stub share a process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. Returns the object itself when the binder is local and
         * implements this interface. Otherwise returns a Proxy that sends each call across the
         * binder.
         */
        public static net.fennora.carman.sdk.IDataCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local match is returned as is, so its methods run directly on the caller's thread
            // with no parceling.
            if (((iin != null) && (iin instanceof net.fennora.carman.sdk.IDataCallback))) {
                return ((net.fennora.carman.sdk.IDataCallback) iin);
            }
            return new net.fennora.carman.sdk.IDataCallback.Stub.Proxy(obj);
        }

        /**
         * Only the first non-null implementation is accepted. Later calls, or a null argument,
         * leave the stored one in place and return false.
         */
        public static boolean setDefaultImpl(net.fennora.carman.sdk.IDataCallback impl) {
            if (net.fennora.carman.sdk.IDataCallback.Stub.Proxy.sDefaultImpl == null && impl != null) {
                net.fennora.carman.sdk.IDataCallback.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Proxy uses this implementation when transact reports that the remote side did not handle
         * a call.
         */
        public static net.fennora.carman.sdk.IDataCallback getDefaultImpl() {
            return net.fennora.carman.sdk.IDataCallback.Stub.Proxy.sDefaultImpl;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                // Answers the framework's descriptor query without reading any arguments.
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                case TRANSACTION_sendCaptureConfig: {
                    // enforceInterface checks that the first item in the parcel is DESCRIPTOR and
                    // throws otherwise, before any argument is read.
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    android.view.Surface _arg2;
                    // A nullable parcelable is preceded by an int flag: 0 means null, and any
                    // other value means the object follows. Proxy writes 1 or 0 to match.
                    if ((0 != data.readInt())) {
                        _arg2 = android.view.Surface.CREATOR.createFromParcel(data);
                    } else {
                        _arg2 = null;
                    }
                    this.sendCaptureConfig(_arg0, _arg1, _arg2);
                    // The no-exception marker must be written first, because Proxy calls
                    // readException before it reads any result.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendTouchEvent: {
                    data.enforceInterface(descriptor);
                    android.view.MotionEvent _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = android.view.MotionEvent.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.sendTouchEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isForeground: {
                    data.enforceInterface(descriptor);
                    // The implementation runs on the binder thread that delivered the transaction,
                    // so it must be safe to call off the main thread.
                    boolean _result = this.isForeground();
                    reply.writeNoException();
                    // Booleans travel as ints, 1 for true and 0 for false. Proxy treats any
                    // non-zero value as true.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_isPresentationShow: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isPresentationShow();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_sendSharedMemory: {
                    data.enforceInterface(descriptor);
                    SharedMemory _arg0;
                    // SharedMemory is unparceled with its own CREATOR when the flag is non-zero. A
                    // 0 flag delivers null to the implementation.
                    if ((0 != data.readInt())) {
                        _arg0 = SharedMemory.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.sendSharedMemory(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendMemoryFile: {
                    data.enforceInterface(descriptor);
                    android.os.ParcelFileDescriptor _arg0;
                    // The layout is the flag, then the descriptor if present, then bytesize, in
                    // the same order Proxy writes them.
                    if ((0 != data.readInt())) {
                        _arg0 = android.os.ParcelFileDescriptor.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _arg1;
                    _arg1 = data.readInt();
                    this.sendMemoryFile(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isReceiveAudioData: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isReceiveAudioData();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_onConnectStatusChange: {
                    data.enforceInterface(descriptor);
                    boolean _arg0;
                    // The boolean argument is decoded from an int the same way results are, so any
                    // non-zero value reads as true.
                    _arg0 = (0 != data.readInt());
                    this.onConnectStatusChange(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes go to Binder.onTransact, which handles the framework's own
                    // codes and returns false for anything else.
                    return super.onTransact(code, data, reply, flags);

                }
            }
        }

        /**
         * Client-side implementation that turns each method call into a transact on the wrapped
         * remote binder and waits for the reply.
         */
        public static class Proxy implements net.fennora.carman.sdk.IDataCallback {
            /**
             * Shared by all proxies. It is set through Stub.setDefaultImpl and used only when a
             * transact returns false.
             */
            public static net.fennora.carman.sdk.IDataCallback sDefaultImpl;
            private android.os.IBinder mRemote;

            public Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // Returns the remote binder, whereas Stub.asBinder returns the stub itself.
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * 发送捕获配置信息到APP端
             */
            @Override
            public void sendCaptureConfig(int width, int height, android.view.Surface surface) throws android.os.RemoteException {
                // Parcels come from a pool and are returned by recycle in the finally block. That
                // block also runs on the early fallback return and when an exception is thrown.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(width);
                    _data.writeInt(height);
                    // Writes the flag the stub expects: 1 followed by the Surface, or 0 alone for
                    // null.
                    if ((surface != null)) {
                        _data.writeInt(1);
                        surface.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags of 0 make this a two-way call that blocks until the reply arrives. A
                    // false status with a default implementation set hands the call to that local
                    // implementation instead of reading a reply.
                    boolean _status = mRemote.transact(net.fennora.carman.sdk.IDataCallback.Stub.TRANSACTION_sendCaptureConfig, _data, _reply, 0);
                    if (!_status && net.fennora.carman.sdk.IDataCallback.Stub.getDefaultImpl() != null) {
                        net.fennora.carman.sdk.IDataCallback.Stub.getDefaultImpl().sendCaptureConfig(width, height, surface);
                        return;
                    }
                    // readException rethrows an exception that the remote method recorded in the
                    // reply. Otherwise it just consumes the marker.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * 发送屏幕显示带到触屏事件给APP端
             */
            @Override
            public void sendTouchEvent(android.view.MotionEvent me) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((me != null)) {
                        _data.writeInt(1);
                        // The MotionEvent is written into the parcel, so the receiver gets its own
                        // unparceled copy.
                        me.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(net.fennora.carman.sdk.IDataCallback.Stub.TRANSACTION_sendTouchEvent, _data, _reply, 0);
                    if (!_status && net.fennora.carman.sdk.IDataCallback.Stub.getDefaultImpl() != null) {
                        net.fennora.carman.sdk.IDataCallback.Stub.getDefaultImpl().sendTouchEvent(me);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * 判断某个页面是否处于前台
             */
            @Override
            public boolean isForeground() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(net.fennora.carman.sdk.IDataCallback.Stub.TRANSACTION_isForeground, _data, _reply, 0);
                    if (!_status && net.fennora.carman.sdk.IDataCallback.Stub.getDefaultImpl() != null) {
                        // On fallback the result comes from the default implementation, and the
                        // finally block still recycles both parcels.
                        return net.fennora.carman.sdk.IDataCallback.Stub.getDefaultImpl().isForeground();
                    }
                    _reply.readException();
                    // Read only after readException, matching the stub, which writes the marker
                    // before the result.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * 某个应用页面（如：地图）显示在前台时，判断presentation是否处于显示状态
             */
            @Override
            public boolean isPresentationShow() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(net.fennora.carman.sdk.IDataCallback.Stub.TRANSACTION_isPresentationShow, _data, _reply, 0);
                    if (!_status && net.fennora.carman.sdk.IDataCallback.Stub.getDefaultImpl() != null) {
                        return net.fennora.carman.sdk.IDataCallback.Stub.getDefaultImpl().isPresentationShow();
                    }
                    _reply.readException();
                    // Any non-zero int from the reply counts as shown.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * 发送原始数据
             */
            @Override
            public void sendSharedMemory(SharedMemory sharedMemory) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((sharedMemory != null)) {
                        _data.writeInt(1);
                        // The SharedMemory object is written with writeToParcel right after the 1
                        // flag, matching the stub's CREATOR read.
                        sharedMemory.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(net.fennora.carman.sdk.IDataCallback.Stub.TRANSACTION_sendSharedMemory, _data, _reply, 0);
                    if (!_status && net.fennora.carman.sdk.IDataCallback.Stub.getDefaultImpl() != null) {
                        net.fennora.carman.sdk.IDataCallback.Stub.getDefaultImpl().sendSharedMemory(sharedMemory);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * 发送原始数据
             */
            @Override
            public void sendMemoryFile(ParcelFileDescriptor fileDescriptor, int bytesize) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((fileDescriptor != null)) {
                        _data.writeInt(1);
                        fileDescriptor.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // bytesize is written after the descriptor block, in the position where the
                    // stub reads it.
                    _data.writeInt(bytesize);
                    boolean _status = mRemote.transact(net.fennora.carman.sdk.IDataCallback.Stub.TRANSACTION_sendMemoryFile, _data, _reply, 0);
                    if (!_status && net.fennora.carman.sdk.IDataCallback.Stub.getDefaultImpl() != null) {
                        net.fennora.carman.sdk.IDataCallback.Stub.getDefaultImpl().sendMemoryFile(fileDescriptor, bytesize);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * 判断是否要接收音频数据
             */
            @Override
            public boolean isReceiveAudioData() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(net.fennora.carman.sdk.IDataCallback.Stub.TRANSACTION_isReceiveAudioData, _data, _reply, 0);
                    if (!_status && net.fennora.carman.sdk.IDataCallback.Stub.getDefaultImpl() != null) {
                        return net.fennora.carman.sdk.IDataCallback.Stub.getDefaultImpl().isReceiveAudioData();
                    }
                    _reply.readException();
                    // Any non-zero int from the reply means audio data should be received.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * 发送连接状态变化
             */
            @Override
            public void onConnectStatusChange(boolean connect) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Encoded as 1 or 0, and the stub decodes it by comparing with 0.
                    _data.writeInt(((connect) ? (1) : (0)));
                    boolean _status = mRemote.transact(net.fennora.carman.sdk.IDataCallback.Stub.TRANSACTION_onConnectStatusChange, _data, _reply, 0);
                    if (!_status && net.fennora.carman.sdk.IDataCallback.Stub.getDefaultImpl() != null) {
                        net.fennora.carman.sdk.IDataCallback.Stub.getDefaultImpl().onConnectStatusChange(connect);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * default imp
     */
    class Default implements net.fennora.carman.sdk.IDataCallback {
        /**
         * Every method here does nothing, and every query returns false, so the implementation can
         * be installed through setDefaultImpl without side effects.
         */
        @Override
        public void sendCaptureConfig(int width, int height, android.view.Surface surface) {
        }

        @Override
        public void sendTouchEvent(MotionEvent me) {
        }

        @Override
        public boolean isForeground() {
            return false;
        }

        @Override
        public boolean isPresentationShow() {
            return false;
        }

        @Override
        public void sendSharedMemory(SharedMemory sharedMemory) {
        }

        @Override
        public void sendMemoryFile(ParcelFileDescriptor fileDescriptor, int bytesize) {
        }

        @Override
        public boolean isReceiveAudioData() {
            return false;
        }

        @Override
        public void onConnectStatusChange(boolean connect) {
        }

        @Override
        public android.os.IBinder asBinder() {
            // Returns null, since no binder backs this object.
            return null;
        }
    }
}
