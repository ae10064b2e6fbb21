/*
 * Relays the start and completion of the card mini map task to the caller's task result observer,
 * if one is set. On completion, when navigation is active in Baidu Map, it posts
 * StartMinMapRunnable to bring up the big map instead. In that case the observer's onTaskComplete
 * is not called from here.
 */
package com.jalririx.launcher.map.wms;

import com.jalririx.launcher.map.view.BaseDisplayWrapper;
import com.jalririx.launcher.map.view.CardMinMapDisplay;

/**
 * 手机端已有地图时启动卡片小地图的事件监听
 */
public class StartMinMapListener implements BaseDisplayWrapper.IDisplayEventControl.DisplayEventListener {

    public final MapStarterHelper helper;
    public final MapNavigationParams navParams;
    public final boolean isNavigation;
    public final String pkg;
    public final CardMinMapDisplay display;

    public StartMinMapListener(MapStarterHelper helper, MapNavigationParams navParams, boolean isNavigation, String pkg, CardMinMapDisplay display) {
        this.helper = helper;
        this.navParams = navParams;
        this.isNavigation = isNavigation;
        this.pkg = pkg;
        this.display = display;
    }

    @Override
    public void onTaskStart(BaseDisplayWrapper.IDisplayEventControl.DisplayEventTask task) {
        // The observer is optional; when it is null, start events are dropped.
        if (navParams.getTaskResultObserver() != null) {
            navParams.getTaskResultObserver().onTaskStart(task);
        }

    }

    @Override
    public void onTaskComplete(BaseDisplayWrapper.IDisplayEventControl.DisplayEventTask task) {
        // 百度地图导航时需要再拉起大地图
        if (isNavigation && "com.baidu.BaiduMap".equals(pkg)) {
            // Posting defers the big map task until after this callback returns, and the runnable
            // reads helper and display back from this listener.
            display.getEventControl().getHandler().post(new StartMinMapRunnable(this));
        } else {
            // Every other case completes through the observer, whether another map package is
            // navigating or there is no navigation.
            if (navParams.getTaskResultObserver() != null) {
                navParams.getTaskResultObserver().onTaskComplete(task);
            }
        }
    }
}
