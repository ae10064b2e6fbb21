/*
 * Provides small map actions built on MapConfigProxy and NavigationController. cancelNavigation
 * asks for navigation to quit on the main thread, and isNavigating asks whether the current map
 * package reports active navigation.
 */
package app.mapproxy;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.NavigationController;
import com.jalririx.common.utils.ThreadUtils;

public class MapExecuteUtil {
    public static void cancelNavigation() {
        LogUtils.debug("MapExecuteUtil", "cancelNavigation");
        // The quit request is handed to the main thread through ThreadUtils rather than run on the
        // caller's thread.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                NavigationController.getInstance().quitNavigation2();
            }
        });
    }

    public static void warnNoMapProxy() {
        LogUtils.warn("MapExecuteUtil", "No MapProxy Impl");
    }

    public static boolean isNavigating() {
        String currentMapPkg = MapConfigProxy.getCurrentMapPkg();
        // A null package short-circuits to false without calling isNavigation. This covers both
        // the case where no map is set and the case where the config failed.
        if (currentMapPkg == null) {
            LogUtils.warn("MapExecuteUtil", "No current map pkg");
            return false;
        }
        boolean navigation = MapConfigProxy.isNavigation(currentMapPkg);
        LogUtils.debug("MapExecuteUtil", "[isNavigating] currentMapPkg=" + currentMapPkg + ", navigation=" + navigation);
        return navigation;
    }
}
