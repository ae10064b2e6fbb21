/*
 * Keeps the car-screen map configuration as one process-wide instance. This covers which map app
 * is current, the cast window size and density, the docker side, the full-map and embedding
 * switches, DPI scaling, and cruise, navigation and window state for each package. Persisted
 * settings are read from the "map_config_sp" preferences in the constructor and written back by
 * their setters. Runtime states live in concurrent maps and atomic flags, and clearMapStates
 * resets them together. Window-size updates flow through updateCarWindowSize into the nested
 * MapSizeCalculator, which sets ScreenUtil's side mode and offset before it computes the mini-map
 * card size. Many setters then notify the registered MapConfigListener instances while holding the
 * listeners lock.
 */
package com.jalririx.launcher.map;

import com.jeremyliao.liveeventbus.LiveEventBus;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Display;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import animation.AppListUtil;
import animation.PreferenceUtil;
import animation.RecentAppHelper;
import animation.SoftwareUpdateUtil;

import app.cards.DimenUtils;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.map.IMapConfig;
import com.jalririx.common.utils.AppSwitchManager;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.common.utils.TaskUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.launcher.card.v2.widget.BaseCardView;
import com.jalririx.launcher.market.helper.MarketCardHelper;
import com.jalririx.launcher.settings.car.activity.bean.viewmodel.CustomCardViewModel;
import com.jalririx.launcher.widget.AppChooseDialog;
import com.miui.carlink.castfwk.CastController;
import com.lorvalix.map.UCarMapManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import seldedor.CorrectionModel;

public class MapConfigManager implements IMapConfig {
    /**
     * Keys inside the "map_config_sp" preferences file. SP_EMBEDDING_ENABLE is not read by the
     * constructor; updateCarWindowSize reads it, with a default that depends on the screen type.
     */
    public static final String SP_MAP_DPI_VALUE = "map_dpi_value_sp";
    public static final String SP_MAP_AUTO_CRUSE_ENABLE = "map_auto_cruse_enable";
    public static final String MAP_SET_DPI_ENABLE = "map_set_dpi_enable";
    public static final String SP_IS_FULL_MAP = "map_is_full_map";
    public static final String SP_DOCKER_GRAVITY = "car_docker_gravity";
    public static final String SP_EMBEDDING_FULL = "car_embedding_full";
    public static final String SP_EMBEDDING_ENABLE = "car_embedding_enable";
    /**
     * Multiplier string such as "1.0x". calMapDensityDpi removes every 'x' and parses the rest as
     * a float, so a stored value with no parseable number makes that call throw
     * NumberFormatException.
     */
    public String mMapDpiValue;
    public boolean mResetDpiEnable = false;
    /**
     * Created eagerly when the class loads, so the constructor's BaseApplication.getAppContext()
     * and preference reads happen at that moment; the application context must already be
     * available.
     */
    public static MapConfigManager instance = new MapConfigManager();
    /**
     * Set only by initMinMapWeight: WEIGHT_6A when CustomCardViewModel.readMapSizeFlag() is true,
     * otherwise WEIGHT_3A.
     */
    public BaseCardView.CardHeightWeight mMinMapWeight;
    /**
     * Loaded from the separate "file_prefer_app_091703" file by clearCurrentMapPrefer, defaulting
     * to true; setPreferScreenCorners changes it in memory only.
     */
    public boolean mPreferScreenCorners;
    public boolean mAutoCruseEnable = false;
    public boolean mCruseAvailable = false;
    /**
     * Package last reported as opened, kept apart from mCurPkp; isMapAvailable depends on this
     * field, not on the current package.
     */
    public String mOpenedMapPkg;
    public boolean mMinMapVisible;
    /**
     * Lets updateCurPkg prefer a map already running in the foreground on its first call only;
     * later calls just reread the preference.
     */
    public boolean mFirstInit = true;
    public boolean mIsFullMap = false;
    /**
     * Gravity.START for a side docker or Gravity.BOTTOM; it is forced to BOTTOM whenever
     * ScreenUtil reports screen type 1, both in the constructor and in getDockerGravityPref.
     */
    public int mDockerGravity = Gravity.START;
    /**
     * Static and shared, so it survives any instance. setCruseStatusAndNotify uses getAndSet on it
     * to detect real transitions before it notifies listeners.
     */
    public static final AtomicBoolean cruising = new AtomicBoolean(false);
    public static final AtomicBoolean mapSwitching = new AtomicBoolean(false);
    public boolean mFullScreenEnable = false;
    public boolean mHasEmbedding = false;
    /**
     * Only reset to false by the notifying path of updateCarWindowSize; clearMapStates leaves it
     * alone.
     */
    public AtomicBoolean mCruseCleared = new AtomicBoolean(false);
    /**
     * Package to whether that map is shown on the phone window; entries stay until clearMapStates
     * or a quiet window update clears them.
     */
    public final ConcurrentHashMap<String, Boolean> mapOpenOnWindow = new ConcurrentHashMap<>(2);
    /**
     * Holds only true entries: setMinMapOpened removes the key instead of storing false, so a
     * missing key reads as closed.
     */
    public final ConcurrentHashMap<String, Boolean> minMapOpened = new ConcurrentHashMap<>(2);
    public AtomicBoolean mMapIsDied = new AtomicBoolean(false);
    /**
     * Main-looper handler used to deliver onCruseStatusChanged and onCurPkgChanged on the main
     * thread, whatever thread made the change.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    public AtomicBoolean mMapStart = new AtomicBoolean(false);
    /**
     * Guarded by its own monitor. Every add, remove, clear and iteration in this class
     * synchronizes on it, and callbacks that are not posted to the handler run while the lock is
     * held.
     */
    public final ArrayList<MapConfigListener> listeners = new ArrayList<>(3);
    /**
     * Screen margins from the last window update. When non-null they are subtracted from the
     * window size and returned as insets by getMapVisibleRect.
     */
    public CorrectionModel mCorrectionModelHelper;
    public final MapSizeCalculator mapSizeHelper;
    /**
     * The three car window fields hold the size after margins are subtracted and the density
     * passed in; updateCarWindowSize persists them so the next constructor can rebuild the map
     * size before any display event arrives.
     */
    public int mCarWindowWidth;
    public int mCarWindowHeight;
    public int mCarWindowDensity;
    /**
     * Package of the current map app; null when none is chosen or after clearCurrentMap.
     */
    public String mCurPkp;
    public static final String GAO_DE_CRUISE_DEEP_LINK = "androidamap://openFeature?featureName=openTrafficEdog&clearStack=0&keepStack=1&sourceApplication=com.xiaomi.xunhang.car";
    /**
     * Zero means not yet read. getDisplayDensityDpi fills it on the first successful lookup and
     * never stores its -1 failure value.
     */
    public volatile int cachedDensityDpi = 0;
    /**
     * Package to navigation flag; a missing key counts as not navigating in hasNavStatus,
     * isNavigation and setMapNavStatus.
     */
    public final ConcurrentHashMap<String, Boolean> mMapNavStatus = new ConcurrentHashMap<>(2);
    /**
     * Incremented on each call to setCruseStatusAndNotify with true, even when already cruising,
     * and reset to 0 by setAutoCruseEnabled and by notifying window updates.
     */
    public int cruiseCount;
    public final Context appContext;
    public final SharedPreferences prefs;

    /** Whether a navigation card of the home card list is on screen. */
    public volatile boolean navigationCardAttached;

    public void setNavigationCardAttached(boolean attached) {
        navigationCardAttached = attached;
    }

    /**
     * The size comes from DimenUtils for the current weight, so it follows the readMapSizeFlag
     * value seen at the last initMinMapWeight call.
     */
    public Point getMinMapSize() {
        return mapSizeHelper.calMinMapSizeByWeight(mMinMapWeight);
    }

    /**
     * Returns the calculator's own Point rather than a new one, so a caller that changes it
     * changes what later callers receive.
     */
    public Point getFixedMapSize() {
        return mapSizeHelper.fixedSize;
    }

    /**
     * 获取投屏DPI
     */
    public final int resolveWindowDensity(Context context, String useCastDpi) {
        // Returns the last car window density stored by updateCarWindowSize or loaded from
        // preferences; calMapDensityDpi uses it as the base DPI outside dual-screen mode.
        return mCarWindowDensity;
    }

    public int getCastDisplayHeight() {
        // Reads the cast display directly from CastController, so the value can differ from
        // mCarWindowHeight, which has the correction margins removed.
        return CastController.getDisplayHeight();
    }

    public int getCastDisplayWidth() {
        return CastController.getDisplayWidth();
    }

    /**
     * Order matters here: prefs must exist before anything reads it, the current package is chosen
     * before the map size is computed, and mapSizeHelper is created before the saved-size block
     * uses it.
     */
    public MapConfigManager() {
        appContext = BaseApplication.getAppContext();
        prefs = appContext.getSharedPreferences("map_config_sp", Context.MODE_PRIVATE);
        mCarWindowWidth = prefs.getInt("car_window_width", 0);
        mCarWindowHeight = prefs.getInt("car_window_height", 0);
        mCarWindowDensity = prefs.getInt("car_window_density", 0);
        mMapDpiValue = prefs.getString(SP_MAP_DPI_VALUE, "1.0x");
        mResetDpiEnable = prefs.getBoolean(MAP_SET_DPI_ENABLE, false);
        mIsFullMap = prefs.getBoolean(SP_IS_FULL_MAP, false);
        mDockerGravity = prefs.getInt(SP_DOCKER_GRAVITY, Gravity.START);
        mFullScreenEnable = prefs.getBoolean(SP_EMBEDDING_FULL, false);
        mAutoCruseEnable = prefs.getBoolean(SP_MAP_AUTO_CRUSE_ENABLE, false);
        // Reflects whether AppSwitchManager reports its service connected right after initService
        // is called.
        mCruseAvailable = isCruseSupported();
        initMinMapWeight();
        updateCurPkg();
        LogUtils.d("MapConfigManager", "init mCarWindowWidth=" + mCarWindowWidth + " mCarWindowHeight=" + mCarWindowHeight + " mCarWindowDensity=" + mCarWindowDensity + " mCurPkp=" + mCurPkp + " mDockerGravity=" + mDockerGravity + " mIsFullMap=" + mIsFullMap);
        mapSizeHelper = new MapSizeCalculator();
        // 启动时使用保存的数据进行触发
        if (mCarWindowWidth > 0 && mCarWindowHeight > 0) {
            // ScreenUtil must hold the saved dimensions before initMinMapWeight, getScreenType and
            // initMapSize run, because they read its global state.
            ScreenUtil.setScreenHeight(mCarWindowHeight);
            ScreenUtil.setScreenWidth(mCarWindowWidth);
            initMinMapWeight();
            if (ScreenUtil.getScreenType() == 1) {
                // The override is not written back to prefs, so the stored side gravity remains
                // for a later screen type.
                mDockerGravity = Gravity.BOTTOM;
            }
            mapSizeHelper.initMapSize(mCurPkp, mCarWindowWidth, mCarWindowHeight, mDockerGravity);
        }
        // Loads mPreferScreenCorners last, after the size setup.
        clearCurrentMapPrefer();
    }

    public final void clearCurrentMapPrefer() {
        // Only reads mPreferScreenCorners from this file, defaulting to true when the key is
        // absent; nothing is written or removed.
        SharedPreferences sharedPreferences = appContext.getSharedPreferences("file_prefer_app_091703", Context.MODE_PRIVATE);
        mPreferScreenCorners = sharedPreferences.getBoolean("prefer_screen_corners", true);
    }

    /**
     * Static accessor that the anonymous callbacks below use to reach the outer instance's
     * handler.
     */
    public static Handler getMainHandler(MapConfigManager mapConfigManager) {
        return mapConfigManager.mHandler;
    }

    public static MapConfigManager getInstance() {
        return instance;
    }

    public String getMapDpiValue() {
        return mMapDpiValue;
    }

    public int getCarWindowDensity() {
        return mCarWindowDensity;
    }

    // 地图DPI = 基准DPI × 用户选择的倍率，结果低于160时取160
    public int getMapDensityDpi() {
        // Passes mCurPkp as the package argument, so the package check in calMapDensityDpi applies
        // to the current map. For example, density 240 with "1.5x" gives 360.
        return calMapDensityDpi(BaseApplication.getAppContext(), mCurPkp, mMapDpiValue);
    }

    /**
     * 启动地图未找到的时候，清除地图信息
     */
    public void onMapAppNotFound(String mapAppPkg) {
        // Only the current package triggers a full clear; other packages are ignored. mapAppPkg
        // must be non-null because equals is called on it.
        if (mapAppPkg.equals(mCurPkp)) {
            LogUtils.d("MapConfigManager", "onMapAppStartNotFound current NotFound");
            clearCurrentMap();
        }
    }

    public void onMapAppRemoved(String mapAppPkg) {
        // Same rule as onMapAppNotFound: removal of a non-current map changes nothing here.
        if (mapAppPkg.equals(mCurPkp)) {
            LogUtils.d("MapConfigManager", "onMapAppRemoved current pkg removed");
            clearCurrentMap();
        }
    }


    /**
     * Returns a package to start, or null when a dialog took over: install, update or chooser.
     * Direct returns do not commit the package; selectMapPackage does that. A chooser selection is
     * committed later inside the dialog callbacks.
     */
    public final String chooseMapPackage(Context context, final AppChooseDialog.AppSelectedListener listener) {
        ArrayList<String> mapApps = RecentAppHelper.getMapApps(context);
        // No map app installed at all, so only the install prompt is shown.
        if (mapApps.size() == 0) {
            //没有地图软件，提示去下载
            SoftwareUpdateUtil.showInstallMapAppDialog(context);
            return null;
        }

        ArrayList<android.content.pm.ApplicationInfo> mapSupportApps = AppListUtil.getInstalledSupportApps(context);
        final String preferApp = PreferenceUtil.getPreferMapApp(context);
        String startAppPkg = null;
        // A stored preference wins only if the app is both installed and in the supported list;
        // otherwise the first supported app in mapApps order replaces it.
        if (preferApp != null) {
            //用户设置过默认地图，判断默认地图是否安装且支持
            if (mapApps.contains(preferApp) && RecentAppHelper.containsPackage(preferApp, mapSupportApps)) {
                return preferApp;
            }
            //默认地图已卸载或者不再支持，改用其他支持的地图，没有则弹出地图升级提示
            boolean find = false;
            for (String app : mapApps) {
                if (RecentAppHelper.containsPackage(app, mapSupportApps)) {
                    //找到首个安装且支持的地图
                    startAppPkg = app;
                    find = true;
                    break;
                }
            }
            if (find) {
                return startAppPkg;
            } else {
                // Installed maps exist but none is supported, so the update prompt lists them.
                SoftwareUpdateUtil.showUpdateMapAppDialog(context, mapApps);
                return null;
            }
        } else {
            //如果只有一个地图，且该地图已安装并支持，则不弹出地图选择框
            if (mapApps.size() == 1) {
                if (RecentAppHelper.containsPackage(mapApps.get(0), mapSupportApps)) {
                    return mapApps.get(0);
                }
            } else {
                // showChooserDialog returning true means a dialog is up and the result will arrive
                // through the callbacks. False falls through to the update prompt.
                if (RecentAppHelper.showChooserDialog(context, mapApps, mapSupportApps, new AppChooseDialog.AppSelectedListener() {
                            @Override
                            public void onAppSelected(String pkp) {
                                // This selection listener forwards null to the caller's listener
                                // as well, while the second callback below forwards only non-null
                                // packages.
                                if (pkp != null) {
                                    LogUtils.d("MapConfigManager", "showChoseAppDialog user select startActivity pkg=" + pkp);
                                    setNewMapPackage(pkp);
                                }
                                if (listener != null) {
                                    listener.onAppSelected(pkp);
                                }
                            }
                        },
                        (chooserContext, pkg) -> {
                            LogUtils.d("MapConfigManager", "showChoseAppDialog startActivity pkg=" + pkg);
                            if (pkg != null) {
                                setNewMapPackage(pkg);
                                if (listener != null) {
                                    listener.onAppSelected(pkg);
                                }
                            }
                        })) {
                    return null;
                }
            }
            //提示用户去升级地图
            SoftwareUpdateUtil.showUpdateMapAppDialog(context, mapApps);
            return null;
        }
    }

    @Nullable
    public String selectMapPackage(Context context, final AppChooseDialog.AppSelectedListener listener) {
        // Commits the immediate result through setNewMapPackage; a null result leaves the current
        // map unchanged.
        String mapApp = chooseMapPackage(context, listener);
        if (mapApp != null) {
            setNewMapPackage(mapApp);
        }
        return mapApp;
    }

    public void updateCardModelType(int type) {
        MapSizeCalculator calculator = mapSizeHelper;
        // An unchanged type returns early, so listeners get onCardModelChanged only on real
        // changes.
        if (calculator.homeCardModelType == type) {
            return;
        }
        // Recomputes the mini-map size with the stored window size and current package before
        // listeners are told.
        calculator.onCardModelTypeChanged(type, mCurPkp, mCarWindowWidth, mCarWindowHeight);
        synchronized (listeners) {
            listeners.forEach(new Consumer<MapConfigListener>() {
                @Override
                public void accept(MapConfigListener l) {
                    if (l != null) {
                        l.onCardModelChanged();
                    }
                }
            });
        }
    }

    public final void initMinMapWeight() {
        mMinMapWeight = CustomCardViewModel.readMapSizeFlag() ? BaseCardView.CardHeightWeight.WEIGHT_6A : BaseCardView.CardHeightWeight.WEIGHT_3A;
        LogUtils.d("MapConfigManager", "initMinMapWeight mMinMapWeight=" + mMinMapWeight);
    }

    public boolean isPortraitWindow() {
        // A square window, and the 0x0 size before any window is known, both count as portrait.
        return mCarWindowWidth <= mCarWindowHeight;
    }

    @Override
    public boolean isBottomDocker() {
        return mDockerGravity == Gravity.BOTTOM;
    }

    public boolean isEmbeddingFull() {
        return this.mFullScreenEnable;
    }

    public boolean isEmbeddingSupported() {
        // Requires an API level above UPSIDE_DOWN_CAKE (34), plus the embedding flag, normal work
        // mode and a cruise service that was connected when checked.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return false;
        }
        return this.mHasEmbedding && WorkModeHelper.getInstance().isNormalWorkMode() && this.mCruseAvailable;
    }

    public boolean isPreferScreenCorners() {
        return this.mPreferScreenCorners;
    }

    /**
     * Updates memory and notifies every listener without checking for a change or persisting;
     * clearCurrentMapPrefer reloads the file value over it.
     */
    public void setPreferScreenCorners(boolean preferScreenCorners) {
        this.mPreferScreenCorners = preferScreenCorners;
        synchronized (listeners) {
            listeners.forEach(new Consumer<MapConfigListener>() {
                @Override
                public void accept(MapConfigListener l) {
                    if (l != null) {
                        l.onPreferCornersChanged();
                    }
                }
            });
        }
    }

    public boolean isAutoCruseEnabled() {
        return mAutoCruseEnable;
    }

    /**
     * Null-safe relay used by setMapNavStatus for each listener.
     */
    public static void notifyMapNavStatus(String pkgName, boolean status, MapConfigListener l) {
        if (l != null) {
            l.onNavStatusChanged(pkgName, status);
        }
    }

    public boolean hasNavStatus(String pkgName) {
        if (pkgName == null) {
            return false;
        }
        Boolean bool = mMapNavStatus.get(pkgName);
        // True only when an entry exists and is true; a null package is answered false before the
        // map is queried.
        return bool != null && bool;
    }

    public final boolean isCruseSupported() {
        AppSwitchManager appSwitchManager = AppSwitchManager.getInstance();
        // initService is called on each check, including during construction, and the connection
        // state is read straight after it.
        appSwitchManager.initService();
        return AppSwitchManager.getInstance().isServiceConnected();
    }

    @Override
    @WorkerThread
    public List<String> getInstalledPkg() {
        // Throws a RuntimeException on the main looper's thread, so callers must run it on a
        // worker thread.
        if (Looper.getMainLooper().isCurrentThread()) {
            throw new RuntimeException("it cannot be called on the main thread");
        }
        return RecentAppHelper.getMapApps(BaseApplication.getAppContext());
    }

    public void addListener(MapConfigListener coonfigListener) {
        // Null listeners and ones already registered are ignored, so each listener is held at most
        // once.
        synchronized (listeners) {
            if (coonfigListener != null) {
                if (!listeners.contains(coonfigListener)) {
                    listeners.add(coonfigListener);
                }
            }
        }
    }

    public void removeListener(MapConfigListener coonfigListener) {
        synchronized (listeners) {
            listeners.remove(coonfigListener);
        }
    }

    /**
     * Clears listeners, runtime states, the correction model and the opened package, but keeps
     * mCurPkp and all persisted settings, unlike clearCurrentMap.
     */
    public void releaseMapConfig() {
        synchronized (listeners) {
            listeners.clear();
        }
        clearMapStates();
        mCorrectionModelHelper = null;
        mOpenedMapPkg = null;
    }

    /**
     * Besides resetting runtime state, it erases the stored preferred map and posts an empty
     * string to "action_map_icon" observers, so the next choice starts from no preference.
     */
    public final void clearCurrentMap() {
        clearMapStates();
        mCurPkp = null;
        PreferenceUtil.setPreferMapApp(appContext, null);
        LiveEventBus.get("action_map_icon").post("");
    }

    /**
     * Resets flags and per-package maps only; cruiseCount, mCruseCleared, mMapIsDied and mCurPkp
     * are left as they are.
     */
    public final void clearMapStates() {
        minMapOpened.clear();
        mapOpenOnWindow.clear();
        mMapNavStatus.clear();
        cruising.set(false);
        mapSwitching.set(false);
        userOpenedCruse.set(false);
        mMapStart.set(false);
    }

    /**
     * Marking the map dead also wipes the runtime states; marking it alive only clears the flag.
     */
    public void setCurMapIsDied(boolean isDied) {
        mMapIsDied.set(isDied);
        if (isDied) {
            clearMapStates();
        }
        LogUtils.d("MapConfigManager", "setCurMapIsDied isDied=" + isDied);
    }

    public boolean isCurMapOpenInPhone() {
        // Reads mCurPkp once into a local so the null check and the lookup use the same value.
        String pkg = mCurPkp;
        if (pkg == null) {
            return false;
        }
        return Boolean.TRUE.equals(mapOpenOnWindow.get(pkg));
    }

    public void setMinMapVisible(boolean b) {
        mMinMapVisible = b;
    }

    public boolean isCurMapMinMapOpened() {
        // A missing entry reads as closed because minMapOpened never stores false.
        String pkg = mCurPkp;
        if (pkg == null) {
            return false;
        }
        return Boolean.TRUE.equals(minMapOpened.get(pkg));
    }

    public void setCurOpenedMapPkg(String pkp) {
        mOpenedMapPkg = pkp;
        LogUtils.d("MapConfigManager", "setCurOpenedMapPkg mCurOpenedMapPkg" + pkp);
    }

    @Override
    public CorrectionModel getCorrectionModelHelper() {
        return mCorrectionModelHelper;
    }


    public int getDockerGravity() {
        return mDockerGravity;
    }

    public void setAutoCruseEnabled(boolean enable) {
        // An unchanged value returns before persisting or notifying; a real change also restarts
        // cruiseCount at 0.
        if (enable == mAutoCruseEnable) {
            return;
        }
        mAutoCruseEnable = enable;
        cruiseCount = 0;
        prefs.edit().putBoolean(SP_MAP_AUTO_CRUSE_ENABLE, enable).apply();
        synchronized (listeners) {
            listeners.forEach(new Consumer<MapConfigListener>() {
                @Override
                public void accept(MapConfigListener l) {
                    if (l != null) {
                        l.onAutoCruseChanged();
                    }
                }
            });
        }
    }

    public void setFullMap(boolean isFullMap) {
        // Persists and notifies even when the value is unchanged.
        mIsFullMap = isFullMap;
        prefs.edit().putBoolean(SP_IS_FULL_MAP, isFullMap).apply();
        synchronized (listeners) {
            listeners.forEach(new Consumer<MapConfigListener>() {
                @Override
                public void accept(MapConfigListener l) {
                    if (l != null) {
                        l.onFullMapChanged();
                    }
                }
            });
        }
    }

    public void setDockerGravity(int dockerGravity) {
        LogUtils.d("MapConfigManager", "setDockerGravity mDockerGravity=" + dockerGravity);
        // Repeating the current gravity does nothing. On a change, the map size is recomputed
        // before listeners run, so they read the new size.
        if (mDockerGravity != dockerGravity) {
            mDockerGravity = dockerGravity;
            prefs.edit().putInt(SP_DOCKER_GRAVITY, mDockerGravity).apply();
            mapSizeHelper.onDockerGravityChanged(mCurPkp, mCarWindowWidth, mCarWindowHeight, mDockerGravity);
            synchronized (listeners) {
                listeners.forEach(new Consumer<MapConfigListener>() {
                    @Override
                    public void accept(MapConfigListener l) {
                        if (l != null) {
                            l.onDockerGravityChanged();
                        }
                    }
                });
            }
        }
    }

    public void setEmbeddingFull(boolean isEmbeddingFull) {
        // No-op when unchanged; otherwise persisted and every listener gets
        // onEmbeddingFullChanged.
        if (mFullScreenEnable == isEmbeddingFull) {
            return;
        }
        mFullScreenEnable = isEmbeddingFull;
        prefs.edit().putBoolean(SP_EMBEDDING_FULL, isEmbeddingFull).apply();
        synchronized (listeners) {
            listeners.forEach(new Consumer<MapConfigListener>() {
                @Override
                public void accept(MapConfigListener l) {
                    if (l != null) {
                        l.onEmbeddingFullChanged();
                    }
                }
            });
        }
    }

    public void setEmbeddingEnable(boolean isEmbeddingFull) {
        // The persisted value later overrides the screen-type default that updateCarWindowSize
        // would otherwise use for mHasEmbedding.
        if (isEmbeddingFull == this.mHasEmbedding) {
            return;
        }
        this.mHasEmbedding = isEmbeddingFull;
        prefs.edit().putBoolean(SP_EMBEDDING_ENABLE, isEmbeddingFull).apply();
        synchronized (listeners) {
            listeners.forEach(new Consumer<MapConfigListener>() {
                @Override
                public void accept(MapConfigListener l) {
                    if (l != null) {
                        l.onEmbeddingEnableChanged();
                    }
                }
            });
        }
    }

    public void setCruseStatusFrom(boolean isCruse, MapCruseStatusFrom statusFrom, String from) {
        // Both convenience setters always notify; only setCruseStatusAndNotify lets a caller
        // suppress listeners.
        setCruseStatusAndNotify(isCruse, statusFrom, from, true);
    }

    public void setCruseStatusDefault(boolean isCruse, String from) {
        setCruseStatusAndNotify(isCruse, MapCruseStatusFrom.FROM_DEFAULT, from, true);
    }

    public void setCruseStatusAndNotify(final boolean isCruse, MapCruseStatusFrom statusFrom, String from, final boolean isNotify) {
        LogUtils.d("MapConfigManager", "setCruse isCruse=" + isCruse + " mCurPkp=" + mCurPkp + " from=" + from + " statusFrom=" + statusFrom + " isNotify=" + isNotify);
        // getAndSet returns the previous value, so the state is updated before notification is
        // decided. For example, false to true notifies, while true to true only raises
        // cruiseCount.
        boolean lastCruse = cruising.getAndSet(isCruse);
        if (isCruse) {
            cruiseCount++;
        }
        if (!isCruse) {
            // Turning cruise off always drops the user-opened flag, even when cruise was already
            // off.
            userOpenedCruse.set(false);
        }
        // The package is captured now, so posted callbacks report the map current at this call
        // even if it changes before they run.
        final String curPkg = mCurPkp;
        final MapCruseStatusFrom fromStatus = statusFrom;
        if (lastCruse != isCruse) {
            // With isNotify false the new state is already stored; only the listener calls are
            // skipped.
            if (!isNotify) {
                return;
            }
            synchronized (listeners) {
                listeners.forEach(new Consumer<MapConfigListener>() {
                    @Override
                    public void accept(MapConfigListener l) {
                        if (l == null) {
                            return;
                        }
                        // Each listener's callback is posted to the main handler instead of being
                        // called under the lock.
                        getMainHandler(MapConfigManager.this).post(new Runnable() {
                            @Override
                            public void run() {
                                l.onCruseStatusChanged(curPkg, isCruse, fromStatus);
                            }
                        });
                    }
                });
            }
        }
    }

    public int getCruiseCount() {
        return cruiseCount;
    }

    public boolean isCruising() {
        return cruising.get();
    }

    public void setCruseSwitching(boolean switching) {
        mapSwitching.set(switching);
    }

    public boolean isMapSwitching() {
        return mapSwitching.get();
    }

    public boolean isCruseCleared() {
        return mCruseCleared.get();
    }

    @Override
    public void onDisplayChanged(final VirtualDisplay display, int densityDpi) {
        // Both a null VirtualDisplay and a VirtualDisplay with no Display are ignored, so
        // listeners hear nothing in either case.
        if (display == null) {
            return;
        }
        if (display.getDisplay() == null) {
            return;
        }
        LogUtils.d("MapConfigManager", "onDisplayChanged  rotation=" + display.getDisplay().getRotation());
        // Reuses the stored correction model and takes the notifying path, which resets cruise
        // state but keeps the per-package maps.
        updateCarWindowSize(display.getDisplay().getWidth(), display.getDisplay().getHeight(), densityDpi, mCorrectionModelHelper, true);
        // An exception thrown by one listener is logged and ends the loop, so later listeners are
        // not called for this event.
        try {
            synchronized (listeners) {
                listeners.forEach(new Consumer<MapConfigListener>() {
                    @Override
                    public void accept(MapConfigListener l) {
                        l.onVirtualDisplayChanged(display);
                    }
                });
            }
        } catch (Exception e) {
            LogUtils.logThrowable("MapConfigManager", "onDisplayChanged", e);
        }
    }

    public void updateWindowSizeQuietly(int width, int height, int densityDpi, CorrectionModel correctionModelHelper) {
        // The quiet path keeps cruise state but clears the per-package open, mini-map and
        // navigation maps.
        updateCarWindowSize(width, height, densityDpi, correctionModelHelper, false);
    }

    public void updateCarWindowSize(int width, int height, int densityDpi, CorrectionModel correctionModelHelper, boolean notify) {
        // For example, 1920x720 with margins start 20, end 20, top 10 and bottom 10 becomes
        // 1880x700; later size comparisons and the saved values use the reduced size.
        if (correctionModelHelper != null) {
            int safeWidth = width - (correctionModelHelper.getMarginStart() + correctionModelHelper.getMarginEnd());
            int safeHeight = height - (correctionModelHelper.getMarginTop() + correctionModelHelper.getMarginBottom());
            width = safeWidth;
            height = safeHeight;
        }
        // Stored even when null, which removes any earlier margins from getMapVisibleRect.
        this.mCorrectionModelHelper = correctionModelHelper;
        // Compared after margins are removed, so a change only in margins still counts as a size
        // change.
        boolean sizeNotify = width != mCarWindowWidth || mCarWindowHeight != height;
        mCarWindowWidth = width;
        mCarWindowHeight = height;
        mCarWindowDensity = densityDpi;
        initMinMapWeight();
        // A notifying update starts cruise from scratch: cruising, the user flag and the cruise
        // count are all reset.
        if (notify) {
            mCruseCleared.set(false);
            cruiseCount = 0;
            cruising.set(false);
            userOpenedCruse.set(false);
        }
        // embedded support
        mHasEmbedding = this.prefs.getBoolean(SP_EMBEDDING_ENABLE, ScreenUtil.computeScreenType(mCarWindowWidth, mCarWindowHeight) != 1);
        LogUtils.d("MapConfigManager", "updateCarWindowSize mCarWindowWidth=" + mCarWindowWidth + " mCarWindowHeight=" + mCarWindowHeight + " mCarWindowDensity=" + mCarWindowDensity + " windowSizeChanged=" + sizeNotify + " correctionModelHelper=" + correctionModelHelper);
        prefs.edit().putInt("car_window_width", width).putInt("car_window_height", height).putInt("car_window_density", densityDpi).apply();
        int dockerGravity = getDockerGravityPref();
        // The size is recomputed on the first call (mapSize null), on a size change, or when the
        // preferred gravity differs from the current one. ScreenUtil dimensions are set first
        // because the calculation reads them.
        if (mapSizeHelper.mapSize == null || sizeNotify || dockerGravity != mDockerGravity) {
            ScreenUtil.setScreenHeight(mCarWindowHeight);
            ScreenUtil.setScreenWidth(mCarWindowWidth);
            initMinMapWeight();
            mDockerGravity = dockerGravity;
            mapSizeHelper.initMapSize(mCurPkp, mCarWindowWidth, mCarWindowHeight, dockerGravity);
        }
        LogUtils.d("MapConfigManager", "updateCarWindowSize mDockerGravity=" + mDockerGravity + " mapSize=" + mapSizeHelper.mapSize);
        // The notifying path returns here, so only quiet updates clear the per-package maps.
        if (notify) {
            return;
        }
        minMapOpened.clear();
        mapOpenOnWindow.clear();
        mMapNavStatus.clear();
    }

    public int getDockerGravityPref() {
        SharedPreferences p = prefs;
        if (p == null) {
            return Gravity.START;
        }
        // Reads the stored side, defaulting to START, and returns BOTTOM whenever ScreenUtil
        // reports screen type 1.
        int dockerGravity = p.getInt(SP_DOCKER_GRAVITY, Gravity.START);
        int type = ScreenUtil.getScreenType();
        if (type == 1) {
            dockerGravity = Gravity.BOTTOM;
        }
        return dockerGravity;
    }

    public void setMapDpiValue(String str) {
        // Stores and applies the string as given, with no check and no listener call; the next
        // getMapDensityDpi uses it.
        prefs.edit().putString(SP_MAP_DPI_VALUE, str).apply();
        mMapDpiValue = str;
        LogUtils.d("MapConfigManager", "setMapDynamicDpi to dpi=" + str);
    }


    public void resetMapDpi() {
        setMapDpiValue("1.0x");
    }

    @NonNull
    public Rect getMapVisibleRect() {
        if (mCorrectionModelHelper != null) {
            if (isEmbeddingFull()) {
                return new Rect(mCorrectionModelHelper.getMarginStart(), mCorrectionModelHelper.getMarginTop(), mCorrectionModelHelper.getMarginEnd(), mCorrectionModelHelper.getMarginBottom());
            }
            if (getDockerGravity() == Gravity.BOTTOM) {
                return new Rect(mCorrectionModelHelper.getMarginStart(), mCorrectionModelHelper.getMarginTop(), mCorrectionModelHelper.getMarginEnd(), mCorrectionModelHelper.getMarginBottom());
            } else {
                return new Rect(mCorrectionModelHelper.getMarginStart() + ScreenUtil.getScreenOffset(), mCorrectionModelHelper.getMarginTop(), mCorrectionModelHelper.getMarginEnd(), mCorrectionModelHelper.getMarginBottom());
            }
        }
        // Without a correction model, only the side-docker case has a non-zero inset: the offset
        // on the left.
        if (isEmbeddingFull()) {
            return new Rect(0, 0, 0, 0);
        } else if (getDockerGravity() == Gravity.BOTTOM) {
            return new Rect(0, 0, 0, 0);
        } else {
            return new Rect(ScreenUtil.getScreenOffset(), 0, 0, 0);
        }

    }

    @NonNull
    public Point getEmbedMapOffset() {
        // Full-screen embedding and a bottom docker both place the embedded map at the origin;
        // only a side docker shifts it right by the screen offset.
        if (mFullScreenEnable) {
            return new Point(0, 0);
        }
        if (getDockerGravity() == Gravity.BOTTOM) {
            return new Point(0, 0);
        } else {
            return new Point(ScreenUtil.getScreenOffset(), 0);
        }
    }

    @NonNull
    public Point getFullMapOffset() {
        // Same rule as getEmbedMapOffset but keyed on the full-map switch instead of full-screen
        // embedding.
        if (mIsFullMap) {
            return new Point(0, 0);
        }
        if (getDockerGravity() == Gravity.BOTTOM) {
            return new Point(0, 0);
        } else {
            return new Point(ScreenUtil.getScreenOffset(), 0);
        }
    }

    public void setMinMapOpened(final boolean isMinMapOpened, final String pkgName) {
        // A null package is ignored; closing removes the entry so the map holds only open
        // packages.
        if (pkgName != null) {
            LogUtils.d("MapConfigManager", "setMapMinMapOpened isMinMapOpened=" + isMinMapOpened + " pkgName=" + pkgName + " mCurPkp=" + mCurPkp);
            if (isMinMapOpened) {
                minMapOpened.put(pkgName, true);
            } else {
                minMapOpened.remove(pkgName);
            }
        }
    }

    public void setMapNavStatus(String pkgName, boolean isNav) {
        if (pkgName == null) {
            return;
        }
        LogUtils.d("MapConfigManager", "setMapNavStatus pkgName=" + pkgName + " isNavigation=" + isNav + " mCurPkp=" + mCurPkp);
        Boolean navStatus = mMapNavStatus.get(pkgName);
        // A missing entry counts as false, so a first report of false for a package does not
        // notify.
        boolean oldStatus = navStatus != null && navStatus;
        mMapNavStatus.put(pkgName, isNav);
        String curPkg = mCurPkp;
        final boolean nav = isNav;
        // Every package's status is stored, but listeners are told only when the current package's
        // value flips. They are called synchronously on the caller's thread, unlike cruise
        // changes.
        if (pkgName.equals(curPkg)) {
            if (oldStatus != nav) {
                synchronized (listeners) {
                    listeners.forEach(l -> notifyMapNavStatus(pkgName, nav, l));
                }
            }
        }
    }

    public void setMapStartPending(boolean isStarting) {
        mMapStart.set(isStarting);
    }

    public boolean isMapStartPending() {
        return mMapStart.get();
    }

    @Override
    public String getCurrentMapPkg() {
        return mCurPkp;
    }

    @Override
    public boolean isNavigation(String pkp) {
        if (pkp == null) {
            return false;
        }
        Boolean navStatus = mMapNavStatus.get(pkp);
        LogUtils.d("MapConfigManager", "mMapNavStatus = " + navStatus + " pkgName=" + pkp + " mCurPkp=" + mCurPkp + " isEqual=" + pkp.equals(mCurPkp));
        return navStatus != null && navStatus;
    }

    public boolean isCurMapNavigating() {
        String curPkg = getCurrentMapPkg();
        if (curPkg == null) {
            return false;
        }
        return isNavigation(curPkg);
    }

    public void setUserOpenedCruse(boolean isCruse, MapCruseStatusFrom statusFrom) {
        // The flag is set before the cruise change, and setCruseStatusAndNotify clears it again
        // when isCruse is false.
        userOpenedCruse.set(isCruse);
        LogUtils.d("MapConfigManager", "setMapUserOpenedCruse isCruse=" + isCruse);
        setCruseStatusFrom(isCruse, statusFrom, "setMapUserOpenedCruse");
    }

    /**
     * Cleared by clearMapStates, by notifying window updates, by any cruise-off change and when
     * the current map opens on the phone window.
     */
    public AtomicBoolean userOpenedCruse = new AtomicBoolean(false);

    @Override
    public boolean isFullMapEnabled() {
        return this.mIsFullMap;
    }

    public boolean isMapDied() {
        return mMapIsDied.get();
    }

    @Override
    public boolean isMapAvailable() {
        // Uses the opened package rather than mCurPkp, so a map chosen but never reported opened
        // counts as unavailable.
        return getOpenedMapPkg() != null && !isMapDied();
    }

    public String getCruiseDeepLink() {
        return GAO_DE_CRUISE_DEEP_LINK;
    }

    public String getBaiduCruiseUri() {
        // The uptimeMillis suffix makes the URI text differ from call to call.
        return "baidumap://hicarmap/cruiserPage?src=xiaomi.carlink&time=" + SystemClock.uptimeMillis();
    }

    /**
     * 设置新地图
     */
    public void setNewMapPackage(String pkp) {
        // Reselecting the same package is logged with a stack trace but still runs the full switch
        // below.
        String curPkp = mCurPkp;
        if (curPkp != null) {
            try {
                if (pkp.equals(curPkp)) {
                    throw new RuntimeException("setNewMapPackage pkg is equal mCurPkp");
                }
            } catch (Exception e) {
                LogUtils.logThrowable("MapConfigManager", "setNewMapPackage pkg is equal mCurPkp", e);
            }
            // The old package's navigation entry is dropped so a stale navigating flag cannot
            // carry over.
            mMapNavStatus.remove(mCurPkp);
            LogUtils.d("MapConfigManager", "setNewMapPackage remove " + mCurPkp + " MapNavStatus");
        }
        PreferenceUtil.setPreferMapApp(appContext, pkp);
        mCurPkp = pkp;
        // Runs after mCurPkp changes, so if cruise was on, the off notification names the new
        // package.
        setCruseStatusDefault(false, "setNewMapPackage");
        setCruseSwitching(false);
        LogUtils.d("MapConfigManager", "setNewMapPackage pkg=" + pkp);
        // Observers of "action_map_icon" receive the new package here, while clearCurrentMap posts
        // an empty string.
        LiveEventBus.get("action_map_icon").post(pkp);
        synchronized (listeners) {
            listeners.forEach(new Consumer<MapConfigListener>() {
                @Override
                public void accept(MapConfigListener l) {
                    if (l == null) {
                        return;
                    }
                    getMainHandler(MapConfigManager.this).post(new Runnable() {
                        @Override
                        public void run() {
                            l.onCurPkgChanged(pkp);
                        }
                    });
                }
            });
        }
    }

    @Override
    public boolean mapIsOpenInPhone(String pkp) {
        return Boolean.TRUE.equals(mapOpenOnWindow.get(pkp));
    }

    // 地址状态数组：[0] 是否有家庭地址，[1] 是否有公司地址
    @Override
    public boolean hasCompanyAddress(String pkg) {
        // Any array length other than 2 yields false instead of reading an index.
        boolean[] addressStatus = UCarMapManager.getInstance(BaseApplication.getAppContext()).hasCommuterAddress2(pkg);
        if (addressStatus.length == 2) {
            return addressStatus[1];
        }
        return false;
    }

    @Override
    public boolean hasHomeAddress(String pkg) {
        boolean[] addressStatus = UCarMapManager.getInstance(BaseApplication.getAppContext()).hasCommuterAddress2(pkg);
        if (addressStatus.length == 2) {
            return addressStatus[0];
        }
        return false;
    }

    public void setMapOpenOnWindow(boolean openOnWindow, final String pkg) {
        if (pkg != null) {
            LogUtils.d("MapConfigManager", "setMapOpenOnWindow isPhoneWindow=" + openOnWindow + " pkgName=" + pkg + " mCurPkp=" + mCurPkp);
            // True when the stored value already equals the new one. A missing entry is unequal,
            // so the first report for the current package notifies even when it is false.
            boolean oldOpenOnWindow = Boolean.valueOf(openOnWindow).equals(mapOpenOnWindow.get(pkg));
            mapOpenOnWindow.put(pkg, openOnWindow);
            // Opening on the phone window drops navigation and mini-map entries; for the current
            // package it also clears cruise flags directly, without any cruise listener call.
            if (openOnWindow) {
                mMapNavStatus.remove(pkg);
                minMapOpened.remove(pkg);
                if (pkg.equals(mCurPkp)) {
                    cruising.set(false);
                    userOpenedCruse.set(false);
                }
            }
            final boolean finalOpenOnWindow = openOnWindow;
            // Listeners hear only about the current package and only when its stored value
            // actually changed.
            if (!oldOpenOnWindow && pkg.equals(mCurPkp)) {
                synchronized (listeners) {
                    listeners.forEach(new Consumer<MapConfigListener>() {
                        @Override
                        public void accept(MapConfigListener l) {
                            if (l == null) {
                                return;
                            }
                            l.onMapOpenOnWindowChanged(pkg, finalOpenOnWindow);
                        }
                    });
                }
            }
        }
    }

    public String getOpenedMapPkg() {
        return mOpenedMapPkg;
    }

    public final void updateCurPkg() {
        String pkp = PreferenceUtil.getPreferMapApp(appContext);
        // Only the first call looks for a map already in the foreground, and that map wins over
        // the stored preference; later calls simply reload the preference.
        if (mFirstInit) {
            mFirstInit = false;
            mCurPkp = pkp;
            //当前有地图前台工作，使用此地图
            String frontPkg = TaskUtils.getForegroundMapPkgName(appContext);
            LogUtils.d("MapConfigManager", "foregroundMapPkgName = " + frontPkg);
            if (frontPkg != null) {
                pkp = frontPkg;
            } else {
                pkp = mCurPkp;
            }
        }
        mCurPkp = pkp;
        LogUtils.d("MapConfigManager", "updateCurPkg to " + mCurPkp);
    }

    /**
     * 获取显示DPI
     */
    public int getDisplayDensityDpi() {
        // Display 0 is the default display. Failures return -1 without caching, so the next call
        // tries again, and a success is cached for the life of the instance.
        if (cachedDensityDpi == 0) {
            DisplayManager displayManager = BaseApplication.getAppContext().getSystemService(DisplayManager.class);
            if (displayManager == null) {
                return -1;
            }
            Display defaultDisplay = displayManager.getDisplay(0);
            if (defaultDisplay == null) {
                return -1;
            }
            Context displayContext = BaseApplication.getAppContext().createDisplayContext(defaultDisplay);
            if (displayContext == null) {
                return -1;
            }
            cachedDensityDpi = displayContext.getResources().getDisplayMetrics().densityDpi;
        }
        return cachedDensityDpi;
    }

    public final int calMapDensityDpi(Context context, String useCastDpi, String str) {
        int pDpi = resolveWindowDensity(context, useCastDpi);
        // In dual-screen mode one package reads the default display's density and returns it as
        // is, skipping the multiplier and the 160 floor. Every other package uses 333 as the base.
        if (WorkModeHelper.isDualScreenMode()) { // 多屏模式使用固定的基准DPI
            if ("com.tencent.map".equals(useCastDpi)) {
                pDpi = getDisplayDensityDpi();
                LogUtils.d("MapConfigManager", "calMapDensityDpi pDpi = " + pDpi);
                if (pDpi > 0) {
                    return pDpi;
                }
            }
            pDpi = 333;
        }
        float dpOffset = Float.parseFloat(str.replace("x", ""));
        // The product is truncated, not rounded. For example, 333 × 1.2 = 399.6 gives 399, and 240
        // × 0.5 = 120 is raised to 160 below.
        int targetDpi = (int) (pDpi * dpOffset);
        LogUtils.d("MapConfigManager", "calMapDensityDpi pDpi = " + pDpi + ", dpOffset = " + dpOffset + ", targetDpi = " + targetDpi);
        if (targetDpi < 160) {
            targetDpi = 160;
            LogUtils.d("MapConfigManager", "targetDpi=" + targetDpi);
        }
        return targetDpi;
    }

    public Point getWindowSize() {
        // Full-screen embedding uses the whole window. Otherwise the docker offset comes off the
        // height for a bottom docker or off the width for a side docker; for example, 1920x720
        // with offset 120 on the side gives 1800x720.
        if (mFullScreenEnable) {
            return new Point(mCarWindowWidth, mCarWindowHeight);
        }
        int dockerGravityPref = getDockerGravity();
        if (dockerGravityPref == Gravity.BOTTOM) {
            return new Point(mCarWindowWidth, mCarWindowHeight - ScreenUtil.getScreenOffset());
        } else {
            return new Point(mCarWindowWidth - ScreenUtil.getScreenOffset(), mCarWindowHeight);
        }
    }

    @NonNull
    public Point getFullMapSize() {
        // Same arithmetic as getWindowSize but keyed on the full-map switch.
        if (mIsFullMap) {
            return new Point(mCarWindowWidth, mCarWindowHeight);
        }
        if (getDockerGravity() == Gravity.BOTTOM) {
            return new Point(mCarWindowWidth, mCarWindowHeight - ScreenUtil.getScreenOffset());
        } else {
            return new Point(mCarWindowWidth - ScreenUtil.getScreenOffset(), mCarWindowHeight);
        }
    }

    /**
     * Holds the computed mini-map size and the card model type; initMapSize and
     * onDockerGravityChanged also change ScreenUtil's global side mode and offset as a side
     * effect.
     */
    public static class MapSizeCalculator {
        public Point fixedSize = new Point(0, 0);
        public Point mapSize;
        public int homeCardModelType;

        public final Point calMinMapSizeByWeight(BaseCardView.CardHeightWeight weight) {
            return DimenUtils.calcCardSize(weight);
        }

        public final Point calMiniMapCardSize(@Nullable String useCastDpi, int width, int height, int type) {
            int screenType = ScreenUtil.computeScreenType(width, height);
            // On screen type 1 the card spans the width minus padding on both sides, and the
            // adjusted height minus one grid item and one padding.
            if (screenType == 1) {
                LogUtils.d("MapConfigManager", "calMiniMapCardSize TYPE1");
                return new Point(width - ScreenUtil.calcPaddingSize(true) * 2,
                        ScreenUtil.getAdjustedHeight() - ScreenUtil.calcGridItemSize() - ScreenUtil.calcPaddingSize(true));
            }
            // A null package and two specific package ids take the card-based path; any other
            // package takes calNavMapSize.
            if (useCastDpi == null || "com.autonavi.minimap".equals(useCastDpi) || "com.baidu.BaiduMap".equals(useCastDpi)) {
                Point miniMapCardSize = calMiniMapWithCard(width, height, type);
                LogUtils.d("MapConfigManager", "calMiniMapCardSize size=" + miniMapCardSize + " cardType=" + type);
                return miniMapCardSize;
            }
            return calNavMapSize(width, height, useCastDpi);
        }

        public Point calNavMapSize(int width, int height, @Nullable String naviPackage) {
            int screenType23 = ScreenUtil.computeScreenType(width, height);
            if (screenType23 == 1) {
                LogUtils.d("MapConfigManager", "calCardMinMapNavigationSize TYPE1");
                return null;
            }
            return null;
        }

        public void initMapSize(String pkp, int width, int height, int gravity) {
            // Side mode and offset are set before the card model type and size are computed,
            // because those ScreenUtil calculations read them.
            ScreenUtil.setSideMode(gravity == Gravity.BOTTOM);
            ScreenUtil.setScreenOffset(ScreenUtil.calcBarSize(height, BaseApplication.getAppContext()));
            homeCardModelType = calcCardModelType();
            mapSize = calMiniMapCardSize(pkp, width, height, homeCardModelType);
            LogUtils.d("MapConfigManager", "init mMapSize=" + mapSize + " mHomeCardModelType=" + homeCardModelType + " dockerGravity:" + gravity);
        }

        public void onCardModelTypeChanged(int type, String pkg, int width, int height) {
            // The new type is stored before the size is computed, so updateCardModelType's
            // equality check sees it next time.
            homeCardModelType = type;
            mapSize = calMiniMapCardSize(pkg, width, height, type);
            LogUtils.d("MapConfigManager", "onCardModelTypeChanged mMapSize=" + mapSize);
        }

        public void onDockerGravityChanged(String pkp, int width, int height, int gravity) {
            // Unlike initMapSize, this keeps the existing homeCardModelType and does not query the
            // card list again.
            ScreenUtil.setSideMode(gravity == Gravity.BOTTOM);
            ScreenUtil.setScreenOffset(ScreenUtil.calcBarSize(height, BaseApplication.getAppContext()));
            mapSize = calMiniMapCardSize(pkp, width, height, homeCardModelType);
            LogUtils.d("MapConfigManager", "onDockerGravityChanged mMapSize=" + mapSize + " isBottom=" + (gravity == Gravity.BOTTOM));
        }

        public final Point calMiniMapWithCard(int width, int height, int cardtype) {
            LogUtils.d("MapConfigManager", "showMiniMapWithCard cardtype = " + cardtype);
            return mapSize;
        }

        public int calcCardModelType() {
            // The card mode is derived from how many outer cards MarketCardHelper reports.
            ArrayList<String> cardsInOuterView = MarketCardHelper.getOuterCards(BaseApplication.getAppContext());
            return SharedPreferenceUtils.getCardMode(BaseApplication.getAppContext(), cardsInOuterView.size());
        }
    }

    /**
     * Tells cruise listeners where a change came from; setCruseStatusDefault always uses
     * FROM_DEFAULT.
     */
    public enum MapCruseStatusFrom {
        FROM_DEFAULT, FROM_MAP_LISTENER
    }

    /**
     * Every callback has an empty default body, so a listener overrides only the events it needs.
     */
    public interface MapConfigListener {
        default void onEmbeddingEnableChanged() {

        }

        default void onEmbeddingFullChanged() {
        }

        default void onCurPkgChanged(String pkg) {
        }

        default void onCardModelChanged() {
        }

        default void onDockerGravityChanged() {
        }

        default void onAutoCruseChanged() {
        }

        default void onCruseStatusChanged(String curPkg, boolean isCruse, MapCruseStatusFrom statusFrom) {
        }

        default void onVirtualDisplayChanged(VirtualDisplay display) {
        }

        default void onFullMapChanged() {
        }

        default void onResetDpiChanged() {
        }

        default void onMapOpenOnWindowChanged(String curPkg, boolean isOpenOnWindow) {
        }

        default void onPreferCornersChanged() {
        }

        default void onNavStatusChanged(String pkg, boolean isNav) {
        }
    }

    // 获取设置的地图是否自动重置dpi的开关状态，仅在普通工作模式下生效
    @Override
    public boolean isResetDpiEnabled() {
        // The stored flag is kept even outside normal work mode; only the returned answer is
        // gated.
        return mResetDpiEnable && WorkModeHelper.getInstance().isNormalWorkMode();
    }

    public void setResetDpiEnabled(boolean enable) {
        // Persists and notifies every listener with onResetDpiChanged even when the value is
        // unchanged.
        mResetDpiEnable = enable;
        prefs.edit().putBoolean(MAP_SET_DPI_ENABLE, enable).apply();
        synchronized (listeners) {
            listeners.forEach(new Consumer<MapConfigListener>() {
                @Override
                public void accept(MapConfigListener l) {
                    if (l != null) {
                        l.onResetDpiChanged();
                    }
                }
            });
        }
    }
}
