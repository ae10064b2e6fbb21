/*
 * Binder interface to a key-bag service that checks support, encrypts, decrypts, reports installed
 * key info and shows notifications, in the standard AIDL layout. Clients turn an IBinder into this
 * interface with Stub.asInterface: an object in the same process is returned as is, and otherwise
 * a Proxy writes each call into a Parcel and sends it through transact. On the service side,
 * Stub.onTransact reads the same fields in the same order and calls the abstract methods.
 * isSupported, encrypt and decrypt return nothing; the listener binder sent with them is how the
 * service can report back later.
 */
package com.xiaomi.micloudkeybag;

import android.accounts.Account;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMiCloudKeyBagService extends IInterface {

    /**
     * Returns nothing to the caller; the listener binder travels with the account so the service
     * can deliver the answer later.
     */
    void isSupported(Account account, IOnKeyBagCallFinishedListener listener)
            throws RemoteException;

    /**
     * Blocks until the service replies; the boolean crosses the binder as an int, where any
     * nonzero value means true.
     */
    boolean isLastSupported(Account account)
            throws RemoteException;

    /**
     * May return null: the reply carries a presence flag, then the parcelled KeyBagKeyInfo only
     * when the flag is 1.
     */
    KeyBagKeyInfo getInstalledKeyInfo(Account account)
            throws RemoteException;

    /**
     * The call returns once the service has accepted it; any output must come through the
     * listener, since nothing is returned here.
     */
    void encrypt(Account account, byte[] bytes, long keyVersion, IOnKeyBagCallFinishedListener listener)
            throws RemoteException;

    /**
     * Same wire layout as encrypt (account flag, bytes, version, listener) but under its own
     * transaction code.
     */
    void decrypt(Account account, byte[] bytes, long keyVersion, IOnKeyBagCallFinishedListener listener)
            throws RemoteException;

    /**
     * Takes no arguments; the reply holds only the int.
     */
    int getServiceVersion()
            throws RemoteException;

    void showDownloadNotification()
            throws RemoteException;

    void showUpdateNotification()
            throws RemoteException;

    /**
     * Service-side base class: a subclass implements the interface methods, and onTransact turns
     * incoming transactions into calls to them.
     */
    abstract class Stub extends Binder implements IMiCloudKeyBagService {
        /**
         * Token written at the head of every request and checked with enforceInterface, so both
         * ends must use exactly this string.
         */
        private static final String DESCRIPTOR = "com.xiaomi.micloudkeybag.IMiCloudKeyBagService";
        /**
         * Codes shared by Proxy and onTransact; renumbering one side alone would send calls to the
         * wrong method.
         */
        static final int TRANSACTION_decrypt = 6;
        static final int TRANSACTION_encrypt = 5;
        static final int TRANSACTION_getInstalledKeyInfo = 4;
        static final int TRANSACTION_getServiceVersion = 1;
        static final int TRANSACTION_isLastSupported = 2;
        static final int TRANSACTION_isSupported = 3;
        static final int TRANSACTION_showDownloadNotification = 7;
        static final int TRANSACTION_showUpdateNotification = 8;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface finds it in the
            // same process and asInterface can skip the Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A same-process object implementing the interface is returned
         * directly, so its calls are plain Java calls; any other binder is wrapped in a new Proxy
         * on each call.
         */
        public static IMiCloudKeyBagService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if ((iin != null) && ((iin instanceof IMiCloudKeyBagService)))
                return (IMiCloudKeyBagService) iin;
            else return new Proxy(binder);
        }

        /**
         * The Stub is its own binder, so handing it to another process exposes this object.
         */
        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Each case reads arguments in exactly the order the matching Proxy method writes
            // them; unknown codes fall through to Binder's default handling.
            switch (code) {
                default:
                    return super.onTransact(code, data, reply, flags);

                case TRANSACTION_getServiceVersion:
                    // Throws if the request does not begin with this interface's token, before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    int serviceVersion = this.getServiceVersion();
                    reply.writeNoException();
                    reply.writeInt(serviceVersion);
                    return true;

                case TRANSACTION_isLastSupported:
                    data.enforceInterface(DESCRIPTOR);
                    Account lastSupportedAccount;
                    // A leading int says whether an Account follows; 0 means the account is null
                    // and nothing else was written for it.
                    if (data.readInt() != 0)
                        lastSupportedAccount = Account.CREATOR.createFromParcel(data);
                    else lastSupportedAccount = null;
                    boolean lastSupported = this.isLastSupported(lastSupportedAccount);
                    reply.writeNoException();
                    // The boolean is written as 1 or 0 after the no-exception header.
                    reply.writeInt(lastSupported ? 1 : 0);
                    return true;

                case TRANSACTION_isSupported:
                    data.enforceInterface(DESCRIPTOR);
                    Account supportedAccount;
                    if (data.readInt() != 0)
                        supportedAccount = Account.CREATOR.createFromParcel(data);
                    else supportedAccount = null;
                    IOnKeyBagCallFinishedListener supportedListener;
                    // Wraps the caller's listener binder; a null binder yields a null listener.
                    supportedListener = IOnKeyBagCallFinishedListener.Stub.asInterface(data.readStrongBinder());
                    this.isSupported(supportedAccount, supportedListener);
                    // The reply only signals that isSupported returned; it carries no result.
                    reply.writeNoException();
                    return true;

                case TRANSACTION_getInstalledKeyInfo:
                    data.enforceInterface(DESCRIPTOR);
                    Account keyInfoAccount;
                    if (data.readInt() != 0)
                        keyInfoAccount = Account.CREATOR.createFromParcel(data);
                    else keyInfoAccount = null;
                    KeyBagKeyInfo keyInfo = this.getInstalledKeyInfo(keyInfoAccount);
                    reply.writeNoException();
                    // Mirrors the request's flag scheme: 1 then the object, or 0 for null. Flag 1
                    // is PARCELABLE_WRITE_RETURN_VALUE, marking the object as a return value.
                    if (keyInfo != null) {
                        reply.writeInt(1);
                        keyInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;

                case TRANSACTION_encrypt:
                    data.enforceInterface(DESCRIPTOR);
                    Account encryptAccount;
                    if (data.readInt() != 0)
                        encryptAccount = Account.CREATOR.createFromParcel(data);
                    else encryptAccount = null;
                    // Returns null when the sender wrote a null array.
                    byte[] encryptBytes = data.createByteArray();
                    // Bytes, then version, then listener: this order must match Proxy.encrypt.
                    long encryptKeyVersion = data.readLong();
                    IOnKeyBagCallFinishedListener encryptListener;
                    encryptListener = IOnKeyBagCallFinishedListener.Stub.asInterface(data.readStrongBinder());
                    this.encrypt(encryptAccount, encryptBytes, encryptKeyVersion, encryptListener);
                    reply.writeNoException();
                    return true;

                case TRANSACTION_decrypt:
                    data.enforceInterface(DESCRIPTOR);
                    Account decryptAccount;
                    if (data.readInt() != 0)
                        decryptAccount = Account.CREATOR.createFromParcel(data);
                    else decryptAccount = null;
                    // Reads the same layout as the encrypt case: bytes, version, then listener.
                    byte[] decryptBytes = data.createByteArray();
                    long decryptKeyVersion = data.readLong();
                    IOnKeyBagCallFinishedListener decryptListener;
                    decryptListener = IOnKeyBagCallFinishedListener.Stub.asInterface(data.readStrongBinder());
                    this.decrypt(decryptAccount, decryptBytes, decryptKeyVersion, decryptListener);
                    reply.writeNoException();
                    return true;

                case TRANSACTION_showDownloadNotification:
                    data.enforceInterface(DESCRIPTOR);
                    this.showDownloadNotification();
                    reply.writeNoException();
                    return true;

                case TRANSACTION_showUpdateNotification:
                    data.enforceInterface(DESCRIPTOR);
                    this.showUpdateNotification();
                    reply.writeNoException();
                    return true;

                // Answers with the descriptor string and no exception header, without checking the
                // interface token.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
            }
        }

        /**
         * Client side: each method obtains a request and a reply Parcel, writes the token and
         * arguments, calls transact with flag 0 so it waits for the reply, then reads the result.
         * Both Parcels are recycled in finally, even when transact throws.
         */
        public static class Proxy implements IMiCloudKeyBagService {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Not part of the interface; returns the token this Proxy writes into every request.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public int getServiceVersion()
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getServiceVersion, data, reply, 0);
                    // readException rethrows an exception recorded at the head of the reply, so
                    // the result is read only on success.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean isLastSupported(Account account)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the presence flag that onTransact reads before the Account.
                    if (account != null) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_isLastSupported, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    // Any nonzero int counts as true.
                    return result != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void isSupported(Account account, IOnKeyBagCallFinishedListener listener)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (account != null) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // A null listener is sent as a null binder and arrives as null on the service
                    // side.
                    if (listener != null)
                        data.writeStrongBinder(listener.asBinder());
                    else data.writeStrongBinder(null);
                    mRemote.transact(TRANSACTION_isSupported, data, reply, 0);
                    // Returning here means only that the service accepted the call.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public KeyBagKeyInfo getInstalledKeyInfo(Account account)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (account != null) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_getInstalledKeyInfo, data, reply, 0);
                    reply.readException();
                    KeyBagKeyInfo keyInfo;
                    // Reads the presence flag written by onTransact; 0 yields null without reading
                    // further.
                    if (reply.readInt() != 0)
                        keyInfo = KeyBagKeyInfo.CREATOR.createFromParcel(reply);
                    else keyInfo = null;
                    return keyInfo;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void encrypt(Account account, byte[] bytes, long keyVersion, IOnKeyBagCallFinishedListener listener)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (account != null) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // A null array is written as length -1 and read back as null.
                    data.writeByteArray(bytes);
                    data.writeLong(keyVersion);
                    if (listener != null)
                        data.writeStrongBinder(listener.asBinder());
                    else data.writeStrongBinder(null);
                    mRemote.transact(TRANSACTION_encrypt, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void decrypt(Account account, byte[] bytes, long keyVersion, IOnKeyBagCallFinishedListener listener)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (account != null) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeByteArray(bytes);
                    data.writeLong(keyVersion);
                    if (listener != null)
                        data.writeStrongBinder(listener.asBinder());
                    else data.writeStrongBinder(null);
                    // Waits only until the service's decrypt method returns; any decrypted bytes
                    // come later through the listener.
                    mRemote.transact(TRANSACTION_decrypt, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void showDownloadNotification()
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is sent; the reply holds just the exception header.
                    mRemote.transact(TRANSACTION_showDownloadNotification, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void showUpdateNotification()
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_showUpdateNotification, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
