/*
 * Binds the app to the local DataBusService and forwards car-cast commands to it through the
 * IDataBusService binder. bindDataBusService creates one DataServiceConnection. When the service
 * connects, onServiceConnected stores the binder, registers a pause/resume callback and a
 * channel-creation callback, then sets the static connected flag. Each forwarding method does
 * nothing until dataBusService is set, and it logs or prints a RemoteException instead of throwing
 * it. The main-thread uiHandler and the connected flag are static and shared by all instances; the
 * pause callback uses the handler to delay a CastController.pause, and stopDataBus drops that
 * pending message.
 */
package com.miui.carlink.castfwk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.miui.carlink.castfwk.usb.ChannelCreationCallback;
import com.miui.carlink.databus.DataBusService;
import com.miui.carlink.databus.DisplayVisibleRegionWrapper;
import com.miui.carlink.databus.IChannelCreationCallback;
import com.miui.carlink.databus.IDataBusService;
import com.miui.carlink.databus.INotifyDisconnectCallback;
import com.miui.carlink.databus.IPauseAndResumeVideoStreamCallback;
import com.miui.carlink.databus.p2cdatastructure.PhoneState;

import java.util.concurrent.atomic.AtomicBoolean;

import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * DataBus控制端，APP 使用
 */
public class DataBusClient {
    private static final String TAG = "DataPathClient";

    /**
     * Message 1 pauses the cast. pauseVideoStreamCallback posts it with a delay, and
     * resumeVideoStreamCallback and stopDataBus remove it.
     */
    public static final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch(msg.what) {
                case 1:
                    LogUtils.d("DataPathClient", "sendBroadcast : LoadingWindowsRefreshHelp on ACTION_LOADING_WINDOWS");
                    CastController.pause();
                    break;
                default:
                    break;
            }

        }
    };
    public final Context context;
    public IDataBusService dataBusService;
    private DataServiceConnection serviceConnection;
    /**
     * Static, so every instance sees the same value. It is set true after the callback
     * registration attempt in onServiceConnected, and false on disconnect or unbind.
     */
    public static AtomicBoolean connected = new AtomicBoolean(false);

    public DataBusClient(Context context) {
        this.context = context;
    }

    public static Handler getHandler() {
        return uiHandler;
    }

    public boolean isConnected() {
        return connected.get();
    }

    public void stopDataBus(INotifyDisconnectCallback callback) {
        // Clears all pending messages and runnables on the shared main handler, including a
        // delayed pause, even when no service is bound.
        uiHandler.removeCallbacksAndMessages(null);
        if (dataBusService != null) {
            try {
                dataBusService.stop(callback);
            } catch (RemoteException e) {
                LogUtils.error(TAG, "mDataBusService stop fail: " + e.getLocalizedMessage());
            }
        }
    }

    /**
     * The binding lasts as long as the state machine that made it, across sessions; it is undone
     * when the machine is released.
     */
    public void unbindDataBusService() {
        if (serviceConnection != null) {
            // The fields are nulled after unbinding, so a later bindDataBusService makes a fresh
            // connection. Calling this without a prior bind does nothing.
            context.unbindService(serviceConnection);
            serviceConnection = null;
            dataBusService = null;
            connected.set(false);
        }
    }

    public void notifyDisconnect(INotifyDisconnectCallback callback) {
        if (dataBusService != null) {
            try {
                dataBusService.notifyDisconnectByUser(callback);
            } catch (RemoteException e) {
                LogUtils.error(TAG, "notifyDisconnectByUser fail: " + e.getLocalizedMessage());
            }
        }
    }

    public void startHeartBeat(boolean isHeartBeat) {
        if (dataBusService != null) {
            try {
                dataBusService.startHeartBeatThread(isHeartBeat);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void startDataPath(int castRole, String channelIds) {
        if (dataBusService != null) {
            try {
                dataBusService.start(castRole, channelIds);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setDeviceId(String deviceId) {
        if (dataBusService != null) {
            try {
                dataBusService.setDeviceId(deviceId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the app state first and then sets back-key ignoring to the inverse of isGlassFactor;
     * if the first call throws, the second is skipped.
     */
    public void sendAppState(int triplet, int status, boolean isGlassFactor, int orientation,
                             long timeStamp, DisplayVisibleRegionWrapper visible, boolean isMainProcessFront) {
        if (dataBusService != null) {
            try {
                dataBusService.sendAppStateChanged(triplet, status, isGlassFactor,
                        orientation, timeStamp, visible, isMainProcessFront);
                dataBusService.setIsIgnoreKeyBack(!isGlassFactor);
            } catch (RemoteException e) {
                LogUtils.error(TAG, "sendAppStateChanged fail: " + e.getLocalizedMessage());
            }
        }
    }

    public void sendPhoneState(PhoneState state) {
        if (dataBusService != null) {
            try {
                dataBusService.sendPhoneStateToCar(state);
            } catch (RemoteException e) {
                LogUtils.error(TAG, "sendAppStateChanged fail: " + e.getLocalizedMessage());
            }
        }
    }

    public void bindDataBusService() {
        // Returns early while a connection object exists, even before onServiceConnected has
        // fired. Only unbindDataBusService resets it, so repeated binds are no-ops.
        if (serviceConnection != null) {
            return;
        }
        LogUtils.info(TAG, "start DataPath service");
        Intent intent = new Intent();
        intent.setClass(context, DataBusService.class);
        serviceConnection = new DataServiceConnection();
        // BIND_AUTO_CREATE starts the service if it is not running; the boolean result of
        // bindService is not checked.
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public static class PauseAndResumeVideoStreamCallback extends IPauseAndResumeVideoStreamCallback.Stub {
        private PauseAndResumeVideoStreamCallback() {
        }

        @Override
        public void resumeVideoStreamCallback(boolean isFullScreen){
            LogUtils.d(DataBusClient.TAG, "resumeVideoStreamCallback: " + isFullScreen);
            Handler handler = DataBusClient.getHandler();
            // Removing message 1 cancels a pause scheduled by pauseVideoStreamCallback, so a
            // resume within 30 seconds keeps the cast running.
            handler.removeMessages(1);
            // When not full screen, the callback only requests an IDR frame and does not resume.
            // When full screen, normal work mode first posts the surface-refresh event, and resume
            // runs in every mode.
            if (!isFullScreen) {
                CastController.requestIDRFrame();
            } else {
                    if (WorkModeHelper.getInstance().isNormalWorkMode()) {
                        StringBuilder action = new StringBuilder(
                            "sendBroadcast : LoadingWindowsRefreshHelp on ");
                        action.append("CLOSE_LOADING_WINDOWS");
                        LogUtils.d(DataBusClient.TAG, action.toString());
                        LiveEventBus.get("action_app_refresh_surface_windows_helper", String.class)
                            .post("action_app_refresh_surface_windows_helper");
                    }
                CastController.resume();
            }
        }

        @Override
        public void pauseVideoStreamCallback() {
            LogUtils.d(DataBusClient.TAG, "pauseVideoStreamCallback");
            // Normal work mode defers the pause by 30 000 ms, replacing any earlier pending one;
            // other modes pause at once.
            if (WorkModeHelper.getInstance().isNormalWorkMode()) {
                DataBusClient.getHandler().removeMessages(1);
                DataBusClient.getHandler().sendEmptyMessageDelayed(1, 30 * 1000L);
            } else {
                CastController.pause();
            }
        }
    }

    public class DataServiceConnection implements ServiceConnection {
        public DataServiceConnection() {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.d(DataBusClient.TAG, "Connected to DataPathService");
            // asInterface returns the service object itself when it is in the same process, or a
            // Proxy otherwise.
            dataBusService = IDataBusService.Stub.asInterface(service);

            try {
                // Both registrations use the binder just stored. If the first throws, the second
                // is skipped, yet the connected flag below is still set.
                DataBusClient.registerPauseCallbackStatic(DataBusClient.this, new PauseAndResumeVideoStreamCallback());
                DataBusClient.registerChannelCallbackStatic(DataBusClient.this, new ChannelCreationCallback());
            } catch (RemoteException e) {
                LogUtils.error(TAG, "Failed to registerChannelCreationCallback or registerSubMixAudioDataCallback");
                e.printStackTrace();
            }

            DataBusClient.getConnectedFlag().set(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.d(DataBusClient.TAG, "Disconnected from DataPathService");
            // Only the flag is cleared. dataBusService and serviceConnection stay set, so
            // bindDataBusService remains a no-op until unbindDataBusService runs.
            DataBusClient.getConnectedFlag().set(false);
        }
    }

    /**
     * The static wrapper delegates to the instance method, which skips registration while no
     * binder is stored.
     */
    public static void registerPauseCallbackStatic(DataBusClient client, IPauseAndResumeVideoStreamCallback callback) throws RemoteException {
         client.registerPauseCallback(callback);
    }

    public final void registerPauseCallback(IPauseAndResumeVideoStreamCallback callback) throws RemoteException {
        if (this.dataBusService != null) {
            this.dataBusService.registerPauseAndResumeVideoStreamCallback(callback);
        }

    }

    public static void registerChannelCallbackStatic(DataBusClient client, IChannelCreationCallback callback) throws RemoteException {
        client.registerChannelCallback(callback);
    }

    public final void registerChannelCallback(IChannelCreationCallback callback) throws RemoteException {
        if (this.dataBusService != null) {
            this.dataBusService.registerChannelCreationCallback(callback);
        }

    }

    /**
     * Stores the binder directly, without a ServiceConnection, and returns the same argument; the
     * connected flag is not changed.
     */
    public static IDataBusService setDataBusService(DataBusClient client, IDataBusService dataBusService) {
        client.dataBusService = dataBusService;
        return dataBusService;
    }

    public static AtomicBoolean getConnectedFlag() {
        return connected;
    }

}
