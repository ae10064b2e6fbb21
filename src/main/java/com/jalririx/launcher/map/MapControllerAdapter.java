/*
 * Adapts the MapProxy interface onto MapControllerHelper and UCarMapManager. Navigation actions and
 * readiness go through the helper and are skipped or answered false when it is null. Install and
 * availability checks read the two-element status array from UCarMapManager.hasCommuterAddress2.
 */
package com.jalririx.launcher.map;

import android.content.Context;
import android.text.TextUtils;

import animation.PreferenceUtil;
import animation.SoftwareUpdateUtil;
import app.map2.MapProxy;
import com.lorvalix.map.UCarMapManager;

public class MapControllerAdapter implements MapProxy {

    private Context context;
    private MapControllerHelper helper;

    public MapControllerAdapter(MapControllerHelper helper, Context context) {
        this.helper = helper;
        this.context = context;
    }

    @Override
    public boolean isNavigating() {
        // Navigation counts as active whenever PreferenceUtil reports any non-empty current map; the
        // helper is not consulted.
        return !TextUtils.isEmpty(PreferenceUtil.getPreferMapApp(context));
    }

    @Override
    public boolean isMapReady() {
        return ((helper != null) && (helper.isMapOpened(PreferenceUtil.getPreferMapApp(context))));
    }

    @Override
    public void startNavigation(String pkg) {
        if (helper != null) {
            helper.navigateToCompanyPkg(context, pkg);
        }
    }

    @Override
    public boolean isAppInstalled(String pkg) {
        boolean[] isInstalledList = UCarMapManager.getInstance(context).hasCommuterAddress2(pkg);
        // Index 0 of the status pair answers this call; an array of any other length yields false.
        if (isInstalledList.length == 2) {
            return isInstalledList[0];
        } else {
            return false;
        }
    }

    @Override
    public void stopNavigation() {
        // Rather than going through the helper, this launches the app registered for the type
        // "app_type_map".
        SoftwareUpdateUtil.openDownloadActivity(context, "app_type_map", null);
    }

    @Override
    public void searchPoi(String pkg) {
        if (helper != null) {
            helper.navigateToHomePkg(context, pkg);
        }
    }

    @Override
    public boolean isTargetAvailable(String pkg) {
        boolean[] isInstalledList = UCarMapManager.getInstance(context).hasCommuterAddress2(pkg);
        if (isInstalledList.length == 2) {
            // Index 1 of the same pair answers availability, with the same length guard as
            // isAppInstalled.
            return isInstalledList[1];
        } else {
            return false;
        }
    }

    @Override
    public void release() {
        if (helper != null) {
            helper.onTearDown();
        }
    }
}
