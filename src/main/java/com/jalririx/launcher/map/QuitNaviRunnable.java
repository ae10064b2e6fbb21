/*
 * QuitNaviCallback runs this on the main thread once autonavi reports that it is navigating. It
 * sends the quit URI through startNavigationWithUri, then runs the caller's completion runnable if
 * there is one.
 */
package com.jalririx.launcher.map;

import android.net.Uri;

/**
 * 高德退出当前导航任务
 */
public class QuitNaviRunnable implements Runnable {
    public final QuitNaviCallback owner;

    public QuitNaviRunnable(QuitNaviCallback owner) {
        this.owner = owner;
    }

    public void run() {
        QuitNaviCallback callback = owner;
        callback.helper.navigateWithUri(
                callback.context,
                callback.pkgName,
                Uri.parse("amapuriucar://ucar/navi/instruction?qt=quit_navi&sourceApplication=com.example.auto&keepStack=1&clearStack=1")
        );
        // Runs as soon as the request has been passed on, which may be before the map has acted on
        // it.
        if (callback.onFinished != null) {
            callback.onFinished.run();
        }
    }
}
