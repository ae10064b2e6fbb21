/*
 * Runs once an install completes and starts casting in a way chosen by the wireless type that the
 * held VersionCheckCallback carries. "Baidu_wlan" pairs a box over BLE or starts wireless mode,
 * "Baidu_ap" starts AP mode, and any other type only logs a warning. Every branch then forwards
 * the start-cast request with the service and scan result, and forced upgrade is disabled
 * afterwards.
 */
package com.miui.carlink.castfwk;

import android.text.TextUtils;

import galdera.GaldeRaManager;

import galdera.IxraTroManager;

import pelvibex.PelviBexManager;

import com.jalririx.common.utils.LogUtils;

import app.market.MarketManager;

public class VersionReadyCallback implements MarketManager.InstallCallback {
    private static final String TAG = "CarlinkService";
    public final VersionCheckCallback versionCheck;
    /**
     * Only written to the log; no branch below depends on it.
     */
    public final boolean success;
    public VersionReadyCallback(VersionCheckCallback versionCheck, boolean success) {
        this.versionCheck = versionCheck;
        this.success = success;
    }

    @Override
    public void onInstallComplete() {
        LogUtils.debug(TAG, "check version end." + this.success);
        // TextUtils.isEmpty is true for null, so a missing type skips both matches and reaches the
        // warning branch.
        if (!TextUtils.isEmpty(versionCheck.wirelessType)
                && versionCheck.wirelessType.equals("Baidu_wlan")) {
            CarlinkService.invokeUpdateVideoLogSwitch(versionCheck.service);
            // For a box, the BLE device is connected with mode 2 and its name, MAC and scan record
            // are passed on before wireless mode is switched off.
            if (versionCheck.isBox) {
                LogUtils.debug(TAG, "ble_name " + versionCheck.bleName + " ble_mac " + versionCheck.bleMac + " ble_record " + (versionCheck.bleScanRecord != null));
                IxraTroManager.getInstance(CarlinkService.getServiceContext(versionCheck.service )).connectBleDevice(2, versionCheck.bleMac, versionCheck.bleName);
                GaldeRaManager.getInstance().setBleDevice(versionCheck.bleName, versionCheck.bleMac, versionCheck.bleScanRecord);
                GaldeRaManager.getInstance().setWirelessMode(false);
            } else {
                GaldeRaManager.getInstance().startWirelessGaldera(versionCheck.wirelessTypeName);
            }
            // This is the only branch that reads its timeout from the service; the AP and fallback
            // branches pass a fixed 40.
            CarlinkService.forwardStartCast(versionCheck.service, versionCheck.scanResult, CarlinkService.getCastTimeout(versionCheck.service ));
        } else if (!TextUtils.isEmpty(versionCheck.wirelessType)
                && versionCheck.wirelessType.equals("Baidu_ap")) {
            CarlinkService.invokeUpdateVideoLogSwitch(versionCheck.service);
            GaldeRaManager.getInstance().startApGaldera(versionCheck.wirelessTypeName);
            CarlinkService.forwardStartCast(versionCheck.service, versionCheck.scanResult, 40);
        } else {
            // The cast is still started here, but without the video log switch update.
            LogUtils.warning(TAG, "typeName is error!");
            CarlinkService.forwardStartCast(versionCheck.service, versionCheck.scanResult, 40);
        }
        // Reached after every branch.
        PelviBexManager.getInstance().setForceUpgradeEnabled(false);
    }
}
