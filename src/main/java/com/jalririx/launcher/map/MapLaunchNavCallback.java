/*
 * Ends the delayed relaunch check: when the map that MapLaunchRunnable queried reports state 0, it
 * is launched again with the stored URI and no cruise; states 1 and -1 leave the map as it is.
 */
package com.jalririx.launcher.map;

import com.jalririx.common.utils.LogUtils;

/**
 * 地图导航状态查询回调
 * 地图未在导航时重新拉起地图界面。
 */
public class MapLaunchNavCallback implements MapControllerHelper.NavStateListener {
    public final MapLaunchRunnable owner;

    public MapLaunchNavCallback(MapLaunchRunnable owner) {
        this.owner = owner;
    }

    public void onNavStateChanged(int state) {
        // 地图未在导航时重新拉起地图界面
        if (state == 0) {
            LogUtils.d("MapControllerHelper", owner.pkgName + "map not on navigating");
            owner.helper.startMapActivity(owner.context, owner.pkgName, owner.uri, false);
        }
    }
}
