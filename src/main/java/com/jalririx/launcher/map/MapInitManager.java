/*
 * Routes navigation callbacks from MapManager to the launcher data bus, filtered by the map
 * package chosen with setCurrentMap. One MapNavListener is registered when the object is built.
 * Its callbacks compare the reporting package with currentPkg, forward guidance or on/off status
 * through LauncherDataBusClient, and toggle MapControllerHelper's dpi-reset flag. release clears
 * the selected package and unregisters the listener, so no further callbacks reach it.
 */
package com.jalririx.launcher.map;

import android.content.Context;
import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.LauncherDataBusClient;
import com.lorvalix.map.MapManager;
import com.lorvalix.map.MapNavListener;
import com.lorvalix.map.UCarMapInfo;

public class MapInitManager {

    private static MapInitManager instance = null;

    /**
     * Static, so it is shared by every callback and replaced by each constructor call.
     */
    private static Context appContext;

    /**
     * Package whose callbacks are forwarded; it stays empty until setCurrentMap is called, and
     * TextUtils.equals never matches a null package against it.
     */
    private String currentPkg = "";

    private MapNavListener navListener = new MapNavListener() {
        @Override
        public void onShowNavInfo(String pkg, UCarMapInfo uCarMapInfo) {
            LogUtils.logToFile("MapInitMgr", "onShowNavInfo: pkg=" + pkg);
            // Guidance from any other map package is only logged and then dropped.
            if (TextUtils.equals(pkg, currentPkg)) {
                LogUtils.logToFile("MapInitMgr", "onShowNavInfo: UCarMapInfo=" + uCarMapInfo.toString());
                LauncherDataBusClient.getInstance(appContext).sendNavigationInfoInner(true, uCarMapInfo.getDirectionIcon(),
                        uCarMapInfo.getDistance(), uCarMapInfo.getDistanceUnit(), uCarMapInfo.getOperation(),
                        uCarMapInfo.getWhere(), uCarMapInfo.getTitle1(), uCarMapInfo.getTitle2());
                MapControllerHelper.getInstance().setDpiReset(true);
            }
        }

        @Override
        public void onMapStateChanged(String pkg, boolean isBroadcast, boolean isNavOn) {

        }

        @Override
        public void onRemoveNavInfo(String pkg) {
            LogUtils.logToFile("MapInitMgr", "onRemoveNavInfo: pkg=" + pkg);
            // The flag is cleared whichever package reports the removal, unlike the other
            // callbacks, which filter by currentPkg.
            MapControllerHelper.getInstance().setDpiReset(false);
        }

        @Override
        public void onNavStatusChanged(String pkg, boolean isNavOn, int creationMillis, int pageId) {
            LogUtils.logToFile("MapInitMgr", "onNavStatusChanged: isNavOn=" + isNavOn + ", pkg=" + pkg);
            // State is recorded for every package before the filter, so MapControllerHelper also
            // tracks maps that are not current.
            MapControllerHelper.getInstance().putMapState(pkg, isNavOn);
            if (TextUtils.equals(pkg, currentPkg)) {
                MapControllerHelper.getInstance().setDpiReset(isNavOn);
                // Only the on/off flag is sent here; every guidance field goes as null.
                LauncherDataBusClient.getInstance(appContext).sendNavigationInfoInner(isNavOn, null,
                        null, null, null, null, null, null);
            }
        }

        @Override
        public void onMapEvent(String s, int i) {

        }
    };

    public MapInitManager(Context context) {
        appContext = context;
        MapManager.getInstance(appContext).setNavListener(navListener);
    }

    public static MapInitManager getInstance(Context context) {
        // Double-checked lazy creation; once the instance exists, the context passed by later
        // calls is ignored.
        if (instance == null) {
            synchronized (MapInitManager.class) {
                if (instance == null) {
                    instance = new MapInitManager(context);
                }
            }
        }
        return instance;
    }

    public void release() {
        currentPkg = "";
        MapManager.getInstance(appContext).setNavListener(null);
    }

    public void setCurrentMap(String pkg) {
        LogUtils.logToFile("MapInitMgr", "setCurrentMap: pkg=" + pkg);
        currentPkg = pkg;
        MapManager.getInstance(appContext).setNavListener(navListener);
    }

}
