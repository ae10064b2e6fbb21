/*
 * Defines a Binder interface through which one side pushes phone-audio events to another:
 * connection and error notices, audio buffers, microphone and player settings, call and headset
 * states, and player control commands. Stub is the receiving end: it checks the interface token,
 * decodes each transaction by its numeric code and calls the matching abstract method. Proxy is
 * the sending end: it writes the arguments into a Parcel in a fixed order, transacts synchronously
 * and decodes any reply. asInterface chooses between a local object and a Proxy, and Default
 * supplies do-nothing answers. Any change to a method's arguments must be mirrored in both Proxy
 * and onTransact.
 */
package com.jalririx.audio.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPhoneAudioCallback extends IInterface {
    /**
     * Each Proxy call writes this as its interface token, and onTransact checks it with
     * enforceInterface. Both ends must use the same string, and the stub also returns it for the
     * descriptor query.
     */
    String DESCRIPTOR = "com.jalririx.audio.services.IPhoneAudioCallback";

    void controlAudioPlayer(int playerType, int command, int value) throws RemoteException;

    void disConnect() throws RemoteException;

    void onError(int errorCode, String message) throws RemoteException;

    void onNetConnect() throws RemoteException;

    /**
     * The buffer works in both directions across Binder. The caller's array is sent only as a
     * size, and whatever the implementation writes into the stub's array is copied back into it.
     * length is passed through unchanged.
     */
    void sendAudioData(byte[] buffer, int length) throws RemoteException;

    void sendCurrentPhoneState(int state, boolean active) throws RemoteException;

    /**
     * The implementation's answer goes back to the caller as an int, where 0 means false.
     */
    boolean sendMicrophoneState(boolean enabled, int sampleRate, int channel, int format) throws RemoteException;

    /**
     * The MIME string is the last argument on the wire and may be null, since Parcel strings carry
     * null.
     */
    boolean setAudioPlayerState(int state, int streamType, int sampleRate, int channel, int format, String mimeType) throws RemoteException;

    void setAudioPort(int port) throws RemoteException;

    void setMelreRiaInitState(boolean modemCall, boolean ipCall) throws RemoteException;

    void setCarMicMuteState(boolean muted) throws RemoteException;

    void setHFPSupportStatus(boolean supported) throws RemoteException;

    void setIsMonitoring(boolean monitoring) throws RemoteException;

    /**
     * The five flags travel as five ints in this parameter order, and Stub reads them back in the
     * same order.
     */
    void setPhoneAudioState(boolean callActive, boolean speakerOn, boolean micMuted, boolean bluetoothOn, boolean headsetOn) throws RemoteException;

    void setWiredHeadStatus(boolean connected) throws RemoteException;

    /**
     * An implementation subclasses Stub, which registers itself under DESCRIPTOR and turns
     * incoming transactions into calls on its abstract methods. The constants below must equal the
     * literal codes used in onTransact and Proxy. Their values do not follow declaration order:
     * setAudioPort is 1 and controlAudioPlayer is 15.
     */
    abstract class Stub extends Binder implements IPhoneAudioCallback {
        static final int TRANSACTION_controlAudioPlayer = 15;
        static final int TRANSACTION_disConnect = 3;
        static final int TRANSACTION_onError = 2;
        static final int TRANSACTION_onNetConnect = 5;
        static final int TRANSACTION_sendAudioData = 4;
        static final int TRANSACTION_sendCurrentPhoneState = 8;
        static final int TRANSACTION_sendMicrophoneState = 6;
        static final int TRANSACTION_setAudioPlayerState = 7;
        static final int TRANSACTION_setAudioPort = 1;
        static final int TRANSACTION_setMelreRiaInitState = 10;
        static final int TRANSACTION_setCarMicMuteState = 13;
        static final int TRANSACTION_setHFPSupportStatus = 11;
        static final int TRANSACTION_setIsMonitoring = 14;
        static final int TRANSACTION_setPhoneAudioState = 9;
        static final int TRANSACTION_setWiredHeadStatus = 12;

        /**
         * Returns null for a null binder. If the binder is a Stub in this process,
         * queryLocalInterface finds it through attachInterface and it is returned directly, so
         * calls skip parceling. Any other binder is wrapped in a Proxy that forwards every call
         * through transact.
         */
        public static IPhoneAudioCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IPhoneAudioCallback)) {
                return new Proxy(binder);
            }
            return (IPhoneAudioCallback) queryLocalInterface;
        }

        /**
         * A Stub is its own Binder, so it returns itself.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Unpacks arguments in the order Proxy wrote them. Java evaluates call arguments left to
         * right, so each readInt lands on the matching parameter. Booleans arrive as ints, and any
         * nonzero value means true. Every handled code writes writeNoException before any result,
         * so Proxy's readException finds the header it expects.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes 1 to 16777215 are the Binder range for user-defined calls
            // (FIRST_CALL_TRANSACTION to LAST_CALL_TRANSACTION). For these codes the caller's
            // token must equal DESCRIPTOR, or enforceInterface rejects the call.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(DESCRIPTOR);
            }
            // 1598968902 is IBinder.INTERFACE_TRANSACTION. For that code the switch is skipped and
            // the reply carries DESCRIPTOR.
            if (code != 1598968902) {
                switch (code) {
                    case 1:
                        setAudioPort(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 2:
                        // The message string may be null; it is read after the error code,
                        // matching Proxy's write order.
                        onError(data.readInt(), data.readString());
                        reply.writeNoException();
                        return true;
                    case 3:
                        disConnect();
                        reply.writeNoException();
                        return true;
                    case 4:
                        // A negative size gives a null array. For example, size 1024 with count
                        // 512 passes a zeroed 1024-byte array and 512 to sendAudioData, and the
                        // array's contents after the call go into the reply.
                        int readInt = data.readInt();
                        byte[] buffer = readInt < 0 ? null : new byte[readInt];
                        sendAudioData(buffer, data.readInt());
                        reply.writeNoException();
                        reply.writeByteArray(buffer);
                        return true;
                    case 5:
                        onNetConnect();
                        reply.writeNoException();
                        return true;
                    case 6:
                        boolean sendMicrophoneState = sendMicrophoneState(data.readInt() != 0, data.readInt(), data.readInt(), data.readInt());
                        reply.writeNoException();
                        // The boolean result is encoded as 1 or 0 for Proxy to decode.
                        reply.writeInt(sendMicrophoneState ? 1 : 0);
                        return true;
                    case 7:
                        // Reads five ints and then the MIME string, the same layout
                        // Proxy.setAudioPlayerState writes.
                        boolean audioPlayerState = setAudioPlayerState(data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readString());
                        reply.writeNoException();
                        reply.writeInt(audioPlayerState ? 1 : 0);
                        return true;
                    case 8:
                        sendCurrentPhoneState(data.readInt(), data.readInt() != 0);
                        reply.writeNoException();
                        return true;
                    case 9:
                        // The five ints decode, in order, to callActive, speakerOn, micMuted,
                        // bluetoothOn and headsetOn.
                        setPhoneAudioState(data.readInt() != 0, data.readInt() != 0, data.readInt() != 0, data.readInt() != 0, data.readInt() != 0);
                        reply.writeNoException();
                        return true;
                    case 10:
                        setMelreRiaInitState(data.readInt() != 0, data.readInt() != 0);
                        reply.writeNoException();
                        return true;
                    case 11:
                        setHFPSupportStatus(data.readInt() != 0);
                        reply.writeNoException();
                        return true;
                    case 12:
                        setWiredHeadStatus(data.readInt() != 0);
                        reply.writeNoException();
                        return true;
                    case 13:
                        setCarMicMuteState(data.readInt() != 0);
                        reply.writeNoException();
                        return true;
                    case 14:
                        setIsMonitoring(data.readInt() != 0);
                        reply.writeNoException();
                        return true;
                    case 15:
                        controlAudioPlayer(data.readInt(), data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    default:
                        // Codes not listed here fall through to Binder.onTransact.
                        return super.onTransact(code, data, reply, flags);
                }
            }
            reply.writeString(DESCRIPTOR);
            return true;
        }

        /**
         * attachInterface lets queryLocalInterface on this binder return this object, which
         * asInterface relies on for calls within the process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Wraps a remote IBinder and turns each method into one synchronous transact call, using
         * the argument layout onTransact expects.
         */
        public static class Proxy implements IPhoneAudioCallback {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return IPhoneAudioCallback.DESCRIPTOR;
            }

            @Override // com.jalririx.audio.services.IPhoneAudioCallback
            public void setAudioPort(int port) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPhoneAudioCallback.DESCRIPTOR);
                    data.writeInt(port);
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.jalririx.audio.services.IPhoneAudioCallback
            public void onError(int errorCode, String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPhoneAudioCallback.DESCRIPTOR);
                    data.writeInt(errorCode);
                    data.writeString(message);
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.jalririx.audio.services.IPhoneAudioCallback
            public void disConnect() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPhoneAudioCallback.DESCRIPTOR);
                    this.mRemote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.jalririx.audio.services.IPhoneAudioCallback
            public void sendAudioData(byte[] buffer, int length) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPhoneAudioCallback.DESCRIPTOR);
                    // Only the array's size is written, not its bytes; the stub sizes its own
                    // array from it.
                    data.writeInt(buffer.length);
                    data.writeInt(length);
                    this.mRemote.transact(4, data, reply, 0);
                    reply.readException();
                    // Copies the reply bytes back into the caller's array. The stub allocated
                    // exactly buffer.length bytes, so the sizes match.
                    reply.readByteArray(buffer);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.jalririx.audio.services.IPhoneAudioCallback
            public void onNetConnect() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPhoneAudioCallback.DESCRIPTOR);
                    this.mRemote.transact(5, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.jalririx.audio.services.IPhoneAudioCallback
            public boolean sendMicrophoneState(boolean enabled, int sampleRate, int channel, int format) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = true;
                try {
                    data.writeInterfaceToken(IPhoneAudioCallback.DESCRIPTOR);
                    data.writeInt(enabled ? 1 : 0);
                    data.writeInt(sampleRate);
                    data.writeInt(channel);
                    data.writeInt(format);
                    this.mRemote.transact(6, data, reply, 0);
                    reply.readException();
                    // result starts true and becomes false only on a reply of 0, so any nonzero
                    // reply counts as true, matching the stub's 1/0 encoding.
                    int readInt = reply.readInt();
                    if (readInt == 0) {
                        result = false;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.jalririx.audio.services.IPhoneAudioCallback
            public boolean setAudioPlayerState(int state, int streamType, int sampleRate, int channel, int format, String mimeType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = true;
                try {
                    data.writeInterfaceToken(IPhoneAudioCallback.DESCRIPTOR);
                    data.writeInt(state);
                    data.writeInt(streamType);
                    data.writeInt(sampleRate);
                    data.writeInt(channel);
                    data.writeInt(format);
                    data.writeString(mimeType);
                    this.mRemote.transact(7, data, reply, 0);
                    reply.readException();
                    // Uses the same decoding as sendMicrophoneState: only a reply of 0 yields
                    // false.
                    if (reply.readInt() == 0) {
                        result = false;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.jalririx.audio.services.IPhoneAudioCallback
            public void sendCurrentPhoneState(int state, boolean active) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPhoneAudioCallback.DESCRIPTOR);
                    data.writeInt(state);
                    // active is written as 1 or 0 after state, the order the stub's case 8 reads
                    // them.
                    data.writeInt(active ? 1 : 0);
                    this.mRemote.transact(8, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.jalririx.audio.services.IPhoneAudioCallback
            public void setPhoneAudioState(boolean callActive, boolean speakerOn, boolean micMuted, boolean bluetoothOn, boolean headsetOn) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPhoneAudioCallback.DESCRIPTOR);
                    data.writeInt(callActive ? 1 : 0);
                    data.writeInt(speakerOn ? 1 : 0);
                    data.writeInt(micMuted ? 1 : 0);
                    data.writeInt(bluetoothOn ? 1 : 0);
                    data.writeInt(headsetOn ? 1 : 0);
                    this.mRemote.transact(9, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.jalririx.audio.services.IPhoneAudioCallback
            public void setMelreRiaInitState(boolean modemCall, boolean ipCall) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPhoneAudioCallback.DESCRIPTOR);
                    // value encodes ipCall as 1 or 0, the same as the inline ternary for
                    // modemCall. modemCall is written first, matching the stub's read order for
                    // code 10.
                    int value = 1;
                    data.writeInt(modemCall ? 1 : 0);
                    if (!ipCall) {
                        value = 0;
                    }
                    data.writeInt(value);
                    this.mRemote.transact(10, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.jalririx.audio.services.IPhoneAudioCallback
            public void setHFPSupportStatus(boolean supported) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPhoneAudioCallback.DESCRIPTOR);
                    data.writeInt(supported ? 1 : 0);
                    this.mRemote.transact(11, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.jalririx.audio.services.IPhoneAudioCallback
            public void setWiredHeadStatus(boolean connected) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPhoneAudioCallback.DESCRIPTOR);
                    data.writeInt(connected ? 1 : 0);
                    this.mRemote.transact(12, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.jalririx.audio.services.IPhoneAudioCallback
            public void setCarMicMuteState(boolean muted) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPhoneAudioCallback.DESCRIPTOR);
                    data.writeInt(muted ? 1 : 0);
                    this.mRemote.transact(13, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.jalririx.audio.services.IPhoneAudioCallback
            public void setIsMonitoring(boolean monitoring) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPhoneAudioCallback.DESCRIPTOR);
                    data.writeInt(monitoring ? 1 : 0);
                    this.mRemote.transact(14, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.jalririx.audio.services.IPhoneAudioCallback
            public void controlAudioPlayer(int playerType, int command, int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPhoneAudioCallback.DESCRIPTOR);
                    data.writeInt(playerType);
                    data.writeInt(command);
                    data.writeInt(value);
                    // Writes three ints in the order playerType, command, value, which the stub's
                    // case 15 reads back.
                    this.mRemote.transact(15, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Implements every method as a no-op: void methods do nothing, the two boolean methods return
     * false, and asBinder returns null. As a member of an interface, the class is implicitly
     * public and static.
     */
    public class Default implements IPhoneAudioCallback {
        @Override // com.jalririx.audio.services.IPhoneAudioCallback
        public void controlAudioPlayer(int playerType, int command, int value) {
        }

        @Override // com.jalririx.audio.services.IPhoneAudioCallback
        public void disConnect() {
        }

        @Override // com.jalririx.audio.services.IPhoneAudioCallback
        public void onError(int errorCode, String message) {
        }

        @Override // com.jalririx.audio.services.IPhoneAudioCallback
        public void onNetConnect() {
        }

        @Override // com.jalririx.audio.services.IPhoneAudioCallback
        public void sendAudioData(byte[] buffer, int length) {
        }

        @Override // com.jalririx.audio.services.IPhoneAudioCallback
        public void sendCurrentPhoneState(int state, boolean active) {
        }

        @Override // com.jalririx.audio.services.IPhoneAudioCallback
        public boolean sendMicrophoneState(boolean enabled, int sampleRate, int channel, int format) {
            // Returns false, the same value Proxy produces for a reply of 0.
            return false;
        }

        @Override // com.jalririx.audio.services.IPhoneAudioCallback
        public boolean setAudioPlayerState(int state, int streamType, int sampleRate, int channel, int format, String mimeType) {
            return false;
        }

        @Override // com.jalririx.audio.services.IPhoneAudioCallback
        public void setAudioPort(int port) {
        }

        @Override // com.jalririx.audio.services.IPhoneAudioCallback
        public void setMelreRiaInitState(boolean modemCall, boolean ipCall) {
        }

        @Override // com.jalririx.audio.services.IPhoneAudioCallback
        public void setCarMicMuteState(boolean muted) {
        }

        @Override // com.jalririx.audio.services.IPhoneAudioCallback
        public void setHFPSupportStatus(boolean supported) {
        }

        @Override // com.jalririx.audio.services.IPhoneAudioCallback
        public void setIsMonitoring(boolean monitoring) {
        }

        @Override // com.jalririx.audio.services.IPhoneAudioCallback
        public void setPhoneAudioState(boolean callActive, boolean speakerOn, boolean micMuted, boolean bluetoothOn, boolean headsetOn) {
        }

        @Override // com.jalririx.audio.services.IPhoneAudioCallback
        public void setWiredHeadStatus(boolean connected) {
        }

        /**
         * Returns null because a Default instance is not backed by any Binder.
         */
        public IBinder asBinder() {
            return null;
        }
    }
}
