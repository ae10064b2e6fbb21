/*
 * Runs one screen-casting session: it loads the native cast core, opens a session handle with
 * listen, and builds the virtual display that renders into the sink's codec surface. Native events
 * arrive through onNativeMessageNotify and notifyDisplayConnected, which either build a new
 * display or re-point the existing one at a new surface. A background poll reads the top task and
 * reports app state through the DataBusClient, while LatencyHandler feeds round-trip and audio
 * latency into the remote audio latency. Almost all state is static and shared by static and
 * instance methods, so the constructor must run before anything that uses mContext, mHandler,
 * mReflector or mInstance. A session ends with notifyDisplayDisconnected and dispose.
 */
package com.miui.carlink.castfwk;

import com.jeremyliao.liveeventbus.LiveEventBus;

import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.hardware.display.VirtualDisplayConfig;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import androidx.annotation.ChecksSdkIntAtLeast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import appstate.AppDisplayInfo;
import appstate.CarDisplayManager;

import app.audio.AudioSource;

import call.CallStateListener;

import app.galdera.GalderaProxy;
import app.galdera.VirtualDisplayCallback;

import app.carlink2.CarLinkProxy;
import app.carlink2.CarlinkAudioConfig;

import com.blankj.utilcode.util.SPUtils;
import com.jalririx.common.BaseApplication;
import com.jalririx.common.accessibility.AccessibilityHelper;
import com.jalririx.common.bean.AppWhiteItem;
import com.jalririx.common.carlink.UCarCommon;
import com.jalririx.common.device.BoardTemperatureMonitor;
import com.jalririx.common.device.ThermalStateDispatcher;
import com.jalririx.common.telecom.TelecomCallManager;
import com.jalririx.common.utils.AnimatorHelper;
import app.voice.assistant.AppContextHolder;
import com.jalririx.common.utils.AppSwitchManager;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.FrameRateLimiter;
import com.jalririx.common.utils.HandlerThreadManager;
import com.jalririx.common.utils.LoadingOverlayHelper;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.MiuiCarReflector;
import com.jalririx.common.utils.NavigationController;
import com.jalririx.common.utils.RefreshWindow;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.common.utils.TaskUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.miui.carlink.castfwk.display.CommonWindDispController;
import com.miui.carlink.castfwk.display.DisplayInfoHelper;
import com.miui.carlink.castfwk.display.FullScreenDispController;
import com.miui.carlink.castfwk.display.MirrorWindDispController;
import com.miui.carlink.castfwk.display.PrivacyWindDispController;
import com.miui.carlink.databus.CastStateBus;
import com.miui.carlink.databus.ControlChannel;
import com.miui.carlink.databus.DisplayVisibleRegionWrapper;
import com.miui.carlink.databus.PhoneStateSource;
import com.miui.carlink.databus.UibcChannel;
import com.miui.carlink.databus.p2cdatastructure.PhoneState;

import app.carlink4.SeldeDorUtils;

import app.capture.DisplayInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.mapproxy.MapConfigProxy;

import org.json.JSONException;
import org.json.JSONObject;

import seldedor.CorrectionModel;
import seldedor.SeldeDorConfig;
import seldedor.SeldeDorHelper;

import app.video.VideoSettings;

import app.gate.AppWhitelists;

/**
 * Creating an instance sets the static context, singleton, handlers and reflector that nearly
 * every static method relies on. A second instance overwrites them, so the last one constructed
 * wins.
 */
public class CastController {
    /**
     * The APP_WINDOW_CAST_SETBITRATE value is the message id that changeVideoBitrate sends through
     * nativeSetParameters.
     */
    public static final int APP_WINDOW_CAST_MODE = 7;
    public static final int APP_WINDOW_CAST_SETBITRATE = 8;
    /**
     * This 30 is added to the remote audio latency sum in LatencyHandler. It is also passed as the
     * last argument of every setLimitedFrameWithUserValue call here.
     */
    private static final int AUDIO_JNI_PACKET_CODEC_DELTA = 30;
    private static final String BITRATE_SELECT_MODE = "bitrate_select_mode";
    /**
     * align4 uses this divisor to round values down to a multiple of four.
     */
    private static final int BYTE_ALIGNMENT = 4;
    private static final String CARWITH_ROTATE_WHITELIST_AD_YOUKU_KEY =
            "carwith_rotate_whitelist_youku_ad";
    private static final String CARWITH_ROTATE_WHITELIST_AIQIYI_AD_KEY =
            "carwith_rotate_whitelist_aiqiyi_ad";
    private static final String CARWITH_ROTATE_WHITELIST_AIQIYI_PLAY_KEY =
            "carwith_rotate_whitelist_aiqiyi_play";
    private static final String CARWITH_ROTATE_WHITELIST_BILI_KEY =
            "carwith_rotate_whitelist_bili";
    private static final String CARWITH_ROTATE_WHITELIST_EMPTYPAGE_KEY =
            "carwith_rotate_whitelist_emptypage";
    private static final String CARWITH_ROTATE_WHITELIST_FENGXING_KEY =
            "carwith_rotate_whitelist_fengxing";
    private static final String CARWITH_ROTATE_WHITELIST_FENGXING_PLAY_KEY =
            "carwith_rotate_whitelist_fengxing_play";
    private static final String CARWITH_ROTATE_WHITELIST_HUNANTV_KEY =
            "carwith_rotate_whitelist_hunantv";
    private static final String CARWITH_ROTATE_WHITELIST_KEY = "carwith_rotate_whitelist";
    private static final String CARWITH_ROTATE_WHITELIST_MG_PLAY_KEY =
            "carwith_rotate_whitelist_mg_play";
    private static final String CARWITH_ROTATE_WHITELIST_WEIBO_KEY =
            "carwith_rotate_whitelist_weibo";
    /**
     * DEFAULT_TIME_TO_SET_IMS_ONVIR (1000 ms) delays enabling input on a new virtual display. Half
     * of it, 500 ms, is the top-activity polling period and the restart delay.
     */
    private static final int DEFAULT_GET_DISPLAY_METRICS = 500;
    /**
     * This 2000 ms is how long a temporary frame-rate boost or a RefreshWindow lives before it is
     * undone.
     */
    private static final int DEFAULT_REFRESH_TIME = 2000;
    /**
     * This 500 is the sink post latency used until a native audio-latency event arrives, and the
     * fallback when that event has no usable value.
     */
    private static final int DEFAULT_SINK_LATENCY = 500;
    private static final int DEFAULT_TIME_TO_SET_IMS_ONVIR = 1000;
    /**
     * This 50 is added to the reported audio latency before it is handed to CarlinkAudioConfig, so
     * a report of 120 becomes 170.
     */
    private static final int DELAY_COMPENSATION = 50;
    /**
     * notifyDisplayConnected tests this bit in its surfaceChanged argument to choose between
     * re-pointing an existing display and building a new one.
     */
    public static final int DISPLAY_FLAG_SURFACE_CHANGED = 2;
    /**
     * The EVENT_ values are the "event_type" codes that onNativeMessageNotify switches on.
     */
    private static final int EVENT_CODEC_CHANGE = 104;
    private static final int EVENT_NOTIFY_FIRSTIDR = 101;
    private static final int EVENT_SET_SYS_PROPERTY = 102;
    private static final int EVENT_SET_WINDOW_FULL_SCREEN_RECT = 103;
    private static final int EVENT_UPDATE_AUDIOLATENCY = 100;
    private static final String FIELD_AUDIO_LATENCY = "audiolatency";
    private static final String FIELD_MIRRORWINDOW_HEIGHT = "mirrorwindow_height";
    private static final String FIELD_MIRRORWINDOW_WIDTH = "mirrorwindow_width";
    private static final String FIELD_SYS_KEY = "key";
    private static final String FIELD_SYS_VALUE = "value";
    /**
     * GET_NATIVE_AVGRTT is a Handler message id for LatencyHandler, not a native parameter id. The
     * other small int constants here are message ids for nativeSetParameters.
     */
    private static final int GET_NATIVE_AVGRTT = 258;
    private static final int IDR_MODE = 2;
    public static final int INVALID_APPID_DISPLAYMODE = -1000;
    public static final int INVALID_DPI = -1;
    public static final int INVALID_VALUE = -1;
    private static final String JSON_EVENT_TYPE = "event_type";
    private static final int MAX_GET_NATIVE_AVGRTT_INTERVAL = 5000;
    /**
     * Added to 1100, this gives the 1300 ms after which freezeDisplayRotation(int) restores the
     * app-window-cast property.
     */
    private static final long MIN_TO_FREEZEDISPLAY_TIMEUS = 200;
    private static final int RELAY_USER_LIMITED_FRAME_RATE = 13;
    private static final int SETVIDEO_BITRATE = 5;
    private static final int SET_DEFAULT_DISPLAY_DPI = 15;
    private static final int SET_MAC_INTERFACE = 6;
    private static final int SET_OPERATING_RATE = 9;
    private static final String TAG = "CastController";
    private static final int USER_SET_SCALE = 14;
    /**
     * These flag values are OR-ed or added into the virtual display flags in getDispFlag, next to
     * the public DisplayManager flags.
     */
    private static final int VIRTUAL_DISPLAY_FLAG_ALWAYS_UNLOCKED = 4096;
    private static final int VIRTUAL_DISPLAY_FLAG_CAN_SHOW_WITH_INSECURE_KEYGUARD = 32;
    private static final int VIRTUAL_DISPLAY_FLAG_DESTROY_CONTENT_ON_REMOVAL = 256;
    private static final int VIRTUAL_DISPLAY_FLAG_DISABLE_FOLLOW_SENSOR_ROTATION = 262144;
    private static final int VIRTUAL_DISPLAY_FLAG_OWN_DISPLAY_GROUP = 2048;
    public static final int VIRTUAL_DISPLAY_FLAG_OWN_FOCUS = 16384;
    private static final int VIRTUAL_DISPLAY_FLAG_ROTATES_WITH_CONTENT = 128;
    private static final int VIRTUAL_DISPLAY_FLAG_TRUSTED = 1024;
    private static final String WIND_FULL_SCREEN_SURFACE_HEIGHT = "wind_full_screen_surface_height";
    private static final String WIND_FULL_SCREEN_SURFACE_WIDTH = "wind_full_screen_surface_width";
    /**
     * The handler runs on a shared looper thread and carries the top-activity poll and its delayed
     * restart.
     */
    private static Handler mActivityRuningHandler = null;
    private static CarlinkStateMachine.CastDisplayCallback mCallback = null;
    private static int mCodecSurfaceVisibleHeight = 0;
    private static int mCodecSurfaceVisibleWidth = 0;
    private static Context mContext = null;
    private static int mCurCastVendor = 0;
    /**
     * The native session handle returned by nativeListen; 0 means no session. Every native call
     * passes it, dispose zeroes it, and LatencyHandler zeroes it on any polling failure.
     */
    private static long mCurrentHandle = 0;
    private static DataBusClient mDataBusClient = null;
    private static int mDefaultDispDPI = INVALID_DPI;
    private static int mDisplayHeight = 0;
    private static DisplayManager mDisplayManager = null;
    /**
     * The rotation last applied to the virtual display, as a Surface.ROTATION_ value. It starts at
     * INVALID_VALUE until a session sets it.
     */
    private static int mDisplayMode = INVALID_VALUE;
    private static int mDisplayWidth = 0;
    private static int mFusionSurfaceHeihgt = 0;
    private static int mFusionSurfaceWidth = 0;
    private static int mFusionVirDispDPI = 0;
    private static int mFusionVirDispHeight = 0;
    private static int mFusionVirDispWidth = 0;
    private static Handler mHandler = null;
    private static CastController mInstance = null;
    private static String mInterfaceName = "";
    private static String mLocalIp = "";
    private static String mLocalMacAddr = "";
    /**
     * The sink post latency in ms. It is replaced by each audio-latency event and added into the
     * periodic remote latency in LatencyHandler.
     */
    private static int mNativePostLatency = DEFAULT_SINK_LATENCY;
    private static OnDisplayConnectedListener mOnDisplayConnectedListener = null;
    private static double mRawScale = 1.0;
    private static MiuiCarReflector mReflector = null;
    private static RefreshWindow mRefreshHelper = null;
    private static String mRemoteMacAddr = "";
    /**
     * Guards startTopActivityRunnable so that the poll is posted once. stopTopActivityRunnable and
     * displayConnected clear it.
     */
    private static boolean mStartRunable = false;
    /**
     * The last codec surface handed to a display. resume reattaches it, and displayDisconnected
     * releases it.
     */
    private static Surface mSurface = null;
    private static String mTopAppNameOnMajor = "";
    private static boolean mTriggerdByRotateVirDis = false;
    /**
     * The display currently receiving the sink surface. The reconfig methods swap it between
     * mirror, privacy, common-window and full-screen displays, and it is volatile because the
     * release callback and handlers read it from other threads.
     */
    private static volatile VirtualDisplay mVirtualDisplay = null;
    private static int sendRotation;
    /**
     * VirtualDisplayRecorder records only when the cast vendor is 2. CommonRecordVirtualDisplay
     * also receives the carlink audio frames from the constructor's callback.
     */
    private static VirtualDisplayRecorder mRecordVirtualDisplay = new VirtualDisplayRecorder();
    private static CommonRecordVirtualDisplay mCommonRecordVirtualDisplay =
            new CommonRecordVirtualDisplay();
    private static boolean mIsMirrorScreenOff = false;
    private static int mFullScreenSurfaceWidth = 0;
    private static int mFullScreenSurfaceHeight = 0;
    private static int mAppWindowMirrorTargetDensity = 0;
    private static int mWindFps = 0;
    private static int mWindowDefaultDispWidth = 0;
    private static int mWindowDefaultDispHeight = 0;
    private static int mWindowDefDispDPI = 0;
    private static Handler mAppWindowHandler = null;
    /**
     * This lock orders the creation in refreshAppWindow against the delayed destruction in
     * mRefreshRunnable, so a RefreshWindow is never destroyed twice or leaked.
     */
    private static final Object REFRESHHELPER_LOCK = new Object();
    /**
     * Both DPI fields start at 480 and are overwritten with the real default-display density by
     * updateDefDispDpi when a window cast connects.
     */
    private static int mMainScreenDpi = 480;
    private static int mMainScreenRealTimeDpi = 480;
    private static boolean privWindInitializedButIdle = false;
    private static boolean MirrWindInitializedButIdle = false;
    /**
     * This runs 2000 ms after refreshAppWindow to tear down the temporary RefreshWindow. It does
     * nothing if a newer call has already replaced or removed the window.
     */
    private static Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (REFRESHHELPER_LOCK) {
                if (mRefreshHelper != null) {
                    mRefreshHelper.destroy();
                    mRefreshHelper = null;
                }
            }
        }
    };
    /**
     * The screen-correction helper exists only while correction is enabled for normal mode. A new
     * connection or a disconnect destroys it.
     */
    private SeldeDorHelper mScreenHelper = null;
    /**
     * mDensity is the DPI last applied to the car display. mOldDensity holds the density saved by
     * setDpiMinWindows until restDpiMinWindows restores it; -1 means nothing is saved.
     */
    private int mDensity = -1;
    private int mOldDensity = -1;
    /**
     * Despite its name, this handler only services the GET_NATIVE_AVGRTT polling loop. It runs on
     * its own looper so native RTT queries stay off the main thread.
     */
    private static LatencyHandler rotationSwitchHandler =
            new LatencyHandler(HandlerThreadManager.getLooper2(TAG));
    /**
     * the runnable task to get the runningTaskInfo every 500ms.
     */
    private static final Runnable mTopActivityRunnable = new Runnable() {
        @Override
        public void run() {
            // The poll reposts itself first, so every early return below still keeps the 500 ms
            // cycle going. Only removeCallbacks in stopTopActivityRunnable or displayDisconnected
            // ends it.
            mActivityRuningHandler.postDelayed(this, DEFAULT_TIME_TO_SET_IMS_ONVIR / 2);
            // Mode id 0 together with launch id -2 is the idle state that displayDisconnected
            // sets, so there is nothing to report.
            if ((AppDisplayInfo.getInstance().getWindCastModeId() == 0) && AppDisplayInfo.getInstance().getVehLaunchAppId() == -2) {
                return;
            }
            // getDisplayId picks the display to inspect by the active UI mode: privacy,
            // full-screen, common window, or display 0.
            ActivityManager.RunningTaskInfo runningTaskInfo =
                    TaskUtils.getTopTask(getDisplayId());
            // No task on the watched display means the app on the car screen has gone. The vehicle
            // is asked to fall back from full-screen to the privacy or mirror window status,
            // whichever view is enabled.
            if (runningTaskInfo == null) {
                LogUtils.debug(TAG, "runningTaskInfo is null");
                if (WorkModeHelper.getInstance().isPriWindLauncherEnabled() &&
                        PrivacyWindDispController.isVehFullScreen()) {
                    LogUtils.debug(TAG, "post switch to privacy window status event");
                    LiveEventBus.get("action_window_status_change",
                            String.class).post("action_switch_to_privacy_window_status");
                } else if (WorkModeHelper.getInstance().isMirrorWindViewEnabled() &&
                        MirrorWindDispController.isFullScreenOnVehicle()) {
                    LogUtils.debug(TAG, "post switch to mirr window status event");
                    LiveEventBus.get("action_window_status_change",
                            String.class).post("action_switch_to_mirr_window_status");
                }
                // In split screen, losing the task returns the vehicle to the app list when no app
                // is running or when no window cast mode is set.
                if (WorkModeHelper.isSplitScreenMode()) {
                    if (!AppDisplayInfo.getInstance().isAppRunning()) {
                        LiveEventBus.get("action_window_status_change",
                                String.class).post("action_stop_to_app_list_status");
                    } else if ((AppDisplayInfo.getInstance().getWindCastModeId() == 0)) {
                        LiveEventBus.get("action_window_status_change",
                                String.class).post("action_stop_to_app_list_status");
                    }
                }
                return;
            }
            ComponentName curActivityName = runningTaskInfo.topActivity;
            if (curActivityName == null) {
                LogUtils.debug(TAG, "topActivity is null, return");
                return;
            }
            String activityName = curActivityName.getClassName();
            // If the empty placeholder activity is on top while an app is marked running,
            // needGotoAppList posts the app-list event, and this pass ends.
            if (WorkModeHelper.isSplitScreenMode()) {
                if (needGotoAppList(activityName)) {
                    return;
                }
            }

            String packageName = curActivityName.getPackageName();
            // With no window cast mode, known third-party apps are left alone. Any other app sets
            // the launch id from the UI mode: 10 for full-screen UI, 11 for dual screen, otherwise
            // -2.
            if ((AppDisplayInfo.getInstance().getWindCastModeId() == 0)) {
                int category =
                        CarThirdAppsManager.getInstance().getAppId(packageName);
                if (category != -1) {
                    return;
                }

                if (WorkModeHelper.isFullscreenUiActive()) {
                    AppDisplayInfo.getInstance().setVehLaunchAppId(
                            10);
                } else if (WorkModeHelper.isDualScreenMode()) {
                    AppDisplayInfo.getInstance().setVehLaunchAppId(
                            11);
                } else {
                    AppDisplayInfo.getInstance().setVehLaunchAppId(
                            -2);
                }
            } else {
                // The first package literal maps to app id 10. Its state is re-sent only when
                // switching is allowed or the bus does not already hold id 10, which avoids
                // repeating identical updates every 500 ms.
                if (packageName.equals("com.miui.home")) {
                    if (CastStateBus.isAllowSwitchMode() || (CastStateBus.getAppId()
                            != 10)) {
                        sendAppStateChanged(
                                10,
                                0,
                                true,
                                CastStateBus.getMode(),
                                CastStateBus.getVisibleRegion(), false);
                    }
                } else if (packageName.equals("com.miui.carlink")) {
                    if (curActivityName.getClassName()
                            .equals("com.jalririx.launcher.privacy.activity.PrivacyModeMainActivity")) {
                        if (CastStateBus.isAllowSwitchMode() || (CastStateBus.getAppId()
                                != 11)) {
                            sendAppStateChanged(
                                    11,
                                    0,
                                    true,
                                    CastStateBus.getMode(),
                                    CastStateBus.getVisibleRegion(), false);
                        }
                    } else if (curActivityName.getClassName()
                            .equals("com.jalririx.launcher.media.MediaActivity")) {
                        // This branch reports id 2 when switching is not allowed or the current id
                        // is not 2. isNeedShow needs the package to be whitelisted and the mirror
                        // screen to be on.
                        if (!CastStateBus.isAllowSwitchMode() || CastStateBus.getAppId() !=
                                2) {
                            boolean isNeedShow = AppWhitelists.isPackageAllowed(packageName) &&
                                    !CastController.mIsMirrorScreenOff;
                            sendAppStateChanged(
                                    2,
                                    0,
                                    true,
                                    CastStateBus.getMode(),
                                    CastStateBus.getVisibleRegion(),
                                    isNeedShow);
                        }
                    } else if (curActivityName.getClassName()
                            .equals("com.jalririx.launcher.home.HomeActivity")) {
                        // On the home activity in dual-screen mode the current id is re-sent with
                        // rotation allowed, but only while switching is not allowed. In other
                        // modes it is re-sent while switching is allowed.
                        if (WorkModeHelper.isDualScreenMode()) {
                            if (!CastStateBus.isAllowSwitchMode()) {
                                boolean isNeedShow = AppDisplayInfo.getInstance().carForeground;
                                sendAppStateChanged(CastStateBus.getAppId(),
                                        0, isNeedShow, CastStateBus.getMode(),
                                        CastStateBus.getVisibleRegion(), true);
                            }
                        } else {
                            if (CastStateBus.isAllowSwitchMode()) {
                                boolean isNeedShow = true;
                                sendAppStateChanged(
                                        CastStateBus.getAppId(),
                                        0,
                                        isNeedShow,
                                        CastStateBus.getMode(),
                                        CastStateBus.getVisibleRegion(),
                                        false);
                            }
                        }
                    } else if (WorkModeHelper.isFullscreenUiActive()) {
                        // Clearing the allow-switch flag before sending makes this a one-shot: the
                        // next poll sees false and does not send again until something sets the
                        // flag once more.
                        if (CastStateBus.isAllowSwitchMode()) {
                            boolean isNeedShow = true;
                            CastStateBus.setAllowSwitchMode(false);
                            sendAppStateChanged(
                                    CastStateBus.getAppId(),
                                    0,
                                    isNeedShow,
                                    CastStateBus.getMode(),
                                    CastStateBus.getVisibleRegion(),
                                    false);
                        }
                    } else if (curActivityName.getClassName()
                            .equals("com.jalririx.launcher.privacy.activity.PrivacyModeAppManagerActivity")) {
                        if (WorkModeHelper.isDualScreenMode() && CastStateBus.isAllowSwitchMode()) {
                            boolean isNeedShow = true;
                            CastStateBus.setAllowSwitchMode(false);
                            sendAppStateChanged(
                                    CastStateBus.getAppId(),
                                    0,
                                    isNeedShow,
                                    CastStateBus.getMode(),
                                    CastStateBus.getVisibleRegion(),
                                    false);
                        }
                    }
                } else {
                    // Any other package is looked up among the known third-party apps, and an
                    // unknown one is reported as id 2 with isNeedShow false. A known id is shown
                    // only if the whitelist allows it and the mirror screen is on.
                    int appId =
                            CarThirdAppsManager.getInstance().getAppId(packageName);
                    if (appId == -1) {
                        appId = 2;
                    }

                    boolean isNeedShow;
                    if (appId == 2) {
                        isNeedShow = false;
                    } else {
                        isNeedShow =
                                AppWhitelists.isPackageAllowed(packageName) &&
                                        !CastController.mIsMirrorScreenOff;
                    }

                    // The update goes out only when the show flag or the id differs from what the
                    // bus holds. For example, bus id 5 with switching false and an unknown app
                    // gives id 2 with show false; the ids differ, so it is sent once and later
                    // polls match.
                    if (CastStateBus.isAllowSwitchMode() != isNeedShow
                            || appId != CastStateBus.getAppId()) {
                        AppDisplayInfo.getInstance()
                                .setVehLaunchAppId(appId);
                        sendAppStateChanged(
                                appId,
                                0,
                                true,
                                CastStateBus.getMode(),
                                CastStateBus.getVisibleRegion(),
                                isNeedShow);
                    }
                }
            }
        }
    };
    /**
     * This is posted by restartTopActivityRunnableWithDelay and removed by
     * stopTopActivityRunnable, so a stop cancels a pending restart too.
     */
    private static final Runnable mRestartRunnable = () -> {
        LogUtils.debug(TAG, "mRestartRunnable: Delay finished, executing start.");
        CastController.startTopActivityRunnable();
    };
    /**
     * The callback is registered per Galdera connection in displayConnected. It detaches the
     * surface before releasing, and it unregisters itself after each release, so it fires once per
     * registration.
     */
    private VirtualDisplayCallback mReleaseVirtualDisplayCallBack = new VirtualDisplayCallback() {
        @Override
        public void release() {
            LogUtils.debug(TAG, "enter releaseVirtualDisplay");
            // The unlocked null test is a fast exit. The same test inside the lock stops two
            // concurrent calls from releasing the same display, since the lock is this callback
            // object.
            if (mVirtualDisplay == null) return;
            synchronized (this) {
                if (mVirtualDisplay != null) {
                    LogUtils.debug(TAG, "release virtual display");
                    try {
                        mVirtualDisplay.setSurface(null);
                        mVirtualDisplay.release();
                        mVirtualDisplay = null;
                    } catch (Exception e) {
                        LogUtils.error(TAG, "Error during release" + e.getLocalizedMessage());
                    }
                }
            }
            GalderaProxy.getInstance().removeVirtualDisplayCallback(mReleaseVirtualDisplayCallBack);
        }
    };

    /**
     * The handlers are created here: mHandler on the main looper for display work, and
     * mActivityRuningHandler on a named shared looper for the top-activity poll.
     */
    public CastController(Context context, CarlinkStateMachine.CastDisplayCallback callbacks) {
        mContext = context;
        mInstance = this;
        mReflector = MiuiCarReflector.getInstance(mContext);
        mCallback = callbacks;
        mHandler = new Handler(Looper.getMainLooper());
        mActivityRuningHandler = new Handler(HandlerThreadManager.getLooper2("mActivityRuningHandler"));

        // For carlink connections each captured audio buffer goes both to the native session under
        // the current handle and to the common recorder. A handle of 0 is still passed to native
        // before listen has run.
        if (ConnectTypeUtil.isCarlink()) {
            // 音频数据回调处理
            AudioSource.getInstance().setDataCallback((audioData, len, audioPts) -> {
                nativeAudioDataCallBack(audioData, len, audioPts, mCurrentHandle);
                mCommonRecordVirtualDisplay.enqueueFrame(audioData, audioPts);
            });
        }

        // A failure to load the library is only logged. Any later native call then throws
        // UnsatisfiedLinkError, including setLogFileSwitchOn, which is skipped here because it
        // follows the load inside the try.
        try {
            LogUtils.debug(TAG, "CastController: loadLibrary");
            System.loadLibrary("micastcore");
            setLogFileSwitchOn();
        } catch (UnsatisfiedLinkError e) {
            LogUtils.error(TAG, "CastController fail: " + e.getLocalizedMessage());
        }

        // Any call-state change briefly raises the frame rate through flashFrameTemporary so the
        // car screen refreshes promptly.
        TelecomCallManager.getInstance(mContext).addCallStateListener(new CallStateListener() {
            @Override
            public void onCallStateChanged() {
                flashFrameTemporary();
            }
        });

        LogUtils.error(TAG, "CastController: " + TaskUtils.getAppVersion(mContext));
    }

    /**
     * Integer division truncates toward zero, so 1082 becomes 1080 and -5 becomes -4.
     */
    public static int align4(int value) {
        return value / BYTE_ALIGNMENT * BYTE_ALIGNMENT;
    }

    /**
     * The displaymode parameter carries mDisplayMode as a string. Without a session (handle 0)
     * nothing is sent.
     */
    public static void changeVideoBitrate() {
        LogUtils.debug(TAG, "mCurrentHandle=" + mCurrentHandle + ",mCurRotation=" +
                mDisplayMode);
        if (mCurrentHandle != 0) {
            HashMap<String, String> param = new HashMap();
            param.put("displaymode", String.valueOf(mDisplayMode));
            nativeSetParameters(param, mCurrentHandle, APP_WINDOW_CAST_SETBITRATE);
        }
    }

    /**
     * Both branches leave mDisplayMode at ROTATION_0; only a rotated display is asked to freeze
     * back to 0.
     */
    public static void checkAndRerotationVirtualDisplay() {
        LogUtils.debug(TAG, "checkAndRerotation");
        if (mVirtualDisplay != null) {
            int iRotation = mVirtualDisplay.getDisplay().getRotation();
            LogUtils.debug(TAG, "Rotation=" + iRotation);
            if (iRotation != Surface.ROTATION_0) {
                freezeDisplayRotation(mVirtualDisplay.getDisplay().getDisplayId(),
                        Surface.ROTATION_0);
                mDisplayMode = Surface.ROTATION_0;
            } else {
                mDisplayMode = Surface.ROTATION_0;
            }
        }

    }

    /**
     * This only acts in app-fullscreen mode on devices that support dynamic frame limiting.
     * Enabling reapplies the user's saved frame limit, and disabling cancels it for the default
     * display.
     */
    public static void controlUserFrameRateLimit(boolean enable) {
        LogUtils.debug(TAG, "controlUserFrameRateLimit:" + enable);
        if (WorkModeHelper.isAppFullscreenMode()) {
            if (FrameRateLimiter.getInstance(mContext).canUseDynamicFrameLimit()) {
                if (enable) {
                    LogUtils.debug(TAG, "resume user set limited fps");
                    FrameRateLimiter.getInstance(mContext).setLimitedFrameWithUserValue(Display.DEFAULT_DISPLAY,
                            3, null,
                            CastController.AUDIO_JNI_PACKET_CODEC_DELTA);
                } else {
                    LogUtils.debug(TAG, "cancel user set limited fps");
                    FrameRateLimiter.getInstance(mContext).cancelFrameRateLimit(Display.DEFAULT_DISPLAY,
                            3, null);
                }
            }
        }
    }

    /**
     * This must run after mVirtualDisplay exists, because the helper builds its corrected display
     * on top of it. Inside the created callback the order is fixed: attach the display, start
     * casting into its surface with the current density, then notify the listener, UIBC and the
     * state-machine callback.
     */
    private void createSeldeDor(final int width, final int height,
                                        final int dpi, final int flags, CorrectionModel helper) {
        if (null == mVirtualDisplay) {
            LogUtils.error(TAG, "createSeldeDor mVirtualDisplay is null");
            return;
        }
        final CorrectionModel model = helper;

        mScreenHelper = new SeldeDorHelper(mContext, model,
                mVirtualDisplay.getDisplay(), width, height, dpi, flags,
                new SeldeDorHelper.DisplayCreatedListener() {

                    @Override
                    public void onDisplayCreated(
                            @NonNull VirtualDisplay virtualDisplay) {
                        LogUtils.debug(TAG, "onVirtualDisplayCreated mVirtualDisplay is null : "
                                + (mVirtualDisplay != null));
                        CarDisplayManager.getInstance().attachSeldeDorDisplay(virtualDisplay);
                        ((BaseApplication) BaseApplication.getAppContext()).startCasting(
                                virtualDisplay.getSurface(), width, height, getDensity(), model);
                        if (mOnDisplayConnectedListener != null) {
                            LogUtils.debug(TAG, "call mOnDisplayConnectedListener=" + mOnDisplayConnectedListener);
                            mOnDisplayConnectedListener.onDisplayConnected(virtualDisplay);
                        }
                        if (mContext != null) {
                            UibcChannel.getInstance(mContext).setListener(mScreenHelper);
                        }
                        if (mCallback != null) {
                            mCallback.onDisplayConnected(virtualDisplay);
                        }
                    }
                });
    }

    /**
     * Does nothing until the constructor has set mReflector.
     */
    public static void enableIMSForDisplayID(int displayId) {
        LogUtils.debug(TAG, "enableIMSForDisplayID, enable ims for Vir id:" + displayId);
        if (mReflector != null) {
            mReflector.enableImsForDisplayId(displayId, true);
        }
    }

    /**
     * The boost applies before Android 14 or whenever dynamic limiting is supported, and never for
     * vendors 1 and 2. It sets 60 fps directly, then a single-thread scheduler restores the user
     * value after 2000 ms and shuts itself down, so each call creates and disposes one thread.
     */
    public static void flashFrameTemporary() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE || FrameRateLimiter.getInstance(
                mContext).canUseDynamicFrameLimit()) {
            if(1 != mCurCastVendor && 2 != mCurCastVendor) {
                FrameRateLimiter.getInstance(mContext).setLimitedFrameDirect(Display.DEFAULT_DISPLAY, 3, 60);
                ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
                scheduler.schedule(new Runnable() {
                    @Override
                    public void run() {
                        FrameRateLimiter.getInstance(mContext).setLimitedFrameWithUserValue(Display.DEFAULT_DISPLAY,
                                3, null, AUDIO_JNI_PACKET_CODEC_DELTA);
                        scheduler.shutdown();
                    }
                }, DEFAULT_REFRESH_TIME, TimeUnit.MILLISECONDS);
                return;
            }
        }
        LogUtils.debug(TAG, "flashFrameTemporary didn't work.");
    }

    /**
     * This delegates to the reflector, so it requires the constructor to have run; a null
     * mReflector would throw here.
     */
    public static boolean freezeDisplayRotation(int iDisplayId, int iRotation) {
        LogUtils.debug(TAG, "freezeDisplayRotation iDisplayId=" + iDisplayId + ",iRotation="
                + iRotation);
        boolean bRet = mReflector.freezeDisplayRotation(iDisplayId, iRotation);
        LogUtils.debug(TAG, "freezeDisplayRotation=" + bRet);
        return bRet;
    }

    /**
     * Only cast and app-fullscreen modes notify the window-switching service that projection
     * started. Success or failure is logged and not acted on.
     */
    private static void fusionOnProjectionConnected() {
        if (WorkModeHelper.isAnyCastMode() || WorkModeHelper.isAppFullscreenMode()) {
            if (AppSwitchManager.getInstance().onProjectionConnected("com.miui.carlink")) {
                LogUtils.debug(TAG, "MiuiEmbeddingWindow onProjectionConnected succeed");
            } else {
                LogUtils.error(TAG, "MiuiEmbeddingWindow onProjectionConnected failed");
            }
        } else {
            LogUtils.debug(TAG, "Do not need to invoke MiuiEmbeddingWindow onProjectionConnected.");
        }
    }

    public static int getCastVendor() {
        return mCurCastVendor;
    }

    public static Context getContext() {
        return mContext;
    }

    public static int getCurDisplayMode() {
        LogUtils.info(TAG, "mGetDisplayMode= " + mDisplayMode);
        return mDisplayMode;
    }

    public static long getCurrentHandle() {
        return mCurrentHandle;
    }

    public static DataBusClient getDataBusClient() {
        return mDataBusClient;
    }

    /**
     * The default display size is normalised to portrait before use. A 2400x1080 landscape reading
     * is stored as width 1080 and height 2400, and in window cast modes other than split screen it
     * is passed on as the mirror display size.
     */
    public static void getDefDispMetricsAndSetVirDispSize() {
        LogUtils.debug(TAG, "getDefaultDisplayMetrics.");
        DisplayMetrics displayMetrics = DisplayInfoHelper.getDefaultDisplayMetrics(true);
        LogUtils.debug(TAG, "default display metrics = "
                + displayMetrics.toString());
        int iDisplayWidth = displayMetrics.widthPixels;
        int iDisplayHeight = displayMetrics.heightPixels;

        if (iDisplayWidth > iDisplayHeight) {
            mWindowDefaultDispWidth = iDisplayHeight;
            mWindowDefaultDispHeight = iDisplayWidth;
        } else {
            mWindowDefaultDispWidth = iDisplayWidth;
            mWindowDefaultDispHeight = iDisplayHeight;
        }

        LogUtils.debug(TAG, "getDefaultDisplayMetrics." + mWindowDefDispDPI);

        mWindowDefDispDPI = displayMetrics.densityDpi;

        if (WorkModeHelper.isAnyCastMode() && !WorkModeHelper.isSplitScreenMode()) {
            MirrorWindDispController.setWindVirDispSize(mWindowDefaultDispWidth,
                    mWindowDefaultDispHeight, mWindowDefDispDPI);
        }
    }

    public static int getDefaultDisplayDpi() {
        LogUtils.debug(TAG, "mMainScreenDpi=" + mMainScreenDpi);
        return mMainScreenDpi;
    }

    /**
     * get default display rotation
     */
    public static int getDefaultDisplayRotation() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // 取得手机的纵横屏，也可以用于判断横竖屏
        int rotation = wm.getDefaultDisplay().getRotation();
        LogUtils.debug(TAG, "getDefaultDisplayRotation=" + rotation);

        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Returns current screen DPI
     */
    private int getDefaultDpi() {
        return getScreenDpi(ScreenUtil.getScalePercent());
    }

    /**
     * Returns -1 before any instance exists. Otherwise it is the DPI last set by displayConnected
     * or setDpi.
     */
    public static int getDensity() {
        return null == mInstance ? -1 : mInstance.mDensity;
    }

    /**
     * get display flag
     *
     * @return display flag
     */
    private int getDispFlag() {
        int iDispFlag = VIRTUAL_DISPLAY_FLAG_TRUSTED
                | VIRTUAL_DISPLAY_FLAG_DESTROY_CONTENT_ON_REMOVAL
                | DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY
                | DisplayManager.VIRTUAL_DISPLAY_FLAG_SECURE
                | DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION
                | DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC;

        int iSdk = Build.VERSION.SDK_INT;
        // On SDK 34 and lower, the device whose ro.product.device matches the literal gets a
        // display without the SECURE flag.
        if (iSdk <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && "diting".equals(
                mReflector.getSystemProperty("ro.product.device", ""))) {
            iDispFlag = iDispFlag - DisplayManager.VIRTUAL_DISPLAY_FLAG_SECURE;
        }

        if (WorkModeHelper.isSplitScreenMode() || WorkModeHelper.isFullscreenUiActive()
                || WorkModeHelper.isDualScreenMode()) {
            // rotated with the content
            iDispFlag += VIRTUAL_DISPLAY_FLAG_ROTATES_WITH_CONTENT;
        }

        // Above Android 13 the display gets its own display group and stays unlocked. It also
        // takes its own focus unless app-fullscreen mode shares focus with the default display.
        if (iSdk > Build.VERSION_CODES.TIRAMISU) {
            iDispFlag += VIRTUAL_DISPLAY_FLAG_OWN_DISPLAY_GROUP;
            iDispFlag += VIRTUAL_DISPLAY_FLAG_ALWAYS_UNLOCKED;
            if (!WorkModeHelper.isAppFullscreenMode()) {
                iDispFlag += VIRTUAL_DISPLAY_FLAG_OWN_FOCUS;
            }
        }

        return iDispFlag;
    }

    /**
     * Returns current virtual display.
     */
    @Deprecated
    public static Display getDisplay() {
        return null != mVirtualDisplay ? mVirtualDisplay.getDisplay() : null;
    }

    /**
     * get display height
     *
     * @return display height
     */
    public static int getDisplayHeight() {
        return mDisplayHeight;
    }

    /**
     * The privacy launcher wins over the mirror view, and split screen overrides both. When
     * nothing matches, the result is display 0, the default display.
     */
    public static int getDisplayId() {
        int displayId = 0;
        if (WorkModeHelper.getInstance().isPriWindLauncherEnabled()) {
            displayId = PrivacyWindDispController.getPrivWindDisplayId();
            if (PrivacyWindDispController.isVehFullScreen()) {
                displayId = FullScreenDispController.getVehFullScreenDisplayId();
            }
        } else if (WorkModeHelper.getInstance().isMirrorWindViewEnabled() &&
                MirrorWindDispController.isFullScreenOnVehicle()) {
            // The full-screen display is only chosen once it actually has a surface, so a created
            // but unattached display is never polled.
            if (FullScreenDispController.getVehFullScreenVirDisp().getSurface() != null) {
                displayId = FullScreenDispController.getVehFullScreenDisplayId();
            }
        }

        if (WorkModeHelper.isSplitScreenMode()) {
            displayId = CommonWindDispController.getCommWindDisplayId();
        }

        return displayId;
    }

    /**
     * get displayManager
     *
     * @return DisplayManager
     */
    public static DisplayManager getDisplayManager() {
        return mDisplayManager;
    }

    /**
     * get display status
     *
     * @return display status
     */
    public static int getDisplayState() {
        LogUtils.debug(TAG, "mVirtualDisplay=" + mVirtualDisplay);
        if (mVirtualDisplay != null) {
            LogUtils.debug(TAG, "displaystate=" + mVirtualDisplay.getDisplay().getState());
            return mVirtualDisplay.getDisplay().getState();
        } else {
            return Display.STATE_OFF;
        }
    }

    /**
     * get display width
     *
     * @return display width
     */
    public static int getDisplayWidth() {
        return mDisplayWidth;
    }

    /**
     * Only mode ROTATION_0 gets the user's saved frame rate; any other value yields 0, which the
     * builder treats as no requested rate.
     */
    public static int getInitialFrameRateByAndroidW(int displayMode) {
        LogUtils.debug(TAG, "getInitialFrameRateByAndroidW");
        int frameRate = 0;
        if (displayMode == Surface.ROTATION_0) {
            frameRate = FrameRateLimiter.getInstance(mContext).readUserFrameRate();
        }

        LogUtils.debug(TAG, "getInitialFrameRateByAndroidW. frameRate: " + frameRate);
        return frameRate;
    }

    public static boolean getIsMirrorScreenOff() {
        return mIsMirrorScreenOff;
    }

    public static String getLocalIp() {
        return mLocalIp;
    }

    public static int getMainScreenRealTimeDpi() {
        LogUtils.debug(TAG, "mMainScreenRealTimeDpi=" + mMainScreenRealTimeDpi);
        return mMainScreenRealTimeDpi;
    }

    public static boolean getMirrWindInitializedButIdle() {
        LogUtils.debug(TAG, "getMirrWindInitializedButIdle MirrWindInitializedButIdle = "
                + MirrWindInitializedButIdle);
        return MirrWindInitializedButIdle;
    }

    /**
     * get now dispaly
     *
     * @param context
     * @return Display
     */
    public static Display getNowDisplay(@NonNull Context context) {
        LogUtils.debug(TAG, "getNowDisplay.");
        if (WorkModeHelper.getInstance().isNormalWorkMode()) {
            if ((null != mInstance) && (null != mInstance.mScreenHelper)) {
                if (null != mInstance.mScreenHelper.getVirtualDisplay()) {
                    return mInstance.mScreenHelper.getVirtualDisplay().getDisplay();
                } else {
                    LogUtils.error(TAG, "getNowDisplay from mScreenHelper is null");
                }
            }
        }

        if ((null != mVirtualDisplay) && (null != mVirtualDisplay.getDisplay())) {
            return mVirtualDisplay.getDisplay();
        }

        LogUtils.error(TAG, "mVirtualDisplay is null");
        return null;
    }

    /**
     * Returns current virtual display.
     */
    public static @Nullable
    Display getParentDisplay() {
        return null != mVirtualDisplay ? mVirtualDisplay.getDisplay() : null;
    }

    /**
     * get pkgName by appId
     *
     * @param appId app id
     * @return pkgName
     */
    public static String getPkgNameByAppId(int appId) {
        CarThirdAppsManager carThirdApps = CarThirdAppsManager.getInstance();
        AppWhiteItem item = carThirdApps.getAppById(appId);
        if (item != null) {
            return item.getPackageName();
        }

        item = carThirdApps.getSystemAppById(appId);
        if (item != null) {
            return item.getPackageName();
        }

        return "";
    }

    public static boolean getPrivWindInitializedButIdle() {
        LogUtils.debug(TAG, "getInitialPrivacyMode privWindInitializedButIdle = "
                + privWindInitializedButIdle);
        return privWindInitializedButIdle;
    }

    /**
     * update simple launcher
     */
    public static void getRectCroppedByVehRatio(String message) {
        // Both fields are needed. A missing one leaves an empty string, and the
        // NumberFormatException from parseInt is not caught by the JSONException handler, so it
        // reaches the caller.
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(message);
            String strWidth = "";
            String strHeight = "";

            if (jsonObject.has(WIND_FULL_SCREEN_SURFACE_WIDTH)) {
                strWidth = jsonObject.getString(WIND_FULL_SCREEN_SURFACE_WIDTH);
            }

            if (jsonObject.has(WIND_FULL_SCREEN_SURFACE_HEIGHT)) {
                strHeight = jsonObject.getString(WIND_FULL_SCREEN_SURFACE_HEIGHT);
            }

            mFullScreenSurfaceWidth = Integer.parseInt(strWidth);
            mFullScreenSurfaceHeight = Integer.parseInt(strHeight);

            LogUtils.debug(TAG, "update simple launcher,"
                    + "appWindowWidth=" + mFullScreenSurfaceWidth
                    + ",appWindowHeight=" + mFullScreenSurfaceHeight);
        } catch (JSONException e) {
            LogUtils.error(TAG, "json exception:" + e.getMessage());
        }
    }

    public static MiuiCarReflector getReflector() {
        return mReflector;
    }

    /**
     * This maps a user scale (90, 100 or 115) and a screen code to a DPI. For example, scale 100
     * with code 7 gives 213, and scale 115 with code 1 falls to the last branch and gives 360. Any
     * other scale returns 0.
     */
    public static int getScreenDpi(int userScale) {
        int code = ScreenUtil.getScreenCode(mContext);
        int dpi = 0;
        LogUtils.debug(TAG, "setDpi--->>: " + userScale + " width=" + mDisplayWidth
                + " height=" + mDisplayHeight + " screenCode=" + code);
        switch (userScale) {
            case 90: {
                if (code == 2) {
                    dpi = 240;
                } else if (code == 7) {
                    dpi = 200;
                } else if (code == 9) {
                    dpi = 220;
                } else if (code == 10) {
                    dpi = 300;
                } else if (code == 6 || code == 8 || code == 5) {
                    dpi = 160;
                } else if (code == 4) {
                    dpi = 200;
                } else if (code == 1) {
                    dpi = 280;
                } else {
                    dpi = 240;
                }
                break;
            }

            case 100: {
                if (code == 2) {
                    dpi = 280;
                } else if (code == 7) {
                    dpi = 213;
                } else if (code == 9) {
                    dpi = 240;
                } else if (code == 10) {
                    dpi = 320;
                } else if (code == 6 || code == 8) {
                    dpi = 180;
                } else if (code == 4) {
                    dpi = 220;
                } else if (code == 5) {
                    dpi = 180;
                } else if (code == 3) {
                    dpi = 280;
                } else if (code == 1) {
                    dpi = 320;
                } else {
                    dpi = 340;
                }
                break;
            }

            case 115: {
                if (code == 2) {
                    dpi = 320;
                } else if (code == 7) {
                    dpi = 220;
                } else if (code == 9) {
                    dpi = 280;
                } else if (code == 10) {
                    dpi = 360;
                } else if (code == 6 || code == 8) {
                    dpi = 200;
                } else if (code == 4) {
                    dpi = 240;
                } else if (code == 5) {
                    dpi = 200;
                } else if (code == 3) {
                    dpi = 300;
                } else {
                    dpi = 360;
                }
                break;
            }

            default: {
                LogUtils.debug(TAG, "setDpi: not match");
                break;
            }
        }

        LogUtils.debug(TAG, "setDpi--->>: " + dpi);
        return dpi;
    }

    /**
     * get top activity
     *
     * @return top activity info
     */
    public static ComponentName getTopActivity() {
        ActivityManager am = (ActivityManager) AppContextHolder.getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        ComponentName cn = null;
        if (list != null && list.size() > 0) {
            cn = list.get(0).topActivity;
        }

        LogUtils.debug(TAG, "packageName:" + cn);
        return cn;
    }

    /**
     * The result is cached in mTopAppNameOnMajor, and it is an empty string when the default
     * display has no task.
     */
    public static String getTopAppNameOnDefDisp() {
        ComponentName topActivityName = getTopPackageActivity(Display.DEFAULT_DISPLAY);
        if (topActivityName != null) {
            mTopAppNameOnMajor = topActivityName.getPackageName();
        } else {
            mTopAppNameOnMajor = "";
        }
        return mTopAppNameOnMajor;
    }

    /**
     * get package top Activity
     *
     * @param displayId display id
     * @return TopActivity info
     */
    public static ComponentName getTopPackageActivity(int displayId) {
        ActivityManager.RunningTaskInfo taskInfo = TaskUtils.getTopTask(displayId);
        return taskInfo == null ? null : taskInfo.topActivity;
    }

    public static long getUserLimitedFPSForCodec() {
        long iFrameRate = FrameRateLimiter.getInstance(mContext).getFrameRateLimit();
        LogUtils.debug(TAG, "getUserLimitedFPSForCodec iFrameRate：" + iFrameRate);
        return iFrameRate;
    }

    /**
     * The default index 2 maps to a scale of 1.0.
     */
    public static float getUserScale() {
        LogUtils.debug(TAG, "getUserScale");
        int resolutionIndex = SPUtils.getInstance()
                .getInt("user_setting_carlink_resolution", 2);
        return switchUserScale(resolutionIndex);
    }

    /**
     * This requires a live virtual display; it dereferences mVirtualDisplay without a check.
     */
    public static int getVirDispRotationInWind() {
        return mVirtualDisplay.getDisplay().getRotation();
    }

    /**
     * With no virtual display, the last applied density is returned instead, which is -1 before
     * any instance exists.
     */
    public static int getVirDpi() {
        int iDpi = 0;
        if (mVirtualDisplay != null) {
            DisplayMetrics dm = new DisplayMetrics();
            mVirtualDisplay.getDisplay().getMetrics(dm);
            iDpi = dm.densityDpi;
            LogUtils.debug(TAG, "vir non null,iDpi=" + iDpi);
        } else {
            iDpi = getDensity();
            LogUtils.debug(TAG, "vir null,iDpi=" + iDpi);
        }

        return iDpi;
    }

    public static VirtualDisplay getVirtualDisplay() {
        return mVirtualDisplay;
    }

    /**
     * Falls back to DEFAULT_DISPLAY (0) when there is no virtual display, so callers always get a
     * usable id.
     */
    public static int getVirtualDisplayId() {
        if (mVirtualDisplay == null) return Display.DEFAULT_DISPLAY;

        return mVirtualDisplay.getDisplay().getDisplayId();
    }

    /**
     * Reflection reads the display rotation and the max bounds from the configuration's window
     * configuration. Any missing member or access failure returns null, so callers must handle
     * null.
     */
    public static Pair<Integer, Rect> getWinConfigRectParams(Configuration configuration) {
        try {
            //hidden api
            Field windowConfigurationField = Configuration.class
                    .getDeclaredField("windowConfiguration");
            windowConfigurationField.setAccessible(true); //允许访问私有字段

            Object windowConfiguration = windowConfigurationField.get(configuration);

            //hidden api
            Method bounds = windowConfiguration.getClass().getDeclaredMethod("getMaxBounds");
            bounds.setAccessible(true);
            Rect invoke = (Rect) bounds.invoke(windowConfiguration);

            Field mDisplayRotation = windowConfiguration
                    .getClass()
                    .getDeclaredField("mDisplayRotation");
            mDisplayRotation.setAccessible(true);
            return new Pair<>((Integer) mDisplayRotation.get(windowConfiguration), invoke);
        } catch (Exception e) {
            LogUtils.debug(TAG, "getWinConfigRectParams failed"
                    + e.getLocalizedMessage());
            return null;
        }
    }

    public static int getWindowDefaultDispHeight() {
        return mWindowDefaultDispHeight;
    }

    public static int getWindowDefaultDispWidth() {
        return mWindowDefaultDispWidth;
    }

    public static int getmDefaultDispDPI() {
        LogUtils.debug(TAG, "getmDefaultDispDPI = " + mWindowDefDispDPI);

        return mWindowDefDispDPI;
    }

    /**
     * For mode 11 (privacy) the surface is detached. For mode 10 (mirror) the mirror controller
     * re-syncs with the default display. Any other mode is ignored.
     */
    public static void handleCodecChange() {
        LogUtils.debug(TAG, "handleCodecChange,appId=" + AppDisplayInfo.getInstance().getWindCastModeId());
        if (AppDisplayInfo.getInstance().getWindCastModeId() == 11) {
            if (null != mVirtualDisplay) mVirtualDisplay.setSurface(null);
        }
        else if (AppDisplayInfo.getInstance().getWindCastModeId() == 10) {
            MirrorWindDispController.updateForDefDispChanges();
        }
    }

    public static boolean isAndroidV() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.VANILLA_ICE_CREAM;
    }

    /**
     * SDK above 34 means 35 or later, which matches the annotation.
     */
    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.VANILLA_ICE_CREAM)
    public static boolean isAndroidVOrAbove() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
    }

    @ChecksSdkIntAtLeast(api = 36)
    public static boolean isAndroidWOrAbove() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM;
    }

    /**
     * The class name is cut at its last dot, so "a.b.C" becomes "a.b". A name with no dot makes
     * substring(0, -1) throw, which is caught and gives false.
     */
    public static boolean isNoUCarLauncherActivity() {
        try {
            ComponentName componentName = CastController.getTopActivity();
            if (componentName != null) {
                String nameStr =
                        componentName.getClassName();
                String packageName =
                        nameStr.substring(0, nameStr.lastIndexOf("."));
                LogUtils.info(TAG, "isUCarLauncherActivity: " + packageName);
                if ("com.jalririx.launcher.settings.phone".equals(packageName)
                        || "com.miui.carlink.castfwk".equals(packageName)) {
                    return true;
                }
            }

        } catch (Exception e) {
            LogUtils.info(TAG, "isUCarLauncherActivity: " + e);
        }

        return false;
    }

    public static boolean isSurfaceConnected() {
        LogUtils.debug(TAG, "mVirtualDisplay.getSurface()=" + mVirtualDisplay.getSurface());
        return mVirtualDisplay.getSurface() != null;
    }

    /**
     * The order matters: the settings screen and the casting or home activities are excluded
     * first, and only then do a "Launcher" suffix or the settings package prefix count as
     * launcher.
     */
    public static boolean isUCarLauncherActivity() {
        try {
            ComponentName componentName = CastController.getTopActivity();
            if (componentName != null) {
                String activityName = componentName.getClassName();
                LogUtils.info("UCarScreenActivity", "isUCarLauncherActivity: " + activityName);
                if (activityName.equals(
                        "com.jalririx.launcher.settings.phone.UCarScreenSettingsActivity")) {
                    return false;
                } else if ((activityName.equals(
                        "com.miui.carlink.castfwk.CastingActivity") &&
                        !ConnectTypeUtil.isNone()) ||
                        activityName.endsWith(".HomeActivity")) {
                    return false;
                } else if (activityName.endsWith(".Launcher")
                        || activityName.startsWith("com.jalririx.launcher.settings.phone")) {
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtils.info(TAG, "isUCarLauncherActivity: " + e);
        }

        return false;
    }

    public static boolean isUCarPermissionActivity() {
        try {
            ComponentName componentName = CastController.getTopActivity();
            if (componentName != null) {
                String activityName = componentName.getClassName();
                LogUtils.info("isUCarPermissionActivity", "isUCarLauncherActivity: " + activityName);
                if (activityName.equals(
                        "com.miui.permcenter.permissions.SystemAppPermissionDialogActivity")) {
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtils.info(TAG, "isUCarLauncherActivity: " + e);
        }
        return false;
    }

    /**
     * Unlike isNoUCarLauncherActivity, this reads the default display's top task and accepts any
     * package under the settings prefix.
     */
    public static boolean isUCarSetActivity() {
        try {
            ComponentName componentName = CastController.getTopPackageActivity(Display.DEFAULT_DISPLAY);
            if (componentName != null) {
                String nameStr =
                        componentName.getClassName();
                String packageName =
                        nameStr.substring(0, nameStr.lastIndexOf("."));
                LogUtils.info(TAG, "isUCarSetActivity: " + packageName);
                if (packageName.startsWith("com.jalririx.launcher.settings.phone")
                        || "com.miui.carlink.castfwk".equals(packageName)) {
                    return true;
                }
            }

        } catch (Exception e) {
            LogUtils.info(TAG, "isUCarLauncherActivity: " + e);
        }

        return false;
    }

    public static boolean isUsingCodecLimitedFPS() {
        LogUtils.debug(TAG, "isUsingCodecLimitedFPS enter");
        return FrameRateLimiter.getInstance(mContext).shouldUseEncoderLimit();
    }

    /**
     * The frame monitor is used only for carlink connections that can limit neither in the encoder
     * nor dynamically.
     */
    public static boolean isUsingLimitedFPSMonitor() {
        boolean bRet = (ConnectTypeUtil.isCarlink())
                && (!isUsingCodecLimitedFPS())
                && (!FrameRateLimiter.getInstance(mContext).canUseDynamicFrameLimit());

        LogUtils.debug(TAG, "isUsingLimitedFPSMonitor enter : " + bRet);
        return bRet;
    }

    /**
     * A missing key or value is passed on as an empty string. Malformed JSON returns -1 without
     * touching any property.
     */
    public static int nativeSetSysProperty(String message) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(message);
            String strKey = "";
            String strValue = "";

            if (jsonObject.has(FIELD_SYS_KEY)) {
                strKey = jsonObject.getString(FIELD_SYS_KEY);
            }

            if (jsonObject.has(FIELD_SYS_VALUE)) {
                strValue = jsonObject.getString(FIELD_SYS_VALUE);
            }

            LogUtils.debug(TAG, "strKey=" + strKey + ",strValue=" + strValue);
            return setSystemProperty(strKey, strValue);
        } catch (JSONException e) {
            LogUtils.error(TAG, "json exception:" + e.getMessage());
        }

        return -1;
    }

    /**
     * The empty placeholder activity means the app window has nothing to show while an app is
     * still marked running with no cast mode, so the vehicle is sent back to its app list.
     */
    public static boolean needGotoAppList(String topActivityName) {
        if ("com.jalririx.launcher.activity.VehScrEmptyActivity".equals(topActivityName) &&
                (AppDisplayInfo.getInstance().isAppRunning() && (AppDisplayInfo.getInstance().getWindCastModeId() == 0))) {
            LogUtils.debug(TAG, "topActivity is VehScrEmptyActivity, return" +
                    AppDisplayInfo.getInstance().getVehLaunchAppId());
            LiveEventBus.get("action_window_status_change", String.class).post(
                    "action_stop_to_app_list_status");
            return true;
        }
        return false;
    }

    /***
     * @param appId app id
     */
    public static void needReLaunchAppOnMainScreen(int appId) {
        ActivityManager.RunningTaskInfo runningTaskInfo =
                TaskUtils.getTopTask(0);
        if (runningTaskInfo == null) return;
        String pkgName =
                CastController.getPkgNameByAppId(appId);

        if (AppWhitelists.shortVideoApps.contains(
                runningTaskInfo.topActivity.getPackageName()) &&
                runningTaskInfo.topActivity.getPackageName().equals(pkgName)) {
            TaskUtils.forceStopPackage(mContext, pkgName);
            Intent intent =
                    mContext.getPackageManager().getLaunchIntentForPackage(
                            pkgName);
            if (intent != null) {
                intent.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                // Remove the animation of starting the app
                ActivityOptions options = ActivityOptions.makeCustomAnimation(
                        mContext, 0, 0);
                options.setLaunchDisplayId(
                        Display.DEFAULT_DISPLAY);
                mContext.startActivity(intent, options.toBundle());
                LogUtils.debug(TAG, "needReLaunchAppOnMainScreen,iAppId=" + appId);
                LogUtils.debug(TAG, "topActivityName="
                        + runningTaskInfo.topActivity.getPackageName());
            }
        }
    }

    /**
     * notify librtspLib audioLatency
     *
     * @param message audioLatency json
     */
    public static void notifyAudioLatencyChanged(String message) {
        // The value is stored before the compensation is added. For example, 120 is kept as the
        // post latency used by LatencyHandler and becomes 170 for CarlinkAudioConfig, while bad
        // JSON uses 500 and gives 550.
        JSONObject jsonObject;
        int audiolatency = DEFAULT_SINK_LATENCY;
        try {
            jsonObject = new JSONObject(message);
            if (jsonObject.has(FIELD_AUDIO_LATENCY)) {
                audiolatency = jsonObject.getInt(FIELD_AUDIO_LATENCY);
            }
        } catch (JSONException e) {
            LogUtils.error(TAG, "json exception:" + e.getMessage());
        }

        LogUtils.debug(TAG, "audio latency changed: " + audiolatency);
        mNativePostLatency = audiolatency;
        CarlinkAudioConfig.getInstance().setRemoteLatency((AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE), audiolatency + DELAY_COMPENSATION);
    }

    /**
     * At rotation 0 the common window display takes the new surface. At rotation 90 the top task
     * moves to the full-screen display, and either way an IDR frame is requested so the sink can
     * decode at once.
     */
    public static void notifyCommWindCastReconfig(Surface surface,
                                                  int windSurfaceWidth, int windSurfaceHeight) {
        LogUtils.debug(TAG, "notifyCommWindCastReconfig");

        mSurface = surface;
        DisplayInfo.getInstance().setSurface(mSurface);
        if (CommonWindDispController.getCommWindDispMode() == Surface.ROTATION_0) {
            CommonWindDispController.switchToCommWindow(mSurface);
            mVirtualDisplay = CommonWindDispController.getCommWindVirtualDisplay();
        } else if (CommonWindDispController.getCommWindDispMode() ==
                Surface.ROTATION_90) {
            // The value is a DPI despite the variable's name. Whitelisted full-screen apps get the
            // default display's DPI instead of the full-screen display's DPI.
            int displayMode = FullScreenDispController.getVehFullScrVirDispDpi();
            ActivityManager.RunningTaskInfo runningTaskInfo =
                    TaskUtils.getTopTask(CastController.getVirtualDisplayId());
            // && binds tighter than ||. The test is therefore either "a task exists and its
            // package is whitelisted" or "the current package is whitelisted".
            if (runningTaskInfo != null &&
                    AppWhitelists.fullScreenApps.contains(runningTaskInfo.topActivity.getPackageName())
                    || AppWhitelists.fullScreenApps.contains(AppDisplayInfo.getInstance()
                    .getCurrentPackageName())) {
                displayMode = CastController.mWindowDefDispDPI;
            }
            CommonWindDispController.moveTopTaskToVehFullScreen(mSurface, displayMode);
            mVirtualDisplay = FullScreenDispController.getVehFullScreenVirDisp();
        }

        CastController.requestIDRFrame();
    }

    /**
     * notify surface  changed
     *
     * @param surface        surface to be bind
     * @param width          surface width
     * @param height         surface height
     * @param surfaceChanged surface changed flags
     * @param iRotation      rotation
     * @param VideoCodecType video codec type
     */
    public static void notifyDisplayConnected(Surface surface, int width,
                                              int height, int surfaceChanged, int iRotation,
                                              int VideoCodecType) {
        if (mInstance == null) {
            return;
        }

        // With the surface-changed bit set, surfaceChanged 3 gives 3 & 2 = 2 and the existing
        // display is reconfigured. A value of 1 gives 0 and a fresh display is built with cast
        // vendor 0.
        if ((surfaceChanged &
                CastController.DISPLAY_FLAG_SURFACE_CHANGED) == CastController.DISPLAY_FLAG_SURFACE_CHANGED) {
            LogUtils.debug(TAG, "notifyDisplayConnected virtual display surface changed");
            if (WorkModeHelper.getInstance().isNormalWorkMode()) {
                mVirtualDisplay.setSurface(surface);
                if (0 == mCurCastVendor) {
                    // UIBC input is scaled by the inverse of the user scale: index 3 gives 0.8, so
                    // touches are multiplied by 1.25.
                    UibcChannel.getInstance(mContext).setScale(1/getUserScale());
                    restoreUserFrameLimit();
                }
            } else if (WorkModeHelper.isSplitScreenMode()) {
                notifyCommWindCastReconfig(surface, width, height);
            } else {
                LogUtils.debug(TAG,
                        "surfacechanged, window cast mode = " +
                                AppDisplayInfo.getInstance().getWindCastModeId() + " width: "+ width + "height: " + height);
                if (11 == AppDisplayInfo.getInstance().getWindCastModeId()) {
                    notifyPrivWindCastReconfig(surface, width, height);
                } else if (10 == AppDisplayInfo.getInstance().getWindCastModeId()) {
                    notifyMirrWindCastReconfig(surface, width, height);
                }
            }
        } else {
            mInstance.displayConnected(surface, width, height, surfaceChanged, iRotation,
                    VideoCodecType, 0);
        }
    }

    /**
     * Notify display disconnected.
     */
    public static void notifyDisplayDisconnected() {
        if (mInstance != null) {
            LogUtils.debug(TAG, "notifyDisplayDisconnected");
            mInstance.displayDisconnected();
        }
    }

    /**
     * Notifies error.
     *
     * @param err error code
     */
    public static void notifyDisplayError(final int err) {
        LogUtils.error(TAG, "CastController: notifyDisplayError, error =" + err);
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.debug(TAG, "mCurrentHandle=" + mCurrentHandle);
                    LogUtils.debug(TAG, "mCallback=" + mCallback);

                    // 通知UI上层处理
                    if ((mCallback != null) && (mCurrentHandle != 0)) {
                        mCallback.onDisplayReleased();
                    }

                    if ((mCurrentHandle != 0) && (null != mInstance)) {
                        mInstance.dispose(mCurrentHandle);
                    }
                }
            });
        }
    }

    /**
     * Notify first idr arrived.
     */
    public static void notifyFirstIDRArrived() {
        LogUtils.debug(TAG, "notifyFirstIDRArrived.");
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug(TAG, "mOnDisplayConnectedListener=" + mOnDisplayConnectedListener);
                if (mOnDisplayConnectedListener != null) {
                    mOnDisplayConnectedListener.onFirstIDRArrived();
                }

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    LogUtils.error(TAG, "Exception: " + e.getLocalizedMessage());
                }

                // Set bitrate for connecting
                SharedPreferences sharedPreferences = mContext
                        .getSharedPreferences("bitrate_selection",
                                Context.MODE_PRIVATE);
                int videoBitrate = sharedPreferences.getInt(BITRATE_SELECT_MODE, 0);
                if (VideoSettings.getVideoParams()[2] == 0) {
                    requestSetVideoBitrate(videoBitrate);
                } else {
                    LogUtils.error(TAG, "bit rate: " + VideoSettings.getVideoParams()[2]);
                    requestSetVideoBitrate(VideoSettings.getVideoParams()[2]);
                }

                ControlChannel.getInstance(mContext).notifyFirstIDRArrived();

                // OPERATING_RATE setting
                int iCarWithFrameRate = SharedPreferenceUtils.getRefreshInterval(
                        SPUtils.getInstance().getInt("user_setting_framerate",
                                AnimatorHelper.getDeviceLevel()));
                LogUtils.debug(TAG, "iCarWithFrameRateRead=" + iCarWithFrameRate);
                requestSetOperatingRate(iCarWithFrameRate);
            }
        }).start();
    }

    /***
     * Notify mirror word cast
     *
     * @param surface
     * @param width
     * @param height
     */
    public static void notifyMirrWindCastReconfig(Surface surface, int width, int height) {
        LogUtils.debug(TAG, "notifyMirrWindCastReconfig, surfaceWidth: "
                + width + ", surfaceHeight: " + height);

        // In window status the mirror display is resized to the new surface. In full-screen status
        // the full-screen display takes the surface, and the mirror display is used as a fallback
        // when no full-screen display exists.
        if (!MirrorWindDispController.isFullScreenOnVehicle()) {
            LogUtils.debug(TAG, "mirror window status.");
            MirrorWindDispController.setBaseSize(width, height);
            MirrorWindDispController.resizeMirrVirDispAndSetSurface(surface);
            mVirtualDisplay = MirrorWindDispController.getMirrorWindVirDisp();

            MirrorWindDispController.updateMirrorUiBcScale();
            CarLinkProxy.getInstance().setSize(width, height);
        } else {
            LogUtils.debug(TAG, "mirror full vehicle status.");
            mVirtualDisplay = FullScreenDispController.getVehFullScreenVirDisp();
            FullScreenDispController.updateUibcScale();
            CarDisplayManager.getInstance().
                    attachRemoteCarDisplay(mVirtualDisplay);

            LogUtils.debug(TAG, "mirror to simple full screen:" + mVirtualDisplay);
            if (mVirtualDisplay != null) {
                mVirtualDisplay.setSurface(surface);
            } else {
                MirrorWindDispController.updateMirrorUiBcScale();
                MirrorWindDispController.resizeMirrVirDispAndSetSurface(surface);
            }
        }

        // The car display is re-attached after the swap so that the car display manager always
        // tracks whichever display now holds the surface.
        CarDisplayManager.getInstance().attachRemoteCarDisplay(mVirtualDisplay);

        if (mCallback != null) {
            LogUtils.debug(TAG, "mCallback.onDisplayChanged");
            mCallback.onDisplayChanged(mVirtualDisplay);
        } else {
            LogUtils.debug(TAG, "mCallback is null");
        }

        // The surface is recorded last, so resume and DisplayInfo see it only after the display
        // has been re-pointed.
        mSurface = surface;
        DisplayInfo.getInstance().setSurface(mSurface);
        requestIDRFrame();
    }

    /***
     * Notify privacy word cast
     *
     * @param surface
     * @param windSurfaceWidth
     * @param windSurfaceHeight
     */
    public static void notifyPrivWindCastReconfig(Surface surface,
                                                  int windSurfaceWidth, int windSurfaceHeight) {
        LogUtils.debug(TAG, "notifyPrivWindCastReconfig windSurfaceWidth: "
                + windSurfaceWidth + ", windSurfaceHeight: " + windSurfaceHeight);
        CarLinkProxy.getInstance().setSize(windSurfaceWidth, windSurfaceHeight);

        if (PrivacyWindDispController.getRotation() == Surface.ROTATION_0) {
            MapConfigProxy.getMapConfig().onDisplayChanged(
                    PrivacyWindDispController.getVirDispByMode(Surface.ROTATION_0),
                    PrivacyWindDispController.getVirDispDpi()
            );

            PrivacyWindDispController.setWindSurfaceSize(windSurfaceWidth, windSurfaceHeight);
            PrivacyWindDispController.moveTopTaskToPriWindVirDisp(surface);
            PrivacyWindDispController.setPrivWindCastModeOnVehicleFullScreenStatus(false);
            mVirtualDisplay = PrivacyWindDispController.getPrivWindVirDisp();

            CarDisplayManager.getInstance().
                    attachRemoteCarDisplay(mVirtualDisplay);
            PrivacyWindDispController.setUIBCScaleOnPrivWindVirDisp();
            sendRotation = PrivacyWindDispController.getPrivacyWindowDisplayMode();
            LogUtils.debug(TAG, "notifyPrivWindCastReconfig sendRotation: " + sendRotation);
            // A rotated session overrides the privacy window's own mode with the landscape window
            // mode.
            if (mDisplayMode != Surface.ROTATION_0) {
                sendRotation = UCarCommon.DisplayMode.LANDSCAPE_WINDOW.getMode();
            }

            LogUtils.debug(TAG,
                    "notifyPrivWindCastReconfig 2 rotation1: "
                            + sendRotation);
            // The region carries the surface size, then 0 and 4, then the width and the height
            // less 4. For a 1920x720 surface that is 1920, 720, 0, 4, 1920, 716.
            sendAppStateChanged(
                    AppDisplayInfo.getInstance().getVehLaunchAppId(),
                    0,
                    AppDisplayInfo.getInstance().carForeground,
                    sendRotation,
                    new DisplayVisibleRegionWrapper(sendRotation,
                            windSurfaceWidth, windSurfaceHeight, 0, 4,
                            windSurfaceWidth, windSurfaceHeight - 4),
                    CastStateBus.isAllowSwitchMode());

            AppDisplayInfo.getInstance().setDisplayMode(0);
        } else {
            // Holds a DPI, chosen as in notifyCommWindCastReconfig: the default display's DPI for
            // whitelisted full-screen apps, otherwise the full-screen display's DPI.
            int displayMode = FullScreenDispController.getVehFullScrVirDispDpi();
            ActivityManager.RunningTaskInfo runningTaskInfo =
                    TaskUtils.getTopTask(CastController.getVirtualDisplayId());

            if ((runningTaskInfo != null &&
                    AppWhitelists.fullScreenApps.contains(runningTaskInfo.topActivity.getPackageName()))
                    || AppWhitelists.fullScreenApps.contains(AppDisplayInfo
                    .getInstance().getCurrentPackageName())) {
                displayMode = CastController.mWindowDefDispDPI;
            }

            MapConfigProxy.getMapConfig().onDisplayChanged(
                    PrivacyWindDispController.getVirDispByMode(1),
                    PrivacyWindDispController.getVirDispDpi()
            );

            PrivacyWindDispController.moveTopTaskToVehFullScrVirDisp(surface, displayMode);
            PrivacyWindDispController.setPrivWindCastModeOnVehicleFullScreenStatus(true);
            mVirtualDisplay = FullScreenDispController.getVehFullScreenVirDisp();

            FullScreenDispController.updateUibcScale();
            sendAppStateChanged(
                    AppDisplayInfo.getInstance().getVehLaunchAppId(),
                    0,
                    AppDisplayInfo.getInstance().carForeground,
                    0,
                    new DisplayVisibleRegionWrapper(
                            UCarCommon.DisplayMode.LANDSCAPE_FULLSCREEN.getMode(),
                            FullScreenDispController.getSurfaceOffsetX(),
                            FullScreenDispController.getSurfaceOffsetY(),
                            0,
                            4,
                            FullScreenDispController.getSurfaceOffsetX(),
                            FullScreenDispController.getSurfaceOffsetY() - 4),
                    CastStateBus.isAllowSwitchMode());

            AppDisplayInfo.getInstance()
                    .setDisplayMode(1);
        }

        CarDisplayManager.getInstance().attachRemoteCarDisplay(mVirtualDisplay);

        if (mCallback != null) {
            LogUtils.debug(TAG, "mCallback.onDisplayChanged");
            mCallback.onDisplayChanged(mVirtualDisplay);
        } else {
            LogUtils.debug(TAG, "mCallback is null");
        }

        mSurface = surface;
        DisplayInfo.getInstance().setSurface(mSurface);
        requestIDRFrame();
    }

    /**
     * The callback sees the new display before mVirtualDisplay is replaced.
     */
    public static void onDisplayChanged(VirtualDisplay vd) {
        if (mCallback != null) {
            mCallback.onDisplayChanged(vd);
        }

        mVirtualDisplay = vd;
    }

    public static void onFrameMonitorError( ) {
        LogUtils.debug(TAG, "onFrameMonitorError");
        CarLinkProxy.getInstance().markFpsLimitError();
    }

    /**
     * Unparseable JSON or a missing event_type leaves the code at 0, which falls to the default
     * branch and is ignored.
     */
    public static void onNativeMessageNotify(String message) {
        LogUtils.debug(TAG, "native message=" + message);
        JSONObject jsonObject = null;
        int nMessage = 0;
        try {
            jsonObject = new JSONObject(message);

            if (jsonObject.has(JSON_EVENT_TYPE)) {
                nMessage = jsonObject.getInt(JSON_EVENT_TYPE);
            }
        } catch (JSONException e) {
            LogUtils.error(TAG, "json exception:" + e.getMessage());
        }

        LogUtils.debug(TAG, "onNativeMessageNotify " + nMessage);
        switch (nMessage) {
            case EVENT_UPDATE_AUDIOLATENCY:
                notifyAudioLatencyChanged(message);
                break;

            case EVENT_NOTIFY_FIRSTIDR:
                notifyFirstIDRArrived();
                break;

            case EVENT_SET_SYS_PROPERTY:
                nativeSetSysProperty(message);
                break;

            case EVENT_SET_WINDOW_FULL_SCREEN_RECT:
                getRectCroppedByVehRatio(message);
                break;

            case EVENT_CODEC_CHANGE:
                handleCodecChange();
                break;

            default:
                break;
        }
    }

    public static void onUibcEncrypted(boolean encrypt) {
        LogUtils.debug(TAG, "onUibcEncrypted:" + encrypt);
    }

    /**
     * Pause casting.
     *
     */
    public static void pause() {
        if (mCurrentHandle != 0) {
            nativePause(mCurrentHandle);
        }
        if (BaseApplication.getAppContext() instanceof BaseApplication) {
            ((BaseApplication) BaseApplication.getAppContext()).setAudioRouting(false);
        }
        if (isAndroidVOrAbove()) {
            LogUtils.debug(TAG,"do nothing");
        } else if (FrameRateLimiter.getInstance(mContext).isSetDisplayStateSupported()) {
            LogUtils.debug(TAG, "setDisplayState off");
            FrameRateLimiter.getInstance(mContext).setDisplayState(mVirtualDisplay, false);
        } else if (mVirtualDisplay != null) {
            LogUtils.debug(TAG, "setDisplayState off by null surface");
            mVirtualDisplay.setSurface(null);
        }
    }

    /**
     * Each call cancels any pending teardown, replaces the helper under the lock, and schedules a
     * new teardown in 2000 ms. Repeated calls therefore extend the window's life.
     */
    public static void refreshAppWindow() {
        LogUtils.debug(TAG, "refreshAppWindow");
        synchronized (REFRESHHELPER_LOCK) {
            mHandler.removeCallbacks(mRefreshRunnable);
            if (mRefreshHelper != null) {
                mRefreshHelper.destroy();
                mRefreshHelper = null;
            }

            mRefreshHelper = new RefreshWindow(mContext, 0);
        }
        mHandler.postDelayed(mRefreshRunnable, DEFAULT_REFRESH_TIME);
    }

    /**
     * Requires Android 13 or later. Thermal level 1000 marks a device alert and 1001 clears it,
     * and parserPhoneState sends the phone state only when the alert flag actually changes.
     */
    private void registerLowBattHighTempMonitor() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return;
        }

        BoardTemperatureMonitor.getInstance().startMonitoring();
        ThermalStateDispatcher.getInstance().setListener(
                new ThermalStateDispatcher.ThermalListener() {
                    @Override
                    public void onLevelChanged(int level) {
                        PhoneState phoneState = PhoneStateSource.getPhoneState();
                        switch (level) {
                            case 1000:
                                parserPhoneState(phoneState, true);

                                break;
                            case 1001:
                                parserPhoneState(phoneState, false);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * This is sent even when mCurrentHandle is 0; the native side receives that handle as is.
     */
    public static void relayUserSetLimitedFPS(int fps) {
        LogUtils.debug(TAG, "relayUserSetFPS. fps: " + fps);
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("limitedframerate", String.valueOf(fps));
        nativeSetParameters(param, mCurrentHandle, RELAY_USER_LIMITED_FRAME_RATE);
    }

    /**
     * 触发 IDR reconfig
     */
    public static void requestIDRFrame() {
        HashMap<String, String> param = new HashMap();
        nativeSetParameters(param, mCurrentHandle, IDR_MODE);
    }

    /**
     * set OperatingRate
     *
     * @param iOperatingRate operating Rate
     */
    public static void requestSetOperatingRate(int iOperatingRate) {
        LogUtils.debug(TAG, "iOperatingRate=" + iOperatingRate);
        HashMap<String, String> param = new HashMap();
        param.put("operatingrate", String.valueOf(iOperatingRate));
        nativeSetParameters(param, mCurrentHandle, SET_OPERATING_RATE);
    }

    /**
     * set VideoBitrate
     *
     * @param iVideoBitrate video Bitrate
     */
    public static void requestSetVideoBitrate(int iVideoBitrate) {
        LogUtils.debug(TAG,"iVideoBitrate=" + iVideoBitrate);
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("videobitrate", String.valueOf(iVideoBitrate));
        try {
            nativeSetParameters(param, mCurrentHandle, SETVIDEO_BITRATE);
        } catch (Exception e) {
            LogUtils.error(TAG, "nativeSetParameters fail: " + e.getLocalizedMessage());
        }
    }

    public static void resetVirDpi(int iDpi, int displayMode) {
        LogUtils.debug(TAG, "set iDpi= " + iDpi + ",displayMode=" + displayMode);
        if (mVirtualDisplay != null) {
            if (displayMode != Surface.ROTATION_0
                    || !WorkModeHelper.isAnyCastMode()) {
                int iUsedDpi;
                ActivityManager.RunningTaskInfo runningTaskInfo =
                        TaskUtils.getTopTask(CastController.getVirtualDisplayId());
                if ((runningTaskInfo != null && AppWhitelists.fullScreenApps.contains(
                        runningTaskInfo.topActivity.getPackageName()))
                        || AppWhitelists.fullScreenApps.contains(AppDisplayInfo.getInstance().getCurrentPackageName())) {
                    iUsedDpi = CastController.mWindowDefDispDPI;
                } else {
                    iUsedDpi = iDpi;
                }
                LogUtils.debug(TAG, "iUsedDpi=" + iUsedDpi);
            }
        }
    }

    /**
     * This undoes setDpiMinWindows once, because the saved density is cleared before use. Nothing
     * happens if no density was saved or if the current DPI already equals it.
     */
    public static void restDpiMinWindows() {
        int oldDensity = -1;
        if (null != mInstance) {
            oldDensity = mInstance.mOldDensity;
            mInstance.mOldDensity = -1;
        }

        if (oldDensity == -1) {
            return;
        }

        int dpi = getVirDpi();
        if (dpi == oldDensity) {
            return;
        }

        LogUtils.debug(TAG, "restDpiMinWindows from:"
                + dpi + " to:" + oldDensity);
        setDpiMinWindows(oldDensity);
    }

    /**
     * Stops the top activity task and starts it again after 500ms.
     */
    public static void restartTopActivityRunnableWithDelay() {
        LogUtils.debug(TAG, "restartTopActivityRunnableWithDelay: trigger delayed restart.");
        stopTopActivityRunnable();
        if (mActivityRuningHandler != null) {
            mActivityRuningHandler.postDelayed(mRestartRunnable, DEFAULT_TIME_TO_SET_IMS_ONVIR / 2);
        }
    }

    /**
     * The user frame limit is only reapplied in normal mode with dynamic limiting available.
     */
    private static void restoreUserFrameLimit() {
        if ((WorkModeHelper.getInstance().isNormalWorkMode()) &&
                (FrameRateLimiter.getInstance(mContext).canUseDynamicFrameLimit())) {
            LogUtils.debug(TAG, "restore user set limited fps");
            FrameRateLimiter.getInstance(mContext).setLimitedFrameWithUserValue(Display.DEFAULT_DISPLAY,
                    3, null, AUDIO_JNI_PACKET_CODEC_DELTA);
        }
    }

    /**
     * Resume casting.
     *
     */
    public static void resume() {
        flashFrameTemporary();
        NavigationController.getInstance().setVolume(3);
        if (BaseApplication.getAppContext() instanceof BaseApplication) {
            ((BaseApplication) BaseApplication.getAppContext()).setAudioRouting(true);
        }
        if (isAndroidVOrAbove()) {
            LogUtils.debug(TAG, "do nothing");
        } else if (FrameRateLimiter.getInstance(mContext).isSetDisplayStateSupported()) {
            LogUtils.debug(TAG, "setDisplayState on");
            FrameRateLimiter.getInstance(mContext).setDisplayState(mVirtualDisplay, true);
        } else if (mVirtualDisplay != null) {
            LogUtils.debug(TAG, "setDisplayState on by surface");
            mVirtualDisplay.setSurface(mSurface);
        }

        if (mCurrentHandle != 0) {
            nativeResume(mCurrentHandle);
        }

        requestIDRFrame();
    }

    /**
     * mDataBusClient must have been set through setDataBusClient. Unlike sendPhoneState, there is
     * no null check here, and each update is stamped with the current time.
     */
    public static void sendAppStateChanged(int appId, int category,
                                           boolean isNeedShow, int iDisplayMode,
                                           DisplayVisibleRegionWrapper region,
                                           boolean iShouldRotate) {
        LogUtils.info(TAG,
                "sendAppStateChanged dataBusClient=" + mDataBusClient +
                        ",appId=" + appId + ",category=" + category +
                        ",isNeedShow=" + isNeedShow + ",displayMode=" + iDisplayMode +
                        ",region=" + (region == null ? "null" : region.toString()) +
                        ",allowSwitchDisplayMode=" + iShouldRotate);
        mDataBusClient.sendAppState(appId, category,
                 isNeedShow, iDisplayMode, System.currentTimeMillis(),
                region,
                iShouldRotate);
    }

    public static void sendPhoneState(PhoneState phoneState) {
        LogUtils.info(TAG, "dataBusClient=" + mDataBusClient
                + ",phoneState=" + phoneState);
        if (mDataBusClient != null) {
            mDataBusClient.sendPhoneState(phoneState);
        }
    }

    /**
     * The UibcChannel is obtained first so that it exists before the static handler is set on it.
     */
    public static void setAppWindowHandler(Handler handler) {
        LogUtils.debug(TAG, "appWindowHandler=" + handler);
        mAppWindowHandler = handler;
        UibcChannel.getInstance(mContext);
        UibcChannel.setAppWindowHandler(mAppWindowHandler);
    }

    /**
     * Every native method below except the two log switches takes the handle returned by
     * nativeListen.
     */
    public static native void nativeAudioDataCallBack(byte[] data, int len, long pts, long handle);

    public static native void nativeDispose(long handle);

    public static native long nativeGetAvgRtpRtt(long handle);

    /**
     * Native method to call to start listening.
     *
     * @param ipPort           IP and port of the receiver of the projected contents.
     * @param interfaceName
     * @param wfdVersion
     * @param connectionType
     * @return
     */
    public static native long nativeListen(String ipPort, String interfaceName, int wfdVersion,
                                           int connectionType);

    public static native void nativePause(long currentHandle);

    public static native void nativeResume(long currentHandle);

    public static native void nativeSetParameters(HashMap<String, String> param, long currentHandle, int message);

    public static native void nativeSetTwoDimArray(int[][] data, int height, int width, int type, boolean status, long currentHandle);

    public static native void nativeSetVerboseLogSwitch(boolean enable);

    public static native void nativesetLogFileSwitchOn(boolean isFlagOn);

    public static void setCurDisplayMode(int iDisplayMode) {
        mDisplayMode = iDisplayMode;
        LogUtils.info(TAG, "mDisplayMode= " + mDisplayMode);
    }

    /**
     * set defDispDpi To native
     *
     * @param defDispDpi defdisp dpi
     */
    public static void setDefDispDPIToNative(int defDispDpi) {
        LogUtils.debug(TAG, "defDispDpi=" + defDispDpi);
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("defDispDpi", String.valueOf(defDispDpi));
        nativeSetParameters(param, mCurrentHandle, SET_DEFAULT_DISPLAY_DPI);
    }

    /**
     * Set car surface DPI.
     *
     * @param userScale current setting scale
     */
    public static void setDpi(int userScale) {
        int iDpi = getScreenDpi(userScale);

        LogUtils.debug(TAG, "setDpi " + mDisplayWidth + ":"
                + mDisplayHeight + "dpi:" + iDpi);
        if (mVirtualDisplay != null && !WorkModeHelper.isAppFullscreenMode()) {
            mVirtualDisplay.resize(mDisplayWidth, mDisplayHeight, iDpi);
        }

        if ((null != mInstance) && (null != mInstance.mScreenHelper)) {
            mInstance.mScreenHelper.resize(mDisplayWidth,
                    mDisplayHeight, iDpi);
        }

        if (null != mInstance) {
            mInstance.mDensity = iDpi;
        }
    }

    /**
     * The current density is saved for restDpiMinWindows before resizing. mDensity is not changed,
     * so the restore compares the display's actual DPI instead.
     */
    public static void setDpiMinWindows(int dpi) {
        if (null != mInstance) {
            mInstance.mOldDensity = getDensity();
        }
        if (mVirtualDisplay != null) {
            mVirtualDisplay.resize(mDisplayWidth, mDisplayHeight, dpi);
        }

        if ((null != mInstance) && (null != mInstance.mScreenHelper)) {
            mInstance.mScreenHelper.resize(mDisplayWidth,
                    mDisplayHeight, dpi);
        }
    }

    /**
     * Requires an instance; mInstance is dereferenced directly.
     */
    public static void setFusionVirDispResSt(int virDispWidth,
                                             int virDispHeight, int virDispDPI,
                                             int codecSurfaceVisibleWidth, int codecSurfaceVisibleHeight) {
        mInstance.setFusionVirDispRes(virDispWidth, virDispHeight, virDispDPI,
                codecSurfaceVisibleWidth, codecSurfaceVisibleHeight);
    }

    /**
     * Set user scale to native, session start
     */
    private void setInitiatedUserScale() {
        LogUtils.debug(TAG, "setInitiatedUserScale");
        int resolutionIndex = SPUtils.getInstance()
                .getInt("user_setting_carlink_resolution", 2);
        float newScale = switchUserScale(resolutionIndex);
        setUserScaleToNative(newScale, false);
    }

    public static void setInterfaceName(String strInterfaceName) {
        LogUtils.info(TAG, "strInterfaceName=" + strInterfaceName);
        mInterfaceName = strInterfaceName;
    }

    public static void setIsMirrorScreenOff(boolean isScreenOff) {
        mIsMirrorScreenOff = isScreenOff;
    }

    public static void setLocalIp(String localIp) {
        LogUtils.info(TAG, "localIp=" + localIp);
        mLocalIp = localIp;
    }

    public static void setLocalMacAddr(String strLocalMacAddr) {
        LogUtils.info(TAG, "strLocalMacAddr=" + strLocalMacAddr);
        mLocalMacAddr =  strLocalMacAddr;
    }

    /**
     * The MAC addresses and interface name must be set through their setters before this call, or
     * empty strings are sent.
     */
    public static void setMacAndInterfaceOnXdp() {
        LogUtils.debug(TAG, "setMacAndInterfaceOnXdp");
        HashMap<String, String> param = new HashMap();
        param.put("localmacaddr", mLocalMacAddr);
        param.put("remotemacaddr", mRemoteMacAddr);
        param.put("interfacename", mInterfaceName);
        nativeSetParameters(param, mCurrentHandle, SET_MAC_INTERFACE);
    }

    public static void setMirrWindInitializedButIdle(boolean status) {
        MirrWindInitializedButIdle = status;
        LogUtils.debug(TAG, "setMirrWindInitializedButIdle = "
                + MirrWindInitializedButIdle);
    }

    /**
     * Carlink connections feed audio through the data callback set in the constructor, so queues
     * are cleared here. Other connection types get the caller's queues, or none when null is
     * passed.
     */
    public static void setNonCarlinkCommonRecordParams(BlockingQueue<Long> audioPtsQueue,
                                                       BlockingQueue<byte[]> audioDataQueue) {
        // Not carlink project
        // We need to callback the data to the product layer.
        if (ConnectTypeUtil.isCarlink()) {
            AudioSource.getInstance().setInputQueues(null, null);
        } else {
            AudioSource.getInstance().setInputQueues(audioPtsQueue, audioDataQueue);
        }
    }

    public static void setOnDisplayConnectedListener(OnDisplayConnectedListener listener) {
        mOnDisplayConnectedListener = listener;
        LogUtils.info(TAG, "mOnDisplayConnectedListener=" + mOnDisplayConnectedListener);
    }

    public static void setPrivWindInitializedButIdle(boolean sign) {
        privWindInitializedButIdle = sign;
        LogUtils.debug(TAG, "setPrivWindInitializedButIdle = "
                        + privWindInitializedButIdle);
    }

    public static void setRemoteMacAddr(String strRemoteMacAddr) {
        LogUtils.info(TAG, "strRemoteMacAddr=" + strRemoteMacAddr);
        mRemoteMacAddr = strRemoteMacAddr;
    }

    /**
     * The frame-rate key never reaches system properties; it is applied through FrameRateLimiter,
     * as 120 fps when dynamic limiting is supported and as the user value otherwise. Returns -1
     * before the constructor has run.
     */
    public static int setSystemProperty(String strKey, String strValue) {
        if (mReflector == null) {
            LogUtils.debug(TAG, "setSystemProperty mReflector is null");
            return -1;
        }
        LogUtils.debug(TAG, "strKey=" + strKey + ",strValue=" + strValue);

        if ("persist.sys.carlink.fps".equals(strKey)) {
            if (!FrameRateLimiter.getInstance(mContext).canUseDynamicFrameLimit()) {
                return FrameRateLimiter.getInstance(mContext).setLimitedFrameWithUserValue(Display.DEFAULT_DISPLAY,
                        4, null,
                        AUDIO_JNI_PACKET_CODEC_DELTA);
            } else {
                return FrameRateLimiter.getInstance(mContext).setLimitedFrameDirect(Display.DEFAULT_DISPLAY,
                        4, 120);
            }
        }

        return mReflector.setSystemProperty(strKey, strValue);
    }

    public void setDataBusClient(DataBusClient dataBusClient) {
        mDataBusClient = dataBusClient;
        LogUtils.info(TAG, "dataBusClient=" + mDataBusClient);
    }

    /**
     * The stored sizes and DPI are read later by displayConnectedInFusionCast, so this must run
     * before displayConnected in app-fullscreen or window cast modes. In app-fullscreen and
     * split-screen modes casting starts at once without a surface.
     */
    public void setFusionVirDispRes(int virDispWidth,
                                    int virDispHeight, int virDispDPI,
                                    int codecSurfaceVisibleWidth, int codecSurfaceVisibleHeight) {
        mFusionVirDispWidth = virDispWidth;
        mFusionVirDispHeight = virDispHeight;
        mFusionVirDispDPI = virDispDPI;
        mCodecSurfaceVisibleWidth = codecSurfaceVisibleWidth;
        mCodecSurfaceVisibleHeight = codecSurfaceVisibleHeight;

        LogUtils.debug(TAG, "setFusionVirDispRes "
                + " mFusionVirDispWidth = " + mFusionVirDispWidth
                + ", mFusionVirDispHeight = " + mFusionVirDispHeight
                + ", mFusionVirDispDPI = " + mFusionVirDispDPI);

        LogUtils.debug(TAG, "setFusionVirDispRes "
                + " mCodecSurfaceVisibleWidth = " + mCodecSurfaceVisibleWidth
                + ", mCodecSurfaceVisibleHeight = " + mCodecSurfaceVisibleHeight);

        if (WorkModeHelper.isAppFullscreenMode() || WorkModeHelper.isSplitScreenMode()) {
            if (BaseApplication.getAppContext() instanceof BaseApplication) {
                ((BaseApplication) BaseApplication.getAppContext()).startCasting(
                        null,
                        mFusionVirDispWidth,
                        mFusionVirDispHeight,
                        virDispDPI,
                        null);
            }

            ScreenUtil.setScreenWidth(mFusionVirDispWidth);
            ScreenUtil.setScreenHeight(mFusionVirDispHeight);
        }
    }

    public void setLogFileSwitchOn() {
        boolean isFlagOn = Logger.isFileLogOn();
        nativesetLogFileSwitchOn(isFlagOn);
        LogUtils.info(TAG, "isLog2FileSwitchOn  " + isFlagOn);
    }

    /**
     * Only split screen, full-screen UI or dual screen can rotate, and only between 0 and 90
     * degrees. The property is set to "0" first and back to "1" after 1300 ms on every path that
     * reaches it. True is returned only when the display already had the requested rotation; other
     * paths return false, with mDisplayMode holding the outcome.
     */
    public static boolean freezeDisplayRotation(int iDisplayMode) {
        LogUtils.debug(TAG, "freezeDisplayRotation iDisplayMode="
                + iDisplayMode + ",mVirtualDisplay=" + mVirtualDisplay);

        if (mVirtualDisplay == null) {
            return false;
        }

        if ((!WorkModeHelper.isSplitScreenMode() &&
                !WorkModeHelper.isFullscreenUiActive() &&
                !WorkModeHelper.isDualScreenMode())) {
            return false;
        }

        int iRotation =
                mVirtualDisplay.getDisplay().getRotation();
        LogUtils.debug(TAG, "freezeDisplayRotation Rotation=" + iRotation);

        mDisplayMode = iRotation;
        if (iRotation == iDisplayMode) {
            return true;
        }

        setSystemProperty("persist.sys.carlink.appwincast",
                "0");

        if ((iDisplayMode == Surface.ROTATION_0 &&
                iRotation == Surface.ROTATION_90) ||
                (Surface.ROTATION_90 == iDisplayMode &&
                        iRotation == Surface.ROTATION_0)) {
            mTriggerdByRotateVirDis = true;
            CastController.requestIDRFrame();
            boolean needSet =
                    freezeDisplayRotation(mVirtualDisplay.getDisplay().getDisplayId(),
                            iDisplayMode);
            if (needSet) {
                mDisplayMode = iDisplayMode;
            }
        } else {
            LogUtils.error(TAG, "invalid rotate request");
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CastController.setSystemProperty(
                        "persist.sys.carlink.appwincast", "1");
            }
        }, MIN_TO_FREEZEDISPLAY_TIMEUS + 1100);

        return false;
    }

    /**
     * notify CarAgent when these have a change.
     */
    public static void sendAppStateChanged(int appId, int category, boolean isNeedShow, int iDisplayMode) {
        LogUtils.info(TAG, "dataBusClient=" + mDataBusClient + ",appId=" + appId + ",category=" + category +
                ",isNeedShow=" + isNeedShow + ",displayMode=" + iDisplayMode);
        mDataBusClient.sendAppState(appId, category,  isNeedShow, iDisplayMode, System.currentTimeMillis(), null, false);
    }

    /**
     * Negative indices are rejected; indices above 5 fall to the default scale of 1.0.
     */
    public static void setUserScale(int scale, boolean isReconfig) {
        LogUtils.debug(TAG, "setUserScale");
        if(scale >=0)
            setUserScaleToNative(switchUserScale(scale), isReconfig);
        else
            LogUtils.debug(TAG, "User set wrong scale value.");
    }

    /**
     * The reconfig flag is sent as "1" for a resolution change during a session and "0" at session
     * start.
     */
    public static void setUserScaleToNative(float newScale, boolean isReconfig) {
        LogUtils.debug(TAG, "setUserScaleToNative: " + newScale + ", reconfig = " + isReconfig);
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("userScale", String.valueOf(newScale));
        if(isReconfig)
        {
            LogUtils.debug(TAG, "User sets display resolution dynamically.");
            param.put("reconfig", String.valueOf(1));
        }else{
            param.put("reconfig", String.valueOf(0));
        }
        nativeSetParameters(param, mCurrentHandle, USER_SET_SCALE);
    }

    /**
     * set vir display after created
     *
     * @param iDisplayMode display Mode
     */
    public static void setVirDispFrameAfterCreated(int iDisplayMode) {
        if (iDisplayMode == Surface.ROTATION_0
                && FrameRateLimiter.getInstance(mContext).canUseDynamicFrameLimit()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (60 ==
                            FrameRateLimiter.getInstance(mContext).readUserFrameRate()) {
                        FrameRateLimiter.getInstance(mContext).setLimitedFrameDirect(Display.DEFAULT_DISPLAY,
                                3, 59);
                    } else {
                        FrameRateLimiter.getInstance(mContext).setLimitedFrameWithUserValue(Display.DEFAULT_DISPLAY,
                                3, null, AUDIO_JNI_PACKET_CODEC_DELTA);
                    }
                }
            }, 500);
        }
    }

    /**
     * Requires a live virtual display, because its id is read directly.
     */
    public static boolean startCommonScreenRecord(int mDisplayWidth, int mDisplayHeight) {
        return mCommonRecordVirtualDisplay.startRecording(mDisplayWidth,
                mDisplayHeight, mVirtualDisplay.getDisplay().getDisplayId(), mReflector);
    }

    /**
     * The task runs only in window cast modes with a handler. removeCallbacks before post ensures
     * a single copy of the poll is queued.
     */
    public static void startTopActivityRunnable() {
        if (mStartRunable)
            return;
        if (!WorkModeHelper.isAnyCastMode()) {
            LogUtils.warn(TAG, "startTopActivityRunnable: WindowsCast not supported, skip.");
            return;
        }
        // Ensure Handler exists
        if (mActivityRuningHandler == null) {
            LogUtils.error(TAG, "startTopActivityRunnable: mActivityRuningHandler is null!");
            return;
        }
        LogUtils.debug(TAG, "startTopActivityRunnable: task starting...");
        mStartRunable = true;
        mActivityRuningHandler.removeCallbacks(mTopActivityRunnable);
        mActivityRuningHandler.post(mTopActivityRunnable);
    }

    /**
     * Records only for cast vendor 2, and requires a live virtual display.
     */
    public static void startVirScreenRecord(int mDisplayWidth, int mDisplayHeight) {
        if (2 == mCurCastVendor)
            mRecordVirtualDisplay.startRecording(mDisplayWidth,
                    mDisplayHeight, mVirtualDisplay.getDisplay().getDisplayId(), mReflector);
    }

    public static void stopCommonScreenRecord() {
        mCommonRecordVirtualDisplay.stopRecording();
        setNonCarlinkCommonRecordParams(null, null);
    }

    /**
     * stopTopActivityRunnable
     *
     * Stop the top activity task and any pending restart.
     */
    public static void stopTopActivityRunnable() {
        LogUtils.debug(TAG, "stopTopActivityRunnable: stopping all tasks.");
        mStartRunable = false;
        if (mActivityRuningHandler != null) {
            // Remove both pending top activity and restart tasks
            mActivityRuningHandler.removeCallbacks(mTopActivityRunnable);
            mActivityRuningHandler.removeCallbacks(mRestartRunnable);
        }
    }

    public static void stopVirScreenRecord() {
        if (2 == mCurCastVendor)
            mRecordVirtualDisplay.stopRecording();
    }

    /**
     * The same temporary boost as flashFrameTemporary, but at 120 fps and with no vendor or
     * platform checks.
     */
    public static void switchModeTempFlashFrame() {
        FrameRateLimiter.getInstance(mContext).setLimitedFrameDirect(Display.DEFAULT_DISPLAY,
                3, 120);
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                FrameRateLimiter.getInstance(mContext).setLimitedFrameWithUserValue(Display.DEFAULT_DISPLAY,
                        3, null, AUDIO_JNI_PACKET_CODEC_DELTA);
                scheduler.shutdown();
            }
        }, DEFAULT_REFRESH_TIME, TimeUnit.MILLISECONDS);
    }

    /**
     * switch user scale
     *
     * @param resolutionIndex user setting scale value index
     */
    private static float switchUserScale(int resolutionIndex) {
        float newScale = 1.0f;
        switch (resolutionIndex) {
            case 1:
                newScale = 1.2f;
                break;
            case 2:
                newScale = 1.0f;
                break;
            case 3:
                newScale = 0.8f;
                break;
            case 4:
                newScale = 0.6f;
                break;
            case 5:
                newScale = 0.4f;
                break;
            default:
                newScale = 1.0f;
                break;
        }
        return BaseApplication.getCarModels().contains(ScreenUtil.getDeviceName())
                ? 1.0f : newScale;
    }

    /**
     * Both the fixed and the real-time default DPI are overwritten with the display's real
     * density.
     */
    private static void updateDefDispDpi() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm =
                (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(dm);
        mMainScreenRealTimeDpi =
                mMainScreenDpi = dm.densityDpi;
        LogUtils.debug(TAG, "prepareDefaultDisplayDpi mMainScreenDpi=" + mMainScreenDpi);
    }

    /**
     * Display is connected with decode single.
     *
     * @param surface                   Must be not null.
     * @param width                     Display display size.
     * @param height                    Display display size.
     * @param surfaceChanged            Refer to options..
     * @param iRotation                 rotation
     * @param VideoCodecType            Refer to options.
     * @param castVendor                cast vendor.
     */
    public VirtualDisplay displayConnected(Surface surface, int width,
                                           int height,
                                           int surfaceChanged, int iRotation, int VideoCodecType,
                                           int castVendor) {
        mDisplayManager = (DisplayManager) mContext
                .getSystemService(Context.DISPLAY_SERVICE);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            FrameRateLimiter.getInstance(mContext).clearDisplays();
        }

        // Clearing the poll guard lets startTopActivityRunnable post again in the new session.
        mStartRunable = false;
        CarDisplayManager.getInstance().reset();
        WorkModeHelper.getInstance().setCurrentUiMode(0);
        LogUtils.debug(TAG, "displayConnected:" + width + ",height=" + height);

        mCurCastVendor = castVendor;

        if (ConnectTypeUtil.isGaldera()) {
            // register Galdera displayVirtual release callback
            LogUtils.debug(TAG, "register releaseVirtualDisplayCallBack");
            GalderaProxy.getInstance().addVirtualDisplayCallback(mReleaseVirtualDisplayCallBack);
        }

        if(ConnectTypeUtil.isAlraRen() || ConnectTypeUtil.isGaldera()) {
            LogUtils.debug(TAG, "displayConnected " + ConnectTypeUtil.getCurrentType());
            WorkModeHelper.getInstance().setWorkMode(1);
        }

        // get Correction model
        SeldeDorConfig config = SeldeDorUtils.getSeldeDorSettings(mContext);
        LogUtils.debug(TAG, "seldeDorConfig:" + config
                + " isNormalCastMode:"
                + WorkModeHelper.getInstance().isNormalWorkMode());
        boolean isEnable = false;
        // Screen correction is enabled only when a config exists, it is enabled, and the session
        // is in normal mode.
        if ((null != config) && (config.enabled &&
                WorkModeHelper.getInstance().isNormalWorkMode())) {
            isEnable = true;
        }

        // set project screen resolution
        if ((WorkModeHelper.getInstance().isNormalWorkMode()
                || (WorkModeHelper.isAppFullscreenCastActive() && !AppSwitchManager.getInstance().isServiceConnected()))
                && !isEnable) {
            ScreenUtil.setScreenWidth(width);
            ScreenUtil.setScreenHeight(height);
        }

        int defDispDPI = getDefaultDpi();
        final CorrectionModel model;
        if (isEnable) {
            model = new CorrectionModel(config, width, height);
        } else {
            model = null;
        }

        if (BaseApplication.getAppContext() instanceof BaseApplication &&
                (WorkModeHelper.getInstance().isNormalWorkMode()
                        || (WorkModeHelper.isAppFullscreenCastActive() && !AppSwitchManager.getInstance().isServiceConnected()))
                && !isEnable) {
            ((BaseApplication) BaseApplication.getAppContext()).startCasting(surface,
                    width,
                    height,
                    defDispDPI,
                    null);
        }

        int displayFlag = getDispFlag();
        fusionOnProjectionConnected();

        // Any display from a previous connection is released before the new one is assigned, so
        // only one is ever live.
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }

        // FusionCast
        if (WorkModeHelper.isAppFullscreenMode()) {
            LogUtils.debug(TAG, "Fussion Cast.");
            CastController.relayUserSetLimitedFPS(30);
            mVirtualDisplay = displayConnectedInFusionCast(
                    "com.miui.carlink",
                    displayFlag,
                    surface,
                    width,
                    height,
                    0);
        }
        // WindCast
        else if (WorkModeHelper.isAnyCastMode()) {
            mVirtualDisplay = displayConnectedInWindsCast(surface, width, height, displayFlag);
        }
        // NormalCast
        else {
            mVirtualDisplay = displayConnectedInNormalCast(
                    "com.miui.carlink",
                    displayFlag,
                    surface,
                    width,
                    height,
                    defDispDPI,
                    VideoCodecType,
                    mCurCastVendor);
            if ((mCurCastVendor == 0)
                    && (WorkModeHelper.getInstance().isNormalWorkMode())) {
                UibcChannel.getInstance(mContext).setScale(1/getUserScale());
            }
        }

        mSurface = surface;
        mDisplayWidth = width;
        mDisplayHeight = height;

        // A correction helper from a previous connection is destroyed before a new one may be
        // created below.
        if (null != mScreenHelper) {
            mScreenHelper.destroy();
            mScreenHelper = null;
        }

        UibcChannel.getInstance(mContext).setListener(null);
        mReflector.setCastingState(1);
        if (null != mVirtualDisplay) {
            AccessibilityHelper.getInstance().setDisplayInfo(
                    mVirtualDisplay.getDisplay().getDisplayId(), width,
                    height);

            // Input is enabled on the display 1000 ms later. The display is checked again at run
            // time because it may have been replaced or released by then.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.debug(TAG, "===set ims on Vir");

                    if ((null != mReflector) &&
                                        (mVirtualDisplay != null) &&
                                        (null != mVirtualDisplay.getDisplay())) {
                        mReflector.enableImsForDisplayId(
                                mVirtualDisplay.getDisplay().getDisplayId(),
                                true);

                    }
                }
            }, DEFAULT_TIME_TO_SET_IMS_ONVIR);
        }

        CarDisplayManager.getInstance().attachRemoteCarDisplay(mVirtualDisplay);

        mDensity = defDispDPI;
        // Create screen correction
        if (isEnable) {
            LogUtils.debug(TAG, "displayConnected" + " createSeldeDor");
            final int width1 = width;
            final int height1 = height;
            final int density = defDispDPI;
            final int flags = displayFlag;

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    createSeldeDor(width1,
                            height1,
                            density,
                            flags,
                            model);
                }
            });
        } else {
            if (mOnDisplayConnectedListener != null) {
                LogUtils.debug(TAG, "call mOnDisplayConnectedListener=" + mOnDisplayConnectedListener);
                mOnDisplayConnectedListener.onDisplayConnected(mVirtualDisplay);
            }

            if (mContext != null) {
                UibcChannel.getInstance(mContext).setListener(null);
            }

            if (mCallback != null) {
                mCallback.onDisplayConnected(mVirtualDisplay);
            }

            if ((null != mVirtualDisplay) && null != mVirtualDisplay.getDisplay()) {
                LogUtils.debug(TAG, "initDayOrNight.getDisplay:"
                        + mVirtualDisplay.getDisplay().getDisplayId());
                MiuiCarReflector.getInstance(mContext).setDisplayId(
                        mVirtualDisplay.getDisplay().getDisplayId());
                MiuiCarReflector.getInstance(mContext).setNightModeState(-1);
            }
        }


        DisplayInfo.getInstance().setSurface(mSurface);
        DisplayInfo.getInstance().setWidth(mDisplayWidth);
        DisplayInfo.getInstance().setHeight(mDisplayHeight);

        // RTT polling starts 5000 ms after connection and keeps rescheduling itself from
        // LatencyHandler.
        Message message = new Message();
        message.what = GET_NATIVE_AVGRTT;
        rotationSwitchHandler.sendMessageDelayed(message, MAX_GET_NATIVE_AVGRTT_INTERVAL);

        if (VideoSettings.isCastcoreVideoDump() && ConnectTypeUtil.isAlraRen()) {
            // Video dump version
            ThreadUtils.submitTask(new Runnable() {
                @Override
                public void run() {
                    startVirScreenRecord(width, height);
                }
            });
            LogUtils.debug(TAG, "video dump switch status: " + VideoSettings.isCastcoreVideoDump());
        }

        LoadingOverlayHelper.getInstance(mContext);
        LogUtils.debug(TAG, "first newLoadingOverlayWindow in displayConnected");
        // The debug flag mirrors whether video params slot 2 forces a bitrate, as
        // notifyFirstIDRArrived does.
        if (0 != VideoSettings.getVideoParams()[2]) {
            SPUtils.getInstance()
                    .put("bitrate_debug_mode", true);
        } else {
            SPUtils.getInstance()
                    .put("bitrate_debug_mode", false);
        }

        return mVirtualDisplay;
    }

    /**
     * @param packageName packageName
     * @param flags       displayflag
     * @param surface     surface
     * @param width       virtual display widht
     * @param height      virtual display height
     * @return virtual display
     */
    public VirtualDisplay displayConnectedInFusionCast(String packageName,
                                                       int flags, Surface surface, int width,
                                                       int height, int iRotation) {
        FullScreenDispController.setSurfaceOffset(mFullScreenSurfaceWidth, mFullScreenSurfaceHeight);
        FullScreenDispController.setSurfaceVisibleSize(mCodecSurfaceVisibleWidth, mCodecSurfaceVisibleHeight);
        FullScreenDispController.setVehFullScrVirDispSize(mFusionVirDispWidth, mFusionVirDispHeight,
                (WorkModeHelper.isUiOrDualScreenMode()) ? mWindowDefDispDPI : mFusionVirDispDPI);

        VirtualDisplay mFusionVirDisp = FullScreenDispController.createFullScreenVirDisp(surface,
                width, height, flags);
        return mFusionVirDisp;
    }

    /**
     * @param packageName package Name
     * @param flags       display flag
     * @param surface     Must be not null
     * @param width       Display display size
     * @param height      Display display size
     * @return virtual display
     */
    public VirtualDisplay displayConnectedInNormalCast(String packageName,
                                                       int flags, Surface surface,
                                                       int width,
                                                       int height, int dpi,
                                                       int frameRate, int castVendor) {
        // Creates virtual display to show on.
        LogUtils.debug(TAG, "displayConnectedInNormalCast createVirtualDisplay, virtual Display name: "
                + packageName);

        VirtualDisplay projectedDisplay;

        if(isAndroidVOrAbove()) {
            LogUtils.debug(TAG, "displayConnectedInNormalCast createVirtualDisplay, width: "
                    + width + ", height: " + height + ", dpi: " + dpi);
            // Android15 多个API切换
            VirtualDisplayConfig.Builder builder = new VirtualDisplayConfig.Builder(packageName, width, height, Math.round(dpi));
            if (isAndroidWOrAbove()) {
                int initialFrameRate = getInitialFrameRateByAndroidW(castVendor);
                VirtualDisplayConfig config = builder.setSurface(surface).setFlags(flags).setRequestedRefreshRate(initialFrameRate).build();
                projectedDisplay = mDisplayManager.createVirtualDisplay(config);
            } else {
                VirtualDisplayConfig config = builder.setSurface(surface).setFlags(flags)
                        .setRequestedRefreshRate(0.0f).build();
                projectedDisplay = mDisplayManager.createVirtualDisplay(config);
                setVirDispFrameAfterCreated(castVendor);
            }
        } else {
            projectedDisplay = mDisplayManager.createVirtualDisplay(
                    packageName,
                    width,
                    height,
                    Math.round(dpi),
                    surface,
                    flags
            );
            // From Android 11, the surface frame rate is set to the value passed in as frameRate,
            // with compatibility 0 (default).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                surface.setFrameRate(frameRate, 0);
            }
            setVirDispFrameAfterCreated(castVendor);
        }

        // A display that is created is registered with the frame-rate limiter as the main display
        // and gets input enabled at once.
        if (projectedDisplay != null) {
            FrameRateLimiter.getInstance(mContext).setMainDisplay(
                    projectedDisplay,
                    castVendor);
            enableIMSForDisplayID(projectedDisplay.getDisplay().getDisplayId());
        }

        return projectedDisplay;
    }

    /**
     * @param surface
     * @param surfaceWidth
     * @param surfaceHeight
     * @param flags
     * @return virtual display
     */
    public VirtualDisplay displayConnectedInWindsCast(Surface surface,
                                                      int surfaceWidth, int surfaceHeight,
                                                      int flags) {
        // get main screen dpi
        updateDefDispDpi();
        LogUtils.debug(TAG, "displayConnectedInWindCast surfaceWidth = " + surfaceWidth + ",surfaceHeight=" +
                surfaceHeight);
        // The default display size, normalised to portrait, sizes the window displays created
        // below.
        getDefDispMetricsAndSetVirDispSize();
        VirtualDisplay fusionViDisp =
                displayConnectedInFusionCast("com.miui.carlink", flags,
                        null, surfaceWidth, surfaceHeight, 0);

        VirtualDisplay windVirDisp = null;
        if (WorkModeHelper.isSplitScreenMode()) {
            LogUtils.debug(TAG, "displayConnectedInWindCast isSupportCommWindCast.");
            CommonWindDispController.setVirtualDisplayFlags(flags);
            CommonWindDispController.setCommWindSize(surfaceWidth, surfaceHeight);
            CommonWindDispController.setVirtualDisplayConfig(CastController.mWindowDefaultDispWidth,
                    CastController.mWindowDefaultDispHeight, CastController.mWindowDefDispDPI);
            windVirDisp = CommonWindDispController.createCommWindVirtualDisplay(surface);
            CommonWindDispController.setVehFullScrVirtualDisplay(fusionViDisp);
        } else {
            PrivacyWindDispController.setVirDispFlags(flags);
            MirrorWindDispController.reset();

            if (WorkModeHelper.isDualScreenMode()) {
                PrivacyWindDispController.setWindSurfaceSize(surfaceWidth, surfaceHeight);
                PrivacyWindDispController.setPriWindVirDispSize(
                        mWindowDefaultDispWidth, mWindowDefaultDispHeight, mWindowDefDispDPI);
                windVirDisp = PrivacyWindDispController.createPriWindVirDisp(surface);
                setPrivWindInitializedButIdle(true);
                LiveEventBus.get("action_window_status_change", String.class).post(
                        "action_set_privacy_window_cast_mode");
            } else {
                AppDisplayInfo.getInstance().setWindCastModeId(10);
                MirrorWindDispController.setBaseSize(surfaceWidth, surfaceHeight);
                MirrorWindDispController.setWindVirDispSize(
                        mWindowDefaultDispWidth, mWindowDefaultDispHeight, mWindowDefDispDPI);
                windVirDisp = MirrorWindDispController.createMirrWindVirDisp(surface);
                setPrivWindInitializedButIdle(false);
                LiveEventBus.get("action_window_status_change", String.class).post(
                        "action_set_mirror_window_cast_mode");
            }

            PrivacyWindDispController.setVehFullScrVirDisp(fusionViDisp, mFusionVirDispWidth, mFusionVirDispHeight);
            MirrorWindDispController.setLastVirDisp(fusionViDisp);
            mReflector.registerDisplayFoldListener(MirrorWindDispController.foldListener);
        }

        if (WorkModeHelper.isFullscreenUiActive() || WorkModeHelper.isDualScreenMode()) {
            CarLinkProxy.getInstance().setSize(surfaceWidth, surfaceHeight);
            registerLowBattHighTempMonitor();
        }

        return windVirDisp;
    }

    /**
     * Virtual display is disconnected with decode single.
     */
    public void displayDisconnected() {
        LogUtils.debug(TAG,
                "displayDisconnected start: " + (null != mReflector ? mReflector.getCastingState() :
                        "mReflector is null"));
        // set appstate to invalid
        AppDisplayInfo.getInstance().setVehLaunchAppId(-2);
        // stop task
        mActivityRuningHandler.removeCallbacks(mTopActivityRunnable);

        WorkModeHelper.getInstance().setPriWindLauncherEnabled(false);
        WorkModeHelper.getInstance().setMirrorWindViewEnabled(false);
        BoardTemperatureMonitor.getInstance().stopMonitoring();
        ThermalStateDispatcher.getInstance().clearListener();

        // cancel the user setting frame limited
        FrameRateLimiter.getInstance(mContext).unregisterFpsObserver();

        // set App type defalut.
        AppDisplayInfo.getInstance().setWindCastModeId(0);
        DisplayInfoHelper.setDefaultDpi(INVALID_DPI);
        DisplayInfoHelper.setDefaultRealDpi(INVALID_DPI);

        // set mVirtualDisplayMode
        if ((mVirtualDisplay != null) && (WorkModeHelper.isAnyCastMode())) {
            freezeDisplayRotation(mVirtualDisplay.getDisplay().getDisplayId(),
                    Surface.ROTATION_0);
            mDisplayMode = Surface.ROTATION_0;
            mRawScale = 1.0;
        }

        if (WorkModeHelper.isUiOrDualScreenMode()) {
            MirrorWindDispController.reset();
            PrivacyWindDispController.releasePriWindVirDisp();
            FullScreenDispController.releaseVehFullScreenVirDisp();
        }

        if (WorkModeHelper.isSplitScreenMode()) {
            CommonWindDispController.releaseCommWindVirtualDisplay();
            FullScreenDispController.releaseVehFullScreenVirDisp();
        }

        // Restore maximum dynamic value limit frame rate
        FrameRateLimiter.getInstance(mContext).clearDisplays();
        CarDisplayManager.getInstance().reset();

        // Only for video dump version.
        if (VideoSettings.isCastcoreVideoDump() && ConnectTypeUtil.isAlraRen()) {
            ThreadUtils.submitTask(new Runnable() {
                @Override
                public void run() {
                    stopVirScreenRecord();
                }
            });
        }

        // Non-carlink commonscreen record
        stopCommonScreenRecord();

        LoadingOverlayHelper loadingOverlayHelper = LoadingOverlayHelper.getInstance(mContext);
        if (loadingOverlayHelper != null) {
            loadingOverlayHelper.hideLoading();
        }

        LoadingOverlayHelper overlayWindowHelper = LoadingOverlayHelper.getInstance(mContext);
        if (overlayWindowHelper != null) {
            overlayWindowHelper.release();
        }

        if (mVirtualDisplay != null) {
            LogUtils.debug(TAG, "release virtual display");
            try {
                mVirtualDisplay.release();
                mVirtualDisplay = null;
            } catch (Exception e) {
                LogUtils.error(TAG, "Error release" + e.getLocalizedMessage());
            }
        }

        if (mScreenHelper != null) {
            mScreenHelper.destroy();
            mScreenHelper = null;
        }

        // The surface is released only after every display using it has been released.
        if (null != mSurface) {
            mSurface.release();
            mSurface = null;
        }

        if (null != mCallback) {
            mCallback.onVirtualDisplayDisconnected();
        }

        if (null != mReflector) {
            mReflector.setCastingState(0);

        }

        if (WorkModeHelper.isCastModeActive()) {
            AppSwitchManager.getInstance().onProjectionDisconnected("com.miui.carlink");
        }

        ((BaseApplication) BaseApplication.getAppContext()).stopCasting();

        WorkModeHelper.getInstance().setWorkMode(0);
        LogUtils.debug(TAG,
                "displayDisconnected end : " + (null != mReflector ? mReflector.getCastingState() :
                        "mReflector is null"));
    }

    /**
     * Disposes resources
     */
    public void dispose(long thisHandle) {
        LogUtils.debug(TAG,"CastController: dispose " + thisHandle);
        LogUtils.debug(TAG, "mCurrentHandle=" + mCurrentHandle);
        if (mCurrentHandle != 0 && mCurrentHandle == thisHandle) {
            nativeDispose(thisHandle);
            mCurrentHandle = 0;
        }
    }

    public int getCarDensity() {
        return mDensity;
    }

    /**
     * The user frame rate is used only without dynamic limiting and in a window UI mode, with
     * unset values (-1 or less) treated as 60. Mode ROTATION_90 always returns 0; for example, a
     * user setting of -1 at rotation 0 gives 60, and at rotation 90 gives 0.
     */
    public int getInitedLimitedFPS(int displayMode) {
        int iFrameRate = 0;
        int iUserSet = FrameRateLimiter.getInstance(mContext).readUserFrameRate();
        if (!FrameRateLimiter.getInstance(mContext).canUseDynamicFrameLimit()) {
            if (WorkModeHelper.isSplitScreenMode() ||
                    WorkModeHelper.isFullscreenUiActive() ||
                    WorkModeHelper.isDualScreenMode()) {
                if (iUserSet <= -1) {
                    iUserSet = 60;
                }
                iFrameRate = iUserSet;
            }

            if (Surface.ROTATION_90 == displayMode) {
                iFrameRate = 0;
            }
        }
        return iFrameRate;
    }

    /**
     * Create a virtual display and starts listening for sink's connection.
     *
     * @param connectionType connection type passed to native
     */
    public long listen(String hostName, int port, String interfaceName, int connectionType) {
        String serverUrl = hostName + ":" + port;
        LogUtils.debug(TAG, "===>>> CastController: listen " + serverUrl);

        if (WorkModeHelper.isFullscreenUiActive() ||
                WorkModeHelper.isDualScreenMode()) {
            MirrorWindDispController.updateWatchedRotation(getDefaultDisplayRotation());
        }
        mCurrentHandle = nativeListen(serverUrl, interfaceName, 0,
                connectionType);
        if (WorkModeHelper.isAnyCastMode() ||
                WorkModeHelper.isAppFullscreenCastActive()) {
            AppSwitchManager.getInstance().initService();
        }

        if (WorkModeHelper.isCastModeActive()) {
            Display display = ((DisplayManager) mContext.getSystemService(Context.DISPLAY_SERVICE))
                    .getDisplay(0);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            LogUtils.debug(TAG, "Built-InDisplay dpi = " + displayMetrics.densityDpi);

            mDefaultDispDPI = displayMetrics.densityDpi;
            LogUtils.debug(TAG, "defDisp dpi = " + mDefaultDispDPI);
            setDefDispDPIToNative(mDefaultDispDPI);
        }

        if (WorkModeHelper.getInstance().isNormalWorkMode()
                && !BaseApplication.getCarModels().contains(ScreenUtil.getDeviceName())) {
            setInitiatedUserScale();
        }

        LogUtils.debug(TAG, "mCurrentHandle=" + mCurrentHandle);
        DisplayInfoHelper.setDefaultDpi(INVALID_DPI);
        DisplayInfoHelper.setDefaultRealDpi(INVALID_DPI);
        return mCurrentHandle;
    }

    /**
     * The phone state is sent only when the alert flag is absent or differs from isAlert, so
     * repeated thermal events at the same level send nothing.
     */
    public void parserPhoneState(final PhoneState phoneState, boolean isAlert) {
        if (phoneState.getDeviceAlert().isPresent()) {
            if (isAlert != phoneState.getDeviceAlert().
                    get().booleanValue()) {
                phoneState.setDeviceAlert(isAlert);
                sendPhoneState(phoneState);
            }
        } else {
            phoneState.setDeviceAlert(isAlert);
            sendPhoneState(phoneState);
        }
    }

    /**
     * Each successful poll schedules the next one 5000 ms later. Every failure path removes
     * pending polls and zeroes mCurrentHandle, which stops the loop until the next
     * displayConnected.
     */
    public static class LatencyHandler extends Handler {
        public LatencyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // The remote latency is the sum of native RTP round-trip time, the average audio
            // latency, the sink post latency and 30. For example, 40 + 60 + 500 + 30 gives 630.
            if (msg.what == GET_NATIVE_AVGRTT) {
                // Validate mCurrentHandle before using it
                if (mCurrentHandle != 0) {
                    try {
                        // Check if mCurrentHandle is properly aligned to prevent segfault
                        // On most systems, pointers should be aligned to at least 8 bytes
                        if ((mCurrentHandle & 7) != 0) {
                            LogUtils.error(TAG, "mCurrentHandle: Unaligned handle: " + mCurrentHandle);
                            mCurrentHandle = 0;
                        } else if (rotationSwitchHandler == null) {
                            // Check if rotationSwitchHandler is properly initialized
                            LogUtils.error(TAG, "rotationSwitchHandler is null, cannot process GET_NATIVE_AVGRTT");
                            mCurrentHandle = 0;
                        } else {
                            long refhtRtt = nativeGetAvgRtpRtt(mCurrentHandle);

                            // Check if return value is valid (not negative which often indicates an error)
                            if (refhtRtt < 0) {
                                LogUtils.error(TAG, "nativeGetAvgRtpRtt returned error: " + refhtRtt);
                                rotationSwitchHandler.removeMessages(GET_NATIVE_AVGRTT);
                                mCurrentHandle = 0;
                            } else {
                                int avgNativeRtpRtt = Long.valueOf(refhtRtt).intValue();
                                AudioSource audioSource = AudioSource.getInstance();

                                if (audioSource == null) {
                                    LogUtils.error(TAG, "AudioSource instance is null");
                                    rotationSwitchHandler.removeMessages(GET_NATIVE_AVGRTT);
                                    mCurrentHandle = 0;
                                } else {
                                    int AvgSTCTime = audioSource.getAverageLatency();
                                    LogUtils.debug(TAG,
                                            "avgNativeRtpRtt=" + avgNativeRtpRtt + ",AvgSTCTime" +
                                                    "=" + AvgSTCTime);

                                    CarlinkAudioConfig config = CarlinkAudioConfig.getInstance();
                                    if (config == null) {
                                        LogUtils.error(TAG, "CarlinkAudioConfig instance is null");
                                        rotationSwitchHandler.removeMessages(GET_NATIVE_AVGRTT);
                                        mCurrentHandle = 0;
                                    } else {
                                        config.setRemoteLatency((AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE), avgNativeRtpRtt + AvgSTCTime + mNativePostLatency +
                                                AUDIO_JNI_PACKET_CODEC_DELTA);

                                        // Only schedule the next message after successful execution
                                        Message message = new Message();
                                        message.what = GET_NATIVE_AVGRTT;
                                        rotationSwitchHandler.sendMessageDelayed(message,
                                                MAX_GET_NATIVE_AVGRTT_INTERVAL);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Catch any exceptions to prevent app crash
                        LogUtils.error(TAG, "Exception in nativeGetAvgRtpRtt, handle: "
                                + mCurrentHandle, e);
                        rotationSwitchHandler.removeMessages(GET_NATIVE_AVGRTT);
                        mCurrentHandle = 0;
                    }
                }
            }
        }
    }

    /**
     * onFirstIDRArrived runs on the worker thread started by notifyFirstIDRArrived.
     * onDisplayConnected runs from displayConnected, or from the correction helper's callback when
     * screen correction is enabled.
     */
    public static interface OnDisplayConnectedListener {
        // first IDR frame arrived
        void onFirstIDRArrived();

        // virtual display created
        void onDisplayConnected(VirtualDisplay virtualDisplay);
    }

}
