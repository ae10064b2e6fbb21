/*
 * Keeps a virtual display that mirrors the phone's default display into a window on the car side,
 * and keeps it in step with rotation and fold changes of the default display. All state is in
 * static fields shared by every method. The usual path is: setBaseSize and setWindVirDispSize
 * store sizes, createMirrWindVirDisp builds the display, and resizeMirrVirDispAndSetSurface or the
 * full-screen branch binds it. The rotation watcher and fold listener then record the rotation,
 * send reconfig parameter maps through CastController.nativeSetParameters, and report a visible
 * region built from the base size. reset releases the display and unregisters both listeners; the
 * fold listener needs mainHandler, which only createMirrWindVirDisp sets.
 */
package com.miui.carlink.castfwk.display;

import android.content.ComponentName;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.hardware.display.VirtualDisplayConfig;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.IDisplayFoldListener;
import android.view.IRotationWatcher;
import android.view.Surface;
import android.view.WindowManager;

import appstate.AppDisplayInfo;
import appstate.CarDisplayManager;
import com.jalririx.common.carlink.UCarCommon;
import com.jalririx.common.utils.FrameRateLimiter;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.miui.carlink.castfwk.CastController;
import com.miui.carlink.databus.CastStateBus;
import com.miui.carlink.databus.DisplayVisibleRegionWrapper;
import com.miui.carlink.databus.UibcChannel;
import app.fold.CutoutUtils;

import java.util.HashMap;

public class MirrorWindDispController {

    private static final String TAG = "MirrorWindDispController";

    /**
     * Reference size of the default display, set by setBaseSize. It is the denominator of uiScale,
     * the old side of the fold aspect-ratio test, and the source of every reported visible region.
     */
    public static int baseWidth = 0;
    public static int baseHeight = 0;
    /**
     * Virtual display size for rotation 0, set by setWindVirDispSize.
     * resizeMirrVirDispAndSetSurface swaps width and height for 90 and 270.
     */
    public static int virDispWidth = 0;
    public static int virDispHeight = 0;
    public static int virDispDpi = 0;
    /**
     * Refreshed from the default display metrics each time the fold listener runs.
     */
    public static int defDispDpi = 480;
    /**
     * watchDefDispRotation, the watched rotation of the default display.
     */
    public static int watchedRotation = 0;

    /**
     * The mirror display owned here. createMirrWindVirDisp and reset release it before dropping
     * it.
     */
    public static VirtualDisplay mirrorVirDisp;
    public static DisplayManager displayManager;

    /**
     * Whether this window is full screen on the vehicle machine.
     */
    public static boolean fullScreenOnVehicle = false;

    public static String startAppPkgName = "";
    public static String topPackageName = "";

    /**
     * Its surface is detached before the mirror display takes a new surface in
     * resizeMirrVirDispAndSetSurface.
     */
    public static VirtualDisplay lastVirDisp;

    /**
     * Last scale computed by updateMirrorUiBcScale and pushed to UibcChannel.
     */
    public static double uiScale = 1;
    /**
     * True once the mirror display has been attached to the car display. It selects the branch the
     * rotation watcher takes and is cleared only by setMirrorSurfaceToNull.
     */
    public static boolean surfaceBound = false;

    /**
     * Both are set only by createMirrWindVirDisp.
     */
    public static Handler mainHandler = null;
    public static Context appContext = null;

    private static final int VIRTUAL_DISPLAY_FLAG = 0x8597;

    /**
     * 上次旋转回调的时间，间隔过短的旋转回调会被忽略
     */
    public static long lastRotationTime = 0;
    /**
     * The binder callback arrives off the main thread, so handling is posted to the main looper
     * and all static state changes from rotation happen there.
     */
    public static final IRotationWatcher rotationWatcher = new IRotationWatcher.Stub() {
        @Override
        public void onRotationChanged(final int rotation) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    handleRotationChanged(rotation);
                }
            });
        }

        // Records the raw rotation, drops callbacks that arrive within 150 ms of the last accepted
        // one, and folds 90 and 270 into ROTATION_90 and the rest into ROTATION_0. For example,
        // rotation 3 (270) reaches setRotationAndCheckReconfig as ROTATION_90.
        private void handleRotationChanged(int rotation) {
            LogUtils.d(TAG, "mRotationWatcherDefDisp onRotationChange = " + rotation);
            // Stored before the enable check, so later readers see the latest rotation even while
            // mirror window view is off.
            setWatchedRotation(rotation);
            if (!WorkModeHelper.getInstance().isMirrorWindViewEnabled()) {
                return;
            }
            // The first callback only stamps the time and goes on. With accepted calls at t=1000
            // and a new one at 1100, delta is 100 and the new call is dropped while the stamp
            // stays 1000; a call at 1160 passes and restamps. A negative delta from a clock step
            // also passes.
            if (lastRotationTime == 0) {
                lastRotationTime = System.currentTimeMillis();
            } else {
                long delta = System.currentTimeMillis() - lastRotationTime;
                if (delta >= 0 && delta < 150) {
                    LogUtils.d(TAG, "The interval for default display screen rotation is too short, return.");
                    return;
                } else {
                    lastRotationTime = System.currentTimeMillis();
                }
            }
            // The bound branch sends a native reconfig. The unbound branch only stores the folded
            // rotation for later use by updateForDefDispChanges and createMirrWindVirDisp.
            if (isSurfaceBound()) {
                ComponentName top = CastController.getTopActivity();
                if (top != null) {
                    final String topPkgName = top.getPackageName();
                    LogUtils.d(TAG, "mRotationWatcherDefDisp. default display top app name = " + topPkgName);
                    if (Surface.ROTATION_90 == rotation ||
                            Surface.ROTATION_270 == rotation) {
                        setTopPackageName(topPkgName);
                        // While casting is paused, only the folded rotation is kept and nothing
                        // goes to native. checkMirrorDispNeedReconfig can compare it against the
                        // native rotation later.
                        if (CastStateBus.isPauseCasting()) {
                            setWatchedRotation(Surface.ROTATION_90);
                            return;
                        }
                        // A true result means the native mirror rotation changed. The log says app
                        // state is then sent once the surface reconfig completes, so it is sent
                        // here only for false.
                        boolean needReConfigSurface = setRotationAndCheckReconfig(Surface.ROTATION_90);
                        LogUtils.d(TAG, "needReConfigSurface = " + needReConfigSurface);
                        if (!needReConfigSurface) {
                            sendAppStateChangedForRotation();
                        } else {
                            LogUtils.d(TAG, "send app state change need complete reConfig surface");
                        }
                    } else {
                        setTopPackageName(topPkgName);
                        if (CastStateBus.isPauseCasting()) {
                            setWatchedRotation(Surface.ROTATION_0);
                            return;
                        }
                        boolean needReConfigSurface = setRotationAndCheckReconfig(Surface.ROTATION_0);
                        if (!needReConfigSurface) {
                            sendAppStateChangedForRotation();
                        } else {
                            LogUtils.d(TAG, "send app state change need complete reConfig surface");
                        }

                    }
                } else {
                    // With no top activity, nothing is sent and watchedRotation keeps the raw
                    // value stored above.
                    setTopPackageName("");
                }
            } else {
                ComponentName topAppName = CastController.getTopPackageActivity(Display.DEFAULT_DISPLAY);
                if (topAppName != null) {
                    LogUtils.d(TAG, "Major-Top-AppName=" + topAppName.getPackageName());
                    if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
                        setWatchedRotation(Surface.ROTATION_90);
                    } else {
                        setWatchedRotation(Surface.ROTATION_0);
                    }
                }
            }
            LogUtils.d(TAG, "Major-onRotationChange=" + rotation);
        }
    };

    /**
     * Runs on a binder thread and defers the work 500 ms onto mainHandler, which
     * createMirrWindVirDisp must already have set.
     */
    public static final IDisplayFoldListener foldListener = new IDisplayFoldListener.Stub() {
        @Override
        public void onDisplayFoldChanged(int displayId, boolean folded) {
            LogUtils.d(TAG, "onDisplayFoldChanged displayId=" + displayId + ",folded=" + folded);
            if (!WorkModeHelper.getInstance().isMirrorWindViewEnabled()) {
                return;
            }
            MirrorWindDispController.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // DPI and virtual size are refreshed in every enabled case. The native fold
                    // reconfig below is sent only when the mode id is 10, the launch flag is clear
                    // and casting is not paused.
                    setDefDispDpi(DisplayInfoHelper.getDefaultDisplayMetrics(true).densityDpi);
                    CastController.getDefDispMetricsAndSetVirDispSize();

                    if (AppDisplayInfo.getInstance().getWindCastModeId() != 10) {
                        return;
                    }
                    // The launch flag is set by setMirrorWindowOnVehicleFullScreen(true), so no
                    // fold reconfig is sent while the mirror is full screen on the vehicle.
                    if (AppDisplayInfo.getInstance().isLaunchFlag()) {
                        return;
                    }
                    if (CastStateBus.isPauseCasting()) {
                        return;
                    }
                    //折叠，展开是否变化
                    int foldState = DisplayInfoHelper.getFoldState();
                    LogUtils.d(TAG, "onDisplayFoldChanged, foldState: " + foldState);
                    DisplayMetrics metrics = DisplayInfoHelper.getDefaultDisplayMetrics(true);
                    LogUtils.d(TAG, "onDisplayFoldChanged reconfigFold.");
                    foldChangedReconfig(foldState, metrics.widthPixels, metrics.heightPixels);
                }
            }, 500);
        }
    };

    /**
     * Clearing surfaceBound sends later rotation callbacks down the unbound branch.
     */
    public static void setMirrorSurfaceToNull() {
        LogUtils.d(TAG, "setMirrVirDispSurfaceToNull");
        if (mirrorVirDisp != null) {
            mirrorVirDisp.setSurface(null);
        }
        surfaceBound = false;
    }

    /**
     * Scale is the default display's long side over baseWidth when landscape, and its short side
     * otherwise. Metrics 1080x2400 at rotation 0 with baseWidth 1080 give 1.0; metrics 2400x1080
     * at rotation 90 give 2400/1080 ≈ 2.22. setBaseSize must have stored a nonzero width first.
     */
    public static void updateMirrorUiBcScale() {
        DisplayMetrics metrics = DisplayInfoHelper.getDefaultDisplayMetrics(true);
        LogUtils.d(TAG, "setMirrorWindVirDispUIBCScale, widthPixels: " +
                metrics.widthPixels
                + "heightPixels: " + metrics.heightPixels);

        if (Surface.ROTATION_90 == getWatchedRotation() || Surface.ROTATION_270 == getWatchedRotation()) {
            if (metrics.widthPixels > metrics.heightPixels) {
                uiScale = (double) metrics.widthPixels / baseWidth;
            } else {
                uiScale = (double) metrics.heightPixels / baseWidth;
            }
        } else {
            if (metrics.widthPixels > metrics.heightPixels) {
                uiScale = (double) metrics.heightPixels / baseWidth;
            } else {
                uiScale = (double) metrics.widthPixels / baseWidth;
            }
        }

        // Drift is set with the base size as both the source and the target size.
        UibcChannel.getInstance(CastController.getContext()).setScale(uiScale);
        UibcChannel.getInstance(CastController.getContext()).setDrift(uiScale,
                baseWidth, baseHeight, baseWidth, baseHeight);
    }

    /**
     * @param isFullscr 是否为全屏
     */
    public static void setMirrorWindowOnVehicleFullScreen(boolean isFullscr) {
        LogUtils.d(TAG, "setMirrorWindowOnVehicleFullScreen =" + isFullscr);
        AppDisplayInfo.getInstance().setLaunchFlag(isFullscr);
        fullScreenOnVehicle = isFullscr;
    }

    public static void setStartAppPkgName(String strStartAppPkgName) {
        LogUtils.d(TAG, "strStartAppPkgName=" + strStartAppPkgName);
        startAppPkgName = strStartAppPkgName;
    }

    public static void setLastVirDisp(VirtualDisplay virDisp) {
        lastVirDisp = virDisp;
    }

    public static void setBaseSize(int width, int height) {
        baseWidth = width;
        baseHeight = height;
    }

    public static void setWindVirDispSize(int width, int height, int dpi) {
        LogUtils.d(TAG, "setWindVirDispSize, width: " + width + ", height: " + height);
        virDispWidth = width;
        virDispHeight = height;
        virDispDpi = dpi;
    }

    /**
     * Detaches the privacy window surface, then tries a fold reconfig. If none was needed, it
     * applies the folded watched rotation. The scale and app state are sent here only when the
     * native rotation was already equal; otherwise the log says the cast controller sends them.
     */
    public static void updateForDefDispChanges() {
        LogUtils.d(TAG, "updateMirrWindVirDispForDefDispChanges");
        PrivacyWindDispController.setPriWindVirDispSurfaceToNull();

        boolean reConfigForFoldChange = handleFoldStateChangeAndReconfig();
        setMirrorWindowOnVehicleFullScreen(false);

        LogUtils.d(TAG, "mirror rotation: " + getWatchedRotation());
        if (reConfigForFoldChange) {
            LogUtils.d(TAG, "default display fold changed and reconfig.");
        } else {
            // For example, a watched 270 becomes ROTATION_90 and a watched 180 becomes ROTATION_0.
            int mNewRotation = getWatchedRotation() == Surface.ROTATION_90
                    || getWatchedRotation() == Surface.ROTATION_270
                    ? Surface.ROTATION_90 : Surface.ROTATION_0;
            if (!applyDefDispRotation(mNewRotation)) {
                updateMirrorUiBcScale();
                sendAppStateChangedForRotation();
            } else {
                LogUtils.d(TAG, "set mirror surface, castController complete send app state");
            }
        }
    }

    /**
     * 副屏浮窗全屏回到投屏窗口状态 重新配置
     */
    public static void vehFullScrToMirrWindReconfig(int windDispMode) {
        // Sends the current metrics and watched rotation as a reconfig, then records the display
        // mode and reports app state for that rotation.
        LogUtils.d(TAG, "vehFullScrToMirrWindReconfig");
        DisplayMetrics metrics = DisplayInfoHelper.getDefaultDisplayMetrics(true);
        LogUtils.d(TAG, "getDefaultDisplayMetrics, widthPixels: " + metrics.widthPixels
                + ", heightPixels: " + metrics.heightPixels);
        HashMap<String, String> params = new HashMap<>();
        params.put("window_mode", "mirror_window");
        params.put("reconfig_mode", "vehicle_full_to_window_screen");
        params.put("windDispMode", String.valueOf(windDispMode));
        params.put("defDispCurWidth", String.valueOf(metrics.widthPixels));
        params.put("defDispCurHeight", String.valueOf(metrics.heightPixels));
        // Blocks the calling thread 200 ms. Width and height are read before this pause, and the
        // rotation is read after it.
        try {
            Thread.sleep(200);
        } catch (Exception ignored) {
        }
        params.put("defDispCurRotation", String.valueOf(watchedRotation));
        LogUtils.d(TAG, "vehFullScrToMirrWindReconfig, watchDefDispRotation: "
                + watchedRotation);
        // Every reconfig in this class goes through this call with command code 12 and the current
        // handle.
        CastController.nativeSetParameters(params, CastController.getCurrentHandle(),
                12);
        DisplayInfoHelper.setWindowDispMode(windDispMode);
        sendAppStateChangedForRotation();
    }

    public static int getWatchedRotation() {
        LogUtils.d(TAG, "watchDefDispRotation = " + watchedRotation);
        return watchedRotation;
    }

    /**
     * Starts from the fixed flag set and ORs in extra bits on API levels above TIRAMISU (33).
     */
    public static int getVirDispFlags() {
        int flags = VIRTUAL_DISPLAY_FLAG;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            flags |= 6144;
        }

        return flags;
    }

    public static VirtualDisplay getMirrorWindVirDisp() {
        if (mirrorVirDisp != null) {
            LogUtils.d(TAG, "MirrorWindVirDisp ID:" + mirrorVirDisp.getDisplay().getDisplayId());
            return mirrorVirDisp;
        }
        return null;
    }

    public static int getBaseHeight() {
        return baseHeight;
    }

    public static int getBaseWidth() {
        return baseWidth;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Runs only on fold or flip devices. It compares long-over-short aspect ratios, so a plain
     * rotation never triggers it. Base 1080x2400 gives 2.222 and current 2200x2480 gives 1.127;
     * the delta of 1.095 is above 0.5, so it reconfigures and returns true. Current 2400x1080
     * gives a delta of 0 and returns false.
     */
    public static boolean handleFoldStateChangeAndReconfig() {
        LogUtils.d(TAG, "handleDefDispFoldStateChangeAndReconfig");
        if (!CutoutUtils.checkFoldDevice() && !CutoutUtils.checkFlipDevice()) {
            return false;
        }
        DisplayMetrics displayMetrics = DisplayInfoHelper.getDefaultDisplayMetrics(true);
        int defDispCurWidth = displayMetrics.widthPixels;
        int defDispCurHeight = displayMetrics.heightPixels;
        // Non-positive sizes return false before any division can take place.
        if (defDispCurWidth <= 0 || defDispCurHeight <= 0 || baseWidth <= 0 || baseHeight <= 0) {
            return false;
        }

        float AspectRatio = 0;
        if (defDispCurWidth < defDispCurHeight) {
            AspectRatio = (float) defDispCurHeight / (float) defDispCurWidth;
        } else {
            AspectRatio = (float) defDispCurWidth / (float) defDispCurHeight;
        }
        float oldAspectRatio = 0;
        if (baseWidth < baseHeight) {
            oldAspectRatio = (float) baseHeight / (float) baseWidth;
        } else {
            oldAspectRatio = (float) baseWidth / (float) baseHeight;
        }
        float delta = Math.abs(AspectRatio - oldAspectRatio);
        LogUtils.d(TAG, "foldChangedToCreateAppWindVirDisp curAspectRatio = "
                + AspectRatio + ", oldAspectRatio = " + oldAspectRatio
                + ", AspectRatio delta = " + delta);
        if (delta > 0.5f) {
            LogUtils.d(TAG, "default display old width = " + baseWidth
                    + ", height =" + baseHeight);
            LogUtils.d(TAG, "default display current width = " + defDispCurWidth
                    + ", height =" + defDispCurHeight);
            int defDispCurFoldState = DisplayInfoHelper.getFoldState();
            LogUtils.d(TAG, "default display fold state changed, need to reconfigFold");
            foldChangedReconfig(defDispCurFoldState, defDispCurWidth, defDispCurHeight);
            return true;
        }
        return false;
    }

    public static void registerRotationWatcher() {
        // Display 0 is the default display.
        CastController.getReflector().watchRotation(rotationWatcher, 0);
    }

    public static boolean isFullScreenOnVehicle() {
        return fullScreenOnVehicle;
    }

    /**
     * 窗口回到副屏全屏状态 重新配置
     */
    public static void mirrWindToVehFullScrReconfig(int windDispMode) {
        // Sends only the native reconfig, with no app state or scale update.
        LogUtils.d(TAG, "MirrWindToVehFullScrReconfig");
        HashMap<String, String> params = new HashMap<>();
        params.put("window_mode", "mirror_window");
        params.put("reconfig_mode", "window_to_vehicle_full_screen");
        params.put("windDispMode", String.valueOf(windDispMode));
        CastController.nativeSetParameters(params, CastController.getCurrentHandle(),
                12);
    }

    /**
     * Detaches the surface but, unlike setMirrorSurfaceToNull, leaves surfaceBound set and keeps
     * the display.
     */
    public static void pauseVirtualDisplay() {
        LogUtils.d(TAG, "pauseVirtualDisplay,mMirrorWindVirDisp=" + mirrorVirDisp);
        if (mirrorVirDisp != null) {
            mirrorVirDisp.setSurface(null);
        }
    }

    /**
     * 隐私窗口模式回到投屏窗口状态 重新配置
     */
    public static void priWindModeToMirrWindReconfig() {
        // Uses the live default display rotation and syncs the native mirror rotation to it. The
        // default display size sent is the stored virtual display size, not live metrics.
        LogUtils.d(TAG, "priWindModeToMirrWindReconfig");
        CastController.switchModeTempFlashFrame();
        HashMap<String, String> params = new HashMap<>();
        params.put("window_mode", "mirror_window");
        params.put("reconfig_mode", "switch_to_mirror_window");
        int curRotation = DisplayInfoHelper.getWindowManager().getDefaultDisplay().getRotation();
        params.put("defDispCurRotation", String.valueOf(curRotation));
        if (curRotation != DisplayInfoHelper.getNativeMirrorRotation()) {
            DisplayInfoHelper.setNativeMirrorRotation(curRotation);
        }

        params.put("defDispCurWidth", String.valueOf(virDispWidth));
        params.put("defDispCurHeight", String.valueOf(virDispHeight));
        params.put("defDispCurFoldState", String.valueOf(DisplayInfoHelper.getFoldState()));

        CastController.nativeSetParameters(params, CastController.getCurrentHandle(),
                12);
    }

    /**
     * The surface is detached before the display is released. Rotation returns to 0 and both
     * listeners are unregistered.
     */
    public static void reset() {
        watchedRotation = Surface.ROTATION_0;
        updateWatchedRotation(Surface.ROTATION_0);
        setMirrorSurfaceToNull();
        setMirrorWindowOnVehicleFullScreen(false);
        setStartAppPkgName("");
        if (mirrorVirDisp != null) {
            mirrorVirDisp.release();
            mirrorVirDisp = null;
        }

        CastController.getReflector().removeRotationWatcher(rotationWatcher);
        CastController.getReflector().unregisterDisplayFoldListener(foldListener);

    }

    /**
     * @return the given rotation
     */
    public static int setWatchedRotation(final int rotation) {
        MirrorWindDispController.watchedRotation = rotation;
        return rotation;
    }

    public static boolean isSurfaceBound() {
        return surfaceBound;
    }

    public static String setTopPackageName(String topPkgName) {
        MirrorWindDispController.topPackageName = topPkgName;
        return MirrorWindDispController.topPackageName;
    }

    public static int setDefDispDpi(int dpi) {
        MirrorWindDispController.defDispDpi = dpi;
        return dpi;
    }

    /**
     * Because the argument equals watchedRotation, this returns true exactly when the native
     * mirror rotation differs from it, and in that case it also sends the rotation reconfig.
     */
    public static boolean checkMirrorDispNeedReconfig() {
        boolean needReconfig = setRotationAndCheckReconfig(watchedRotation);
        LogUtils.d(TAG, "checkMirrorDispNeedReconfig: " + needReconfig);
        return needReconfig;
    }

    /**
     * @return need Reconfig WindChannelMirr
     */
    public static boolean applyDefDispRotation(int newRotation) {
        boolean needReset = false;
        if (DisplayInfoHelper.getNativeMirrorRotation() != newRotation) {
            needReset = true;
        }
        LogUtils.d(TAG, "new ration = " + newRotation +
                ",old rotation = " + watchedRotation);
        DisplayInfoHelper.getDefaultDisplayMetrics(true);
        HashMap<String, String> params = new HashMap<>();
        params.put("window_mode", "mirror_window");
        params.put("reconfig_mode", "default_display_rotation_changed");
        params.put("defDispCurRotation", String.valueOf(newRotation));
        CastController.nativeSetParameters(params, CastController.getCurrentHandle(),
                12);
        if (needReset) {
            DisplayInfoHelper.setNativeMirrorRotation(newRotation);
        }
        return needReset;
    }

    /**
     * Releases any previous mirror display first. It creates a new one only on Android V or above;
     * below that it returns null. On W the refresh rate comes from the controller, while on V the
     * rate requested is 0 and the frame rate is set after creation. If the full-screen UI is
     * active, the display is bound at once; otherwise binding waits for
     * resizeMirrVirDispAndSetSurface.
     */
    public static VirtualDisplay createMirrWindVirDisp(final Surface sur) {
        mainHandler = new Handler(Looper.getMainLooper());
        appContext = CastController.getContext();

        LogUtils.d(TAG, "createMirrWindVirDisp, width: " + virDispWidth
                + ", height: " + virDispHeight + ", dpi: " + virDispDpi + ", rotation: " + watchedRotation);
        displayManager = (DisplayManager) CastController.getContext().
                getSystemService(Context.DISPLAY_SERVICE);

        if (mirrorVirDisp != null) {
            mirrorVirDisp.release();
            mirrorVirDisp = null;
        }

        if (CastController.isAndroidVOrAbove()) {
            VirtualDisplayConfig.Builder mBuilder = new VirtualDisplayConfig.Builder("com.miui.appwindow.mirror.carlink",
                    virDispWidth, virDispHeight, Math.round(virDispDpi));
            if (CastController.isAndroidWOrAbove()) {
                int frameRate = CastController.getInitialFrameRateByAndroidW(0);
                VirtualDisplayConfig config = mBuilder.setSurface(sur).
                        setFlags(getVirDispFlags()).setRequestedRefreshRate(frameRate).build();
                mirrorVirDisp = displayManager.createVirtualDisplay(config);
            } else {
                VirtualDisplayConfig config = mBuilder.setSurface(sur)
                        .setFlags(getVirDispFlags()).setRequestedRefreshRate(0f).build();
                mirrorVirDisp = displayManager.createVirtualDisplay(config);
                CastController.setVirDispFrameAfterCreated(0);
            }
            // 加入FrameRateLimiter 管理
            FrameRateLimiter.getInstance(appContext).
                    setTertiaryDisplay(mirrorVirDisp);
            // ims配置
            CastController.enableIMSForDisplayID(mirrorVirDisp.getDisplay().getDisplayId());
            if (WorkModeHelper.isFullscreenUiActive()) {
                updateMirrorUiBcScale();
                CarDisplayManager.getInstance().attachRemoteCarDisplay(mirrorVirDisp);
                surfaceBound = true;
            }
        }
        return mirrorVirDisp;
    }

    /**
     * @return need reConfig Wind Surface
     */
    public static boolean setRotationAndCheckReconfig(int rotation) {
        boolean needReConfigSurface;
        LogUtils.d(TAG, "rotation=" + rotation
                + ",mRotation=" + watchedRotation + ",NativeMirrorRotation="
                + DisplayInfoHelper.getNativeMirrorRotation());
        if (watchedRotation != rotation || rotation != DisplayInfoHelper.getNativeMirrorRotation()) {
            needReConfigSurface = DisplayInfoHelper.getNativeMirrorRotation() != rotation;
            watchedRotation = rotation;
            HashMap<String, String> params = new HashMap<>();
            params.put("window_mode", "mirror_window");
            params.put("reconfig_mode", "default_display_rotation_changed");
            params.put("defDispCurRotation", String.valueOf(rotation));
            CastController.nativeSetParameters(params, CastController.getCurrentHandle(),
                    12);
            DisplayInfoHelper.setNativeMirrorRotation(rotation);
            return needReConfigSurface;

        } else {
            return false;
        }
    }

    /**
     * @param surface add surface to mirr virDisp
     */
    public static void resizeMirrVirDispAndSetSurface(Surface surface) {
        // The stored size is for rotation 0, so 1080x2400 at rotation 90 resizes to 2400x1080. The
        // app state is sent, then the display is attached and marked bound.
        LogUtils.d(TAG, "resizeMirrVirDispAndSetSurface width = " + virDispWidth + ",width = "
                + virDispHeight + ",rotation=" + watchedRotation);
        if (lastVirDisp != null) {
            lastVirDisp.setSurface(null);
        }
        int mTargetWidth = virDispWidth;
        int mTargetHeight = virDispHeight;
        if (watchedRotation == Surface.ROTATION_90 || watchedRotation == Surface.ROTATION_270) {
            int temp = mTargetWidth;
            mTargetWidth = mTargetHeight;
            mTargetHeight = temp;
        }
        LogUtils.d(TAG, "resizeMirrVirDispAndSetSurface. width: " + mTargetWidth
                + ", height: " + mTargetHeight);
        if (mirrorVirDisp != null) {
            LogUtils.d(TAG, "resizeMirrVirDispAndSetSurface.");
            mirrorVirDisp.setSurface(surface);
            mirrorVirDisp.resize(mTargetWidth, mTargetHeight, virDispDpi);
        }
        sendWindowAppState();
        CarDisplayManager.getInstance().attachRemoteCarDisplay(mirrorVirDisp);
        surfaceBound = true;
    }

    /**
     * Sends app id 10 with the base size unswapped. The visible region starts 4 pixels down and is
     * 4 shorter. The display mode is set to 1 for landscape and 0 otherwise.
     */
    public static void sendWindowAppState() {
        if (Surface.ROTATION_90 == getWatchedRotation() || Surface.ROTATION_270 == getWatchedRotation()) {
            CastController.sendAppStateChanged(
                    10, 0,
                    AppDisplayInfo.getInstance().carForeground, 0, new DisplayVisibleRegionWrapper(
                            UCarCommon.DisplayMode.LANDSCAPE_WINDOW.getMode(),
                            baseWidth, baseHeight, 0, 4,
                            baseWidth, baseHeight - 4), CastStateBus.isAllowSwitchMode());
            AppDisplayInfo.getInstance().setDisplayMode(1);
        } else {
            CastController.sendAppStateChanged(
                    10, 0,
                    AppDisplayInfo.getInstance().carForeground, 0, new DisplayVisibleRegionWrapper(
                            UCarCommon.DisplayMode.PORTRAIT_WINDOW.getMode(),
                            baseWidth, baseHeight, 0, 4,
                            baseWidth, baseHeight - 4), CastStateBus.isAllowSwitchMode());
            AppDisplayInfo.getInstance().setDisplayMode(0);
        }
    }

    /**
     * Uses the current app id. In landscape the region is long side by short side, so base
     * 1080x2400 gives 2400x1080 with a visible 2400x1076 at y offset 4.
     */
    public static void sendAppStateChangedForRotation() {
        if (watchedRotation == Surface.ROTATION_90 || watchedRotation == Surface.ROTATION_270) {
            int maxWidth = Math.max(baseWidth, baseHeight);
            int minWidth = Math.min(baseWidth, baseHeight);

            CastController.sendAppStateChanged(
                    CastStateBus.getAppId(),
                    0,
                    AppDisplayInfo.getInstance().carForeground, 0,
                    new DisplayVisibleRegionWrapper(
                            UCarCommon.DisplayMode.LANDSCAPE_WINDOW.getMode(),
                            maxWidth, minWidth, 0, 4, maxWidth,
                            minWidth - 4), CastStateBus.isAllowSwitchMode());
            AppDisplayInfo.getInstance().setDisplayMode(1);
        } else {
            CastController.sendAppStateChanged(
                    CastStateBus.getAppId(),
                    0,
                    AppDisplayInfo.getInstance().carForeground, 0,
                    new DisplayVisibleRegionWrapper(
                            UCarCommon.DisplayMode.PORTRAIT_WINDOW.getMode(),
                            baseWidth, baseHeight, 0, 4,
                            baseWidth, baseHeight - 4), CastStateBus.isAllowSwitchMode());
            AppDisplayInfo.getInstance().setDisplayMode(0);
        }
    }

    /**
     * Same effect as setWatchedRotation, but logs the old value.
     */
    public static void updateWatchedRotation(int newRotation) {
        LogUtils.d(TAG, "default display new watched rotation = " +
                newRotation + ",old Rotation=" + watchedRotation);
        MirrorWindDispController.watchedRotation = newRotation;
    }

    /**
     * The live rotation is read from the window manager, and the native mirror rotation is synced
     * to it before the parameters are sent.
     */
    public static void foldChangedReconfig(
            int foldState, int defDispCurWidth, int defDispCurHeight) {
        LogUtils.d(TAG, "foldChangedReconfig foldState = " + foldState
                + ", defDispCurWidth = " + defDispCurWidth
                + ", defDispCurHeight = " + defDispCurHeight);
        HashMap<String, String> params = new HashMap<>();
        params.put("window_mode", "mirror_window");
        params.put("reconfig_mode", "default_display_fold_changed");
        params.put("defDispCurFoldState", String.valueOf(foldState));
        params.put("defDispCurWidth", String.valueOf(defDispCurWidth));
        params.put("defDispCurHeight", String.valueOf(defDispCurHeight));

        WindowManager manager =
                (WindowManager) CastController.getContext().getSystemService(Context.WINDOW_SERVICE);
        int defDispCurRotation = manager.getDefaultDisplay().getRotation();
        params.put("defDispCurRotation", String.valueOf(defDispCurRotation));
        LogUtils.d(TAG, "foldChangedReconfig defDispCurRotation = " + defDispCurRotation);
        if (defDispCurRotation != DisplayInfoHelper.getNativeMirrorRotation()) {
            DisplayInfoHelper.setNativeMirrorRotation(defDispCurRotation);
        }
        CastController.nativeSetParameters(params, CastController.getCurrentHandle(),
                12);
    }

}
