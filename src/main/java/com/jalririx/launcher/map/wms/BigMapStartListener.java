/*
 * Starts the card mini map after a task on the big map display completes. It stores the helper,
 * both displays, a context and navigation params, so that StartNavigationRunnable can build a
 * StartMinMapTask from them later.
 */
package com.jalririx.launcher.map.wms;

import android.content.Context;

import com.jalririx.launcher.map.view.BaseDisplayWrapper;
import com.jalririx.launcher.map.view.BigMapDisplay;
import com.jalririx.launcher.map.view.CardMinMapDisplay;

public class BigMapStartListener implements BaseDisplayWrapper.IDisplayEventControl.DisplayEventListener {

    public final MapStarterHelper helper;
    public final BigMapDisplay bigMapDisplay;
    public final CardMinMapDisplay cardDisplay;
    public final Context context;
    public final MapNavigationParams navParams;

    public BigMapStartListener(MapStarterHelper helper, BigMapDisplay bigMapDisplay, CardMinMapDisplay cardDisplay, Context context, MapNavigationParams navParams) {
        this.helper = helper;
        this.bigMapDisplay = bigMapDisplay;
        this.cardDisplay = cardDisplay;
        this.context = context;
        this.navParams = navParams;
    }

    @Override
    public void onTaskStart(BaseDisplayWrapper.IDisplayEventControl.DisplayEventTask task) {}

    /**
     * Queues nothing directly. It posts StartNavigationRunnable to the big map display's handler
     * with a 1300 ms delay, and that runnable then queues the task on the card display.
     */
    @Override
    public void onTaskComplete(BaseDisplayWrapper.IDisplayEventControl.DisplayEventTask task) {
        // 拉起车机侧的卡片小地图
        bigMapDisplay.getEventControl().getHandler().postDelayed(new StartNavigationRunnable(this), 1300);
    }
}
