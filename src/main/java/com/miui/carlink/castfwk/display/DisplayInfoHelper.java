/*
 * Works out the default display's pixel size as the cast code should use it, and fits a remote
 * window's aspect ratio onto that size. getDefaultDisplayMetrics reads the real metrics through a
 * cached overlay WindowManager, then handleSpecialCases rewrites only width and height based on
 * the product name, device posture, work mode and, if asked, the split-screen remote size.
 * computeWindowSize builds on those metrics to produce a reference size aligned down to multiples
 * of four. The class also holds static session state shared with other classes: two display-mode
 * values that exclude each other, dpi values, and the last mirror rotation.
 */
package com.miui.carlink.castfwk.display;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.jalririx.common.utils.CarScreenInfo;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.miui.carlink.castfwk.CastController;

import app.fold.CutoutUtils;
import app.gate.AppContextHolder;

/**DisplayInfoHelper类，提供获取默认屏幕参数和窗口尺寸计算功能.*/
public class DisplayInfoHelper {
    private static final String TAG = "DisplayInfoHelper";
    // dada 设备屏幕宽度
    private static final int DEFAULT_SCREEN_WIDTH = 1200;
    // dada 设备屏幕高度
    private static final int DEFAULT_SCREEN_HEIGHT = 2670;

    /**
     * Null until the first getWindowManager call, which builds it and caches it for every later
     * call.
     */
    public static WindowManager windowManager;

    /**
     * Both modes use -1 for unset. Each setter that changes a value resets the other field to -1,
     * so at most one of the two is ever non-negative.
     */
    public static int windowDispMode = -1;
    public static int windCastDispMode = -1;
    /** The default-display dpi values of the session; CastController sets them to -1 (unset). */
    public static int defaultDpi = -1;
    public static int defaultRealDpi = -1;
    /** The default-display rotation last sent to the native side in a mirror-window reconfig. */
    public static int nativeMirrorRotation = 0;

    public static void setDefaultDpi(int dpi) {
        defaultDpi = dpi;
    }

    public static void setDefaultRealDpi(int dpi) {
        defaultRealDpi = dpi;
    }

    public static int getNativeMirrorRotation() {
        return nativeMirrorRotation;
    }

    public static void setNativeMirrorRotation(int rotation) {
        nativeMirrorRotation = rotation;
    }

    public static int getWindowDispMode() {
        return windowDispMode;
    }

    public static int getWindCastDispMode() {
        LogUtils.d(TAG, "getWindCastDispMode = " + windCastDispMode);
        return windCastDispMode;
    }

    /**
     * Passing the current value returns early and leaves windCastDispMode as it is. Any real
     * change clears windCastDispMode to -1.
     */
    public static void setWindowDispMode(int dispMode) {
        if (dispMode == windowDispMode) {
            return;
        }
        windowDispMode = dispMode;
        windCastDispMode = -1;
    }

    // 0: 隐私窗口, 1: 车机全屏
    public static void setWindCastDispMode(int dispMode) {
        // Works like setWindowDispMode with the roles swapped: a real change clears windowDispMode
        // to -1.
        if (dispMode == windCastDispMode) {
            return;
        }
        windCastDispMode = dispMode;
        windowDispMode = -1;
    }

    /**
     * computedWindowSize.
     *
     * @param remoteWidth 远端宽度
     * @param remoteHeight 远端高度
     * @return 参考宽高数组
     */
    public static int[] computeWindowSize(int remoteWidth, int remoteHeight) {
        // useRemoteSize is false, so the split-screen remote override is skipped here, but the
        // product and posture sizes and the forced portrait order still apply.
        DisplayMetrics displayMetrics = getDefaultDisplayMetrics(false);
        int defWidth = displayMetrics.widthPixels;
        int defHeight = displayMetrics.heightPixels;
        // A zero or negative remote side means there is no ratio to fit, so the caller gets the
        // default display size as it is.
        if (remoteWidth <= 0 || remoteHeight <= 0) {
            return new int[] {defWidth, defHeight};
        }
        LogUtils.d(TAG, "computedWindowSize defWidth: " + defWidth + ", " + "defHeight: " + defHeight);

        // screenSize
        final int screenLongSide;
        final int screenShortSide;
        // A square screen takes the else branch, which makes no difference because both sides are
        // equal.
        if (defWidth > defHeight) { // 横屏
            screenLongSide = defWidth;
            screenShortSide = defHeight;
        } else { // 竖屏
            screenLongSide = defHeight;
            screenShortSide = defWidth;
        }

        LogUtils.d(TAG, "computedWindowSize remoteWidth: " + remoteWidth + ", " + "remoteHeight: " + remoteHeight);
        // remoteWindowSize
        final int remoteLongSide;
        final int remoteShortSide;
        if (remoteWidth > remoteHeight) { // 横屏
            remoteLongSide = remoteWidth;
            remoteShortSide = remoteHeight;
        } else { // 竖屏
            remoteLongSide = remoteHeight;
            remoteShortSide = remoteWidth;
        }

        // 按远端宽高比计算编解码尺寸
        final int codecLongSide;
        final int codecShortSide;
        // The comparison is strict, so a square remote counts as landscape and keeps the long side
        // as the width.
        boolean isPortrait = remoteWidth < remoteHeight;//是否竖屏
        // This is the short side the remote content needs if its long side fills the screen's long
        // side. For example, remote 1920x720 on screen 2400x1080 gives 720/1920*2400 = 900, which
        // is within 1080, so the else branch yields 2400 by 900.
        int remoteWindView = (int) (remoteShortSide / (double) remoteLongSide * screenLongSide);
        // If the content is too tall, it is fitted by the short side instead. For example, remote
        // 1280x720 on screen 2400x1080 gives 1350, which is more than 1080. The scale is then
        // 1080/720 = 1.5, so the long side is 1920 and the short side is 1080.
        if (remoteWindView > screenShortSide) {
            // 1：根据remoteShortSide和screenShortSide计算scale
            double scale = screenShortSide / (double) remoteShortSide;
            // 2：然后根据scale计算记录的remoteLongSide对应的长边尺寸
            double codedStandardLongSide = remoteLongSide * scale;
            codecLongSide = alignToFour(codedStandardLongSide);
            codecShortSide = alignToFour(screenShortSide);
        } else {
            codecLongSide = alignToFour(screenLongSide);
            codecShortSide = alignToFour(remoteWindView);
        }

        LogUtils.d(
                TAG,
                "computedWindowSize cropCodecLongSide: "
                        + codecLongSide
                        + ", cropCodecShortSide: "
                        + codecShortSide);
        // referenceSize根据远端方向对长短边进行反转
        final int referenceWidth;
        final int referenceHeight;
        // The codec size is turned back to the remote's orientation, so a portrait remote gets
        // width equal to the short side.
        if (isPortrait) { // portrait
            referenceWidth = codecShortSide;
            referenceHeight = codecLongSide;
        } else { // the landscape screen
            referenceWidth = codecLongSide;
            referenceHeight = codecShortSide;
        }
        LogUtils.d(
                TAG,
                "computedWindowSize referenceWidth: "
                        + referenceWidth
                        + ", referenceHeight: "
                        + referenceHeight);

        return new int[] {referenceWidth, referenceHeight};
    }

    // 向下对齐到4的倍数
    public static int alignToFour(double value) {
        // The int cast truncates, for example 901.7 / 4 = 225.4 becomes 225, which gives 900.
        return (int) (value / 4) * 4;
    }

    public static int getDevicePosture() {
        // Reads the global setting on every call with no caching. It returns 0 when the setting is
        // absent.
        int ret = Settings.Global.getInt(AppContextHolder.getContext().getContentResolver(),
                "device_posture", 0);
        LogUtils.d(TAG, "getDevicePosture=" + ret);
        return ret;
    }

    /**
     * getFoldState,Get fold state.
     *
     * @return 折叠状态，非折叠/翻转设备返回-1
     */
    public static int getFoldState() {
        // Returns -1 unless CutoutUtils reports a flip or fold device. In that case it returns the
        // raw posture setting.
        int iFoldStateState = -1;
        if (CutoutUtils.checkFlipDevice() || CutoutUtils.checkFoldDevice()) {
            iFoldStateState = DisplayInfoHelper.getDevicePosture();
        }
        LogUtils.d(TAG, "iFoldStateState=" + iFoldStateState);
        return iFoldStateState;
    }

    public static WindowManager getWindowManager() {
        // On first use it creates a window context on the default display with the
        // application-overlay window type and keeps that context's WindowManager.
        if (windowManager == null) {
            DisplayManager displayManager = (DisplayManager) AppContextHolder.getContext().getSystemService(Context.DISPLAY_SERVICE);
            Display display = displayManager.getDisplay(Display.DEFAULT_DISPLAY);
            Context windowContext =
                    AppContextHolder.getContext().createWindowContext(display, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, null);
            windowManager = (WindowManager) windowContext.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    /**
     * 获取默认屏幕的显示参数.
     *
     * @param useRemoteSize 是否使用远程尺寸
     * @return DisplayMetrics对象，包含默认显示metrics信息
     */
    public static DisplayMetrics getDefaultDisplayMetrics(boolean useRemoteSize) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        // Starts from the real display size. handleSpecialCases then changes only widthPixels and
        // heightPixels, so the density fields stay as read.
        display.getRealMetrics(displayMetrics);
        handleSpecialCases(displayMetrics, useRemoteSize);
        LogUtils.d(
                TAG,
                "default-display metrics = "
                        + displayMetrics.toString()
                        + "display: "
                        + display.getDisplayId());
        return displayMetrics;
    }

    /**
     * handleSpecialCases.
     *
     * @param displayMetrics 传入的displayMetrics
     * @param useRemoteSize 是否使用远程尺寸
     */
    public static void handleSpecialCases(DisplayMetrics displayMetrics, boolean useRemoteSize) {
        LogUtils.d(
                TAG,
                "handleSpecialCases, "
                        + "input displayMetrics.widthPixels: "
                        + displayMetrics.widthPixels
                        + ", "
                        + "displayMetrics.heightPixels: "
                        + displayMetrics.heightPixels);
        // The empty default matches no product name, so when the property is missing no
        // product-specific size is applied.
        String product = CastController.getReflector().getSystemProperty("ro.product.device", "");

        // True when any of the three work-mode conditions holds. On flip and fold devices it
        // selects alternate fixed sizes, and at the end it forces the size into portrait order.
        boolean specialMetrices =
                (WorkModeHelper.isDualScreenMode()
                        && !WorkModeHelper.getInstance().isMirrorWindViewEnabled())
                        || (WorkModeHelper.isFullscreenUiActive()
                        && WorkModeHelper.getInstance().isPriWindLauncherEnabled())
                        || WorkModeHelper.isSplitScreenMode(); // 分屏特殊尺寸处理
        // On devices that are neither flip nor fold, only the "dada" product is given a fixed
        // size. All other devices keep their real metrics here.
        if (!CutoutUtils.checkFlipDevice() && !CutoutUtils.checkFoldDevice()) {
            if ("dada".equalsIgnoreCase(product)) {
                displayMetrics.widthPixels = DEFAULT_SCREEN_WIDTH;
                displayMetrics.heightPixels = DEFAULT_SCREEN_HEIGHT;
            }
        } else {
            LogUtils.d(
                    TAG,
                    "ProductDevice="
                            + product
                            + "PrivacyWindowLauncherViewStatus = "
                            + WorkModeHelper.getInstance().isPriWindLauncherEnabled());
            // getFoldState is called here only for the log. The posture is read again below to
            // choose the size.
            LogUtils.d(
                    TAG,
                    "if fold device: "
                            + CutoutUtils.checkFoldDevice()
                            + "flip device: "
                            + CutoutUtils.checkFlipDevice()
                            + "fold state: "
                            + getFoldState());
            LogUtils.d(TAG, "handleSpecialCases specialMetrices: " + specialMetrices);
            // Posture values other than 1, 2 and 3 leave the real metrics unchanged.
            int fold_status = getDevicePosture();
            if (1 == fold_status) {
                int iSaveWidth = 1080;
                int iSaveHeight = 2520;
                // The order of the checks matters: a flip device with special metrics ends on the
                // last pair, because that check runs after the non-fold override.
                if (!CutoutUtils.checkFoldDevice()) {
                    iSaveWidth = 1208;
                    iSaveHeight = 1392;
                }
                if (CutoutUtils.checkFlipDevice() && specialMetrices) {
                    iSaveWidth = 1224;
                    iSaveHeight = 2912;
                }

                // In every fixed pair here the width is smaller than the height, so a landscape
                // reading is replaced by a size in portrait order.
                if (displayMetrics.widthPixels != iSaveWidth
                        || displayMetrics.heightPixels != iSaveHeight) {
                    LogUtils.d(
                            TAG,
                            "fold,change pixels to correct," + "iSaveWidth=" + iSaveWidth + ","
                                    + "iSaveHeight=" + iSaveHeight);
                    displayMetrics.widthPixels = iSaveWidth;
                    displayMetrics.heightPixels = iSaveHeight;
                }
            } else if (3 == fold_status || 2 == fold_status) {
                int iSaveWidth = 1224;
                int iSaveHeight = 2912;
                if (CutoutUtils.checkFoldDevice()) { // 折叠屏
                    iSaveWidth = 1916;
                    iSaveHeight = 2160;
                    if ("goku".equalsIgnoreCase(product)) {
                        iSaveWidth = 2224;
                        iSaveHeight = 2488;
                    }
                }

                // On fold devices with special metrics this pair replaces the posture size,
                // including the "goku" size.
                if (CutoutUtils.checkFoldDevice()
                        && (specialMetrices)) { // 分屏
                    iSaveWidth = 1080;
                    iSaveHeight = 2520;
                }

                if (displayMetrics.widthPixels != iSaveWidth
                        || displayMetrics.heightPixels != iSaveHeight) {
                    LogUtils.d(
                            TAG,
                            "non fold,change pixels to correct," + "iSaveWidth=" + iSaveWidth + ","
                                    + "iSaveHeight=" + iSaveHeight);
                    displayMetrics.widthPixels = iSaveWidth;
                    displayMetrics.heightPixels = iSaveHeight;
                }
            }
        }

        // This runs after the device sizes, so when it is requested and both remote values are
        // positive, the split-screen remote size wins over them.
        if (useRemoteSize && WorkModeHelper.isSplitScreenMode()) {
            int splitWidth = CarScreenInfo.getInstance().getWindowExtra(); // splitScreenWidth
            int splitHeight = CarScreenInfo.getInstance().getRemoteWindowHeight(); // splitScreenHeight
            if (splitWidth > 0 && splitHeight > 0) {
                displayMetrics.widthPixels = splitWidth;
                displayMetrics.heightPixels = splitHeight;
            }
        }

        // 特殊尺寸时强制竖屏宽高
        if (specialMetrices) {
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            int longSide = height > width ? height : width;
            int shortSide = height >= width ? width : height;
            if (longSide > 0 && shortSide > 0) {
                displayMetrics.widthPixels = shortSide;
                displayMetrics.heightPixels = longSide;
            }
        }
    }
}
