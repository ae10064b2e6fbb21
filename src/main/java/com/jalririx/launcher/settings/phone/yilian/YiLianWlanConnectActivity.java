/*
 * Drives a three-step WLAN connection wizard for the YiLian link: a Bluetooth step, a Wi-Fi step
 * and a connect step. Each step is a fragment swapped into R.id.content under one shared tag. The
 * confirm button moves forward through the steps and onBackPressed walks back, and both choose by
 * the runtime type held in currentFragment. The last step calls startConnect, which checks Wi-Fi
 * and Bluetooth, asks once for user agreement stored in SharedPreferences, and then either starts
 * CarlinkService or opens CastingActivity, depending on the granted location permissions. A
 * permission launcher registered in onCreate runs a stored Runnable once every requested
 * permission is granted.
 */
package com.jalririx.launcher.settings.phone.yilian;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.jalririx.common.utils.BluetoothUtil;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.PermissionUtils;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.ToastUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.phone.BaseSettingsFragment;
import com.jalririx.launcher.settings.phone.galdera.BaseGalderaActivity;
import com.jalririx.launcher.settings.phone.galdera.fragment.GaldeRaWlanBluetoothSetFragment;
import com.jalririx.launcher.settings.phone.galdera.fragment.GaldeRaWlanConnectFragment;
import com.jalririx.launcher.settings.phone.yilian.fragment.YiLianWlanWifiSetFragment;
import com.miui.carlink.castfwk.CarlinkServiceManager;
import com.miui.carlink.castfwk.CastingActivity;

import dialog.AgreementDialog;

import java.util.Map;

import app.wifi.p2p.WifiP2pHelper;
import app.video.ConfigManager;
import carlink.alraren.EasyAutoConnectManager;
import carlink.alraren.AlraRenInstallHelper;

import miuix.appcompat.app.ActionBar;
import miuix.autodensity.AutoDensityAware;

public class YiLianWlanConnectActivity extends BaseGalderaActivity implements BaseGalderaActivity.ConnectViewCallback, AutoDensityAware {
    private static final String TAG = "YiLianWlanConnectActivity";
    public ActionBar actionBar;
    public SharedPreferences preferences;
    /**
     * Read from ConfigManager.isAutoBluetoothSet() in onCreate; when true, the Bluetooth step's
     * button is forced enabled and startConnect may go on without a Bluetooth device name.
     */
    public boolean isWlanSupported = false;
    public AgreementDialog yiLianDialog;
    public ActivityResultLauncher<String[]> permissionLauncher;
    /**
     * 待执行的动作
     */
    public Runnable pendingAction;
    /**
     * Tracks which step is shown; the confirm button, onBackPressed, setButtonEnabled and
     * switchToConnectFragmentOnce all branch on its runtime type, so every fragment swap sets it
     * before committing.
     */
    public BaseSettingsFragment currentFragment;
    public GaldeRaWlanBluetoothSetFragment bluetoothSetFragment;
    public YiLianWlanWifiSetFragment wifiSetFragment;
    public GaldeRaWlanConnectFragment connectFragment;

    // 确保只执行一次自动跳转的标志位
    public boolean hasAutoSwitched;

    @Override
    public void setButtonText(String text) {
        TextView bottomButton = confirmButton;
        if (bottomButton != null) {
            bottomButton.setText(text);
        }
    }

    @Override
    public boolean isEnabledByDefault() {
        return false;
    }

    @Override
    public String getFragmentTag() {
        return "YiLianWlanConnectActivity";
    }

    @Override
    public void showContentFragment() {
        // A fresh Bluetooth fragment is built on every call, including on back from the Wi-Fi
        // step, while the Wi-Fi and connect fragments are cached and reused.
        currentFragment = bluetoothSetFragment = GaldeRaWlanBluetoothSetFragment.newInstance(this, false);

        // 显示主界面
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content, bluetoothSetFragment, getFragmentTag());
        fragmentTransaction.commit();
    }

    public final void agreeYiLianUserAgreement() {
        LogUtils.d(TAG, "agreeYiLianUserAgreement");
        // apply updates the in-memory preferences at once, so the startConnect call below already
        // reads is_agree_yi_lian as true and passes the dialog check.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_agree_yi_lian", true);
        editor.apply();

        startConnect(true);
    }

    public final void showYiLianDialog() {
        LogUtils.d(TAG, "createYiLianDialog");
        // The dialog is built once and shown again on later calls, so its listener is bound only
        // once.
        if (yiLianDialog != null) {
            yiLianDialog.show();
            return;
        }


        //创建按钮监听
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Only the positive button records agreement and reconnects; other buttons store
                // nothing.
                if (i == DialogInterface.BUTTON_POSITIVE) {
                    agreeAndConnectFrom(YiLianWlanConnectActivity.this);
                }
            }
        };

        yiLianDialog = new AgreementDialog(this, onClickListener);
        yiLianDialog.show();
    }

    public final void startYiLianConnect(String deviceName) {
        String currentType = ConnectTypeUtil.getCurrentType();
        // Only proceeds when getCurrentType reports "none"; for any other type it logs and returns
        // without touching discovery or services.
        if (!currentType.equals("none")) {
            LogUtils.d(TAG, "connection has started!");
            return;
        }
        LogUtils.d(TAG, "realStartYiLianConnect");
        // 设置连接类型为互联(易联)
        ConnectTypeUtil.setConnectType("wifi_p2p_alraren_connect");
        ConnectTypeUtil.setAutoConnect(true);

        // 启动易联发现流程
        EasyAutoConnectManager.getInstance(getApplicationContext()).startDiscovery(2);
        // With the basic permissions and background location granted, the connection runs as
        // CarlinkService; otherwise it falls back to opening CastingActivity with the same device
        // name.
        if (PermissionUtils.checkBasicPermissions(this)
                && checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Intent service = new Intent();
            service.putExtra("alraren_wireless_type", "alraren_p2p");
            service.putExtra("startType", 5);
            service.putExtra("alraren_p2p_name", deviceName);
            boolean started = CarlinkServiceManager.getInstance().startCarlinkService(this, service);
            if (!started) {
                LogUtils.i(TAG, "Failed to start CarlinkService for WLAN connection");
            }
        } else {
            startCastingConnect(deviceName);
        }
    }

    public final void startCastingConnect(String deviceName) {
        // FLAG_ACTIVITY_NEW_TASK is added on top of the casting extras; both branches hand over
        // the same device name and the "alraren_p2p" wireless type.
        Intent service = new Intent(this, CastingActivity.class);
        service.putExtra("castingType", 5);
        service.putExtra("operationTypeService", true);
        service.putExtra("CASTING_STATUS", 5);

        service.putExtra("alraren_wireless_type_name", deviceName);
        service.putExtra("alraren_wireless_type", "alraren_p2p");
        service.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(service);
    }

    /**
     * 注册权限请求回调
     */
    public final void registerPermissionLauncher() {
        // registerForActivityResult must run before the activity reaches STARTED, which is why
        // this is called from onCreate; onDestroy releases it again.
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                this::onPermissionsResult
        );
    }

    /**
     * 权限请求结果回调
     */
    private void onPermissionsResult(Map<String, Boolean> permissions) {
        // A single denied permission ends the callback without running pendingAction; an empty
        // result map runs it.
        for (Map.Entry<String, Boolean> entry : permissions.entrySet()) {
            if (!entry.getValue()) {
                LogUtils.i(TAG, entry.getKey() + " Denied");
                return;
            }
        }
        if (pendingAction != null) {
            pendingAction.run();
        }
    }

    /**
     * 请求权限
     */
    public void requestPermissions(String[] permissions, Runnable runnable) {
        // A null or empty array, or a launcher already released by onDestroy, makes this a silent
        // no-op and leaves pendingAction unchanged.
        if (permissions == null || permissions.length == 0) {
            return;
        }
        if (permissionLauncher == null) {
            return;
        }
        // Only one pending action is kept; a newer request replaces the Runnable of one still
        // awaiting its result.
        pendingAction = runnable;
        permissionLauncher.launch(permissions);
    }

    /**
     * 保存WLAN连接凭据
     */
    public void saveWlanCredentials(String address, String name) {
        // startConnect passes the Bluetooth device name as address and the Wi-Fi P2P device name
        // as name.
        SharedPreferenceUtils.putString2(getApplicationContext(), address, name);
    }

    public final void showConnectFragment() {
        if (connectFragment == null) {
            // Created on first use and reused afterwards, so its state survives going back to the
            // Wi-Fi step and forward again.
            connectFragment = GaldeRaWlanConnectFragment.newInstance(this, true);
        }
        currentFragment = connectFragment;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content, connectFragment, getFragmentTag());
        // commitAllowingStateLoss does not throw when the activity state is already saved, where
        // commit would; switchToConnectFragmentOnce can reach here outside a button tap.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 自动跳转到连接页面（仅执行一次）
     */
    public void switchToConnectFragmentOnce() {
        // Acts only while the Wi-Fi step is showing and only the first time; this class sets
        // hasAutoSwitched here and never clears it, so later calls do nothing even after going
        // back.
        if (currentFragment instanceof YiLianWlanWifiSetFragment && !hasAutoSwitched) {
            hasAutoSwitched = true;
            showConnectFragment();
            startConnect(false);
        }
    }

    public final void showWifiSetFragment() {
        if (wifiSetFragment == null) {
            wifiSetFragment = YiLianWlanWifiSetFragment.newInstance(this);
        }
        currentFragment = wifiSetFragment;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content, wifiSetFragment, getFragmentTag());
        fragmentTransaction.commit();
    }

    @Override
    public boolean isDensityAdaptive() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back walks the steps in reverse: Wi-Fi goes to Bluetooth, connect goes to Wi-Fi, and
        // only from the Bluetooth step, or with no step set, does the activity handle back itself.
        if (currentFragment instanceof YiLianWlanWifiSetFragment) {
            showContentFragment();
        } else if (currentFragment instanceof GaldeRaWlanConnectFragment) {
            showWifiSetFragment();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 启动连接流程
     */
    public final void startConnect(boolean agreeUserAgreement) {
        LogUtils.i(TAG, "startConnect");
        // Both names are saved only when both are known, and before any Wi-Fi or agreement check,
        // so they are stored even when the attempt is then refused.
        String deviceName = BluetoothUtil.getConnectedDeviceName();
        String wifiName = WifiP2pHelper.getDeviceName();
        if (deviceName != null && wifiName != null) {
            saveWlanCredentials(deviceName, wifiName);
        }

        // 检查WiFi状态
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int wifiState = wifiManager.getWifiState();

        // 检查连接条件
        if (!(TextUtils.isEmpty(deviceName) && !isWlanSupported) && wifiState == WifiManager.WIFI_STATE_ENABLED) {
            // A true result from ensureBluetoothDevice ends the attempt here, before the agreement
            // check.
            if (ensureBluetoothDevice(this)) {
                LogUtils.i(TAG, "Bluetooth connection disconnected .");
                return;
            }

            // Without stored agreement the dialog is shown and the attempt ends; agreeing
            // re-enters startConnect through agreeYiLianUserAgreement.
            if (!preferences.getBoolean("is_agree_yi_lian", false)) {
                // 如果没有同意用户协议，显示对话框
                showYiLianDialog();
                return;
            }

            // 执行连接流程
            startYiLianConnect(deviceName);
        } else {
            ToastUtils.showToastRes(this, R.string.toast_ready_connect, Toast.LENGTH_SHORT);
        }
    }


    @Override
    public void setButtonEnabled(boolean enabled) {
        if (confirmButton != null) {
            boolean showClickAble = enabled;
            // On the Bluetooth step with WLAN support, the button is enabled whatever the fragment
            // asks, so the user can go on without selecting a device.
            if (isWlanSupported && currentFragment instanceof GaldeRaWlanBluetoothSetFragment) {
                showClickAble = true;
            }

            LogUtils.i(TAG, "showClickAble: " + isWlanSupported + "---" + currentFragment);
            confirmButton.setEnabled(showClickAble);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar = getAppCompatActionBar();
        actionBar.setTitle(R.string.yi_lian_car_wlan_connect_title);

        // 初始化权限请求launcher
        registerPermissionLauncher();

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap advances one step: Bluetooth to Wi-Fi, Wi-Fi to connect, and on the
                // connect step it starts the connection.
                if (getCurrentFragment(YiLianWlanConnectActivity.this) instanceof GaldeRaWlanBluetoothSetFragment) {
                    showWifiSetFragmentFrom(YiLianWlanConnectActivity.this);
                } else if (getCurrentFragment(YiLianWlanConnectActivity.this) instanceof YiLianWlanWifiSetFragment) {
                    showConnectFragmentFrom(YiLianWlanConnectActivity.this);
                } else if (getCurrentFragment(YiLianWlanConnectActivity.this) instanceof GaldeRaWlanConnectFragment) {
                    startConnectFrom(YiLianWlanConnectActivity.this, false);
                }
            }
        });

        preferences = getSharedPreferences("ucar_settings_data_bg", Context.MODE_PRIVATE);
        isWlanSupported = ConfigManager.isAutoBluetoothSet();

        // Closing the other YiLian apps runs as a background task so onCreate is not held up;
        // killOtherYiLianApps catches and logs any failure.
        ThreadUtils.submitTask(() -> {
            killOtherYiLianApps();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering and clearing the launcher turns any later requestPermissions call into a
        // no-op.
        if (permissionLauncher != null) {
            permissionLauncher.unregister();
            permissionLauncher = null;
        }
    }

    /**
     * 杀死其他易联应用
     */
    private void killOtherYiLianApps() {
        try {
            AlraRenInstallHelper.killOtherApps(getApplicationContext());
        } catch (Exception e) {
            LogUtils.e(TAG, "Failed to kill other YiLian apps", e);
        }
    }
    

    /**
     * These static helpers only forward to the instance methods, and the anonymous listeners above
     * call them.
     */
    public static BaseSettingsFragment getCurrentFragment(YiLianWlanConnectActivity activity) {
        return activity.currentFragment;
    }

    public static void showWifiSetFragmentFrom(YiLianWlanConnectActivity activity) {
        activity.showWifiSetFragment();
    }

    public static void showConnectFragmentFrom(YiLianWlanConnectActivity activity) {
        activity.showConnectFragment();
    }

    public static void startConnectFrom(YiLianWlanConnectActivity activity, boolean agreeUserAgreement) {
        activity.startConnect(agreeUserAgreement);
    }

    public static void agreeAndConnectFrom(YiLianWlanConnectActivity activity) {
        activity.agreeYiLianUserAgreement();
    }

}
