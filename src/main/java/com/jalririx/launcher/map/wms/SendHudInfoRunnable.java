/*
 * Sends navigation info to the HUD when run. If the send status read from hudSendHelper is not 1,
 * nothing is sent. In that case, when this send was not triggered from outside and its package is
 * still the current map, it asks checkNavStatus to retry through SendHudInfoCallback. When the
 * status is 1, it sends only if MapConfigManager has a navigation status for the package.
 */
package com.jalririx.launcher.map.wms;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.LauncherDataBusClient;
import com.jalririx.launcher.map.MapConfigManager;
import com.lorvalix.map.UCarMapInfo;

public class SendHudInfoRunnable implements Runnable {

    public final MapStarterHelper.HudSendHelper hudSendHelper;
    public final boolean fromOuter;
    public final String pkg;
    public final boolean open;
    public final UCarMapInfo info;

    public SendHudInfoRunnable(MapStarterHelper.HudSendHelper hudSendHelper, boolean fromOuter, String pkg, boolean open, UCarMapInfo info) {
        this.hudSendHelper = hudSendHelper;
        this.fromOuter = fromOuter;
        this.pkg = pkg;
        this.open = open;
        this.info = info;
    }

    @Override
    public void run() {
        // Any status other than 1 ends the run here. The only retry is the asynchronous callback
        // below.
        if (MapStarterHelper.HudSendHelper.getSendStatus(hudSendHelper) != 1) {
            String curPkg = MapConfigManager.getInstance().getCurrentMapPkg();
            LogUtils.debug("MapStarterHelper", "post sendHundInfo error hud mSendStatus=" + MapStarterHelper.HudSendHelper.getSendStatus(hudSendHelper) + " curPkg=" + curPkg);
            if (!fromOuter) {
                // Retries only if the map package has not changed since this runnable was created.
                // If curPkg differs from pkg, the run logs and returns without sending anything.
                if (pkg.equals(curPkg)) {
                    hudSendHelper.helper.checkNavStatus(BaseApplication.getAppContext(), pkg, new SendHudInfoCallback(this));
                }
            }
            return;
        }

        if (MapConfigManager.getInstance().hasNavStatus(pkg)) {
            LogUtils.debug("MapStarterHelper", "post sendHundInfo");
            LauncherDataBusClient.getInstance(BaseApplication.getAppContext())
                    .sendNavigationInfo(true, info);
            // Calls setInfoSent with false only after sendNavigationInfo has been called.
            MapStarterHelper.HudSendHelper.setInfoSent(hudSendHelper, false);
        } else {
            LogUtils.debug("MapStarterHelper", "post sendHundInfo error isNavigation=false");
        }
    }
}
