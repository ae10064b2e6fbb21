package com.jalririx.launcher.map.wms;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.navigationrouting.INavigationRouting;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.launcher.LauncherDataBusClient;
import com.jalririx.launcher.map.MapConfigManager;
import com.jalririx.launcher.map.MapController;
import com.jalririx.launcher.map.MapNavInfoManager;
import com.jalririx.launcher.map.full.FullScreenMapWindows;
import com.jalririx.launcher.map.view.BaseDisplayWrapper;
import com.jalririx.launcher.map.view.BigMapDisplay;
import com.jalririx.launcher.map.view.CardMinMapDisplay;
import com.jalririx.launcher.map.view.SurfaceViewMapDisplay;
import com.jalririx.launcher.navigationrouting.NavigationRouting;
import com.lorvalix.map.UCarMapInfo;

import java.util.function.Consumer;

import seldedor.CorrectionModel;

/**
 * Starts the map app on the car's map displays and follows it: routes {@link MapNavigationParams}
 * to the card mini map or the big map, restarts the card map when the casting mode changes, and
 * reacts to the map process dying, being removed or being opened on the phone.
 */
public class MapStarterHelper {
    private static final String TAG = "MapStarterHelper";
    private static final MapStarterHelper instance = new MapStarterHelper();

    public final MapActivityManager mapActivityManager = new MapActivityManager();
    public final HudSendHelper hudSendHelper = new HudSendHelper(this);
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static MapStarterHelper getInstance() {
        return instance;
    }

    public MapActivityManager getMapActivityManager() {
        return mapActivityManager;
    }

    public Handler getMapThreadHandlerInstance() {
        return mapActivityManager.mHandler;
    }

    /**
     * The car display is up: records its size and density and creates the card map display.
     */
    public void onDisplayConnected(Surface surface, int width, int height, int dpi, CorrectionModel correctionModelHelper) {
        LogUtils.d(TAG, "onDisplayConnected width=" + width + " height=" + height + " dpi=" + dpi);
        MapConfigManager.getInstance().updateCarWindowSize(width, height, dpi, correctionModelHelper, true);
        ThreadUtils.runOnMainThread(() -> MapDisplayStackManager.getInstance().init());
    }

    /**
     * The car display is gone: the map is stopped and every map display released.
     */
    public void onDisconnected() {
        LogUtils.d(TAG, "onDisconnected");
        mainHandler.post(() -> {
            mapActivityManager.forceStopMap();
            mapActivityManager.reset();
            MapDisplayStackManager.destroy();
        });
    }

    /**
     * The launcher is cast again (mirror mode left): the card map is started again.
     */
    public void onCasting(Context context) {
        restartMap(false);
    }

    /**
     * The phone screen is mirrored instead of the launcher: the map on the car display is stopped.
     */
    public void onCastingEnded(Context context) {
        LogUtils.d(TAG, "onCastingEnded");
        mapActivityManager.forceStopMap();
        mapActivityManager.reset();
    }

    /**
     * The car switched back to the launcher; followed tells whether the caller runs its own task
     * right after.
     */
    public void onInitFromCar(boolean followed) {
        restartMap(followed);
    }

    /**
     * Restarts the current map on the card display, killing the running instance first.
     */
    public void restartMap(boolean followed) {
        String pkg = MapConfigManager.getInstance().getCurrentMapPkg();
        LogUtils.d(TAG, "restartMap pkg=" + pkg + " followed=" + followed);
        if (pkg == null) {
            return;
        }
        mainHandler.post(() -> {
            MapNavigationParams params = new MapNavigationParams(pkg, IDisplayStackManager.MyDisplayType.CARD_MIN_MAP,
                    INavigationRouting.NavigationFrom.FROM_FIRST_INIT, false);
            params.setRestartMap(true);
            NavigationRouting.getInstance().go(params);
        });
    }

    public void foreStopMap() {
        mapActivityManager.forceStopMap();
    }

    /**
     * A map process died. Deaths this helper caused itself (stopping or replacing the map) are
     * ignored; otherwise the map displays show the map as gone.
     */
    public void onMapProcessDied(String pkg) {
        if (pkg == null || mapActivityManager.isOwnerStopMap(pkg)) {
            LogUtils.d(TAG, "onMapProcessDied ignored pkg=" + pkg);
            return;
        }
        LogUtils.d(TAG, "onMapProcessDied pkg=" + pkg);
        MapConfigManager.getInstance().setCurMapIsDied(true);
        mainHandler.post(() -> {
            CardMinMapDisplay cardDisplay = MapDisplayStackManager.getInstance().geCardDisplay();
            if (cardDisplay != null) {
                cardDisplay.onMapDied(pkg);
            }
            BigMapDisplay bigDisplay = MapDisplayStackManager.getInstance().getCurBigDisplay();
            if (bigDisplay != null) {
                bigDisplay.onMapActivityStop();
            }
        });
    }

    /**
     * A map app was uninstalled: it stops being the current map.
     */
    public void onMapAppRemoved(String pkg) {
        LogUtils.d(TAG, "onMapAppRemoved pkg=" + pkg);
        if (pkg == null) {
            return;
        }
        MapConfigManager.getInstance().onMapAppRemoved(pkg);
        if (pkg.equals(mapActivityManager.mCurPkg)) {
            mapActivityManager.reset();
            mainHandler.post(() -> {
                CardMinMapDisplay cardDisplay = MapDisplayStackManager.getInstance().geCardDisplay();
                if (cardDisplay != null) {
                    cardDisplay.resetCurrentPackage();
                }
            });
        }
    }

    /**
     * A map activity paused, stopped or was destroyed. When the current map no longer runs on
     * either map display, the displays are told the map activity stopped.
     */
    public void onMapActivityStop2(Intent intent, boolean destroyed) {
        if (intent == null || intent.getComponent() == null) {
            return;
        }
        String pkg = intent.getComponent().getPackageName();
        if (!pkg.equals(MapConfigManager.getInstance().getCurrentMapPkg()) || mapActivityManager.mapOpening.get()) {
            return;
        }
        MapDisplayStackManager stackManager = MapDisplayStackManager.getInstance();
        int cardDisplayId = stackManager.getCardDisplayId();
        int bigDisplayId = stackManager.getBigDisplayId();
        mapActivityManager.mHandler.post(() -> {
            boolean onCard = cardDisplayId != -1 && mapActivityManager.hasRunningTask(cardDisplayId, pkg);
            boolean onBig = bigDisplayId != -1 && mapActivityManager.hasRunningTask(bigDisplayId, pkg);
            LogUtils.d(TAG, "onMapActivityStop pkg=" + pkg + " onCard=" + onCard + " onBig=" + onBig + " destroyed=" + destroyed);
            if (onCard || onBig) {
                return;
            }
            mainHandler.post(() -> {
                BigMapDisplay bigDisplay = stackManager.getCurBigDisplay();
                if (bigDisplay != null && stackManager.fullMapIsTop()) {
                    bigDisplay.onMapActivityStop();
                } else if (stackManager.geCardDisplay() != null && stackManager.homeActivityIsTop()) {
                    stackManager.geCardDisplay().onMapActivityStop();
                }
            });
        });
    }

    /**
     * The user chose to use the map on the phone: the car card stops showing it.
     */
    public void openMapInPhone(String pkg) {
        LogUtils.d(TAG, "openMapInPhone pkg=" + pkg);
        MapConfigManager.getInstance().setMapOpenOnWindow(true, pkg);
        mapActivityManager.mOpenedInPhone.put(pkg, true);
        mainHandler.post(() -> {
            CardMinMapDisplay cardDisplay = MapDisplayStackManager.getInstance().geCardDisplay();
            if (cardDisplay != null) {
                cardDisplay.onMapOpenInPhone();
            }
        });
    }

    /**
     * The map opened on the phone started navigating there (MapOnPhoneNavStatus): it counts as open on the phone.
     */
    public void onMapStaredNavInPhone(String pkg) {
        LogUtils.d(TAG, "onMapStaredNavInPhone pkg=" + pkg);
        openMapInPhone(pkg);
    }

    /**
     * Tells on the main thread whether the map runs on the card display.
     */
    public void checkMapOpenInCardMinMap(String pkg, Consumer<Boolean> callback) {
        int displayId = MapDisplayStackManager.getInstance().getCardDisplayId();
        mapActivityManager.mHandler.post(() -> {
            boolean isRunning = displayId != -1 && mapActivityManager.hasRunningTask(displayId, pkg);
            mainHandler.post(() -> callback.accept(isRunning));
        });
    }

    public void checkNavStatus(Context context, String pkg, NavCallback callback) {
        MapController.getInstance().queryMapNavState(context, pkg,
                state -> callback.onNavCallback(state == 1, pkg));
    }

    /**
     * A map launcher activity came to the front of its display: the map over it is gone, so it is
     * started again (card display) or the big map gives way to the card map.
     */
    public void onLauncherActivityResume(SurfaceViewMapDisplay display, String from) {
        String pkg = MapConfigManager.getInstance().getCurrentMapPkg();
        if (pkg == null || mapActivityManager.mapOpening.get()) {
            return;
        }
        int displayId = display.getStackId();
        mapActivityManager.mHandler.post(() -> {
            if (mapActivityManager.hasRunningTask(displayId, pkg)) {
                return;
            }
            LogUtils.d(TAG, "onLauncherActivityResume no map task from=" + from);
            mainHandler.post(() -> {
                if (display instanceof FullScreenMapWindows) {
                    ((FullScreenMapWindows) display).returnToMinMap(true);
                } else if (!MapConfigManager.getInstance().mapIsOpenInPhone(pkg) && !MapConfigManager.getInstance().isMapDied()) {
                    MapNavigationParams params = new MapNavigationParams(pkg, IDisplayStackManager.MyDisplayType.CARD_MIN_MAP,
                            INavigationRouting.NavigationFrom.FROM_CARD_MIN_MAP, false);
                    params.setOnResume(true);
                    NavigationRouting.getInstance().go(params);
                }
            });
        });
    }

    /**
     * The intent that opens the map: its deep link when the params carry one, else its launcher
     * activity.
     */
    public static Intent buildMapIntent(Context context, String pkg, Uri uri) {
        if (uri != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(pkg);
            return intent;
        }
        return context.getPackageManager().getLaunchIntentForPackage(pkg);
    }

    public final void route(MapNavigationParams params) {
        MapDisplayStackManager stackManager = MapDisplayStackManager.getInstance();
        CardMinMapDisplay cardDisplay = stackManager.geCardDisplay();
        Context context = BaseApplication.getAppContext();
        LogUtils.d(TAG, "route " + params);
        if (params.getDisplayType() == IDisplayStackManager.MyDisplayType.BIG_MAP) {
            if (params.isBack()) {
                BigMapDisplay bigDisplay = stackManager.getCurBigDisplay();
                if (bigDisplay instanceof FullScreenMapWindows) {
                    ((FullScreenMapWindows) bigDisplay).returnToMinMap(params.isMapKilledBack());
                }
                return;
            }
            String pkg = params.getMapPkg();
            if (pkg == null) {
                selectMapAndGo(context, params);
                return;
            }
            BigMapDisplay bigDisplay = stackManager.getOrCreateBigDisplay();
            if (bigDisplay == null) {
                LogUtils.w(TAG, "route no big map display");
                return;
            }
            MapNavInfoManager.getInstance(context).setCurrentMap(pkg);
            MapActivityManager.MapStartParams startParams = new MapActivityManager.MapStartParams.MapStartParamsBuilder()
                    .setIntent(buildMapIntent(context, pkg, params.getUri()))
                    .setPackageName(pkg)
                    .setMapDisplay(bigDisplay)
                    .setSecondDisplay(cardDisplay)
                    .setObserver(stackManager)
                    .setFromDisplayCard(false)
                    .setKillRestart(params.isRestartMap())
                    .setNavigationParams(params)
                    .build();
            mapActivityManager.startMap(startParams, context, params.getTaskResultObserver());
            return;
        }
        if (cardDisplay == null) {
            LogUtils.w(TAG, "route no card map display");
            return;
        }
        if (params.isBack()) {
            BigMapDisplay bigDisplay = stackManager.getCurBigDisplay();
            if (bigDisplay != null) {
                stackManager.pop(bigDisplay);
            }
        }
        if (params.getMapPkg() == null) {
            selectMapAndGo(context, params);
            return;
        }
        cardDisplay.getEventControl().enqueueTask(new StartMinMapTask(cardDisplay, context, params, params.isRestartMap()));
    }

    /**
     * No map app chosen yet: the user picks one and the request goes on with it.
     */
    public final void selectMapAndGo(Context context, MapNavigationParams params) {
        String pkg = MapConfigManager.getInstance().selectMapPackage(context, selected -> {
            params.setPkg(selected);
            NavigationRouting.getInstance().go(params);
        });
        if (pkg != null) {
            params.setPkg(pkg);
            NavigationRouting.getInstance().go(params);
        }
    }

    /**
     * Routes map navigation requests through the starter helper on the main thread.
     */
    public static class MapNavigationRouter implements NavigationRouting.NavigationDispatcher<MapNavigationParams> {
        @Override
        public void go(@NonNull MapNavigationParams navigationParams) {
            ThreadUtils.runOnMainThread(() -> getInstance().route(navigationParams));
        }
    }

    public interface NavCallback {
        void onNavCallback(boolean isNavigation, String curPkg);
    }

    /**
     * Starts the map app on the card display. It hands the start to the map activity manager, whose
     * own task is queued behind this one, and completes at once.
     */
    public class StartMinMapTask implements BaseDisplayWrapper.IDisplayEventControl.DisplayEventTask {
        public final CardMinMapDisplay display;
        public final Context context;
        public final MapNavigationParams navParams;
        public final boolean killRestart;
        public BaseDisplayWrapper.IDisplayEventControl.DisplayEventTaskStatus status =
                BaseDisplayWrapper.IDisplayEventControl.DisplayEventTaskStatus.WAIT_START;
        public long time;

        public StartMinMapTask(CardMinMapDisplay display, Context context, MapNavigationParams navParams, boolean killRestart) {
            this.display = display;
            this.context = context;
            this.navParams = navParams;
            this.killRestart = killRestart;
        }

        @Override
        public void onStart() {
            status = BaseDisplayWrapper.IDisplayEventControl.DisplayEventTaskStatus.START;
            String pkg = navParams.getMapPkg();
            if (pkg != null) {
                MapNavInfoManager.getInstance(context).setCurrentMap(pkg);
                int bigDisplayId = MapDisplayStackManager.getInstance().getBigDisplayId();
                boolean isNavigation = MapConfigManager.getInstance().isNavigation(pkg);
                BaseDisplayWrapper.IDisplayEventControl.DisplayEventListener listener = navParams.getTaskResultObserver();
                if (navParams.isStartSelectedNewMap()) {
                    listener = new StartSelectedMapListener(MapStarterHelper.this, navParams, display, isNavigation, pkg);
                } else if (MapConfigManager.getInstance().mapIsOpenInPhone(pkg)) {
                    listener = new StartMinMapListener(MapStarterHelper.this, navParams, isNavigation, pkg, display);
                }
                MapActivityManager.MapStartParams startParams = new MapActivityManager.MapStartParams.MapStartParamsBuilder()
                        .setIntent(buildMapIntent(context, pkg, navParams.getUri()))
                        .setPackageName(pkg)
                        .setMapDisplay(display)
                        .setSecondDisplay(MapDisplayStackManager.getInstance().getCurBigDisplay())
                        .setObserver(MapDisplayStackManager.getInstance())
                        .setFromDisplayCard(true)
                        .setKillRestart(killRestart)
                        .setOpenCruise(navParams.isOpenMinMapCruse())
                        .setNeedRemoveTask(bigDisplayId != -1)
                        .setRemoveTaskDisplayId(bigDisplayId)
                        .setNavigationParams(navParams)
                        .build();
                mapActivityManager.startMap(startParams, context, listener);
            }
            run2();
        }

        @Override
        public void run2() {
            time = android.os.SystemClock.uptimeMillis();
            status = BaseDisplayWrapper.IDisplayEventControl.DisplayEventTaskStatus.COMPLETE;
            display.getEventControl().clearTasks();
        }

        @NonNull
        @Override
        public String getName2() {
            return "StartMinMapTask";
        }

        @Override
        public BaseDisplayWrapper.IDisplayEventControl.DisplayEventTaskType getTaskType() {
            return BaseDisplayWrapper.IDisplayEventControl.DisplayEventTaskType.START_MAP_ACTIVITY;
        }

        @Override
        public long getCreateTime() {
            return time;
        }

        @Override
        public BaseDisplayWrapper.IDisplayEventControl.DisplayEventTaskStatus getStatus() {
            return status;
        }
    }

    /**
     * Sends the map's turn-by-turn info to the car once the car's HUD is open (send status 1).
     */
    public static class HudSendHelper {
        public final MapStarterHelper helper;
        public int sendStatus;
        public boolean infoSent;

        public HudSendHelper(MapStarterHelper helper) {
            this.helper = helper;
        }

        public void sendHudOpenOrClose(boolean open) {
            sendStatus = open ? 1 : 0;
            if (!open) {
                LauncherDataBusClient.getInstance(BaseApplication.getAppContext()).resetNaviState();
            }
        }

        public static void sendHudInfoStatic(HudSendHelper helper, String pkg, boolean open, UCarMapInfo info, boolean fromOuter) {
            helper.helper.getMapThreadHandlerInstance().post(new SendHudInfoRunnable(helper, fromOuter, pkg, open, info));
        }

        public static int getSendStatus(HudSendHelper helper) {
            return helper.sendStatus;
        }

        public static void setInfoSent(HudSendHelper helper, boolean sent) {
            helper.infoSent = sent;
        }
    }
}
