/*
 * Receives the minimap nav-state answer requested by quitAmapNavigation. When the bundle reports
 * navigation on, QuitGaoDeNaviRunnable runs on the main thread to send the quit uri and then the
 * follow-up. Otherwise the follow-up runs directly on the thread that delivered the answer.
 */
package com.jalririx.launcher.map;

import android.content.Context;
import android.os.Bundle;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ThreadUtils;

import app.rendavik.MapAppConnector;

public class MapServiceConnectedCallback implements MapAppConnector.ResultCallback {
    private static final String TAG = "MapControllerHelper";
    public final MapControllerHelper helper;
    public final String pkg;
    public final Context context;
    public final Runnable runnable;

    public MapServiceConnectedCallback(MapControllerHelper helper,
                                       String pkg, Context context, Runnable runnable) {
        this.helper = helper;
        this.pkg = pkg;
        this.context = context;
        this.runnable = runnable;
    }

    @Override
    public void onResult(Bundle bundle) {
        LogUtils.logDebug(TAG, "serviceConnected ");
        // A null bundle is treated like navigation off, so the follow-up still runs.
        if (bundle != null) {
            boolean isNavOn = bundle.getBoolean("ucar.map.bundle.IS_NAV_ON");
            LogUtils.logDebug(TAG, pkg + " quitNavi = " + isNavOn);
            if (isNavOn) {
                ThreadUtils.runOnMainThread(new QuitGaoDeNaviRunnable(this));
            } else {
                if (runnable != null) {
                    runnable.run();
                }
            }
        } else {
            if (runnable != null) {
                runnable.run();
            }
        }
    }
}
