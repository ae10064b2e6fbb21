/*
 * Handles the BaiduMap state reply that quitNavigation requested. Only a navigating reply posts
 * BaiduQuitNaviRunnable to the main thread; otherwise nothing happens, because this callback has
 * no completion runnable.
 */
package com.jalririx.launcher.map;

import android.content.Context;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.lorvalix.map.UCarMapManager;

/**
 * 百度地图退出当前导航回调
 */
public class BaiduQuitNaviCallback implements UCarMapManager.NavStateCallback {
    public final String pkgName;
    public final MapControllerHelper helper;
    public final Context context;

    public BaiduQuitNaviCallback(MapControllerHelper helper, String pkgName, Context context) {
        this.helper = helper;
        this.pkgName = pkgName;
        this.context = context;
    }

    public void onResult(boolean quitNavi) {
        LogUtils.d("MapControllerHelper", pkgName + " quitNavi = " + quitNavi);
        if (quitNavi) {
            ThreadUtils.runOnMainThread(new BaiduQuitNaviRunnable(this));
        }
    }
}
