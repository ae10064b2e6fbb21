/*
 * Connects a casting session to the head unit through an IGaldeRaCastCallback and an
 * ISystemAudioCallback that the host sets from outside. Requests from the head unit arrive in
 * dispatchGaldeRaAction, which either returns a Bundle answering the request (device id, encoder
 * format and resolution, frame-limit options) or updates shared state such as driving status, car
 * model and day/night mode. Method-style calls to the head unit go through callCastCallback, which
 * turns a missing callback or a RemoteException into a null result. One process-wide instance from
 * getInstance holds the callbacks and flags. setCastCallback must run before any outbound call can
 * succeed, and notifyCastPrepared starts frame-rate listening, which the disconnect action stops
 * again.
 */
package com.xiaomi.ucar.galdera;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import app.galdera.CallStateManager;
import app.galdera.GalderaProxy;
import app.galdera.GalderaInvokeMethodProxy;

import com.baidu.carlife.mixing.aidl.IGaldeRaCastCallback;
import com.baidu.carlife.mixing.aidl.ISystemAudioCallback;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.jalririx.common.utils.AnimatorHelper;
import app.voice.assistant.AppContextHolder;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.FrameRateLimiter;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ShaUtil;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.common.utils.ThreadUtils;

import car.call.ContextUtil;

import org.json.JSONException;
import org.json.JSONObject;

import carlink.db.DatabaseManager;

import app.video.VideoSettings;

import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * GaldeRa 投屏控制器，负责与车机之间的方法调用以及音频、帧率等参数的下发
 */
public final class GalderaController {
    private static final String TAG = "GalderaController";

    /**
     * Built once in the constructor, so registerFrameRateListener and unregisterFrameRateListener
     * add and remove the same observer object.
     */
    public final Observer<String> frameRateObserver;

    /**
     * Null until setCastCallback runs; each method that uses it checks for null and returns
     * quietly instead of throwing.
     */
    public IGaldeRaCastCallback mCastCallback;

    /**
     * Set only by setAudioCallback; the audio senders drop their data while it is null.
     */
    public ISystemAudioCallback mAudioCallback;

    /**
     * Written only by the driving-status action in dispatchGaldeRaAction; it stays false until the
     * head unit reports.
     */
    public boolean mDrivingStatus = false;

    /**
     * Keeps notifyCastPrepared from adding the observer again on repeated prepares;
     * unregisterFrameRateListener clears it.
     */
    public boolean mCastPrepared = false;

    public GalderaController() {
        // The posted string is handed on but not used; the handler always re-reads the saved
        // setting.
        frameRateObserver = s -> onFrameRateSettingChanged(s);
    }

    /**
     * Car连车机互联模式画面投放参数设定发生变化的时候，重新更新参数
     * @param value string value of frame rate setting
     */
    private void onFrameRateSettingChanged(final String value) {
        LogUtils.d(TAG, "onReceive");
        // The saved user choice is read with the device level as default and turned into a refresh
        // interval before it is sent.
        int iGalderaFrameRate = SharedPreferenceUtils.getRefreshInterval(
                SPUtils.getInstance().getInt("user_setting_framerate",
                        AnimatorHelper.getDeviceLevel()));
        LogUtils.d(TAG, "user set frame rate:" + iGalderaFrameRate);
        sendFrameRate(iGalderaFrameRate);
    }

    /**
     * Returns the head unit's reply Bundle, or null when no cast callback is set or the call
     * fails.
     */
    public Bundle innerBackToCarLauncher() {
        Intent intent = new Intent();
        intent.setAction("galdera_back_to_car_launcher");
        return callCastCallback(intent);
    }

    /**
     * 获取应用版本号
     * @param pkgName 应用包名
     * @return 版本号
     */
    public long getAppVersionCode(String pkgName) throws PackageManager.NameNotFoundException {
        // Returns -1 as a sentinel when no context or package manager is available; a missing
        // package is not mapped to -1 but thrown to the caller.
        if (ContextUtil.getContext() == null) {
            return -1L;
        }

        PackageManager pm = ContextUtil.getContext().getPackageManager();
        if (pm == null) {
            LogUtils.d(TAG, "getAppVersionCode: " + pkgName + " packageManager is empty");
            return -1L;
        }
        return pm.getPackageInfo(pkgName, 0).getLongVersionCode();
    }

    /**
     * The sample rate starts at 44100 and is replaced only when the head unit is asked and
     * answers. If the version lookup throws, galderaVersion stays 0 and the query is skipped.
     * Example: version 250 with a reply holding music_sample_rate 48000 gives
     * setDefaultSampleValue(false), while version 240 keeps 44100 and gives true.
     */
    public void initAudioSampleRate() {
        long galderaVersion = 0;
        try {
            galderaVersion = getAppVersionCode("");
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.w(TAG, "NameNotFoundException " + e.getLocalizedMessage());
        }

        int sampleRate = 44100;
        if (galderaVersion != -1 && galderaVersion >= 246) {
            Intent intent = new Intent();
            intent.setAction("galdera_music_sample_rate");
            Bundle data = callCastCallback(intent);
            if (data != null) {
                // Bundle.getInt yields 0 when the key is absent, so a reply without the key also
                // leads to false below.
                sampleRate = data.getInt("music_sample_rate");
                LogUtils.d(TAG, "car set music sample:" + sampleRate);
            }
        }
        CallStateManager.getInstance().setDefaultSampleValue(sampleRate == 44100);
    }

    public static GalderaController getInstance() {
        return InstanceHolder.get();
    }

    /**
     * The instance is created eagerly when the holder class is first used; the field is public and
     * not final.
     */
    public static class InstanceHolder {
        public static GalderaController instance = new GalderaController();

        public static GalderaController get() {
            return instance;
        }
    }

    public IGaldeRaCastCallback getCastCallback() {
        return mCastCallback;
    }

    /**
     * 获得行驶状态，这一状态由车机发来的 galdera_other_notify_driving_status 更新
     */
    public Boolean getDrivingStatus() {
        // The primitive field is boxed, so callers never receive null.
        return mDrivingStatus;
    }

    /**
     * 根据车机传来的分辨率参数以及已保存的车机分辨率，设置编码的宽高
     * @param isPortrait 当前投屏设备是否为竖屏（由数据库控制)
     * @param intent 启动编码的具体参数
     * @param data 编码参数分辨率的结果
     */
    public final void handleCustomResolution(boolean isPortrait, Intent intent, Bundle data) {
        // data is the output Bundle and is changed in place; a null input or missing params leaves
        // it untouched.
        if (intent == null || data == null) {
            return;
        }

        JSONObject jsonObject;
        int width = 0;
        int height = 0;
        int realWidth = 0;
        int realHeight = 0;
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }

        String params = extras.getString("params");
        if (StringUtils.isEmpty(params)) {
            return;
        }

        // optInt gives 0 for absent keys, and malformed JSON returns before any preference is
        // written.
        try {
            jsonObject = new JSONObject(params);
            width = jsonObject.optInt("default_width", 0);
            height = jsonObject.optInt("default_height", 0);
            realWidth = jsonObject.optInt("real_width", 0);
            realHeight = jsonObject.optInt("real_height", 0);
        } catch (JSONException e) {
            LogUtils.e(TAG, "Invalid JSON in params: " + params, e);
            return;
        }

        LogUtils.d(TAG, "[handleCustomResolution] receive GaldeRa realWidth: " + realWidth +
                ", realHeight: " + realHeight);
        LogUtils.d(TAG, "[handleCustomResolution] receive GaldeRa default_width: " + width +
                ", default_height: " + height);
        // When the stored car model is empty, the saved default resolution is forced to 1024x576
        // whatever the head unit sent.
        if ("".equals(CallStateManager.getInstance().getCarModel())) {
            LogUtils.d(TAG, "[handleCustomResolution]: VAAI5QV8C0O channel is car, set default " +
                    "resolution");
            width = 1024;
            height = 576;
        }
        // The default resolution is saved on every call that gets this far, before the current
        // resolution is looked at.
        SharedPreferenceUtils.putDefaultCarResolution(width, height);

        String currentCarResolution = SharedPreferenceUtils.getCurrentResolution();
        // Only the first connection stores the reported real size; later calls reuse the saved
        // value even if the head unit reports a different one.
        if (currentCarResolution == null) { // 初次连接IVI，存储真实分辨率
            currentCarResolution = realWidth + "" + realHeight;
            LogUtils.d(TAG, "[handleCustomResolution] Set current realWidth resolution: " +
                    currentCarResolution);
            SharedPreferenceUtils.saveCurrentResolution(currentCarResolution);
        }

        try {
            String[] parts = currentCarResolution.split("");
            // Only a value that splits into exactly two parts writes width and height; any other
            // shape leaves data as the caller filled it.
            if (parts.length == 2) {
                int currWidth = Integer.parseInt(parts[0]);
                int currHeight = Integer.parseInt(parts[1]);
                // A non-positive side also leaves data unchanged.
                if (currWidth <= 0 || currHeight <= 0) {
                    return;
                }

                LogUtils.d(TAG, "[handleCustomResolution] Current car resolution: " + currWidth +
                        "" + currHeight + isPortrait);
                // Portrait forces the smaller side into width, e.g. a stored 1920 and 720 give
                // width 720 and height 1920.
                if (isPortrait) {
                    data.putInt("width",Math.min(currWidth, currHeight));
                    data.putInt("height", Math.max(currWidth, currHeight));
                } else {
                    // Landscape uses the stored order as it is.
                    data.putInt("width",currWidth);
                    data.putInt("height", currHeight);
                }
            }
        } catch (NumberFormatException e) {
            // A non-numeric part is logged and data keeps its earlier values.
            LogUtils.e(TAG, "[handleCustomResolution] Failed to parse currentCarResolution: " +
                    currentCarResolution, e);
        }
    }

    /**
     * 处理车机通过 invokeMethod 发来的各类 action
     * @param intent 车机广播action
     * @return 返回给车机的参数
     */
    public Bundle dispatchGaldeRaAction(Intent intent) throws JSONException {
        // JSONException from the channel and encode-format branches escapes to the caller; the
        // driving-status branch catches its own.
        if (intent == null) {
            LogUtils.w(TAG, "intent is null!");
            return null;
        }
        // Stays null for actions that only update state, so the head unit gets no Bundle for them.
        Bundle arguments = null;
        String action = intent.getAction();
        LogUtils.d(TAG, "receive GaldeRa invokeMethod action: " + action);
        if ("galdera_request_device_id".equals(action)) {
            arguments = buildDeviceIdBundle();
        } else if ("galdera_notify_vehicle_channel".equals(action)) {
            // The call-state manager is initialised before the channel is stored; optString gives
            // an empty string when vehicle_channel is missing.
            CallStateManager.getInstance().init();
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String params = extras.getString("params");
                if (params != null) {
                    JSONObject obj = new JSONObject(params);
                    String vehicleChannel = obj.optString("vehicle_channel");
                    LogUtils.d(TAG, "receive GaldeRa vehicle channel: " +  vehicleChannel);
                    CallStateManager.getInstance().setCarModel(vehicleChannel);
                }
            }
        } else if ("galdera_encode_format".equals(action)) {
            // Portrait is decided by the database for the current device, not by the size the head
            // unit sends.
            boolean isPortrait = DatabaseManager.getInstance().isPortraitScreenShowForCurrentDevice();
            LogUtils.d(TAG, "isPortrait: " + isPortrait);
            if (isPortrait) {
                arguments = new Bundle();
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    String params = extras.getString("params");
                    if (params != null) {
                        JSONObject obj = new JSONObject(params);
                        // getInt throws if any of the four keys is missing, so incomplete params
                        // abort the whole action.
                        int width = obj.getInt("width");
                        int height = obj.getInt("height");
                        LogUtils.d(TAG, "receive GaldeRa width: " + width);
                        LogUtils.d(TAG, "receive GaldeRa height: " + height);
                        int realWidth = obj.getInt("real_width");
                        int realHeight = obj.getInt("real_height");
                        LogUtils.d(TAG, "receive GaldeRa real_width: " + realWidth);
                        LogUtils.d(TAG, "receive GaldeRa real_height: " + realHeight);
                        // Example: width 1920 and height 1080 give 1080 as width and 1920 as
                        // height.
                        int minSize = width < height? width:height;
                        int maxSize = width < height ? height : width;
                        arguments.putInt("width", minSize);
                        arguments.putInt("height", maxSize);
                    } else {
                        // Without params, portrait falls back to 1440x1920.
                        arguments.putInt("width", 1440);
                        arguments.putInt("height", 1920);
                    }
                } else {
                    arguments.putInt("width", 1440);
                    arguments.putInt("height", 1920);
                }
            }
            // Here the saved setting defaults to 1, not to the device level used by the frame-rate
            // listener.
            int iGalderaFrameRate = SharedPreferenceUtils.getRefreshInterval(
                    SPUtils.getInstance().getInt("user_setting_framerate", 1));
            LogUtils.d(TAG, "iGalderaFrameRate=" + iGalderaFrameRate);
            // Landscape reaches this point with no Bundle yet.
            if (arguments == null) {
                arguments = new Bundle();
            }
            // Level and i-frame-interval start at 2; level may be overridden by the device video
            // settings below.
            arguments.putInt("level", 2);
            arguments.putInt("i-frame-interval", 2);
            // load video settings for set bit rate/level etc.
            if (VideoSettings.getVideoParamsForDevice()[0] != 0) {
                LogUtils.d(TAG, "profile setting: "+
                        VideoSettings.getVideoParamsForDevice()[0]);
                arguments.putInt("profile",
                        VideoSettings.getVideoParamsForDevice()[0]);
            }
            if (VideoSettings.getVideoParamsForDevice()[1] != 0) {
                LogUtils.d(TAG, "level setting: "+
                        VideoSettings.getVideoParamsForDevice()[1]);
                arguments.putInt("level",
                        VideoSettings.getVideoParamsForDevice()[1]);
            }
            if (VideoSettings.getVideoParamsForDevice()[2] != 0) {
                LogUtils.d(TAG, "bit rate setting: "+
                        VideoSettings.getVideoParamsForDevice()[2]);
                arguments.putInt("bitrate",
                        VideoSettings.getVideoParamsForDevice()[2]);
            }
            // A bitrate mode of 3 is skipped as well as 0.
            if (VideoSettings.getVideoParamsForDevice()[3] != 3 &&
                    VideoSettings.getVideoParamsForDevice()[3] != 0) {
                LogUtils.d(TAG, "bit rate mode setting: "+
                        VideoSettings.getVideoParamsForDevice()[3]);
                arguments.putInt("bitrate-mode",
                        VideoSettings.getVideoParamsForDevice()[3]);
            }

            // This runs after the portrait branch, so a valid saved resolution overwrites the
            // width and height set above.
            handleCustomResolution(isPortrait, intent, arguments);

            long galderaVersion;
            try {
                galderaVersion = getAppVersionCode("");
                LogUtils.d(TAG, "carlifeversion " + galderaVersion);
                // Only versions up to 235 get max-fps-to-encoder, stored as a float; a failed
                // lookup leaves it out.
                if (galderaVersion != -1 && galderaVersion <= 235) {
                    LogUtils.d(TAG, "max-fps-to-encoder: " + iGalderaFrameRate);
                    arguments.putFloat("max-fps-to-encoder", iGalderaFrameRate);
                }
            } catch (PackageManager.NameNotFoundException e) {
                LogUtils.w(TAG, "NameNotFoundException " + e.getLocalizedMessage());
            }
        } else if ("galdera_other_notify_driving_status".equals(action)) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String params = extras.getString("params");
                if (params != null) {
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(params);
                    } catch (JSONException e) {
                        LogUtils.w(TAG, "Exception: " + e.getLocalizedMessage());
                    }
                    // Params that are not valid JSON end the action with a null result and leave
                    // the driving status unchanged.
                    if (obj == null) {
                        return null;
                    }
                    // Only the exact string "true" sets driving; a missing key or any other text
                    // sets false.
                    String drivingStatus = obj.optString("driving_status");
                    if ("true".equals(drivingStatus)) {
                        mDrivingStatus = true;
                    } else {
                        mDrivingStatus = false;
                    }
                    LogUtils.d(TAG, "receive GaldeRa driving_status: " + drivingStatus);
                }
            }
        } else if ("use_galdera_opengl".equals(action)) {
            long galderaVersion;
            try {
                galderaVersion = getAppVersionCode("");
                LogUtils.d(TAG, "carlifeversion " + galderaVersion);
                // Versions up to 235 get no Bundle; if the lookup throws, the Bundle is still
                // built.
                if (galderaVersion != -1 && galderaVersion <= 235) {
                    return null;
                }
            } catch (PackageManager.NameNotFoundException e) {
                LogUtils.w(TAG, "NameNotFoundException " + e.getLocalizedMessage());
            }
            arguments = new Bundle();
            // The frame limiter writes its limit options into arguments, which become the reply.
            FrameRateLimiter.getInstance(ContextUtil.getContext()).setLimitedFrame(1, 2, arguments);
            LogUtils.d(TAG, "enable opengl limited fps function, but disable video stream scale.");
        } else if ("galdera_change_theme".equals(action)) {
            // The head unit's theme is applied only when the saved mode is 0; mode 0 maps to
            // scheduled mode 2 and mode 1 to 3.
            if (DayNightHelper.getInstance().getSavedMode() == 0) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    int dayNighteMode = extras.getInt("mode");
                    LogUtils.d(TAG, "dayNigheMode: " + dayNighteMode);
                    switch (dayNighteMode) {
                        case 0:
                            DayNightHelper.getInstance().setScheduledMode(2);
                            break;
                        case 1:
                            DayNightHelper.getInstance().setScheduledMode(3);
                            break;
                        default:
                            LogUtils.d(TAG, "unknown dayNigheMode: "+ dayNighteMode);
                            break;
                    }
                    // An unknown mode still falls through to apply and broadcast with the previous
                    // schedule.
                    DayNightHelper.getInstance().applyMode(0);
                    LiveEventBus.get("action_day_night_switch").post("action_day_night_switch");
                }
            } else {
                LogUtils.d(TAG, "yundian data is not used");
            }
        } else if ("galdera_notify_disconnect".equals(action)) {
            // Only the first disconnect while not in box mode sets box mode and force-stops; the
            // listener is unregistered on every disconnect.
            if (!GalderaProxy.getInstance().isBoxMode()) {
                GalderaProxy.getInstance().setBoxMode(true);
                GalderaProxy.getInstance().forceStopGaldera(AppContextHolder.getContext());
            }
            unregisterFrameRateListener();
        }
        return arguments;
    }

    /**
     * Null intent, missing callback and RemoteException all give null, so callers cannot tell a
     * failure from an empty reply.
     */
    public final Bundle callCastCallback(Intent intent) {
        if (intent == null) {
            LogUtils.d(TAG, "[invokeMethod], intent = null");
            return null;
        }
        LogUtils.d(TAG, "[invokeMethod], action = " + intent.getAction());
        if (!TextUtils.isEmpty(intent.getStringExtra("params"))) {
            LogUtils.d(TAG, "params = " + intent.getStringExtra("params"));
        }

        if (mCastCallback == null) {
            LogUtils.d(TAG, "[invokeMethod], mCastCallback = null");
            return null;
        }

        try {
            return mCastCallback.invokeMethod(intent);
        } catch (RemoteException e) {
            LogUtils.w(TAG, "[invokeMethod], fail: " + e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Static entry point used by the method proxy and the background tasks below.
     */
    public static Bundle invokeOnController(GalderaController controller, Intent intent) {
        return controller.callCastCallback(intent);
    }

    /**
     * 通知车机音频状态
     * @param notifyCode 音频状态
     */
    public void sendAudioState(int notifyCode) {
        // Unlike the other outbound calls, this uses notifyAudioState directly rather than
        // invokeMethod.
        if (mCastCallback == null) {
            LogUtils.w(TAG, "mCastCallback == null notifyAudioState");
            return;
        }

        try {
            mCastCallback.notifyAudioState(notifyCode);
        } catch (RemoteException e) {
            LogUtils.w(TAG, "notifyAudioState fail: " + e.getLocalizedMessage());
        }
    }

    /**
     * 将音频状态变化回调给车机
     * @param source 音频来源
     * @param state 音频状态
     */
    public void sendAudioStateChange(int source, int state) {
        if (mAudioCallback == null) {
            LogUtils.w(TAG, "mAudioCallback == null onAudioStateChange");
            return;
        }

        try {
            mAudioCallback.onAudioStateChange(source, state);
        } catch (RemoteException e) {
            LogUtils.w(TAG, "onAudioStateChange fail: " + e.getLocalizedMessage());
        }
    }

    /**
     * sdk 传过来的音频数据，传给车机
     * @param audioData 音频数据
     * @param size 数据长度
     * @param steamType 音频流类型
     * @param audioFormat 音频格式
     * @param sampleRate 采样率
     */
    public void sendAudioStream(byte[] audioData, int size, int steamType, int audioFormat, int sampleRate) {
        // audioData and size are passed on unchecked; the audio callback interprets them.
        if (mAudioCallback == null) {
            LogUtils.w(TAG, "mAudioCallback == null onAudioStreamReady");
            return;
        }

        try {
            mAudioCallback.onAudioStreamReady(audioData, size, steamType, audioFormat, sampleRate);
        } catch (RemoteException e) {
            LogUtils.w(TAG, "onAudioStreamReady fail: " + e.getLocalizedMessage());
        }
    }

    /**
     * 设置车机投屏回调，并注册方法调用的转发
     */
    public void setCastCallback(IGaldeRaCastCallback callback) {
        // The proxy callback always routes to getInstance(), not to this object, so requests reach
        // the shared instance even if this method runs on another one.
        mCastCallback = callback;
        GalderaInvokeMethodProxy.getInstance().setCallback(new GalderaInvokeMethodProxy.InvokeMethodCallback() {
            @Override
            public Bundle invokeMethod(Intent intent) {
                return GalderaController.invokeOnController(GalderaController.getInstance(), intent);
            }
        });
    }

    /**
     * 通知车机投屏已准备，首次调用时注册帧率设置监听
     */
    public void notifyCastPrepared(int code) {
        // Without a cast callback nothing is sent and the frame-rate listener is not registered.
        if (mCastCallback == null) {
            return;
        }
        LogUtils.d(TAG, "launcher do onCastPrepared");
        try {
            // onCastPrepared is sent on every call; if it throws, mCastPrepared stays false and
            // the next call tries registering again.
            mCastCallback.onCastPrepared(code);
            if (!mCastPrepared) {
                registerFrameRateListener();
                mCastPrepared = true;
            }

        } catch (RemoteException e) {
            LogUtils.w(TAG, "onCastPrepared fail: " + e.getLocalizedMessage());
        }
    }

    /**
     * Returns null when the adapter reports an empty address; with no adapter at all, device_id is
     * sent as an empty string.
     */
    public final Bundle buildDeviceIdBundle() {
        String uniqueIdStr = "";
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            String uniqueId = adapter.getAddress();
            if (TextUtils.equals(uniqueId, "")) {
                LogUtils.w(TAG, "BluetoothAdapter getAddress failed");
                return null;
            } else {
                // The address is hashed by ShaUtil.sha256Prefix with a length of 8 rather than
                // being sent as it is.
                uniqueIdStr = ShaUtil.sha256Prefix(uniqueId, 8);
            }
        }

        LogUtils.d(TAG, "on send unique id");
        Bundle data = new Bundle();
        data.putString("device_id", uniqueIdStr);
        return data;
    }

    public final void registerFrameRateListener() {
        // observeForever is not tied to a lifecycle, so the observer stays until
        // unregisterFrameRateListener removes it.
        LiveEventBus.get("action_fps_settings_changed", String.class).observeForever(frameRateObserver);
        int iGalderaFrameRate = SharedPreferenceUtils.getRefreshInterval(
                SPUtils.getInstance().getInt("user_setting_framerate",
                        AnimatorHelper.getDeviceLevel()));
        LogUtils.d(TAG, "user set frame rate:" + iGalderaFrameRate);
        // The current rate is sent at once so the head unit has a value before any setting change
        // arrives.
        sendFrameRate(iGalderaFrameRate);
    }

    /**
     * 在后台线程将HUD数据发给车机
     * @param intent 携带HUD数据的Intent
     */
    public Bundle sendHudIntent(Intent intent) {
        // The call runs on a worker thread and its reply is discarded, so the method always
        // returns null.
        if (intent != null) {
            ThreadUtils.submitTask(new Runnable() {
                @Override
                public void run() {
                    GalderaController.invokeOnController(GalderaController.this, intent);
                }
            });
            return null;
        } else {
            LogUtils.w(TAG, "[sendHudIntent] is null");
            return null;
        }
    }

    public void setAudioCallback(ISystemAudioCallback callback) {
        mAudioCallback = callback;
    }

    /**
     * 向车机下发投屏帧率
     * @param fpsSetting 投屏帧率
     */
    public void sendFrameRate(int fpsSetting) {
        Intent intent = new Intent();
        intent.setAction("galdera_dynamic_params");
        // The rate travels as an int extra under galdera_frame, not inside params.
        intent.putExtra("galdera_frame", fpsSetting);
        // The remote call runs off the caller's thread; if no cast callback is set by then, the
        // update is lost.
        ThreadUtils.submitTask(new Runnable() {
            @Override
            public void run() {
                GalderaController.invokeOnController(GalderaController.this, intent);
            }
        });
    }

    public void unregisterFrameRateListener() {
        LiveEventBus.get("action_fps_settings_changed", String.class).removeObserver(frameRateObserver);
        // Clearing the flag lets the next notifyCastPrepared register the observer again.
        mCastPrepared = false;
    }
}
