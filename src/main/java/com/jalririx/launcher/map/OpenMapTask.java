/*
 * Posted by MapController.scheduleMinMapOpen: when run, it asks queryMapNavState for the package's
 * state and starts the map activity without nav mode only on an answer of 0. An answer of 1 or -1,
 * or no answer, leaves the map alone.
 */
package com.jalririx.launcher.map;

import android.content.Context;
import android.net.Uri;

import com.jalririx.common.utils.LogUtils;

/**
 * 用于延迟启动地图导航
 * 查询导航状态,未在导航时启动地图
 */
public class OpenMapTask implements Runnable {
    private final MapController mapController;
    private final Context context;
    private final String pkgName;
    private final Uri uri;

    public OpenMapTask(MapController mapController, Context context, String pkgName, Uri uri) {
        this.mapController = mapController;
        this.context = context;
        this.pkgName = pkgName;
        this.uri = uri;
    }

    @Override
    public void run() {
        mapController.queryMapNavState(context, pkgName, new NavStateCheckCallback(this));
    }

    private static class NavStateCheckCallback implements MapController.NavStateCallback {
        private final OpenMapTask openMapTask;

        NavStateCheckCallback(OpenMapTask task) {
            this.openMapTask = task;
        }

        @Override
        public void onNavState(int navState) {
            if (navState == 0) {
                LogUtils.d("MapControllerHelper", openMapTask.pkgName + "map not on navigating");
                openMapTask.mapController.startMapActivity(openMapTask.context, openMapTask.pkgName, openMapTask.uri, false);
            }
        }
    }
}
