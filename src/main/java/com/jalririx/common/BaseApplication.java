/*
 * Base Android application that sets up density handling at startup and keeps it in step with
 * configuration changes, while holding process-wide static state for the car-connection code.
 * onCreate initialises AutoDensityConfig and forces a density update. It then records the screen
 * width in dp and gives the phone's display metrics and screen size to DisplayMetricsUtils, and
 * onConfigurationChanged later compares against those stored values. Subclasses supply audio
 * routing, mirror mode and starting and stopping casting to a Surface.
 */
package com.jalririx.common;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.jalririx.common.utils.DisplayMetricsUtils;
import com.jalririx.common.utils.LogUtils;

import java.util.Arrays;
import java.util.List;

import display.DisplayStatus;

import miuix.app.Application;
import miuix.autodensity.AutoDensityAware;
import miuix.autodensity.AutoDensityConfig;

import seldedor.CorrectionModel;

public abstract class BaseApplication extends Application implements AutoDensityAware {
    /**
     * Static, so one value is shared by the whole process; callers read it through getAppContext.
     */
    public static Context appContext;
    public static boolean carMode;
    public static ContextCallback contextCallback;
    public static List<String> carModels = Arrays.asList("小米SU7", "小米YU7");
    /**
     * Width in dp captured in onCreate; onConfigurationChanged compares the new width against it.
     */
    public int lastScreenWidthDp;

    @FunctionalInterface
    public interface ContextCallback {
        void onStartApp(Context context, String str);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static boolean isCarMode() {
        return carMode;
    }

    public static void setCarMode(boolean enabled) {
        carMode = enabled;
    }

    public static ContextCallback getContextCallback() {
        return contextCallback;
    }

    public static void setContextCallback(ContextCallback callback) {
        contextCallback = callback;
    }

    public static List<String> getCarModels() {
        return carModels;
    }

    public abstract void setAudioRouting(boolean enabled);

    public abstract void setMirrorMode(boolean enabled);

    public abstract void startCasting(Surface surface, int width, int height, int dpi, CorrectionModel correctionModelHelper);

    public abstract void stopCasting();

    @Override // miuix.autodensity.AutoDensityAware
    public boolean isDensityAdaptive() {
        return false;
    }

    @Override // miuix.app.Application, android.app.Application, android.content.ComponentCallbacks
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Density is forced again only when DisplayMetricsUtils holds no positive app density and
        // the width differs from the one stored at startup; otherwise only a scaled-density
        // mismatch is acted on.
        if (DisplayMetricsUtils.getAppMetrics().densityDpi <= 0 && configuration.screenWidthDp != this.lastScreenWidthDp) {
            AutoDensityConfig.forceUpdateDensity(getAppContext());
            DisplayMetricsUtils.setAppDensityDpi(getResources().getConfiguration().densityDpi);
        } else if (DisplayMetricsUtils.getPhoneMetrics().scaledDensity != getResources().getDisplayMetrics().scaledDensity) {
            LogUtils.info("BaseApplication", "scaledDensity change.");
            DisplayMetricsUtils.setScaledDensity(getResources().getDisplayMetrics().scaledDensity, this);
        }
    }

    @Override // miuix.app.Application, android.app.Application
    public void onCreate() {
        super.onCreate();
        // init runs before forceUpdateDensity, and the metrics below are read after both, so the
        // stored values are the ones in effect after the update.
        AutoDensityConfig.init(this);
        AutoDensityConfig.forceUpdateDensity(getAppContext());
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        this.lastScreenWidthDp = getResources().getConfiguration().screenWidthDp;
        DisplayMetricsUtils.setPhoneMetrics(displayMetrics);
        DisplayMetricsUtils.setScreenSize(DisplayStatus.getScreenSize(this));
    }
}
