/*
 * Guides the user through a four-step QR-code connection wizard, then starts a Wi-Fi P2P
 * connection named by the scanned code. The confirm button moves through Bluetooth setup, WLAN
 * setup, car setup and scan steps in that order, tracked by currentFragment, and Back walks the
 * same chain in reverse. On the scan step, startConnect checks Bluetooth, Wi-Fi and the stored
 * YiLian agreement before asking the scan fragment to open the camera. A scan result is parsed for
 * its name query parameter. That name is saved against the phone's Bluetooth name and handed
 * either to the Carlink service or to CastingActivity.
 */
package com.jalririx.launcher.settings.phone.yilian;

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
import com.jalririx.launcher.settings.phone.yilian.fragment.QrCodeBluetoothSetFragment;
import com.jalririx.launcher.settings.phone.yilian.fragment.QrCodeCarSetFragment;
import com.jalririx.launcher.settings.phone.yilian.fragment.QrCodeScanConnectFragment;
import com.jalririx.launcher.settings.phone.yilian.fragment.QrCodeWlanWifiSetFragment;
import com.miui.carlink.castfwk.CarlinkServiceManager;
import com.miui.carlink.castfwk.CastingActivity;

import dialog.AgreementDialog;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import carlink.alraren.EasyAutoConnectManager;
import carlink.alraren.AlraRenInstallHelper;

import com.journeyapps.barcodescanner.BarcodeResult;

import miuix.appcompat.app.ActionBar;
import miuix.autodensity.AutoDensityAware;

import app.video.ConfigManager;

public class YiLianQrCodeConnectActivity extends BaseGalderaActivity implements
        BaseGalderaActivity.ConnectViewCallback, AutoDensityAware {

    /**
     * The step currently showing. The confirm button, Back and setButtonEnabled all branch on its
     * runtime type, so it is set together with each fragment transaction.
     */
    public BaseSettingsFragment currentFragment;
    public ActionBar actionBar;
    public SharedPreferences settingsPrefs;
    /**
     * Created on first need and reused, so repeated confirms show the same dialog again.
     */
    public AgreementDialog yiLianDialog;
    /**
     * Read once in onCreate. When true, it forces the Bluetooth step's button to be enabled and
     * lets startConnect proceed without a connected Bluetooth device name.
     */
    public boolean hasActiveDevice = false;
    public QrCodeScanConnectFragment scanConnectFragment;
    public QrCodeBluetoothSetFragment bluetoothSetFragment;
    public QrCodeWlanWifiSetFragment wlanWifiSetFragment;
    public QrCodeCarSetFragment carSetFragment;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar = getAppCompatActionBar();
        actionBar.setTitle(R.string.yi_lian_phone_qrcode_connect_title);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each press moves one step forward: Bluetooth, then WLAN, then car, then scan; on
                // the scan step it starts the connection instead. A current fragment of any other
                // type is ignored.
                if (currentFragment instanceof QrCodeBluetoothSetFragment) {
                    showWlanWifiSetFragment();
                } else if (currentFragment instanceof QrCodeWlanWifiSetFragment) {
                    showCarSetFragment();
                } else if (currentFragment instanceof QrCodeCarSetFragment) {
                    showScanConnectFragment();
                } else if (currentFragment instanceof QrCodeScanConnectFragment) {
                    startConnect();
                }
            }
        });

        settingsPrefs = getSharedPreferences("ucar_settings_data_bg", MODE_PRIVATE);
        hasActiveDevice = ConfigManager.isAutoBluetoothSet();
        // Runs off the main thread; killOtherYiLianApps catches and logs any exception, so a
        // failure never reaches the activity.
        ThreadUtils.submitTask(this::killOtherYiLianApps);
    }

    @Override
    public void setButtonText(String text) {
        confirmButton.setText(text);
    }

    @Override
    public boolean isEnabledByDefault() {
        return false;
    }

    /**
     * 获取 Fragment 标签
     */
    @Override
    public String getFragmentTag() {
        return "YiLianWlanConnectActivity";
    }

    /**
     * 显示内容 Fragment
     */
    @Override
    public void showContentFragment() {
        // Always builds a new Bluetooth-step fragment, so returning here through Back restarts the
        // wizard at its first step with fresh state.
        bluetoothSetFragment = new QrCodeBluetoothSetFragment(this, false);
        currentFragment = bluetoothSetFragment;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content, bluetoothSetFragment, getFragmentTag());
        transaction.commit();
    }

    @Override
    public boolean isDensityAdaptive() {
        return true;
    }

    private void killOtherYiLianApps() {
        try {
            AlraRenInstallHelper.killOtherApps(getApplicationContext());
        } catch (Exception e) {
            LogUtils.logErrorWithThrowable("YiLianWlanConnectActivity", "Failed to kill other YiLian apps", e);
        }
    }

    public final void startConnect() {
        LogUtils.logError("YiLianWlanConnectActivity", "startConnect");
        String bluetoothName = BluetoothUtil.getConnectedDeviceName();
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        int wifiState = wifiManager.getWifiState();
        // Example: no connected Bluetooth name but hasActiveDevice true, with Wi-Fi enabled,
        // passes. A Wi-Fi state other than enabled, including enabling, always stops here with a
        // toast.
        if ((TextUtils.isEmpty(bluetoothName) && !hasActiveDevice) || wifiState != WifiManager.WIFI_STATE_ENABLED) {
            ToastUtils.showToastRes(this, R.string.toast_ready_connect, Toast.LENGTH_SHORT);
            return;
        }
        // A true result from ensureBluetoothDevice abandons the attempt with no toast; only the
        // log records it.
        if (ensureBluetoothDevice(this)) {
            LogUtils.logError("YiLianWlanConnectActivity", "Bluetooth connection disconnected .");
            return;
        }
        // Without the stored agreement, the dialog is shown and scanning waits for its positive
        // button.
        boolean isYiLianAgreement = settingsPrefs.getBoolean("is_agree_yi_lian", false);
        if (!isYiLianAgreement) {
            showAgreementDialog();
            return;
        }
        startQrCodeScan();
    }

    public final void startQrCodeScan() {
        LogUtils.logError("YiLianWlanConnectActivity", "startQrCodeScan");
        // Calls made while any step other than the scan step is showing do nothing.
        if (currentFragment instanceof QrCodeScanConnectFragment) {
            ((QrCodeScanConnectFragment) currentFragment).startCameraScan();
        }
    }


    @Override
    public void setButtonEnabled(boolean enabled) {
        // The Bluetooth step is forced clickable when hasActiveDevice is set, whatever the caller
        // asks. A null button makes the call a no-op.
        boolean showClickAble = enabled;
        if (confirmButton != null) {
            if (hasActiveDevice && currentFragment instanceof QrCodeBluetoothSetFragment) {
                showClickAble = true;
            }
            LogUtils.logError("YiLianWlanConnectActivity", "showClickAble: "
                    + hasActiveDevice + "---" + currentFragment);
            confirmButton.setEnabled(showClickAble);
        }
    }

    @Override
    public void onBackPressed() {
        // Each step goes back one. From the Bluetooth step, or any other fragment, the base class
        // handling runs.
        if (currentFragment instanceof QrCodeWlanWifiSetFragment) {
            showContentFragment();
        } else if (currentFragment instanceof QrCodeCarSetFragment) {
            showWlanWifiSetFragment();
        } else if (currentFragment instanceof QrCodeScanConnectFragment) {
            showCarSetFragment();
        } else {
            super.onBackPressed();
        }
    }

    public final void agreeUserAgreement() {
        LogUtils.logDebug("YiLianWlanConnectActivity", "agreeYiLianUserAgreement");
        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so a later startConnect already sees the flag.
        SharedPreferences.Editor editor = settingsPrefs.edit();
        editor.putBoolean("is_agree_yi_lian", true);
        editor.apply();
        startQrCodeScan();
    }

    public final void showAgreementDialog() {
        LogUtils.logDebug("YiLianWlanConnectActivity", "createYiLianDialog");
        if (yiLianDialog != null) {
            yiLianDialog.show();
        } else {
            // Only the positive button is handled. Any other dismissal leaves the flag unset, so
            // the next startConnect shows the dialog again.
            DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (i == DialogInterface.BUTTON_POSITIVE) {
                        agreeUserAgreement();
                    }
                }
            };
            yiLianDialog = new AgreementDialog(this, clickListener);
            yiLianDialog.show();
        }
    }

    /**
     * Returns true only when a usable P2P name was found and a connection attempt was started.
     */
    public boolean onScanResult(BarcodeResult scanResult) {
        return handleScanResult(scanResult);
    }

    public final String parseP2pName(String scanResultText) {
        String p2pName = null;
        if (scanResultText == null) {
            return null;
        }
        try {
            URL url = new URL(scanResultText);
            String query = url.getQuery();
            Map<String, String> params = new HashMap<>();
            String delimiter = "&";
            String[] pairs = query.split(delimiter);
            String equalChar = "=";
            for (String pair : pairs) {
                String[] keyValue = pair.split(equalChar);
                if (keyValue.length == 2) {
                    params.put(keyValue[0], keyValue[1]);
                }
            }
            p2pName = params.get("name");
            LogUtils.logDebug("YiLianWlanConnectActivity", "P2P连接名称：" + p2pName);
        } catch (Exception e) {
            LogUtils.logError("YiLianWlanConnectActivity", "Exception, e：" + e.getLocalizedMessage());
        }
        return p2pName;
    }

    public final boolean handleScanResult(BarcodeResult scanResult) {
        String name = "name";
        String scanResultText = scanResult.getText();
        LogUtils.logDebug("YiLianWlanConnectActivity", "scanResult:" + scanResult.getText());
        String p2pName = parseP2pName(scanResultText);
        // A name equal to the literal "name" is rejected along with null. A rejection resets the
        // connect type to "none" and shows an error toast.
        if (scanResultText != null && p2pName != null && !p2pName.equals(name)) {
            return connectByP2pName(p2pName);
        } else {
            ConnectTypeUtil.setConnectType("none");
            ToastUtils.showToastRes(this, R.string.yi_lian_qr_code_error_msg, Toast.LENGTH_SHORT);
        }
        return false;
    }

    /**
     * Always returns true once reached; a failure to start the service is only logged.
     */
    public final boolean connectByP2pName(String p2pName) {
        LogUtils.logDebug("YiLianWlanConnectActivity", "scanCodeReady");
        String bluetoothName = BluetoothUtil.getBluetoothName();
        // The mapping from this phone's Bluetooth name to the P2P name is stored only when a
        // Bluetooth name is available.
        if (bluetoothName != null) {
            persistP2pInfo(bluetoothName, p2pName);
        }
        ConnectTypeUtil.setConnectType("wifi_p2p_alraren_connect_scan");
        ConnectTypeUtil.setAutoConnect(true);
        EasyAutoConnectManager.getInstance(getApplicationContext()).startDiscovery(4);
        final int startType = 5;
        // With basic permissions and background location granted, the connection starts through
        // the Carlink service. Otherwise CastingActivity is opened with the same P2P name and
        // wireless type.
        if (PermissionUtils.checkBasicPermissions(this)
                && checkSelfPermission("android.permission.ACCESS_BACKGROUND_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent();
            intent.putExtra("alraren_wireless_type", "alraren_p2p_scan");
            intent.putExtra("startType", startType);
            intent.putExtra("alraren_p2p_name", p2pName);
            boolean isSuccess = CarlinkServiceManager.getInstance().startCarlinkService(this, intent);
            if (!isSuccess) {
                LogUtils.logError("YiLianWlanConnectActivity", "Failed to start CarlinkService for QR code connection");
            }
        } else {
            launchCastingActivity(p2pName);
        }
        return true;
    }

    /**
     * Stores p2pName under a key equal to bluetoothName through SharedPreferenceUtils.putString2.
     */
    public void persistP2pInfo(String bluetoothName, String p2pName) {
        SharedPreferenceUtils.putString2(getApplicationContext(), bluetoothName, p2pName);
    }

    /**
     * The scan fragment is created once and reused, so the same instance comes back after stepping
     * back and forward.
     */
    public final void showScanConnectFragment() {
        if (scanConnectFragment == null) {
            scanConnectFragment = new QrCodeScanConnectFragment(this, false);
        }
        currentFragment = scanConnectFragment;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content, scanConnectFragment, getFragmentTag());
        transaction.commit();
    }

    public final void showWlanWifiSetFragment() {
        if (wlanWifiSetFragment == null) {
            wlanWifiSetFragment = new QrCodeWlanWifiSetFragment(this);
        }
        currentFragment = wlanWifiSetFragment;

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content, wlanWifiSetFragment, getFragmentTag());
        transaction.commit();
    }

    /**
     * Created once and reused, like the scan step.
     */
    public final void showCarSetFragment() {
        if (carSetFragment == null) {
            carSetFragment = new QrCodeCarSetFragment(this);
        }
        currentFragment = carSetFragment;

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content, carSetFragment, getFragmentTag());
        transaction.commit();
    }

    /**
     * Carries the same P2P name and wireless type as the service path, with castingType and
     * CASTING_STATUS both set to 5.
     */
    public final void launchCastingActivity(String p2pName) {
        Intent intent = new Intent(this, CastingActivity.class);
        final int startType = 5;
        final int castingSt = 5;
        intent.putExtra("castingType", startType);
        intent.putExtra("operationTypeService", true);
        intent.putExtra("CASTING_STATUS", castingSt);
        intent.putExtra("alraren_p2p_name", p2pName);
        intent.putExtra("alraren_wireless_type", "alraren_p2p_scan");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
