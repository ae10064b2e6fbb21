package com.jalririx.launcher.settings.phone.galdera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.jalririx.common.utils.BluetoothUtil;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.MiuiCarReflector;
import com.jalririx.common.utils.PermissionUtils;
import com.jalririx.common.utils.ToastUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.phone.BaseSettingsFragment;
import com.jalririx.launcher.settings.phone.galdera.fragment.GalderaApApSetFragment;
import com.jalririx.launcher.settings.phone.galdera.fragment.GalderaApBluetoothSetFragment;
import com.jalririx.launcher.settings.phone.galdera.fragment.GalderaApConnectFragment;
import com.miui.carlink.castfwk.CarlinkServiceManager;
import com.miui.carlink.castfwk.CastingActivity;

import dialog.GaldeRaDialog;

import miuix.autodensity.AutoDensityAware;

import app.video.ConfigManager;

/**
 * GaldeRa over the phone's hotspot, in three steps (Bluetooth, hotspot, connect) moved by the
 * shared confirm button; Back walks back. The connection starts once the GaldeRa agreement
 * ("is_agree_galdera") is accepted, as a "Baidu_ap" GaldeRa connection.
 */
public class GalderaApConnectActivity extends BaseGalderaActivity implements BaseGalderaActivity.ConnectViewCallback, AutoDensityAware {
    private static final String TAG = "GalderaApConnectActivity";

    public SharedPreferences prefs;
    public GalderaApBluetoothSetFragment bluetoothFragment;
    public GalderaApApSetFragment apSetFragment;
    public GalderaApConnectFragment connectFragment;
    public boolean bluetoothConnected = false;
    public BaseSettingsFragment currentFragment;
    public GaldeRaDialog galdeRaDialog;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public boolean isDensityAdaptive() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getAppCompatActionBar() != null) {
            getAppCompatActionBar().setTitle(R.string.phone_ap_connect_title);
        }
        confirmButton.setOnClickListener(v -> {
            if (currentFragment instanceof GalderaApBluetoothSetFragment) {
                showApSetFragment();
            } else if (currentFragment instanceof GalderaApApSetFragment) {
                showConnectFragment();
            } else if (currentFragment instanceof GalderaApConnectFragment) {
                startConnect();
            }
        });
        prefs = getSharedPreferences("ucar_settings_data_bg", Context.MODE_PRIVATE);
        bluetoothConnected = ConfigManager.isAutoBluetoothSet();
    }

    @Override
    public void showContentFragment() {
        bluetoothFragment = GalderaApBluetoothSetFragment.newInstance(this, true);
        showStep(bluetoothFragment);
    }

    public final void showApSetFragment() {
        if (apSetFragment == null) {
            apSetFragment = GalderaApApSetFragment.newInstance(this, true);
        }
        showStep(apSetFragment);
    }

    public final void showConnectFragment() {
        if (connectFragment == null) {
            connectFragment = GalderaApConnectFragment.newInstance(this, true);
        }
        showStep(connectFragment);
    }

    public final void showStep(BaseSettingsFragment fragment) {
        currentFragment = fragment;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content, fragment, getFragmentTag());
        transaction.commit();
    }

    public final void startConnect() {
        String deviceName = BluetoothUtil.getConnectedDeviceName();
        LogUtils.logDebug(TAG, "startConnect = " + deviceName);
        if (TextUtils.isEmpty(deviceName) && !bluetoothConnected || !MiuiCarReflector.getInstance(this).isWifiApEnabled()) {
            ToastUtils.showToastRes(this, R.string.toast_ready_connect, 0);
            return;
        }
        if (!prefs.getBoolean("is_agree_galdera", false)) {
            if (galdeRaDialog == null) {
                galdeRaDialog = new GaldeRaDialog(this, (DialogInterface dialog, int which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        prefs.edit().putBoolean("is_agree_galdera", true).apply();
                    }
                });
            }
            galdeRaDialog.show();
            return;
        }
        realStartConnect(deviceName);
    }

    public final void realStartConnect(String deviceName) {
        if (!ConnectTypeUtil.getCurrentType().equals("none")) {
            LogUtils.logDebug(TAG, "connection has started, stop");
            return;
        }
        ConnectTypeUtil.setConnectType("wifi_ap_galdera_connect");
        ConnectTypeUtil.setAutoConnect(true);
        if (!PermissionUtils.checkBasicPermissions(this)
                || checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(this, CastingActivity.class);
            intent.putExtra("castingType", 5);
            intent.putExtra("operationTypeService", true);
            intent.putExtra("CASTING_STATUS", 4);
            intent.putExtra("galdera_wireless_type", "Baidu_ap");
            intent.putExtra("galdera_wireless_type_name", deviceName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("galdera_wireless_type", "Baidu_ap");
            intent.putExtra("startType", 4);
            intent.putExtra("galdera_wireless_type_name", deviceName);
            if (!CarlinkServiceManager.getInstance().startCarlinkService(this, intent)) {
                LogUtils.logError(TAG, "Failed to start CarlinkService for AP connection");
            }
        }
    }

    @Override
    public void setButtonText(String text) {
        if (confirmButton != null) {
            confirmButton.setText(text);
        }
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        if (confirmButton != null) {
            confirmButton.setEnabled(enabled
                    || bluetoothConnected && currentFragment instanceof GalderaApBluetoothSetFragment);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            startConnect();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            ToastUtils.showToastRes(this, R.string.toast_baidu_galdera_permission, 0);
        }
    }

    @Override
    public void onBackPressed() {
        if (currentFragment instanceof GalderaApApSetFragment) {
            showContentFragment();
        } else if (currentFragment instanceof GalderaApConnectFragment) {
            showApSetFragment();
        } else {
            super.onBackPressed();
        }
    }
}
