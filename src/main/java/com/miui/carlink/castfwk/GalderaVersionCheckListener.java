/*
 * Finishes the startType 4 setup once checkGaldeRaProcess has exited. It picks the proxy service
 * to start from the captured wireless type and box flag, then starts scan casting through the
 * service's static helpers. The auth result is only logged, and the force-upgrade flag is cleared
 * on every path.
 */
package com.miui.carlink.castfwk;

import android.text.TextUtils;

import galdera.connection.GalderaProxy;

import galdera.IxraTroManager;

import pelvibex.PelviBexMgr;

import com.jalririx.common.utils.LogUtils;

import app.market.MarketManager;

public class GalderaVersionCheckListener implements MarketManager.ExitCallback {
    public final GalderaCastListener outer;
    /**
     * The auth result from GalderaCastListener, used only in the log line.
     */
    public final boolean checkResult;

    public GalderaVersionCheckListener(GalderaCastListener outer, boolean checkResult) {
        this.outer = outer;
        this.checkResult = checkResult;
    }

    @Override
    public void onExit() {
        LogUtils.logDebug(CarlinkService.TAG, "check version end." + checkResult);
        // For the wlan type, the dump switch is applied first, which also registers the service as
        // a cast-stop listener, before any proxy service starts.
        if (!TextUtils.isEmpty(outer.wirelessType) && outer.wirelessType.equals("Baidu_wlan")) {
            CarlinkService.updateVideoDumpStatus(outer.service);
            // A box connection connects in mode 2 with the BLE MAC and name, starts the box link
            // with the scan record, and marks the proxy not ready. A non-box connection starts the
            // wireless service with the type name instead.
            if (outer.isBox) {
                LogUtils.logDebug(CarlinkService.TAG, "ble_name " + outer.bleName + " ble_mac " + outer.bleMac + " ble_record " + (outer.bleScanRecord != null));
                IxraTroManager.getInstance(CarlinkService.getContext(outer.service)).connectBox(2, outer.bleMac, outer.bleName);
                GalderaProxy.getInstance().startBoxConnection(outer.bleName, outer.bleMac, outer.bleScanRecord);
                GalderaProxy.getInstance().setReady(false);
            } else {
                GalderaProxy.getInstance().startWirelessService(outer.typeName);
            }
            // The wlan type casts on the configured port, 40 if unset, while the AP type and the
            // fallback both use a fixed 40.
            CarlinkService.launchScanCasting(outer.service, outer.scanResult, CarlinkService.resolveCastPort(outer.service));
        } else if (!TextUtils.isEmpty(outer.wirelessType) && outer.wirelessType.equals("Baidu_ap")) {
            CarlinkService.updateVideoDumpStatus(outer.service);
            GalderaProxy.getInstance().startGalderaService(outer.typeName);
            CarlinkService.launchScanCasting(outer.service, outer.scanResult, 40);
        } else {
            LogUtils.logError(CarlinkService.TAG, "typeName is error!");
            CarlinkService.launchScanCasting(outer.service, outer.scanResult, 40);
        }

        // Cleared on every branch, including the error branch.
        PelviBexMgr.getInstance().setForceUpgradeNeeded(false);
    }
}
