/*
 * When run, registers a navigation-state listener for one package through the helper and opens the
 * map activity with the stored URI each time the listener reports state 0. Registration happens on
 * whichever thread runs this object.
 */
package com.jalririx.launcher.map;

import android.content.Context;
import android.net.Uri;

import com.jalririx.common.utils.LogUtils;

public class NavigationStarter implements Runnable {
    private final MapControllerHelper helper;
    private final Context context;
    private final String pkgName;
    private final Uri uri;

    public NavigationStarter(MapControllerHelper helper, Context context, String pkgName, Uri uri) {
        this.helper = helper;
        this.context = context;
        this.pkgName = pkgName;
        this.uri = uri;
    }

    @Override
    public void run() {
        helper.registerNavState(context, pkgName,
                new MapControllerHelper.NavStateListener() {
                    @Override
                    public void onNavStateChanged(int state) {
                        // Only state 0 starts the activity, and the log treats it as not
                        // navigating; any other state is ignored.
                        if (state == 0) {
                            LogUtils.d("MapControllerHelper", pkgName + "map not on navigating");
                            helper.startMapActivity(context, pkgName, uri, false);
                        }
                    }
                });
    }
}
