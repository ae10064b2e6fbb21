/*
 * Receives the autonavi state bundle that quitAmapNavigation requested. When the bundle says
 * navigation is on, QuitNaviRunnable sends the quit on the main thread and then runs onFinished.
 * When navigation is off, or no bundle came back, onFinished runs directly on the calling thread.
 * In this way onFinished runs exactly once in every case.
 */
package com.jalririx.launcher.map;

import android.content.Context;
import android.os.Bundle;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ThreadUtils;

import app.rendavik.MapAppConnector;

/**
 * 高德地图退出当前导航回调
 */
public class QuitNaviCallback implements MapAppConnector.ResultCallback {
    public final Runnable onFinished;
    public final String pkgName;
    public final MapControllerHelper helper;
    public final Context context;

    public QuitNaviCallback(MapControllerHelper helper, String pkgName, Context context, Runnable onFinished) {
        this.helper = helper;
        this.pkgName = pkgName;
        this.context = context;
        this.onFinished = onFinished;
    }

    public void onResult(Bundle info) {
        LogUtils.d("MapControllerHelper", "serviceConnected ");
        if (info != null) {
            // The flag is the navigation state: true means there is a route to quit, not that the
            // quit already happened.
            boolean quitNavi = info.getBoolean("ucar.map.bundle.IS_NAV_ON");
            LogUtils.d("MapControllerHelper", pkgName + " quitNavi = " + quitNavi);
            if (quitNavi) {
                ThreadUtils.runOnMainThread(new QuitNaviRunnable(this));
            } else if (onFinished != null) {
                onFinished.run();
            }
        } else if (onFinished != null) {
            onFinished.run();
        }
    }
}
