/*
 * Concrete launcher for the card display. Its state and start callback are static, so they outlive
 * any single activity instance, and setStaticLauncherCallback can set the callback before the
 * activity exists.
 */
package com.jalririx.launcher.map.wms;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalririx.launcher.map.view.SurfaceViewMapDisplay;

import java.util.concurrent.atomic.AtomicInteger;

public class MinMapLauncherActivity extends MapLauncherActivity {
    /**
     * Starts at STATE_CREATE's ordinal, 0, and is shared by every instance, so a destroyed
     * instance's STATE_DESTROY stays in place until the next onCreate overwrites it.
     */
    public static final AtomicInteger stateHolder = new AtomicInteger(LifecycleState.STATE_CREATE.ordinal());
    public static MapActivityManager.StartCallback launcherCallback;
    public static AtomicInteger getStateCounter() {
        return stateHolder;
    }
    public static void setStaticLauncherCallback(MapActivityManager.StartCallback callback) {
        MinMapLauncherActivity.launcherCallback = callback;
    }

    @NonNull
    @Override
    public AtomicInteger getState() {
        return stateHolder;
    }

    @Override
    public SurfaceViewMapDisplay getMapDisplay() {
        // The base class tolerates null here and then skips all map work.
        return MapDisplayStackManager.getInstance().geCardDisplay();
    }

    @Override
    public void setLauncherCallback(@Nullable MapActivityManager.StartCallback callback) {
        launcherCallback = callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public MapActivityManager.StartCallback getLauncherCallback() {
        return launcherCallback;
    }

    @NonNull
    @Override
    public String getTag() {
        return "MapLauncherActivity";
    }
}
