/*
 * Builds the BaiduMap quit-navigation uri, using the map path in portrait and the hicarmap path
 * otherwise. The current uptime is appended so each request differs, and the uri is sent through
 * navigateWithUri.
 */
package com.jalririx.launcher.map;

import android.net.Uri;
import android.os.SystemClock;

import appstate.ToggleState;

public class QuitBaiduNaviRunnable implements Runnable {
    public final BaiduNavStateCallback baiduNavStateCallback;

    public QuitBaiduNaviRunnable(BaiduNavStateCallback baiduNavStateCallback) {
        this.baiduNavStateCallback = baiduNavStateCallback;
    }

    @Override
    public void run() {
        String uri = "baidumap://hicarmap/navi/instruction?qt=quit_navi&version=1.1&src=com.xiaomi.carlink&time=" + SystemClock.uptimeMillis();
        if (ToggleState.getInstance().isFlag()) {
            uri = "baidumap://map/navi/instruction?qt=quit_navi&version=1.1&src=com.xiaomi.carlink&time=" + SystemClock.uptimeMillis();
        }
        baiduNavStateCallback.helper.navigateWithUri(baiduNavStateCallback.context,
                baiduNavStateCallback.pkg, Uri.parse(uri));
    }
}
