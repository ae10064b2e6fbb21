/*
 * Keeps process-wide DisplayMetrics snapshots for the phone and for the app, plus a screen size,
 * and uses them to rewrite the metrics object held inside the live Resources implementation. The
 * setters fill the shared statics first. updateToPhoneMetrics then compares the live density
 * against both snapshots and either restores the phone metrics or takes the live ones as the new
 * phone metrics.
 */
package com.jalririx.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;

public class DisplayMetricsUtils {
    /*
    该类会保存原DisplayMetrics，保证在反射更新资源配置时候还是使用系统配置的DisplayMetrics
     */
    public static final DisplayMetrics phoneMetrics = new DisplayMetrics();
    public static final DisplayMetrics appMetrics = new DisplayMetrics();
    public static final Point screenSize = new Point();

    public static void setAppDensityDpi(int densityDpi) {
        // Only densityDpi of appMetrics is set, and updateToPhoneMetrics compares against this
        // field alone.
        appMetrics.densityDpi = densityDpi;
    }

    public static void setPhoneMetrics(DisplayMetrics metrics) {
        phoneMetrics.setTo(metrics);
    }

    public static DisplayMetrics getAppMetrics() {
        return appMetrics;
    }

    public static DisplayMetrics getPhoneMetrics() {
        return phoneMetrics;
    }

    public static void setScreenSize(Point point) {
        screenSize.y = point.y;
        screenSize.x = point.x;
    }

    public static void setScaledDensity(float scaledDensity, Context context) {
        // The new scaled density reaches the live resources only when they currently carry the app
        // density, because only that branch copies phoneMetrics into them.
        phoneMetrics.scaledDensity = scaledDensity;
        updateToPhoneMetrics(context);
    }

    /**
     * Reaches the metrics inside ResourcesImpl through reflection, looking the hidden fields up on
     * Resources and ResourcesImpl themselves, so subclasses of either are reached too. A failed
     * lookup is only logged.
     */
    public static void updateToPhoneMetrics(Context context) {
        Resources resources = context.getResources();
        try {
            Field resourcesImpl = Resources.class.getDeclaredField("mResourcesImpl");
            resourcesImpl.setAccessible(true);
            Object resourcesImplObj = resourcesImpl.get(resources);
            if (resourcesImplObj != null) {
                Field fieldMetrics = resourcesImpl.getType().getDeclaredField("mMetrics");
                fieldMetrics.setAccessible(true);

                // Worked case with the app at 320 dpi and the phone at 480 dpi: live metrics at
                // 320 are overwritten with the full phone metrics, live 480 is left alone, and
                // live 400 becomes the new phone metrics.
                DisplayMetrics displayMetrics = (DisplayMetrics) fieldMetrics.get(resourcesImplObj);
                // 资源正在使用应用密度时，还原为手机配置
                if (displayMetrics.densityDpi == appMetrics.densityDpi) {
                    displayMetrics.setTo(phoneMetrics);
                } else if (displayMetrics.densityDpi != phoneMetrics.densityDpi) {
                    // 两者都不一致时，以当前资源配置更新手机配置
                    setPhoneMetrics(context.getResources().getDisplayMetrics());
                }
            }
        } catch (Exception e) {
            LogUtils.e("DisplayMetricsUtils", "updateToPhoneMetrics e: " + e);
        }
    }
}
