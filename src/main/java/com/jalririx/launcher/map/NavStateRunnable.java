/*
 * Pending work from postOpenMapDelayed that carries the helper, context, package and uri. When it
 * runs, it asks the map for its navigation state and passes the answer to NavStateCallbackImpl.
 */
package com.jalririx.launcher.map;

import android.content.Context;
import android.net.Uri;

public class NavStateRunnable implements Runnable {
    public final Context context;
    public final String pkgName;
    public final Uri uri;
    public final MapControllerHelper helper;

    public NavStateRunnable(MapControllerHelper helper, Context ctx, String packageName, Uri uri) {
        this.helper = helper;
        this.context = ctx;
        this.pkgName = packageName;
        this.uri = uri;
    }

    @Override
    public void run() {
        helper.registerNavState(context, pkgName, new NavStateCallbackImpl(this));
    }
}
