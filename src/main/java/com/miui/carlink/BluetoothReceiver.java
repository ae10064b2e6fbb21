/*
 * Reacts to two Bluetooth broadcasts. An adapter state change goes to a background task. Once
 * setup is finished, that task refreshes the BLE notify type if the adapter turned on and the
 * screen is interactive. An ACL disconnect is handled only while the stored driving-mode-closed
 * flag is true and the driving view is shown. In that case the saved driving-mode devices are
 * loaded, and a driving-mode-closed event is posted for each address match.
 */
package com.miui.carlink;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

import app.audio2.CollectionUtils;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.LogUtils;
import com.miui.carlink.castfwk.wireless.bt.BleDiscoverManager;

import device.DrivingModelBluetooth;

import app.callbacks.DorreMexModel;

import carlink.db.DatabaseManager;

import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.List;

// 广播接收者
public class BluetoothReceiver extends BroadcastReceiver {
    /**
     * Overwritten with the saved device list on each qualifying ACL disconnect, and null until the
     * first one.
     */
    public List<DrivingModelBluetooth> devices = null;

    /**
     * Runs inside the task that onReceive submits to ThreadUtils, so the settings reads and the
     * refresh happen off the receiver thread.
     */
    private void dispatchBleState(Context context, int ble_state) {
        processBleState(context, ble_state);
    }

    public final void processBleState(Context context, int ble_state) {
        // A missing setting reads as 0, so an unset device_provisioned or clause_agreed counts as
        // unfinished setup, and nothing else is done.
        if ((Settings.Global.getInt(context.getContentResolver(), "device_provisioned", 0) != 1)
                || (Settings.Global.getInt(context.getContentResolver(), "clause_agreed", 0) == 0)) {
            // 系统开机引导页处理中
            LogUtils.logDebug("BluetoothReceiver", "开机引导页");
            return;
        }
        // Only STATE_ON leads to work; every other state, including the 1000 fallback, ends here
        // with no effect.
        if (ble_state == BluetoothAdapter.STATE_ON) {
            LogUtils.logDebug("BluetoothReceiver", "receiver ble start broadcast");
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            boolean isScreenOff = !pm.isInteractive();
            // isInteractive false means the screen is off, and the refresh is skipped in that
            // case.
            if(!isScreenOff) {
                LogUtils.logDebug("BluetoothReceiver", "screen is on, setNotifyType");
                // Any exception from the refresh is logged, not rethrown, so a failure cannot
                // break the worker task.
                try {
                    BleDiscoverManager.getInstance().reapplyNotifyType(context.getApplicationContext());
                } catch (Exception e) {
                    LogUtils.logError("BluetoothReceiver", "Error in setNotifyType" +e.getLocalizedMessage());
                }
            }
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) { // 蓝牙适配器状态改变
            // 1000 is used when the extra is absent; it is not STATE_ON, so processBleState then
            // does nothing past the setup check.
            final int ble_state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 1000);
            ThreadUtils.submitTask(() -> dispatchBleState(context, ble_state));
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
             // Both the stored flag and the shown driving view must hold; otherwise only an error
             // is logged.
             if (SharedPreferenceUtils.getBoolean2(context, "key_driving_mode_closed", false) && DorreMexModel.driving_showing) {
                 devices = DatabaseManager.getInstance().queryAllDrivingModelBluetooth();
                 // A null or empty saved list ends handling quietly, before the intent extras are
                 // read.
                 if (CollectionUtils.isEmpty(devices)) {
                     return;
                 }
                 BluetoothDevice sourceDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                 if (null == sourceDevice) {
                     LogUtils.logError("BluetoothReceiver", "device is null");
                     return;
                 }
                 String address = sourceDevice.getAddress();
                 if (TextUtils.isEmpty(address)) {
                     LogUtils.logError("BluetoothReceiver", "address is null");
                     return;
                 }
                 LogUtils.logDebug("BluetoothReceiver", "address= " + address);
                 // The loop does not stop at a match, so if an address is saved twice the event is
                 // posted twice.
                 for (DrivingModelBluetooth device : devices) {
                     if (TextUtils.equals(address, device.getBtMacAddress())) {
                         LiveEventBus.get("action_driving_mode_closed").post("action_driving_mode_closed");
                     }
                 }
             } else {
                 LogUtils.logError("BluetoothReceiver", "no close driving mode");
             }
        }
    }
}
