/*
 * Handles a click on an app grid cell and sends it to one of several actions depending on the
 * package. Clicks that come too quickly after one another are dropped. An accepted click clears
 * the cell animation and runs its action on the main handler 100 ms later.
 */
package com.jalririx.launcher.apps;

import android.content.pm.ApplicationInfo;
import android.view.View;

import com.jalririx.common.utils.ClickThrottle;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.launcher.LauncherDataBusClient;
import com.jalririx.launcher.ams.UCarActivityManager;
import com.xiaomi.ucar.galdera.GalderaController;

import net.fennora.carman.sdk_communication.EcSdkManager;

import helper.StartAppHelper;
import com.jalririx.launcher.ams.UCarFragmentManager;

public class ItemClickListener implements View.OnClickListener {
    private final AppsRecyclerViewAdapter adapter;
    private final AppsRecyclerViewAdapter.NormalTextViewHolder holder;
    private final ApplicationInfo info;
    private final boolean experienceAdded;

    public ItemClickListener(AppsRecyclerViewAdapter adapter,
            AppsRecyclerViewAdapter.NormalTextViewHolder holder,
            ApplicationInfo info, boolean experienceAdded) {
        this.adapter = adapter;
        this.holder = holder;
        this.info = info;
        this.experienceAdded = experienceAdded;
    }

    @Override
    public void onClick(View v) {
        // The throttle is keyed by view id, so cells that share a layout id share one throttle.
        boolean valid = ClickThrottle.getInstance().allowIdClick(v.getId());
        if (!valid) {
            LogUtils.logDebug("AppsRecyclerViewAdapter", "onClick fast Intercept");
            return;
        }
        holder.itemView.clearAnimation();
        ThreadUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checks run in order: the launcher's own package goes back to the car desktop
                // through the active connection type, then the manager entry opens its popup,
                // Galdera opens its page, and the market package opens the store card.
                if (adapter.context.getPackageName().equals(info.packageName)) {
                    if (ConnectTypeUtil.isGaldera()) {
                        GalderaController.getInstance().innerBackToCarLauncher();
                    } else if (ConnectTypeUtil.isAlraRen()) {
                        EcSdkManager.getInstance().switchCarDesktop();
                    } else {
                        LauncherDataBusClient.getInstance(adapter.context).goToCarDesktop();
                    }
                } else if ("com_experience_app_manager".equals(info.packageName)) {
                    AppsRecyclerViewAdapter.showPopupFor(adapter, holder, adapter.context);
                } else if ("com.baidu.galdera.xiaomi".equals(info.packageName)) {
                    AppsRecyclerViewAdapter.openGaldeRaApp(adapter, info.packageName, v);
                } else if ("com.xiaomi.market".equals(info.packageName)) {
                    UCarFragmentManager.jumpTo("com.miui.carlink.store", "source_from_apps");
                } else {
                    // An app marked as added shows the experience dialog in place of launching,
                    // and the dialog receives the shared preferences.
                    if (experienceAdded) {
                        StartAppHelper.showExperienceDialogOrStart(adapter.context, info.packageName, v,
                                AppsRecyclerViewAdapter.getPrefs(adapter));
                        return;
                    }
                    adapter.launchApp(info.packageName);
                }
            }
        }, 100);
    }
}
