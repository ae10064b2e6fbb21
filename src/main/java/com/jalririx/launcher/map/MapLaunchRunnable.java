/*
 * scheduleMapLaunchTask posts this 1440 ms after a cruise restart. It asks the map for its
 * navigation state through queryNavState, and MapLaunchNavCallback acts on the reply using the
 * fields kept here.
 */
package com.jalririx.launcher.map;

import android.content.Context;
import android.net.Uri;

/**
 * 地图启动任务
 * 延时查询地图导航中状态，
 * 用于决定是否需要重新拉起地图界面。
 */
public class MapLaunchRunnable implements Runnable {
    // 地图应用包名
    public final String pkgName;
    // 上下文对象
    public final Context context;
    // 启动地图的URI
    public final Uri uri;
    public final MapControllerHelper helper;

    public MapLaunchRunnable(MapControllerHelper helper, Context context, String pkgName, Uri uri) {
        this.helper = helper;
        this.context = context;
        this.pkgName = pkgName;
        this.uri = uri;
    }

    public void run() {
        helper.registerNavState(context, pkgName, new MapLaunchNavCallback(this));
    }
}
