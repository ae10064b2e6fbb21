/*
 * Lets the user choose which Bluetooth devices are stored for driving mode, with each device shown
 * as a switch whose checked state is saved as its enabled flag. The activity hosts one settings
 * fragment, created once per tag, and an add button that opens the system Bluetooth settings.
 * While the user is there, the fragment's receiver records the latest ACL connection in
 * connectEntity. On resume, the fragment stores that device and adds a row for it if its address
 * is not already saved. Tapping a row opens a delete dialog, and the tapped row and entity are
 * kept in fields until the user confirms.
 */
package com.jalririx.launcher.phone.driving;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.SwitchPreferenceCompat;

import com.jalririx.common.activity.BaseActionBarSettingsActivity;
import com.jalririx.common.utils.BluetoothUtil;
import com.blankj.utilcode.util.CollectionUtils;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.phone.BaseSettingsFragment;

import carlink.db.DatabaseManager;
import device.DrivingModelBluetooth;
import app.fold.CutoutUtils;

import java.util.List;

import miuix.appcompat.app.AlertDialog;

public class DrivingModeBlueToothListActivity extends BaseActionBarSettingsActivity {

    /**
     * Set by createFragment, or by onExistingFragment when showFragment reuses a fragment found
     * by tag.
     */
    public DrivingModeBlueToothListFragment blueToothListFragment;

    public String getFragmentTag() {
        return "DrivingModeBlueToothListActivity";
    }

    /**
     * Looks the fragment up by tag first so that a restored activity keeps the fragment the
     * framework already recreated instead of stacking a second one. Only the first creation builds
     * a fragment and places it in R.id.content.
     */
    public final void showFragment(FragmentActivity fragmentActivity) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        String tag = this.getFragmentTag();
        Fragment existingFragment = fragmentManager.findFragmentByTag(tag);

        if (existingFragment == null) {
            BaseSettingsFragment fragmentNew = this.createFragment();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content, fragmentNew, tag);
            fragmentTransaction.commit();
            return;
        }
        this.onExistingFragment(existingFragment);
    }

    public void applyTheme() {
        setTheme(R.style.Theme_Preference);
    }

    public BaseSettingsFragment createFragment() {
        blueToothListFragment = new DrivingModeBlueToothListFragment();
        return blueToothListFragment;
    }

    public void onExistingFragment(Fragment existingFragment) {
        if (existingFragment instanceof DrivingModeBlueToothListFragment) {
            blueToothListFragment = (DrivingModeBlueToothListFragment) existingFragment;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(com.jalririx.launcher.R.string.driving_model_auto_open);
        // applyTheme runs after super.onCreate but before setContentView, so the preference theme
        // applies to the inflated layout.
        applyTheme();
        // Fold devices may rotate and lay out into the short-edge display cutout; every other
        // device is locked to portrait.
        if (CutoutUtils.checkFoldDevice()) {
            // 适配旋转屏幕
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_driving_model_blue_tooth_list);
        findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands off to the system Bluetooth settings. A device connected there reaches
                // connectReceiver and is added when the fragment resumes.
                if (blueToothListFragment != null) {
                    startActivity(new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS));
                }
            }
        });
        showFragment(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Forwards new intents to the fragment under the shared tag. The cast holds because
        // showFragment only ever adds a BaseSettingsFragment under that tag.
        Fragment fragment = this.getSupportFragmentManager().findFragmentByTag(this.getFragmentTag());
        if (fragment != null) {
            ((BaseSettingsFragment) fragment).handleNewIntent(intent);
        }
    }

    public static class DrivingModeBlueToothListFragment extends com.jalririx.launcher.settings.phone.BaseSettingsFragment {

        /**
         * Built on the first row tap by showDeleteDialog and reused for later taps.
         */
        public AlertDialog.Builder deleteDialog;
        public PreferenceCategory blueToothCategory;
        /**
         * Cached copy of the stored rows, used by containsDevice and trimmed by deleteDevice. It
         * is null until onCreatePreferences, loadSavedDevices or onResume queries the database.
         */
        public List<DrivingModelBluetooth> entities = null;
        /**
         * The row and device awaiting delete confirmation. They are set on every tap and cleared
         * only after a confirmed delete, so a cancelled dialog leaves them pointing at the last
         * tapped row.
         */
        public SwitchPreferenceCompat switchPreferenceC = null;
        public DrivingModelBluetooth bluetoothEntityC = null;
        /**
         * Latest device seen connecting, held until onResume decides whether to store it. It is
         * cleared if the same address disconnects first.
         */
        public DrivingModelBluetooth connectEntity;

        @Override
        public void onCreatePreferences(@Nullable Bundle savedInstanceState, @Nullable String rootKey) {
            addPreferencesFromResource(R.xml.driving_model_blue_tooth_list);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            // Registered before the list is built so that connections made while this screen is
            // alive are captured.
            getHostContext().registerReceiver(connectReceiver, intentFilter);
            blueToothCategory = (PreferenceCategory) findPreference("blue_tooth_list");
            // Devices connected right now that are not already stored are shown with the switch off
            // but are not written to the database. Stored devices are then appended after them.
            entities = DatabaseManager.getInstance().queryAllDrivingModelBluetooth();
            List<BluetoothDevice> bluetoothDeviceList = BluetoothUtil.getConnectDevices();
            if (!CollectionUtils.isEmpty(bluetoothDeviceList)) {
                for (BluetoothDevice bluetoothDevice : bluetoothDeviceList) {
                    DrivingModelBluetooth bluetoothEntity = new DrivingModelBluetooth();
                    bluetoothEntity.setBtMacAddress(bluetoothDevice.getAddress());
                    bluetoothEntity.setBtName(bluetoothDevice.getName());
                    bluetoothEntity.setNeedAutoDrivingModel(false);
                    if (!containsDevice(bluetoothEntity)) {
                        addDevicePreference(bluetoothEntity);
                    }
                }
            }
            if (blueToothCategory != null) {
                loadSavedDevices();
            }
        }

        public final BroadcastReceiver connectReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtils.logDebug("DrivingModeBlueToothListFragment", "bluetooth connect had changed");
                String action = intent.getAction();
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                String carName = device.getName();
                String address = device.getAddress();
                // A device without a name or address is ignored entirely, for both connect and
                // disconnect.
                if (carName == null || address == null) {
                    return;
                }
                LogUtils.logDebug("DrivingModeBlueToothListFragment", "carName = " + carName + " address = " + address + " action = " + action);
                // Only the newest connection is kept, since a second ACL_CONNECTED overwrites the
                // first.
                if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                    // 处理设备已连接的逻辑
                    connectEntity = new DrivingModelBluetooth();
                    connectEntity.setBtMacAddress(address);
                    connectEntity.setBtName(carName);
                    connectEntity.setNeedAutoDrivingModel(false);
                } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                    // A disconnect clears the pending entity only for the same address. For
                    // example, connecting A and then disconnecting B leaves A pending.
                    if (connectEntity != null && connectEntity.getBtMacAddress().equals(address)) {
                        connectEntity = null;
                    }
                }
            }
        };

        @Override
        public void onDestroy() {
            super.onDestroy();
            // 在 Fragment 销毁时注销广播接收器
            requireActivity().unregisterReceiver(connectReceiver);
        }

        @Override
        public void onResume() {
            super.onResume();
            LogUtils.logDebug("DrivingModeBlueToothListFragment", "onResume");
            // Re-queries the database before the address check so the cache reflects deletes made
            // since the last query. The pending entity is cleared either way, so each connection
            // is handled at most once.
            if (connectEntity != null) {
                entities = DatabaseManager.getInstance().queryAllDrivingModelBluetooth();
                if (!containsDevice(connectEntity)) {
                    addDevicePreference(connectEntity);
                    DatabaseManager.getInstance().insertDrivingModelBluetooth(connectEntity);
                }
                connectEntity = null;
            }
        }

        public final void addDevicePreference(DrivingModelBluetooth device) {
            // Each row's listeners capture their own device, so changes and taps act on that
            // entity regardless of its position in the list.
            SwitchPreferenceCompat switchPreference = new SwitchPreferenceCompat(requireActivity());
            switchPreference.setTitle(device.getBtName());
            switchPreference.setChecked(device.isNeedAutoDrivingModel());
            switchPreference.setOnPreferenceChangeListener((preference, newValue) -> onDevicePreferenceChange(device, preference, newValue));
            switchPreference.setOnPreferenceClickListener(preference -> onDevicePreferenceClick(device, switchPreference, preference));
            blueToothCategory.addPreference(switchPreference);
        }

        private boolean onDevicePreferenceClick(DrivingModelBluetooth device, SwitchPreferenceCompat switchPreference, Preference preference) {
            LogUtils.logError("DrivingModeBlueToothListFragment", "onPreferenceClick getBtName" + device.getBtName());
            switchPreferenceC = (SwitchPreferenceCompat) preference;
            bluetoothEntityC = device;
            if (deleteDialog == null) {
                showDeleteDialog();
            }
            deleteDialog.show();
            // 恢复之前的状态
            boolean toValue = !switchPreference.isChecked();
            switchPreference.setChecked(toValue);
            switchPreference.callChangeListener(toValue);
            return true;
        }

        public static boolean onDevicePreferenceChange(DrivingModelBluetooth device, Preference preference, Object newValue) {
            LogUtils.logError("DrivingModeBlueToothListFragment", "onPreferenceChange getBtName" + device.getBtName());
            // The switch reports a Boolean, so the cast holds. Returning true lets the switch
            // accept the new state.
            device.setNeedAutoDrivingModel((boolean) newValue);
            DatabaseManager.getInstance().updateDrivingModelBluetooth(device);
            return true;
        }

        public final void deleteDevice(DrivingModelBluetooth entity, SwitchPreferenceCompat switchPreference) {
            if (entity == null || switchPreference == null) {
                LogUtils.logDebug("DrivingModeBlueToothListFragment", "deleteDevice entity is null || switchPreference == null");
                return;
            }
            // Deletes by address, so the stored row with that address goes regardless of its name.
            DatabaseManager.getInstance().deleteDrivingModelBluetooth(entity.getBtMacAddress());//删除数据库

            blueToothCategory.removePreference(switchPreference);//删除界面上蓝牙设备行
            if (entities != null && !entities.isEmpty()) {
                //删除蓝牙设备列表
                for (DrivingModelBluetooth d : entities) {
                    if (entity.getBtMacAddress().equals(d.getBtMacAddress())) {
                        // Breaking right after remove is required: continuing the for-each over a
                        // list it just modified would throw ConcurrentModificationException.
                        entities.remove(d);
                        break;
                    }
                }
            }
            switchPreferenceC = null;
            bluetoothEntityC = null;
        }

        private void onDeleteConfirmed(DialogInterface dialog, int which) {
            // Acts on the row recorded by the most recent tap. deleteDevice returns early if
            // either field is null.
            deleteDevice(bluetoothEntityC, switchPreferenceC);
        }

        /**
         * Cancelling leaves the pending fields untouched, and the next tap overwrites them.
         */
        public static void onDeleteCancelled(DialogInterface dialog, int which) {
        }

        public final void showDeleteDialog() {
            deleteDialog = new AlertDialog.Builder((requireActivity()));
            // Both flags let a back press or a tap outside dismiss the dialog without deleting.
            deleteDialog.setCancelable(true);
            deleteDialog.setCanceledOnTouchOutside(true);
            deleteDialog.setTitle(R.string.delete_bluetooth_device);
            deleteDialog.setMessage(R.string.confirm_delete_bluetooth_device);
            deleteDialog.setPositiveButton(com.miui.carlink.castfwk.R.string.confirm_text, this::onDeleteConfirmed);
            deleteDialog.setNegativeButton(com.miui.carlink.castfwk.R.string.cancel_text, DrivingModeBlueToothListFragment::onDeleteCancelled);
            deleteDialog.create();
        }

        /**
         * Matches on address alone, and a null name or address on the candidate always yields
         * false. Example: a stored row with address X named Car matches an incoming X named Car2.
         */
        public final boolean containsDevice(DrivingModelBluetooth device) {
            if (device.getBtMacAddress() == null || device.getBtName() == null) {
                return false;
            }
            if (entities == null || entities.isEmpty()) {
                return false;
            }
            for (DrivingModelBluetooth entity : entities) {
                if (entity.getBtMacAddress().equals(device.getBtMacAddress())) {
                    return true;
                }
            }
            return false;
        }

        public final void loadSavedDevices() {
            // Replaces the cache with the current database rows, then adds one switch per row in
            // query order, each checked according to its stored enabled flag.
            entities = DatabaseManager.getInstance().queryAllDrivingModelBluetooth();
            if (entities != null && !entities.isEmpty()) {
                for (DrivingModelBluetooth device:entities
                     ) {
                    addDevicePreference(device);
                }
            }
        }
    }
}
