/*
 * Keeps one client that binds to the car-link data bus service, sends navigation, music, app-list
 * and app-state updates to the car, and reacts to commands the car sends back. getInstance builds
 * the client, and the constructor starts the bind. Every outgoing call does nothing until
 * DataBusConn.onServiceConnected stores dataBusService and registers DataCallback as the observer
 * for car sensors and commands. Navigation updates also drive a HUD intent flow: drawableToBytes
 * leaves the rendered turn icon in mBitmap, sendNavigationInfoInner turns it into an icon index
 * with distances, and resetNaviState sends the closing state. DataCallback sends each car command
 * to media, map routing, telephony, voice or the window-cast wrapper.
 */
package com.jalririx.launcher;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import telecom.TelecomCall;
import app.galdera.GalderaProxy;
import app.media.MediaDataHelper;
import app.music.MusicFavouriteHandler;
import app.media3.MediaControllerMgr;
import app.voice.assistant.WakeupEngine;
import appstate.AppDisplayInfo;
import animation.RecentAppHelper;
import helper.TrafficSafetyHelper;
import voice.AsrFlag;
import com.jeremyliao.liveeventbus.LiveEventBus;
import privacy.PrivacyTipManager;

import com.blankj.utilcode.util.SPUtils;
import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.navigationrouting.INavigationRouting;
import com.jalririx.common.telecom.TelecomCallManager;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.ToastUtils;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.TaskUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.launcher.ams.UCarActivityManager;
import com.jalririx.launcher.ams.UCarFragmentManager;
import com.jalririx.launcher.map.MapConfigManager;
import com.jalririx.launcher.map.MapController;
import com.jalririx.launcher.map.MapIconRecognizer;
import com.jalririx.launcher.map.wms.MapNavigationParams;
import com.jalririx.launcher.navigationrouting.NavigationRouting;
import com.jalririx.launcher.surface.FloatingWindCastWrapper;
import com.miui.carlink.castfwk.CastController;
import com.miui.carlink.castfwk.display.MirrorWindDispController;
import com.miui.carlink.databus.DataBusService;
import com.miui.carlink.databus.DisplayVisibleRegionWrapper;
import com.miui.carlink.databus.IDataBusService;
import com.miui.carlink.databus.IDataObserver;
import com.miui.carlink.databus.CastStateBus;
import com.miui.carlink.databus.p2cdatastructure.MusicInfo;
import com.miui.carlink.databus.p2cdatastructure.NavigationInfo;
import com.miui.carlink.databus.UibcChannel;
import com.miui.carlink.databus.sensor.AccInfo;
import com.miui.carlink.databus.sensor.GearInfo;
import com.miui.carlink.databus.sensor.GpsInfo;
import com.miui.carlink.databus.sensor.GyroInfo;
import com.miui.carlink.databus.sensor.LightSensorInfo;
import com.miui.carlink.databus.sensor.LightsInfo;
import com.miui.carlink.databus.sensor.OilInfo;
import com.lorvalix.map.UCarMapInfo;
import com.xiaomi.ucar.galdera.GalderaController;
import com.xiaomi.voiceassistant.ConversationManager;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据通信客户端
 */
public final class LauncherDataBusClient {

    private static final String TAG = "LauncherDataPathClient";

    /**
     * Handler on the main looper, used to post the delayed HOME key injections in
     * handleOpenLauncherView from whatever thread the car callback arrives on.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public Context context;
    public IDataBusService dataBusService;
    public DataBusConn dataBusConn;
    /**
     * Static, but sendNavigationInfoInner overwrites it from the "prefer_hud" preference every
     * time it reaches the HUD step, so the initial true only holds until the first such call.
     */
    public static boolean mIsSendNaviInfo = true;
    /**
     * Keyed by whatever string addMusicListener receives; favourCurrentMusic looks up by the
     * current media package name, so a listener is only reached when it was registered under that
     * package name.
     */
    public Map<String, MusicFavouriteHandler> musicListeners = new HashMap<>();
    /**
     * Last turn icon rendered by drawableToBytes; sendNavigationInfoInner needs it before it
     * builds a HUD intent, and recycles and clears it once that intent is queued.
     */
    public Bitmap mBitmap;
    /**
     * Previous `where` value seen on the HUD path; starts empty, so the first HUD update always
     * sets totalDistance.
     */
    public String mLastRoad = "";
    public boolean isNaviStart = false;
    /**
     * Set to the current remaining metres whenever `where` differs from mLastRoad.
     */
    public int totalDistance = 0; //当前导航总距离
    /**
     * Last day/night mode from the car; starts at -1 so the first onSwitchDayOrNightChanged call
     * is always handled.
     */
    public int dayNightMode = -1;

    public static LauncherDataBusClient sInstance;

    /**
     * Double-checked lazy creation under the class lock, so at most one client is built; later
     * calls ignore their context argument and return the cached instance.
     */
    public static LauncherDataBusClient getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LauncherDataBusClient.class) {
                if (sInstance == null) {
                    sInstance = new LauncherDataBusClient(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * A null context returns before anything is assigned, so that instance never binds, leaves
     * dataBusService null and makes every send method a no-op; getInstance still caches it.
     */
    public LauncherDataBusClient(Context context) {
        if (context == null) {
            return;
        }

        this.context = context;
        LogUtils.debug(TAG, "start DataBus service");
        Intent serviceIntent = new Intent(this.context, DataBusService.class);
        dataBusConn = new DataBusConn();
        // BIND_AUTO_CREATE starts the service if needed; the bind is asynchronous, so
        // dataBusService stays null until DataBusConn.onServiceConnected runs.
        this.context.bindService(serviceIntent, dataBusConn, Context.BIND_AUTO_CREATE);

        WakeupEngine.getInstance();
    }

    /**
     * 发送导航信息到CP
     *
     * @param navigation 是否正在导航
     */
    public void sendNavigationInfo(boolean navigation, UCarMapInfo info) {
        // With null info every field goes in as null, which sendNavigationInfoInner turns into
        // empty strings and no icon bytes, so the car still gets the navigation flag.
        if (info == null) {
            sendNavigationInfoInner(
                    navigation, null, null, null, null, null, null, null);
        } else {
            sendNavigationInfoInner(
                    navigation,
                    info.getDirectionIcon(),
                    info.getDistance(),
                    info.getDistanceUnit(),
                    info.getOperation(),
                    info.getWhere(), info.getTitle1(), info.getTitle2());
        }
    }

    public final void sendNavigationInfoToCar(NavigationInfo info) {
        // Both the binder and the info must be present; a RemoteException is only logged, so
        // callers never see a failed send.
        if (dataBusService != null && info != null) {
            try {
                dataBusService.sendNavigationInfoToCar(info);
            } catch (RemoteException e) {
                LogUtils.debug(TAG, "Fail to send navigation info: " + e);
            }
        }
    }

    /**
     * Forwards the float window start and end points unchanged; with no binder yet the call is
     * dropped.
     */
    public void setFloatWindowPosition(Point start, Point end) {
        if (dataBusService != null) {
            try {
                dataBusService.setFloatWindowPosition(start, end);
            } catch (RemoteException e) {
                LogUtils.debug(TAG, "Fail to set float window position: " + e);
            }
        }
    }


    /**
     * Builds a NavigationInfo for the car first, then, only if a turn icon was rendered, the HUD
     * preference is on and navigation is active, builds a HUD intent with icon index, remaining
     * and total metres, and an action code.
     */
    public void sendNavigationInfoInner(boolean navigation, Icon directionIcon, String distance,
                                        String distanceUnit, String operation, String where,
                                        String roadName, String laneLine) {
        // This only logs; sending continues even when GaldeRa is not enabled.
        if (!GalderaProxy.getInstance().isGalderaEnabled()) {
            LogUtils.debug(TAG, "[sendNavigationInfoInner]: GalderaConnection is false");
        }

        // Rendering the icon also stores its bitmap in mBitmap as a side effect, which the HUD
        // check below depends on.
        byte[] iconBytes = null;
        if (directionIcon != null) {
            iconBytes = drawableToBytes(directionIcon.loadDrawable(context));
        }

        // Null or empty text becomes "", so NavigationInfo never carries null strings.
        distance = TextUtils.isEmpty(distance) ? "" : distance;
        distanceUnit = TextUtils.isEmpty(distanceUnit) ? "" : distanceUnit;
        operation = TextUtils.isEmpty(operation) ? "" : operation;
        where = TextUtils.isEmpty(where) ? "" : where;
        roadName = TextUtils.isEmpty(roadName) ? "" : roadName;
        laneLine = TextUtils.isEmpty(laneLine) ? "" : laneLine;

        NavigationInfo navinfo = new NavigationInfo(navigation, iconBytes,
                distance, distanceUnit, operation, where, roadName, laneLine);

        // The car update is sent before any HUD checks, so it goes out even when the HUD path is
        // skipped.
        sendNavigationInfoToCar(navinfo);
        // mBitmap is set only by drawableToBytes and cleared after a HUD send, so it is null here
        // when no icon has been rendered since the last HUD intent.
        if (mBitmap == null) {
            LogUtils.debug(TAG, "[sendNavigationInfoInner]: mBitmap is null");
            return;
        }
        // The preference is read on every call, so changing it takes effect on the next navigation
        // update without a restart.
        boolean hudPrefer = context.getSharedPreferences("file_prefer_app_091703", Context.MODE_PRIVATE)
                .getBoolean("prefer_hud", false);
        mIsSendNaviInfo = hudPrefer;
        LogUtils.debug(TAG, "[sendNavigationInfoInner]: mIsSendNaviInfo = " + mIsSendNaviInfo + " isNavigation = " + navigation);
        if (mIsSendNaviInfo && navigation) {
            try {
                // The rendered icon bitmap is matched to a numeric turn id for the HUD; any
                // exception in this block is logged and the HUD update for this call is skipped.
                int iconIndex = MapIconRecognizer.getInstance(context).matchIconId(mBitmap);
                Intent intent = new Intent("galdera_show_hud_info");
                intent.putExtra("turn_icon_data", iconBytes);
                intent.putExtra("action", 1);
                intent.putExtra("navi_turn", iconIndex);
                // Example: distance "1.5" with unit "公里" gives 1500, which goes in as
                // remaining_distance.
                int meter = parseDistanceMeters(distance, distanceUnit);
                intent.putExtra("remain_distance", meter);
                intent.putExtra("road_name", navinfo.getRoadName());
                // Total distance restarts at the current remaining metres each time `where`
                // changes; e.g. a new `where` with 1500 m left sets totalDistance to 1500, and
                // later updates with the same `where` keep 1500 while remaining falls.
                if (mLastRoad != null) {
                    if (!mLastRoad.equals(where)) {
                        totalDistance = meter;
                    }
                }
                intent.putExtra("total_distance", totalDistance);
                // The first HUD update after start or resetNaviState carries action 1, and every
                // later one action 2; this overrides the action set above.
                if (!isNaviStart) {
                    isNaviStart = true;
                    intent.putExtra("action", 1);
                } else {
                    intent.putExtra("action", 2);
                }
                // Stored so the next call can tell whether `where` changed.
                mLastRoad = where;
                // The HUD intent is sent on a worker thread; the intent object is not touched
                // again here after submission.
                ThreadUtils.submitTask(() -> sendHudIntent(intent));
                // The bitmap is freed once its index is computed, and mBitmap is cleared so the
                // next HUD update needs a freshly rendered icon.
                if (mBitmap != null && !mBitmap.isRecycled()) {
                    mBitmap.recycle();
                }
                mBitmap = null;
            } catch (Exception e) {
                LogUtils.error(TAG, "[sendNavigationInfoInner] Exception: " + e.getLocalizedMessage());
            }
        }
    }

    /**
     * Runs on the worker thread submitted from sendNavigationInfoInner and passes the intent to
     * the GalderaController singleton.
     */
    public static void sendHudIntent(Intent intent) {
        GalderaController.getInstance().sendHudIntent(intent);
    }

    /**
     * Sends the two intents in argument order, so the navigation-start notice reaches the
     * controller before the HUD update.
     */
    public static void sendHudIntents(Intent intentStartNavi, Intent intent) {
        GalderaController.getInstance().sendHudIntent(intentStartNavi);
        GalderaController.getInstance().sendHudIntent(intent);
    }

    /**
     * Converts a distance string to whole metres: unit "公里" multiplies by 1000 and unit "米" uses
     * the number as is, both truncated by the int cast. E.g. "0.8" 公里 gives 800 and "12.7" 米 gives
     * 12. Null arguments, the text "现在", any other unit or an unparseable number all give 0.
     */
    public int parseDistanceMeters(String distance, String distanceUnit) {
        int meter = 0;
        try {
            if (distance != null && distanceUnit != null && !distance.equals("现在")) {
                if ("公里".equals(distanceUnit)) {
                    meter = (int) (Float.parseFloat(distance) * 1000);
                } else if ("米".equals(distanceUnit)) {
                    meter = (int) Float.parseFloat(distance);
                }
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "Exception: " + e.getLocalizedMessage());
            meter = 0;
        }
        return meter;
    }

    /**
     * Ends the HUD session: sends a navigation-start notice with isNavi false, then a HUD intent
     * with action 3 and zeroed distances and turn id.
     */
    public void resetNaviState() {
        Intent intentStartNavi = new Intent("mix_notify_start_navi");
        intentStartNavi.putExtra("isNavi", false);

        Intent intent = new Intent("galdera_show_hud_info");
        intent.putExtra("turn_icon_data", (Bundle) null);
        intent.putExtra("action", 3);
        intent.putExtra("navi_turn", 0);
        intent.putExtra("total_distance", 0);
        intent.putExtra("remain_distance", 0);
        intent.putExtra("road_name", (Bundle) null);

        // Both intents go out in one task so their order is kept.
        ThreadUtils.submitTask(() -> sendHudIntents(intentStartNavi, intent));
        // Cleared so the next HUD update in sendNavigationInfoInner starts again with action 1.
        isNaviStart = false;
    }

    /**
     * Null keys or listeners are ignored; an existing key is replaced by the new listener.
     */
    public void addMusicListener(String uuid, MusicFavouriteHandler listener) {
        if (uuid != null && listener != null) {
            musicListeners.put(uuid, listener);
        }
    }

    public void removeMusicListener(String uuid) {
        if (uuid != null) {
            musicListeners.remove(uuid);
        }
    }

    /**
     * An added package is only reported if CarThirdAppsManager says it is installed and supported;
     * every other action is forwarded as is.
     */
    public void sendAppListChangedToCar(int[] appIds, String action, String packageName) {
        if (dataBusService != null) {
            try {
                CarThirdAppsManager manager = CarThirdAppsManager.getInstance();
                if (Intent.ACTION_PACKAGE_ADDED.equals(action) && !manager.isInstalledAndSupported(packageName)) {
                    return;
                }
                dataBusService.sendAppListChanged(appIds, action);
            } catch (RemoteException e) {
                LogUtils.debug(TAG, "Fail to sendAppStateChanged: " + e);
            }
        }
    }

    /**
     * The display region is only passed in split-screen, full-screen UI or dual-screen mode; in
     * any other mode the car gets a null region.
     */
    public void sendAppStateChangedWithRegion(int appId, int appstate, boolean isAppVisible, int displayMode, long holdOnTime, DisplayVisibleRegionWrapper region) {
        if (dataBusService != null) {
            try {
                if (WorkModeHelper.isSplitScreenMode() || WorkModeHelper.isFullscreenUiActive() || WorkModeHelper.isDualScreenMode()) {
                    dataBusService.sendAppStateChanged(appId, appstate, isAppVisible, displayMode, holdOnTime, region, CastStateBus.isAllowSwitchMode());
                } else {
                    dataBusService.sendAppStateChanged(appId, appstate, isAppVisible, displayMode, holdOnTime, null, CastStateBus.isAllowSwitchMode());
                }
                // The back key is ignored while the app is not visible and handled again once it
                // is.
                dataBusService.setIsIgnoreKeyBack(!isAppVisible);
            } catch (RemoteException e) {
                LogUtils.debug(TAG, "Fail to sendAppStateChanged: " + e);
            }
        }
    }

    /**
     * Same report as sendAppStateChangedWithRegion but always without a region; the back-key flag
     * is again set to the inverse of visibility.
     */
    public void sendAppStateChanged(int appId, int appstate, boolean isAppVisible, int displayMode, long holdOnTime) {
        if (dataBusService != null) {
            try {
                dataBusService.sendAppStateChanged(appId, appstate, isAppVisible, displayMode, holdOnTime, null, CastStateBus.isAllowSwitchMode());
                dataBusService.setIsIgnoreKeyBack(!isAppVisible);
            } catch (RemoteException e) {
                LogUtils.debug(TAG, "Fail to sendAppStateChanged: " + e);
            }
        }
    }

    /**
     * Sets the back-key flag directly; operationAppDisplay calls it with false after starting an
     * app.
     */
    public void setIgnoreKeyBack(boolean isBlocked) {
        if (dataBusService != null) {
            try {
                dataBusService.setIsIgnoreKeyBack(isBlocked);
            } catch (RemoteException e) {
                LogUtils.debug(TAG, "Fail to setIsShowApp: " + e);
            }
        }
    }

    /**
     * Returns to the launcher in one of three ways, chosen by the window-cast mode id: 10 and 11
     * are handled through the cast controllers, and any other id exits media immersion and goes
     * back home.
     */
    public void handleOpenLauncherView() {
        if (AppDisplayInfo.getInstance().getWindCastModeId() == 10) {
            //投屏
            MirrorWindDispController.checkMirrorDispNeedReconfig();
            if (MirrorWindDispController.isFullScreenOnVehicle()) {
                MirrorWindDispController.setStartAppPkgName("");
                MirrorWindDispController.setMirrorWindowOnVehicleFullScreen(false);
                // Before HOME is injected, the mirror is taken out of vehicle full screen and cast
                // app 10 is started with display mode 0.
                FloatingWindCastWrapper.getInstance().startApp(10, 0);
                // The 100 ms delay lets the app switch start before HOME is injected. HOME is
                // injected on the main thread, as the car's callback may come on a thread without a
                // Looper.
                mainHandler.postDelayed(() -> injectKeysAfterMirror(), 100);
            } else {
                mainHandler.postDelayed(() -> injectKeysAfterNoMirror(), 100);
            }
        } else if (AppDisplayInfo.getInstance().getWindCastModeId() == 11) {
            //隐私模式
            if (CastController.getCurDisplayMode() != 0) {
                // With a non-zero display mode, the top task of the cast virtual display decides:
                // if a task exists app 11 is resumed through the wrapper, otherwise the window is
                // refreshed and the privacy launcher action is started.
                ActivityManager.RunningTaskInfo info = TaskUtils.getTopTask(CastController.getVirtualDisplayId());
                if (info != null) {
                    LogUtils.debug(TAG, "openLauncherView pkgname=" + info.topActivity.getPackageName());
                    FloatingWindCastWrapper.getInstance().startApp(11, 0);
                } else {
                    CastController.refreshAppWindow();
                    String action = "com.miui.carlink.privacy.mode.launcher";
                    UCarActivityManager.getInstance().startApp(context, action);
                }
            } else {
                CastController.refreshAppWindow();
                FloatingWindCastWrapper.getInstance().startApp(11, 0);
            }
        } else {
            // Media immersion is exited before going home, so the home screen is not shown under
            // an immersive media view.
            LiveEventBus.get("media_exit_immersion").post("media_exit_immersion");
            UCarActivityManager.backHome();
        }
    }

    /**
     * Sends a HOME down and then up to the virtual display; both events are needed to form one key
     * press.
     */
    private void injectKeysAfterMirror() {
        UibcChannel.getInstance(context).injectKeyToVirtualDisplay(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME, 0, 0);
        UibcChannel.getInstance(context).injectKeyToVirtualDisplay(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HOME, 0, 0);
    }

    /**
     * Same HOME down/up pair as injectKeysAfterMirror, used when the mirror is not full screen on
     * the vehicle.
     */
    private void injectKeysAfterNoMirror() {
        UibcChannel.getInstance(context).injectKeyToVirtualDisplay(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME, 0, 0);
        UibcChannel.getInstance(context).injectKeyToVirtualDisplay(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HOME, 0, 0);
    }

    /**
     * Asks the car to show its own desktop; dropped when the binder is not yet connected.
     */
    public void goToCarDesktop() {
        if (dataBusService != null) {
            try {
                dataBusService.goToCarDesktop();
            } catch (RemoteException e) {
                LogUtils.error(TAG, "Fail to go to car desktop: ", e);
            }
        }
    }

    /**
     * Music info needs both a connected binder and a non-null info; failures are only logged.
     */
    public void sendMusicInfoToCar(MusicInfo info) {
        if (dataBusService != null && info != null) {
            try {
                dataBusService.sendMusicInfoToCar(info);
            } catch (RemoteException e) {
                LogUtils.debug(TAG, "Fail to send music info: " + e);
            }
        }
    }

    /**
     * 数据通信连接
     */
    public class DataBusConn implements ServiceConnection {

        /**
         * Stores the binder interface and then registers a new DataCallback; if registration
         * throws, dataBusService is still set, so outgoing sends work but no car commands arrive.
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            dataBusService = IDataBusService.Stub.asInterface(service);
            try {
                dataBusService.registCarSensorObserver(new DataCallback());
            } catch (RemoteException e) {
                LogUtils.error(TAG, "Fail to register data observer: " + e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only logs; dataBusService keeps its last value.
            LogUtils.debug(TAG, "Disconnected from DataBusService");
        }

        /**
         * 数据回调
         */
        public class DataCallback extends IDataObserver.Stub {

            /**
             * Private, so the observer can only be created inside this client's connection.
             */
            private DataCallback() {
            }

            @Override
            public void handleMediaKeyCode(int code) {
                // Only play and pause codes update the stored play state; other key codes are
                // ignored.
                switch (code) {
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                        MediaDataHelper.getInstance().updatePlayState(true);
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        MediaDataHelper.getInstance().updatePlayState(false);
                        break;
                }
            }

            @Override
            public void onSwitchDayOrNightChanged(int mode) {
                // Repeats of the current mode are dropped, so setting the same mode twice does no
                // work.
                if (dayNightMode == mode) {
                    return;
                }
                // The stored day_night_mode decides whether the car's mode also becomes the manual
                // mode: only stored values 0 and -1 allow it.
                int defaultMode = SPUtils.getInstance().getInt("day_night_mode");
                dayNightMode = mode;
                switch (mode) {
                    case 1: //day mode
                        LogUtils.debug(TAG, "switch to day mode, mode value = 1");
                        // Car mode 1 maps to fallback mode 2 and car mode 2 to fallback 3; the
                        // boolean passes whether the stored mode is 0 or -1.
                        DayNightHelper.getInstance().setFallbackMode(2, defaultMode == 0 || defaultMode == -1);
                        break;
                    case 2: //night mode
                        LogUtils.debug(TAG, "switch to night mode, mode value = 2");
                        DayNightHelper.getInstance().setFallbackMode(3, defaultMode == 0 || defaultMode == -1);
                        break;
                    default:
                        LogUtils.warn(TAG, "unKnow mode, please check the mode value!");
                        break;
                }
                // Example: car mode 2 with stored 0 sets fallback 3, manual 3 and posts the switch
                // event; with stored 1 only the fallback changes. Any mode other than 1 maps to
                // manual 3 here.
                if (defaultMode == 0 || defaultMode == -1) {
                    DayNightHelper.getInstance().setManualMode(mode == 1 ? 2 : 3, true);
                    LiveEventBus.get("action_day_night_switch").post("action_day_night_switch");
                }
                // A frame is flashed after every handled mode change, whether or not the manual
                // mode changed.
                CastController.flashFrameTemporary();
            }

            @Override
            public void onNotificationClick(int type, int id) {
                // Posted to the main thread, since the notification handling runs off the binder
                // thread otherwise.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        PrivacyTipManager.getInstance().handleNotificationClick(type, id);
                    }
                });
            }

            @Override
            public void navigationGoHome() {
                // In normal work mode or with the UI mode enabled, the home route goes through
                // NavigationRouting on the main thread with a big-map display; otherwise
                // MapController starts it directly.
                if (WorkModeHelper.getInstance().isNormalWorkMode() || WorkModeHelper.getInstance().isUiModeEnabled()) {
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.debug(TAG, "navigationGoHome " + MapConfigManager.getInstance().getCurrentMapPkg());
                            MapNavigationParams params = new MapNavigationParams(null, IDisplayStackManager.MyDisplayType.BIG_MAP, INavigationRouting.NavigationFrom.FROM_DATA_BUS_CLIENT, false);
                            params.setHomeUri();
                            NavigationRouting.getInstance().go(params);
                        }
                    });
                } else {
                    MapController.getInstance().navigateToHome(context);
                }
            }

            @Override
            public void navigationGoCompany() {
                // Same split as navigationGoHome, but with the company destination.
                if (WorkModeHelper.getInstance().isNormalWorkMode() || WorkModeHelper.getInstance().isUiModeEnabled()) {
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.debug(TAG, "navigationGoCompany " + MapConfigManager.getInstance().getCurrentMapPkg());
                            MapNavigationParams params = new MapNavigationParams(null, IDisplayStackManager.MyDisplayType.BIG_MAP, INavigationRouting.NavigationFrom.FROM_DATA_BUS_CLIENT, false);
                            params.setCompanyUri();
                            NavigationRouting.getInstance().go(params);
                        }
                    });
                } else {
                    MapController.getInstance().navigateToCompany(context);
                }
            }

            @Override
            public void quitNavigation() {
                LogUtils.debug(TAG, "quitNavigation");
                // In normal or UI mode the quit request is routed with a card mini-map display
                // type; otherwise MapController quits directly.
                if (WorkModeHelper.getInstance().isNormalWorkMode() || WorkModeHelper.getInstance().isUiModeEnabled()) {
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.debug(TAG, "quitNavigation " + MapConfigManager.getInstance().getCurrentMapPkg());
                            MapNavigationParams params = new MapNavigationParams(null, IDisplayStackManager.MyDisplayType.CARD_MIN_MAP, INavigationRouting.NavigationFrom.FROM_DATA_BUS_CLIENT, false);
                            params.setQuitNavigation(true);
                            NavigationRouting.getInstance().go(params);
                        }
                    });
                } else {
                    MapController.getInstance().quitNavigation(context);
                }
            }

            @Override
            public void handleUndefineVRCmd(String command) {
                LogUtils.debug(TAG, "handleUndefineVRCmd: " + command);
                // While ASR is disabled a loading toast is shown and the command is dropped.
                if (!AsrFlag.isEnabled()) {
                    ToastUtils.showToastRes(context, R.string.toast_notify_selteto_loading, Toast.LENGTH_LONG);
                } else {
                    ConversationManager.getInstance().startTextAssist(command);
                }
            }

            @Override
            public void onGpsInfoChagned(GpsInfo info) {
                // The sensor info is only logged.
                LogUtils.debug(TAG, "onGpsInfoChagned: " + Arrays.asList(info.toString()));
            }

            @Override
            public void onGyroInfoChagned(GyroInfo info) {
                LogUtils.debug(TAG, "onGpsInfoChagned: " + Arrays.asList(info.toString()));
            }

            @Override
            public void onAccInfoChanged(AccInfo info) {
                LogUtils.debug(TAG, "onGpsInfoChagned: " + Arrays.asList(info.toString()));
            }

            @Override
            public void onGearInfoChanged(GearInfo info) {
                // Gear changes are the only sensor updates acted on, passed to the traffic safety
                // helper with the context.
                LogUtils.debug(TAG, "onGpsInfoChagned: " + info);
                TrafficSafetyHelper.getInstance().onGearChanged(context, info);
            }

            @Override
            public void onOilInfoChanged(OilInfo info) {
                LogUtils.debug(TAG, "onGpsInfoChagned: " + Arrays.asList(info.toString()));
            }

            @Override
            public void onLightSensorInfoChanged(LightSensorInfo info) {
                LogUtils.debug(TAG, "onLightSensorInfoChanged: " + Arrays.asList(info.toString()));
            }

            @Override
            public void onLightsInfoChanged(LightsInfo info) {
                LogUtils.debug(TAG, "onLightsInfoChanged: " + Arrays.asList(info.toString()));
            }

            @Override
            public void callUpPhone() {
                TelecomCallManager telecomManager = TelecomCallManager.getInstance(context);
                TelecomCall callInfo = telecomManager.getCurrentCall();
                // A current call in state 2 is answered; with no call or any other state, floating
                // buttons are dismissed and the phone view is opened.
                if (callInfo != null && callInfo.getState() == 2) {
                    TelecomCallManager.getInstance(context).answerCall(callInfo);
                } else {
                    UCarActivityManager.getInstance().dismissAllFloatingButtons();
                    UCarFragmentManager.getInstance().jumpTo("com.android.phone");
                    LogUtils.debug(TAG, "call up phone");
                }
            }

            @Override
            public void hangUpPhone() {
                TelecomCallManager telecomManager = TelecomCallManager.getInstance(context);
                TelecomCall callInfo = telecomManager.getCurrentCall();
                // Ends the current call if there is one, otherwise only warns.
                if (callInfo != null) {
                    TelecomCallManager.getInstance(context).endCall(callInfo);
                    LogUtils.debug(TAG, "hang up phone");
                } else {
                    LogUtils.warn(TAG, "There is no active call to end.");
                }
            }

            @Override
            public void onNotifyCallHungUpChanged() {
                LogUtils.debug(TAG, "call hung up");
                TelecomCallManager telecomManager = TelecomCallManager.getInstance(context);
                TelecomCall callInfo = telecomManager.getCurrentCall();
                // Same as hangUpPhone: the car's hang-up notice ends whatever call is current.
                if (callInfo != null) {
                    TelecomCallManager.getInstance(context).endCall(callInfo);
                } else {
                    LogUtils.warn(TAG, "There is no active call to end.");
                }
            }

            @Override
            public void openTelecomView() {
                // Floating buttons are dismissed first so they are not left over the phone view.
                UCarActivityManager.getInstance().dismissAllFloatingButtons();
                UCarFragmentManager.getInstance().jumpTo("com.android.phone");
            }

            @Override
            public void openMediaAppView() {
                RecentAppHelper.launchDefaultMediaAppAsync(context);
            }

            @Override
            public void openMap() {
                LogUtils.debug(TAG, "openMap");
                // Media immersion is exited before either branch, including when no map package is
                // found below.
                LiveEventBus.get("media_exit_immersion").post("media_exit_immersion");
                if (WorkModeHelper.getInstance().isNormalWorkMode() || WorkModeHelper.getInstance().isUiModeEnabled()) {
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.debug(TAG, "openMap " + MapConfigManager.getInstance().getCurrentMapPkg());
                            UCarActivityManager.backMap();
                        }
                    });
                } else {
                    // Outside normal or UI mode the current map app is launched through the cast
                    // wrapper with display mode 0, using the app id registered for its package; a
                    // null package stops here.
                    String packageName = MapController.getInstance().getCurrentMapPackage(context);
                    if (packageName == null) {
                        LogUtils.debug(TAG, "packageName == null");
                        return;
                    }
                    FloatingWindCastWrapper.getInstance().startApp(CarThirdAppsManager.getInstance().getAppId(packageName), 0);
                }
            }

            @Override
            public void playMedia() {
                // Each media command goes to MediaControllerMgr with an empty string argument.
                MediaControllerMgr.getInstance().playMedia("");
            }

            @Override
            public void pauseMedia() {
                MediaControllerMgr.getInstance().pauseMedia("");
            }

            @Override
            public void skipToMusicNext() {
                MediaControllerMgr.getInstance().skipToNext("");
            }

            @Override
            public void skipToMusicPrevious() {
                MediaControllerMgr.getInstance().skipToPrevious("");
            }

            @Override
            public void favourCurrentMusic() {
                String pkg = MediaDataHelper.getInstance().getCurrentPackage();
                LogUtils.debug(TAG, "favour current music from car: " + pkg);
                // Only acts when a listener is registered under the current media package name;
                // otherwise the request is ignored.
                if (pkg != null && musicListeners.get(pkg) != null) {
                    musicListeners.get(pkg).favourCurrentMusic();
                }
            }

            @Override
            public void openLauncherView() {
                LogUtils.debug(TAG, "open launcher view:" + AppDisplayInfo.getInstance().getWindCastModeId());
                // Delegates to the same routine the client exposes publicly, so the car and local
                // callers share one path.
                handleOpenLauncherView();
            }

            @Override
            public boolean operationAppDisplay(int appId, int displayPolicy, int displayMode) {
                LogUtils.debug(TAG, "appState:" + displayPolicy + "appId: " + appId + "disPlayMode: " + displayMode);
                // Policy 0 starts, 1 stops, 2 pauses, 3 resumes and 4 switches an app through
                // FloatingWindCastWrapper; unknown policies do nothing. The method returns true in
                // every case.
                switch (displayPolicy) {
                    case 0:
                        FloatingWindCastWrapper.getInstance().startApp(appId, displayMode);
                        CastController.startTopActivityRunnable();
                        setIgnoreKeyBack(false);
                        break;
                    case 1:
                        // In split screen, appId and displayMode both -1000 mean the current cast
                        // app: its stopped state 1 is reported to the car and mirroring is turned
                        // off instead of stopping an app by id.
                        if (WorkModeHelper.isSplitScreenMode() && appId == -1000 && displayMode == -1000) {
                            LogUtils.debug(TAG, "AppWindow send stopped to car,appId=" + AppDisplayInfo.getInstance().getWindCastModeId() + ",displayMode=" + AppDisplayInfo.getInstance().getDisplayMode());
                            sendAppStateChanged(AppDisplayInfo.getInstance().getWindCastModeId(), 1, false, AppDisplayInfo.getInstance().getDisplayMode(), System.currentTimeMillis());
                            AppDisplayInfo.getInstance().setMirrorEnabled(false);
                        } else {
                            FloatingWindCastWrapper.stopApp(appId, true, displayMode);
                        }
                        break;
                    case 3:
                        boolean resumeApp = false;
                        // For the -1000 pair in split screen, the current cast app is
                        // force-resumed, unless the surface is disconnected or its mode id is 0 or
                        // less, in which case nothing is done.
                        if (WorkModeHelper.isSplitScreenMode() && appId == -1000 && displayMode == -1000) {
                            if (!CastController.isSurfaceConnected() || AppDisplayInfo.getInstance().getWindCastModeId() <= 0) {
                                LogUtils.debug(TAG, "===>>>do nothing appId=" + appId);
                                return true;
                            }
                            appId = AppDisplayInfo.getInstance().getWindCastModeId();
                            displayMode = AppDisplayInfo.getInstance().getDisplayMode();
                            resumeApp = true;
                            LogUtils.debug(TAG, "===>>>fake resume appId=" + appId);
                        }
                        LogUtils.debug(TAG, "resume-app displaymode=" + AppDisplayInfo.getInstance().getDisplayMode());
                        if (resumeApp) {
                            FloatingWindCastWrapper.getInstance().forceResumeApp(appId, displayMode);
                        } else {
                            FloatingWindCastWrapper.getInstance().resumeApp(appId, displayMode);
                            // After a normal resume the car gets state 3 unless in split screen
                            // with a negative id or mode; in full-screen UI an event is posted
                            // instead. Example: appId 5, displayMode -1, not split, not
                            // full-screen UI sends (5, 3, true, 0, now).
                            if (!WorkModeHelper.isSplitScreenMode() || (appId >= 0 && displayMode >= 0)) {
                                if (WorkModeHelper.isFullscreenUiActive()) {
                                    LiveEventBus.get("action_window_status_change", String.class).post("action_resume_status");
                                } else {
                                    sendAppStateChanged(appId,
                                            3, true,
                                            displayMode >= 0 ? AppDisplayInfo.getInstance().getDisplayMode() : 0,
                                            System.currentTimeMillis());
                                }
                            }
                        }
                        break;
                    case 2:
                        // Pausing is reported as state 2, not visible, with the current display
                        // mode, which also makes the back key ignored.
                        FloatingWindCastWrapper.getInstance().pauseApp(appId);
                        sendAppStateChanged(appId, 2, false, AppDisplayInfo.getInstance().getDisplayMode(), System.currentTimeMillis());
                        break;
                    case 4:
                        FloatingWindCastWrapper.getInstance().switchApp(appId, displayMode);
                        break;
                    default:
                        break;
                }
                return true;
            }

            @Override
            public void onAwakenVoiceAssistant(byte[] voiceBytes, int triggerType, int isFirstStart, int isFirstHandle) {
                // With ASR disabled a loading toast is shown and nothing else happens.
                if (!AsrFlag.isEnabled()) {
                    ToastUtils.showToastRes(context, R.string.toast_notify_selteto_loading, Toast.LENGTH_LONG);
                    return;
                }
                // When the bytes are null and all three ints are 0, the assistant is started by
                // action; any other input is passed through unchanged. Both paths are skipped
                // during a call.
                if (voiceBytes == null && triggerType == 0 && isFirstStart == 0 && isFirstHandle == 0) {
                    if (!TelecomCallManager.getInstance(context).isInCall()) {
                        ConversationManager.getInstance().startVoiceAssistByAction("com.miui.nortetra.ACTION_VOICE_TRIGGER_START_VOICEASSIST");
                    }
                } else {
                    if (!TelecomCallManager.getInstance(context).isInCall()) {
                        ConversationManager.getInstance().onAwakenVoiceAssistant(voiceBytes, triggerType, isFirstStart, isFirstHandle);
                    }
                }
            }

            @Override
            public void onCloseVoiceAssistant() {
                if (!AsrFlag.isEnabled()) {
                    ToastUtils.showToastRes(context, R.string.toast_notify_selteto_loading, Toast.LENGTH_LONG);
                    return;
                }
                // Closing sends a force-stop action rather than a call with the car's data.
                ConversationManager.getInstance().startVoiceAssistByAction("com.miui.carlink.ACTION_FORCE_STOP_VOICE_ASSIST");
            }
        }
    }

    /**
     * Renders the drawable at its intrinsic size into a new bitmap, ARGB_8888 unless opaque, then
     * RGB_565, and returns it PNG-encoded at quality 100. It runs under the instance lock and
     * returns null for a null drawable. Bitmap.createBitmap throws for a zero or negative size.
     */
    public byte[] drawableToBytes(Drawable drawable) {
        synchronized (this) {
            if (drawable == null) {
                return null;
            }
            Drawable icon = drawable;
            Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(),
                    icon.getIntrinsicHeight(),
                    icon.getOpacity() != PixelFormat.OPAQUE
                            ? Bitmap.Config.ARGB_8888
                            : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            icon.setBounds(0, 0, icon.getIntrinsicWidth(),
                    icon.getIntrinsicHeight());
            icon.draw(canvas);

            // Initial buffer hint of four bytes per pixel, e.g. 9216 bytes for a 48x48 icon; the
            // stream grows if PNG output is larger.
            int size = bitmap.getWidth() * bitmap.getHeight() * 4;
            ByteArrayOutputStream out = new ByteArrayOutputStream(size);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // The bitmap is kept in mBitmap so sendNavigationInfoInner can match it to a HUD turn
            // id; it replaces any earlier one without recycling it.
            mBitmap = bitmap;
            return out.toByteArray();
        }
    }
}
