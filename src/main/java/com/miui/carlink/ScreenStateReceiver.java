/*
 * Reacts to a custom screen-state broadcast by reconfiguring Bluetooth LE scanning for car
 * wake-up. It first checks the action, then requires a BluetoothManager, an adapter and Bluetooth
 * switched on, and returns quietly or with an error log otherwise. The is_screen_on extra picks
 * the branch. In each branch, the wake-up info stored in BleScreenOffWakeUp decides whether BLE
 * wake-up is supported, and the choice of scan configuration is then handed to the
 * BleDiscoverManager singleton, always with the application context.
 */
package com.miui.carlink;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalririx.common.utils.LogUtils;
import com.miui.carlink.castfwk.wireless.bt.BleDiscoverManager;
import com.miui.carlink.castfwk.wireless.bt.BleScreenOffWakeUp;
import com.miui.carlink.castfwk.wireless.bt.UniqueCodeInfo;

import java.util.List;

public class ScreenStateReceiver extends BroadcastReceiver {

    private static final String TAG = "ScreenStateReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The literal is the receiver of equals, so a null action is ignored as well as any other
        // action.
        if (!"miui.carlink.intent.action.SCREEN_STATE_CHAGNED".equals(action)) {
            return;
        }

        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager == null) {
            LogUtils.error(TAG, "Failed to get BluetoothManager");
            return;
        }

        BluetoothAdapter adapter = manager.getAdapter();
        if (adapter == null) {
            LogUtils.error(TAG, "Failed to get BluetoothAdapter");
            return;
        }

        // Scanning is left untouched while Bluetooth is off.
        if (!adapter.isEnabled()) {
            return;
        }

        // A broadcast without the extra defaults to false, so it takes the screen-off branch.
        boolean isScreenOn = intent.getBooleanExtra("is_screen_on", false);
        if (!isScreenOn) {// 判断屏幕是否息屏
            LogUtils.d(TAG, "Screen off");
            List<UniqueCodeInfo> bleWakeUpInfoList = BleScreenOffWakeUp.getInstance(context.getApplicationContext()).queryWakeUpInfo();
            // A null list and an empty list both count as no stored wake-up info, meaning BLE
            // wake-up is not supported.
            boolean isSupportBLEWakeup = bleWakeUpInfoList != null && !bleWakeUpInfoList.isEmpty();
            if (isSupportBLEWakeup) {
                boolean isSdkAboveS = BleScreenOffWakeUp.getInstance(context.getApplicationContext()).isSdkAboveS();
                // With wake-up info on screen off, only the SDK-above-S case acts, passing 1; on
                // older SDKs this branch changes nothing.
                if (isSdkAboveS) {
                    LogUtils.d(TAG, "first clear ble wakeup info then set servicedataUUID and servicedata to wakeup");
                    BleDiscoverManager.getInstance().setWakeUpScanConfig(context.getApplicationContext(), 1);
                }
            } else {
                // Without wake-up info, screen off clears the scanner configuration rather than
                // setting a wake-up one.
                LogUtils.d(TAG, "Try to clear ble scanner config");
                BleDiscoverManager.getInstance().clearBleScanConfig(context.getApplicationContext());
            }
        } else {
            LogUtils.d(TAG, "Screen on");
            List<UniqueCodeInfo> bleWakeUpInfoList = BleScreenOffWakeUp.getInstance(context.getApplicationContext()).queryWakeUpInfo();
            boolean isSupportBLEWakeup = bleWakeUpInfoList != null && !bleWakeUpInfoList.isEmpty();
            if (isSupportBLEWakeup) {
                boolean isSdkAboveS = BleScreenOffWakeUp.getInstance(context.getApplicationContext()).isSdkAboveS();
                // Screen on with wake-up info passes 0 on newer SDKs, where screen off passed 1;
                // older SDKs reapply the current notify type instead.
                if (isSdkAboveS) {
                    LogUtils.d(TAG, "first clear ble wakeup info then set serviceUUID to wakeup");
                    BleDiscoverManager.getInstance().setWakeUpScanConfig(context.getApplicationContext(), 0);
                } else {
                    LogUtils.d(TAG, "Try to resume ble scanner at VERSION_CODES.S");
                    BleDiscoverManager.getInstance().reapplyNotifyType(context.getApplicationContext());
                }
            } else {
                // Without wake-up info, screen on applies notify type 0 directly.
                LogUtils.d(TAG, "Try to resume ble scanner");
                BleDiscoverManager.getInstance()
                        .applyNotifyType(context.getApplicationContext(), 0);
            }
        }
    }

}
