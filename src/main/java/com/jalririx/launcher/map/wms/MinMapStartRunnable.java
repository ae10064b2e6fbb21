/*
 * Posted by MinMapStartListener for com.baidu.BaiduMap during navigation. It prepares a big-map
 * start, then gives the card display an AutoStartBigMapTask for BIG_MAP from the card min map.
 */
package com.jalririx.launcher.map.wms;

import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.navigationrouting.INavigationRouting;
import com.jalririx.common.utils.LogUtils;

import map.task.AutoStartBigMapTask;

public class MinMapStartRunnable implements Runnable {
    public final MinMapStartListener listener;

    public MinMapStartRunnable(MinMapStartListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.mapStarterHelper.getMapActivityManager().recordStep("startMinMapWithMapInPhone");
        LogUtils.debug("MapStarterHelper", "startMinMapWithMapInPhone isNavigation isBaidu startBigMap");
        // Same params as SelectedNewMapRunnable: package null, no Uri and the card display's view;
        // only the prepare reason string differs.
        MapNavigationParams naviParams = new MapNavigationParams(null, IDisplayStackManager.MyDisplayType.BIG_MAP,
                INavigationRouting.NavigationFrom.FROM_CARD_MIN_MAP, false, listener.display.getContentView());
        listener.display.getEventControl().enqueueTask(new AutoStartBigMapTask(listener.display,
                listener.mapStarterHelper.getMapActivityManager(), naviParams, 1200));
    }
}
