/*
 * Creates and tears down the privacy-window virtual display, and keeps a reference to the vehicle
 * full-screen virtual display that is handed in from elsewhere, all as static shared state.
 * setPriWindVirDispSize and setWindSurfaceSize must run before createPriWindVirDisp, because that
 * method reads their fields to build the display and compute the UIBC scale. One second after
 * creation, it enables IMS on the display and registers the rotation watcher. Mode switches send a
 * parameter map to the native side and record the mode in DisplayInfoHelper. The move methods
 * shift the top task between the two displays and swap their surfaces, and the rotation watcher
 * reports visible regions to CastController.
 */
package com.miui.carlink.castfwk.display;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.hardware.display.VirtualDisplayConfig;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.IRotationWatcher;
import android.view.Surface;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.carlink.UCarCommon;
import com.jalririx.common.utils.FrameRateLimiter;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.TaskUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.common.utils.ScreenUtil;
import com.miui.carlink.castfwk.CastController;
import com.miui.carlink.databus.CastStateBus;
import com.miui.carlink.databus.DisplayVisibleRegionWrapper;
import com.miui.carlink.databus.UibcChannel;

import appstate.AppDisplayInfo;
import appstate.CarDisplayManager;
import app.fold.CutoutUtils;
import app.mapproxy.MapConfigProxy;

import java.util.HashMap;

/**
 * 车机端存在两个虚拟屏幕：隐私窗口的VirtualDisplay和车机全屏的VirtualDisplay，分别保存在privWindVirDisp和vehFullScrVirDisp中.
 */
public class PrivacyWindDispController {
    private static final String TAG = "PrivacyWindDispController";

    /**
     * Created and released only by this class. The full-screen display in the next field is only
     * stored here through setVehFullScrVirDisp.
     */
    public static VirtualDisplay privWindVirDisp;
    public static VirtualDisplay vehFullScrVirDisp;
    /**
     * context, displayManager and mainHandler are replaced on every createPriWindVirDisp call.
     */
    public static Context context;
    public static DisplayManager displayManager;
    public static Handler mainHandler;

    // screen mode
    public static int privWindDisplayMode; // 0: smallScreen, 1: fullScreen
    // virtual flag
    public static int virDispFlags = 2;
    // virtual display size
    public static int privWindVirDispWidth;
    public static int privWindVirDispHeight;
    public static int privWindVirDispDpi;
    public static int vehFullScrVirDispWidth;
    public static int vehFullScrVirDispHeight;
    /**
     * The privacy display width divided by the wind surface width, recomputed by
     * setUIBCScaleOnPrivWindVirDisp and passed to UibcChannel.
     */
    public static double windScale = 1.0;

    /**
     * Set to true when the privacy surface is cleared and back to false by either move method. The
     * rotation watcher reads it as its pause flag.
     */
    public static boolean privWindVirDispSurfaceNull;
    // rotation
    public static int rotation;

    // veh screen status
    public static boolean vehFullScreenStatus;

    /**
     * 创建隐私窗口虚拟屏.
     *
     * @param surface inputSurface
     */
    public static VirtualDisplay createPriWindVirDisp(Surface surface) {
        mainHandler = new Handler(Looper.getMainLooper());
        context = CastController.getContext();
        LogUtils.d(
                TAG,
                "createPriWindVirDisp, "
                        + "width: "
                        + privWindVirDispWidth
                        + ", "
                        + "height: "
                        + privWindVirDispHeight
                        + ", "
                        + "dpi: "
                        + privWindVirDispDpi);
        displayManager = (DisplayManager) CastController.getContext().getSystemService(Context.DISPLAY_SERVICE);
        // Any previous privacy display is released before a new one replaces it.
        if (privWindVirDisp != null) {
            privWindVirDisp.release();
            privWindVirDisp = null;
        }

        // Casting starts only when the application context is a BaseApplication, using the sizes
        // and dpi stored earlier.
        Object appContext = BaseApplication.getAppContext();
        if (appContext instanceof BaseApplication) {
            ((BaseApplication) appContext)
                    .startCasting(surface, privWindVirDispWidth, privWindVirDispHeight, privWindVirDispDpi, null);
        }
        // Below Android V no display is created here, so the method returns null after the release
        // above.
        if (CastController.isAndroidVOrAbove()) {
            VirtualDisplayConfig.Builder builder = new VirtualDisplayConfig.Builder(
                    "com.miui.carlink", privWindVirDispWidth, privWindVirDispHeight, Math.round(privWindVirDispDpi));
            // On W and above, the requested refresh rate comes from CastController. On V only, the
            // rate is 0 and setVirDispFrameAfterCreated(0) runs after creation.
            if (CastController.isAndroidWOrAbove()) {
                int priWindIniFrRate = CastController.getInitialFrameRateByAndroidW(0);
                VirtualDisplayConfig displayConfig = builder.setSurface(surface)
                        .setFlags(virDispFlags)
                        .setRequestedRefreshRate(priWindIniFrRate)
                        .build();
                privWindVirDisp = displayManager.createVirtualDisplay(displayConfig);
            } else {
                VirtualDisplayConfig displayConfig = builder.setSurface(surface)
                        .setFlags(virDispFlags)
                        .setRequestedRefreshRate(0.f)
                        .build();
                privWindVirDisp = displayManager.createVirtualDisplay(displayConfig);
                CastController.setVirDispFrameAfterCreated(0);
            }

            // These steps need the new display to exist. setUIBCScaleOnPrivWindVirDisp also
            // depends on windSurfaceWidth having been set.
            FrameRateLimiter.getInstance(context).setQuaternaryDisplay(privWindVirDisp);
            CastController.enableIMSForDisplayID(privWindVirDisp.getDisplay().getDisplayId());
            setUIBCScaleOnPrivWindVirDisp();
            CarDisplayManager.getInstance().attachRemoteCarDisplay(privWindVirDisp);

            // Runs 1000 ms later on the main looper and checks again that the reflector and
            // display still exist, because the display may have been released in the meantime.
            mainHandler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (CastController.getReflector() != null
                                    && PrivacyWindDispController.getPrivWindVirDisp() != null
                                    && PrivacyWindDispController.getPrivWindVirDisp().getDisplay() != null) {
                                CastController.getReflector()
                                        .enableImsForDisplayId(
                                                PrivacyWindDispController.getPrivWindVirDisp()
                                                        .getDisplay()
                                                        .getDisplayId(),
                                                true);
                                LogUtils.d(TAG, "watchRotationReflect mRotationWatcherPriWind");
                                CastController.getReflector()
                                        .watchRotation(
                                                PrivacyWindDispController.getRotationWatcher(),
                                                PrivacyWindDispController.getPrivWindVirDisp()
                                                        .getDisplay()
                                                        .getDisplayId());
                            }
                        }
                    },
                    1000);
        }
        return privWindVirDisp;
    }

    public static void setPriWindVirDispSurfaceToNull() {
        // Clearing the surface also sets the pause flag, so the rotation watcher ignores changes
        // until a move method resets it.
        LogUtils.d(TAG, "setPriWindVirDispSurfaceToNull");
        if (privWindVirDisp != null) {
            privWindVirDisp.setSurface(null);
        }
        privWindVirDispSurfaceNull = true;
    }

    public static void setVehFullScrVirDisp(VirtualDisplay vehFullScrVirDisp, int width, int height) {
        // Stores the display and its size. The size is later pushed to ScreenUtil by
        // moveTopTaskToVehFullScrVirDisp and restoreVirDispSize.
        PrivacyWindDispController.vehFullScrVirDisp = vehFullScrVirDisp;
        vehFullScrVirDispWidth = width;
        vehFullScrVirDispHeight = height;
    }

    public static void releasePriWindVirDisp() {
        // Releases the display first and then removes the rotation watcher from the reflector.
        if (privWindVirDisp != null) {
            privWindVirDisp.release();
            privWindVirDisp = null;
        }
        unregisterRotationWatcher();
    }

    public static void setVirDispFlags(int virDispFlags) {
        PrivacyWindDispController.virDispFlags = virDispFlags;
    }

    public static void setPriWindVirDispSize(int width, int height, int dpi) {
        // These fields are read by createPriWindVirDisp, so they must be set before it runs. The
        // size is also copied to ScreenUtil at once.
        privWindVirDispWidth = width;
        privWindVirDispHeight = height;
        ScreenUtil.setScreenWidth(width);
        ScreenUtil.setScreenHeight(privWindVirDispHeight);
        privWindVirDispDpi = dpi;
    }

    public static void setUIBCScaleOnPrivWindVirDisp() {
        LogUtils.d(
                TAG, "setUIBCScaleOnPrivWindVirDisp. mWindowVirDispWidth: " + privWindVirDispWidth + ", mWindSurfaceWidth: " + windSurfaceWidth);
        // For example, a 1080-wide display on a 720-wide wind surface gives a scale of 1.5.
        windScale = (double) privWindVirDispWidth / windSurfaceWidth;
        LogUtils.d(TAG, "setUIBCScaleOnPrivWindVirDisp. mWindScale: " + windScale);
        UibcChannel.getInstance(CastController.getContext())
                .setDrift(windScale, windSurfaceWidth, windSurfaceHeight, windSurfaceWidth, windSurfaceHeight);
    }

    /**
     * 按显示模式设置UIBC缩放.
     *
     * @param displayMode 0: smallScreen, 1: fullScreen
     */
    public static void setVirtualDisplayScale(int displayMode) {
        LogUtils.d(TAG, "setVirtualDisplayScale, displayMode = " + displayMode);
        // Mode 0 uses the privacy display scale. Any other value goes to FullScreenDispController.
        if (displayMode == 0) {
            setUIBCScaleOnPrivWindVirDisp();
        } else {
            FullScreenDispController.updateUibcScale();
        }
    }

    /**
     * 切换到隐私窗口.
     *
     * @param displayMode 0: smallScreen, 1: fullScreen
     */
    public static boolean switchPrivacyWindow(int displayMode) {
        CastController.switchModeTempFlashFrame();
        LogUtils.d(
                TAG,
                "switchPrivacyWindow, " + "next displayMode = " + displayMode + ", "
                        + "current display = " + privWindDisplayMode);
        privWindDisplayMode = displayMode;
        // Passing true lets the split-screen remote size replace the display size in the reported
        // width and height.
        DisplayMetrics displayMetrics = DisplayInfoHelper.getDefaultDisplayMetrics(true);
        HashMap<String, String> configParams = new HashMap<>();
        configParams.put("window_mode", "privacy_window");
        configParams.put("reconfig_mode", "switch_to_privacy_window");
        configParams.put("windDispMode", String.valueOf(displayMode));
        configParams.put("defDispCurWidth", String.valueOf(displayMetrics.widthPixels));
        configParams.put("defDispCurHeight", String.valueOf(displayMetrics.heightPixels));
        // Sends the parameter map to the native side with code 12. The recorded mode is then
        // stored in DisplayInfoHelper, which clears its windowDispMode. The method returns true in
        // every case.
        CastController.nativeSetParameters(configParams, CastController.getCurrentHandle(), 12);
        DisplayInfoHelper.setWindCastDispMode(displayMode);
        return true;
    }

    /**
     * 在隐私窗口和车机全屏之间切换.
     *
     * @param displayMode 0: smallScreen, 1: fullScreen
     */
    public static void switchPrivacyWindowAndVehicleFullscreen(int displayMode, int defDispCurWidth, int defDispCurHeight) {
        LogUtils.d(
                TAG,
                "switchPrivacyWindowAndVehicleFullscreen, " + "next displayMode = " + displayMode + ", "
                        + "current display = " + privWindDisplayMode);
        privWindDisplayMode = displayMode;
        HashMap<String, String> configParams = new HashMap<>();
        configParams.put("window_mode", "privacy_window");
        configParams.put("reconfig_mode", "switch_window_and_vehicle_full_screen");
        configParams.put("windDispMode", String.valueOf(displayMode));
        configParams.put("defDispCurWidth", String.valueOf(defDispCurWidth));
        configParams.put("defDispCurHeight", String.valueOf(defDispCurHeight));
        // Flip and fold flags are added only when they apply. With the mirror window view enabled,
        // the posture is sent; otherwise the launcherview flag is sent.
        if (CutoutUtils.checkFlipDevice()) {
            configParams.put("flipdevice", String.valueOf(1));
        }
        if (CutoutUtils.checkFoldDevice()) {
            configParams.put("folddevice", String.valueOf(1));
        }
        if (WorkModeHelper.getInstance().isMirrorWindViewEnabled()) {
            configParams.put("defDispCurFoldState", String.valueOf(DisplayInfoHelper.getDevicePosture()));
        } else {
            configParams.put("launcherview", String.valueOf(1));
        }
        CastController.nativeSetParameters(
                configParams, CastController.getCurrentHandle(), 12);
        DisplayInfoHelper.setWindCastDispMode(displayMode);
    }

    public static boolean checkPriVirDispReconfig(int displayMode) {
        // Compares against the mode DisplayInfoHelper recorded before this call, for example
        // recorded 0 and requested 1 gives true. The switch below then records the new mode.
        boolean isModeChange = DisplayInfoHelper.getWindCastDispMode() != displayMode;
        LogUtils.d(TAG, "checkPriVirDispReconfig, " + "displayMode = " + displayMode + ", " + "willReconfig = "
                + isModeChange);
        MirrorWindDispController.setMirrorSurfaceToNull();
        // When the mode is unchanged, the scale is reapplied right away. The native reconfig below
        // is sent in both cases.
        if (!isModeChange) {
            setVirtualDisplayScale(displayMode);
        }
        DisplayMetrics displayMetrics = DisplayInfoHelper.getDefaultDisplayMetrics(true);
        switchPrivacyWindowAndVehicleFullscreen(displayMode, displayMetrics.widthPixels, displayMetrics.heightPixels);
        return isModeChange;
    }

    public static void moveTopTaskToVehFullScrVirDisp(Surface surfaceFullScreen, int screenMode) {
        LogUtils.d(TAG, "moveTopTaskToVehFullScrVirDisp");
        // Returns without doing anything unless both displays exist.
        if (privWindVirDisp == null || vehFullScrVirDisp == null) {
            return;
        }
        // 先修改mVehFullScrVirDisp的surface，再修改mPrivWindVirDisp的surface，以保证
        // 切换过程中始终能够有画面（最上层app从mPrivWindVirDisp移动到mVehFullScrVirDisp）.
        vehFullScrVirDisp.setSurface(surfaceFullScreen);
        ScreenUtil.setScreenWidth(vehFullScrVirDispWidth);
        ScreenUtil.setScreenHeight(vehFullScrVirDispHeight);
        LogUtils.d(TAG, "moveTopTaskToVehFullScrVirDisp AppUtils.moveTopTaskToDisplay");
        TaskUtils.moveTaskToDisplay(privWindVirDisp.getDisplay().getDisplayId(),
                vehFullScrVirDisp.getDisplay().getDisplayId());
        privWindVirDisp.setSurface(null);
        CarDisplayManager.getInstance().attachRemoteCarDisplay(vehFullScrVirDisp);

        // Resetting the flag to false re-enables rotation handling in the watcher.
        setVirtualDisplayScale(1);
        privWindVirDispSurfaceNull = false;
    }

    public static void moveTopTaskToPriWindVirDisp(Surface surfaceSmallScreen) {
        LogUtils.d(TAG, "moveTopTaskToPriWindVirDisp");
        // Returns without doing anything unless both displays exist.
        if (privWindVirDisp == null || vehFullScrVirDisp == null) {
            return;
        }
        // 先修改小屏虚拟屏的surface，再修改车机大屏虚拟屏，以保证切换过程中始终
        // 有画面（最上层app从车机大屏虚拟屏移动到小屏虚拟屏）.
        privWindVirDisp.setSurface(surfaceSmallScreen);
        ScreenUtil.setScreenWidth(privWindVirDispWidth);
        ScreenUtil.setScreenHeight(privWindVirDispHeight);
        TaskUtils.moveTaskToDisplay(vehFullScrVirDisp.getDisplay().getDisplayId(),
                privWindVirDisp.getDisplay().getDisplayId());
        vehFullScrVirDisp.setSurface(null);
        CarDisplayManager.getInstance().attachRemoteCarDisplay(privWindVirDisp);

        // Mode 0 restores the privacy display scale, and clearing the flag lets rotation handling
        // resume.
        setVirtualDisplayScale(0);
        privWindVirDispSurfaceNull = false;
    }

    /** windSurface的大小. */
    public static int windSurfaceWidth;

    public static int windSurfaceHeight;

    /**
     * The UIBC scale and the rotation watcher's visible region are both built from this size, so
     * it must be set before createPriWindVirDisp.
     */
    public static void setWindSurfaceSize(int windSurfaceWidth, int windSurfaceHeight) {
        PrivacyWindDispController.windSurfaceWidth = windSurfaceWidth;
        PrivacyWindDispController.windSurfaceHeight = windSurfaceHeight;
    }

    public static IRotationWatcher getRotationWatcher() {
        return rotationWatcher;
    }

    /**
     * Registered for the privacy display id by the delayed task in createPriWindVirDisp.
     */
    public static final IRotationWatcher rotationWatcher = new IRotationWatcher.Stub() {
        @Override
        public void onRotationChanged(int rotation) {
            LogUtils.d(TAG, "rotationWatcherPriWind onRotationChanged. rotation: " + rotation);

            // The map config is notified on every callback, including repeated rotations, before
            // any of the checks below.
            MapConfigProxy.getMapConfig().onDisplayChanged(getVirDispByMode(0), getVirDispDpi());
            if (getRotation() == rotation) {
                LogUtils.w(TAG, "rotationWatcherPriWind onRotationChanged. rotation is same as before.");
                return;
            }
            // The new rotation is stored before the pause and mode checks, so a rotation that
            // arrives while paused is still remembered and not reported again later.
            setRotation(rotation);

            // rotation listening paused, return.
            if (isRotationListeningPaused()) {
                LogUtils.d(TAG, "Default display rotation listening paused.");
                return;
            }
            if (getPrivWindVirDisp().getSurface() == null) {
                LogUtils.d(TAG, "current imVirtualDisplay'ssurface is null, return.");
                return;
            }
            if (AppDisplayInfo.getInstance().getDisplayMode() == 1) {
                LogUtils.d(TAG, "current is full screen, return.");
                return;
            }
            if (CastStateBus.isPauseCasting()) {
                LogUtils.d(TAG, "in pausing, return.");
                return;
            }

            LogUtils.d(TAG, "onRotationChanged, originWidth." + getWindSurfaceWidth());
            LogUtils.d(TAG, "onRotationChanged, originHeight." + getWindSurfaceHeight());

            // Only rotations 0 and 1 send app state. Both send the same region built from the wind
            // surface size with 4 taken off the height. They differ only in the first wrapper
            // argument: the rotation itself for 0, and the LANDSCAPE_WINDOW mode for 1.
            if (rotation == 0) {
                CastController.sendAppStateChanged(
                        AppDisplayInfo.getInstance().getVehLaunchAppId(),
                        3,
                        AppDisplayInfo.getInstance()
                        .carForeground,
                        rotation, new DisplayVisibleRegionWrapper(
                                rotation,
                                getWindSurfaceWidth(),
                                getWindSurfaceHeight(),
                                0,
                                4,
                                getWindSurfaceWidth(),
                                getWindSurfaceHeight() - 4),
                        CastStateBus.isAllowSwitchMode());
            } else if (rotation == 1) {
                CastController.sendAppStateChanged(
                        AppDisplayInfo.getInstance().getVehLaunchAppId(),
                        3,
                        AppDisplayInfo.getInstance()
                        .carForeground,
                        rotation,
                        new DisplayVisibleRegionWrapper(
                                UCarCommon.DisplayMode.LANDSCAPE_WINDOW.getMode(),
                                getWindSurfaceWidth(),
                                getWindSurfaceHeight(),
                                0,
                                4,
                                getWindSurfaceWidth(),
                                getWindSurfaceHeight() - 4),
                        CastStateBus.isAllowSwitchMode());
            }
        }
    };

    public static void setPrivWindCastModeOnVehicleFullScreenStatus(boolean fullScreenStatus) {
        // The status is also passed to WorkModeHelper as its work-mode flag.
        LogUtils.d(TAG, "setPrivWindCastModeOnVehicleFullScreenStatus = " + fullScreenStatus);
        vehFullScreenStatus = fullScreenStatus;
        WorkModeHelper.getInstance().setWorkModeFlag(fullScreenStatus);
    }

    public static void unregisterRotationWatcher() {
        // This removes the watcher from the reflector, when a reflector is available.
        if (CastController.getReflector() != null) {
            CastController.getReflector().removeRotationWatcher(rotationWatcher);
        }
    }

    public static VirtualDisplay getVirDispByMode(int displayMode) {
        // Mode 0 maps to the privacy display and any other value to the full-screen display. The
        // result is null when that display is absent.
        if (displayMode == 0) {
            return privWindVirDisp == null ? null : privWindVirDisp;
        }
        return vehFullScrVirDisp == null ? null : vehFullScrVirDisp;
    }

    public static int getDisplayIdByMode(int displayMode) {
        // Returns -1 when the display for the chosen mode does not exist.
        if (displayMode == 0) {
            return privWindVirDisp == null ? -1 : privWindVirDisp.getDisplay().getDisplayId();
        }
        return vehFullScrVirDisp == null ? -1 : vehFullScrVirDisp.getDisplay().getDisplayId();
    }

    public static int getVehFullScrDisplayId() {
        // A true full-screen status selects the full-screen display's id; otherwise the privacy
        // display's id is returned.
        return getDisplayIdByMode(vehFullScreenStatus ? 1 : 0);
    }

    public static boolean isVehFullScreen() {
        return vehFullScreenStatus;
    }

    public static int setRotation(int rotation) {
        // setRotation and setLastRotation write the same field, which getRotation and
        // getSavedRotation both read.
        PrivacyWindDispController.rotation = rotation;
        return rotation;
    }

    public static void setLastRotation(int rotation) {
        PrivacyWindDispController.rotation = rotation;
    }

    public static boolean isRotationListeningPaused() {
        // Paused means the privacy surface was cleared by setPriWindVirDispSurfaceToNull and no
        // move method has run since.
        return privWindVirDispSurfaceNull;
    }

    public static int getRotation() {
        return rotation;
    }

    public static int getSavedRotation() {
        return rotation;
    }

    public static int getWindSurfaceHeight() {
        return windSurfaceHeight;
    }

    public static int getWindSurfaceWidth() {
        return windSurfaceWidth;
    }

    public static VirtualDisplay getPrivWindVirDisp() {
        return privWindVirDisp;
    }

    public static VirtualDisplay getPrivWindVirDispOrNull() {
        return privWindVirDisp == null ? null : privWindVirDisp;
    }

    public static int getPrivWindDisplayId() {
        // Returns -1 when no privacy display exists.
        if (privWindVirDisp == null) {
            LogUtils.d(TAG, "mPrivWindVirDisp is null, return -1");
            return -1;
        }
        return privWindVirDisp.getDisplay().getDisplayId();
    }

    public static void restoreVirDispSize(int screenMode) {
        // Mode 0 restores the privacy size and any other value the full-screen size. A zero side
        // leaves ScreenUtil unchanged.
        if (screenMode == 0) {
            if (privWindVirDispWidth == 0 || privWindVirDispHeight == 0) {
                return;
            }
            ScreenUtil.setScreenWidth(privWindVirDispWidth);
            ScreenUtil.setScreenHeight(privWindVirDispHeight);
        } else {
            if (vehFullScrVirDispWidth == 0 || vehFullScrVirDispHeight == 0) {
                return;
            }
            ScreenUtil.setScreenWidth(vehFullScrVirDispWidth);
            ScreenUtil.setScreenHeight(vehFullScrVirDispHeight);
        }
    }

    public static int getPrivacyWindowDisplayMode() {
        LogUtils.d(TAG, "getPrivacyWindowDisplayMode = " + privWindDisplayMode);
        return privWindDisplayMode;
    }

    public static int getWindSurfaceWidthValue() {
        return windSurfaceWidth;
    }

    public static int getWindSurfaceHeightValue() {
        return windSurfaceHeight;
    }

    public static int getVirDispDpi() {
        // This dpi is also passed to the map config by the rotation watcher.
        return privWindVirDispDpi;
    }
}
