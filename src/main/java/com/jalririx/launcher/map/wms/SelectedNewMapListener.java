/*
 * Handles the end of the card min-map task after a new map is selected. It first forwards the end
 * to the params' observer. If the params carry a navigation address, it queues a big-map start
 * with that destination. Otherwise, when navigating on com.baidu.BaiduMap, it posts
 * SelectedNewMapRunnable to the display's handler. Task starts are not forwarded.
 */
package com.jalririx.launcher.map.wms;

import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.map.view.BaseDisplayWrapper;
import com.jalririx.launcher.map.view.CardMinMapDisplay;

import map.task.AutoStartBigMapTask;

public class SelectedNewMapListener implements BaseDisplayWrapper.IDisplayEventControl.DisplayEventListener {
    /**
     * Public so that SelectedNewMapRunnable can read the display, the helper and the params.
     */
    public final CardMinMapDisplay display;
    public final boolean isNavigation;
    public final String mapPkg;
    public final MapStarterHelper mapStarterHelper;
    public final MapNavigationParams params;

    public SelectedNewMapListener(MapStarterHelper mapStarterHelper,
                                  MapNavigationParams param,
                                  CardMinMapDisplay display,
                                  boolean isNavigation,
                                  String pkg) {
        this.mapStarterHelper = mapStarterHelper;
        this.params = param;
        this.display = display;
        this.isNavigation = isNavigation;
        mapPkg = pkg;
    }

    @Override
    public void onTaskStart(BaseDisplayWrapper.IDisplayEventControl.DisplayEventTask task) {

    }

    @Override
    public void onTaskComplete(BaseDisplayWrapper.IDisplayEventControl.DisplayEventTask task) {
        LogUtils.debug("MapStarterHelper", "startSelectedNewMap End");
        // The observer is told before any big-map work, so it sees the end even if a later step
        // throws.
        if (params.getTaskResultObserver() != null) {
            params.getTaskResultObserver().onTaskComplete(task);
        }
        // The address branch takes priority, so a com.baidu.BaiduMap navigation with an address
        // never reaches the posted runnable.
        if (params.isNavAddr()) {
            mapStarterHelper.getMapActivityManager().recordStep("startSelectedNewMap-1");
            LogUtils.debug("MapStarterHelper", "startSelectedNewMap ismIsNavAddr");
            // pkg is null, so the URI package resolves to the current map. The navigation source
            // is copied from the original params.
            MapNavigationParams mapNavigationParams = new MapNavigationParams(null, IDisplayStackManager.MyDisplayType.BIG_MAP,
                    params.getFrom(), false, display.getContentView());
            mapNavigationParams.setNavAddr(params.isNavAddr());
            // Copies only isNavAddr and uri; other flags on the original params are not carried
            // over.
            mapNavigationParams.setUri(params.getUri());
            // This path passes 1000 to AutoStartBigMapTask, while the posted runnables pass 1200.
            display.getEventControl().enqueueTask(new AutoStartBigMapTask(display, mapStarterHelper.getMapActivityManager(),
                    mapNavigationParams, 1000));
        } else if (isNavigation && "com.baidu.BaiduMap".equals(mapPkg)) {
            // 导航中且为百度地图时，异步启动大地图
            display.getEventControl().getHandler().post(new SelectedNewMapRunnable(this));
        }
    }
}
