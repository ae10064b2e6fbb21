/*
 * Forwards navigation updates from UCarMapManager into the launcher, but only for the map app
 * whose package equals currentMapPkg. Creating the singleton attaches navListener to
 * UCarMapManager; release detaches it and clears the singleton, so the next getInstance attaches
 * again. currentMapPkg starts empty, so until setCurrentMap names a package only the unfiltered
 * steps run. Matching updates go to LauncherDataBusClient, MapController and
 * NavigationCapsuleManager.
 */
package com.jalririx.launcher.map;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.LauncherDataBusClient;
import com.lorvalix.map.UCarMapInfo;
import com.lorvalix.map.UCarMapListener;
import com.lorvalix.map.UCarMapManager;

import app.lorroto.NavigationCapsuleManager;

public class MapNavInfoManager {

    private static final String TAG = "MapInitMgr";

    public static volatile MapNavInfoManager instance;
    /**
     * Static and overwritten by each construction, so it holds the context given to the latest
     * instance.
     */
    public static Context context;
    /**
     * An empty value matches no package name under TextUtils.equals, so filtered events are
     * dropped until setCurrentMap is called.
     */
    public String currentMapPkg = "";

    public MapNavInfoManager(Context context1) {
        context = context1;
        UCarMapManager mgr = UCarMapManager.getInstance(context1);
        // navListener is a field initializer, so it is already assigned when the constructor body
        // runs.
        mgr.setListener(navListener);
    }

    public static MapNavInfoManager getInstance(Context context1) {
        if (instance == null) {
            synchronized (MapNavInfoManager.class) {
                if (instance == null) {
                    instance = new MapNavInfoManager(context1);
                }
            }
        }
        return instance;
    }

    /**
     * Release clears the singleton, so a later getInstance creates a new instance that attaches
     * the listener again.
     */
    public void release() {
        currentMapPkg = "";
        UCarMapManager mgr = UCarMapManager.getInstance(context);
        mgr.setListener(null);
        synchronized (MapNavInfoManager.class) {
            // The singleton is cleared only if it still points at this object, so releasing a
            // stale instance leaves a newer one in place.
            if (instance == this) {
                instance = null;
            }
        }
    }

    public void setCurrentMap(String currentMap) {
        LogUtils.i(TAG, "setCurrentMap: pkg=" + currentMap);
        currentMapPkg = currentMap;
    }

    public UCarMapListener navListener = new UCarMapListener() {
        @Override
        public void onCommuterAddressChanged(String pkgName, boolean state, boolean succ) {

        }

        @Override
        public void onMapUIModeChanged(String pkgName, boolean isOn, int navType, int windowState) {
            LogUtils.i(TAG, "onNavStatusChanged: isNavOn=" + isOn + ", pkg=" + pkgName);
            // Recorded for every package before the filter, so MapController also tracks the
            // navigation state of apps other than the current one.
            MapController.getInstance().putMapNavState(pkgName, isOn);
            String currentMap = currentMapPkg;
            if (TextUtils.equals(pkgName, currentMap)) {
                MapController.getInstance().setResetFlag(isOn);
                // Sends only the on/off flag; every detail field is null.
                LauncherDataBusClient.getInstance(context).sendNavigationInfoInner(isOn, null, null, null, null, null, null, null);
            }
        }

        @Override
        public void onNavInfoRemoved(String pkgName) {
            LogUtils.i(TAG, "onRemoveNavInfo: pkg=" + pkgName);
            // The reset flag is cleared for any removed package, even one that is not the current
            // map.
            MapController.getInstance().setResetFlag(false);
            String currentMap = currentMapPkg;
            if (StringUtils.equals(currentMap, pkgName)) {
                // Clears the launcher's navigation display and state, then tells the capsule
                // manager the map was removed.
                LauncherDataBusClient.getInstance(context).sendNavigationInfo(false, null);
                LauncherDataBusClient.getInstance(context).resetNaviState();
                NavigationCapsuleManager.getInstance().onMapRemoved(pkgName);
            }
        }

        @Override
        public void onMapInfoUpdated(String pkgName, UCarMapInfo uCarMapInfo) {
            LogUtils.i(TAG, "onShowNavInfo: pkg=" + pkgName);
            String currentMap = currentMapPkg;
            if (TextUtils.equals(pkgName, currentMap)) {
                LogUtils.i(TAG, "onShowNavInfo: UCarMapInfo=" + uCarMapInfo.toString());
                // Sends the full turn details first; the reset flag is set to true only after
                // that.
                LauncherDataBusClient.getInstance(context).sendNavigationInfoInner(
                        true,
                        uCarMapInfo.getDirectionIcon(),
                        uCarMapInfo.getDistance(),
                        uCarMapInfo.getDistanceUnit(),
                        uCarMapInfo.getOperation(),
                        uCarMapInfo.getWhere(),
                        uCarMapInfo.getTitle1(),
                        uCarMapInfo.getTitle2()
                );
                MapController.getInstance().setResetFlag(true);
                NavigationCapsuleManager.getInstance().onMapInfoUpdated(uCarMapInfo);
            }
        }

        @Override
        public void onNavProgressChanged(String packageName, int progress) {
        }

        @Override
        public void onStatusChanged(@NonNull String pkg, int state, Bundle bundle) {
        }
    };
}
