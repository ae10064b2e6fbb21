/*
 * Runs a three-step wireless setup wizard and then launches the wireless connection. The activity
 * swaps three fragments into R.id.content and tracks the visible one in currentFragment. The
 * confirm button moves forward from the Bluetooth step to the Wi-Fi step to the connect step, and
 * back moves one step backward until the first step, where normal back handling applies. On the
 * connect step the button calls startConnect(false), which checks Wi-Fi, app installation and a
 * stored agreement flag, then opens a permission screen in the external app with request code
 * 1001. A successful result re-enters startConnect(true), which calls startIxraTro to start
 * the connection service or fall back to CastingActivity.
 */
package com.jalririx.launcher.settings.phone.galdera;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import market.MarketManager;

import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.AppUtils;
import com.jalririx.common.utils.LocationUtils;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ToastUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.phone.BaseSettingsFragment;
import com.jalririx.launcher.settings.phone.galdera.fragment.GaldeRaWlanBluetoothSetFragment;
import com.jalririx.launcher.settings.phone.galdera.fragment.GaldeRaWlanConnectFragment;
import com.jalririx.launcher.settings.phone.galdera.fragment.GaldeRaWlanWifiSetFragment;
import com.miui.carlink.castfwk.CarlinkService;
import com.miui.carlink.castfwk.CastNotificationManager;
import com.miui.carlink.castfwk.CastingActivity;

import dialog.GaldeRaDialog;

import miuix.appcompat.app.ActionBar;
import miuix.appcompat.app.AlertDialog;
import miuix.autodensity.AutoDensityAware;


/**
 * galdeRa wlan 连接界面
 */
public class GaldeRaWlanConnectActivity extends BaseGalderaActivity implements BaseGalderaActivity.ConnectViewCallback, AutoDensityAware {
    public GaldeRaWlanBluetoothSetFragment bluetoothSetFragment;
    public GaldeRaWlanWifiSetFragment wifiSetFragment;
    public GaldeRaWlanConnectFragment connectFragment;
    /**
     * Must be updated on every swap, because both the confirm button and back handling choose
     * their action by testing its type.
     */
    public BaseSettingsFragment currentFragment;
    public ActionBar actionBar;

    public GaldeRaDialog galdeRaDialog;
    public SharedPreferences prefs;
    /**
     * Cached copy of the agreement flag, refreshed from prefs at each startConnect; the stored
     * value is written by agreeUserAgreement.
     */
    public boolean agreedGaldeRa;

    @Override
    public boolean isDensityAdaptive() {
        return true;
    }

    @Override
    public String getFragmentTag() {
        return "GaldeRaWlanConnectActivity";
    }

    /**
     * Also used as the back target from the Wi-Fi step, so it must reset currentFragment; the
     * fragment instance is created once and reused.
     */
    @Override
    public void showContentFragment() {
        if (bluetoothSetFragment == null) {
            bluetoothSetFragment = GaldeRaWlanBluetoothSetFragment.newInstance(this, true);
        }
        currentFragment = bluetoothSetFragment;

        FragmentTransaction mTransaction = fragmentManager.beginTransaction();
        mTransaction.replace(R.id.content, bluetoothSetFragment, getFragmentTag());
        mTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        // Back walks the wizard in reverse: the Wi-Fi step returns to the Bluetooth step and the
        // connect step returns to the Wi-Fi step; only on the first step does the activity leave
        // through the default handling.
        if (currentFragment instanceof GaldeRaWlanWifiSetFragment) {
            showContentFragment();
        } else if (currentFragment instanceof GaldeRaWlanConnectFragment) {
            showWifiSetFragment();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar = getAppCompatActionBar();
        actionBar.setTitle(R.string.car_wlan_connect_title);
        // One button serves all three steps, acting on whichever fragment is current when it is
        // pressed.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentFragment instanceof GaldeRaWlanBluetoothSetFragment) {//跳转到WiFi设置界面
                    showWifiSetFragment();
                } else if (currentFragment instanceof GaldeRaWlanWifiSetFragment) {//跳转到carlife连接界面
                    openConnectFragment();
                } else if (currentFragment instanceof GaldeRaWlanConnectFragment) {//无线连接
                    startConnect(false);
                }
            }
        });

        // Set during onCreate, before any click can be dispatched; startConnect and
        // agreeUserAgreement both read it and need it non-null.
        prefs = getSharedPreferences("ucar_settings_data", Context.MODE_PRIVATE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any result delivered here is treated as the
        // permission screen's answer; RESULT_OK retries startConnect with true, which skips
        // relaunching that screen.
        if (resultCode == RESULT_OK) {
            LogUtils.d("GaldeRaWlanConnectActivity", "RESULT_OK");
            startConnect(true);
        } else if (resultCode == 0) {
            LogUtils.d("GaldeRaWlanConnectActivity", "RESULT_CANCELED");
            ToastUtils.showToastRes(this, R.string.toast_baidu_galdera_permission, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void setButtonText(String str) {
        confirmButton.setText(str);
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        confirmButton.setEnabled(enabled);
    }

    public final void agreeUserAgreement() {
        LogUtils.d("GaldeRaWlanConnectActivity", "agreeGaldeRaUserAgreement");
        // commit writes synchronously, so the flag is stored before the permission screen opens
        // and the next startConnect sees it.
        SharedPreferences.Editor e = prefs.edit();
        e.putBoolean("is_agree_galdera", true);
        e.commit();
        Intent intent = new Intent();
        intent.setClassName("com.baidu.galdera.xiaomi", "com.baidu.galdera.mix.xiaomi.XiaomiPermissionActivity");
        // Goes straight to the permission screen rather than back through startConnect, so the
        // Wi-Fi and install checks are not repeated; its result arrives in onActivityResult.
        startActivityForResult(intent, 1001);
    }

    public final void showGaldeRaDialog() {
        LogUtils.d("GaldeRaWlanConnectActivity", "createGaldeRaDialog");
        // The dialog is built once and reused, so later calls only show it again with the same
        // listener.
        if (galdeRaDialog != null) {
            galdeRaDialog.showDialog();
            return;
        }
        final DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button records agreement; any other button leaves the flag
                // false, so the next connect attempt shows the dialog again.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    agreeUserAgreement();
                }
            }
        };
        // 用户协议弹窗
        galdeRaDialog = new GaldeRaDialog(this, btnListener);
        galdeRaDialog.showDialog();
    }

    public final void startIxraTro(String wifiName) {
        // Acts as a one-shot guard: once a connection type other than "none" is set, further calls
        // return early until the type is set back to "none".
        if (!ConnectTypeUtil.getCurrentType().equals("none")) {
            LogUtils.d("GaldeRaWlanConnectActivity", "connection has started!");
            return;
        }
        LogUtils.d("GaldeRaWlanConnectActivity", "realStartIxraTro");
        // The type and enabled flag are set before the location check, so both branches leave the
        // guard closed.
        ConnectTypeUtil.setConnectType("wifi_p2p_galdera_connect");
        final boolean connectingFlag = true;
        ConnectTypeUtil.setAutoConnect(connectingFlag);
        // The service path needs both location readiness and the background location permission;
        // failing either opens CastingActivity instead, with the connector mode set the same way.
        if (LocationUtils.isLocationReady(this) && checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Intent galderaIntent = new Intent();
            galderaIntent.setClass(getApplicationContext(), CarlinkService.class);
            galderaIntent.putExtra("galdera_wireless_type",
                    "Baidu_wlan");
            galderaIntent.putExtra("startType", 4);
            galderaIntent.putExtra("galdera_wireless_type_name", wifiName);
            // Hands the Wi-Fi name found by startConnect to the service, together with fixed type
            // extras, and starts it as a foreground service.
            CastNotificationManager
                    .getInstance()
                    .startForegroundService(getApplicationContext(), galderaIntent);
            // The mode is set before connect() is called; both go through getInstance on the
            // application context.
            connector.GalderaConnector.getInstance(getApplicationContext()).setConnectMode(2);
            connector.GalderaConnector.getInstance(getApplicationContext()).connect();
        } else {
            connector.GalderaConnector.getInstance(getApplicationContext()).setConnectMode(2);
            startCastingActivity();
        }
    }

    /**
     * Same swap pattern as the other steps: lazy creation, a currentFragment update, then replace
     * under the shared tag.
     */
    public final void openConnectFragment() {
        if (connectFragment == null) {
            connectFragment = GaldeRaWlanConnectFragment.newInstance(this, true);
        }
        currentFragment = connectFragment;
        FragmentTransaction mTransaction = fragmentManager.beginTransaction();
        mTransaction.replace(R.id.content, connectFragment, getFragmentTag());
        mTransaction.commit();
    }

    public final void showDownloadDialog(Context context) {
        // Create Dialog
        final DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    MarketManager.getInstance().jumpToMarket(context, "com.baidu.galdera.xiaomi");
                }
            }
        };
        final DialogInterface.OnDismissListener dialogDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        };
        // Built fresh on every call, unlike the agreement dialog, which is cached in
        // galdeRaDialog.
        Dialog dialog = new AlertDialog.Builder(context)
                .setTitle(com.jalririx.launcher.R.string.ucar_download_galdera_dialog_title)
                .setMessage(com.jalririx.launcher.R.string.ucar_download_galdera_dialog_message)
                .setCancelable(true)
                .setPositiveButton(com.jalririx.launcher.R.string.ucar_download_galdera_dialog_comfirm, btnListener)
                .setNegativeButton(com.jalririx.launcher.R.string.ucar_download_galdera_dialog_cancel, btnListener)
                .setOnDismissListener(dialogDismissListener)
                .create();

        dialog.show();
    }

    /**
     * Reached both forward from the Bluetooth step and backward from the connect step; the same
     * instance is reused either way.
     */
    public final void showWifiSetFragment() {
        if (wifiSetFragment == null) {
            wifiSetFragment = GaldeRaWlanWifiSetFragment.newInstance(this, true);
        }
        currentFragment = wifiSetFragment;
        FragmentTransaction mTransaction = fragmentManager.beginTransaction();
        mTransaction.replace(R.id.content, wifiSetFragment, getFragmentTag());
        mTransaction.commit();
    }

    /**
     * Launches CastingActivity in a new task with fixed extras, including the same wireless type
     * string that the service path sends.
     */
    public final void startCastingActivity() {
        Intent intent = new Intent(this, CastingActivity.class);
        intent.putExtra("castingType", 5);
        intent.putExtra("operationTypeService", true);
        intent.putExtra("CASTING_STATUS", 4);
        intent.putExtra("galdera_wireless_type", "Baidu_wlan");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public final void startConnect(boolean result) {
        LogUtils.i("GaldeRaWlanConnectActivity", "startConnect");
        // A null or empty name stops the flow below before any other check runs.
        String wifiName = com.jalririx.common.utils.BluetoothUtil.getBluetoothNameForApp("galdera");
        // Check WIFI name and state.
        WifiManager wfm = (WifiManager) getApplicationContext().
                getSystemService(Context.WIFI_SERVICE);
        int wifiState = wfm.getWifiState();

        // Any state other than WIFI_STATE_ENABLED, including WIFI_STATE_ENABLING, counts as not
        // ready, so the user sees a toast and must press again once Wi-Fi is on.
        if (TextUtils.isEmpty(wifiName) || wifiState != WifiManager.WIFI_STATE_ENABLED) {
            ToastUtils.showToastRes(GaldeRaWlanConnectActivity.this, R.string.toast_ready_connect, Toast.LENGTH_SHORT);
            return;
        }

        // Check whether baidu galdera installed.
        if (!AppUtils.isPackageInstalled(this, "com.baidu.galdera.xiaomi")) {
            // If the app is missing, the download dialog is offered and the flow stops; the user
            // must press connect again after installing.
            showDownloadDialog(GaldeRaWlanConnectActivity.this);
            return;
        }

        // Read fresh on every attempt, so agreement given in the dialog is seen on the next try.
        agreedGaldeRa = prefs.getBoolean("is_agree_galdera", false);
        if (!agreedGaldeRa) {
            showGaldeRaDialog();
            return;
        }

        // true only when called from onActivityResult with RESULT_OK; for example, button press →
        // startConnect(false) → permission screen → RESULT_OK → startConnect(true) →
        // startIxraTro.
        if (result) {
            startIxraTro(wifiName);
            return;
        }

        Intent intent = new Intent();
        intent.setClassName("com.baidu.galdera.xiaomi", "com.baidu.galdera.mix.xiaomi.XiaomiPermissionActivity");
        try {
            // Request code 1001 matches agreeUserAgreement; a launch failure is only logged, and
            // the wizard stays on the connect step.
            startActivityForResult(intent, 1001);
        } catch (Exception e) {
            LogUtils.i("GaldeRaWlanConnectActivity", "startActivityForResult fail!");
        }
    }

}
