/*
 * Holds the big map display's size and the task most recently reported for it. The size starts as
 * a copy of the full map size from MapConfigManager, and updateMapSize changes both the stored
 * point and the surface's fixed size. Two callbacks write taskInfo: onTopTaskChanged and
 * onMapStaredComplete. Whichever runs last wins, and both task getters return that same field.
 * onMapActivityStarted passes the start's navigation params on to setNavigationParams.
 */
package com.jalririx.launcher.map.view;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Point;

import androidx.annotation.NonNull;

import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.map.MapConfigManager;
import com.jalririx.launcher.map.wms.MapActivityManager;

/**
 * 大地图Display，Surface View
 *
 */
public abstract class BigMapDisplay extends SurfaceViewMapDisplay implements MapActivityManager.MapStartObserver {
    /**
     * getDisplaySize returns this same Point, so callers see later updateMapSize changes; the
     * constructor copies the config's coordinates into it rather than keeping the config's Point.
     */
    public final Point mapSize = new Point();

    /**
     * Null until a callback assigns it, and onMapStaredComplete can set it back to null if the
     * start params carry no task.
     */
    public ActivityManager.RunningTaskInfo taskInfo;

    public BigMapDisplay(IDisplayStackManager.MyDisplayType displayType) {
        super(displayType);
        Point fullSize = MapConfigManager.getInstance().getFullMapSize();
        mapSize.set(fullSize.x, fullSize.y);
    }


    @NonNull
    @Override
    public String getStackName() {
        return "BigMapDisplay";
    }

    @Override
    public Point getDisplaySize() {
        return mapSize;
    }

    @Override
    public void initDisplay(Context context) {
        super.initDisplay(context);

        // Assigned after super.initDisplay, so this value is what stands when init returns, even
        // if the base call set status.
        status = 16;
    }

    public void onDisplayShown() {

    }

    @Override
    public void onTopTaskChanged(ActivityManager.RunningTaskInfo runningTaskInfo) {
        LogUtils.d(getStackName(), "attachTaskInfo taskInfo=" + runningTaskInfo);
        taskInfo = runningTaskInfo;
    }

    @Override
    public ActivityManager.RunningTaskInfo getTopTaskInfo() {
        return taskInfo;
    }

    public ActivityManager.RunningTaskInfo getCurrentTaskInfo() {
        return taskInfo;
    }

    @Override
    public void onMapActivityStarted(MapActivityManager.MapStartParams startParams) {
        // A missing value is only logged; null is still passed on to setNavigationParams below.
        if (startParams.getNavigationParams() == null) {
            LogUtils.g("BigMapDisplay", "onMapActivityStarted getNavigationParams is null");
        }
        setNavigationParams(startParams.getNavigationParams());
    }

    @Override
    public void onMapActivityStart(MapActivityManager.MapStartParams startParams) {

    }

    @Override
    public void onMapStaredStartNotFound(MapActivityManager.MapStartParams params) {

    }

    @Override
    public void onMapKillRestart(MapActivityManager.MapStartParams params) {

    }

    @Override
    public void onMapStaredComplete(MapActivityManager.MapStartParams params) {
        // Overwrites any task stored by onTopTaskChanged; the log records only whether a task was
        // found.
        taskInfo = params.getStartedTaskInfo();
        LogUtils.d(getStackName(), "onMapActivityStarted task=" + (taskInfo != null));
    }

    /**
     * Keeps the reported size and the surface in step, e.g. updateMapSize(1920, 720) makes
     * getDisplaySize return (1920, 720) and calls setFixedSize2 with the same values.
     */
    public void updateMapSize(int width, int height) {
        mapSize.set(width, height);
        setFixedSize2(width, height);
    }
}
