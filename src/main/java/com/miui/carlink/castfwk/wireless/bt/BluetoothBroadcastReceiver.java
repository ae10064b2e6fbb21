/*
 * Reacts to a broadcast that reports a Bluetooth device connection and starts the matching
 * automatic car connection or driving mode. onReceive filters by the processing flag, the connect
 * type and the ACL-connected state on the receiving thread. handleDeviceConnected then runs on a
 * worker thread and picks a path from the device's IxraTro or AlraRen connect info. A device with
 * neither falls back to startDrivingModeIfNeeded. The instance field processing is set in
 * onReceive and cleared before each return of both methods, so one receiver handles one device
 * event at a time.
 */
package com.miui.carlink.castfwk.wireless.bt;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import autoconnect.AutoConnectManager;

import carlink.alraren.EasyAutoConnectManager;

import galdera.IxraTroManager;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.miui.carlink.castfwk.autoconnect.galdera.IxraTroInfo;
import com.miui.carlink.castfwk.autoconnect.alraren.AlraRenInfo;

import app.tracking.api.TrackManager;

import device.DrivingModelBluetooth;

import carlink.db.DatabaseManager;

import java.util.List;

public class BluetoothBroadcastReceiver extends BroadcastReceiver {

    /**
     * Set in onReceive and cleared on the worker thread; events arriving while it is true are
     * dropped, not queued.
     */
    public boolean processing = false;

    /**
     * Records a feature_start tracking event, then starts the driving-mode window service with an
     * explicit package.
     */
    public final void startDrivingModeService(Context context) {
        LogUtils.logDebug("BluetoothBroadcastReceiver", "actualStartDrivingMode");
        TrackManager.getInstance().getTrack().onEventValue("driving_mode", "feature_start");
        Intent intent = new Intent("phone.driving.DrivingModeWindowService");
        intent.putExtra("isFrom", true);
        intent.setPackage("com.miui.carlink");
        context.startService(intent);
    }

    /**
     * Runs on a worker thread. A GaldeRa or AlraRen device that is not allowed to auto-connect
     * falls back to the driving-mode check instead.
     */
    public void handleDeviceConnected(Context context, String deviceAddress) {
        // A device is turned away only when both hold: auto-connect type 1 is not allowed for it
        // and it is a GaldeRa device. Every other device goes on to the overlay check.
        if (!AutoConnectManager.getInstance(context)
                .allowAutoConnect(1, deviceAddress)
                && AutoConnectManager.getInstance(context).isGalderaDevice(deviceAddress)) {
            LogUtils.logDebug("BluetoothBroadcastReceiver",
                    "condition is not satisfied, exit!");
            processing = false;
            startDrivingModeIfNeeded(context, deviceAddress);
            return;
        }

        if (!BleUtils.checkOverlayPermission(context)) {
            LogUtils.logDebug("BluetoothBroadcastReceiver", "canDrawOverlays no activity");
            processing = false;
            return;
        }

        if (!AutoConnectManager.getInstance(context).allowAlraRen(deviceAddress)
                && AutoConnectManager.getInstance(context).isAlraRenDevice(deviceAddress)) {
            processing = false;
            startDrivingModeIfNeeded(context, deviceAddress);
            return;
        }

        // Switches to the application context when one is available; the managers below are
        // obtained with it.
        if (BaseApplication.getAppContext() != null) {
            context = BaseApplication.getAppContext();
        }
        IxraTroInfo ixraTroInfo = IxraTroManager.getInstance(context)
                .getConnectInfo(deviceAddress);

        LogUtils.logInfoMessage("BluetoothBroadcastReceiver",
                "(ixraTroInfo != null) is " + (ixraTroInfo != null));
        if (ixraTroInfo != null) {
            // Connect mode 4 for GaldeRa, and 3 for AlraRen below, joins the car's Wi-Fi AP
            // directly and clears processing before returning.
            if (ixraTroInfo.getConnectMode() == 4) {
                AutoConnectManager.getInstance(context)
                        .connectToCarAp(ixraTroInfo.getWifiSsid(), ixraTroInfo, null);
                processing = false;
                return;
            } else {
                IxraTroManager.getInstance(context).startAutoConnect(ixraTroInfo);
            }
        } else {
            if (AutoConnectManager.getInstance(context).isAlraRenDevice(deviceAddress)) {
                AlraRenInfo alraRenInfo = EasyAutoConnectManager.getInstance(context).findConnectInfoByMac(deviceAddress);
                if (alraRenInfo.getConnectMode() == 3) {
                    AutoConnectManager.getInstance(context)
                            .connectToCarAp(alraRenInfo.getWifiSsid(), null, alraRenInfo);
                    processing = false;
                    return;
                } else {
                    EasyAutoConnectManager.getInstance(context).startAutoConnect(alraRenInfo);
                }
            } else {
                startDrivingModeIfNeeded(context, deviceAddress);
            }
        }

        processing = false;
    }

    /**
     * Starts driving mode only when nothing is casting or connecting and the database lists this
     * address with auto driving mode enabled. The loop stops at the first match, so the service
     * starts at most once per call.
     */
    public final void startDrivingModeIfNeeded(Context context, String deviceAddress) {
        if (deviceAddress == null || deviceAddress.isEmpty()) {
            LogUtils.logError("BluetoothBroadcastReceiver", "startDrivingMode deviceAddress is null or isEmpty");
            return;
        }
        LogUtils.logDebug("BluetoothBroadcastReceiver", "startDrivingMode deviceAddress = " + deviceAddress);
        // ucar_casting_state defaults to 0; any non-zero value skips driving mode.
        int castingState = Settings.Global.getInt(context.getContentResolver(), "ucar_casting_state", 0);
        if (castingState != 0 || !ConnectTypeUtil.getCurrentType().equals("none")) {
            LogUtils.logDebug("BluetoothBroadcastReceiver", "ucar_casting_state " + castingState);
            return;
        }
        List<DrivingModelBluetooth> drivingModelBluetoothList =
                DatabaseManager.getInstance().queryAllDrivingModelBluetooth();
        if (drivingModelBluetoothList == null || drivingModelBluetoothList.isEmpty()) {
            return;
        }
        for (DrivingModelBluetooth drivingModelBluetooth : drivingModelBluetoothList) {
            if (drivingModelBluetooth.getBtMacAddress().equals(deviceAddress) && drivingModelBluetooth.isNeedAutoDrivingModel()) {
                startDrivingModeService(context);
                break;
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        // Checked and set on the receiving thread before any other work; each rejection below
        // clears it again.
        if (processing) {
            return;
        }

        processing = true;

        String deviceAddress = intent.getStringExtra("bluetooth_device_address");
        // The state arrives as a string extra that is compared with ACTION_ACL_CONNECTED, not as
        // the broadcast's own action.
        String action = intent.getStringExtra("bluetooth_connect_state");
        if (!ConnectTypeUtil.isNone()) {
            LogUtils.logError("BluetoothBroadcastReceiver", "ConnectTypeUtil= " + ConnectTypeUtil.getCurrentType());
            processing = false;
            return;
        }
        LogUtils.logInfoMessage("BluetoothBroadcastReceiver", "bluetooth device mac address:" + deviceAddress);

        if (!BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
            LogUtils.logDebug("BluetoothBroadcastReceiver", "Not ACL connected");
            processing = false;
            return;
        }

        // processing stays true until handleDeviceConnected clears it on the worker.
        ThreadUtils.submitTask(new Runnable() {
            @Override
            public void run() {
                handleDeviceConnected(context, deviceAddress);
            }
        });

    }
}
