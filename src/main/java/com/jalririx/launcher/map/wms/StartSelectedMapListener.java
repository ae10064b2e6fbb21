/*
 * Handles completion of the task that started the selected map. It first reports completion to the
 * optional observer, then picks at most one follow-up. For a NAV address launch, it queues a big
 * map task carrying the origin and URI. Otherwise it posts StartBigMapRunnable, but only when
 * Baidu Map is navigating; any other case ends here.
 */
package com.jalririx.launcher.map.wms;

import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.map.view.BaseDisplayWrapper;
import com.jalririx.launcher.map.view.CardMinMapDisplay;
import map.task.AutoStartBigMapTask;

/**
 * 选择地图启动完成后：NAV地址拉起时带参数拉起大地图，百度地图导航时再拉起大地图
 */
public class StartSelectedMapListener implements BaseDisplayWrapper.IDisplayEventControl.DisplayEventListener {
    public final MapStarterHelper helper;
    public final MapNavigationParams navParams;
    public final CardMinMapDisplay display;
    public final boolean isNavigation;
    public final String pkg;

    public StartSelectedMapListener(MapStarterHelper helper, MapNavigationParams navParams, CardMinMapDisplay display, boolean isNavigation, String pkg) {
        this.helper = helper;
        this.navParams = navParams;
        this.display = display;
        this.isNavigation = isNavigation;
        this.pkg = pkg;
    }

    @Override
    public void onTaskStart(BaseDisplayWrapper.IDisplayEventControl.DisplayEventTask task) {

    }

    @Override
    public void onTaskComplete(BaseDisplayWrapper.IDisplayEventControl.DisplayEventTask task) {
        LogUtils.debug("MapStarterHelper", "startSelectedNewMap End");
        // The observer hears about completion before any big map follow-up is queued or posted.
        if (navParams.getTaskResultObserver() != null) {
            navParams.getTaskResultObserver().onTaskComplete(task);
        }

        // 判断是否是NAV地址拉起的
        if (navParams.isNavAddr()) {
            helper.getMapActivityManager().recordStep("startSelectedNewMap-1");
            LogUtils.debug("MapStarterHelper", "startSelectedNewMap ismIsNavAddr");
            // 带上NAV地址参数拉起大地图
            MapNavigationParams navigationParams = new MapNavigationParams(null, IDisplayStackManager.MyDisplayType.BIG_MAP, navParams.getFrom(), false, display.getContentView());
            // isNavAddr is always true in this branch, so the new params are marked as a NAV
            // address launch. The URI is copied so the big map receives the same address.
            navigationParams.setNavAddr(navParams.isNavAddr());
            navigationParams.setUri(navParams.getUri());
            // The task is queued directly rather than posted, with 1000 as its last argument,
            // where the Baidu path uses 1200.
            display.getEventControl().enqueueTask(new AutoStartBigMapTask(display, helper.getMapActivityManager(), navigationParams, 1000));
        } else {
            // 百度地图导航时需要再拉起大地图
            if (isNavigation && "com.baidu.BaiduMap".equals(pkg)) {
                // The posted runnable reads helper and display back from this listener.
                display.getEventControl().getHandler().post(new StartBigMapRunnable(this));
            }
        }
    }
}
