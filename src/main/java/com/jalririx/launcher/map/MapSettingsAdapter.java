/*
 * Implements MapSettings on top of a MapControllerHelper and stored settings. The reset, status
 * and app-type calls go to the helper with the held context, and do nothing when the helper is
 * null. The configuration and per-app queries never use the helper: they read the preferred map
 * app, the MapManager flags or the default-app store directly.
 */
package com.jalririx.launcher.map;

import android.content.Context;
import android.text.TextUtils;

import com.lorvalix.map.MapManager;

import mapapi.MapSettings;

import app.launcher.util.DefaultAppDialogs;
import app.launcher.util.AppPreferences;

public class MapSettingsAdapter implements MapSettings {
    public MapControllerHelper helper;
    public Context context;

    public MapSettingsAdapter(MapControllerHelper helper, Context context) {
        this.helper = helper;
        this.context = context;
    }

    @Override
    public void resetMap() {
        if (helper != null) {
            helper.quitNavigation(context);
        }
    }

    @Override
    public boolean isConfigured() {
        // TextUtils.isEmpty treats null and "" the same, so either one means no preferred map app
        // has been chosen.
        return !TextUtils.isEmpty(AppPreferences.getPreferMapApp(context));
    }

    @Override
    public boolean isMapReady() {
        if (helper != null) {
            return helper.isCruiseConfirmed();
        }
        return false;
    }

    @Override
    public boolean isEnabledForApp(String packageName) {
        boolean[] appFlags = MapManager.getInstance(context).getAppFlags(packageName);
        // A result holding two flags is read as enabled at index 0 and visible at index 1; any
        // other length answers false.
        return appFlags.length == 2 ? appFlags[0] : false;
    }

    @Override
    public boolean isVisibleForApp(String packageName) {
        boolean[] appFlags = MapManager.getInstance(context).getAppFlags(packageName);
        return appFlags.length == 2 ? appFlags[1] : false;
    }

    @Override
    public void setMapStatus(String packageName) {
        if (helper != null) {
            helper.navigateToCompany(context, packageName);
        }
    }

    @Override
    public void saveAppType(String packageName) {
        if (helper != null) {
            helper.navigateToHome(context, packageName);
        }
    }

    @Override
    public void clearAppType() {
        // Passing null for "app_type_map" removes the stored map default.
        DefaultAppDialogs.setDefaultApp(context, "app_type_map", null);
    }
}
