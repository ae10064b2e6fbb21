/*
 * Relays min-map start task events to the params' observer. For com.baidu.BaiduMap during
 * navigation, it instead replaces the end notification with a posted MinMapStartRunnable that
 * starts the big map.
 */
package com.jalririx.launcher.map.wms;

import com.jalririx.launcher.map.view.BaseDisplayWrapper;
import com.jalririx.launcher.map.view.CardMinMapDisplay;

public class MinMapStartListener implements BaseDisplayWrapper.IDisplayEventControl.DisplayEventListener {
    public final MapStarterHelper mapStarterHelper;
    public final MapNavigationParams params;
    public final boolean isNavigation;
    public final String mapPkg;
    public final CardMinMapDisplay display;

    public MinMapStartListener(MapStarterHelper mapStarterHelper,
                               MapNavigationParams param,
                               boolean isNavigation,
                               String pkg,
                               CardMinMapDisplay display) {
        this.mapStarterHelper = mapStarterHelper;
        this.params = param;
        this.isNavigation = isNavigation;
        this.mapPkg = pkg;
        this.display = display;
    }

    @Override
    public void onTaskStart(BaseDisplayWrapper.IDisplayEventControl.DisplayEventTask task) {
        // Starts are always forwarded when an observer exists, whatever the package.
        if (params.getTaskResultObserver() != null) {
            params.getTaskResultObserver().onTaskStart(task);
        }
    }

    @Override
    public void onTaskComplete(BaseDisplayWrapper.IDisplayEventControl.DisplayEventTask task) {
        // In this branch the observer's onTaskEnd is never called; only the runnable is posted.
        if (isNavigation && "com.baidu.BaiduMap".equals(mapPkg)) {
            display.getEventControl().getHandler().post(new MinMapStartRunnable(this));
        } else {
            if (params.getTaskResultObserver() != null) {
                params.getTaskResultObserver().onTaskComplete(task);
            }
        }
    }
}
