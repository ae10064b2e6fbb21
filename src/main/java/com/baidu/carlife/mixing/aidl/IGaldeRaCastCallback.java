/*
 * Declares a cross-process callback contract and the Binder code for both ends of it. A caller
 * gets an instance through Stub.asInterface: in the same process this is the Stub subclass itself,
 * otherwise a Proxy. The Proxy writes each call into a Parcel, sends it with a fixed transaction
 * code and reads back the reply. On the receiving side Stub.onTransact checks the interface token,
 * rebuilds the arguments in the same order and calls the matching method on the implementation. A
 * process-wide default implementation, held in Proxy.sDefaultImpl, takes over a call when the
 * remote transact returns false.
 */
package com.baidu.carlife.mixing.aidl;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.baidu.carlife.mixing.MusicInfo;

//每个想要远程执行的方法，需要称为一个事务(transaction)，由这个事务的code来标识
//onTransact方法是接收端的回调，可以通过code和parcelable类型的data来携带执行所需要的参数，另一个传递进来的参数就是那个存储返回值的reply
//需要注意的是通信双方(客户端和服务端)的方法的code必须是一致的，否则会无法识别事务，导致调用失败
public interface IGaldeRaCastCallback extends IInterface {

    /**
     * Proxy calls use flag 0, so the caller blocks until the receiving side has run this and
     * written its reply header.
     */
    void onServiceReady() throws RemoteException;

    /**
     * The version is carried as a single int, written with writeInt by the Proxy and read with
     * readInt by the Stub.
     */
    void onCastPrepared(int version) throws RemoteException;

    /**
     * Only the listener's IBinder crosses the process boundary, and the receiver rewraps it
     * through IRemoteTouchListener.Stub.asInterface; a null listener is written as a null binder.
     */
    void addTouchListener(IRemoteTouchListener listener) throws RemoteException;

    void removeTouchListener(IRemoteTouchListener listener) throws RemoteException;

    void addKeyListener(IRemoteKeyListener listener) throws RemoteException;

    void removeKeyListener(IRemoteKeyListener listener) throws RemoteException;

    /**
     * Nullable: a leading int of 1 or 0 tells the Stub whether MusicInfo fields follow.
     */
    void sendMusicInfo(MusicInfo musicInfo) throws RemoteException;

    /**
     * Carried as a 64-bit long; the Proxy's writeLong and the Stub's readLong must stay paired.
     */
    void notifyMusicProgress(long progress) throws RemoteException;

    /**
     * This is the only call that returns data; both the Intent and the returned Bundle may be null
     * and are each preceded by a 1/0 presence int.
     */
    Bundle invokeMethod(Intent arg) throws RemoteException;

    void onServiceDestroy() throws RemoteException;

    void notifyAudioState(int state) throws RemoteException;

    void addAudioListener(IRemoteAudioListener listener) throws RemoteException;

    void removeAudioListener(IRemoteAudioListener listener) throws RemoteException;

    /**
     * Base class for the receiving side: a subclass supplies the thirteen methods, and onTransact
     * turns incoming transactions into calls on them.
     */
    abstract class Stub extends Binder implements IGaldeRaCastCallback {

        /**
         * Written as the interface token by every Proxy call, checked by enforceInterface in
         * onTransact, and used as the lookup key in queryLocalInterface, so both processes must
         * use the identical string.
         */
        private static final String DESCRIPTOR = "com.baidu.carlife.mixing.aidl.IGaldeRaCastCallback";

        /**
         * Codes run consecutively from 1; the Proxy and the Stub on the other side must agree on
         * every number, or a call would reach the wrong method or be refused.
         */
        static final int TRANSACTION_onServiceReady = 1;
        static final int TRANSACTION_onCastPrepared = 2;
        static final int TRANSACTION_addTouchListener = 3;
        static final int TRANSACTION_removeTouchListener = 4;
        static final int TRANSACTION_addKeyListener = 5;
        static final int TRANSACTION_removeKeyListener = 6;
        static final int TRANSACTION_sendMusicInfo = 7;
        static final int TRANSACTION_notifyMusicProgress = 8;
        static final int TRANSACTION_invokeMethod = 9;
        static final int TRANSACTION_onServiceDestroy = 10;
        static final int TRANSACTION_notifyAudioState = 11;
        static final int TRANSACTION_addAudioListener = 12;
        static final int TRANSACTION_removeAudioListener = 13;

        //把自己绑定到binder上，也就是说asBinder返回的是自己
        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it in the same process and calls skip parceling entirely.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null in gives null out; a binder owned by this process yields the implementation itself,
         * and any other binder is wrapped in a new Proxy on each call.
         */
        public static IGaldeRaCastCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface e = obj.queryLocalInterface(DESCRIPTOR);
                // A local object registered under this descriptor that does not implement the
                // interface falls through to a Proxy as well.
                return null != e && e instanceof IGaldeRaCastCallback ? (IGaldeRaCastCallback)e : new Proxy(obj);
            }
        }

        /**
         * Only the first non-null implementation is accepted; later calls, or a null argument,
         * return false and leave the existing default in place.
         */
        public static boolean setDefaultImpl(IGaldeRaCastCallback impl) {
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static IGaldeRaCastCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        //自己就是个binder，那么就返回自己好了
        public IBinder asBinder() {
            return this;
        }

        //定义方法的时候code是1开始，而默认实现方法的code是1598968902这个数字
        //发送端写入interfaceToken，接收端验证过了才能使用下面的从parcel读取数据的方法
        public boolean onTransact(int code, Parcel data, Parcel reply, int flag)
                throws RemoteException {
            // Each case checks the token, reads arguments in exactly the order the Proxy wrote
            // them, calls the implementation, then writes the reply; codes not listed fall to
            // Binder.onTransact, which returns false for them, and a Proxy seeing false tries the
            // default implementation.
            switch (code) {
                case TRANSACTION_onServiceReady: {
                    // Throws SecurityException when the caller's token is not DESCRIPTOR, before
                    // any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    onServiceReady();    //执行事务处理
                    // The no-exception header must be the first thing in the reply, because Proxy
                    // reads it with readException before anything else.
                    reply.writeNoException();        //告诉发送方没有发生异常
                    return true;
                }
                case TRANSACTION_onCastPrepared: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    onCastPrepared(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addTouchListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // The binder read here is the one the Proxy wrote with writeStrongBinder;
                    // asInterface turns it into a callable listener.
                    IRemoteTouchListener arg0 = IRemoteTouchListener.Stub.asInterface(data.readStrongBinder());
                    addTouchListener(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeTouchListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IRemoteTouchListener arg0 = IRemoteTouchListener.Stub.asInterface(data.readStrongBinder());
                    removeTouchListener(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addKeyListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IRemoteKeyListener arg0 = IRemoteKeyListener.Stub.asInterface(data.readStrongBinder());
                    addKeyListener(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeKeyListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IRemoteKeyListener arg0 = IRemoteKeyListener.Stub.asInterface(data.readStrongBinder());
                    removeKeyListener(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendMusicInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    MusicInfo arg0;
                    // Mirrors the Proxy: 0 means a null MusicInfo was sent and nothing else
                    // follows; 1 means its fields follow in the parcel.
                    if (0 != data.readInt()) {
                        arg0 = MusicInfo.CREATOR.createFromParcel(data);
                    } else {
                        arg0 = null;
                    }
                    sendMusicInfo(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_notifyMusicProgress: {
                    data.enforceInterface(DESCRIPTOR);
                    long arg0 = data.readLong();
                    notifyMusicProgress(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_invokeMethod: {
                    data.enforceInterface(DESCRIPTOR);
                    Intent arg1;
                    // Same presence-flag scheme as sendMusicInfo; with 0 the implementation
                    // receives a null Intent.
                    if (0 != data.readInt()) {
                        arg1 = Intent.CREATOR.createFromParcel(data);    //从parcel中创建出Intent
                    } else {
                        arg1 = null;
                    }
                    Bundle ret1 = invokeMethod(arg1);               //并且可以将结果写到reply里，通过其他方法就可以从reply中拿到结果
                    reply.writeNoException();
                    // The 1/0 flag here is what the Proxy's readInt checks before rebuilding the
                    // Bundle.
                    if (null != ret1) {
                        reply.writeInt(1);
                        // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the Bundle
                        // as a return value.
                        ret1.writeToParcel(reply, 1);       //将结果写到reply里
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_onServiceDestroy: {
                    data.enforceInterface(DESCRIPTOR);
                    onServiceDestroy();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_notifyAudioState: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    notifyAudioState(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addAudioListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same binder-to-interface conversion as the touch and key listener cases.
                    IRemoteAudioListener audioListener = IRemoteAudioListener.Stub.asInterface(data.readStrongBinder());
                    addAudioListener(audioListener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeAudioListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IRemoteAudioListener arg0 = IRemoteAudioListener.Stub.asInterface(data.readStrongBinder());
                    removeAudioListener(arg0);
                    reply.writeNoException();
                    return true;
                }
                // Sent by Binder.getInterfaceDescriptor on a remote binder; no token check, since
                // the caller is asking which descriptor to use.
                case INTERFACE_TRANSACTION: {   //查询接口描述符时传进来的code
                    reply.writeString(DESCRIPTOR);  //把描述符写入到reply里
                    return true;
                }
            }

            //其他code交给父类处理
            return super.onTransact(code, data, reply, flag);
        }

        public static class Proxy implements IGaldeRaCastCallback {

            /**
             * The remote binder that every transaction is sent through; fixed at construction.
             */
            private IBinder mRemote;

            /**
             * Static, so one default serves every Proxy in the process; being public, it can also
             * be assigned directly, bypassing setDefaultImpl's first-wins check.
             */
            public static IGaldeRaCastCallback sDefaultImpl;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            /**
             * Returns the wrapped remote binder, whereas Stub.asBinder returns the Stub itself.
             */
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Returns the same constant the Stub reports for INTERFACE_TRANSACTION.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onServiceReady() throws RemoteException {
                //首先获取并且把数据通过parcel去传输
                Parcel _data = Parcel.obtain();     //可以理解为获取一个参数信息
                Parcel _reply = Parcel.obtain();    //可以理解为获取一个返回信息
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    //第一个是请求的code，这个code在com.baidu.carlife.mixing.aidl.IGaldeRaCastCallback.Stub中也定义了
                    //方便接受端调用onTransact和这些code对应好
                    //第二个是通信所需要携带的数据信息，第三个是存放返回值的reply，第四个flag是来控制通信方式的
                    boolean valid = mRemote.transact(Stub.TRANSACTION_onServiceReady, _data, _reply, 0);
                    // transact returns false when the far side did not handle the code; the call
                    // is then replayed on the default with the original arguments and the reply
                    // parcel is not read.
                    if (!valid && getDefaultImpl() != null) {
                        //transact失败时交给默认实现处理
                        getDefaultImpl().onServiceReady();
                        return;
                    }
                    // Reads the reply header written by writeNoException, or rethrows the
                    // exception the receiving side reported.
                    _reply.readException();
                } finally {
                    // Runs on every path, including the early return to the default and a thrown
                    // exception, so both parcels always go back to the pool.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCastPrepared(int version) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Arguments follow the token because the Stub calls enforceInterface before
                    // reading any of them.
                    _data.writeInt(version);
                    boolean valid = mRemote.transact(Stub.TRANSACTION_onCastPrepared, _data, _reply, 0);
                    if (!valid && getDefaultImpl() != null) {
                        getDefaultImpl().onCastPrepared(version);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addTouchListener(IRemoteTouchListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    //binder如何将远程的对象传递，就是将参数类型定义为自己定义的接口的binder IBinder
                    //然后在本地就将其重新强转为远程的接口类型IRemoteTouchListener
                    _data.writeStrongBinder(null != listener ? listener.asBinder() : null);
                    // Uses the add code; the remove variant differs only in the code and the
                    // method called on the default.
                    boolean valid = mRemote.transact(Stub.TRANSACTION_addTouchListener, _data, _reply, 0);
                    if (!valid && getDefaultImpl() != null) {
                        getDefaultImpl().addTouchListener(listener);
                        return;
                    }
                    _reply.readException(); //这里判断接收的返回值中是否有异常抛出
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeTouchListener(IRemoteTouchListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The same listener object produces the same IBinder, which is what lets the
                    // receiver match a removal against an earlier add.
                    _data.writeStrongBinder(null != listener ? listener.asBinder() : null);
                    boolean valid = mRemote.transact(Stub.TRANSACTION_removeTouchListener, _data, _reply, 0);
                    if (!valid && getDefaultImpl() != null) {
                        getDefaultImpl().removeTouchListener(listener);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addKeyListener(IRemoteKeyListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(null != listener ? listener.asBinder() : null);
                    boolean valid = mRemote.transact(Stub.TRANSACTION_addKeyListener, _data, _reply, 0);
                    if (!valid && getDefaultImpl() != null) {
                        getDefaultImpl().addKeyListener(listener);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeKeyListener(IRemoteKeyListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(null != listener ? listener.asBinder() : null);
                    boolean valid = mRemote.transact(Stub.TRANSACTION_removeKeyListener, _data, _reply, 0);
                    if (!valid && getDefaultImpl() != null) {
                        getDefaultImpl().removeKeyListener(listener);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendMusicInfo(MusicInfo musicInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 then the MusicInfo fields, or just 0 for null, matching the check
                    // in the Stub's sendMusicInfo case.
                    if (musicInfo != null) {
                        _data.writeInt(1);
                        musicInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean valid = mRemote.transact(Stub.TRANSACTION_sendMusicInfo, _data, _reply, 0);
                    if (!valid && getDefaultImpl() != null) {
                        getDefaultImpl().sendMusicInfo(musicInfo);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void notifyMusicProgress(long progress) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The progress value is passed unchanged; nothing here checks its range or
                    // sign.
                    _data.writeLong(progress);
                    boolean valid = mRemote.transact(Stub.TRANSACTION_notifyMusicProgress, _data, _reply, 0);
                    if (!valid && getDefaultImpl() != null) {
                        getDefaultImpl().notifyMusicProgress(progress);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Bundle invokeMethod(Intent arg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (null != arg) {
                        _data.writeInt(1);
                        arg.writeToParcel(_data, 0);    //将intent写到parcel里
                    } else {
                        _data.writeInt(0);
                    }
                    //通过transact发送binder信息，特别是是把data的内容通过Binder机制传输出去，调用远程方法发送数据
                    //flag参数，比如FLAG_ONEWAY表示客户端不用等着服务端返回，而是直接执行后续的逻辑
                    boolean valid = mRemote.transact(Stub.TRANSACTION_invokeMethod, _data, _reply, 0);
                    // The default's Bundle is returned as is; with Default installed this is null.
                    if (!valid && getDefaultImpl() != null) {
                        //调用默认实现
                        return getDefaultImpl().invokeMethod(arg);
                    }

                    //异常也是从reply里获取的
                    _reply.readException();
                    //从reply中还原返回的Bundle，与onTransact中的写入是对称的
                    return 0 != _reply.readInt() ? Bundle.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onServiceDestroy() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // No arguments follow the token for this call, so the Stub reads nothing after
                    // enforceInterface.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean valid = mRemote.transact(Stub.TRANSACTION_onServiceDestroy, _data, _reply, 0);
                    if (!valid && getDefaultImpl() != null) {
                        getDefaultImpl().onServiceDestroy();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void notifyAudioState(int state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sent as a plain int; this file does not define which values are valid.
                    _data.writeInt(state);
                    boolean valid = mRemote.transact(Stub.TRANSACTION_notifyAudioState, _data, _reply, 0);
                    if (!valid && getDefaultImpl() != null) {
                        getDefaultImpl().notifyAudioState(state);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addAudioListener(IRemoteAudioListener audioListener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null audio listener is sent as a null binder rather than skipped.
                    _data.writeStrongBinder(null != audioListener ? audioListener.asBinder() : null);
                    boolean valid = mRemote.transact(Stub.TRANSACTION_addAudioListener, _data, _reply, 0);
                    if (!valid && getDefaultImpl() != null) {
                        getDefaultImpl().addAudioListener(audioListener);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeAudioListener(IRemoteAudioListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Mirrors addAudioListener with the remove code.
                    _data.writeStrongBinder(null != listener ? listener.asBinder() : null);
                    boolean valid = mRemote.transact(Stub.TRANSACTION_removeAudioListener, _data, _reply, 0);
                    if (!valid && getDefaultImpl() != null) {
                        getDefaultImpl().removeAudioListener(listener);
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
     * An implementation whose methods all do nothing; invokeMethod and asBinder return null, so it
     * only works in-process, for example as the object passed to setDefaultImpl.
     */
    class Default implements IGaldeRaCastCallback {

        public void onServiceReady() {
        }

        public void onCastPrepared(int version) {
        }

        public void addTouchListener(IRemoteTouchListener listener) {
        }

        public void removeTouchListener(IRemoteTouchListener listener) {
        }

        public void addKeyListener(IRemoteKeyListener listener) {
        }

        public void removeKeyListener(IRemoteKeyListener listener) {
        }

        public void sendMusicInfo(MusicInfo musicInfo) {
        }

        public void notifyMusicProgress(long progress) {
        }

        @Override
        public Bundle invokeMethod(Intent arg) {
            // Returning null here reaches a Proxy caller unchanged when Default is used as the
            // fallback.
            return null;
        }

        public void onServiceDestroy() {

        }

        public void notifyAudioState(int state) {
        }

        @Override
        public void addAudioListener(IRemoteAudioListener audioListener) {
        }

        @Override
        public IBinder asBinder() {
            // Null because Default is not a Binder; it cannot be handed to another process or
            // passed to writeStrongBinder.
            return null;
        }

        @Override
        public void removeAudioListener(IRemoteAudioListener listener) {

        }
    }
}
