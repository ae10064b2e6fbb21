/*
 * Answers the delayed nav-state check. A state-0 answer launches the stored package and uri
 * through startMapActivity with no top map card, and states 1 and -1 do nothing.
 */
package com.jalririx.launcher.map;

import com.jalririx.common.utils.LogUtils;

public class NavStateCallbackImpl implements MapControllerHelper.NavStateListener {
    private static final String TAG = "MapControllerHelper";
    public final NavStateRunnable navStateRunnable;

    public NavStateCallbackImpl(NavStateRunnable navStateRunnable) {
        this.navStateRunnable = navStateRunnable;
    }

    @Override
    public void onNavStateChanged(int state) {
        if (state == 0) {
            LogUtils.logDebug(TAG, navStateRunnable.pkgName + "map not on navigating");
            navStateRunnable.helper.startMapActivity(
                    navStateRunnable.context, navStateRunnable.pkgName, navStateRunnable.uri, false);
        }
    }
}
