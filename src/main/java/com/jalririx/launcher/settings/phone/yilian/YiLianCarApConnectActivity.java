/*
 * Leads a connection to the car's own hotspot through three steps: Bluetooth setup, car-hotspot
 * setup, then a connect page. A shared confirm button moves forward and the back key moves back,
 * with currentFragment deciding which step is active. startConnect checks, in order, car readiness
 * through CarApStateChecker, the Bluetooth device, the car hotspot, and the "is_agree_yi_lian"
 * flag in "ucar_settings_data_bg". realStartConnect then sets the alraren connection type with
 * connect mode 3 and opens CastingActivity or starts the Carlink service. When the activity is
 * created, other apps are killed on a worker thread through AlraRenInstallHelper.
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
import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.phone.BaseSettingsFragment;
import com.jalririx.launcher.settings.phone.galdera.BaseGalderaActivity;
import com.jalririx.launcher.settings.phone.galdera.fragment.GaldeRaCarApApSetFragment;
import com.jalririx.launcher.settings.phone.galdera.fragment.GaldeRaCarApBluetoothSetFragment;
import com.jalririx.launcher.settings.phone.galdera.fragment.GaldeRaCarApConnectFragment;
import com.miui.carlink.castfwk.CarlinkServiceManager;
import com.miui.carlink.castfwk.CastingActivity;

import dialog.AgreementDialog;

import miuix.appcompat.app.ActionBar;
import miuix.autodensity.AutoDensityAware;

import app.video.ConfigManager;

import hotspot.CarApStateChecker;

public class YiLianCarApConnectActivity extends BaseGalderaActivity implements BaseGalderaActivity.ConnectViewCallback, AutoDensityAware {
    private static final String TAG = "YiLianCarApConnectActivity";

    /**
     * Assigned in onCreate. agreeUserAgreement and startConnect both use it, so neither can run
     * before onCreate.
     */
    public SharedPreferences prefs;
    public ActionBar actionBar;
    public GaldeRaCarApBluetoothSetFragment bluetoothFragment;
    public GaldeRaCarApApSetFragment apSetFragment;
    public GaldeRaCarApConnectFragment connectFragment;
    /**
     * Taken from ConfigManager.isAutoBluetoothSet in onCreate. When true, it keeps the Bluetooth
     * step's button enabled and lets an empty device name pass the readiness check.
     */
    public boolean bluetoothConnected = false;
    /**
     * Step tracker. The show methods set it before committing, and the confirm button and back key
     * branch on its type.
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
        return "YiLianCarApConnectActivity";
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
        actionBar.setTitle(R.string.car_ap_connect_title);
        // One press advances one step: Bluetooth to car hotspot, car hotspot to connect. On the
        // connect page the press calls startConnect.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentFragment instanceof GaldeRaCarApBluetoothSetFragment) {
                    showApSetFragment();
                } else if (currentFragment instanceof GaldeRaCarApApSetFragment) {
                    showConnectFragment();
                } else if (currentFragment instanceof GaldeRaCarApConnectFragment) {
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
        // Submitted to ThreadUtils from onCreate. Exceptions are caught and logged so they never
        // reach the caller.
        try {
            AlraRenInstallHelper.killOtherApps(getApplicationContext());
        } catch (Exception e) {
            LogUtils.logErrorWithThrowable(TAG, "Failed to kill other YiLian apps", e);
        }
    }

    @Override
    public void showContentFragment() {
        // Recreated on every call, unlike the hotspot and connect fragments, which are built
        // lazily once and then reused.
        bluetoothFragment = GaldeRaCarApBluetoothSetFragment.newInstance(this, false);
        currentFragment = bluetoothFragment;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // All steps share one tag and container, so each replace removes the fragment of the
        // previous step.
        transaction.replace(R.id.content, bluetoothFragment, getFragmentTag());
        transaction.commit();
    }

    public final void agreeUserAgreement() {
        LogUtils.logDebug(TAG, "agreeYiLianUserAgreement");
        // Saved with apply(), so the write finishes in the background. startConnect checks this
        // key before connecting.
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("is_agree_yi_lian", true);
        edit.apply();
    }

    public final void showYiLianDialog() {
        LogUtils.logDebug(TAG, "createYiLianDialog");
        // The first dialog is stored and shown again on later calls rather than rebuilt.
        if (yiLianDialog != null) {
            yiLianDialog.showDialog();
            return;
        }
        final DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Agreement is recorded only for the positive button. Dismissing or declining
                // keeps the flag false, and the dialog reappears on the next attempt.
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
        // Any current type other than "none" means a connection is already under way, so the
        // method exits without changing state.
        if (!ConnectTypeUtil.getCurrentType().equals("none")) {
            LogUtils.logDebug(TAG, "connection has started, stop");
            return;
        }
        LogUtils.logDebug(TAG, "realStartYiLianConnect");
        // Unlike the phone-hotspot screen, mirror mode is not set here, and the connect mode is 3
        // instead of 1.
        ConnectTypeUtil.setConnectType("wifi_ap_alraren_connect");
        ConnectTypeUtil.setAutoConnect(true);
        EasyAutoConnectManager.getInstance(getApplicationContext()).startDiscovery(3);


        // Missing basic permissions or background location routes the user to CastingActivity.
        // Otherwise the Carlink service starts directly with the "alraren_ap" type and the
        // device name.
        if (!PermissionUtils.checkBasicPermissions(this) || checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            startCastingActivity(deviceName);
        } else {
            Intent intent = new Intent();
            intent.putExtra("alraren_wireless_type", "alraren_ap");
            intent.putExtra("startType", 5);
            intent.putExtra("alraren_wireless_type_name", deviceName);

            // A failed start is only logged, and no toast tells the user.
            if (!CarlinkServiceManager.getInstance().startCarlinkService(this, intent)) {
                LogUtils.logError(TAG, "Failed to start CarlinkService for car AP connection");
            }
        }
    }

    public final void showApSetFragment() {
        if (apSetFragment == null) {
            apSetFragment = GaldeRaCarApApSetFragment.newInstance(this, false);
        }
        currentFragment = apSetFragment;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content, apSetFragment, getFragmentTag());
        transaction.commit();
    }

    public final void showConnectFragment() {
        if (connectFragment == null) {
            connectFragment = GaldeRaCarApConnectFragment.newInstance(this, false);
        }
        currentFragment = connectFragment;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content, connectFragment, getFragmentTag());
        transaction.commit();
    }

    /**
     * Launched in a new task with castingType and CASTING_STATUS both set to 5. The wireless type
     * and device name match the extras the service path sends.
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
        
        // Use CarApStateChecker to verify car-side connection readiness
        CarApStateChecker checker = new CarApStateChecker(this);
        // Because && binds first, this fails when the name is empty and bluetoothConnected is
        // false, or whenever the car is not ready. Example: a named device with the car not ready
        // still shows the toast.
        if (TextUtils.isEmpty(deviceName) && !bluetoothConnected || !checker.isBrideRaReady()) {
            ToastUtils.showToastRes(this, R.string.toast_ready_connect, 0);
            return;
        }
        
        // A true result from ensureBluetoothDevice stops the attempt with only a log line.
        if (ensureBluetoothDevice(this)) {
            LogUtils.logError(TAG, "Bluetooth connection disconnected .");
            return;
        }
        
        // Verify car hotspot status
        if (!checker.isCarHotspotEnabled()) {
            // Checked after the Bluetooth device check, so a car whose hotspot is off gets its own
            // toast rather than the general readiness one.
            ToastUtils.showToastRes(this, R.string.toast_ready_connect_car_hotspot, 0);
            return;
        }
        // Read fresh on every attempt, so agreeing in the dialog takes effect the next time the
        // user presses the button.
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
            // A preset auto-Bluetooth setting forces the button on while the Bluetooth step is
            // shown. On other steps the value passed in is used as is.
            if (bluetoothConnected && currentFragment instanceof GaldeRaCarApBluetoothSetFragment) {
                showClickAble = true;
            }
            LogUtils.logError(TAG, "showClickAble: " + bluetoothConnected + "---" + currentFragment);
            confirmButton.setEnabled(showClickAble);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is handled the same way. OK reruns every startConnect check, cancel
        // shows the permission toast, and other results are ignored.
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
        // Back moves from connect to car hotspot to Bluetooth. It leaves the screen only from the
        // Bluetooth step.
        if (currentFragment instanceof GaldeRaCarApApSetFragment) {
            showContentFragment();
        } else if (currentFragment instanceof GaldeRaCarApConnectFragment) {
            showApSetFragment();
        } else {
            super.onBackPressed();
        }
    }
}
