/*
 * Receives the checkNavStatus result for a HUD send that SendHudInfoRunnable could not finish, and
 * resends the HUD data if navigation is active.
 */
package com.jalririx.launcher.map.wms;

import com.jalririx.common.utils.LogUtils;

public class SendHudInfoCallback implements MapStarterHelper.NavCallback {
    public final SendHudInfoRunnable runnable;

    public SendHudInfoCallback(SendHudInfoRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onNavCallback(boolean isNavigation, String curPkg) {
        LogUtils.debug("MapStarterHelper", "post sendHundInfo error onNavCallback=" + isNavigation);
        // When navigation is not active, nothing is sent. Otherwise the HUD is opened first, then
        // the runnable's open flag and info are resent, with true as the last argument.
        if (isNavigation) {
            runnable.hudSendHelper.sendHudOpenOrClose(true);
            MapStarterHelper.HudSendHelper.sendHudInfoStatic(runnable.hudSendHelper, curPkg, runnable.open, runnable.info, true);
        }
    }
}
