/*
 * Leads a phone-hotspot connection through three steps: Bluetooth setup, hotspot setup, then a
 * connect page. A single shared confirm button moves forward one step at a time, and the back key
 * moves back. currentFragment records the current step and decides what both the button and the
 * back key do. On the last step, startConnect checks Bluetooth and the phone's Wi-Fi hotspot and
 * requires the "is_agree_yi_lian" flag in the "ucar_settings_data_bg" preferences.
 * realStartConnect then sets the connection type and either opens CastingActivity or starts the
 * Carlink service directly, depending on permissions. When the activity is created it also asks
 * AlraRenInstallHelper, on a worker thread, to kill other apps.
 */
package com.jalririx.launcher.settings.phone.yilian;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import carlink.alraren.EasyAutoConnectManager;
import carlink.alraren.AlraRenInstallHelper;

import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.BluetoothUtil;
import com.jalririx.common.utils.PermissionUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.ToastUtils;
import com.jalririx.common.utils.MiuiCarReflector;
import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.phone.BaseSettingsFragment;
import com.jalririx.launcher.settings.phone.galdera.BaseGalderaActivity;
import com.jalririx.launcher.settings.phone.galdera.fragment.GalderaApApSetFragment;
import com.jalririx.launcher.settings.phone.galdera.fragment.GalderaApBluetoothSetFragment;
import com.jalririx.launcher.settings.phone.galdera.fragment.GalderaApConnectFragment;
import com.miui.carlink.castfwk.CarlinkServiceManager;
import com.miui.carlink.castfwk.CastingActivity;

import dialog.AgreementDialog;

import miuix.appcompat.app.ActionBar;
import miuix.autodensity.AutoDensityAware;

import app.video.ConfigManager;

public class YiLianApConnectActivity extends BaseGalderaActivity implements BaseGalderaActivity.ConnectViewCallback, AutoDensityAware {
    private static final String TAG = "YiLianApConnectActivity";

    /**
     * Assigned in onCreate. startConnect and agreeUserAgreement read it, so they depend on
     * onCreate having run first.
     */
    public SharedPreferences prefs;
    public ActionBar actionBar;
    public GalderaApBluetoothSetFragment bluetoothFragment;
    public GalderaApApSetFragment apSetFragment;
    public GalderaApConnectFragment connectFragment;
    /**
     * Read from ConfigManager.isAutoBluetoothSet in onCreate. When true, the Bluetooth step's
     * button stays enabled, and an empty connected-device name no longer blocks startConnect.
     */
    public boolean bluetoothConnected = false;
    /**
     * Each show method sets this before committing its transaction, so it always names the step on
     * screen.
     */
    public BaseSettingsFragment currentFragment;
    public boolean agreedToTerms;
    public AgreementDialog yiLianDialog;

    @Override
    public boolean isEnabledByDefault() {
        return false;
    }

    @Override
    public String getFragmentTag() {
        return "YiLianApConnectActivity";
    }

    @Override
    public void setButtonText(String text) {
        if (confirmButton != null) {
            confirmButton.setText(text);
        }
    }

    @Override
    public boolean isDensityAdaptive() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar = getAppCompatActionBar();
        actionBar.setTitle(R.string.phone_ap_connect_title);
        // Each press moves forward one step: Bluetooth, then hotspot, then connect. On the connect
        // page the press starts the connection instead.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentFragment instanceof GalderaApBluetoothSetFragment) {
                    showApSetFragment();
                } else if (currentFragment instanceof GalderaApApSetFragment) {
                    showConnectFragment();
                } else if (currentFragment instanceof GalderaApConnectFragment) {
                    startConnect();
                }
            }
        });
        prefs = getSharedPreferences("ucar_settings_data_bg", Context.MODE_PRIVATE);
        bluetoothConnected = ConfigManager.isAutoBluetoothSet();

        // Kill other YiLian apps
        ThreadUtils.submitTask(this::killOtherYiLianApps);
    }

    /**
     * Kills other YiLian apps.
     */
    private void killOtherYiLianApps() {
        // Runs through ThreadUtils.submitTask. Any exception is logged and does not propagate, so
        // a failure here does not stop the screen.
        try {
            AlraRenInstallHelper.killOtherApps(getApplicationContext());
        } catch (Exception e) {
            LogUtils.logErrorWithThrowable(TAG, "Failed to kill other YiLian apps", e);
        }
    }

    @Override
    public void showContentFragment() {
        // A new Bluetooth fragment is made on every call, while the hotspot and connect fragments
        // are created once and reused. Going back from the hotspot step therefore shows a fresh
        // Bluetooth fragment.
        bluetoothFragment = GalderaApBluetoothSetFragment.newInstance(this, false);
        currentFragment = bluetoothFragment;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Every step uses replace with the same tag in R.id.content, so only one step fragment is
        // attached at a time.
        transaction.replace(R.id.content, bluetoothFragment, getFragmentTag());
        transaction.commit();
    }

    public final void agreeUserAgreement() {
        LogUtils.logDebug(TAG, "agreeYiLianUserAgreement");
        // apply() writes the flag in the background. startConnect reads the same key to decide
        // whether to show the agreement again.
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("is_agree_yi_lian", true);
        edit.apply();
    }

    public final void showYiLianDialog() {
        LogUtils.logDebug(TAG, "createYiLianDialog");
        // The dialog built on the first call is kept and shown again, so its listener is created
        // only once.
        if (yiLianDialog != null) {
            yiLianDialog.showDialog();
            return;
        }
        final DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button records agreement. Any other button leaves the flag
                // false, so the next startConnect shows the dialog again.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    /* set true */
                    agreeUserAgreement();
                }
            }
        };
        yiLianDialog = new AgreementDialog(this, clickListener);
        yiLianDialog.showDialog();
    }

    public final void realStartConnect(String deviceName) {
        // Returns early when ConnectTypeUtil already reports a type other than "none", so repeat
        // presses during a running connection are ignored.
        if (!ConnectTypeUtil.getCurrentType().equals("none")) {
            LogUtils.logDebug(TAG, "connection has started, stop");
            return;
        }
        LogUtils.logDebug(TAG, "realStartYiLianConnect");
        ConnectTypeUtil.setMirrorMode(true);
        ConnectTypeUtil.setConnectType("wifi_ap_alraren_connect");
        ConnectTypeUtil.setAutoConnect(true);
        // Connect mode 1 is set here, while the car-hotspot screen sets mode 3 at the same point.
        EasyAutoConnectManager.getInstance(getApplicationContext()).startDiscovery(1);


        // If basic permissions or background location are missing, the user goes through
        // CastingActivity. With both granted, the Carlink service is started directly with the
        // same "alraren_ap" type and device-name extras.
        if (!PermissionUtils.checkBasicPermissions(this) || checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            startCastingActivity(deviceName);
        } else {
            Intent intent = new Intent();
            intent.putExtra("alraren_wireless_type", "alraren_ap");
            intent.putExtra("startType", 5);
            intent.putExtra("alraren_wireless_type_name", deviceName);
            ConnectTypeUtil.setMirrorMode(true);
            // A false return is only logged, and the user sees no message.
            if (!CarlinkServiceManager.getInstance().startCarlinkService(this, intent)) {
                LogUtils.logError(TAG, "Failed to start CarlinkService for AP connection");
            }
        }
    }

    public final void showApSetFragment() {
        if (apSetFragment == null) {
            apSetFragment = GalderaApApSetFragment.newInstance(this, false);
        }
        currentFragment = apSetFragment;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content, apSetFragment, getFragmentTag());
        transaction.commit();
    }

    public final void showConnectFragment() {
        if (connectFragment == null) {
            connectFragment = GalderaApConnectFragment.newInstance(this, false);
        }
        currentFragment = connectFragment;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content, connectFragment, getFragmentTag());
        transaction.commit();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is added to the intent. It carries castingType and CASTING_STATUS 5
     * along with the same wireless type and device name that the service path uses.
     */
    public final void startCastingActivity(String deviceName) {
        Intent intent = new Intent(this, CastingActivity.class);
        intent.putExtra("castingType", 5);
        intent.putExtra("operationTypeService", true);
        intent.putExtra("CASTING_STATUS", 5);
        intent.putExtra("alraren_wireless_type_name", deviceName);
        intent.putExtra("alraren_wireless_type", "alraren_ap");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public final void startConnect() {
        String deviceName = BluetoothUtil.getConnectedDeviceName();
        LogUtils.logDebug(TAG, "startConnect = " + deviceName);
        // && binds tighter than ||, so this reads as (no device name and bluetoothConnected false)
        // or hotspot off. Example: an empty name with bluetoothConnected true and the hotspot on
        // passes this check.
        if (TextUtils.isEmpty(deviceName) && !bluetoothConnected || !MiuiCarReflector.getInstance(this).isWifiApEnabled()) {
            ToastUtils.showToastRes(this, R.string.toast_ready_connect, 0);
            return;
        }
        // When ensureBluetoothDevice returns true, the attempt stops and only a log entry is
        // written.
        if (ensureBluetoothDevice(this)) {
            LogUtils.logError(TAG, "Bluetooth connection disconnected .");
            return;
        }
        // Read again on every attempt, so an agreement given in an earlier dialog is seen the next
        // time the button is pressed.
        agreedToTerms = prefs.getBoolean("is_agree_yi_lian", false);
        if (!agreedToTerms) {
            showYiLianDialog();
        } else {
            realStartConnect(deviceName);
        }
    }

    @Override
    public void setButtonEnabled(boolean clickAble) {
        if (confirmButton != null) {
            boolean showClickAble = clickAble;
            // On the Bluetooth step, a preset auto-Bluetooth setting keeps the button enabled
            // whatever the fragment passes in. On later steps the requested state is used
            // unchanged.
            if (bluetoothConnected && currentFragment instanceof GalderaApBluetoothSetFragment) {
                showClickAble = true;
            }
            LogUtils.logError(TAG, "showClickAble: " + bluetoothConnected + "---" + currentFragment);
            confirmButton.setEnabled(showClickAble);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked. RESULT_OK reruns the whole startConnect with all its
        // checks, RESULT_CANCELED shows the permission toast, and any other result does nothing.
        if (resultCode == Activity.RESULT_OK) {
            LogUtils.logDebug(TAG, "RESULT_OK");
            startConnect();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            LogUtils.logDebug(TAG, "RESULT_CANCELED");
            ToastUtils.showToastRes(this, R.string.toast_yi_lian_permission, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps from connect to hotspot to Bluetooth. Only on the Bluetooth step does it fall
        // through to the default back behaviour and leave the screen.
        if (currentFragment instanceof GalderaApApSetFragment) {
            showContentFragment();
        } else if (currentFragment instanceof GalderaApConnectFragment) {
            showApSetFragment();
        } else {
            super.onBackPressed();
        }
    }
}
