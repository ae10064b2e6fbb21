/*
 * Handles a bundle result from a map app connection by reading its navigation-on flag and, if it
 * is on, posting a quit-navigation deep link launch to the main thread through the helper. The
 * optional onDone runnable runs once on every path: after the launch on the main thread, or
 * directly on the calling thread when the bundle is null or navigation is off.
 */
package com.jalririx.launcher.map;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import app.rendavik.MapAppConnector;

import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.LogUtils;

public class NavQuitServiceCallback implements MapAppConnector.ResultCallback {
    final String pkgName;
    final Context context;
    /**
     * May be null, so each branch checks it before running it.
     */
    private final Runnable onDone;
    private final MapControllerHelper helper;

    public NavQuitServiceCallback(MapControllerHelper helper, String pkgName, Context context,
                                  Runnable onDone) {
        this.helper = helper;
        this.pkgName = pkgName;
        this.context = context;
        this.onDone = onDone;
    }

    @Override
    public void onResult(Bundle b) {
        LogUtils.d("MapControllerHelper", "serviceConnected ");
        if (b != null) {
            // Bundle.getBoolean returns false for a missing key, so a bundle without this key
            // counts as not navigating.
            boolean isOn = b.getBoolean("ucar.map.bundle.IS_NAV_ON");
            LogUtils.d("MapControllerHelper", pkgName + " quitNavi = " + isOn);
            if (isOn) {
                ThreadUtils.runOnMainThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                // This URI is fixed, with no timestamp, and carries keepStack=1
                                // and clearStack=1 along with the quit_navi instruction.
                                Uri uri = Uri.parse(
                                        "amapuriucar://ucar/navi/instruction?qt=quit_navi"
                                                + "&sourceApplication=com.xiaomi.car&keepStack=1&clearStack=1");
                                helper.navigateWithUri(context, pkgName, uri);
                                // Runs only after navigateWithUri returns, so completion follows
                                // the launch request.
                                if (onDone != null) {
                                    onDone.run();
                                }
                            }
                        });
            } else {
                // Navigation is off: completion is signalled at once on the calling thread and no
                // URI is sent.
                if (onDone != null) {
                    onDone.run();
                }
            }
        } else {
            // A null bundle is handled the same as navigation being off.
            if (onDone != null) {
                onDone.run();
            }
        }
    }
}
