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

import helper.StartAppHelper;
import com.jalririx.launcher.ams.UCarFragmentManager;

import net.fennora.carman.sdk_communication.EcSdkManager;

public class ItemClickRunnable implements Runnable {
    public final FastClickListener fastClickListener;

    public final android.view.View view;

    public ItemClickRunnable(FastClickListener fastClickListener, android.view.View view) {
        this.fastClickListener = fastClickListener;
        this.view = view;
    }

    @Override
    public void run() {
        String pkg = fastClickListener.info.packageName;
        // The desktop return uses the first connected transport, checked in this order:
        // isGaldera, then isAlraRen, otherwise LauncherDataBusClient.
        if (fastClickListener.adapter.context.getPackageName().equals(pkg)) {
            //返回车机桌面
            if (ConnectTypeUtil.isGaldera()) {
                GalderaController.getInstance().innerBackToCarLauncher();
            } else if (ConnectTypeUtil.isAlraRen()) {
                EcSdkManager.getInstance().switchCarDesktop();
            } else {
                LauncherDataBusClient.getInstance(fastClickListener.adapter.context).goToCarDesktop();
            }

        } else if ("com_experience_app_manager".equals(pkg)) {
            // 显示体验应用快捷操作
            AppsRecyclerViewAdapter.showPopupFor(fastClickListener.adapter, fastClickListener.holder, fastClickListener.adapter.context);
        } else if ("com.baidu.galdera.xiaomi".equals(pkg)) {
            // 打开carlife
            AppsRecyclerViewAdapter.openGaldeRaApp(fastClickListener.adapter, pkg, view);
        } else if ("com.xiaomi.market".equals(pkg)) {
            UCarFragmentManager.jumpTo("com.miui.carlink.store", "source_from_apps");
        } else {
            // Apps added to the category open the guide with the preferences store instead of
            // launching; the flag dates from the last bind.
            if (fastClickListener.isAddedCategory) {
                StartAppHelper.showExperienceDialogOrStart(
                        fastClickListener.adapter.context, pkg, view, AppsRecyclerViewAdapter.getPrefs(fastClickListener.adapter));
            } else {
                // 启动应用
                fastClickListener.adapter.launchApp(pkg);
            }
        }
    }
}
