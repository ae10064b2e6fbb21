/*
 * Defines a Binder contract for a data-bus service and the plumbing needed to call it across
 * processes. A client turns a raw binder into an IDataBusService through Stub.asInterface. In the
 * same process it gets the implementation itself. Otherwise it gets a Proxy that writes the
 * interface token and arguments into a Parcel, sends them under a fixed transaction code, and
 * reads back an exception status and any result. On the service side, a subclass of Stub receives
 * that Parcel in onTransact, checks the token, reads the arguments in the same order, calls the
 * matching method and fills the reply. ParcelHelper frames nullable Parcelable arguments, and
 * Default answers every call with nothing, false, 0 or null.
 */
package com.miui.carlink.databus;

import android.graphics.Point;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.miui.carlink.databus.p2cdatastructure.MusicInfo;
import com.miui.carlink.databus.p2cdatastructure.NavigationInfo;
import com.miui.carlink.databus.p2cdatastructure.PhoneState;

public interface IDataBusService extends android.os.IInterface {
    /**
     * Interface token that each proxied call writes first and onTransact checks. Both processes
     * must use the same string or every call fails the check. Stub also registers itself under
     * this name through attachInterface, and returns it for a descriptor query.
     */
    String DESCRIPTOR = "com.miui.carlink.databus.IDataBusService";

    /**
     * Sent as transaction 2: protocolVersion as an int, then deviceName as a string that may be
     * null. Only a possible remote exception comes back.
     */
    void start(int protocolVersion, String deviceName) throws RemoteException;

    /**
     * Transaction 3. The callback travels as a strong binder, so the remote side holds a live
     * reference it can call back on. A null callback is written as a null binder rather than
     * failing on the client.
     */
    void stop(INotifyDisconnectCallback notifyDisconnectCallback) throws RemoteException;

    /**
     * Transaction 4, with the same callback encoding as stop.
     */
    void notifyDisconnectByUser(INotifyDisconnectCallback notifyDisconnectCallback) throws RemoteException;

    /**
     * Transaction 5. The rotation goes as a plain int, and the boolean answer returns as an int
     * where any nonzero value reads as true.
     */
    boolean notifyRotationChanged(int rotation) throws RemoteException;

    /**
     * Transaction 6; the flag is written as 1 or 0 and read back as nonzero.
     */
    void startHeartBeatThread(boolean start) throws RemoteException;

    /**
     * Transaction 7. The port passes through as an int with no range check on either side of the
     * call.
     */
    void setAudioSvrPort(int port) throws RemoteException;

    /**
     * Transaction 1, although it is not declared first: wire codes come from the TRANSACTION_
     * constants, not from member order. The remote boolean is returned.
     */
    boolean registCarSensorObserver(IDataObserver carObserver) throws RemoteException;

    /**
     * Transaction 8: four ints on the wire, with micOpen first as 1 or 0, then the other three in
     * declared order.
     */
    void sendMicrophoneState(boolean micOpen, int callerType, int phoneNumbers, int phoneBearType) throws RemoteException;

    /**
     * Transaction 9. Each Point is framed by ParcelHelper, so either one may be null and arrives
     * as null.
     */
    void setFloatWindowPosition(Point dc, Point cp) throws RemoteException;

    /**
     * Transaction 10. Uses the same nullable framing as setFloatWindowPosition and returns the
     * remote boolean.
     */
    boolean sendMusicInfoToCar(MusicInfo musicInfo) throws RemoteException;

    /**
     * Transaction 11, encoded like sendMusicInfoToCar.
     */
    boolean sendNavigationInfoToCar(NavigationInfo navigationInfo) throws RemoteException;

    /**
     * Transaction 12, encoded like sendMusicInfoToCar.
     */
    boolean sendPhoneStateToCar(PhoneState phoneState) throws RemoteException;

    /**
     * Transaction 13. Only data.length is sent, so data must not be null. The remote fills a fresh
     * array of that size, which is copied back into data, overwriting it in place. The remote int
     * is returned unchanged.
     */
    int readAssistantRecorderData(byte[] data) throws RemoteException;

    /**
     * Transaction 14; the flag is written as 1 or 0.
     */
    void startAssistantRecorder(boolean start) throws RemoteException;

    /**
     * This call and the other no-argument void calls through stopToRecord (codes 15 to 23) send
     * only the interface token. Each one blocks until the service method returns.
     */
    void goToCarDesktop() throws RemoteException;

    void backToCarForeground() throws RemoteException;

    void switchAudioSourceToCar() throws RemoteException;

    void switchAudioSourceToPhone() throws RemoteException;

    void switchAudioToBluetooth() throws RemoteException;

    void switchAudioSourceToPhoneHeadSet() throws RemoteException;

    void switchAudioToWired() throws RemoteException;

    void startToRecord() throws RemoteException;

    void stopToRecord() throws RemoteException;

    /**
     * Transaction 24. The array comes back length-prefixed, so a null array from the
     * implementation reaches the caller as null.
     */
    boolean[] getIsPhoneAudio() throws RemoteException;

    /**
     * This call, getIsCarMicMute and getGaldeRaCallActive (codes 25, 27 and 28) take no arguments
     * and return a boolean decoded from a nonzero int.
     */
    boolean getIsCompleteCallSwitch() throws RemoteException;

    /**
     * Transaction 26; it has no arguments and no result.
     */
    void setCarMicMuteState() throws RemoteException;

    boolean getIsCarMicMute() throws RemoteException;

    boolean getGaldeRaCallActive() throws RemoteException;

    /**
     * Transaction 29; the flag is written as 1 or 0.
     */
    void setVoiceAssistantActive(boolean isActive) throws RemoteException;

    /**
     * Transaction 30. The callback goes as a strong binder and is turned back into an interface on
     * the service side by IChannelCreationCallback.Stub.asInterface.
     */
    void registerChannelCreationCallback(IChannelCreationCallback callback) throws RemoteException;

    /**
     * Transaction 31, with the same binder encoding as registerChannelCreationCallback.
     */
    void registerPauseAndResumeVideoStreamCallback(IPauseAndResumeVideoStreamCallback callback) throws RemoteException;

    /**
     * Transaction 32. The seven values are written in parameter order, with the booleans as ints
     * and taskModifyTime as a 64-bit long. The wrapper travels as a binder reference, not as a
     * copy.
     */
    void sendAppStateChanged(int taskId, int visibleType, boolean resume, int userId, long taskModifyTime, IDisplayVisibleRegionWrapper displayVisibleRegionWrapper, boolean isCompatMode) throws RemoteException;

    /**
     * Transaction 33. userIds is length-prefixed so null survives as null, and the package string
     * follows it.
     */
    void sendAppListChanged(int[] userIds, String excludedPackage) throws RemoteException;

    /**
     * Transaction 34; the flag is written as 1 or 0.
     */
    void setIsIgnoreKeyBack(boolean ignoreKeyBack) throws RemoteException;

    /**
     * Transaction 35; the id goes as a string that may be null.
     */
    void setDeviceId(String deviceId) throws RemoteException;

    // Null-aware parcelable read/write: a leading int flags whether an object follows.
    class ParcelHelper {
        /**
         * Untyped wrapper over readTypedObject. Callers cast the result, so the Creator must match
         * what the writer framed, or the cast fails.
         */
        public static Object readParcelable(Parcel in, Parcelable.Creator<?> c) {
            return readTypedObject(in, c);
        }

        /**
         * Forwards to writeTypedObject. parcelableFlags passes straight to writeToParcel, and
         * every caller in this file uses 0.
         */
        public static void writeParcelable(Parcel out, Parcelable p, int parcelableFlags) {
            writeTypedObject(out, p, parcelableFlags);
        }

        /**
         * Reads the presence flag first. Zero yields null without consuming anything more; any
         * other value hands the rest of the stream to the Creator. Example: a flag of 1 followed
         * by a Point's two ints produces that Point.
         */
        public static <T> T readTypedObject(Parcel in, Parcelable.Creator<T> c) {
            if (in.readInt() != 0) {
                return c.createFromParcel(in);
            }
            return null;
        }

        /**
         * Writes 1 followed by the object's own fields, or a lone 0 for null. The reader therefore
         * always finds exactly one int before deciding whether an object follows.
         */
        public static <T extends Parcelable> void writeTypedObject(Parcel out, T p, int parcelableFlags) {
            if (p != null) {
                out.writeInt(1);
                p.writeToParcel(out, parcelableFlags);
            } else {
                out.writeInt(0);
            }
        }
    }

    /**
     * Service-side base class. A concrete subclass supplies the interface methods, and onTransact
     * routes incoming transactions to them.
     */
    abstract class Stub extends Binder implements IDataBusService {
        /**
         * Wire codes shared by Stub and Proxy. A peer built with different numbers would route
         * calls to the wrong method, so existing values must not change. They start at 1, the
         * first code Binder leaves for user transactions.
         */
        static final int TRANSACTION_registCarSensorObserver = 1;
        static final int TRANSACTION_start = 2;
        static final int TRANSACTION_stop = 3;
        static final int TRANSACTION_notifyDisconnectByUser = 4;
        static final int TRANSACTION_notifyRotationChanged = 5;
        static final int TRANSACTION_startHeartBeatThread = 6;
        static final int TRANSACTION_setAudioSvrPort = 7;
        static final int TRANSACTION_sendMicrophoneState = 8;
        static final int TRANSACTION_setFloatWindowPosition = 9;
        static final int TRANSACTION_sendMusicInfoToCar = 10;
        static final int TRANSACTION_sendNavigationInfoToCar = 11;
        static final int TRANSACTION_sendPhoneStateToCar = 12;
        static final int TRANSACTION_readAssistantRecorderData = 13;
        static final int TRANSACTION_startAssistantRecorder = 14;
        static final int TRANSACTION_goToCarDesktop = 15;
        static final int TRANSACTION_backToCarForeground = 16;
        static final int TRANSACTION_switchAudioSourceToCar = 17;
        static final int TRANSACTION_switchAudioSourceToPhone = 18;
        static final int TRANSACTION_switchAudioToBluetooth = 19;
        static final int TRANSACTION_switchAudioSourceToPhoneHeadSet = 20;
        static final int TRANSACTION_switchAudioToWired = 21;
        static final int TRANSACTION_startToRecord = 22;
        static final int TRANSACTION_stopToRecord = 23;
        static final int TRANSACTION_getIsPhoneAudio = 24;
        static final int TRANSACTION_getIsCompleteCallSwitch = 25;
        static final int TRANSACTION_setCarMicMuteState = 26;
        static final int TRANSACTION_getIsCarMicMute = 27;
        static final int TRANSACTION_getGaldeRaCallActive = 28;
        static final int TRANSACTION_setVoiceAssistantActive = 29;
        static final int TRANSACTION_registerChannelCreationCallback = 30;
        static final int TRANSACTION_registerPauseAndResumeVideoStreamCallback = 31;
        static final int TRANSACTION_sendAppStateChanged = 32;
        static final int TRANSACTION_sendAppListChanged = 33;
        static final int TRANSACTION_setIsIgnoreKeyBack = 34;
        static final int TRANSACTION_setDeviceId = 35;

        /**
         * Registers this object under DESCRIPTOR so that queryLocalInterface on it returns the
         * object itself. That is what lets asInterface skip marshalling within one process.
         */
        public Stub() {
            attachInterface(this, IDataBusService.DESCRIPTOR);
        }

        /**
         * Null stays null. A binder owned by this process that implements the interface is
         * returned as is. Anything else, such as a binder from another process, is wrapped in a
         * new Proxy on each call.
         */
        public static IDataBusService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(IDataBusService.DESCRIPTOR);
            // queryLocalInterface gives null for a remote binder. The instanceof test also sends a
            // local object registered under this descriptor, but not implementing the interface,
            // down the proxy path.
            if (iInterface == null || !(iInterface instanceof IDataBusService)) {
                return new IDataBusService.Stub.Proxy(binder);
            }
            return (IDataBusService) iInterface;
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own binder, so handing it out gives clients this object.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = IDataBusService.DESCRIPTOR;
            // Only codes 1 to 16777215, the user range, carry an interface token, so
            // INTERFACE_TRANSACTION is answered without the check. enforceInterface throws
            // SecurityException when the token differs.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(descriptor);
            }
            // Declared once here because cases without braces share one scope; the rotation and
            // back-key cases both assign it.
            boolean result1;
            switch (code) {
                // Descriptor query from the framework. The reply is just the descriptor string,
                // with no exception header.
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                case TRANSACTION_registCarSensorObserver:
                    // Each case reads arguments in the exact order the matching Proxy method wrote
                    // them and calls the implementation. It then writes the no-exception header,
                    // which the proxy's readException consumes before any result.
                    boolean result = this.registCarSensorObserver(IDataObserver.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    // The boolean goes back as 1 or 0 after the header, and the proxy treats any
                    // nonzero int as true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                case TRANSACTION_start:
                    // Java evaluates arguments left to right, so the int is read before the
                    // string, matching the proxy's write order.
                    start(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stop:
                    this.stop(INotifyDisconnectCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_notifyDisconnectByUser:
                    this.notifyDisconnectByUser(INotifyDisconnectCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_notifyRotationChanged:
                    int rotation = data.readInt();
                    result1 = this.notifyRotationChanged(rotation);
                    reply.writeNoException();
                    reply.writeInt(result1 ? 1 : 0);
                    return true;
                case TRANSACTION_startHeartBeatThread:
                    // Any nonzero int counts as true, not only 1.
                    this.startHeartBeatThread(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setAudioSvrPort:
                    this.setAudioSvrPort(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendMicrophoneState:
                    // The four reads run left to right: the micOpen flag, then callerType,
                    // phoneNumbers and phoneBearType, as the proxy wrote them.
                    this.sendMicrophoneState(data.readInt() != 0, data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setFloatWindowPosition: {
                    // The braces give this case's locals their own scope, so names can repeat in
                    // other cases. Points are read dc first, then cp, and either may be null.
                    Point point1 = (Point) ParcelHelper.readParcelable(data, Point.CREATOR);
                    Point point2 = (Point) ParcelHelper.readParcelable(data, Point.CREATOR);
                    this.setFloatWindowPosition(point1, point2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendMusicInfoToCar: {
                    // A null MusicInfo written by the caller reaches the implementation as null.
                    MusicInfo musicInfo = (MusicInfo) ParcelHelper.readParcelable(data, MusicInfo.CREATOR);
                    boolean value = sendMusicInfoToCar(musicInfo);
                    reply.writeNoException();
                    reply.writeInt(value ? 1 : 0);
                    return true;
                }
                case TRANSACTION_sendNavigationInfoToCar: {
                    NavigationInfo navigationInfo = (NavigationInfo) ParcelHelper.readParcelable(data, NavigationInfo.CREATOR);
                    boolean value2 = sendNavigationInfoToCar(navigationInfo);
                    reply.writeNoException();
                    reply.writeInt(value2 ? 1 : 0);
                    return true;
                }
                case TRANSACTION_sendPhoneStateToCar: {
                    PhoneState phoneState = (PhoneState) ParcelHelper.readParcelable(data, PhoneState.CREATOR);
                    boolean value = sendPhoneStateToCar(phoneState);
                    reply.writeNoException();
                    reply.writeInt(value ? 1 : 0);
                    return true;
                }
                case TRANSACTION_readAssistantRecorderData: {
                    // The request holds only the caller's buffer length; no bytes travel in.
                    // Example: a 1024-byte buffer arrives as 1024, and a new byte[1024] is handed
                    // to the implementation. Its int result and all 1024 bytes are then written
                    // back.
                    int dataSize = data.readInt();
                    byte[] dataBuffer = null;
                    // A negative length leaves the buffer null, and the implementation then
                    // receives null.
                    if (dataSize >= 0) {
                        dataBuffer = new byte[dataSize];
                    }
                    // The implementation both fills the buffer and returns an int. Both are sent
                    // without comparing the int to the buffer size.
                    int value = readAssistantRecorderData(dataBuffer);
                    reply.writeNoException();
                    reply.writeInt(value);
                    // The whole buffer goes back, not just the count the implementation returned.
                    // A null buffer is written as length -1.
                    reply.writeByteArray(dataBuffer);
                    return true;
                }
                case TRANSACTION_startAssistantRecorder:
                    startAssistantRecorder(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_goToCarDesktop:
                    goToCarDesktop();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_backToCarForeground:
                    backToCarForeground();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_switchAudioSourceToCar:
                    switchAudioSourceToCar();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_switchAudioSourceToPhone:
                    switchAudioSourceToPhone();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_switchAudioToBluetooth:
                    switchAudioToBluetooth();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_switchAudioSourceToPhoneHeadSet:
                    switchAudioSourceToPhoneHeadSet();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_switchAudioToWired:
                    switchAudioToWired();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_startToRecord:
                    startToRecord();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stopToRecord:
                    stopToRecord();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getIsPhoneAudio:
                    // The array is written with its length first, and null is sent as -1.
                    boolean[] value = getIsPhoneAudio();
                    reply.writeNoException();
                    reply.writeBooleanArray(value);
                    return true;
                case TRANSACTION_getIsCompleteCallSwitch:
                    boolean callSwitch = getIsCompleteCallSwitch();
                    reply.writeNoException();
                    reply.writeInt(callSwitch ? 1 : 0);
                    return true;
                case TRANSACTION_setCarMicMuteState:
                    setCarMicMuteState();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getIsCarMicMute:
                    boolean isMute = getIsCarMicMute();
                    reply.writeNoException();
                    reply.writeInt(isMute ? 1 : 0);
                    return true;
                case TRANSACTION_getGaldeRaCallActive:
                    boolean callActive = getGaldeRaCallActive();
                    reply.writeNoException();
                    reply.writeInt(callActive ? 1 : 0);
                    return true;
                case TRANSACTION_setVoiceAssistantActive:
                    setVoiceAssistantActive(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_registerChannelCreationCallback:
                    registerChannelCreationCallback(IChannelCreationCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_registerPauseAndResumeVideoStreamCallback:
                    registerPauseAndResumeVideoStreamCallback(IPauseAndResumeVideoStreamCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendAppStateChanged: {
                    // These reads must mirror Proxy.sendAppStateChanged field for field. Reading
                    // out of order would take part of taskModifyTime's eight bytes as ints.
                    int taskId = data.readInt();
                    int visibleType = data.readInt();
                    boolean resume = data.readInt() != 0;
                    int userId = data.readInt();
                    long taskModifyTime = data.readLong();
                    // The wrapper arrives as a binder reference and is turned back into a callable
                    // interface.
                    IDisplayVisibleRegionWrapper displayVisibleRegionWrapper = IDisplayVisibleRegionWrapper.Stub.asInterface(data.readStrongBinder());
                    boolean isCompatMode = data.readInt() != 0;
                    sendAppStateChanged(taskId, visibleType, resume, userId, taskModifyTime, displayVisibleRegionWrapper, isCompatMode);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendAppListChanged: {
                    // createIntArray reads a length and allocates that many ints, returning null
                    // for a length of -1.
                    int[] userIds = data.createIntArray();
                    String excludedPackage = data.readString();
                    sendAppListChanged(userIds, excludedPackage);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setIsIgnoreKeyBack:
                    // Reuses result1 from the rotation case; here it only carries the decoded
                    // flag.
                    result1 = data.readInt() != 0;
                    setIsIgnoreKeyBack(result1);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setDeviceId:
                    String deviceId = data.readString();
                    setDeviceId(deviceId);
                    reply.writeNoException();
                    return true;
                default:
                    // Other codes, including framework codes such as dump, go to Binder, which
                    // returns false for any code it does not handle.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side used when the service lives in another process. Each method marshals its
         * arguments, makes a blocking transact call and unmarshals the reply.
         */
        public static class Proxy implements IDataBusService {
            /**
             * Binder of the remote service. Every call goes through it, and asBinder hands it back
             * so the proxy can itself be passed on.
             */
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Not part of the interface; it returns the same token every call writes.
             */
            public String getInterfaceDescriptor() {
                return IDataBusService.DESCRIPTOR;
            }

            @Override
            public boolean registCarSensorObserver(IDataObserver carObserver) throws RemoteException {
                // Parcels come from a shared pool and are returned by recycle in the finally
                // block. They are released even when transact or readException throws, and neither
                // may be used after that.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Stays false only when the try block exits by an exception, in which case the
                // value is never returned.
                boolean result = false;
                try {
                    // The token must be the first thing written, because onTransact checks it
                    // before reading anything else.
                    data.writeInterfaceToken(IDataBusService.DESCRIPTOR);
                    // A null observer is written as a null binder rather than failing here.
                    data.writeStrongInterface(carObserver);
                    // Flags of 0 make this a two-way call: the thread blocks until the service's
                    // onTransact returns and the reply is filled.
                    mRemote.transact(TRANSACTION_registCarSensorObserver, data, reply, 0);
                    // Rethrows an exception reported by the service before the result is read.
                    // Without this step the status header would be taken as the result.
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void start(int protocolVersion, String deviceName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IDataBusService.DESCRIPTOR);
                    // Written as int then string, the order in which TRANSACTION_start reads them.
                    data.writeInt(protocolVersion);
                    data.writeString(deviceName);
                    mRemote.transact(TRANSACTION_start, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stop(INotifyDisconnectCallback notifyDisconnectCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IDataBusService.DESCRIPTOR);
                    // The callback goes as a binder so the service can call back into this process
                    // while it holds the reference.
                    data.writeStrongInterface(notifyDisconnectCallback);
                    mRemote.transact(TRANSACTION_stop, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void notifyDisconnectByUser(INotifyDisconnectCallback notifyDisconnectCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IDataBusService.DESCRIPTOR);
                    data.writeStrongInterface(notifyDisconnectCallback);
                    mRemote.transact(TRANSACTION_notifyDisconnectByUser, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean notifyRotationChanged(int rotation) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(IDataBusService.DESCRIPTOR);
                    data.writeInt(rotation);
                    mRemote.transact(TRANSACTION_notifyRotationChanged, data, reply, 0);
                    reply.readException();
                    // Any nonzero int from the service decodes as true.
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void startHeartBeatThread(boolean start) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IDataBusService.DESCRIPTOR);
                    // Booleans go on the wire as 1 or 0.
                    data.writeInt(start ? 1 : 0);
                    mRemote.transact(TRANSACTION_startHeartBeatThread, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setAudioSvrPort(int port) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IDataBusService.DESCRIPTOR);
                    data.writeInt(port);
                    mRemote.transact(TRANSACTION_setAudioSvrPort, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendMicrophoneState(boolean micOpen, int callerType, int phoneNumbers, int phoneBearType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IDataBusService.DESCRIPTOR);
                    // micOpen goes first, then the three ints, matching the stub's read order.
                    data.writeInt(micOpen ? 1 : 0);
                    data.writeInt(callerType);
                    data.writeInt(phoneNumbers);
                    data.writeInt(phoneBearType);
                    mRemote.transact(TRANSACTION_sendMicrophoneState, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setFloatWindowPosition(Point dc, Point cp) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IDataBusService.DESCRIPTOR);
                    // Each point gets its own presence flag, so dc and cp may be null
                    // independently.
                    ParcelHelper.writeParcelable(data, dc, 0);
                    ParcelHelper.writeParcelable(data, cp, 0);
                    mRemote.transact(TRANSACTION_setFloatWindowPosition, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean sendMusicInfoToCar(MusicInfo musicInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(IDataBusService.DESCRIPTOR);
                    // Flags of 0 write the object as an ordinary argument.
                    ParcelHelper.writeParcelable(data, musicInfo, 0);
                    mRemote.transact(TRANSACTION_sendMusicInfoToCar, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean sendNavigationInfoToCar(NavigationInfo navigationInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(IDataBusService.DESCRIPTOR);
                    ParcelHelper.writeParcelable(data, navigationInfo, 0);
                    mRemote.transact(TRANSACTION_sendNavigationInfoToCar, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean sendPhoneStateToCar(PhoneState phoneState) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(IDataBusService.DESCRIPTOR);
                    ParcelHelper.writeParcelable(data, phoneState, 0);
                    mRemote.transact(TRANSACTION_sendPhoneStateToCar, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int readAssistantRecorderData(byte[] data) throws RemoteException {
                Parcel data2 = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data2.writeInterfaceToken(IDataBusService.DESCRIPTOR);
                    // Sends only the capacity; no bytes from data are written.
                    data2.writeInt(data.length);
                    mRemote.transact(TRANSACTION_readAssistantRecorderData, data2, reply, 0);
                    reply.readException();
                    // The count is read before the bytes because the stub writes it first.
                    int result = reply.readInt();
                    // Copies the returned bytes into the caller's array in place.
                    // Parcel.readByteArray requires the returned length to equal data.length and
                    // throws otherwise; the stub writes back an array of the length it was sent.
                    reply.readByteArray(data);
                    // Returning inside try still runs the finally, so the parcels are recycled
                    // after both reads.
                    return result;
                } finally {
                    reply.recycle();
                    data2.recycle();
                }
            }

            @Override
            public void startAssistantRecorder(boolean start) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IDataBusService.DESCRIPTOR);
                    data.writeInt(start ? 1 : 0);
                    mRemote.transact(TRANSACTION_startAssistantRecorder, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void goToCarDesktop() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IDataBusService.DESCRIPTOR);
                    // The request holds only the interface token.
                    mRemote.transact(TRANSACTION_goToCarDesktop, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void backToCarForeground() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IDataBusService.DESCRIPTOR);
                    mRemote.transact(TRANSACTION_backToCarForeground, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void switchAudioSourceToCar() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IDataBusService.DESCRIPTOR);
                    mRemote.transact(TRANSACTION_switchAudioSourceToCar, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void switchAudioSourceToPhone() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IDataBusService.DESCRIPTOR);
                    mRemote.transact(TRANSACTION_switchAudioSourceToPhone, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void switchAudioToBluetooth() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IDataBusService.DESCRIPTOR);
                    mRemote.transact(TRANSACTION_switchAudioToBluetooth, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void switchAudioSourceToPhoneHeadSet() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IDataBusService.DESCRIPTOR);
                    mRemote.transact(TRANSACTION_switchAudioSourceToPhoneHeadSet, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void switchAudioToWired() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IDataBusService.DESCRIPTOR);
                    mRemote.transact(TRANSACTION_switchAudioToWired, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void startToRecord() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IDataBusService.DESCRIPTOR);
                    mRemote.transact(TRANSACTION_startToRecord, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stopToRecord() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IDataBusService.DESCRIPTOR);
                    mRemote.transact(TRANSACTION_stopToRecord, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean[] getIsPhoneAudio() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IDataBusService.DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getIsPhoneAudio, data, reply, 0);
                    reply.readException();
                    // Returns null when the service sent a null array; otherwise it returns a new
                    // array of the sent length.
                    return reply.createBooleanArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean getIsCompleteCallSwitch() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(IDataBusService.DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getIsCompleteCallSwitch, data, reply, 0);
                    reply.readException();
                    // Any nonzero int from the service decodes as true.
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void setCarMicMuteState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IDataBusService.DESCRIPTOR);
                    mRemote.transact(TRANSACTION_setCarMicMuteState, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean getIsCarMicMute() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(IDataBusService.DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getIsCarMicMute, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean getGaldeRaCallActive() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(IDataBusService.DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getGaldeRaCallActive, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void setVoiceAssistantActive(boolean isActive) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IDataBusService.DESCRIPTOR);
                    data.writeInt(isActive ? 1 : 0);
                    mRemote.transact(TRANSACTION_setVoiceAssistantActive, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerChannelCreationCallback(IChannelCreationCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IDataBusService.DESCRIPTOR);
                    // Passing the callback as a binder lets the service call back into this
                    // process for as long as it holds the reference.
                    data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_registerChannelCreationCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerPauseAndResumeVideoStreamCallback(IPauseAndResumeVideoStreamCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IDataBusService.DESCRIPTOR);
                    data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_registerPauseAndResumeVideoStreamCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendAppStateChanged(int taskId, int visibleType, boolean resume, int userId, long taskModifyTime, IDisplayVisibleRegionWrapper displayVisibleRegionWrapper, boolean isCompatMode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IDataBusService.DESCRIPTOR);
                    data.writeInt(taskId);
                    data.writeInt(visibleType);
                    data.writeInt(resume ? 1 : 0);
                    data.writeInt(userId);
                    // taskModifyTime is the only 64-bit field. Its place between userId and the
                    // wrapper must match the stub's reads.
                    data.writeLong(taskModifyTime);
                    data.writeStrongInterface(displayVisibleRegionWrapper);
                    data.writeInt(isCompatMode ? 1 : 0);
                    mRemote.transact(TRANSACTION_sendAppStateChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendAppListChanged(int[] userIds, String excludedPackage) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IDataBusService.DESCRIPTOR);
                    // Length-prefixed, so an empty array and null arrive as different values.
                    data.writeIntArray(userIds);
                    data.writeString(excludedPackage);
                    mRemote.transact(TRANSACTION_sendAppListChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setIsIgnoreKeyBack(boolean ignoreKeyBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IDataBusService.DESCRIPTOR);
                    data.writeInt(ignoreKeyBack ? 1 : 0);
                    mRemote.transact(TRANSACTION_setIsIgnoreKeyBack, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setDeviceId(String deviceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IDataBusService.DESCRIPTOR);
                    // A null id is carried as a null string, not as an empty one.
                    data.writeString(deviceId);
                    mRemote.transact(TRANSACTION_setDeviceId, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Does nothing: every void method is empty and every query returns false, 0 or null. Callers
     * get neutral answers without any service behind them.
     */
    class Default implements IDataBusService {
        @Override
        public void start(int protocolVersion, String deviceName) throws RemoteException {
        }

        @Override
        public void stop(INotifyDisconnectCallback notifyDisconnectCallback) throws RemoteException {
        }

        @Override
        public void notifyDisconnectByUser(INotifyDisconnectCallback notifyDisconnectCallback) throws RemoteException {
        }

        @Override
        public boolean notifyRotationChanged(int rotation) throws RemoteException {
            // Always reports false.
            return false;
        }

        @Override
        public void startHeartBeatThread(boolean start) throws RemoteException {
        }

        @Override
        public void setAudioSvrPort(int port) throws RemoteException {
        }

        @Override
        public boolean registCarSensorObserver(IDataObserver carObserver) throws RemoteException {
            return false;
        }

        @Override
        public void sendMicrophoneState(boolean micOpen, int callerType, int phoneNumbers, int phoneBearType) throws RemoteException {
        }

        @Override
        public void setFloatWindowPosition(Point dc, Point cp) throws RemoteException {
        }

        @Override
        public boolean sendMusicInfoToCar(MusicInfo musicInfo) throws RemoteException {
            return false;
        }

        @Override
        public boolean sendNavigationInfoToCar(NavigationInfo navigationInfo) throws RemoteException {
            return false;
        }

        @Override
        public boolean sendPhoneStateToCar(PhoneState phoneState) throws RemoteException {
            return false;
        }

        @Override
        public int readAssistantRecorderData(byte[] data) throws RemoteException {
            // Returns 0 and leaves data untouched.
            return 0;
        }

        @Override
        public void startAssistantRecorder(boolean start) throws RemoteException {
        }

        @Override
        public void goToCarDesktop() throws RemoteException {
        }

        @Override
        public void backToCarForeground() throws RemoteException {
        }

        @Override
        public void switchAudioSourceToCar() throws RemoteException {
        }

        @Override
        public void switchAudioSourceToPhone() throws RemoteException {
        }

        @Override
        public void switchAudioToBluetooth() throws RemoteException {
        }

        @Override
        public void switchAudioSourceToPhoneHeadSet() throws RemoteException {
        }

        @Override
        public void switchAudioToWired() throws RemoteException {
        }

        @Override
        public void startToRecord() throws RemoteException {
        }

        @Override
        public void stopToRecord() throws RemoteException {
        }

        @Override
        public boolean[] getIsPhoneAudio() throws RemoteException {
            // Returns null, not an empty array, so callers must handle null.
            return null;
        }

        @Override
        public boolean getIsCompleteCallSwitch() throws RemoteException {
            return false;
        }

        @Override
        public void setCarMicMuteState() throws RemoteException {
        }

        @Override
        public boolean getIsCarMicMute() throws RemoteException {
            return false;
        }

        @Override
        public boolean getGaldeRaCallActive() throws RemoteException {
            return false;
        }

        @Override
        public void setVoiceAssistantActive(boolean isActive) throws RemoteException {
        }

        @Override
        public void registerChannelCreationCallback(IChannelCreationCallback callback) throws RemoteException {
        }

        @Override
        public void registerPauseAndResumeVideoStreamCallback(IPauseAndResumeVideoStreamCallback callback) throws RemoteException {
        }

        @Override
        public void sendAppStateChanged(int taskId, int visibleType, boolean resume, int userId, long taskModifyTime, IDisplayVisibleRegionWrapper displayVisibleRegionWrapper, boolean isCompatMode) throws RemoteException {
        }

        @Override
        public void sendAppListChanged(int[] userIds, String excludedPackage) throws RemoteException {
        }

        @Override
        public void setIsIgnoreKeyBack(boolean ignoreKeyBack) throws RemoteException {
        }

        @Override
        public void setDeviceId(String deviceId) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            // There is no binder behind this object, so writing it into a Parcel as an interface
            // sends a null binder.
            return null;
        }
    }
}
