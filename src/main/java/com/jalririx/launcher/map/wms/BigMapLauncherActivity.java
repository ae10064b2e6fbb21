/*
 * A full-screen map activity whose state counter and launcher callback live in static fields, so
 * every instance and the static accessors share one AtomicInteger and one StartCallback. It holds
 * no display of its own: getMapDisplay asks MapDisplayStackManager for the current big display,
 * which stays null until that manager has built one.
 */
package com.jalririx.launcher.map.wms;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalririx.launcher.map.view.SurfaceViewMapDisplay;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 占据整个大屏的地图Activity
 */
public class BigMapLauncherActivity extends MapLauncherActivity {

    public static final AtomicInteger sequence = new AtomicInteger(0);
    /**
     * Written by both setCurrentMapActivity and setLauncherCallback; whichever runs last wins.
     */
    public static MapActivityManager.StartCallback mapActivity;

    public static AtomicInteger getSequence() {
        return sequence;
    }

    public static void setCurrentMapActivity(MapActivityManager.StartCallback mapActivity) {
        BigMapLauncherActivity.mapActivity = mapActivity;
    }

    @NonNull
    @Override
    public AtomicInteger getState() {
        return sequence;
    }

    @Override
    public SurfaceViewMapDisplay getMapDisplay() {
        return MapDisplayStackManager.getInstance().getCurBigDisplay();
    }

    @Override
    public void setLauncherCallback(MapActivityManager.StartCallback callback) {
        mapActivity = callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public MapActivityManager.StartCallback getLauncherCallback() {
        return mapActivity;
    }

    @NonNull
    @Override
    public String getTag() {
        return "BigMapLauncherActivity";
    }
}
