/*
 * Handles a tap on an app icon; the layout listener creates it with its bind-time info and
 * experience flag. Taps are throttled per view id through ActionThrottler, and a rejected tap does
 * nothing. The target decides the action. The launcher's own package returns to the car desktop.
 * The app manager and PACKAGE_BAIDU_CAR_LIFE have dedicated launchers. One store package opens a
 * different package's view. Everything else opens either as an experience app or through the
 * adapter's version-checked launchApp.
 */
package com.jalririx.launcher.apps;

import android.view.View;

import com.jalririx.common.utils.ActionThrottler;
import com.jalririx.common.utils.CarUtils;
import com.jalririx.launcher.LauncherDataBusClient;
import com.jalririx.launcher.ams.CarActivityLauncher;
import com.xiaomi.ucar.galdera.GalderaController;

import experience.AppOpener;

import net.fennora.carman.sdk_communication.EcSdkManager;

public class AppsRecyclerViewAdapter$GlobalLayoutListener$ItemClickListener implements View.OnClickListener {
    public final AppsRecyclerViewAdapter$GlobalLayoutListener listener;

    public AppsRecyclerViewAdapter$GlobalLayoutListener$ItemClickListener(
            AppsRecyclerViewAdapter$GlobalLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (!ActionThrottler.getInstance().tryAcquireDefault(v.getId())) {
            return;
        }
        // Stops the touch animation before acting so the icon is not left mid-animation.
        listener.holder.iconView.clearAnimation();
        if (AppsRecyclerViewAdapter.getContext(listener.adapter).getPackageName().equals(listener.info.packageName)) {
            // The desktop-return call depends on the active connection mode, with the data bus
            // client as the fallback.
            if (CarUtils.isGaldera()) {
                GalderaController.getInstance().backToCarLauncher();
            } else if (CarUtils.isAlraRen()) {
                EcSdkManager.getInstance().switchCarDesktop();
            } else {
                LauncherDataBusClient.getInstance(AppsRecyclerViewAdapter.getContext(listener.adapter)).goToCarDesktop();
            }
        } else if (AppsRecyclerViewAdapter.PACKAGE_APP_MANAGER.equals(listener.info.packageName)) {
            AppsRecyclerViewAdapter.startExperienceManager(listener.adapter,
                    AppsRecyclerViewAdapter.getContext(listener.adapter));
        } else if (AppsRecyclerViewAdapter.PACKAGE_BAIDU_CAR_LIFE.equals(listener.info.packageName)) {
            AppsRecyclerViewAdapter.launchGalderaApp(listener.adapter, listener.info.packageName);
        } else if ("com.xiaomi.market".equals(listener.info.packageName)) {
            CarActivityLauncher.getInstance().launchPackageWithPlayView(
                    AppsRecyclerViewAdapter.getContext(listener.adapter), "com.miui.carlink.store", "storeCard");
        } else {
            // Packages flagged in prefs at bind time go through AppOpener and skip the version
            // check in launchApp.
            if (listener.experienceAdded) {
                AppOpener.openExperienceApp(AppsRecyclerViewAdapter.getContext(listener.adapter),
                        listener.info.packageName, AppsRecyclerViewAdapter.getPrefs(listener.adapter));
            } else {
                AppsRecyclerViewAdapter.launchApp(listener.adapter, listener.info.packageName);
            }
        }
    }
}
