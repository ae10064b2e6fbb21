/*
 * Reacts to a USB accessory attach, using the accessory carried in the launching intent. On
 * releases past API 34 it may first ask for a missing AlraRen package to be installed, and re-runs
 * the whole flow once the install reports a result. It then checks the global CarWith setting and
 * the wireless switch preference. For a supported accessory it tears down any live wireless
 * session and claims a connect type in ConnectTypeUtil. It then routes to the permission page, an
 * agreement dialog, CastingActivity or the Carlink service. Agreement dialogs report back through
 * onActivityResult, which resumes at the audio-permission-or-service step.
 */
package com.miui.carlink.castfwk.usb;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbAccessory;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.galdera.GalderaProxy;

import app.carlink3.AlraRenProxy;

import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.SecondSpaceUtils;
import com.miui.carlink.castfwk.CarlinkServiceManager;
import com.miui.carlink.castfwk.CastingActivity;
import com.miui.carlink.castfwk.permission.PermissionActivity;

import galdera.IxraTroManager;

import carlink.alraren.EasyAutoConnectManager;
import carlink.alraren.AlraRenInstallHelper;

import device.capability.AlraRenManager;

import miuix.appcompat.app.AppCompatActivity;

import app.carlink4.ConfigReader;

/**
 * No state is held beyond the launching intent: each step re-reads the accessory extra from
 * getIntent(), so a repeated handleAccessoryConnect and onActivityResult both see the same
 * accessory.
 */
public class AOAActivity extends AppCompatActivity {
    private static final String TAG = "AOAActivity";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleAccessoryConnect();
    }

    /**
     * Can run more than once per launch, because both install callbacks call it again on a
     * non-empty result and every check then repeats from the top.
     */
    public final void handleAccessoryConnect() {
        // A missing global setting counts as enabled because the default is 1; only a stored 0
        // turns the feature off.
        boolean isCarWithOpen = Settings.Global.getInt(getContentResolver(), "ex_func_carWith", 1) != 0;
        Intent intent = getIntent();
        UsbAccessory usbAccessory = getIntent().getParcelableExtra("accessory");

        // Stays true on API 34 and below, so the install prompt is only considered on newer
        // releases.
        boolean isCarbitModuleInstall = true;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            String alraRenPackage = AlraRenInstallHelper.getAlraRenPackage(this);
            if (alraRenPackage == null || TextUtils.isEmpty(alraRenPackage)) {
                isCarbitModuleInstall = false;
            }

            // The install is only requested for the AlraRen-handled manufacturer when no package
            // is found; any other accessory falls through to the normal checks.
            if (usbAccessory != null && usbAccessory.getManufacturer().equals("Carbit") && !isCarbitModuleInstall) {
                String accessoryModel = usbAccessory.getModel();
                // The driver model also needs a release newer than API 35, so on API 35 it falls
                // through without prompting; the neutral model is prompted on any release past API
                // 34.
                if ("CarbitDriverModel".equals(accessoryModel) && Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    // 回调结果非空时重新处理连接
                    AlraRenInstallHelper.requestInstall(AOAActivity.this, true,
                            "net.fennora.carman", result ->
                                    onAlraRenCarmanResult(result));
                    // Returning without finish() keeps the activity open while the install request
                    // runs; a null or empty result then ends the flow with nothing further done.
                    return;
                } else if ("DriverModelNeutral".equals(accessoryModel)) {
                    // 回调结果非空时重新处理连接
                    AlraRenInstallHelper.requestInstall(AOAActivity.this, true,
                            "net.fennora.carman.neutral", result ->
                                    onAlraRenNeutralResult(result));
                    return;
                }
            }
        }
        // Defaults to true, so when no preference has been stored the switch is treated as on.
        boolean isConnectSwitchOpen = getApplicationContext()
                .getSharedPreferences("ucar_wireless_switch_name", Context.MODE_PRIVATE)
                .getBoolean("ucar_wireless_switch_key", true);
        LogUtils.d(TAG, "carWithEnable [" + isCarWithOpen
                + "] connectSwitch [" + isConnectSwitchOpen + "]");
        if (!isCarWithOpen || !isConnectSwitchOpen) {
            // finishAffinity closes every activity of this task with the same affinity, not only
            // this one.
            finishAffinity();
            return;
        }
        if (intent == null || usbAccessory == null) {
            LogUtils.error(TAG, "intent or accessory is null");
            return;
        }

        LogUtils.d(TAG, "Intent : " + intent);
        int sdkVersion = Build.VERSION.SDK_INT;
        LogUtils.d(TAG, "AOAActivity onCreate start type = " + usbAccessory.getManufacturer());
        // Only Galdera-side accessories (those that later select usb_galdera_connect) on releases
        // before API 33 are rejected here.
        if (isAccessorySupported(usbAccessory)) {
            // An existing Galdera or AlraRen wireless session is torn down first, so the USB
            // attach takes over. Only one of the two is handled, and Galdera is checked first.
            if (IxraTroManager.getInstance(getApplicationContext()).isConnected()) {
                IxraTroManager.getInstance(getApplicationContext()).cancelAutoConnect2();
                GalderaProxy.getInstance().setCallbackEnabled(true);
                GalderaProxy.getInstance().setCastActive(true);
                IxraTroManager.getInstance(getApplicationContext()).closeWifiAp();
                IxraTroManager.getInstance(getApplicationContext()).setConnected(false);
                // The launch intent is handed to the proxy before stopAllCasts, so the proxy
                // already holds it while the old casts stop.
                GalderaProxy.getInstance().setLaunchIntent(intent);
                GalderaProxy.getInstance().stopAllCasts();
            } else if (EasyAutoConnectManager.getInstance(getApplicationContext()).isAutoConnectDone()) {
                EasyAutoConnectManager.getInstance(getApplicationContext()).cancelAutoConnect();
                AlraRenProxy.getInstance().setLaunchIntent(intent);
                AlraRenProxy.getInstance().setUsbSwitching(true);
                AlraRenProxy.getInstance().setCastStopping(true);
                EasyAutoConnectManager.getInstance(getApplicationContext()).closeWifiAp();
                EasyAutoConnectManager.getInstance(getApplicationContext()).setAutoConnectDone(false);
                AlraRenProxy.getInstance().notifyClientDisconnect();
            }

            // This runs after the teardown above, so a live wireless session is dropped even when
            // this attach then stops because a connect type is already set.
            if (!ConnectTypeUtil.getCurrentType().equals("none")) {
                LogUtils.d(TAG, "start usb connect but already in connecting states");
                finish();
                return;
            }

            // Continues only when isSecondSpace returns true; a false result finishes with the log
            // line about the current space.
            if (!SecondSpaceUtils.isSecondSpace()) {
                LogUtils.d(TAG, "Process User is not current space, stop");
                finish();
                return;
            }

            // Baidu and other accessories get an explicit connect type. Carbit sets none here and
            // leaves that to AlraRenManager.handleIntent.
            if (usbAccessory.getManufacturer().equals("Baidu")) {
                ConnectTypeUtil.setConnectType("usb_galdera_connect");
            } else if (usbAccessory.getManufacturer().equals("Carbit")) {
                AlraRenManager.getInstance().handleIntent(this, getIntent());
                String accessoryModel = usbAccessory.getModel();
                // The driver model turns fast-connect on; any other model, including a null one,
                // turns it off, since equals is called on the constant.
                if ("CarbitDriverModel".equals(accessoryModel)) {
                    ConnectTypeUtil.setFastConnect(true);
                } else {
                    ConnectTypeUtil.setFastConnect(false);
                }
            } else {
                ConnectTypeUtil.setConnectType("usb_carlink_connect");
            }

            // Auto-connect is forced on except in the AlraRen no-Wi-Fi mode, where the user
            // setting decides.
            if (!ConnectTypeUtil.isAlraRenNoWifi()) {
                ConnectTypeUtil.setAutoConnect(true);
            } else {
                ConnectTypeUtil.setAutoConnect(AlraRenInstallHelper.isAutoConnectEnabled(this));
            }

            // An empty ctadialog config value selects the consent path through PermissionActivity;
            // any non-empty value skips it and goes to the agreement dialogs and the audio
            // permission check.
            if (TextUtils.isEmpty((ConfigReader.getString(this, "ctadialog", "", "ctaconfig")))) {
                // The connect type claimed above is released here, so a later attach is not
                // rejected as already connecting while the permission page is open.
                if(PermissionActivity.isPermissionPending()) {
                    // 已经进入CTA页面，直接退出
                    LogUtils.d(TAG, "isShowCta");
                    ConnectTypeUtil.setConnectType("none");
                    finish();
                    return;
                }
                // State 0 opens PermissionActivity; the state 1 used below, when RECORD_AUDIO is
                // missing, opens CastingActivity instead.
                startConnectActivity(0, usbAccessory);
            } else {
                // Each agreement helper returns true after launching its dialog for a result;
                // returning without finish() keeps this activity alive so onActivityResult can
                // carry on from the permission step.
                if (showGalderaAgreementIfNeeded(usbAccessory)) {
                    return;
                }
                if (showYiLianAgreementIfNeeded(usbAccessory)) {
                    return;
                }
                if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    startConnectActivity(1, usbAccessory);
                } else {
                    startUsbAccessoryService();
                }
            }
            // Reached on the consent path and after the permission-or-service step, but not when
            // an agreement dialog was opened.
            finish();
        } else {
            LogUtils.d(TAG, "Build.VERSION.SDK_INT : " + sdkVersion);
            // 不支持百度，直接退出
            finish();
        }

    }

    /**
     * Returns false, letting the caller continue, when the stored is_agree_yi_lian flag is true or
     * the accessory is from any other manufacturer.
     */
    public final boolean showYiLianAgreementIfNeeded(UsbAccessory usbAccessory) {
        if (usbAccessory != null && usbAccessory.getManufacturer().equals("Carbit")) {
            boolean isAgreeYiLian = getSharedPreferences("ucar_settings_data_bg", Context.MODE_PRIVATE)
                    .getBoolean("is_agree_yi_lian", false);
            if (!isAgreeYiLian) {
                LogUtils.d(TAG, "isNeedAgreeYiLian");
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(getPackageName(), "com.jalririx.launcher.settings.phone.yilian.YiLianDialogActivity"));
                startActivityForResult(intent, 0);
                return true;
            }
        }
        return false;
    }

    /**
     * Same pattern as the YiLian check but for Galdera-side accessories and the is_agree_galdera
     * flag; both dialogs use request code 0.
     */
    public final boolean showGalderaAgreementIfNeeded(UsbAccessory usbAccessory) {
        if (usbAccessory != null && usbAccessory.getManufacturer().equals("Baidu")) {
            boolean isAgreeGaldera = getSharedPreferences("ucar_settings_data_bg", Context.MODE_PRIVATE)
                    .getBoolean("is_agree_galdera", false);
            if (!isAgreeGaldera) {
                Intent galderaDialogIntent = new Intent();
                galderaDialogIntent.setComponent(
                        new ComponentName(getPackageName(),
                                "com.jalririx.launcher.settings.phone.galdera.GalderaDialogActivity"));
                startActivityForResult(galderaDialogIntent, 0);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d(TAG, "onActivityResult requestCode=" + requestCode + ", resultCode=" + resultCode);
        // Because both agreement dialogs use request code 0, their results are handled the same
        // way. A result code other than OK or CANCELED leaves the activity open and the connect
        // type unchanged.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                // The accessory comes from the launching intent again because no field keeps it
                // between the dialog and this callback.
                UsbAccessory usbAccessory = getIntent().getParcelableExtra("accessory");
                startConnectActivity(1, usbAccessory);
            } else {
                startUsbAccessoryService();
            }
            finish();
        } else if (resultCode == RESULT_CANCELED){
            ConnectTypeUtil.setConnectType("none");
            finish();
        }
    }

    /**
     * Returns false only for the Galdera-side manufacturer before API 33: on API 32 it is
     * rejected, on API 33 it is accepted. A null accessory counts as supported.
     */
    public final boolean isAccessorySupported(UsbAccessory usbAccessory) {
        if (usbAccessory == null || !usbAccessory.getManufacturer().equals("Baidu") || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return true;
        }
        return false;
    }

    /**
     * Both install callbacks behave the same way: a non-empty result re-runs the whole attach
     * flow, and a null or empty one leaves the activity as it is.
     */
    private void onAlraRenNeutralResult(String result) {
        if (result == null || result.isEmpty()) {
            return;
        }
        handleAccessoryConnect();
    }

    private void onAlraRenCarmanResult(String result) {
        if (result == null || result.isEmpty()) {
            return;
        }
        handleAccessoryConnect();
    }

    /**
     * Starts the service only when the launching action is the USB accessory attached action and
     * an accessory is present; otherwise it does nothing and the connect type stays as set. It
     * passes startType 1, where the ADB entry passes 3.
     */
    public final void startUsbAccessoryService() {
        String action = getIntent().getAction();
        if (TextUtils.equals("android.hardware.usb.action.USB_ACCESSORY_ATTACHED", action)) {
            Intent openServiceIntent = new Intent();
            UsbAccessory usbAccessory = getIntent().getParcelableExtra("accessory");
            if (usbAccessory != null) {
                LogUtils.d(TAG, "USB Accessory Attached : " + usbAccessory);
                openServiceIntent.putExtra("usb_accessory_info", usbAccessory);
                openServiceIntent.putExtra("startType", 1);
                boolean result = CarlinkServiceManager.getInstance().startCarlinkService(this, openServiceIntent);
                // A failed start releases the claimed connect type, so the next attach is not
                // turned away as already connecting.
                if (!result) {
                    LogUtils.error(TAG, "Failed to start CarlinkService");
                    ConnectTypeUtil.setConnectType("none");
                }
            }
        }
    }

    /**
     * A permissionState of 0 opens PermissionActivity with the accessory. Any other value opens
     * CastingActivity with castingType 4 and operationTypeService set. Both run in a new task
     * because this activity finishes right after.
     */
    public final void startConnectActivity(int permissionState, UsbAccessory usbAccessory) {
        Intent intent1 = new Intent();
        LogUtils.d(TAG, "AOAActivity aoaConnectCheck start type = " + usbAccessory.getManufacturer());
        if (permissionState == 0) {
            intent1.setClass(AOAActivity.this, PermissionActivity.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent1.putExtra("usb_accessory_info", usbAccessory);
            startActivity(intent1);
        } else {
            Intent castingIntent = new Intent(AOAActivity.this, CastingActivity.class);
            castingIntent.putExtra("usb_accessory_info", usbAccessory);
            castingIntent.putExtra("castingType", 4);
            castingIntent.putExtra("operationTypeService", true);
            castingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(castingIntent);
        }
    }
}
