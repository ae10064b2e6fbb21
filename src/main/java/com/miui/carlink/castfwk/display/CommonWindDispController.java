/*
 * Keeps, in static fields, the state for casting the phone's common window to a car: the
 * common-window virtual display, an optional vehicle full-screen display, their sizes and DPI, and
 * the touch scale sent to UibcChannel. Callers set the sizes through setCommWindSize and
 * setVirtualDisplayConfig first. createCommWindVirtualDisplay then builds the display on a surface
 * and, one second later, registers the rotation watcher, which reports app orientation and visible
 * region through CastController. The two switch methods move the top task and the surface between
 * the displays, flip vehFullScreenActive and recompute the scale. switchWindowAndVehicleFullscreen
 * tells the native side and DisplayInfoHelper the target mode.
 */
package com.miui.carlink.castfwk.display;

import android.content.ComponentName;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.hardware.display.VirtualDisplayConfig;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.IRotationWatcher;
import android.view.Surface;

import com.jalririx.common.carlink.UCarCommon;
import com.jalririx.common.utils.FrameRateLimiter;
import com.jalririx.common.utils.LogUtil;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.TaskUtils;
import com.miui.carlink.castfwk.CastController;
import com.miui.carlink.databus.DisplayVisibleRegionWrapper;
import com.miui.carlink.databus.CastStateBus;
import com.miui.carlink.databus.UibcChannel;

import java.util.HashMap;

import app.gate.AppWhitelists;
import appstate.AppDisplayInfo;
import appstate.CarDisplayManager;

/**
 * 窗口投屏显示控制类
 */
public class CommonWindDispController {
    /**
     * Created on the main looper by createCommWindVirtualDisplay, so it stays null until that
     * first call.
     */
    public static Handler handler;
    public static Context appContext;
    public static int commWindWidth = 0;
    public static int commWindHeight = 0;
    public static int virtualDpi = 0;
    public static int virtualWidth = 0;
    public static int virtualHeight = 0;
    /**
     * Ratio between phone pixels and common-window pixels for touch input; it starts at 1 and is
     * rewritten by setDefaultDisplayScale and setScaleFromVirtualWidth.
     */
    public static double displayScale = 1;
    public static VirtualDisplay commWindVirtualDisplay = null;
    public static VirtualDisplay vehFullScrVirtualDisplay = null;
    public static boolean vehFullScreenActive = false;
    /**
     * Read only when the display is created, so setVirtualDisplayFlags affects the next
     * createCommWindVirtualDisplay call and not a display that already exists.
     */
    public static int virtualDisplayFlags = DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION;
    public static DisplayManager displayManager;
    public static int commWindDispMode = 0;
    public static boolean switchPending = false;

    /**
     * Receives the new rotation of the common-window display once it is registered. It returns
     * early while casting is paused or the app is full screen, then looks up the top activity on
     * the common-window display.
     */
    public static final IRotationWatcher rotationWatcher = new IRotationWatcher.Stub() {
        @Override
        public void onRotationChanged(int i) {
            LogUtils.d(TAG, "mRotationWatcherCommWind onRotationChange = " + i);
            if (CastStateBus.isPauseCasting()) {
                LogUtils.d(TAG, "in pausing, return.");
                return;
            }
            if (AppDisplayInfo.getInstance().isFullScreen()) {
                LogUtils.d(TAG, "current is full screen, return.");
                return;
            }
            //显示横竖屏
            ComponentName top = CastController.getTopPackageActivity(CommonWindDispController.getCommWindVirtualDisplay().getDisplay().getDisplayId());
            if (top != null) {
                String packageName = top.getPackageName();
                LogUtils.d(TAG, "Common window virtual display top AppName = " + packageName);
                LogUtils.d(TAG, "appId=" + AppDisplayInfo.getInstance().getVehLaunchAppId()
                        + ",appIsRunning=" + AppDisplayInfo.getInstance().isAppRunning());

                // Only a running app with a nonzero ID gets a state update; otherwise the rotation
                // is just stored as orientation 1 for 90 or 270 degrees and 0 for the rest.
                if (AppDisplayInfo.getInstance().getVehLaunchAppId() != 0 && AppDisplayInfo.getInstance().isAppRunning()) {
                    // ROTATION_90 and ROTATION_270 pick the landscape mode, and 0 and 180 are
                    // sent as portrait. The visible region starts 4 pixels down and
                    // is 4 pixels shorter, so a 1280x720 window reports 0,4 to 1280,716.
                    if (i == Surface.ROTATION_90 || i == Surface.ROTATION_270) {
                        CastController.sendAppStateChanged(AppDisplayInfo.getInstance().getVehLaunchAppId(),
                                0,
                                true,
                                i,
                                new DisplayVisibleRegionWrapper(UCarCommon.DisplayMode.LANDSCAPE_WINDOW.getMode(),
                                        getCommWindWidth(),
                                        getCommWindHeight(),
                                        0,
                                        4,
                                        getCommWindWidth(),
                                        getCommWindHeight() - 4
                                ), AppWhitelists.isPackageAllowed(packageName));

                    } else {
                        CastController.sendAppStateChanged(AppDisplayInfo.getInstance().getVehLaunchAppId(),
                                0,
                                true,
                                i,
                                new DisplayVisibleRegionWrapper(UCarCommon.DisplayMode.PORTRAIT_WINDOW.getMode(),
                                        getCommWindWidth(),
                                        getCommWindHeight(),
                                        0,
                                        4,
                                        getCommWindWidth(),
                                        getCommWindHeight() - 4
                                ), AppWhitelists.isPackageAllowed(packageName));
                    }
                } else {
                    if (i == Surface.ROTATION_90 || i == Surface.ROTATION_270) {
                        AppDisplayInfo.getInstance().setDisplayMode(1);
                    } else {
                        AppDisplayInfo.getInstance().setDisplayMode(0);
                    }
                    LogUtils.d(TAG, "ignore rotationchange");
                }
            } else {
                LogUtils.d(TAG, "componentName is null");
            }
        }
    };

    private static final String TAG = "CommonWindDispController";

    public static VirtualDisplay getCommWindVirtualDisplay() {
        return commWindVirtualDisplay;
    }

    public static IRotationWatcher getRotationWatcher() {
        return rotationWatcher;
    }

    public static int getCommWindWidth() {
        return commWindWidth;
    }

    public static int getCommWindHeight() {
        return commWindHeight;
    }

    /**
     * Returns true only for mode 0 or 1 when it differs from DisplayInfoHelper's stored mode. The
     * comparison must come before switchWindowAndVehicleFullscreen, which stores the new mode. For
     * example, stored 0 and request 1 gives true and no scale update, while request 1 with stored
     * 1 still sends the switch and then scales for mode 1. Any other mode only updates the scale,
     * which treats it as full screen because it is not 0.
     */
    public static boolean checkCommWindReconfig(int displayMode) {
        boolean needReconfig = false;
        LogUtils.d(TAG, "checkCommVirDispReconfig, displayMode = " + displayMode);
        if (displayMode == 1 || displayMode == 0) {
            // 窗口和车机全屏切换
            if (DisplayInfoHelper.getWindCastDispMode() != displayMode) {
                needReconfig = true;
            }
            switchWindowAndVehicleFullscreen(displayMode);
        }
        if (!needReconfig) {
            updateVirtualDisplayScale(displayMode);
        }
        return needReconfig;
    }

    /**
     * Builds the display from virtualWidth, virtualHeight and virtualDpi, so
     * setVirtualDisplayConfig must run first; any existing common-window display is released
     * before the new one is made.
     */
    public static VirtualDisplay createCommWindVirtualDisplay(Surface surface) {
        handler = new Handler(Looper.getMainLooper());
        appContext = CastController.getContext();
        LogUtils.d(TAG, "createCommWindVirDisp, " + "width: " + virtualWidth + ", height: " + virtualHeight + ", dpi: " + virtualDpi);
        displayManager = (DisplayManager) CastController.getContext().getSystemService(Context.DISPLAY_SERVICE);

        if (commWindVirtualDisplay != null) {
            commWindVirtualDisplay.release();
            commWindVirtualDisplay = null;
        }
        // Below Android V no display is created, and because the old one was already released the
        // method returns null.
        if (CastController.isAndroidVOrAbove()) {
            final VirtualDisplayConfig.Builder builder = new VirtualDisplayConfig.Builder("com.miui.carlink", virtualWidth, virtualHeight, Math.round(virtualDpi));
            // On W and above the refresh rate comes from CastController at creation; on V it is
            // requested as 0 and set afterwards through setVirDispFrameAfterCreated.
            if (CastController.isAndroidWOrAbove()) {
                int remoteFrame = CastController.getInitialFrameRateByAndroidW(0);
                final VirtualDisplayConfig config = builder.setSurface(surface).setFlags(virtualDisplayFlags).setRequestedRefreshRate(remoteFrame).build();
                commWindVirtualDisplay = displayManager.createVirtualDisplay(config);
            } else {
                final VirtualDisplayConfig config = builder.setSurface(surface).setFlags(virtualDisplayFlags).setRequestedRefreshRate(0).build();
                commWindVirtualDisplay = displayManager.createVirtualDisplay(config);
                CastController.setVirDispFrameAfterCreated(0);
            }

            //帧率控制设置
            FrameRateLimiter.getInstance(appContext).setSecondaryDisplay(commWindVirtualDisplay);
            CastController.enableIMSForDisplayID(commWindVirtualDisplay.getDisplay().getDisplayId());
            setDefaultDisplayScale();
            CarDisplayManager.getInstance().attachRemoteCarDisplay(commWindVirtualDisplay);
            // The delayed task runs on the main looper and repeats the null checks, because the
            // display may be released or replaced during the second and the reflector may be
            // absent.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (CastController.getReflector() != null
                            && CommonWindDispController.getCommWindVirtualDisplay() != null
                            && CommonWindDispController.getCommWindVirtualDisplay().getDisplay() != null) {
                        CastController.getReflector().enableImsForDisplayId(CommonWindDispController.getCommWindVirtualDisplay().getDisplay().getDisplayId(), true);
                        LogUtils.d(TAG, "watchRotationReflect mRotationWatcherCommWind");
                        CastController.getReflector().watchRotation(CommonWindDispController.getRotationWatcher(),
                                CommonWindDispController.getCommWindVirtualDisplay().getDisplay().getDisplayId());
                    }
                }
            }, 1 * 1000L);
        }
        return commWindVirtualDisplay;
    }

    public static void releaseCommWindVirtualDisplay() {
        if (commWindVirtualDisplay != null) {
            commWindVirtualDisplay.release();
            commWindVirtualDisplay = null;
        }
        // Unregisters the same static watcher that creation registered, whether or not a display
        // was present.
        if (CastController.getReflector() != null) {
            CastController.getReflector().removeRotationWatcher(rotationWatcher);
        }
    }

    public static VirtualDisplay getCurrentVirtualDisplay() {
        return commWindVirtualDisplay;
    }

    public static int getCommWindDisplayId() {
        if (commWindVirtualDisplay != null) {
            return commWindVirtualDisplay.getDisplay().getDisplayId();
        }
        return -1;
    }

    public static int getCommWindDispMode() {
        LogUtils.d(TAG, "mCommWindDispMode=" + commWindDispMode);
        return commWindDispMode;
    }

    public static int getVehFullScrDisplayId() {
        if (vehFullScrVirtualDisplay != null) {
            return vehFullScrVirtualDisplay.getDisplay().getDisplayId();
        }
        return -1;
    }

    /**
     * Returns the ID of the display that currently shows the cast, or -1 when that display does
     * not exist.
     */
    public static int getActiveDisplayId() {
        if (vehFullScreenActive) {
            return getVehFullScrDisplayId();
        }

        return getCommWindDisplayId();
    }

    public static int getVirtualHeight() {
        return virtualHeight;
    }

    public static int getVirtualWidth() {
        return virtualWidth;
    }

    public static boolean isVehFullScreenActive() {
        return vehFullScreenActive;
    }

    /**
     * 从车机全屏切回 common window
     */
    public static void switchToCommWindow(Surface surface) {
        // Both displays must exist; otherwise nothing changes, including switchPending.
        if (commWindVirtualDisplay == null || vehFullScrVirtualDisplay == null) {
            return;
        }

        // The common window gets the surface before the top task moves to it, and only afterwards
        // is the surface taken from the full-screen display.
        commWindVirtualDisplay.setSurface(surface);
        TaskUtils.moveTaskToDisplay(vehFullScrVirtualDisplay.getDisplay().getDisplayId(),
                commWindVirtualDisplay.getDisplay().getDisplayId());
        vehFullScrVirtualDisplay.setSurface(null);
        vehFullScreenActive = false;
        CarDisplayManager.getInstance().attachRemoteCarDisplay(commWindVirtualDisplay);
        updateVirtualDisplayScale(0);
        switchPending = false;
    }


    /**
     * 从 common window 切到车机全屏
     */
    public static void moveTopTaskToVehFullScreen(Surface surface, int dpi) {
        if (commWindVirtualDisplay == null || vehFullScrVirtualDisplay == null) {
            return;
        }

        LogUtils.d(TAG, "moveTopTaskToVehFullScrVirDisp");
        LogUtils.d(TAG, "vehFullScrVirDisp: " + vehFullScrVirtualDisplay.getDisplay().getDisplayId());
        // Mirrors switchToCommWindow: the full-screen display takes the surface and is resized to
        // dpi before the top task moves, then the common window drops its surface.
        vehFullScrVirtualDisplay.setSurface(surface);
        vehFullScreenActive = true;
        FullScreenDispController.resizeVehFullScrVirDisp(dpi);
        TaskUtils.moveTaskToDisplay(commWindVirtualDisplay.getDisplay().getDisplayId(),
                vehFullScrVirtualDisplay.getDisplay().getDisplayId());
        commWindVirtualDisplay.setSurface(null);
        CarDisplayManager.getInstance().attachRemoteCarDisplay(vehFullScrVirtualDisplay);
        updateVirtualDisplayScale(1);
        switchPending = false;

    }

    /**
     * 对外接口，设置窗口显示标志
     *
     * @param flag:默认VIRTUAL_DISPLAY_FLAG_PRESENTATION;
     */
    public static void setVirtualDisplayFlags(int flag) {
        virtualDisplayFlags = flag;
    }


    public static void setVehFullScreenActive(boolean full) {
        vehFullScreenActive = full;
    }

    /**
     * 设置车机端触摸比例大小；注意需要横竖屏分开设置
     */
    public static void setDefaultDisplayScale() {

        // With rotation 1 or 3 the longer phone side is divided by commWindWidth, otherwise the
        // shorter side. A 1080x2400 phone with commWindWidth 720 gives 1080/720 = 1.5 upright and
        // 2400/720 ≈ 3.33 rotated. At width 0 the double division yields Infinity.
        DisplayMetrics dm = DisplayInfoHelper.getDefaultDisplayMetrics(true);
        LogUtils.d(TAG, "setDefaultDisplayScale, widthPixels: " + dm.widthPixels + "heightPixels: " + dm.heightPixels);
        if (MirrorWindDispController.getWatchedRotation() == 1
                || MirrorWindDispController.getWatchedRotation() == 3) {
            if (dm.widthPixels > dm.heightPixels) {
                displayScale = (double) dm.widthPixels / commWindWidth;
            } else {
                displayScale = (double) dm.heightPixels / commWindWidth;
            }
        } else {
            if (dm.widthPixels > dm.heightPixels) {
                displayScale = (double) dm.heightPixels / commWindWidth;
            } else {
                displayScale = (double) dm.widthPixels / commWindWidth;
            }
        }

        UibcChannel.getInstance(appContext).setScale(displayScale);
        UibcChannel.getInstance(appContext).setDrift(displayScale, commWindWidth, commWindHeight, commWindWidth, commWindHeight);
    }

    /**
     * 0: 按窗口模式计算缩放，其他: 按车机全屏计算
     */
    public static void updateVirtualDisplayScale(int iRotation) {
        LogUtils.d(TAG, "setVirtualDisplayScale,iRotation=" + iRotation);
        // Mode 0 derives the scale from the virtual width; any other value leaves the work to
        // FullScreenDispController.
        if (iRotation == 0) {
            setScaleFromVirtualWidth();
        } else {
            FullScreenDispController.updateUibcScale();
        }
    }

    public static void setScaleFromVirtualWidth() {

        // For example, virtualWidth 1920 and commWindWidth 1280 give 1.5; the drift call gets the
        // common-window size as both size pairs.
        displayScale = (double) virtualWidth / commWindWidth;
        UibcChannel.getInstance(CastController.getContext()).setDrift(displayScale, commWindWidth, commWindHeight, commWindWidth, commWindHeight);
    }

    /**
     * @param vhc vehicle full screen VirtualDisplay
     */
    public static void setVehFullScrVirtualDisplay(VirtualDisplay vhc) {
        vehFullScrVirtualDisplay = vhc;
    }

    public static void setCommWindSize(int width, int height) {
        commWindWidth = width;
        commWindHeight = height;
    }

    public static void setVirtualDisplayConfig(int width, int height, int dpi) {
        virtualWidth = width;
        virtualHeight = height;
        virtualDpi = dpi;
    }

    /**
     * 设置当前的手机投屏窗口显示类型： 全屏 or 窗口
     * <p>
     * param[in]:windDispType	0:窗口模式，1:车机全屏模式
     */
    public static void switchWindowAndVehicleFullscreen(int windDispType) {
        LogUtils.d(TAG, "switchPrivacyWindowAndVehicleFullscreen, next displayMode = " + windDispType);
        //更改windCastDispMode后，发整数型value，value是将要切换到的目标窗口类型
        commWindDispMode = windDispType;
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("window_mode", "common_window");
        parameter.put("reconfig_mode", "switch_window_and_vehicle_full_screen");
        parameter.put("windDispMode", String.valueOf(windDispType));
        // The parameters carry the common-window tag, the switch reconfig and the target mode as
        // text; DisplayInfoHelper is updated only after the native call returns.
        CastController.nativeSetParameters(parameter, CastController.getCurrentHandle(), 12);
        DisplayInfoHelper.setWindCastDispMode(windDispType);
    }

}
