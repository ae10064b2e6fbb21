/*
 * Builds the BaiduMap quit-navigation URI with the current uptime, using the standard scheme when
 * it is configured, and sends it through startNavigationWithUri. BaiduQuitNaviCallback runs it on
 * the main thread after it sees active navigation.
 */
package com.jalririx.launcher.map;

import android.net.Uri;
import android.os.SystemClock;

import appstate.ToggleState;

/**
 * 百度退出当前导航任务
 */
public class BaiduQuitNaviRunnable implements Runnable {
    public final BaiduQuitNaviCallback owner;

    public BaiduQuitNaviRunnable(BaiduQuitNaviCallback owner) {
        this.owner = owner;
    }

    public void run() {
        long time = SystemClock.uptimeMillis();
        String dest = "baidumap://hicarmap/navi/instruction?qt=quit_navi&version=1.1&src=com.example.launcher&time=" + time;
        if (ToggleState.getInstance().isFlag()) {
            dest = "baidumap://map/navi/instruction?qt=quit_navi&version=1.1&src=com.example.launcher&time=" + time;
        }
        BaiduQuitNaviCallback callback = owner;
        callback.helper.navigateWithUri(
                callback.context,
                callback.pkgName,
                Uri.parse(dest)
        );
    }
}
