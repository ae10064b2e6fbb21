/*
 * Keeps process-wide static state for a mirror virtual display and keeps native mirroring, the
 * app-state channel and that display in step with the phone's rotation. handleSurfaceChange
 * creates the display through createVirtualDisplay2 on first use, or resizes it and reattaches a
 * surface later, and then reports the window mode. Creating the display also registers
 * rotationWatcher and displayListener, and releaseVirtualDisplay removes all three. Rotation
 * changes flow from rotationWatcher into reconfigRotation, which sends the value to native under
 * code 10 and records it through DisplayInfoHelper.setRemoteWidth, and then into
 * sendAppStateForCurrentRotation. All members are static, so every caller shares one state.
 */
package com.miui.carlink.castfwk.display;

import android.content.ComponentName;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.hardware.display.VirtualDisplayConfig;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.IRotationWatcher;
import android.view.Surface;

import com.jalririx.common.carlink.UCarCommon;
import com.jalririx.common.utils.CastFrameRateLimiter;
import com.jalririx.common.utils.LockScreenWindow;
import com.jalririx.common.utils.LogUtils;
import com.miui.carlink.castfwk.CastController;
import com.miui.carlink.castfwk.DisplayMetricsHelper;
import com.miui.carlink.databus.DisplayVisibleInfo;
import com.miui.carlink.databus.DisplayVisibleRegionWrapper;

import app.display.AppDisplayInfoManager;
import app.display.CarWithDisplayManager;
import device.DeviceFoldState;

import java.util.HashMap;

/**
 * 投屏镜像显示屏幕管理类
 */
public class MirrorDisplayManager {
    /**
     * Package of the top activity seen by the last rotation callback; set to empty when no top
     * activity exists.
     */
    public static String topAppPackage = "";

    /**
     * Size passed to the last createVirtualDisplay2 call; the resize path in handleSurfaceChange
     * does not update these.
     */
    public static int surfaceWidth = 0;
    public static int surfaceHeight = 0;
    /**
     * Null means no display exists; set only on the UPSIDE_DOWN_CAKE path of createVirtualDisplay2
     * and cleared by releaseVirtualDisplay.
     */
    public static VirtualDisplay virtualDisplay = null;
    /**
     * Last mirror rotation as a Surface rotation value; 1 and 3 are treated as landscape
     * everywhere in this class.
     */
    public static int rotation = 0;

    //简洁桌面
    public static int simpleLauncherRotation = 0;

    public static boolean mirrorToSimpleFullScreen = false;
    /**
     * 1 after a landscape rotation callback, 0 after a portrait one or when no top activity is
     * found.
     */
    public static int rotationState = 0;
    /**
     * Computed once when the display is created and reused by every later resize.
     */
    public static int targetDpi = 0;
    public static String startAppPkgName = "";

    public static int setRotationState(int state) {
        rotationState = state;
        return rotationState;
    }

    public static String setTopAppPackage(String packName) {
        topAppPackage = packName;
        return topAppPackage;
    }

    public static int setRotation(int rotation) {
        MirrorDisplayManager.rotation = rotation;
        return rotation;
    }

    /**
     * Overwrites the local value only; unlike reconfigRotation, nothing is sent to native.
     */
    public static void updateRotation(int rotation) {
        LogUtils.debug("MirrorDisplayManager", "iRotation=" + rotation + ",old Rotation=" + MirrorDisplayManager.rotation);
        //同步mirror rotation
        MirrorDisplayManager.rotation = rotation;
    }

    public static boolean checkReconfigNeeded() {
        boolean reconfigNeeded = reconfigRotation(rotation);
        LogUtils.debug("MirrorDisplayManager", "checkMirrorDispNeedReconfig: " + reconfigNeeded);
        return reconfigNeeded;
    }

    public static void createVirtualDisplay2(int iWidth, int iHeight, Surface surface) {
        LogUtils.debug("MirrorDisplayManager", "createVirtualDisplay iWidth=" + iWidth + ",iHeight=" + iHeight + ",mVirtualDisplayOfMirorAppWindow=" + virtualDisplay + ",surface=" + surface);
        surfaceWidth = iWidth;
        surfaceHeight = iHeight;

        // Everything below runs only while no display exists; later surface changes go through
        // resize in handleSurfaceChange.
        if (null == virtualDisplay) {
            // Registered before the display is created so rotation is tracked from the start;
            // releaseVirtualDisplay removes it.
            CastController.getReflector().watchRotation(rotationWatcher, 0);
            DisplayMetrics mirrorDM = DisplayInfoHelper.getMainDisplayMetrics();
            // The short side is the portrait width, whatever the current orientation.
            int shortSide = Math.min(mirrorDM.widthPixels, mirrorDM.heightPixels);
            // Uses CastController's live density when it disagrees with the metrics reading.
            if (CastController.getMainScreenRealTimeDpi() != mirrorDM.densityDpi) {
                LogUtils.debug("MirrorDisplayManager", "repair dpi,get=" + mirrorDM.densityDpi + ",modify=" + CastController.getMainScreenRealTimeDpi());
                mirrorDM.densityDpi = CastController.getMainScreenRealTimeDpi();
            }
            // Scales density so the virtual display's width spans as many dp as the main screen's
            // short side: with a 1080 px short side at 440 dpi and iWidth 1920, 1920*440/1080
            // gives 782 after integer division.
            int targetDpi = (iWidth * mirrorDM.densityDpi) / shortSide;
            MirrorDisplayManager.targetDpi = targetDpi;
            LogUtils.debug("MirrorDisplayManager", "createVirtualDisplay targetDpi=" + targetDpi);
            // On releases before UPSIDE_DOWN_CAKE no display is created and virtualDisplay stays
            // null, so the block above runs again on the next call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                VirtualDisplayConfig config = new VirtualDisplayConfig.Builder("com.miui.appwindow.mirror.carlink", iWidth, iHeight, Math.round(targetDpi))
                        .setSurface(surface)
                        .setFlags(getVirtualDisplayFlags())
                        .setRequestedRefreshRate(0)
                        .build();
                LogUtils.debug("MirrorDisplayManager", "createVirtualDisplay");
                // The display renders into the caller's surface from the start;
                // pauseVirtualDisplay and handleSurfaceChange later swap that surface.
                virtualDisplay = CastController.getDisplayManager().createVirtualDisplay(config);
                CastController.getReflector().configureDisplay(virtualDisplay.getDisplay().getDisplayId(), true);
                CastController.getReflector().configureDisplay(virtualDisplay.getDisplay().getDisplayId(), true);
                // A null handler delivers listener callbacks on the calling thread's looper.
                CastController.getDisplayManager().registerDisplayListener(displayListener, null);
                CarWithDisplayManager.getInstance().reset();
                CarWithDisplayManager.getInstance().attachRemoteCarDisplay(virtualDisplay);
                CastFrameRateLimiter.getInstance(CastController.getContext()).limitFrameBySfOnVirtual(59, virtualDisplay);
            }
        }
    }

    public static int getVirtualDisplayFlags() {
        // Base flag mask; SDK levels above 33 add further bits, and the mask is rebuilt on each
        // call.
        int flags = 0x8597;
        if (Build.VERSION.SDK_INT > 33) {
            flags |= 6144;
        }
        return flags;
    }

    public static boolean isMirrorToSimpleFullScreen() {
        LogUtils.debug("MirrorDisplayManager", "mIsMirrorToSimpleFullScreen=" + mirrorToSimpleFullScreen);
        return mirrorToSimpleFullScreen;
    }

    public static int getRotation2() {
        LogUtils.debug("MirrorDisplayManager", "mRotation=" + rotation);
        return rotation;
    }

    public static int getSimpleLauncherRotation() {
        LogUtils.debug("MirrorDisplayManager", "mSimpleLauncherRotation=" + simpleLauncherRotation);
        return simpleLauncherRotation;
    }

    public static String getStartAppPkgName() {
        LogUtils.debug("MirrorDisplayManager", "mStrStartAppPkgName=" + startAppPkgName);
        return startAppPkgName;
    }

    public static VirtualDisplay getVirtualDisplay() {
        return virtualDisplay;
    }

    public static void handleSurfaceChange(int iWidth,int iHeight,Surface surface){
        LogUtils.debug("MirrorDisplayManager", "handleSurfaceChange iWidth=" + iWidth + ",iHeight=" + iHeight+",rotation="+rotation);
        // For quarter-turn rotations the incoming size is swapped, so 1080x1920 at rotation 1 is
        // used as 1920x1080.
        if(rotation == 1 || rotation == 3){
            int tempWidth = iHeight;
            iHeight = iWidth;
            iWidth = tempWidth;
        }
        if(null!=virtualDisplay){
            LogUtils.debug("MirrorDisplayManager", "handleSurfaceChange resize.");
            // Resizes with the dpi from creation; the dpi is not recomputed for the new width.
            virtualDisplay.resize(iWidth,iHeight,targetDpi);
            virtualDisplay.setSurface(surface);
        }else {
            createVirtualDisplay2(iWidth,iHeight,surface);
        }
        // Runs on both paths, including when creation was skipped on an older release.
        sendAppStateForRotation();
    }

    public static void pauseVirtualDisplay() {
        LogUtils.debug("MirrorDisplayManager", "pauseVirtualDisplay,mVirtualDisplayOfMirorAppWindow=" + virtualDisplay);
        if (virtualDisplay != null) {
            // Keeps the display but detaches its output; handleSurfaceChange later attaches a
            // surface again through the resize path.
            virtualDisplay.setSurface(null);
        }
    }

    public static void reportFoldState(int iFoldState, int iMirrorWidth, int iMirrorHeight) {
        LogUtils.debug("MirrorDisplayManager", "iFoldState=" + iFoldState + ",iMirrorWidth=" + iMirrorWidth + ",iMirrorHeight=" + iMirrorHeight);
        HashMap<String, String> map = new HashMap<>();
        map.put("devicefoldstate", String.valueOf(iFoldState));
        map.put("mainscreenwidth", String.valueOf(iMirrorWidth));
        map.put("mainscreenheight", String.valueOf(iMirrorHeight));
        // Read from the default display, independent of the mirror rotation field.
        int iRotation = DisplayInfoHelper.getWindowManager().getDefaultDisplay().getRotation();
        map.put("mainscreenRotation", String.valueOf(iRotation));
        // Stores the main-screen rotation in the same slot reconfigRotation compares against, so a
        // later reconfigRotation with this value reports no great change.
        if (iRotation != DisplayInfoHelper.getRemoteWidth()) {
            DisplayInfoHelper.setRemoteWidth(iRotation);
        }
        // All values travel as strings under code 11 to the current native handle.
        CastController.nativeSetParameters(map, CastController.getCurrentHandle(), 11);
    }

    public static boolean reconfigRotation(int iRotation) {
        LogUtils.debug("MirrorDisplayManager", "iRotation=" + iRotation + ",mRotation=" + rotation + ",NativeMirrorRotation=" + DisplayInfoHelper.getRemoteWidth());
        boolean isGreatChange = false;
        // Has side effects: it sends when either the local field or the stored remote value
        // differs from iRotation, but returns true only when the remote value differed. Example:
        // rotation 0, remote 1 and iRotation 1 sends and returns false; with remote 0 it returns
        // true.
        if (rotation != iRotation || iRotation != DisplayInfoHelper.getRemoteWidth()) {
            if (DisplayInfoHelper.getRemoteWidth() != iRotation) {
                isGreatChange = true;
            }
            rotation = iRotation;
            HashMap<String, String> map = new HashMap<>();
            map.put("mirrorrotation", String.valueOf(iRotation));
            //投屏侧将iRotation传给Native镜像线程
            CastController.nativeSetParameters(map, CastController.getCurrentHandle(), 10);
            // Written after sending, so the stored value matches what native was last told.
            DisplayInfoHelper.setRemoteWidth(iRotation);
        }
        return isGreatChange;
    }

    /**
     * Sends every time, even when native already has iRotation; the result only reports whether
     * the stored value differed, and the local rotation field is left unchanged.
     */
    public static boolean setNativeRotation(int iRotation) {
        boolean isRotationChange = false;
        if (DisplayInfoHelper.getRemoteWidth() != iRotation) {
            isRotationChange = true;
        }
        LogUtils.debug("MirrorDisplayManager", "iRotation=" + iRotation + ",mRotation=" + rotation);
        HashMap<String, String> map = new HashMap<>();
        map.put("mirrorrotation", String.valueOf(iRotation));
        //投屏侧将iRotation传给Native镜像线程
        CastController.nativeSetParameters(map, CastController.getCurrentHandle(), 10);
        DisplayInfoHelper.setRemoteWidth(iRotation);
        return isRotationChange;
    }

    public static void reconfigOnSimpleLauncher(int iRotation, int iMainScreenWidth, int iMainScreenHeight) {
        LogUtils.debug("MirrorDisplayManager", "reconfigonOnSimpleLauncher iRotation=" + iRotation + ",mSimpleLauncherRotation=" + simpleLauncherRotation);
        simpleLauncherRotation = iRotation;
        HashMap<String, String> map = new HashMap<>();
        map.put("simplelauncherrotation", String.valueOf(iRotation));
        map.put("mainscreenwidth", String.valueOf(iMainScreenWidth));
        map.put("mainscreenheight", String.valueOf(iMainScreenHeight));
        // The flip and fold flags are added only when true and are never sent as 0.
        if (DeviceFoldState.isFlipDevice()) {
            map.put("flipdevice", String.valueOf(1));
        }

        if (DeviceFoldState.isFoldDevice()) {
            map.put("folddevice", String.valueOf(1));
        }

        // In simple full-screen mode the device posture goes out as devicefoldstate; otherwise
        // launcherview=1 is sent instead.
        if (mirrorToSimpleFullScreen) {
            map.put("devicefoldstate", String.valueOf(DisplayInfoHelper.getDevicePosture()));
        } else {
            map.put("launcherview", String.valueOf(1));
        }
        //通知native sdk
        CastController.nativeSetParameters(map, CastController.getCurrentHandle(), 12);
        // Stored through setRemoteHeight, separate from the mirror rotation slot used by
        // reconfigRotation.
        DisplayInfoHelper.setRemoteHeight(iRotation);
    }

    public static void releaseVirtualDisplay() {
        LogUtils.debug("MirrorDisplayManager", "releaseVirtualDisplay,mVirtualDisplayOfMirorAppWindow=" + virtualDisplay);
        if (null != virtualDisplay) {
            LockScreenWindow.getInstance(CastController.getContext()).release();
            virtualDisplay.release();
            virtualDisplay = null;
        }
        // Runs even when no display existed, so it also clears registrations left by a
        // createVirtualDisplay2 call that made no display.
        CastController.getReflector().removeRotationWatcher(rotationWatcher);
        DisplayManager displayManager = CastController.getDisplayManager();
        if (displayManager != null) {
            displayManager.unregisterDisplayListener(displayListener);
        }
    }

    public static void setMirrorToSimpleFullScreen(boolean bIsMirrorToSimpleFullScreen) {
        LogUtils.debug("MirrorDisplayManager", "bIsMirrorToSimpleFullScreen=" + bIsMirrorToSimpleFullScreen);
        AppDisplayInfoManager.getInstance().setMainDisplay(bIsMirrorToSimpleFullScreen);
        mirrorToSimpleFullScreen = bIsMirrorToSimpleFullScreen;
    }

    public static void setStartAppPkgName(String strStartAppPkgName) {
        LogUtils.debug("MirrorDisplayManager", "strStartAppPkgName=" + strStartAppPkgName);
        startAppPkgName = strStartAppPkgName;
    }
    /**
     * Reduces orientation to two states: the value is compared with 1 and 3, the Surface
     * quarter-turn constants, so both landscape rotations are handled as 1 and everything else as
     * 0.
     */
    public static IRotationWatcher rotationWatcher = new IRotationWatcher.Stub() {
        public void onRotationChanged(int iRotationDegrees) {
            LogUtils.debug("MirrorDisplayManager", "Major-onRotationChange=" + iRotationDegrees);
            ComponentName topActivityBean = CastController.getTopActivity();
            //判断栈顶Activity是否存在
            if (topActivityBean != null) {
                String mTopAppName = topActivityBean.getPackageName();
                LogUtils.debug("MirrorDisplayManager", "Major-Top-AppName=" + mTopAppName);
                if (1 == iRotationDegrees || 3 == iRotationDegrees) {
                    setRotationState(1);
                    setTopAppPackage(mTopAppName);
                    // While casting is paused only the local field changes and native is not told,
                    // so the next reconfigRotation after resuming finds the remote value different
                    // and returns true.
                    if (DisplayVisibleInfo.isPauseCasting()) {
                        setRotation(1);
                        return;
                    }
                    // A true result skips the app-state report here and only logs; false reports
                    // the current window mode directly.
                    boolean bReConfigNeeded = reconfigRotation(1);
                    if (!bReConfigNeeded) {
                        sendAppStateForCurrentRotation();
                    } else {
                        LogUtils.debug("MirrorDisplayManager", "send app state change need complete reConfig surface");
                    }
                    return;
                }
                setRotationState(0);
                setTopAppPackage(mTopAppName);
                if (DisplayVisibleInfo.isPauseCasting()) {
                    setRotation(0);
                    return;
                }
                boolean bReConfigNeeded2 = reconfigRotation(0);
                if (!bReConfigNeeded2) {
                    sendAppStateForCurrentRotation();
                } else {
                    LogUtils.debug("MirrorDisplayManager", "send app state change need complete reConfig surface");
                }
                return;
            } else {
                // Without a top activity the state is reset and nothing is sent to native.
                setRotationState(0);
                setTopAppPackage("");
                return;
            }
        }
    };

    public static DisplayManager.DisplayListener displayListener = new DisplayManager.DisplayListener() {
        @Override
        public void onDisplayAdded(int displayId) {
        }

        @Override
        public void onDisplayChanged(int displayId) {
            // Only logs the new rotation and size; the listener changes no state.
            DisplayManager displayManager = CastController.getDisplayManager();
            displayManager.getDisplay(displayId);
            LogUtils.debug("MirrorDisplayManager", "onDisplayChanged displayID" + displayId + ",rotation=" + DisplayMetricsHelper.getDisplayRotation(CastController.getContext(), displayId));
            Size size = DisplayMetricsHelper.getDisplaySize(CastController.getContext(), displayId);
            if (size != null) {
                LogUtils.debug("MirrorDisplayManager", "Display Changed: displayID - " + displayId + ". new: width - " + size.getWidth() + ", height -" + size.getHeight());
            }
        }

        @Override
        public void onDisplayRemoved(int displayId) {
        }
    };

    public static void sendAppStateForRotation() {
        // Reads the rotation through getRotation2, which logs on each call. The region passes the
        // surface size, then 0, 4, and the width with the height less 4, so 1920x720 gives 1920
        // and 716; the app id comes from AppDisplayInfoManager, with display mode 1 for landscape
        // and 0 for portrait.
        if (getRotation2() == 1 || getRotation2() == 3) {
            CastController.sendAppStateChanged(AppDisplayInfoManager.getInstance().getAppId(), 0, true, 0, new DisplayVisibleRegionWrapper(UCarCommon.DisplayMode.LANDSCAPE_WINDOW.getMode(), CastController.getWindSurfaceWidth(), CastController.getWindSurfaceHeight(), 0, 4, CastController.getWindSurfaceWidth(), CastController.getWindSurfaceHeight() - 4), DisplayVisibleInfo.isAllowSwitchMode());
            AppDisplayInfoManager.getInstance().setDisplayMode(1);
        } else {
            CastController.sendAppStateChanged(AppDisplayInfoManager.getInstance().getAppId(), 0, true, 0, new DisplayVisibleRegionWrapper(UCarCommon.DisplayMode.PORTRAIT_WINDOW.getMode(), CastController.getWindSurfaceWidth(), CastController.getWindSurfaceHeight(), 0, 4, CastController.getWindSurfaceWidth(), CastController.getWindSurfaceHeight() - 4), DisplayVisibleInfo.isAllowSwitchMode());
            AppDisplayInfoManager.getInstance().setDisplayMode(0);
        }
    }

    public static void sendAppStateForCurrentRotation() {
        // Unlike sendAppStateForRotation, the landscape branch orders the sides itself with max
        // and min, so a 720x1920 surface is sent as 1920x720 with 1920 and 716; the app id comes
        // from DisplayVisibleInfo.
        if (rotation == 1 || rotation == 3) {
            int screenWidth = Math.max(CastController.getWindSurfaceWidth(), CastController.getWindSurfaceHeight());
            int screenHeight = Math.min(CastController.getWindSurfaceWidth(), CastController.getWindSurfaceHeight());
            CastController.sendAppStateChanged(DisplayVisibleInfo.getAppId(), 0, true, 0, new DisplayVisibleRegionWrapper(UCarCommon.DisplayMode.LANDSCAPE_WINDOW.getMode(), screenWidth, screenHeight, 0, 4, screenWidth, screenHeight - 4), DisplayVisibleInfo.isAllowSwitchMode());
            AppDisplayInfoManager.getInstance().setDisplayMode(1);
        } else {
            // Portrait passes the surface size as stored, with no reordering.
            CastController.sendAppStateChanged(DisplayVisibleInfo.getAppId(), 0, true, 0, new DisplayVisibleRegionWrapper(UCarCommon.DisplayMode.PORTRAIT_WINDOW.getMode(), CastController.getWindSurfaceWidth(), CastController.getWindSurfaceHeight(), 0, 4, CastController.getWindSurfaceWidth(), CastController.getWindSurfaceHeight() - 4), DisplayVisibleInfo.isAllowSwitchMode());
            AppDisplayInfoManager.getInstance().setDisplayMode(0);
        }
    }
}
