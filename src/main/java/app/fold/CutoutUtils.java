/*
 * Classifies the device as phone, tablet or fold-tablet layout from display metrics, the physical
 * display count, and device checks made by reflection or system properties. getUIState combines
 * isTabletWidth with the cached isWideScreen result to pick one of three shared UIState instances,
 * and wraps it in a new DelegatingUIState. The wide-screen, display-count and property results
 * live in static fields where -1 means not yet loaded, so each is computed on first use and reused
 * afterwards.
 */
package app.fold;

import android.content.Context;
import android.os.Trace;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ReflectUtils;

import java.lang.reflect.Method;

import miui.os.Build;

import miuix.core.util.SystemProperties;

import app.reflect.ReflectionHelper;
import app.screen.ScreenInfo;
import app.window.FoldState;

/**
 * 根据屏幕宽度与设备类型提供UI状态
 */
public class CutoutUtils {
    /**
     * Shared, stateless instances; getUIState hands them out only inside a wrapper.
     */
    public static final UIState PHONE_STATE = new PhoneUIState();
    public static final UIState TABLET_STATE = new TabletUIState();
    public static final UIState FOLD_TABLET_STATE = new FoldTabletUIState();

    /**
     * -1:未初始化
     * 0:非宽屏
     * 1:宽屏
     */
    public static volatile int wideScreenState = -1;

    /**
     * 物理屏幕数量
     */
    public static volatile int screenCount = -1;

    /**
     * 多屏类型
     */
    public static int multiDisplayType = -1;

    public static UIState getUIState(Context context) {
        android.os.Trace.beginSection("getFeatureConfig");
        UIState uiStateBase;
        // A tablet-width context on a single-display device gets the tablet state. A tablet width
        // with more displays or an unknown count gets the fold-tablet state; anything else gets
        // the phone state.
        if (isTabletWidth(context)) {
            if (isWideScreen()) {
                uiStateBase = TABLET_STATE;
            } else {
                uiStateBase = FOLD_TABLET_STATE;
            }
        } else {
            uiStateBase = PHONE_STATE;
        }
        android.os.Trace.endSection();
        return new DelegatingUIState(uiStateBase);
    }

    public static void loadScreenCount() {
        // Stays -1 when the reflective call returns null, so a later call tries again.
        if (screenCount < 0) {
            long[] ids = (long[]) ReflectUtils.invokeStatic("android.view.SurfaceControl", "getPhysicalDisplayIds");
            if (ids != null) {
                screenCount = ids.length;
            }
        }
    }

    public static boolean checkFoldDevice() {
        boolean foldDevice;
        try {
            foldDevice = ReflectionHelper.callStaticMethod(Class.forName("miui.util.MiuiMultiDisplayTypeInfo"), boolean.class, "isFoldDevice", null);
        } catch (Exception e) {
            LogUtils.logErrorWithThrowable("FeatureConfigProxy", "isFoldDevice: ", e);
            // Any reflection failure falls back to the system property.
            foldDevice = isFoldDeviceFromProperty();
        }
        LogUtils.logDebug("FeatureConfigProxy", "checkIsFoldDevice: " + foldDevice);
        return foldDevice;
    }

    public static boolean checkFlipDevice() {
        boolean flipDevice = false;
        try {
            Class<?> cls = Class.forName("miui.util.MiuiMultiDisplayTypeInfo");
            Method method = cls.getMethod("isFlipDevice");
            Object result = method.invoke(cls);
            // Returns false when the lookup throws or yields anything other than a Boolean.
            if (result instanceof Boolean ) {
                flipDevice = ((Boolean) result).booleanValue();
            }
        } catch (Exception e) {
            LogUtils.logDebugWithThrowable("FeatureConfigProxy", "isFoldDeviceInside error", e);
        }
        return flipDevice;
    }

    public static boolean isFoldDeviceFromProperty() {
        // Read once and cached; a missing property counts as 0, which is not treated as a fold
        // device.
        if (multiDisplayType == -1) {
            multiDisplayType = SystemProperties.getInt("persist.sys.muiltdisplay_type", 0);
        }
        // 类型2表示折叠屏
        return multiDisplayType == 2;
    }

    public static boolean isWideScreen() {
        // Evaluated once per process from the application context, not the caller's context, so
        // later size changes do not update it.
        if (wideScreenState == -1) {
            loadScreenCount();
            boolean tabletWidth = isTabletWidth(BaseApplication.getAppContext());
            LogUtils.logInfoMessage("FeatureConfigProxy", "is wide screen:" + tabletWidth + ",screen count:" + screenCount);
            if (screenCount == 1 && tabletWidth) {
                wideScreenState = 1;
            } else {
                wideScreenState = 0;
            }

        }
        return wideScreenState == 1;
    }

    public static boolean checkDisplayContext(Context context) {
        if (context == null) {
            return false;
        }
        // Updates ScreenInfo from this context before asking FoldState whether the device is
        // unfolded.
        ScreenInfo.update(context);
        return FoldState.isUnfolded(context);
    }

    public static boolean isFoldTabletUi(Context context) {
        // The checks short-circuit: a known tablet device never runs the reflective fold check or
        // the display query.
        return isTabletDevice() || (checkFoldDevice() && checkDisplayContext(context));
    }

    public static boolean isTabletDevice() {
        return TextUtils.equals(Build.DEVICE, "enuma")
                || TextUtils.equals(Build.DEVICE, "elish")
                || TextUtils.equals(Build.DEVICE, "nabu")
                || TextUtils.equals(Build.DEVICE, "dagu")
                || TextUtils.equals(Build.DEVICE, "yunluo")
                || TextUtils.equals(Build.DEVICE, "liuqin")
                || TextUtils.equals(Build.DEVICE, "pipa")
                || Build.IS_TABLET;
    }


    public static boolean isTabletWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The minimum tablet side is 600 dp in pixels. Example: density 2.75 gives 1650 px, so a
        // 1080x2400 window is not tablet width, while 1800x2400 is.
        float minTabletWidth = displayMetrics.density * 600.0f;
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        if (Math.min(width, height) < minTabletWidth) {
            return false;
        }
        return true;
    }
}
