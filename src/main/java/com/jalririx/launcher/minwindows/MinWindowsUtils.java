/*
 * Static helpers that decide whether the minimized car window can be offered, size it against the
 * car and phone screens, and hold the single active MinWindowsControl. Sizing goes through
 * computeWindowSize, which funnels into computeWindowSizeRecursive and scales every bound by
 * getScreenScale. canShowMinWindows uses that result, and updateMinWindowsCard combines it with
 * configuration and frame-rate checks to enable or disable the market card. Every accessor here
 * guards the shared control with the class lock, and replacing or closing it closes the previous
 * instance. An inner listener forwards configuration changes of the default display to a weakly
 * held control.
 */
package com.jalririx.launcher.minwindows;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.IDisplayWindowListener;
import android.view.Surface;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SPUtils;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.launcher.market.helper.MarketCardHelper;
import com.jalririx.launcher.wms.CallFloatWindowManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import app.video.ConfigManager;
import appstate.CarDisplayManager;
import display.DisplayStatus;

public class MinWindowsUtils {
    private static final String LOG_TAG = "MinWindowsUtils";
    /**
     * Shared active control; the accessors below read and replace it under the MinWindowsUtils
     * class lock.
     */
    public static MinWindowsControl minWindowsHelper = null;
    /**
     * Mirrors the last decision of updateMinWindowsCard and is read through isMinWindowsCardAdded.
     */
    public static boolean minWindowsCardAdded = false;
    /**
     * Density read once by getDensityMargin; zero means it has not been read yet, and it is never
     * refreshed afterwards.
     */
    public static int cachedDensityDpi = 0;

    /**
     * The three bounds are fixed base sizes multiplied by getScreenScale and truncated to int; a
     * scale of 1.5 gives a minimum width of 1620, a minimum height of 1350 and a height cap of
     * 1800.
     */
    public static int getMinWindowHeight() {
        return (int) (getScreenScale() * 900.0);
    }

    public static int getMinWindowWidth() {
        return (int) (getScreenScale() * 1080.0);
    }

    public static int getMaxWindowHeight() {
        return (int) (getScreenScale() * 1200.0);
    }

    public static Display getPhoneDisplay(Context context) {
        DisplayManager dm = context.getSystemService(DisplayManager.class);
        return dm.getDisplay(Display.DEFAULT_DISPLAY);
    }

    public static int getStatusBarHeight(Context context) {
        if (SharedPreferenceUtils.isSimpleCardLayout(context)) {
            return 0;
        }
        return CallFloatWindowManager.getDisplayId();
    }

    /**
     * Margin is (dpi/160) * (4 + dpi/160) with integer division, so 440 dpi gives 2 * 6 = 12, 480
     * dpi gives 3 * 7 = 21, and anything under 160 dpi gives 0.
     */
    public static int getDensityMargin(Context context) {
        if (cachedDensityDpi == 0) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            cachedDensityDpi = displayMetrics.densityDpi;
        }
        int gapMaxWidth;
        gapMaxWidth = (cachedDensityDpi / 160) * 1;
        return gapMaxWidth * (4 + (cachedDensityDpi / 160));
    }

    /**
     * Reads the configuration's windowConfiguration field through reflection to get its max bounds
     * and its display rotation, returned as (rotation, bounds); any lookup or access failure is
     * logged and yields null, so callers must check for null.
     */
    public static Pair<Integer, Rect> getWindowConfigBounds(Configuration configuration) {
        Rect winMaxBound = null;
        int rotation = Surface.ROTATION_0;
        try {
            Field wincfgfield = Configuration.class.getDeclaredField("windowConfiguration");
            wincfgfield.setAccessible(true);
            Object objWinCfg = wincfgfield.get(configuration);
            Method getmaxbound = objWinCfg.getClass().getDeclaredMethod("getMaxBounds");
            getmaxbound.setAccessible(true);
            winMaxBound = (Rect) getmaxbound.invoke(objWinCfg);

            Field rotfield = objWinCfg.getClass().getDeclaredField("mDisplayRotation");
            rotfield.setAccessible(true);
            rotation = (int) rotfield.get(objWinCfg);
            return new Pair(rotation, winMaxBound);
        } catch (Exception e) {
            LogUtils.logDebug(LOG_TAG, "getWinConfigRectParams failed");
        }
        return null;
    }

    /**
     * Forwards a launch to the registered control under the class lock; when no control is
     * registered the request is dropped without notice.
     */
    public static void onStartActivity(int displayId, @NonNull String targetActivityName) {
        synchronized(MinWindowsUtils.class) {
            if (minWindowsHelper != null) {
                LogUtils.logDebug(LOG_TAG, "onUCarActivityManagerStartActivity");
                minWindowsHelper.onLaunch(displayId, targetActivityName);
            }
        }
    }

    public static IDisplayWindowListener createDisplayWindowListener(
            MinWindowsControl control) {
        return new IDisplayWindowListenerImpl(control);
    }

    /**
     * Creates window contexts for the given display and for the default phone display so both can
     * be measured. The car window must exceed the scaled minimum in both dimensions, and the
     * computed window's height must stay below 80 percent of the car window's width; failing
     * either check returns false.
     */
    public static boolean canShowMinWindows(Context activityContext, Display curPhoneDisplay) {
        Context windowContext = activityContext.createWindowContext(curPhoneDisplay,
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, null);
        Display defaultDisplay = getPhoneDisplay(activityContext);
        Context phoneWindowContext = activityContext.createWindowContext(defaultDisplay,
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, null);
        int phoneRotation = defaultDisplay.getRotation();
        Point carWindowSize = DisplayStatus.getWindowSize(windowContext);
        Point phoneSize = DisplayStatus.getWindowSize(phoneWindowContext);
        LogUtils.logDebug(LOG_TAG, "checkScreenCanShowMinWindows carWindowSize:" + carWindowSize + " phoneSize:" + phoneSize + "rotation:" + phoneRotation);
        // At 90 or 270 degrees the phone's width and height are exchanged before sizing.
        if (phoneRotation == Surface.ROTATION_90 || phoneRotation == Surface.ROTATION_270) {
            int tmp = phoneSize.x;
            phoneSize.x = phoneSize.y;
            phoneSize.y = tmp;
        }
        if (carWindowSize.x > getMinWindowWidth() && carWindowSize.y > getMinWindowHeight()) {
            MinWindowsSize minWindowsSize = MinWindowsUtils.computeWindowSize(activityContext,
                    carWindowSize.x, carWindowSize.y, phoneSize.x, phoneSize.y, phoneRotation);
            // For example, with a car window 1920 wide, the computed height must be below 1536.
            if (minWindowsSize.getHeight() < carWindowSize.x * 0.8F) {
                return true;
            } else {
                LogUtils.logDebug(LOG_TAG, "min widows size >= carWidowSize max width scale " + minWindowsSize);
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Frame-rate limits apply only on AlraRen connections; every other connection type returns
     * false.
     */
    public static boolean shouldLimitFrameRate(Context context) {
        if (ConnectTypeUtil.isAlraRen()) {
            return isLowFrameRateSetting(context);
        }
        return false;
    }

    public static boolean isLowFrameRateSetting(Context context) {
        //get current framerate
        int frameRate;
        // The fallback passed to i is 1 when a reports false on a Galdera connection and 2
        // otherwise; the stored value is converted by getRefreshInterval, and any result under 30
        // counts as low.
        if (!SPUtils.getInstance().contains("user_setting_framerate") && ConnectTypeUtil.isGaldera()) {
            frameRate = SharedPreferenceUtils.getRefreshInterval(
                    SPUtils.getInstance().getInt("user_setting_framerate", 1));
        }
        else {
            frameRate = SharedPreferenceUtils.getRefreshInterval(
                    SPUtils.getInstance().getInt("user_setting_framerate", 2));
        }
        return frameRate < 30;
    }

    /**
     * The low-resolution configuration enables the card without the size or frame-rate checks.
     * Otherwise the card is enabled only when canShowMinWindows passes and the frame rate is not
     * limited. minWindowsCardAdded is updated to match each outcome.
     */
    public static void updateMinWindowsCard(Activity activity) {
        boolean isEnableMinWindowsLowResolution = ConfigManager.isLowResolutionWindows();
        LogUtils.logDebug(LOG_TAG, "isEnableMinWindowsLowResolution " + isEnableMinWindowsLowResolution);
        if (isEnableMinWindowsLowResolution || canShowMinWindows(activity, activity.getDisplay())) {
            if (!isEnableMinWindowsLowResolution && shouldLimitFrameRate(activity)) {
                MarketCardHelper.disableMinWindows();
                minWindowsCardAdded = false;
                LogUtils.logDebug(LOG_TAG, "remove min windows card");
                return;
            }
            MarketCardHelper.enableMinWindows();
            minWindowsCardAdded = true;
            LogUtils.logDebug(LOG_TAG, "add min windows card");
        } else {
            MarketCardHelper.disableMinWindows();
            minWindowsCardAdded = false;
            LogUtils.logDebug(LOG_TAG, "remove min windows card");
        }
    }


    /**
     * Normalizes the measured size to the default display's rotation. At 0 degrees a size wider
     * than tall is swapped to portrait, at 90 or 270 a size taller than wide is swapped to
     * landscape, and at 180 it is returned as measured. The Point from getWindowSize is changed in
     * place and returned.
     */
    public static Point getWindowSizeForRotation(Context context) {
        Point windowSize = DisplayStatus.getWindowSize(context);
        Display display = getPhoneDisplay(context);
        int rotation = display.getRotation();
        LogUtils.logDebug(LOG_TAG, "getWindowSizeForRation:" + windowSize + " rotation:" + rotation);
        if (rotation == Surface.ROTATION_0 && windowSize.x > windowSize.y) {
            int tmp = windowSize.x;
            windowSize.x = windowSize.y;
            windowSize.y = tmp;
        } else if (rotation == Surface.ROTATION_270 || rotation == Surface.ROTATION_90) {
            if (windowSize.x < windowSize.y) {
                int tmp = windowSize.x;
                windowSize.x = windowSize.y;
                windowSize.y = tmp;
            }
        }
        return windowSize;
    }

    public static MinWindowsControl getMinWindowsHelper() {
        synchronized(MinWindowsUtils.class) {
            return minWindowsHelper;
        }

    }

    /**
     * Closes and clears the control under the lock, so a later getMinWindowsHelper returns null.
     */
    public static void closeMinWindowsHelper() {
        synchronized(MinWindowsUtils.class) {
            if (minWindowsHelper != null) {
                minWindowsHelper.closeAndRefresh();
                minWindowsHelper = null;
            }
        }

    }

    /**
     * Closes the previous control only when a different one replaces it; passing the same instance
     * again keeps it open, and passing null closes the old control and clears the field.
     */
    public static void setMinWindowsHelper(MinWindowsControl helper) {
        synchronized(MinWindowsUtils.class) {
            if (minWindowsHelper != null && minWindowsHelper != helper) {
                LogUtils.logDebug(LOG_TAG, "setMinWindowsHelper close old");
                MinWindowsControl old = minWindowsHelper;
                // Replaced before closing: the old control's dismiss callback calls back in here.
                minWindowsHelper = helper;
                old.closeAndRefresh();
            }
            minWindowsHelper = helper;
        }
    }

    /**
     * Entry point for sizing: it passes carHeight as the base height and no previous size, then
     * delegates through computeWindowSizeWithBase to the recursive step at depth 0.
     */
    public static MinWindowsSize computeWindowSize(Context context, int carWidth, int carHeight, int phoneWidth, int phoneHeight,  int rotation) {
        return MinWindowsUtils.computeWindowSizeWithSize(context, carWidth, carHeight, phoneWidth, phoneHeight, rotation, null);
    }

   public static MinWindowsSize computeWindowSizeWithSize(Context context, int carWidth, int carHeight, int phoneWidth, int phoneHeight, int rotation, MinWindowsSize oldSize) {
        return computeWindowSizeWithBase(context, carWidth, carHeight, carHeight, phoneWidth, phoneHeight,  rotation, oldSize);
   }

    public static MinWindowsSize computeWindowSizeWithBase(Context context, int carWidth, int carHeight, int nBaseCarSurfaceHeight, int phoneWidth, int phoneHeight,  int rotation, MinWindowsSize oldSize) {
         return computeWindowSizeRecursive(context, carWidth,carHeight, nBaseCarSurfaceHeight, phoneWidth, phoneHeight, rotation, oldSize, 0);

    }

    /**
     * Clamps carHeight to the scaled maximum, adds a top bar of 2.8 percent of carWidth plus the
     * density margin, and sets the width to the phone aspect ratio at that height plus the bar. If
     * that width exceeds carWidth, the height is recomputed from carWidth minus the bar and a
     * further 100 px, and the step repeats. It repeats at most 15 times; past that depth the last
     * result is returned even if it is too wide.
     */
    public static MinWindowsSize computeWindowSizeRecursive(Context context, int carWidth, int carHeight, int nBaseCarSurfaceHeight, int phoneWidth, int phoneHeight,  int rotation, MinWindowsSize oldSize, int depth) {
        int mWidth;
        int topBarWith;
        if (carHeight > getMaxWindowHeight()) {
            carHeight = getMaxWindowHeight();
        }
        int margin = getDensityMargin(context);
        LogUtils.logDebug(LOG_TAG, "computeSize carWidth:" + carWidth + " carHeight:" + carHeight + " phoneWidth:" + phoneWidth + " phoneHeight:" + phoneHeight + " margin:" + margin);
        // Example at scale 1 with margin 12: a 1280x720 car and a 2400x1080 phone give a bar of 35
        // + 12 = 47 and a width of 1601 + 47 = 1648, which is over 1280. The height becomes
        // (int)(0.45 * 1133) = 509, and the next pass gives 1132 + 47 = 1179, which fits.
        topBarWith = (int) (carWidth * 0.028F) + margin;
        mWidth = 1 + (int) (1.0f * phoneWidth / phoneHeight * carHeight);

        mWidth += topBarWith ;
        //缩放过程中不能超过屏幕宽度
        int nCarSurfaceHeight;
        if (mWidth > carWidth && depth < 15) {
            nCarSurfaceHeight = (int) ((1.0f * phoneHeight / phoneWidth) * (carWidth - (topBarWith + 100)));
            LogUtils.logDebug(LOG_TAG, "mWidth > carWidth nCarSurfaceHeight:" + nCarSurfaceHeight + "mWidth =" + mWidth + " topBarWith:" + topBarWith + " nCarSurfaceHeight:" +  nCarSurfaceHeight);
            return computeWindowSizeRecursive(context, carWidth, nCarSurfaceHeight, nBaseCarSurfaceHeight, phoneWidth, phoneHeight, rotation, oldSize, ++depth);
        }
        LogUtils.logDebug(LOG_TAG, "computeSize return mWidth:" + mWidth + " carHeight:" + carHeight);
        // The result receives the total width, the height, the phone size, the width without the
        // bar, the height again, the bar width, the margin and the rotation.
        return new MinWindowsSize(mWidth, carHeight, phoneWidth, phoneHeight, mWidth - topBarWith, carHeight, topBarWith, margin, rotation);
    }


    /**
     * Asks the registered control to switch, passing false; nothing happens when no control is
     * registered.
     */
    public static void switchActivityToMinWindows() {
        LogUtils.logDebug(LOG_TAG, "switchActivityToMinWindows");
        synchronized(MinWindowsUtils.class) {
            if (minWindowsHelper != null) {
                minWindowsHelper.switchActivityToMinWindows(false);
            }
        }
    }


    /**
     * Holds the control through a WeakReference, so this listener does not keep it reachable; once
     * the control is collected, events are ignored.
     */
    public static class IDisplayWindowListenerImpl extends IDisplayWindowListener.Stub {
        WeakReference<MinWindowsControl> mControl;

        public IDisplayWindowListenerImpl(MinWindowsControl minWindowsHepler) {
            mControl = new WeakReference<>(minWindowsHepler);
        }

        @Override
        public void onDisplayAdded(int displayId) {
            LogUtils.logDebug(LOG_TAG, "onDisplayAdded :" + displayId);
        }

        @Override
        public void onDisplayRemoved(int displayId) {}

        /**
         * Only configuration changes of the default phone display are forwarded; changes on other
         * displays are only logged.
         */
        @Override
        public void onDisplayConfigurationChanged(int displayId, Configuration newConfig) {
            LogUtils.logDebug(LOG_TAG, "onDisplayConfigurationChanged :" + displayId + " newConfig:" + newConfig);
            if (displayId == Display.DEFAULT_DISPLAY) {
                MinWindowsControl minWindowsHepler = mControl.get();
                if (minWindowsHepler != null) {
                    minWindowsHepler.onPhoneConfigChanged(newConfig);
                }
            }
        }

        @Override
        public void onFixedRotationStarted(int displayId, int newRotation) {}

        @Override
        public void onFixedRotationFinished(int displayId) {}

        @Override
        public void onKeepClearAreasChanged(int displayId, List<Rect> restricted, List<Rect> unrestricted) {}
    }

    // 获取最大放大比
    public static double getScreenScale() {
        // Every minimum and maximum window bound above depends on this value, which is read fresh
        // on each call.
        return CarDisplayManager.getInstance().getDefaultWrapper().getScale();
    }

    public static boolean isMinWindowsCardAdded() {
        return minWindowsCardAdded;
    }
}
