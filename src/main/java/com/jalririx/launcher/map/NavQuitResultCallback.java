/*
 * Receives a navigation-state result for one map package and, only when navigation is active,
 * posts work to the main thread that builds a quit-navigation deep link and hands it to the helper
 * to launch in that package. Which of two URI paths is used is decided by the ToggleState flag at
 * the moment the posted runnable executes, not when the result arrives.
 */
package com.jalririx.launcher.map;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;

import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.LogUtils;
import com.lorvalix.map.UCarMapManager;

import appstate.ToggleState;

public class NavQuitResultCallback implements UCarMapManager.NavStateCallback {
    final String pkgName;
    final Context context;
    private final MapControllerHelper helper;

    public NavQuitResultCallback(MapControllerHelper helper, String pkgName, Context context) {
        this.helper = helper;
        this.pkgName = pkgName;
        this.context = context;
    }

    @Override
    public void onResult(boolean isNavigating) {
        LogUtils.d("MapControllerHelper", pkgName + " quitNavi = " + isNavigating);
        // A false result does nothing, so no quit request is sent when the app is not navigating.
        if (isNavigating) {
            ThreadUtils.runOnMainThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            // The time parameter is SystemClock.uptimeMillis(), milliseconds since
                            // boot, read inside run() so each request carries the value from when
                            // the main thread executes it.
                            String uristr =
                                    "baidumap://hicarmap/navi/instruction?qt=quit_navi&version"
                                            + "=1.1"
                                            + "&src=com.xiaomi.carlink&time="
                                            + SystemClock.uptimeMillis();
                            // With the flag set, the path changes from hicarmap/navi to map/navi;
                            // every query parameter stays the same, including a freshly read
                            // timestamp.
                            if (ToggleState.getInstance().isFlag()) {
                                uristr =
                                        "baidumap://map/navi/instruction?qt=quit_navi&version=1"
                                                + ".1"
                                                + "&src=com.xiaomi.carlink&time="
                                                + SystemClock.uptimeMillis();
                            }
                            Uri uri = Uri.parse(uristr);
                            // The launch uses the context and package captured at construction, so
                            // the result goes to the app that reported it.
                            helper.navigateWithUri(context, pkgName, uri);
                        }
                    });
        }
    }
}
