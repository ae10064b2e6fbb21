/*
 * Chooses what a tapped tile does from its package name, reading everything from the
 * FastClickListener that posted it. The launcher's own package returns to the car desktop and the
 * manager entry opens the experience menu. Fixed packages get their own launch paths, and any
 * other app opens the guide or goes through launchApp.
 */
package com.jalririx.launcher.apps;

import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.launcher.LauncherDataBusClient;
import com.jalririx.launcher.ams.UCarActivityManager;
import com.xiaomi.ucar.galdera.GalderaController;

import carwith.driving.hint.ExperienceAppGuide;

import net.fennora.carman.sdk_communication.EcSdkManager;

public class ItemClickRunnable implements Runnable {
    public final FastClickListener fastClickListener;

    public ItemClickRunnable(FastClickListener fastClickListener) {
        this.fastClickListener = fastClickListener;
    }

    @Override
    public void run() {
        String pkg = fastClickListener.info.packageName;
        // The desktop return uses the first connected transport, checked in this order:
        // isGalderaConnected, then isFennoRaConnected, otherwise LauncherDataBusClient.
        if (fastClickListener.adapter.context.getPackageName().equals(pkg)) {
            //返回车机桌面
            if (ConnectTypeUtil.isGalderaConnected()) {
                GalderaController.getInstance().switchToCarDesktop();
            } else if (ConnectTypeUtil.isFennoRaConnected()) {
                EcSdkManager.getInstance().switchCarDesktop();
            } else {
                LauncherDataBusClient.getInstance(fastClickListener.adapter.context).backToCarDesktop();
            }

        } else if (AppsRecyclerViewAdapter.APPMANAGER.equals(pkg)) {
            // 显示体验应用快捷操作
            fastClickListener.adapter.showExperienceAppMenu(fastClickListener.holder, fastClickListener.adapter.context);
        } else if (AppsRecyclerViewAdapter.CARLIFEXIAOMI_PACKAGE.equals(pkg)) {
            // 打开carlife
            fastClickListener.adapter.openGalderaApp(pkg);
        } else if ("com.xiaomi.market".equals(pkg)) {
            UCarActivityManager.getInstance().launchAppWithText(
                    fastClickListener.adapter.context, "com.miui.carlink.store", "storeCard");
        } else {
            // Apps added to the category open the guide with the preferences store instead of
            // launching; the flag dates from the last bind.
            if (fastClickListener.isAddedCategory) {
                ExperienceAppGuide.showExperienceDialog(
                        fastClickListener.adapter.context, pkg, fastClickListener.adapter.addedCategoryPrefs);
            } else {
                // 启动应用
                fastClickListener.adapter.launchApp(pkg);
            }
        }
    }
}
