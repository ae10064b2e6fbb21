/*
 * When a navigation task ends, it waits 1300 ms and then restarts the card min map. It keeps
 * everything the restart needs so that DelayedStartRunnable can build the restart task.
 */
package com.jalririx.launcher.map.wms;

import android.content.Context;

import com.jalririx.launcher.map.view.BaseDisplayWrapper;
import com.jalririx.launcher.map.view.BigMapDisplay;
import com.jalririx.launcher.map.view.CardMinMapDisplay;

/**
 * 任务结束后延时重启小卡片地图
 */
public class NavigationStartListener implements BaseDisplayWrapper.IDisplayEventControl.DisplayEventListener {
    public final MapStarterHelper mapStarterHelper;
    public final BigMapDisplay bigMapDisplay;
    public final CardMinMapDisplay cardMinMapDisplay;
    public final Context context;
    public final MapNavigationParams params;

    public NavigationStartListener(MapStarterHelper mapStarterHelper,
                                   BigMapDisplay bigMapDisplay,
                                   CardMinMapDisplay cardMinMapDisplay,
                                   Context context,
                                   MapNavigationParams params) {
        this.mapStarterHelper = mapStarterHelper;
        this.bigMapDisplay = bigMapDisplay;
        this.cardMinMapDisplay = cardMinMapDisplay;
        this.context = context;
        this.params = params;
    }

    @Override
    public void onTaskStart(BaseDisplayWrapper.IDisplayEventControl.DisplayEventTask task) {
        // Not used
    }

    @Override
    public void onTaskComplete(BaseDisplayWrapper.IDisplayEventControl.DisplayEventTask task) {
        // Posted on the big map display's handler, while the restart task itself goes to the card
        // display's event control.
        bigMapDisplay.getEventControl().getHandler().postDelayed(new DelayedStartRunnable(this), 1300);
    }
}
