/*
 * Implements MapProxy by passing calls to app preferences, the software update helper, MapManager
 * support flags and NavigationRouting. isNavigating reports whether a preferred map app is stored.
 * setMapPackage posts home navigation to the UI thread, and startNavigation posts company
 * navigation; both ignore the package passed in. stopNavigation opens the map download activity.
 * The two support checks read different entries of the same flag pair from MapManager.
 */
package com.jalririx.launcher.map;

import android.content.Context;
import android.text.TextUtils;

import app.map.MapProxy;
import app.util2.AppPrefs;
import app.util2.SoftwareUpdateHelper;

import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.navigationrouting.INavigationRouting;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.map.wms.MapNavigationParams;
import com.jalririx.launcher.navigationrouting.NavigationRouting;

import com.lorvalix.map.MapManager;

public class MapNavigationActions implements MapProxy {
    public Context context;
    public MapControllerHelper mapControllerHelper;

    public MapNavigationActions(MapControllerHelper mapControllerHelper, Context context) {
        this.mapControllerHelper = mapControllerHelper;
        this.context = context;
    }

    @Override
    public boolean isNavigating() {
        // True whenever a preferred map app is stored, whether or not a route is running.
        return !TextUtils.isEmpty(AppPrefs.getPreferMapApp(context));
    }

    @Override
    public void setMapPackage(String mapPackage) {
        ThreadUtils.runOnMainThread(() -> navigateToHome());
    }

    @Override
    public void startNavigation(String mapPackage) {
        ThreadUtils.runOnMainThread(() -> navigateToCompany());
    }

    @Override
    public void stopNavigation() {
        SoftwareUpdateHelper.openDownloadActivity(context, "app_type_map", null);
    }

    /**
     * getSupportFlags returns a pair of booleans: this check uses the first and isPackageSupported
     * uses the second. Any other array length gives false.
     */
    @Override
    public boolean isRouteSupported(String packageName) {
        boolean[] isSupport = MapManager.getInstance(context).getSupportFlags(packageName);
        if (isSupport.length == 2) {
            return isSupport[0];
        }
        return false;
    }

    @Override
    public boolean isPackageSupported(String packageName) {
        boolean[] isSupport = MapManager.getInstance(context).getSupportFlags(packageName);
        if (isSupport.length == 2) {
            return isSupport[1];
        }
        return false;
    }

    /**
     * Skips navigation when no preferred map app is stored. Otherwise it sends big-map parameters,
     * marked as coming from the home activity, with the home destination to NavigationRouting.
     */
    private void navigateToHome() {
        String preferApp = AppPrefs.getPreferMapApp(context);
        if (preferApp == null) {
            LogUtils.debug("navigation2Home", "preferMapApp is null");
            return;
        }
        MapNavigationParams navigationParams =
                new MapNavigationParams(
                        null,
                        IDisplayStackManager.MyDisplayType.BIG_MAP,
                        INavigationRouting.NavigationFrom.FROM_HOME_ACTIVITY,
                        false);
        navigationParams.setDestinationHome();
        NavigationRouting.getInstance().go(navigationParams);
        LogUtils.debug("navigation2Home", "go is success.");
    }

    /**
     * Builds the same parameters as home navigation, differing only in setting the company
     * destination, and skips when no preferred app is stored.
     */
    private void navigateToCompany() {
        String preferMapApp = AppPrefs.getPreferMapApp(context);
        if(preferMapApp == null) {
            LogUtils.debug("navigation2Company", "preferMapApp is null" );
            return;
        }
        MapNavigationParams params =
                new MapNavigationParams(
                        null,
                        IDisplayStackManager.MyDisplayType.BIG_MAP,
                        INavigationRouting.NavigationFrom.FROM_HOME_ACTIVITY,
                        false);
        params.setDestinationCompany();
        NavigationRouting.getInstance().go(params);
        LogUtils.debug("navigation2Company", "go is success.");
    }
}
