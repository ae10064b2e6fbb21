/*
 * Runs on the card display's event-control handler, where SelectedNewMapListener posts it for
 * com.baidu.BaiduMap during navigation. It prepares a big-map start and hands the card display an
 * AutoStartBigMapTask.
 */
package com.jalririx.launcher.map.wms;

import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.navigationrouting.INavigationRouting;
import com.jalririx.common.utils.LogUtils;

import map.task.AutoStartBigMapTask;

public class SelectedNewMapRunnable implements Runnable {
    public final SelectedNewMapListener listener;

    public SelectedNewMapRunnable(SelectedNewMapListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.mapStarterHelper.getMapActivityManager().recordStep("startSelectedNewMap-2");
        LogUtils.debug("MapStarterHelper", "startSelectedNewMap isNavigation isBaidu startBigMap");
        // Builds fresh BIG_MAP params with a fixed FROM_CARD_MIN_MAP source and no Uri, unlike the
        // address branch in SelectedNewMapListener.
        MapNavigationParams naviParams = new MapNavigationParams(null, IDisplayStackManager.MyDisplayType.BIG_MAP,
                INavigationRouting.NavigationFrom.FROM_CARD_MIN_MAP, false, listener.display.getContentView());
        listener.display.getEventControl().enqueueTask(new AutoStartBigMapTask(listener.display, listener.mapStarterHelper.getMapActivityManager(), naviParams, 1200));
    }
}
