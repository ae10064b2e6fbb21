// Callback of the data bus to the launcher: the car's commands and sensor values (AIDL).
package com.miui.carlink.databus;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.miui.carlink.databus.sensor.AccInfo;
import com.miui.carlink.databus.sensor.GearInfo;
import com.miui.carlink.databus.sensor.GpsInfo;
import com.miui.carlink.databus.sensor.GyroInfo;
import com.miui.carlink.databus.sensor.LightSensorInfo;
import com.miui.carlink.databus.sensor.LightsInfo;
import com.miui.carlink.databus.sensor.OilInfo;

public interface IDataObserver extends IInterface {
    String DESCRIPTOR = "com.miui.carlink.databus.IDataObserver";

    void handleMediaKeyCode(int code) throws RemoteException;

    void onSwitchDayOrNightChanged(int mode) throws RemoteException;

    void onNotificationClick(int id, int actionPendingIntentId) throws RemoteException;

    void navigationGoHome() throws RemoteException;

    void navigationGoCompany() throws RemoteException;

    void quitNavigation() throws RemoteException;

    void handleUndefineVRCmd(String command) throws RemoteException;

    void onGpsInfoChagned(GpsInfo info) throws RemoteException;

    void onGyroInfoChagned(GyroInfo info) throws RemoteException;

    void onAccInfoChanged(AccInfo info) throws RemoteException;

    void onGearInfoChanged(GearInfo info) throws RemoteException;

    void onOilInfoChanged(OilInfo info) throws RemoteException;

    void onLightSensorInfoChanged(LightSensorInfo info) throws RemoteException;

    void onLightsInfoChanged(LightsInfo info) throws RemoteException;

    void callUpPhone() throws RemoteException;

    void hangUpPhone() throws RemoteException;

    void onNotifyCallHungUpChanged() throws RemoteException;

    void openTelecomView() throws RemoteException;

    void openMediaAppView() throws RemoteException;

    void openMap() throws RemoteException;

    void playMedia() throws RemoteException;

    void pauseMedia() throws RemoteException;

    void skipToMusicNext() throws RemoteException;

    void skipToMusicPrevious() throws RemoteException;

    void favourCurrentMusic() throws RemoteException;

    void openLauncherView() throws RemoteException;

    boolean operationAppDisplay(int appId, int displayPolicy, int displayMode) throws RemoteException;

    void onAwakenVoiceAssistant(byte[] pcmData, int sampleRate, int channelMask, int encodingFormat) throws RemoteException;

    void onCloseVoiceAssistant() throws RemoteException;

    abstract class Stub extends Binder implements IDataObserver {
        static final int TRANSACTION_handleMediaKeyCode = 1;
        static final int TRANSACTION_onSwitchDayOrNightChanged = 2;
        static final int TRANSACTION_onNotificationClick = 3;
        static final int TRANSACTION_navigationGoHome = 4;
        static final int TRANSACTION_navigationGoCompany = 5;
        static final int TRANSACTION_quitNavigation = 6;
        static final int TRANSACTION_handleUndefineVRCmd = 7;
        static final int TRANSACTION_onGpsInfoChagned = 8;
        static final int TRANSACTION_onGyroInfoChagned = 9;
        static final int TRANSACTION_onAccInfoChanged = 10;
        static final int TRANSACTION_onGearInfoChanged = 11;
        static final int TRANSACTION_onOilInfoChanged = 12;
        static final int TRANSACTION_onLightSensorInfoChanged = 13;
        static final int TRANSACTION_onLightsInfoChanged = 14;
        static final int TRANSACTION_callUpPhone = 15;
        static final int TRANSACTION_hangUpPhone = 16;
        static final int TRANSACTION_onNotifyCallHungUpChanged = 17;
        static final int TRANSACTION_openTelecomView = 18;
        static final int TRANSACTION_openMediaAppView = 19;
        static final int TRANSACTION_openMap = 20;
        static final int TRANSACTION_playMedia = 21;
        static final int TRANSACTION_pauseMedia = 22;
        static final int TRANSACTION_skipToMusicNext = 23;
        static final int TRANSACTION_skipToMusicPrevious = 24;
        static final int TRANSACTION_favourCurrentMusic = 25;
        static final int TRANSACTION_openLauncherView = 26;
        static final int TRANSACTION_operationAppDisplay = 27;
        static final int TRANSACTION_onAwakenVoiceAssistant = 28;
        static final int TRANSACTION_onCloseVoiceAssistant = 29;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDataObserver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDataObserver) {
                return (IDataObserver) local;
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
                case TRANSACTION_handleMediaKeyCode: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    handleMediaKeyCode(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSwitchDayOrNightChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    onSwitchDayOrNightChanged(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onNotificationClick: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    int arg1 = data.readInt();
                    onNotificationClick(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_navigationGoHome: {
                    data.enforceInterface(DESCRIPTOR);
                    navigationGoHome();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_navigationGoCompany: {
                    data.enforceInterface(DESCRIPTOR);
                    navigationGoCompany();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_quitNavigation: {
                    data.enforceInterface(DESCRIPTOR);
                    quitNavigation();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_handleUndefineVRCmd: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    handleUndefineVRCmd(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onGpsInfoChagned: {
                    data.enforceInterface(DESCRIPTOR);
                    GpsInfo arg0 = data.readInt() != 0 ? GpsInfo.CREATOR.createFromParcel(data) : null;
                    onGpsInfoChagned(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onGyroInfoChagned: {
                    data.enforceInterface(DESCRIPTOR);
                    GyroInfo arg0 = data.readInt() != 0 ? GyroInfo.CREATOR.createFromParcel(data) : null;
                    onGyroInfoChagned(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onAccInfoChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    AccInfo arg0 = data.readInt() != 0 ? AccInfo.CREATOR.createFromParcel(data) : null;
                    onAccInfoChanged(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onGearInfoChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    GearInfo arg0 = data.readInt() != 0 ? GearInfo.CREATOR.createFromParcel(data) : null;
                    onGearInfoChanged(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onOilInfoChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    OilInfo arg0 = data.readInt() != 0 ? OilInfo.CREATOR.createFromParcel(data) : null;
                    onOilInfoChanged(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onLightSensorInfoChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    LightSensorInfo arg0 = data.readInt() != 0 ? LightSensorInfo.CREATOR.createFromParcel(data) : null;
                    onLightSensorInfoChanged(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onLightsInfoChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    LightsInfo arg0 = data.readInt() != 0 ? LightsInfo.CREATOR.createFromParcel(data) : null;
                    onLightsInfoChanged(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_callUpPhone: {
                    data.enforceInterface(DESCRIPTOR);
                    callUpPhone();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_hangUpPhone: {
                    data.enforceInterface(DESCRIPTOR);
                    hangUpPhone();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onNotifyCallHungUpChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    onNotifyCallHungUpChanged();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_openTelecomView: {
                    data.enforceInterface(DESCRIPTOR);
                    openTelecomView();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_openMediaAppView: {
                    data.enforceInterface(DESCRIPTOR);
                    openMediaAppView();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_openMap: {
                    data.enforceInterface(DESCRIPTOR);
                    openMap();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_playMedia: {
                    data.enforceInterface(DESCRIPTOR);
                    playMedia();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pauseMedia: {
                    data.enforceInterface(DESCRIPTOR);
                    pauseMedia();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_skipToMusicNext: {
                    data.enforceInterface(DESCRIPTOR);
                    skipToMusicNext();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_skipToMusicPrevious: {
                    data.enforceInterface(DESCRIPTOR);
                    skipToMusicPrevious();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_favourCurrentMusic: {
                    data.enforceInterface(DESCRIPTOR);
                    favourCurrentMusic();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_openLauncherView: {
                    data.enforceInterface(DESCRIPTOR);
                    openLauncherView();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_operationAppDisplay: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    int arg1 = data.readInt();
                    int arg2 = data.readInt();
                    boolean result = operationAppDisplay(arg0, arg1, arg2);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_onAwakenVoiceAssistant: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] arg0 = data.createByteArray();
                    int arg1 = data.readInt();
                    int arg2 = data.readInt();
                    int arg3 = data.readInt();
                    onAwakenVoiceAssistant(arg0, arg1, arg2, arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCloseVoiceAssistant: {
                    data.enforceInterface(DESCRIPTOR);
                    onCloseVoiceAssistant();
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IDataObserver {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void handleMediaKeyCode(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(code);
                    remote.transact(Stub.TRANSACTION_handleMediaKeyCode, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onSwitchDayOrNightChanged(int mode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(mode);
                    remote.transact(Stub.TRANSACTION_onSwitchDayOrNightChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onNotificationClick(int id, int actionPendingIntentId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    data.writeInt(actionPendingIntentId);
                    remote.transact(Stub.TRANSACTION_onNotificationClick, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void navigationGoHome() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_navigationGoHome, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void navigationGoCompany() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_navigationGoCompany, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void quitNavigation() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_quitNavigation, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void handleUndefineVRCmd(String command) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(command);
                    remote.transact(Stub.TRANSACTION_handleUndefineVRCmd, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onGpsInfoChagned(GpsInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(Stub.TRANSACTION_onGpsInfoChagned, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onGyroInfoChagned(GyroInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(Stub.TRANSACTION_onGyroInfoChagned, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onAccInfoChanged(AccInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(Stub.TRANSACTION_onAccInfoChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onGearInfoChanged(GearInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(Stub.TRANSACTION_onGearInfoChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onOilInfoChanged(OilInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(Stub.TRANSACTION_onOilInfoChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onLightSensorInfoChanged(LightSensorInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(Stub.TRANSACTION_onLightSensorInfoChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onLightsInfoChanged(LightsInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(Stub.TRANSACTION_onLightsInfoChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void callUpPhone() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_callUpPhone, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void hangUpPhone() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_hangUpPhone, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onNotifyCallHungUpChanged() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_onNotifyCallHungUpChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void openTelecomView() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_openTelecomView, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void openMediaAppView() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_openMediaAppView, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void openMap() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_openMap, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void playMedia() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_playMedia, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void pauseMedia() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_pauseMedia, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void skipToMusicNext() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_skipToMusicNext, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void skipToMusicPrevious() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_skipToMusicPrevious, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void favourCurrentMusic() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_favourCurrentMusic, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void openLauncherView() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_openLauncherView, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean operationAppDisplay(int appId, int displayPolicy, int displayMode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(appId);
                    data.writeInt(displayPolicy);
                    data.writeInt(displayMode);
                    remote.transact(Stub.TRANSACTION_operationAppDisplay, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onAwakenVoiceAssistant(byte[] pcmData, int sampleRate, int channelMask, int encodingFormat) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(pcmData);
                    data.writeInt(sampleRate);
                    data.writeInt(channelMask);
                    data.writeInt(encodingFormat);
                    remote.transact(Stub.TRANSACTION_onAwakenVoiceAssistant, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onCloseVoiceAssistant() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_onCloseVoiceAssistant, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    class Default implements IDataObserver {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void handleMediaKeyCode(int code) {
        }

        @Override
        public void onSwitchDayOrNightChanged(int mode) {
        }

        @Override
        public void onNotificationClick(int id, int actionPendingIntentId) {
        }

        @Override
        public void navigationGoHome() {
        }

        @Override
        public void navigationGoCompany() {
        }

        @Override
        public void quitNavigation() {
        }

        @Override
        public void handleUndefineVRCmd(String command) {
        }

        @Override
        public void onGpsInfoChagned(GpsInfo info) {
        }

        @Override
        public void onGyroInfoChagned(GyroInfo info) {
        }

        @Override
        public void onAccInfoChanged(AccInfo info) {
        }

        @Override
        public void onGearInfoChanged(GearInfo info) {
        }

        @Override
        public void onOilInfoChanged(OilInfo info) {
        }

        @Override
        public void onLightSensorInfoChanged(LightSensorInfo info) {
        }

        @Override
        public void onLightsInfoChanged(LightsInfo info) {
        }

        @Override
        public void callUpPhone() {
        }

        @Override
        public void hangUpPhone() {
        }

        @Override
        public void onNotifyCallHungUpChanged() {
        }

        @Override
        public void openTelecomView() {
        }

        @Override
        public void openMediaAppView() {
        }

        @Override
        public void openMap() {
        }

        @Override
        public void playMedia() {
        }

        @Override
        public void pauseMedia() {
        }

        @Override
        public void skipToMusicNext() {
        }

        @Override
        public void skipToMusicPrevious() {
        }

        @Override
        public void favourCurrentMusic() {
        }

        @Override
        public void openLauncherView() {
        }

        @Override
        public boolean operationAppDisplay(int appId, int displayPolicy, int displayMode) {
            return false;
        }

        @Override
        public void onAwakenVoiceAssistant(byte[] pcmData, int sampleRate, int channelMask, int encodingFormat) {
        }

        @Override
        public void onCloseVoiceAssistant() {
        }
    }
}
