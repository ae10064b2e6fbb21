/*
 * Base activity for a map launcher screen that mirrors its Android lifecycle into a shared
 * AtomicInteger and passes create, resume and stop on to the display's MapLauncherCallback.
 * Subclasses supply the state holder, the display, the tag and a one-shot start callback. onCreate
 * marks the activity active, notifies the map callback, then consumes the start callback. onStart
 * schedules launchMapRunnable on the main looper, with a delay when a configuration change or
 * display resize has just happened. Every map call goes through getMapCallback, so nothing reaches
 * the map while the display or its second surface view is absent.
 */
package com.jalririx.launcher.map.wms;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.map.MapConfigManager;
import com.jalririx.launcher.map.view.SurfaceViewMapDisplay;

import java.util.concurrent.atomic.AtomicInteger;

import mapdisplay.CruiseDisplay;
import miuix.appcompat.app.AppCompatActivity;

public abstract class MapLauncherActivity extends AppCompatActivity {
    /**
     * Main-looper handler; lifecycle callbacks also run on the main thread, so a posted launch
     * always runs after the current onStart returns.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * True from onCreate until onPause or onStop; onResume does not set it back to true.
     */
    public boolean mIsActive = false;
    /**
     * 标记当前Activity生命周期状态。
     */
    public enum LifecycleState {
        STATE_CREATE,
        STATE_START,
        STATE_RESUME,
        STATE_PAUSE,
        STATE_STOP,
        STATE_DESTROY;

        /**
         * Returns a new array in declaration order, so each index equals its ordinal: STATE_CREATE
         * is 0 and STATE_DESTROY is 5.
         */
        public static LifecycleState[] allStates() {
            return new LifecycleState[]{STATE_CREATE, STATE_START,
                    STATE_RESUME, STATE_PAUSE, STATE_STOP, STATE_DESTROY};
        }
    }

    /**
     * Set by onConfigurationChanged and reset by the next onStart that gets past its display
     * check, which uses it to choose the delayed launch path.
     */
    public boolean mIsOnConfigChanged = false;

    public abstract void setLauncherCallback(@Nullable MapActivityManager.StartCallback callback);
    public abstract MapActivityManager.StartCallback getLauncherCallback();

    @NonNull
    public abstract AtomicInteger getState();
    public abstract SurfaceViewMapDisplay getMapDisplay();

    /**
     * @return tag
     */
    @NonNull
    public abstract String getTag();

    /**
     * Starts the map only if the display and its second surface view exist and a current map
     * package is configured; otherwise it does nothing.
     */
    public final Runnable launchMapRunnable = new Runnable() {
        @Override
        public void run() {
            SurfaceViewMapDisplay myDisplay = getMapDisplay();
            if (myDisplay == null || myDisplay.getSurfaceView2() == null) {
                return;
            }
            String currentMapPkg = MapConfigManager.getInstance().getCurrentMapPkg();
            LogUtils.logDebug(getTag(), "onStart pkg:" + currentMapPkg);
            if (currentMapPkg != null) {
                MapStarterHelper.getInstance().onLauncherActivityResume(myDisplay, getTag());
            }
        }
    };

    /**
     * Returns null whenever the display or its second surface view is missing, so every caller
     * must null-check the result before notifying it.
     */
    public final MapLauncherCallback getMapCallback() {
        SurfaceViewMapDisplay myDisplay = getMapDisplay();
        return (myDisplay == null || myDisplay.getSurfaceView2() == null)?
                null: myDisplay.getWmsDisplay();
    }

    public final void startMapLauncher() {
        // The callback is read and then cleared before it is invoked, so it fires at most once per
        // set: a second onCreate with no new callback installed finds null and skips it.
        MapActivityManager.StartCallback callback = getLauncherCallback();
        setLauncherCallback(null);
        if (callback != null) {
            LogUtils.logDebug(getTag(), "onCreate startMapLauncher");
            callback.onStart(this);
        }
    }
    @Override
    public  void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mIsOnConfigChanged = true;
        LogUtils.logDebug(getTag(), "onConfigurationChanged newConfig:" + newConfig);
        getMapCallback();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logDebug(getTag(), "onCreate");
        mIsActive = true;
        getState().set(LifecycleState.STATE_CREATE.ordinal());
        MapLauncherCallback callback = getMapCallback();
        if (callback != null) {
            callback.onLauncherCreate();
        }
        startMapLauncher();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getState().set(LifecycleState.STATE_DESTROY.ordinal());
        LogUtils.logDebug(getTag(), "onDestroy");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.logDebug(getTag(), "onNewIntent");
    }

    @Override
    public void onPause() {
        super.onPause();
        getState().set(LifecycleState.STATE_PAUSE.ordinal());
        mIsActive = false;
        LogUtils.logDebug(getTag(), "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        getState().set(LifecycleState.STATE_RESUME.ordinal());
        LogUtils.logDebug(getTag(), "onResume");

        MapLauncherCallback mapCallback = getMapCallback();
        if (mapCallback != null) {
            mapCallback.onLauncherResume();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        SurfaceViewMapDisplay myDisplay = getMapDisplay();
        if (myDisplay == null || myDisplay.getSurfaceView2() == null) {
            return;
        }
        boolean isResize = false;
        MapLauncherCallback callback = getMapCallback();
        if (callback instanceof CruiseDisplay) {
            CruiseDisplay cruiseDisplay = (CruiseDisplay) callback;
            cruiseDisplay.logState("MapLauncherActivity-onStart ");
            isResize = cruiseDisplay.isResizeDisplay();
        }
        // Drops any pending launch, so a quick stop/start cycle leaves only one scheduled run.
        uiHandler.removeCallbacks(launchMapRunnable);
        LogUtils.logDebug(getTag(), "onStart mIsOnConfigChanged:" + mIsOnConfigChanged + " isResizeDisplay:" + isResize);
        // Launch right away unless the configuration or the display size has just changed
        if (!mIsOnConfigChanged && !isResize) {
            uiHandler.post(launchMapRunnable);
        } else {
            // A configuration change or resize takes the 500 ms path; for example, a rotation
            // followed by onStart finds mIsOnConfigChanged true and posts the launch with a delay.
            uiHandler.postDelayed(launchMapRunnable, 500);
        }
        // Reached only after the display check above; if the display was missing, both this flag
        // and the state are left unchanged until a later onStart.
        mIsOnConfigChanged = false;
        getState().set(LifecycleState.STATE_START.ordinal());
    }


    @Override
    public void onStop() {
        super.onStop();
        getState().set(LifecycleState.STATE_STOP.ordinal());
        mIsActive = false;
        LogUtils.logDebug(getTag(), "onStop");
        MapLauncherCallback mapCallback = getMapCallback();
        if (mapCallback != null) {
            mapCallback.onLauncherStop();
        }
    }

}
