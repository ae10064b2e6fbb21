package com.jalririx.launcher.map;

import app.foreground.AppChangedListener;

/**
 * Registered by MapControllerHelper.initialize on the foreground-app observer: when the car's
 * foreground leaves an opened map app, that app is no longer counted as open.
 */
public class ClearThirdMapImpl implements AppChangedListener {
    @Override
    public void onAppChanged(String packageName, String className, String lastPackage) {
        if (lastPackage == null || lastPackage.equals(packageName)) {
            return;
        }
        MapControllerHelper helper = MapControllerHelper.getInstance();
        if (helper.getOpenedMapApps().contains(lastPackage)) {
            helper.removeOpenMapApp(lastPackage);
        }
    }
}
