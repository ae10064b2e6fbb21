/*
 * Starts a Galdera connection over ADB, but only when the wireless switch preference and the
 * global CarWith setting are both on. The connect type is claimed in ConnectTypeUtil before any
 * branching. It is reset to none on the consent-pending exit, on a cancelled agreement dialog and
 * on a failed service start, so later launches are not blocked. An agreement dialog result returns
 * through onActivityResult, which then starts the service.
 */
package com.miui.carlink.castfwk.usb;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.LogUtils;
import com.miui.carlink.castfwk.CarlinkServiceManager;
import com.miui.carlink.castfwk.CastingActivity;
import com.miui.carlink.castfwk.permission.PermissionActivity;

import app.carlink4.ConfigReader;

/**
 * Entry for a Galdera connection over ADB. It reserves the "usb_adb_galdera_connect" type and then
 * opens the permission page, the agreement dialog or the service.
 */
public class GalderaAdbActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("GalderaAdbActivity", "onCreate GalderaAdbActivity");
        if (!isCarWithEnabled()) {
            finish();
            return;
        }
        // A repeat launch during an active Galdera ADB session sets a reopen flag for
        // CastingActivity instead of starting a second connection.
        if (!ConnectTypeUtil.getCurrentType().equals("none")) {
            LogUtils.d("GalderaAdbActivity", "connect has started!");
            if ("usb_adb_galdera_connect".equals(ConnectTypeUtil.getCurrentType())) {
                CastingActivity.setGalderaAdbReOpen(true);
            }
            finish();
            return;
        }
        // Cleared before the type is claimed, so a reopen flag from an earlier session does not
        // carry into this one.
        CastingActivity.setGalderaAdbReOpen(false);
        ConnectTypeUtil.setConnectType("usb_adb_galdera_connect");
        // Auto-connect is forced on in every case here, unlike the USB accessory path, where the
        // AlraRen no-Wi-Fi mode defers to the user setting.
        ConnectTypeUtil.setAutoConnect(true);
        // Same switch as the USB path: an empty ctadialog value means the permission page handles
        // consent.
        if (TextUtils.isEmpty((ConfigReader.getString(this, "ctadialog", "", "ctaconfig")))) {
            if (PermissionActivity.isPermissionPending()) {
                // 已经进入CTA页面
                LogUtils.d("GalderaAdbActivity", "isShowCta");
                ConnectTypeUtil.setConnectType("none");
                finish();
                return;
            }
            // PermissionActivity gets key_is_galdera_adb_connect instead of an accessory, and this
            // activity finishes at once while the connect type stays claimed.
            startPermissionActivity();
            finish();
        } else {
            // Returns without finish() so the dialog result reaches onActivityResult, which then
            // starts the service.
            if (showGalderaAgreementIfNeeded()) {
                return;
            }
            startCarlinkService();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The switch preference is checked before the global setting. Both default to enabled when
     * nothing is stored, and each failing check logs its own line.
     */
    public final boolean isCarWithEnabled() {
        boolean connectSwitch = getApplicationContext()
                .getSharedPreferences("ucar_wireless_switch_name", Context.MODE_PRIVATE)
                .getBoolean("ucar_wireless_switch_key", true);
        if (!connectSwitch) {
            LogUtils.d("GalderaAdbActivity", "[connectSwitch] is false");
            return false;
        }

        int carWithEnable = Settings.Global.getInt(getContentResolver(), "ex_func_carWith", 1);
        if (carWithEnable == 0) {
            LogUtils.d("GalderaAdbActivity", "[carWithEnable] is false");
            return false;
        }

        return true;
    }

    public final boolean showGalderaAgreementIfNeeded() {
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
        return false;
    }

    /**
     * Finishes the activity whether or not the start succeeds; only a failure releases the claimed
     * type.
     */
    public final void startCarlinkService() {
        Intent openServiceIntent = new Intent();
        openServiceIntent.putExtra("startType", 3);
        boolean result = CarlinkServiceManager.getInstance().startCarlinkService(this, openServiceIntent);
        if (!result) {
            LogUtils.error("GalderaAdbActivity", "Failed to start CarlinkService");
            ConnectTypeUtil.setConnectType("none");
        }
        finish();
    }

    public final void startPermissionActivity() {
        Intent intent = new Intent();
        intent.setClass(GalderaAdbActivity.this, PermissionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_is_galdera_adb_connect", true);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d("GalderaAdbActivity", "onActivityResult requestCode=" + requestCode + ", resultCode=" + resultCode);
        // Any result code other than OK or CANCELED leaves the activity open with the connect type
        // still reserved.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            startCarlinkService();
        } else if (resultCode == RESULT_CANCELED) {
            ConnectTypeUtil.setConnectType("none");
            finish();
        }
    }
}
