/*
 * Runs a consent step before casting. onResume launches the system declaration dialog through
 * permissionLauncher, and its callback either records a refusal and closes or records consent and
 * picks a start path from the launching intent. The static permissionRequesting flag and listener
 * list let other components see whether a request is in flight and hear the allowed or refused
 * outcome. Agreement dialogs started for result come back through onActivityResult, which
 * completes the held-back start. The instance flags castStarted and stateSaved decide in onDestroy
 * whether the process exits.
 */
package com.miui.carlink.castfwk.permission;

import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.MiuiCarReflector;
import com.jalririx.common.utils.PermissionUtils;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.miui.carlink.castfwk.CastingActivity;
import com.miui.carlink.castfwk.CastingNotificationManager;
import com.miui.carlink.castfwk.CarlinkServiceManager;
import com.miui.carlink.castfwk.R;
import com.miui.carlink.castfwk.utils.ScanResultImp;
import com.miui.carlink.castfwk.wireless.bt.BleBeaconInfo;
import com.miui.carlink.castfwk.wireless.bt.BleDiscoverManager;
import com.miui.carlink.castfwk.wireless.bt.BtDevice;

import app.fold.CutoutUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import miuix.appcompat.app.AppCompatActivity;

import app.carlink4.CarlinkBroadcaster;
import app.carlink4.ConfigReader;
import app.carlink4.HomeKeyWatcher;

/**
 * Shows the system permission declaration dialog before a cast starts, then routes to scan, USB
 * accessory or galdera adb start paths. Leaving without starting a cast ends the process.
 */
public class PermissionActivity extends AppCompatActivity {
    /**
     * Static, so it survives activity recreation and is readable through isPermissionPending. It
     * is set when the dialog is launched and cleared on refusal or at the end of onDestroy.
     */
    public static boolean permissionRequesting = false;
    /**
     * A copy-on-write list lets a listener add or remove itself while a dispatch loop is
     * iterating, without a ConcurrentModificationException.
     */
    public static List<PermissionStateListener> listeners = new CopyOnWriteArrayList();
    public HomeKeyWatcher homeKeyWatcher;
    public ScanResultImp scanResult;
    /**
     * Set by onNewIntent. A non-allow result that arrives while it is set relaunches the dialog
     * once instead of recording a refusal.
     */
    public boolean newIntentPending = false;
    /**
     * True between onSaveInstanceState and the next resume or result, so a destroy that follows a
     * state save does not exit the process.
     */
    public boolean stateSaved = false;
    /**
     * Set on each path that hands off to a start or is deliberately cancelled. While it is false,
     * onDestroy treats leaving as abandoning the cast and exits the process.
     */
    public boolean castStarted = false;
    /**
     * Marks that checkCtaAndKeyguard posted the screen-locked notification, so onDestroy knows to
     * cancel it.
     */
    public boolean keyguardPending = false;
    public boolean galderaAdbConnect = false;
    /**
     * Kept from onCreate. A non-null value means the activity was recreated, and onResume then
     * does not launch the dialog again.
     */
    public Bundle savedInstanceState;
    // Handles the result of the system permission declaration dialog
    public final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(new CtaDeclarationContract(), new ActivityResultCallback<Integer>() {
        @Override
        public void onActivityResult(Integer result) {
            // A result means the dialog has returned, so a later destroy is again judged by
            // castStarted alone.
            PermissionActivity.this.stateSaved = false;
            LogUtils.d("PermissionActivity", "onActivityResult ..." + result);
            // Result 1 takes the allow path below. A -3 with no request flagged relaunches the
            // dialog. Any other case relaunches once if a new intent arrived meanwhile, and
            // otherwise records a refusal. Example: result 0 with newIntentPending false stores
            // the refusal, notifies listeners and closes the task.
            if (result.intValue() != 1) {
                if (result.intValue() != -3 || PermissionActivity.permissionRequesting) {
                    if (PermissionActivity.this.newIntentPending) {
                        PermissionActivity.permissionRequesting = true;
                        PermissionActivity.this.permissionLauncher.launch("");
                        PermissionActivity.this.newIntentPending = false;
                        return;
                    }
                    PermissionActivity.permissionRequesting = false;
                    // The refusal is persisted and the stored dialog decision is cleared, so
                    // checkCtaAndKeyguard later finds no decision.
                    SharedPreferenceUtils.putStringInPrefs(PermissionActivity.this, "cta_user_dialog", "refuse", "user_permissions");
                    PermissionActivity.dispatchRefused();
                    SharedPreferenceUtils.putStringInPrefs(PermissionActivity.this, "ctadialog", "", "ctaconfig");
                    if (PermissionActivity.this.scanResult != null) {
                        // For a scan-started cast, the current device is recorded under its device
                        // id, product code and vendor code concatenated. This is the same record
                        // isWifiApBlocked writes.
                        ConfigReader.putString(PermissionActivity.this.getApplicationContext(), BleBeaconInfo.currentDeviceId() + BleBeaconInfo.currentProductCode() + BleBeaconInfo.currentVendorCode(), BleBeaconInfo.currentTypeCode(), "DEVICE_CONFIGS");
                        LogUtils.d("PermissionActivity", "Try to block device: ");
                    }
                    // castStarted stays false here, so onDestroy runs stopCastingIfNotStarted and
                    // exits the process unless state was just saved.
                    PermissionActivity.this.finishAndRemoveTask();
                    return;
                }
                PermissionActivity.permissionRequesting = true;
                PermissionActivity.this.permissionLauncher.launch("");
                PermissionActivity.this.newIntentPending = false;
                return;
            }
            // onNewIntent may have stored the connect type that was current at that moment;
            // restoring it here selects that type before any start path runs.
            String connectType = PermissionActivity.this.getIntent().getStringExtra("key_current_connect_type");
            if (connectType != null) {
                ConnectTypeUtil.setConnectType(connectType);
            }
            // Clears the refusal and stores the allow decision in the same two preference files
            // the refusal branch writes.
            SharedPreferenceUtils.putStringInPrefs(PermissionActivity.this, "cta_user_dialog", "", "user_permissions");
            SharedPreferenceUtils.putStringInPrefs(PermissionActivity.this, "ctadialog", "allow", "ctaconfig");
            LogUtils.d("PermissionActivity", "KEY_SHOW_CTA_DIALOG=====" + SharedPreferenceUtils.getStringInPrefs(PermissionActivity.this, "ctadialog", "", "ctaconfig"));
            PermissionActivity.dispatchAllowed();
            // The order of checks decides the path: scan result first, then USB accessory, then
            // galdera adb, and otherwise the activity just finishes.
            ScanResultImp sr = (ScanResultImp) PermissionActivity.this.getIntent().getParcelableExtra("ScanResult");
            UsbAccessory usbAccessory = (UsbAccessory) PermissionActivity.this.getIntent().getParcelableExtra("usb_accessory_info");
            if (sr != null) {
                LogUtils.d("PermissionActivity", "get scan result, start CarlinkService...");
                PermissionActivity.this.startCastingFromScan();
                return;
            }
            if (usbAccessory != null) {
                LogUtils.d("PermissionActivity", "get aoa accessory, start CarlinkService...");
                // Each agreement check returns true when it has opened its own dialog, and the
                // start then waits for onActivityResult instead of happening here.
                if (PermissionActivity.this.showBaiduAgreementDialog(usbAccessory)) {
                    return;
                }
                if (PermissionActivity.this.showYiLianAgreementDialog(usbAccessory)) {
                    return;
                }
                PermissionActivity.this.startCarlinkServiceWithAccessory(usbAccessory);
                return;
            }
            if (PermissionActivity.this.galderaAdbConnect) {
                LogUtils.d("PermissionActivity", "galdera adb connect");
                if (PermissionActivity.this.showGalderaAgreementDialog()) {
                    return;
                }
                PermissionActivity.this.startCarlinkService();
                return;
            }
            // With nothing to start, castStarted is set so that finishing does not exit the
            // process.
            PermissionActivity.this.castStarted = true;
            PermissionActivity.this.finishAndRemoveTask();
        }
    });

    /**
     * Both callbacks are dispatched from the declaration result callback. The list is static, so a
     * registered listener stays referenced until removeListener is called.
     */
    public interface PermissionStateListener {
        void onAllowed();

        void onRefused();
    }

    public static void addListener(PermissionStateListener listener) {
        listeners.add(listener);
    }

    public static boolean isPermissionPending() {
        return permissionRequesting;
    }

    public static void dispatchRefused() {
        // Null entries are skipped, and listeners are called in the order they were added.
        for (PermissionStateListener permissionStateListener : listeners) {
            if (permissionStateListener != null) {
                permissionStateListener.onRefused();
            }
        }
    }

    public static void dispatchAllowed() {
        for (PermissionStateListener permissionStateListener : listeners) {
            if (permissionStateListener != null) {
                permissionStateListener.onAllowed();
            }
        }
    }

    public static void removeListener(PermissionStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * A scan-started cast needs a scan result, the Wi-Fi hotspot off and the GPS provider enabled.
     * Each failed check broadcasts its own code and finishes without setting castStarted, so
     * onDestroy also exits the process.
     */
    public final void startCastingFromScan() {
        if (this.scanResult == null) {
            return;
        }
        if (isWifiApBlocked(getApplicationContext())) {
            LogUtils.d("PermissionActivity", "Wifi Ap is enabled, please turn it off.");
            CarlinkBroadcaster.startCasting(getApplicationContext(), 11);
            finishAndRemoveTask();
            return;
        }
        LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService("location");
        if (!locationManager.isProviderEnabled("gps")) {
            LogUtils.d("PermissionActivity", "location service is disabled, please turn it on");
            CarlinkBroadcaster.startCasting(getApplicationContext(), 12, this.scanResult);
            finishAndRemoveTask();
            return;
        }
        // The parsed device supplies the custom data that startCasting forwards in the start
        // intent.
        BtDevice btDevice = new BtDevice().parseScanResult(this.scanResult);
        startCasting(this, this.scanResult, btDevice);
    }

    public final void stopCastingIfNotStarted() {
        // A missing extra reads as 0, so only an explicit status of 1 or 2 leaves the task
        // running. Every other value posts notify type 0 and finishes.
        int casting_status = getIntent().getIntExtra("CASTING_STATUS", 0);
        if (casting_status != 2 && casting_status != 1) {
            BleDiscoverManager.getInstance().postNotifyType(getApplicationContext(), 0);
            finishAndRemoveTask();
        }
    }

    public final boolean showGalderaAgreementDialog() {
        // Returns false when consent is already stored, so the caller starts directly. Otherwise
        // it opens the agreement activity with request code 0 and returns true.
        if (getSharedPreferences("ucar_settings_data_bg", Context.MODE_PRIVATE).getBoolean("is_agree_galdera", false)) {
            return false;
        }
        Intent intentDialog = new Intent();
        ComponentName componentName = new ComponentName(getPackageName(), "com.jalririx.launcher.settings.phone.galdera.GalderaDialogActivity");
        intentDialog.setComponent(componentName);
        startActivityForResult(intentDialog, 0);
        return true;
    }

    public final boolean showBaiduAgreementDialog(UsbAccessory usbAccessory) {
        if (usbAccessory == null) {
            return false;
        }
        // Only accessories with one particular manufacturer string need this agreement, and that
        // check reads the same stored flag as showGalderaAgreementDialog. Any other manufacturer
        // returns false.
        if (!usbAccessory.getManufacturer().equals("Baidu") || getSharedPreferences("ucar_settings_data_bg", Context.MODE_PRIVATE).getBoolean("is_agree_galdera", false)) {
            return false;
        }
        Intent intentDialog = new Intent();
        ComponentName componentName = new ComponentName(getPackageName(), "com.jalririx.launcher.settings.phone.galdera.GalderaDialogActivity");
        intentDialog.setComponent(componentName);
        startActivityForResult(intentDialog, 0);
        return true;
    }

    public final boolean showYiLianAgreementDialog(UsbAccessory usbAccessory) {
        if (usbAccessory == null) {
            return false;
        }
        // The Carbit check uses its own stored agreement flag, separate from the one used for
        // galdera.
        if (!usbAccessory.getManufacturer().equals("Carbit") || getSharedPreferences("ucar_settings_data_bg", Context.MODE_PRIVATE).getBoolean("is_agree_yi_lian", false)) {
            return false;
        }
        LogUtils.d("PermissionActivity", "isNeedAgreeYiLian");
        Intent intentDialog = new Intent();
        ComponentName componentName = new ComponentName(getPackageName(), "com.jalririx.launcher.settings.phone.yilian.YiLianDialogActivity");
        intentDialog.setComponent(componentName);
        startActivityForResult(intentDialog, 0);
        return true;
    }

    /**
     * Besides answering, an enabled hotspot records the current device in DEVICE_CONFIGS. The key
     * is the device id, product code and vendor code concatenated, and the value is the type code.
     */
    public final boolean isWifiApBlocked(Context context) {
        MiuiCarReflector miuiCarReflector = MiuiCarReflector.getInstance(context);
        boolean isWifiApEnabled = miuiCarReflector.isWifiApEnabled();
        if (isWifiApEnabled) {
            String key = BleBeaconInfo.currentDeviceId() + BleBeaconInfo.currentProductCode() + BleBeaconInfo.currentVendorCode();
            ConfigReader.putString(context, key, BleBeaconInfo.currentTypeCode(), "DEVICE_CONFIGS");
            LogUtils.d("PermissionActivity", "Block this device temporary, because of Wi-Fi AP is enabled");
        }
        return isWifiApEnabled;
    }

    /**
     * Only when no declaration decision is stored and the screen is locked does this post the
     * screen-locked notification. The flag lets onDestroy cancel it.
     */
    public final void checkCtaAndKeyguard() {
        String ctaVoiceDialogResult = ConfigReader.getString(this, "ctadialog", "", "ctaconfig");
        if (TextUtils.isEmpty(ctaVoiceDialogResult) && ((KeyguardManager) getSystemService("keyguard")).isKeyguardLocked()) {
            this.keyguardPending = true;
            CastingNotificationManager.getInstance().showScreenLockedNotification(this);
        }
    }

    public final void startCarlinkService() {
        Intent intent = new Intent();
        // startType 3 separates this galdera adb start from the accessory start (1) and the direct
        // scan start (2).
        intent.putExtra("startType", 3);
        // A failed start frees the connect type; castStarted is still set, so the process is not
        // exited.
        if (!CarlinkServiceManager.getInstance().startCarlinkService(this, intent)) {
            LogUtils.w("PermissionActivity", "Failed to start CarlinkService");
            ConnectTypeUtil.setConnectType("none");
        }
        this.castStarted = true;
        finishAndRemoveTask();
    }

    /**
     * The accessory travels in the start intent. On failure the connect type is reset, and the
     * activity finishes either way.
     */
    public final void startCarlinkServiceWithAccessory(UsbAccessory usbAccessory) {
        Intent usbIntent = new Intent();
        usbIntent.putExtra("usb_accessory_info", usbAccessory);
        usbIntent.putExtra("startType", 1);
        if (!CarlinkServiceManager.getInstance().startCarlinkService(this, usbIntent)) {
            LogUtils.w("PermissionActivity", "Failed to start CarlinkService");
            ConnectTypeUtil.setConnectType("none");
        }
        this.castStarted = true;
        finishAndRemoveTask();
    }

    public final void startCasting(Context context, ScanResultImp scanResultImp, BtDevice btDevice) {
        // The type code is saved as the last serial number, and both disconnect flags are cleared
        // before any check, so they change even if the start stops early.
        SharedPreferenceUtils.putString2(context, "SerialNum", BleBeaconInfo.currentTypeCode());
        LogUtils.d("PermissionActivity", "save lastSerialNum : " + BleBeaconInfo.currentTypeCode());
        SharedPreferenceUtils.putBoolean2(context, "notify_disconnect_by_user_result", false);
        SharedPreferenceUtils.putBoolean2(context, "notify_disconnect_by_not_p2p_result", false);
        // With the BLE switch off, this returns without finishing or setting castStarted, so the
        // activity stays until the user leaves it.
        if (BleDiscoverManager.getInstance().isSwitchOff()) {
            LogUtils.w("PermissionActivity", "isBleDisabled is true.");
            return;
        }
        boolean isBoxDevice = getIntent().getBooleanExtra("is_box", false);
        // Basic permissions plus background location (0 is PERMISSION_GRANTED) allow a direct
        // start: box devices still open CastingActivity with wireless extras, and others start the
        // service with startType 2. Without these permissions, CastingActivity is opened with
        // castingType 16 for a box and 5 otherwise.
        if (PermissionUtils.checkBasicPermissions(context) && context.checkSelfPermission("android.permission.ACCESS_BACKGROUND_LOCATION") == 0) {
            if (isBoxDevice) {
                Intent intent = new Intent(context, CastingActivity.class);
                intent.putExtra("ScanResult", scanResultImp);
                intent.putExtra("CASTING_STATUS", 4);
                intent.putExtra("castingType", 5);
                intent.putExtra("galdera_wireless_type", "Baidu_wlan");
                intent.putExtra("operationTypeService", true);
                intent.putExtra("is_box", true);
                intent.putExtra("ble_name", scanResultImp.getDeviceName());
                intent.putExtra("ble_mac", scanResultImp.getDeviceAddress());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.putExtra("ScanResult", scanResultImp);
                intent.putExtra("startType", 2);
                if (btDevice != null) {
                    intent.putExtra("custom_data", btDevice.getCustomData());
                }
                if (!CarlinkServiceManager.getInstance().startCarlinkService(this, intent)) {
                    LogUtils.w("PermissionActivity", "Failed to start CarlinkService");
                }
            }
        } else {
            Intent intentCastingActivity = new Intent(context, CastingActivity.class);
            intentCastingActivity.putExtra("ScanResult", scanResultImp);
            if (isBoxDevice) {
                intentCastingActivity.putExtra("castingType", 16);
            } else {
                intentCastingActivity.putExtra("castingType", 5);
            }
            intentCastingActivity.putExtra("operationTypeService", true);
            intentCastingActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (isBoxDevice) {
                intentCastingActivity.putExtra("CASTING_STATUS", 4);
                intentCastingActivity.putExtra("galdera_wireless_type", "Baidu_wlan");
                intentCastingActivity.putExtra("is_box", true);
                intentCastingActivity.putExtra("ble_name", scanResultImp.getDeviceName());
                intentCastingActivity.putExtra("ble_mac", scanResultImp.getDeviceAddress());
            } else if (btDevice != null) {
                intentCastingActivity.putExtra("custom_data", btDevice.getCustomData());
            }
            context.startActivity(intentCastingActivity);
        }
        // Reached on both branches, including after a failed service start, so leaving after this
        // point never exits the process.
        this.castStarted = true;
        finishAndRemoveTask();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d("PermissionActivity", "onActivityResult requestCode=" + requestCode + ", resultCode=" + resultCode);
        this.stateSaved = false;
        // Request code 0 comes from the agreement dialogs. RESULT_OK completes the start they held
        // back, using the galdera adb path or the accessory path depending on the flag read in
        // onCreate.
        if (requestCode == 0 && resultCode == -1) {
            String connectType = getIntent().getStringExtra("key_current_connect_type");
            if (connectType != null) {
                ConnectTypeUtil.setConnectType(connectType);
            }
            if (this.galderaAdbConnect) {
                startCarlinkService();
            } else {
                startCarlinkServiceWithAccessory((UsbAccessory) getIntent().getParcelableExtra("usb_accessory_info"));
            }
            finishAndRemoveTask();
        } else if (resultCode == 0) {
            ConnectTypeUtil.setConnectType("none");
            this.castStarted = true;
            if (!getIntent().getBooleanExtra("permission_activity_come_from_notification", false)) {
                finishAndRemoveTask();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtils.d("PermissionActivity", "onCreate " + savedInstanceState);
        // Orientation is requested before super.onCreate: unspecified (-1) on fold or tablet UI,
        // portrait (1) otherwise.
        if (CutoutUtils.isFoldTabletUi(this)) {
            setRequestedOrientation(-1);
        } else {
            setRequestedOrientation(1);
        }
        super.onCreate(savedInstanceState);
        // Runs before onResume launches the dialog, so the screen-locked notice is already posted
        // while the dialog is pending.
        checkCtaAndKeyguard();
        this.scanResult = (ScanResultImp) getIntent().getParcelableExtra("ScanResult");
        this.galderaAdbConnect = getIntent().getBooleanExtra("key_is_galdera_adb_connect", false);
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    public void onDestroy() {
        if (this.keyguardPending) {
            this.keyguardPending = false;
            CastingNotificationManager.getInstance().cancelScreenLockedNotification(this);
        }
        // Leaving without starting a cast terminates the process
        if (!this.castStarted && !this.stateSaved) {
            stopCastingIfNotStarted();
            LogUtils.w("PermissionActivity", "onDestroy System.exit");
            System.exit(0);
        }
        // The watcher registered in onPause is released here. permissionRequesting is reset last,
        // so a later instance can launch the dialog.
        HomeKeyWatcher homeKeyWatcher = this.homeKeyWatcher;
        if (homeKeyWatcher != null) {
            homeKeyWatcher.stopListen();
            this.homeKeyWatcher = null;
        }
        super.onDestroy();
        permissionRequesting = false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean fromNotification = intent.getBooleanExtra("permission_activity_come_from_notification", false);
        String curConnectType = ConnectTypeUtil.getCurrentType();
        // For an intent from a notification, the original intent and its extras are kept and only
        // marked, along with the connect type current now, so the allow path restores that type.
        // Otherwise the new intent replaces the old one.
        if (fromNotification && getIntent() != null) {
            Intent originIntent = getIntent();
            originIntent.putExtra("permission_activity_come_from_notification", true);
            originIntent.putExtra("key_current_connect_type", curConnectType);
            setIntent(originIntent);
        } else {
            setIntent(intent);
        }
        this.scanResult = (ScanResultImp) getIntent().getParcelableExtra("ScanResult");
        // Makes the next non-allow dialog result relaunch the dialog once instead of recording a
        // refusal.
        this.newIntentPending = true;
        LogUtils.d("PermissionActivity", "from notification :" + fromNotification + " curConnectType:" + curConnectType);
    }

    @Override
    public void onPause() {
        super.onPause();
        // While a request is in flight, the home, long-home and recent keys end the process. The
        // watcher is created at most once per instance and released in onDestroy.
        if (permissionRequesting && this.homeKeyWatcher == null) {
            HomeKeyWatcher homeKeyWatcher = new HomeKeyWatcher(this, new HomeKeyWatcher.HomeKeyListener() {
                @Override
                public void onHomeKey() {
                    super.onHomeKey();
                    PermissionActivity.this.stopCastingIfNotStarted();
                    System.exit(0);
                    LogUtils.w("PermissionActivity", "home");
                }

                @Override
                public void onLongHomeKey() {
                    super.onLongHomeKey();
                    PermissionActivity.this.stopCastingIfNotStarted();
                    System.exit(0);
                    LogUtils.w("PermissionActivity", "longHome");
                }

                @Override
                public void onRecentKey() {
                    super.onRecentKey();
                    PermissionActivity.this.stopCastingIfNotStarted();
                    System.exit(0);
                    LogUtils.w("PermissionActivity", "recent");
                }
            });
            this.homeKeyWatcher = homeKeyWatcher;
            homeKeyWatcher.startListen();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.stateSaved = false;
        // Launches only for a fresh instance with no request in flight. A recreated instance waits
        // for the result of the earlier launch through the registered launcher.
        if (this.savedInstanceState == null && !permissionRequesting) {
            permissionRequesting = true;
            this.permissionLauncher.launch("");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stops onDestroy from exiting the process if the system destroys the activity after
        // saving its state.
        this.stateSaved = true;
        LogUtils.d("PermissionActivity", "onSaveInstanceState");
    }

    /**
     * Ties the launcher to the system declaration action. The String input is ignored, which is
     * why callers pass an empty string.
     */
    public static class CtaDeclarationContract extends ActivityResultContract<String, Integer> {
        public CtaDeclarationContract() {
        }

        @Override
        @NonNull
        public Intent createIntent(@NonNull Context context, String input) {
            // The intent carries the app name, purpose, policy and user agreement texts, plus the
            // microphone permission group and its descriptions, and is limited to one system
            // package.
            Intent intent = new Intent("miui.intent.action.SYSTEM_PERMISSION_DECLARE_NEW");
            intent.putExtra("all_purpose", context.getString(R.string.cta_purpose));
            intent.putExtra("privacy_policy", context.getString(R.string.cta_policy_url));
            intent.putExtra("app_name", context.getString(R.string.cta_app_name));
            intent.putExtra("mandatory_permission", false);
            intent.putExtra("optional_perm_show", true);
            intent.putExtra("runtime_perm", PermissionUtils.microphonePermissionGroup);
            intent.putExtra("user_agreement", context.getString(R.string.cta_user_protocol));
            intent.putExtra("runtime_perm_desc", context.getResources().getStringArray(R.array.cta_permission_desc));
            intent.setPackage("com.miui.securitycenter");
            return intent;
        }

        @Override
        public Integer parseResult(int resultCode, @Nullable Intent intent) {
            // Only the result code is kept and any returned intent is dropped, so the callback
            // branches on the code alone.
            return Integer.valueOf(resultCode);
        }
    }
}
