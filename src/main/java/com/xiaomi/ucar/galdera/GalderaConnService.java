package com.xiaomi.ucar.galdera;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import app.galdera.CallStateManager;
import app.galdera.GalderaProxy;
import app.galdera.CastRequest;

import carlink.db.DatabaseManager;

import com.baidu.carlife.mixing.CastConfig;
import com.baidu.carlife.mixing.aidl.IGaldeRaCastCallback;
import com.baidu.carlife.mixing.aidl.IGaldeRaCastManager;
import com.baidu.carlife.mixing.aidl.ISystemAudioCallback;
import com.jalririx.audio.PhoneAudioBluetooth;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.MobileFirstManager;
import com.xiaomi.ucar.galdera.audio.GalderaAudioListener;

import device.CarLinkDeviceEntity;

import org.json.JSONException;

import record.AudioRecordHelper;

import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * Bound service that holds the cast session. onBind hands out the cast manager, and setup runs
 * only after the launcher-ready message delivers a display id.
 */
public class GalderaConnService extends Service {
    private static final String TAG = "GalderaConnService";

    public int displayId;
    public Context context;

    public WifiManager wifiManager;

    // audio
    public static AudioManager audioManager;
    public int streamVolume;

    public PhoneAudioBluetooth audioRouter;
    public SharedPreferences prefs;

    public VolumeReceiver volumeReceiver = null;
    public boolean volumeReceiverRegistered = false;

    public AudioRecordHelper connectHelper;

    private String castDeviceId;

    public final Observer<Integer> launcherReadyObserver = this::onDisplayReady;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.logDebug(TAG, "onBind.");
        return new GaldeRaCastManagerImpl();
    }

    @Override
    public void onCreate() {
        LogUtils.logDebug(TAG, "onCreate " + hashCode());
        context = this;

        // The field is static, so each new service instance replaces the manager that
        // VolumeReceiver and getAudioManager read.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // observeForever is not tied to a lifecycle, so onDestroy must remove this same observer.
        LiveEventBus.get("com.xiaomi.ucar.luancher.ready", Integer.class).observeForever(launcherReadyObserver);
    }

    private void onDisplayReady(Integer id) {
        // A null id, or a service whose onCreate has not run, leaves the session unprepared.
        if (id == null) {
            return;
        }
        if (context == null) {
            return;
        }
        displayId = id;
        GalderaController.getInstance().notifyCastPrepared(displayId);

        // Wi-Fi auto-join is turned off only for Wi-Fi connections above API 34. onDestroy turns
        // it back on only when wifiManager was set here.
        if (ConnectTypeUtil.isWifi() && Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            LogUtils.logDebug(TAG, "allowAutojoinGlobal start");
            wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                wifiManager.allowAutojoinGlobal(false);
            }
        }

        // A RemoteException from any listener registration skips every later step, including the
        // receiver, the record helper and the device registration.
        try {
            GalderaController.getInstance().initAudioSampleRate();
            GalderaController.getInstance().getCastCallback().addTouchListener(new GalderaUibc(context, displayId));
            GalderaController.getInstance().getCastCallback().addAudioListener(new GalderaAudioListener(context));
            GalderaController.getInstance().getCastCallback().addKeyListener(new GalderaHw(context, displayId));
            prefs = context.getSharedPreferences("file_prefer_app_091703", Context.MODE_PRIVATE);
            CallStateManager.getInstance().setMixEnabled(prefs.getBoolean("prefer_auto_bt_play_galdera", false));
            audioRouter = new PhoneAudioBluetooth(context);
            LogUtils.logDebug(TAG, "currently selecting bluetooth for playing audio: " + CallStateManager.getInstance().getMixEnabled());
            // The flag keeps a repeated ready message from registering a second receiver.
            // onDestroy unregisters through the same application context.
            if (CallStateManager.getInstance().getMixEnabled() && !volumeReceiverRegistered) {
                volumeReceiverRegistered = true;
                volumeReceiver = new VolumeReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.media.VOLUME_CHANGED_ACTION");
                context.getApplicationContext().registerReceiver(volumeReceiver, filter, Context.RECEIVER_EXPORTED);
            }
            connectHelper = new AudioRecordHelper(context);
            registerDevice();

            MobileFirstManager.getInstance().checkAndShowMobileFirst();
        } catch (RemoteException e) {
            LogUtils.logError(TAG, "BroadcastReceiver RemoteException " + e);
        }
    }

    public final void notifyConnectStateChange() {
        LiveEventBus.get("action.phone.settings.connect_state_change", String.class)
                .post("action.phone.settings.connect_state_change");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        GalderaProxy.getInstance().releaseVirtualDisplays();
        GalderaController.getInstance().unregisterFrameRateListener();
        if (audioRouter != null) {
            try {
                audioRouter.release();
                audioRouter = null;
            } catch (SecurityException se) {
                LogUtils.logError(TAG, "SecurityException =" + se.getMessage());
            }
        }

        // 注销音量监听
        if (volumeReceiverRegistered) {
            volumeReceiverRegistered = false;
            try {
                context.getApplicationContext().unregisterReceiver(volumeReceiver);
            } catch (Exception e) {
                LogUtils.logDebug(TAG, "PhoneVolume receiver have not register");
            }
        }
        LogUtils.logDebug(TAG, "onDestroy " + hashCode());
        LiveEventBus.get("com.xiaomi.ucar.luancher.ready", Integer.class).removeObserver(launcherReadyObserver);
        GalderaProxy.getInstance().stopAllCasts();

        if (connectHelper != null) {
            connectHelper.release();
        }
        if (wifiManager != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            LogUtils.logDebug(TAG, "allowAutojoinGlobal end");
            wifiManager.allowAutojoinGlobal(true);
            wifiManager = null;
        }

        GalderaProxy.getInstance().setBoxMode(false);
        // Marks the device recorded by registerDevice (or else the current device) as not
        // casting (0), the counterpart of the 1 set in registerDevice.
        String stateDeviceId = castDeviceId != null ? castDeviceId : GalderaProxy.getInstance().getCurrentDeviceId();
        DatabaseManager.getInstance().updateCarlinkDeviceCastState(stateDeviceId, 0);
        notifyConnectStateChange();
    }

    public class VolumeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Volume is tracked only while Bluetooth is active. streamVolume is overwritten twice
            // and ends up holding the second stream's value.
            if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction()) && CallStateManager.getInstance().getBluetoothActive()) {
                streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                CallStateManager.getInstance().setBluetoothMediaVolume(streamVolume);
                streamVolume = audioManager.getStreamVolume(11);
                CallStateManager.getInstance().setBluetoothVrVolume(streamVolume);
            }
        }
    }

    public class GaldeRaCastManagerImpl extends IGaldeRaCastManager.Stub {

        private GaldeRaCastManagerImpl() {
        }

        @Override
        public Bundle invokeMethod(Intent intent) {
            try {
                return GalderaController.getInstance().dispatchGaldeRaAction(intent);
            } catch (JSONException e) {
                // JSON errors reach the caller as an unchecked exception.
                throw new RuntimeException(e);
            }
        }

        @Override
        public void setCastCallback(IGaldeRaCastCallback iGaldeRaCastCallback) {
            if (iGaldeRaCastCallback == null) {
                LogUtils.logDebug(TAG, "launcher receiver iGaldeRaCastCallback is null, error.");
                return;
            }
            LogUtils.logDebug(TAG, "launcher receiver iGaldeRaCastCallback");
            GalderaController.getInstance().setCastCallback(iGaldeRaCastCallback);
            // context is set only in onCreate, so the keep-alive service starts only after this
            // service has been created.
            if (GalderaConnService.getContext(GalderaConnService.this) != null) {
                LogUtils.logDebug(TAG, "start GalderaKeepAliveService service");
                Intent intent = new Intent(GalderaConnService.getContext(GalderaConnService.this), GalderaKeepAliveService.class);
                GalderaConnService.getContext(GalderaConnService.this).startService(intent);
            }
        }

        @Override
        public void setSystemAudioCallback(ISystemAudioCallback iSystemAudioCallback) {
            if (iSystemAudioCallback == null) {
                LogUtils.logDebug(TAG, "launcher receiver iSystemAudioCallback is null, error.");
                return;
            }
            LogUtils.logDebug(TAG, "launcher receiver iSystemAudioCallback");
            GalderaController.getInstance().setAudioCallback(iSystemAudioCallback);
        }

        @Override
        public void prepareCast(CastConfig castConfig) {
            if (castConfig == null) {
                LogUtils.logDebug(TAG, "launcher receiver prepareCast is null, error.");
                return;
            }
            LogUtils.logDebug(TAG, "launcher receiver prepareCast");
            // Clearing box mode lets a later stopCast act again.
            GalderaProxy.getInstance().setBoxMode(false);

            GalderaProxy.getInstance().dispatchCastState(new CastRequest(castConfig.a, castConfig.b, castConfig.c, castConfig.d));
        }

        @Override
        public void stopCast() {
            LogUtils.logDebug(TAG, "launcher receiver stopCast");
            // Box mode marks the cast as stopped. A repeated stopCast returns here until
            // prepareCast clears the mode.
            if (GalderaProxy.getInstance().isBoxMode()) {
                return;
            }
            GalderaController.getInstance().unregisterFrameRateListener();
            GalderaProxy.getInstance().releaseVirtualDisplays();
            GalderaProxy.getInstance().setBoxMode(true);
            //关闭CarlifeService
            GalderaConnService.this.stopSelf();
            GalderaProxy.getInstance().forceStopGaldera(GalderaConnService.this.getApplicationContext());
        }
    }

    public static Context getContext(GalderaConnService galderaConnService) {
        return galderaConnService.context;
    }

    public static int getVolume(GalderaConnService galderaConnService) {
        return galderaConnService.streamVolume;
    }

    public static int setVolume(GalderaConnService galderaConnService, int streamVolume2) {
        galderaConnService.streamVolume = streamVolume2;
        return streamVolume2;
    }

    public static AudioManager getAudioManager() {
        return audioManager;
    }

    public final void registerDevice() {
        String deviceName = GalderaProxy.getInstance().getDisplayName();
        String deviceId = GalderaProxy.getInstance().getCurrentDeviceId();
        // The display name stands in for a missing device id. With no name, nothing is recorded
        // and no change is posted.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = deviceName;
        }
        if (TextUtils.isEmpty(deviceName)) {
            return;
        }
        castDeviceId = deviceId;
        CarLinkDeviceEntity device = DatabaseManager.getInstance().queryCarlinkDevice(deviceId);
        // New devices are stored as casting (1) with auto-connect on. Known devices get their name
        // refreshed and their cast state set to 1.
        if (device == null) {
            device = new CarLinkDeviceEntity();
            device.setDeviceId(deviceId);
            device.setDeviceName(deviceName);
            device.setCastingState(1);
            device.setConnectType(1);
            device.setAutoConnect(true);
            DatabaseManager.getInstance().insertCarlinkDevice(device);
        } else {
            if (!TextUtils.isEmpty(deviceName) && !deviceName.equals(device.getDeviceName())) {
                DatabaseManager.getInstance().updateCarlinkDeviceName(deviceId, deviceName);
            }
            DatabaseManager.getInstance().updateCarlinkDeviceCastState(deviceId, 1);
        }

        // 发送通知
        notifyConnectStateChange();
    }

}
