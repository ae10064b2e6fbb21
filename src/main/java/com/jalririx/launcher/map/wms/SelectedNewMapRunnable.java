/*
 * Runs on the card display's event-control handler, where SelectedNewMapListener posts it for
 * com.baidu.BaiduMap during navigation. It prepares a big-map start and hands the card display an
 * AutoStartBigMapTask.
 */
package com.jalririx.launcher.map.wms;

import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.navigationrouting.INavigationRouting;
import com.jalririx.common.utils.LogUtils;

import app.maptask.AutoStartBigMapTask;

public class SelectedNewMapRunnable implements Runnable {
    public final SelectedNewMapListener listener;

    public SelectedNewMapRunnable(SelectedNewMapListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        MapStarterHelper.getMapActivityManager(listener.mapStarterHelper).prepareBigMapStart("startSelectedNewMap-2");
        LogUtils.logDebug("MapStarterHelper", "startSelectedNewMap isNavigation isBaidu startBigMap");
        // Builds fresh BIG_MAP params with a fixed FROM_CARD_MIN_MAP source and no Uri, unlike the
        // address branch in SelectedNewMapListener.
        MapNavigationParams naviParams = new MapNavigationParams(null, IDisplayStackManager.MyDisplayType.BIG_MAP,
                INavigationRouting.NavigationFrom.FROM_CARD_MIN_MAP, false, listener.display.getView());
        listener.display.getEventControl().removeTask(new AutoStartBigMapTask(listener.display, MapStarterHelper.getMapActivityManager(
                listener.mapStarterHelper), naviParams, 1200));
    }
}
