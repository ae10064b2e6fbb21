/*
 * Receives the BaiduMap navigation answer requested by quitNavigation. When navigation is on, it
 * posts QuitBaiduNaviRunnable to the main thread to send the quit uri; when it is off, nothing
 * happens.
 */
package com.jalririx.launcher.map;

import android.content.Context;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.lorvalix.map.UCarMapManager;

public class BaiduNavStateCallback implements UCarMapManager.NavStateCallback {
    private static final String TAG = "MapControllerHelper";
    public final Context context;
    public final String pkg;
    public final MapControllerHelper helper;

    public BaiduNavStateCallback(MapControllerHelper helper, String pkg, Context context) {
        this.helper = helper;
        this.pkg = pkg;
        this.context = context;
    }

    @Override
    public void onResult(boolean isNavigation) {
        LogUtils.logDebug(TAG, pkg + " quitNavi = " + isNavigation);
        if (isNavigation) {
            ThreadUtils.runOnMainThread(new QuitBaiduNaviRunnable(this));
        }
    }
}
