/*
 * Adapts the MapProxy calls to the launcher's map routing. Two calls post a company or home
 * navigation request onto the UI thread, one opens the map download screen, and the two
 * availability checks read a two-flag state array from BaiduNavClient. The navigation requests and
 * isNavigating depend on a preferred map package stored in AppPrefs; without one, requests are
 * logged and dropped.
 */
package com.jalririx.launcher.map;

import android.content.Context;
import android.text.TextUtils;

import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.navigationrouting.INavigationRouting;
import com.jalririx.common.utils.LogUtil;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.launcher.map.wms.MapNavigationParams;
import com.jalririx.launcher.navigationrouting.NavigationRouting;
import com.lorvalix.map.BaiduNavClient;

import app.helpers.AppPrefs;
import app.helpers.SoftwareUpdateUtil;
import app.map.MapProxy;

public class MapAppBridge implements MapProxy {
    public Context context;
    public MapControllerHelper mapAppManager;

    public MapAppBridge(MapControllerHelper mapAppManager, Context context) {
        this.mapAppManager = mapAppManager;
        this.context = context;
    }

    /**
     * Builds a big-map request with no package set and marks it as coming from the home activity,
     * then points it at the company destination before routing. A null preferred map package stops
     * it before any request is built, but an empty one does not.
     */
    private void goToCompany() {
        String preferMapPkg = AppPrefs.getPreferMapApp(context);
        if (preferMapPkg == null) {
            LogUtil.debug("navigation2Company", "preferMapApp is null");
            return;
        }
        MapNavigationParams uriNavigationParams = new MapNavigationParams(null, IDisplayStackManager.MyDisplayType.BIG_MAP,
                INavigationRouting.NavigationFrom.FROM_HOME_ACTIVITY, false);
        uriNavigationParams.setMapCompanyUri();
        NavigationRouting.getInstance().go(uriNavigationParams);
        LogUtil.debug("navigation2Company", "go is success.");
    }

    /**
     * Same flow as goToCompany, but the params carry the home destination.
     */
    private void goHome() {
        String preferMapPkg = AppPrefs.getPreferMapApp(context);
        if (preferMapPkg == null) {
            LogUtil.debug("navigation2Home", "preferMapApp is null");
            return;
        }
        MapNavigationParams uriNavigationParams = new MapNavigationParams(null, IDisplayStackManager.MyDisplayType.BIG_MAP,
                INavigationRouting.NavigationFrom.FROM_HOME_ACTIVITY, false);
        uriNavigationParams.setMapHomeUri();
        NavigationRouting.getInstance().go(uriNavigationParams);
        LogUtil.debug("navigation2Home", "go is success.");
    }

    @Override
    public boolean isNavigating() {
        // True only when a preferred map package is stored and non-empty; both null and "" count
        // as not navigating.
        return !TextUtils.isEmpty(AppPrefs.getPreferMapApp(context));
    }

    @Override
    public void startNavigation(String packageName) {
        // Posts goToCompany to the UI thread, so the request is built and routed there rather than
        // on the caller's thread.
        ThreadUtils.runOnMainThread(() -> {
            goToCompany();
        });
    }

    @Override
    public boolean isRouteAvailable(String packageName) {
        boolean[] packageArray = BaiduNavClient.getInstance(context).getNavigationStates(packageName);
        // Returns index 0 of the state array; any array whose length is not exactly 2 yields
        // false.
        if (packageArray.length == 2) {
            return packageArray[0];
        } else {
            return false;
        }
    }

    @Override
    public void stopNavigation() {
        SoftwareUpdateUtil.startDownloadActivity(context, "app_type_map", null);
    }

    @Override
    public void updateRoute(String packageName) {
        ThreadUtils.runOnMainThread(() -> {
            goHome();
        });
    }

    @Override
    public boolean isNavigationAvailable(String packageName) {
        // Same length check as isRouteAvailable, but this one returns index 1.
        boolean[] packageArray = BaiduNavClient.getInstance(context).getNavigationStates(packageName);
        if (packageArray.length == 2) {
            return packageArray[1];
        } else {
            return false;
        }
    }
}
