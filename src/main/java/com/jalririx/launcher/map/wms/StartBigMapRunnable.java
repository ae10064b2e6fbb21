/*
 * Runs on the card mini map display's handler after StartSelectedMapListener finishes starting
 * Baidu Map during navigation. It queues a task that brings up the big map, using the helper and
 * display read from that listener.
 */
package com.jalririx.launcher.map.wms;

import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.navigationrouting.INavigationRouting;
import com.jalririx.common.utils.LogUtils;
import map.task.AutoStartBigMapTask;

public class StartBigMapRunnable implements Runnable {

    public final StartSelectedMapListener listener;

    public StartBigMapRunnable(StartSelectedMapListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Records this stage in the activity manager before the task is queued.
        listener.helper.getMapActivityManager().recordStep("startSelectedNewMap-2");
        LogUtils.debug("MapStarterHelper", "startSelectedNewMap isNavigation isBaidu startBigMap");
        // 唤起大地图
        MapNavigationParams navParams = new MapNavigationParams(
                null, IDisplayStackManager.MyDisplayType.BIG_MAP,
                INavigationRouting.NavigationFrom.FROM_CARD_MIN_MAP, false, listener.display.getContentView());
        // The params are built fresh rather than copied from listener.navParams, and their origin
        // is always FROM_CARD_MIN_MAP. The value 1200 is passed as the task's last argument, where
        // the NAV address path passes 1000.
        listener.display.getEventControl().enqueueTask(new AutoStartBigMapTask(listener.display, listener.helper.getMapActivityManager(), navParams, 1200));
    }
}
