/*
 * Runs on the main thread after the short click delay and decides what one tile tap does. It takes
 * the adapter, the ApplicationInfo and the experience flag from the listener that posted it, then
 * branches on the package name. The launcher's own tile returns to the car desktop, the special
 * package names open the experience menu, the GaldeRa page or a store fragment, and every other
 * package either goes through the experience-dialog flow or through the adapter's openApp.
 */
package com.jalririx.launcher.apps;

import android.content.pm.ApplicationInfo;
import android.view.View;

import apphelper.StartAppHelper;

import com.jalririx.common.utils.DeviceTypeUtil;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.launcher.LauncherDataBusClient;
import com.jalririx.launcher.ams.UCarFragmentManager;
import com.xiaomi.ucar.galdera.GalderaController;

import net.fennora.carman.sdk_communication.EcSdkManager;

public class AppsRecyclerViewAdapter$ItemClickRunnable implements Runnable {
    public final AppsRecyclerViewAdapter$ItemClickListener listener;
    public final View view;

    public AppsRecyclerViewAdapter$ItemClickRunnable(AppsRecyclerViewAdapter$ItemClickListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void run() {
        AppsRecyclerViewAdapter adapter = listener.adapter;
        ApplicationInfo info = listener.info;
        // The way back depends on the connection type from DeviceTypeUtil. Galdera builds a
        // back-to-launcher bundle, AlraRen switches the car desktop, and otherwise the UI mode
        // is set to 0 before the data bus switches to the launcher.
        if (AppsRecyclerViewAdapter.getContext(adapter).getPackageName().equals(info.packageName)) {
            if (DeviceTypeUtil.isGaldera()) {
                GalderaController.getInstance().createBackToLauncherBundle();
            } else if (DeviceTypeUtil.isAlraRen()) {
                EcSdkManager.getInstance().switchCarDesktop();
            } else {
                /* 跳转至launcher */
                WorkModeHelper.getInstance().setUiMode(0);
                LauncherDataBusClient.getInstance(AppsRecyclerViewAdapter.getContext(adapter)).switchToLauncher();
            }
        } else if ("com_experience_app_manager".equals(info.packageName)) {
            // Passes the holder the listener captured, so the dialog anchors to the tile that was
            // tapped.
            AppsRecyclerViewAdapter.openMenu(adapter, listener.holder, AppsRecyclerViewAdapter.getContext(adapter));
        } else if ("com.baidu.galdera.xiaomi".equals(info.packageName)) {
            AppsRecyclerViewAdapter.launchGaldeRa(adapter, info.packageName, view);
        } else if ("com.xiaomi.market".equals(info.packageName)) {
            UCarFragmentManager.getInstance().jumpTo("com.miui.carlink.store",
                    "source_from_apps");
        } else {
            // The flag is the value captured when the tile was bound. Flagged packages are started
            // through StartAppHelper along with the preferences, and all others go to openApp.
            if (listener.experienceAdded) {
                StartAppHelper.showExperienceDialogOrStart(AppsRecyclerViewAdapter.getContext(adapter), info.packageName, view,
                        AppsRecyclerViewAdapter.getPrefs(adapter));
            } else {
                AppsRecyclerViewAdapter.launchApp(adapter, info.packageName);
            }
        }
    }
}
