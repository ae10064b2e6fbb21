/*
 * Bound Android service that exposes the car-link data bus over binder through the stub returned
 * from onBind. Each stub method forwards to a channel singleton (control, sensor, UIBC, audio,
 * cert or share) or to PhoneAudioCast. start and stop bring the channels up or down together for
 * the given string argument. The channel-creation and pause/resume callbacks that a client
 * registers are kept in fields and read only when start runs, so callbacks registered after start
 * are not passed to running channels here. A screen-state observer on LiveEventBus is added in
 * onCreate and removed in onDestroy, and it tells the audio channel whether the screen is off.
 */
package com.miui.carlink.databus;

import android.app.Service;
import android.content.Intent;
import android.graphics.Point;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import app.galdera.GalderaProxy;

import com.jalririx.audio.PhoneAudioCast;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.ThreadUtil;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.Logger;
import com.miui.carlink.databus.p2cdatastructure.MusicInfo;
import com.miui.carlink.databus.p2cdatastructure.NavigationInfo;
import com.miui.carlink.databus.p2cdatastructure.PhoneState;
import com.miui.carlink.databus.proto.UCarProto;

import java.util.ArrayList;
import java.util.List;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class DataBusService extends Service {
    public DataBusServiceStub stub;

    /**
     * Does its work on ThreadUtil rather than on the thread that delivers the event.
     */
    public final Observer<String> screenStatusObserver = new Observer<String>() {
        @Override
        public void onChanged(final String value) {
            // Null and empty values are ignored; any other string that is not a screen action
            // falls through the switch with no effect.
            if (TextUtils.isEmpty(value)) {
                return;
            }

            ThreadUtil.submitTask(new Runnable() {
                @Override
                public void run() {
                    switch (value) {
                        case Intent.ACTION_SCREEN_ON:
                            Logger.logDebug("DataBusService", "screen is on");
                            AudioChannel.getInstance(getApplicationContext()).setScreenOff(false);
                            break;
                        case Intent.ACTION_SCREEN_OFF:
                            Logger.logDebug("DataBusService", "screen is off");
                            AudioChannel.getInstance(getApplicationContext()).setScreenOff(true);
                            // When the connection type is "none", a screen-off also force-stops
                            // Galdera; while a connection type is set, it is left running.
                            if (ConnectTypeUtil.getCurrentType().equals("none")) {
                                GalderaProxy.getInstance().forceStopGaldera(getApplicationContext());
                            }
                    }
                }
            });
        }
    };

    /**
     * Null until the client calls registerChannelCreationCallback; start passes the current value
     * to four of the channels.
     */
    public IChannelCreationCallback channelCreationCallback;
    public IPauseAndResumeVideoStreamCallback pauseResumeCallback;
    /**
     * Created in onCreate; serialises registCarSensorObserver, which binder threads may call
     * concurrently.
     */
    public Object lock;
    /**
     * After each registration it holds exactly one entry, the latest data observer.
     */
    public ArrayList observers;
    public ControlChannel controlChannel;

    /**
     * Called once from onCreate and undone in onDestroy by removing the observer and stopping the
     * listener.
     */
    public final void registerEventListeners() {
        LiveEventBus.get("event_action_screen_status", String.class).observeForever(screenStatusObserver);
        ScreenStateListener.getInstance().start(this.getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.logDebug("DataBusService", "DataBusService: onBind");
        // Every client binds to the same stub instance, created in onCreate.
        return stub;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs before onBind, so the stub, lock and list exist before any binder call can
        // reach them.
        stub = new DataBusServiceStub();
        lock = new Object();
        observers = new ArrayList();
        // Cached instance used by most stub methods; start, startHeartBeatThread and
        // registCarSensorObserver fetch it again through getInstance.
        controlChannel = ControlChannel.getInstance(this);
        registerEventListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LiveEventBus.get("event_action_screen_status", String.class).removeObserver(screenStatusObserver);
        ScreenStateListener.getInstance().stop();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.logDebug("DataBusService", "DataBusService: onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Binder entry points, which run on binder threads. The private constructor leaves creation to
     * the outer service.
     */
    public class DataBusServiceStub extends IDataBusService.Stub {
        private DataBusServiceStub() {
        }

        @Override
        public void backToCarForeground() {
            // Same call as goToCarDesktop, with code 3 instead of 2.
            controlChannel.notifyMirrorStateByUser(3);
        }

        @Override
        public boolean getGaldeRaCallActive() {
            return PhoneAudioCast.getInstance().isMelreRiaAllowed();
        }

        @Override
        public boolean getIsCarMicMute() {
            return PhoneAudioCast.getInstance().isCarMicMuted();
        }

        @Override
        public boolean getIsCompleteCallSwitch() {
            return PhoneAudioCast.getInstance().isCastActive();
        }

        @Override
        public boolean[] getIsPhoneAudio() {
            return PhoneAudioCast.getInstance().getStateFlags();
        }

        @Override
        public void goToCarDesktop() {
            controlChannel.notifyMirrorStateByUser(2);
        }

        @Override
        public void notifyDisconnectByUser(INotifyDisconnectCallback iNotifyDisconnectCallback) {
            controlChannel.notifyDisconnectByUser(iNotifyDisconnectCallback);
        }

        /**
         * Only logs the rotation and always returns true.
         */
        @Override
        public boolean notifyRotationChanged(int i) {
            Logger.logDebug("DataBusService", "rotation=" + i);
            return true;
        }

        @Override
        public int readAssistantRecorderData(byte[] bArr) {
            // Fills the caller's buffer and returns PhoneAudioCast's count unchanged.
            return PhoneAudioCast.getInstance().readMicData(bArr);
        }

        @Override
        public boolean registCarSensorObserver(IDataObserver iDataObserver) {
            synchronized (lock) {

                // Replaces any earlier observer: the list is cleared and the same observer is
                // pushed to the sensor, control and UIBC channels. This happens under the lock, so
                // two registrations cannot interleave, and the method always returns true.
                observers.clear();
                observers.add(iDataObserver);
                SensorChannel.getInstance().setObserver(iDataObserver);
                ControlChannel.getInstance(DataBusService.this).setObserver(iDataObserver);
                UibcChannel.getInstance(DataBusService.this).setDataObserver(iDataObserver);
                return true;
            }
        }

        @Override
        public void registerChannelCreationCallback(IChannelCreationCallback iChannelCreationCallback) {
            channelCreationCallback = iChannelCreationCallback;
        }

        @Override
        public void registerPauseAndResumeVideoStreamCallback(IPauseAndResumeVideoStreamCallback iPauseAndResumeVideoStreamCallback) {
            pauseResumeCallback = iPauseAndResumeVideoStreamCallback;
        }

        @Override
        public void sendAppListChanged(int[] iArr, String str) {
            int mode;
            // The boxed list goes to the control channel, and the raw array to
            // CarThirdAppsManager.
            List<Integer> arrayList = new ArrayList<>();
            for (int i : iArr) {
                arrayList.add(Integer.valueOf(i));
            }
            // The action maps to a mode: removed gives 1, replaced gives 2, anything else gives 0.
            // For example, ACTION_PACKAGE_REPLACED with ids {5, 7} sends [5, 7] with mode 2. A
            // null action throws NullPointerException, because Java cannot switch on a null
            // String.
            switch (str) {
                case Intent.ACTION_PACKAGE_REMOVED:
                    mode = 1;
                    break;
                case Intent.ACTION_PACKAGE_REPLACED:
                    mode = 2;
                    break;
                default:
                    mode = 0;
                    break;
            }
            CarThirdAppsManager.getInstance().refreshAppsForAction(iArr, str);
            controlChannel.sendAppListChanged(arrayList, mode);
        }

        @Override
        public void sendAppStateChanged(int mode, int appId, boolean isVideo, int sessionId, long timestamp, IDisplayVisibleRegionWrapper iDisplayVisibleRegionWrapper, boolean isForeground) throws RemoteException {
            // A null wrapper sends a null region; otherwise all seven getter values are copied
            // into the proto message.
            UCarProto.DisplayVisibleRegion displayVisibleRegion = null;
            if (iDisplayVisibleRegionWrapper != null) {
                displayVisibleRegion = UCarProto.DisplayVisibleRegion.newBuilder().setMode(iDisplayVisibleRegionWrapper.getMode()).setOriginWidth(iDisplayVisibleRegionWrapper.getOriginWidth()).setOriginHeight(iDisplayVisibleRegionWrapper.getOriginHeight()).setLeft(iDisplayVisibleRegionWrapper.getLeft()).setTop(iDisplayVisibleRegionWrapper.getTop()).setRight(iDisplayVisibleRegionWrapper.getRight()).setBottom(iDisplayVisibleRegionWrapper.getBottom()).build();
            }
            controlChannel.sendAppStateChanged(mode, appId, isVideo, sessionId, timestamp, displayVisibleRegion, isForeground);
        }

        @Override
        public void sendMicrophoneState(boolean isRecording, int captureApp, int streamType, int state) {
            controlChannel.sendMicrophoneState(isRecording, captureApp, streamType, state);
        }

        @Override
        public boolean sendMusicInfoToCar(MusicInfo musicInfo) {
            // Null info is skipped without error. This method and the two below return false in
            // every case, so the result does not show whether anything was sent.
            if (musicInfo != null) {
                controlChannel.sendMusicInfo(musicInfo);
            }
            return false;
        }

        @Override
        public boolean sendNavigationInfoToCar(NavigationInfo navigationInfo) {
            if (navigationInfo != null) {
                controlChannel.sendNavigationInfo(navigationInfo);
            }
            return false;
        }

        @Override
        public boolean sendPhoneStateToCar(PhoneState phoneState) {
            if (phoneState != null) {
                controlChannel.sendPhoneState(phoneState);
            }
            return false;
        }

        @Override
        public void setAudioSvrPort(int i) {
        }

        @Override
        public void setCarMicMuteState() throws RemoteException {
            // Flips the car mic mute state on each call instead of setting a given value.
            PhoneAudioCast.getInstance().toggleCarMicMute();
        }

        @Override
        public void setDeviceId(String str) {
            PhoneAudioCast.getInstance().setCastDeviceName(str);
        }

        @Override
        public void setFloatWindowPosition(Point point, Point point2) {
            UibcChannel.getInstance(getApplicationContext()).setVisibleArea(point, point2);
        }

        @Override
        public void setIsIgnoreKeyBack(boolean isIgnoreKeyBack) {
            UibcChannel.getInstance(getApplicationContext()).setIgnoreKeyBack(isIgnoreKeyBack);
        }

        @Override
        public void setVoiceAssistantActive(boolean isVoiceAssistantOn) {
            AudioChannel.getInstance(getApplicationContext()).setVoiceAssistantActive(isVoiceAssistantOn);
        }

        @Override
        public void start(int mode, String str) {
            // The two callback fields are read here, so the client must register them before
            // calling start. Every channel receives the same string.
            ControlChannel.getInstance(getApplicationContext()).start(str, channelCreationCallback, pauseResumeCallback);
            SensorChannel.getInstance().startServer(str, channelCreationCallback);
            // A mode of 2 turns on P2P use in PhoneAudioCast, and any other mode turns it off.
            PhoneAudioCast.getInstance().setUseP2p(mode == 2);
            UibcChannel.getInstance(getApplicationContext()).start(str);
            AudioChannel.getInstance(getApplicationContext()).startChannel(str, channelCreationCallback);
            CertChannel.getInstance().startChannel(getApplicationContext(), str, channelCreationCallback);
            app.storage.AppContextHolder.getInstance().setContext(getApplicationContext());
            ShareChannel.getInstance().start(str);
        }

        @Override
        public void startAssistantRecorder(boolean isCasting) {
            PhoneAudioCast.getInstance().setCasting(isCasting);
        }

        @Override
        public void startHeartBeatThread(boolean isNeed) {
            // true starts the control channel's heartbeat thread, and false stops it.
            if (isNeed) {
                ControlChannel.getInstance(getApplicationContext()).startHeartBeatThread();
            } else {
                ControlChannel.getInstance(getApplicationContext()).stopHeartBeatThread();
            }
        }

        @Override
        public void startToRecord() throws RemoteException {
            PhoneAudioCast.getInstance().startToRecord();
        }

        @Override
        public void stop(INotifyDisconnectCallback iNotifyDisconnectCallback) {
            // Stops all six channels, and only the control channel receives the disconnect
            // callback.
            AudioChannel.getInstance(getApplicationContext()).stopChannel();
            CertChannel.getInstance().stopChannel();
            SensorChannel.getInstance().stopServer();
            UibcChannel.getInstance(getApplicationContext()).stop();
            controlChannel.stop(iNotifyDisconnectCallback);
            ShareChannel.getInstance().stop();
        }

        @Override
        public void stopToRecord() throws RemoteException {
            PhoneAudioCast.getInstance().stopToRecord();
        }

        @Override
        public void switchAudioSourceToCar() throws RemoteException {
            PhoneAudioCast.getInstance().switchAudioSourceToCar();
        }

        @Override
        public void switchAudioSourceToPhone() throws RemoteException {
            PhoneAudioCast.getInstance().switchAudioSourceToPhone();
        }

        @Override
        public void switchAudioSourceToPhoneHeadSet() throws RemoteException {
            // Calls switchAudioSourceToWired, a different PhoneAudioCast method from the one
            // switchAudioToWired uses.
            PhoneAudioCast.getInstance().switchAudioSourceToWired();
        }

        @Override
        public void switchAudioToBluetooth() throws RemoteException {
            PhoneAudioCast.getInstance().switchAudioSourceToBluetooth();
        }

        @Override
        public void switchAudioToWired() throws RemoteException {
            PhoneAudioCast.getInstance().switchAudioSourceToWiredHeadset();
        }
    }
}
