/*
 * Runs a three-step flow for connecting through the car's hotspot: Bluetooth setup, then
 * access-point setup, then a connect step, all placed in one container under one tag.
 * currentFragment tracks the step; the confirm button moves forward and the back key moves
 * backward. On the last step startConnect chains checks (name or feature support, hotspot support,
 * companion app installed, hotspot enabled, agreement accepted) and then opens the companion
 * permission screen. An OK result re-enters startConnect with skipPermission true, which reaches
 * realStartConnect. That method starts the carlink service, or opens the casting screen when
 * location permissions are missing.
 */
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
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.jalririx.common.utils.AppUtils;
import com.jalririx.common.utils.BluetoothUtil;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.PermissionUtils;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ToastUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.phone.BaseSettingsFragment;
import com.jalririx.launcher.settings.phone.galdera.fragment.GaldeRaCarApApSetFragment;
import com.jalririx.launcher.settings.phone.galdera.fragment.GaldeRaCarApBluetoothSetFragment;
import com.jalririx.launcher.settings.phone.galdera.fragment.GaldeRaCarApConnectFragment;
import com.miui.carlink.castfwk.CarlinkServiceManager;
import com.miui.carlink.castfwk.CarlinkService;
import com.miui.carlink.castfwk.CastingActivity;


import connector.GalderaConnector;

import dialog.GaldeRaDialog;

import app.video.ConfigManager;

import hotspot.CarApStateChecker;

import market.MarketManager;

import miuix.appcompat.app.ActionBar;
import miuix.appcompat.app.AlertDialog;
import miuix.autodensity.AutoDensityAware;

public class GaldeRaCarApConnectActivity extends BaseGalderaActivity implements
        BaseGalderaActivity.ConnectViewCallback,
        AutoDensityAware {
    private static final String TAG = "GaldeRaCarApConnectActivity";
    public GaldeRaDialog galdeRaDialog;
    public GaldeRaCarApApSetFragment apSetFragment;
    public GaldeRaCarApConnectFragment connectFragment;
    public GaldeRaCarApBluetoothSetFragment bluetoothSetFragment;
    public BaseSettingsFragment currentFragment;
    public SharedPreferences settingsPrefs;

    /**
     * Set from FeatureUtils in onCreate; when true, startConnect accepts an empty connect name and
     * setButtonEnabled keeps the button enabled.
     */
    public boolean galdeRaAvailable = false;
    // 是否已同意用户协议
    public boolean agreedToGaldeRa;

    public ActionBar actionBar;

    @Override
    public boolean isDensityAdaptive() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        actionBar = getAppCompatActionBar();
        actionBar.setTitle(R.string.car_ap_connect_title);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatches on the step currently shown: each press moves forward one fragment,
                // and on the last step it starts connecting with the permission screen still
                // required.
                if (currentFragment instanceof GaldeRaCarApBluetoothSetFragment) {
                    showApSetFragment();
                } else if (currentFragment instanceof GaldeRaCarApApSetFragment) {
                    showConnectFragment();
                } else if (currentFragment instanceof GaldeRaCarApConnectFragment) {
                    startConnect(false);
                }
            }
        });

        // Mode 0 is Context.MODE_PRIVATE; this file holds the agreement flag that
        // agreeUserAgreement writes and startConnect reads.
        settingsPrefs = getSharedPreferences("ucar_settings_data_bg", Context.MODE_PRIVATE);
        galdeRaAvailable = ConfigManager.isAutoBluetoothSet();
    }

    /**
     * Each step fragment is created once and reused, so moving back and forth keeps the same
     * instance. currentFragment is updated before the commit, so back and confirm handling see the
     * new step immediately.
     */
    public final void showConnectFragment() {
        if (connectFragment == null) {
            connectFragment = GaldeRaCarApConnectFragment.newInstance(GaldeRaCarApConnectActivity.this, true);
        }
        currentFragment = connectFragment;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content, connectFragment, getFragmentTag());
        transaction.commit();
    }

    public final void showApSetFragment() {
        if (apSetFragment == null) {
            apSetFragment = GaldeRaCarApApSetFragment.newInstance(GaldeRaCarApConnectActivity.this, true);
        }
        currentFragment = apSetFragment;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content, apSetFragment, getFragmentTag());
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // Back walks the steps in reverse: AP setup returns to Bluetooth setup and connect returns
        // to AP setup. From Bluetooth setup the activity itself is left.
        if (currentFragment instanceof GaldeRaCarApApSetFragment) {
            showContentFragment();
        } else if (currentFragment instanceof GaldeRaCarApConnectFragment) {
            showApSetFragment();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 显示下载百度车联弹窗
     */
    public final void showDownloadDialog(Context context) {
        DialogInterface.OnClickListener onClickListener =
                (dialogInterface, which) -> {
                    // One listener serves both buttons; only the positive one opens the app detail
                    // for the companion package, and the negative one just dismisses.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        MarketManager.getInstance().jumpToMarket(context, "com.baidu.galdera.xiaomi");
                    }
                };

        DialogInterface.OnDismissListener onDismissListener = dialog -> {
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.ucar_download_galdera_dialog_title)
                .setMessage(R.string.ucar_download_galdera_dialog_message)
                .setCancelable(true)
                .setPositiveButton(R.string.ucar_download_galdera_dialog_comfirm, onClickListener)
                .setNegativeButton(R.string.ucar_download_galdera_dialog_cancel, onClickListener)
                .setOnDismissListener(onDismissListener);
        builder.create().show();
    }

    public final void agreeUserAgreement() {
        LogUtils.debug(TAG, "agreeGaldeRaUserAgreement");
        // commit writes synchronously, so the flag is stored before the permission screen opens
        // and the next startConnect skips the agreement dialog.
        SharedPreferences.Editor editor = settingsPrefs.edit();
        editor.putBoolean("is_agree_galdera", true);
        editor.commit();

        Intent intent = new Intent();
        intent.setClassName("com.baidu.galdera.xiaomi", "com.baidu.galdera.mix.xiaomi.XiaomiPermissionActivity");
        // onActivityResult looks only at the result code, so this launch and the one in
        // startConnect are handled the same way.
        startActivityForResult(intent, 1001);
    }

    public final void showGaldeRaDialog() {
        LogUtils.debug(TAG, "createGaldeRaDialog");
        // The dialog is built on the first call and shown again on later calls.
        if (galdeRaDialog != null) {
            galdeRaDialog.show();
        } else {
            DialogInterface.OnClickListener onClickListener =
                    (dialogInterface, which) -> {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            agreeUserAgreement();
                        }
                    };
            galdeRaDialog = new GaldeRaDialog(this, onClickListener);
            galdeRaDialog.show();
        }
    }

    public final void startCastingActivity() {
        Intent intent = new Intent(this, CastingActivity.class);
        // Carries the same wireless type value that realStartConnect puts on the service intent;
        // NEW_TASK is added to the launch flags.
        intent.putExtra("castingType", 5);
        intent.putExtra("operationTypeService", true);
        intent.putExtra("CASTING_STATUS", 4);
        intent.putExtra("galdera_wireless_type", "Baidu_ap");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public final void realStartConnect(String name) {
        // Any current type other than "none" returns at once, before the source is recorded or the
        // state is marked as connecting.
        if (!ConnectTypeUtil.getCurrentType().equals("none")) {
            // 已有设备连接，暂时不允许连接
            LogUtils.debug(TAG, "connection has started!");
            return;
        }
        LogUtils.debug(TAG, "realStartIxraTro");
        ConnectTypeUtil.setConnectType("wifi_ap_galdera_connect_car");
        ConnectTypeUtil.setAutoConnect(true);

        // The direct service start needs both the permissions AppSettingsOpener checks and
        // background location. Otherwise the connection type is still set to 4 and the casting
        // screen opens instead.
        if (PermissionUtils.checkBasicPermissions(this)
                && (checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                        == PackageManager.PERMISSION_GRANTED)) {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), CarlinkService.class);
            intent.putExtra("galdera_wireless_type", "Baidu_ap");
            intent.putExtra("startType", 4);
            intent.putExtra("galdera_wireless_type_name", name);

            CarlinkServiceManager.getInstance()
                    .startCarlinkService(getApplicationContext(), intent);
            GalderaConnector.getInstance(getApplicationContext())
                    .setConnectMode(4);
            GalderaConnector.getInstance(getApplicationContext()).connect();
        } else {
            GalderaConnector.getInstance(getApplicationContext())
                .setConnectMode(4);
            startCastingActivity();
        }
    }

    public final void startConnect(boolean skipPermission) {
        LogUtils.warn(TAG, "startConnect");
        String name = BluetoothUtil.getConnectedDeviceName();
        LogUtils.debug(TAG, "startConnect = " + name);
        CarApStateChecker carApApChecker = new CarApStateChecker(this);
        // Example: with an empty name and galdeRaAvailable false, the toast shows and nothing else
        // happens. With galdeRaAvailable true an empty name passes, but an unsupported hotspot
        // still stops here.
        if ((TextUtils.isEmpty(name) && !galdeRaAvailable) || !carApApChecker.isBrideRaReady()) {
            ToastUtils.showToastRes(this, R.string.toast_ready_connect, Toast.LENGTH_SHORT);
            return;
        }

        if (!AppUtils.isPackageInstalled(this, "com.baidu.galdera.xiaomi")) {
            showDownloadDialog(this);
            return;
        }

        if (!carApApChecker.isCarHotspotEnabled()) {
            ToastUtils.showToastRes(this, R.string.toast_ready_connect_car_hotspot, Toast.LENGTH_SHORT);
            return;
        }

        // Read again on every call, so an agreement accepted through agreeUserAgreement takes
        // effect without recreating the activity.
        agreedToGaldeRa = settingsPrefs.getBoolean("is_agree_galdera", false);
        if (!agreedToGaldeRa) {
            showGaldeRaDialog();
        } else if (!skipPermission) {
            Intent intent = new Intent();
            intent.setClassName("com.baidu.galdera.xiaomi", "com.baidu.galdera.mix.xiaomi.XiaomiPermissionActivity");
            try {
                startActivityForResult(intent, 1001);
            } catch (Exception e) {
                LogUtils.warn(TAG, "startActivityForResult fail!");
            }
        } else {
            // 直接进行连接车联
            realStartConnect(name);
        }
    }

    @Override
    public void onActivityResult(int requestCode,
                                    int resultCode,
                                    @Nullable Intent data) {
        super.onActivityResult(requestCode,
                resultCode, data);
        // Result codes other than OK and CANCELED are ignored.
        if (resultCode == Activity.RESULT_OK) {
            LogUtils.debug(TAG, "RESULT_OK");
            startConnect(true);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            LogUtils.debug(TAG, "RESULT_CANCELED");
            ToastUtils.showToastRes(this, R.string.toast_baidu_galdera_permission, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void setButtonText(String statusText) {
        if (confirmButton != null) {
            confirmButton.setText(statusText);
        }
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        if (confirmButton != null) {
            // While galdeRaAvailable is true the button stays enabled regardless of the argument;
            // for example, setButtonEnabled(false) with the feature supported leaves it enabled.
            confirmButton.setEnabled(enabled || galdeRaAvailable);
        }
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    /**
     * Bluetooth setup is the first step; it is shown from onCreate through initFragmentManager and
     * again when backing out of AP setup.
     */
    @Override
    public void showContentFragment() {
        if (bluetoothSetFragment == null) {
            bluetoothSetFragment =
                    GaldeRaCarApBluetoothSetFragment.newInstance(GaldeRaCarApConnectActivity.this, true);
        }
        currentFragment = bluetoothSetFragment;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content, bluetoothSetFragment, getFragmentTag());
        transaction.commit();
    }
}
