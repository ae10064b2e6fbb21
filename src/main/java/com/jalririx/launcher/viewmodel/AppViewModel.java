/*
 * Holds the dock and full app lists as static LiveData, shared by every AppViewModel instance and
 * by any caller of the static accessors, and moves apps between the two lists. addToDock and
 * removeFromDock change the current list in place, then pass the same list to setValue to notify
 * observers, so they must run on the main thread.
 */
package com.jalririx.launcher.viewmodel;

import android.content.pm.ApplicationInfo;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

public class AppViewModel extends ViewModel {
    public static MutableLiveData<List<ApplicationInfo>> dockApps = new MutableLiveData<>(new ArrayList<>());
    public static MutableLiveData<List<ApplicationInfo>> appList = new MutableLiveData<>(new ArrayList<>());

    public static MutableLiveData<List<ApplicationInfo>> getDockApps() {
        return dockApps;
    }

    public static MutableLiveData<List<ApplicationInfo>> getAppList() {
        return appList;
    }

    public static void setDockApps(ArrayList<ApplicationInfo> apps) {
        dockApps.setValue(apps);
    }

    public static void setAppList(ArrayList<ApplicationInfo> apps) {
        appList.setValue(apps);
    }

    public void addToDock(ApplicationInfo app) {
        List<ApplicationInfo> currentDockApps = dockApps.getValue();
        // A list of 0 to 3 entries accepts the app, so the dock can reach four entries. A null
        // dock list also returns before the app list is touched.
        if (currentDockApps == null || currentDockApps.size() > 3) { // Dock中已超过3个应用时不再添加
            return;
        }
        currentDockApps.add(app);
        dockApps.setValue(currentDockApps);

        List<ApplicationInfo> currentAppList = appList.getValue();
        if (currentAppList == null) {
            return;
        }
        // Removes the first equal entry. If none matches, the list is unchanged but setValue still
        // notifies observers.
        currentAppList.remove(app);
        appList.setValue(currentAppList);
    }
    public void removeFromDock(ApplicationInfo app) {
        List<ApplicationInfo> currentDockApps = dockApps.getValue();
        if (currentDockApps != null) {
            currentDockApps.remove(app);
            dockApps.setValue(currentDockApps);
        }

        List<ApplicationInfo> currentAppList = appList.getValue();
        if (currentAppList != null) {
            // Inserting at index 0 makes a returned app appear first in the app list.
            currentAppList.add(0, app);
            appList.setValue(currentAppList);
        }
    }
}
