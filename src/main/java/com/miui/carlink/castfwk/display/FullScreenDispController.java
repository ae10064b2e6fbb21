/*
 * Keeps one process-wide virtual display that shows the full-screen cast on a surface the caller
 * supplies, along with the geometry that goes with it. Callers first store the display size and
 * DPI with setVehFullScrVirDispSize and the visible surface size with setSurfaceVisibleSize. They
 * then call createFullScreenVirDisp, which replaces any earlier display. Once the app full-screen
 * cast is ready, it also stores the offset, pushes the scale to the UIBC channel and hands the
 * display to CarDisplayManager. All state is static, so every caller shares one display, and
 * detach, attach, resize and release all act on it.
 */
package com.miui.carlink.castfwk.display;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.hardware.display.VirtualDisplayConfig;
import android.view.Display;
import android.view.Surface;

import com.jalririx.common.utils.FrameRateLimiter;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.TaskUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.miui.carlink.castfwk.CastController;
import com.miui.carlink.databus.UibcChannel;

import appstate.CarDisplayManager;

public class FullScreenDispController {
    private static final String TAG = "FullScreenDispController";

    public static DisplayManager displayManager;
    /**
     * Size of the visible part of the output surface. Its width is the divisor in updateUibcScale,
     * so it should be set before the scale is computed.
     */
    public static int surfaceVisibleWidth;
    public static int surfaceVisibleHeight;
    public static int surfaceOffsetX;
    public static int surfaceOffsetY;

    /**
     * Size and density used to create and resize the virtual display, set through
     * setVehFullScrVirDispSize before createFullScreenVirDisp.
     */
    public static int vehFullScrVirDispWidth;
    public static int vehFullScrVirDispHeight;
    public static int vehFullScrVirDispDpi;
    /**
     * Ratio of virtual display width to visible surface width; it stays 1 until updateUibcScale
     * first runs.
     */
    public static double uibcScale = 1;
    /**
     * Context passed to FrameRateLimiter and UibcChannel. This class never assigns it, so callers
     * must set it before creating the display or updating the scale.
     */
    public static Context appContext;

    /**
     * The single live virtual display, or null before creation and after release.
     */
    public static VirtualDisplay vehFullScrVirDisp;

    /**
     * @param surface        the surface
     * @param surfaceOffsetX the surface offset x
     * @param surfaceOffsetY the surface offset y
     * @param flags          the virtual display flags
     */
    public static VirtualDisplay createFullScreenVirDisp(
            Surface surface,
            int surfaceOffsetX,
            int surfaceOffsetY,
            int flags
    ) {
        LogUtils.debug(TAG, "createVehFullScreenVirDisp, width: " + vehFullScrVirDispWidth
                + ", height: " + vehFullScrVirDispHeight + ", dpi: " + vehFullScrVirDispDpi);

        // The display manager is fetched again on every call from CastController's context.
        displayManager = (DisplayManager) CastController.getContext().getSystemService(Context.DISPLAY_SERVICE);
        // The previous display is released first, so at most one full-screen virtual display
        // exists at a time.
        if (vehFullScrVirDisp != null) {
            vehFullScrVirDisp.release();
            vehFullScrVirDisp = null;
        }

        // Below Android V nothing is created here, so the method returns null after the release
        // above, and the ready branch below receives a null display.
        if (CastController.isAndroidVOrAbove()) {
            VirtualDisplayConfig.Builder builder =
                    new VirtualDisplayConfig.Builder("com.miui.carlink",
                            vehFullScrVirDispWidth,
                            vehFullScrVirDispHeight,
                            Math.round(vehFullScrVirDispDpi));

            if (CastController.isAndroidWOrAbove()) {
                // On Android W and above, the refresh rate is requested up front from
                // CastController's initial frame rate.
                int initialFrameRate = CastController.getInitialFrameRateByAndroidW(0);
                VirtualDisplayConfig virtualDisplayConfig =
                        builder
                                .setSurface(surface)
                                .setFlags(flags)
                                .setRequestedRefreshRate(initialFrameRate)
                                .build();
                vehFullScrVirDisp = displayManager.createVirtualDisplay(virtualDisplayConfig);
            } else {
                // Before W the config requests refresh rate 0, which VirtualDisplayConfig treats
                // as no preference, and CastController is told afterwards through
                // setVirDispFrameAfterCreated.
                VirtualDisplayConfig virtualDisplayConfig =
                        builder
                                .setSurface(surface)
                                .setFlags(flags)
                                .setRequestedRefreshRate(0F)
                                .build();
                vehFullScrVirDisp = displayManager.createVirtualDisplay(virtualDisplayConfig);
                CastController.setVirDispFrameAfterCreated(0);
            }
            // The new display is registered with the frame rate limiter, and input method support
            // is enabled for its display id.
            FrameRateLimiter.getInstance(appContext).setPrimaryDisplay(vehFullScrVirDisp);

            LogUtils.debug(TAG, "createVehFullScreenVirDisp, mVehFullScrVirDisp: " + vehFullScrVirDisp.getDisplay().getDisplayId());
            CastController.enableIMSForDisplayID(vehFullScrVirDisp.getDisplay().getDisplayId());
        }

        // Offset, scale and attachment happen only when the app full-screen cast is ready;
        // otherwise the stored offset and scale keep their earlier values.
        if (WorkModeHelper.isAppFullscreenCastReady()) {
            // The offset is stored before updateUibcScale because that method sends the offsets
            // along with the scale.
            setSurfaceOffset(surfaceOffsetX, surfaceOffsetY);
            FullScreenDispController.updateUibcScale();
            CarDisplayManager
                    .getInstance()
                    .attachRemoteCarDisplay(vehFullScrVirDisp);
        }

        return vehFullScrVirDisp;
    }

    /**
     * 释放车机本地的虚拟屏
     */
    public static void releaseVehFullScreenVirDisp() {
        if (vehFullScrVirDisp != null) {
            vehFullScrVirDisp.release();
            vehFullScrVirDisp = null;
        }
    }

    /**
     * 返回车机虚拟屏
     *
     * @return the veh full screen vir disp
     */
    public static VirtualDisplay getVehFullScreenVirDisp() {
        if (null != vehFullScrVirDisp) {
            LogUtils.debug(TAG, "mVehFullScrVirDisp ID:" + vehFullScrVirDisp.getDisplay().getDisplayId());
            return vehFullScrVirDisp;
        }
        return null;
    }

    /**
     * 获取车机虚拟屏的displayId，不创建虚拟屏
     *
     * @return the veh full screen virtual display id
     */
    public static int getVehFullScreenDisplayId() {
        if (null != vehFullScrVirDisp) {
            LogUtils.debug(TAG, "mVehFullScrVirDisp ID:" + vehFullScrVirDisp.getDisplay().getDisplayId());
            return vehFullScrVirDisp.getDisplay().getDisplayId();
        }
        LogUtils.debug(TAG, "mVehFullScrVirDisp is null, return -1");
        // -1 means no display exists, so callers must check for it before using the id.
        return -1;
    }

    public static int getSurfaceOffsetY() {
        return surfaceOffsetY;
    }

    public static int getSurfaceOffsetX() {
        return surfaceOffsetX;
    }


    /**
     * Gets veh full scr vir disp dpi.
     *
     * @return the veh full scr vir disp dpi
     */
    public static int getVehFullScrVirDispDpi() {
        return vehFullScrVirDispDpi;
    }

    /**
     * 禁用 surface
     */
    public static boolean detachSurface() {
        // Clears the output surface, then moves the task on the virtual display back to the
        // default display. It returns that move's result, or false when there is no display.
        if (vehFullScrVirDisp != null) {
            vehFullScrVirDisp.setSurface(null);
            return TaskUtils.moveTaskToDisplay(vehFullScrVirDisp.getDisplay().getDisplayId(), Display.DEFAULT_DISPLAY);
        }
        return false;
    }

    public static void attachSurface() {
        if (vehFullScrVirDisp != null) {
            // Moves the task from the default display back onto the virtual display; the output
            // surface is not restored here.
            TaskUtils.moveTaskToDisplay(Display.DEFAULT_DISPLAY, vehFullScrVirDisp.getDisplay().getDisplayId());
        }
    }

    /**
     * 重设车机虚拟屏的分辨率
     * 宽,高不变，只修改DPI
     *
     * @param newDpi the new dpi
     */
    public static void resizeVehFullScrVirDisp(int newDpi) {
        if (vehFullScrVirDisp != null) {
            // Width and height stay as stored. The vehFullScrVirDispDpi field is not updated, so
            // getVehFullScrVirDispDpi still returns the value from setVehFullScrVirDispSize.
            vehFullScrVirDisp.resize(vehFullScrVirDispWidth, vehFullScrVirDispHeight, Math.round(newDpi));
        }
    }

    /**
     * 设置车机虚拟屏显示内容的缩放比例
     */
    public static void updateUibcScale() {
        LogUtils.debug(TAG, "setUIBCScaleInVehFullScr, mVehFullScrVirDispWidth: "
                + vehFullScrVirDispWidth + "mVehFullScrSurfaceVisibleWidth: " + surfaceVisibleWidth);
        // Example: a 1920-wide virtual display shown in a 1280-wide visible area gives 1.5. The
        // division is done in double, so a zero visible width gives Infinity or NaN rather than an
        // exception.
        uibcScale = (double) vehFullScrVirDispWidth / surfaceVisibleWidth;
        LogUtils.debug(TAG, "setUIBCScaleInVehFullScr, mScale: " + uibcScale);
        // The scale, both offsets and the visible size go to the UIBC channel in one call.
        UibcChannel.getInstance(appContext).setDrift(uibcScale, surfaceOffsetX, surfaceOffsetY, surfaceVisibleWidth, surfaceVisibleHeight);
    }

    public static void setSurfaceOffset(int x, int y) {
        surfaceOffsetX = x;
        surfaceOffsetY = y;
    }

    /**
     * Sets surface visible size.
     *
     * @param width  the width
     * @param height the height
     */
    public static void setSurfaceVisibleSize(int width, int height) {
        surfaceVisibleWidth = width;
        surfaceVisibleHeight = height;
    }

    public static void setVehFullScrVirDispSize(int width, int height, int dpi) {
        vehFullScrVirDispWidth = width;
        vehFullScrVirDispHeight = height;
        vehFullScrVirDispDpi = dpi;
    }
    
}
