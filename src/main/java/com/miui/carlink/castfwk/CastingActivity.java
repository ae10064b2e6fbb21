/*
 * Runs one reused casting dialog that takes a phone-to-car connection through its stages: each
 * launch or new intent carries a castingType, and initMode sends it to a stage screen (open Wi-Fi,
 * PIN entry, confirm, connecting, success, failure, location off or overlay permission).
 * initDialog builds one AlertDialog, and every stage method rewrites its title and buttons and the
 * visibility of the inflated views, so each stage hides the views other stages turned on. Casting
 * starts in one of two ways: CarlinkServiceManager starts CarlinkService with a startType extra,
 * or, once the service is bound, the bound service is called directly. Permission and agreement
 * results come back through onRequestPermissionsResult and onActivityResult and lead into
 * startOrContinueCasting. Flags such as isWaitingConfirm, isServiceOperation, isCastStarted and
 * pendingResume carry state between these steps and across recreation.
 */
package com.miui.carlink.castfwk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.Observer;

import app.galdera.GalderaProxy;
import app.carlink2.CarLinkProxy;
import app.carlink2.CarlinkAudioConfig;
import app.carlink3.AlraRenProxy;
import app.tracking.api.TrackManager;
import app.wallpaper.CarWallpaperManager;
import carlink.alraren.AlraRenInstallHelper;
import carlink.db.DatabaseManager;
import carlink.wireless.BleManager;
import carlink.wireless.CastConstants;
import device.CarLinkDeviceEntity;
import market.MarketManager;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.BluetoothUtil;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.ConnectionStatusToast;
import com.jalririx.common.utils.DisplayMetricsUtils;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.MiuiCarReflector;
import com.jalririx.common.utils.PermissionUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.WifiUtil;
import com.miui.carlink.castfwk.utils.ScanResultImp;
import com.miui.carlink.castfwk.view.PinCodeInputView;
import com.miui.carlink.castfwk.wireless.bt.BleBeaconInfo;
import com.miui.carlink.castfwk.wireless.bt.BleBroadcastReceiver;
import com.miui.carlink.castfwk.wireless.bt.BleDiscoverManager;
import com.miui.carlink.castfwk.wireless.bt.BtDevice;

import app.fold.CutoutUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import miuix.appcompat.app.AlertDialog;
import miuix.appcompat.app.AppCompatActivity;
import miuix.autodensity.AutoDensityAware;

import pelvibex.ConnectionManager;

import aoa.DeviceInfoProvider;

import app.carlink4.CarlinkBroadcaster;
import app.carlink4.ConfigReader;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class CastingActivity extends AppCompatActivity
        implements AutoDensityAware {
    private static final String TAG = "CastingActivity";

    /**
     * Static, so other components can set it through setGalderaAdbReOpen; while true, onStop skips
     * its disconnect check, and onStop always clears it again.
     */
    public static boolean galderaAdbActivityReOpen = false;
    /**
     * Set only in onServiceConnected, so it is null until the asynchronous bind from onCreate
     * completes; callers either return early or start the service through CarlinkServiceManager
     * when it is still null.
     */
    public CarlinkService carlinkService;
    /**
     * Used only by isUsbDriverModelUnfit to read the currently attached accessory list.
     */
    public UsbManager usbManager;
    /**
     * Read from the CASTING_STATUS extra, with 0 as the default; startOrContinueCasting treats 4
     * and 5 specially, and disconnectCasting does nothing when it is 1 or 2.
     */
    public int castingStatus;
    /**
     * Last type accepted by initMode; initMode ignores a repeat of the same value unless it is 3,
     * and startOrContinueCasting resets it to 0 so the next type always passes that check.
     */
    public int castingType;

    /**
     * Main-thread handler, assigned only when onCreate gets past the force-upgrade check;
     * onDestroy uses a non-null handler as the sign that the binding and views were set up.
     */
    public Handler handler;

    // dialog views
    public AlertDialog dialog;
    /**
     * The view fields from here down are looked up in initDialog from the casting_dialog layout
     * and live inside the dialog, so they stay null when onCreate returns early for a force
     * upgrade.
     */
    public ImageView confirmPicture;
    public ImageView successPicture;
    public TextView subtitle;
    public LinearLayout connectTipLayout;
    public View connectSwitchContainer;
    public RadioButton connectSwitch;
    public ImageView loadingIcon;
    public TextView failMessage;
    public ImageView failPicture;
    /**
     * BLE scan result from the ScanResult extra; it is null for USB launches, and blockDevice, the
     * PIN screen and startCarlinkService all read it.
     */
    public ScanResultImp scanResult;
    public UsbAccessory usbAccessory;
    public RelativeLayout castingContent;
    public TextView describeMessage;
    public RelativeLayout wifiOpenLayout;
    public PinCodeInputView pinEdit;
    public TextView pinFailText;
    public ImageView confirmIcon;
    public TextView loadingText;

    // status flags
    public boolean pendingResume = false;
    /**
     * True for castingType 5, and also after a restore that holds a scan result; it chooses the
     * location-permission path over the record-audio path throughout.
     */
    public boolean isScanResultMode = false;
    /**
     * Comes from the operationTypeService extra; startOrContinueCasting consumes it once, to
     * choose starting the service over calling the bound service.
     */
    public boolean isServiceOperation = false;
    /**
     * Set after the first service start so that a later onCastingModeChanged continues casting
     * instead of asking for confirmation again.
     */
    public boolean isCastStarted = false;

    /**
     * Stays true unless the database already holds an entry for the derived device id.
     */
    public boolean isFirstLink = true;
    /**
     * True while a confirm or overlay-permission prompt waits for the user; onCastingModeChanged
     * ignores new modes until startOrContinueCasting or disconnectCasting clears it.
     */
    public boolean isWaitingConfirm = false;
    /**
     * Copied from the stored device entry; false forces checkLinkedDevice to show the confirm
     * dialog.
     */
    public boolean hasAutoConnect = true;

    /**
     * When cleared by WifiStateReceiver, onStop no longer disconnects the cast.
     */
    public boolean checkPowerOnStop = true;
    /**
     * Set by failure and cancel paths so that onDestroy runs disconnectCasting; disconnectCasting
     * clears it again.
     */
    public boolean isCastFailed = false;
    public boolean isWifiEnabledByUser = false;
    public boolean isBoxDevice = false;

    /**
     * Replaced in onCreate by the custom_data extra, so it can become null; every comparison
     * therefore checks null first.
     */
    public String customData = "0000";
    /**
     * Becomes true on the first PIN submission, so any later showPinDialog shows the pinFailText
     * line.
     */
    public boolean isPinInputShown = false;
    /**
     * Result of PermissionUtils.requestMissingPermissions; checkAudioPermission only shows a hint
     * for a permission that appears in this list.
     */
    public List<String> grantedPermissions;

    /**
     * The cast to CarlinkService.ServiceBinder relies on the LOCAL_BINDER action used in onCreate;
     * a disconnect leaves the last service reference in place.
     */
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName component, IBinder binder) {
            CarlinkService.ServiceBinder serviceBinder = (CarlinkService.ServiceBinder) binder;
            carlinkService = serviceBinder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName component) {
            // no-op
        }
    };

    /**
     * Swapped in as the dialog's dismiss listener by the Wi-Fi cancel paths, replacing the
     * listener from initDialog that turns casting off and finishes at once.
     */
    public DialogInterface.OnDismissListener dismissListener = new ActivityDismissListener(this);
    /**
     * Created and registered lazily by registerWifiReceiver; it is cleared by the receiver itself
     * or by onDestroy, whichever comes first.
     */
    public WifiStateReceiver wifiStateReceiver;
    /**
     * Kept in a field so that onDestroy can remove the same observer instance from the bus.
     */
    public Observer<String> forceUpgradeObserver;

    /**
     * Holds the activity weakly so the dialog does not keep it alive; each time the dialog is
     * shown, it schedules refreshPinInput through postDismissPin unless the activity is finishing
     * or destroyed.
     */
    public static class DialogShowListener implements DialogInterface.OnShowListener {
        public final WeakReference<CastingActivity> activityRef;

        public DialogShowListener(CastingActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onShow(DialogInterface dialog) {
            CastingActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            activity.postDismissPin();
        }
    }

    /**
     * On dismissal the activity is not finished right away: a focus callback is registered with
     * BleManager, and the activity finishes only when that callback fires. The weak reference is
     * checked only at dismissal time; the callback then holds the activity itself.
     */
    public static class ActivityDismissListener implements DialogInterface.OnDismissListener {
        public final WeakReference<Activity> activityRef;

        public ActivityDismissListener(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            BleManager.getInstance(activity.getApplicationContext()).setFocusCallback(
                    new FocusCallback() {
                        @Override
                        public void onFocusChanged() {
                            LogUtils.debug(TAG, "onP2PConnectSuccess");
                            activity.finish();
                        }
                    });
        }
    }

    public static void setGalderaAdbReOpen(boolean isGalderaAdbActivityReOpen) {
        galderaAdbActivityReOpen = isGalderaAdbActivityReOpen;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Done before super.onCreate so the orientation and short-edge cutout mode apply to the
        // window before it is set up.
        if (CutoutUtils.isFoldTabletUi(this)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        super.onCreate(savedInstanceState);
        LogUtils.debug(TAG, "onCreate");

        // The wallpaper preload runs even in the force-upgrade case, which then returns with no
        // handler, dialog, views or service binding.
        CarWallpaperManager.getInstance().preloadDefaultWallpaper(getApplicationContext());
        if (ConnectionManager.getInstance().isForceUpgrading()) {
            LogUtils.debug(TAG, "is show force upgrade layer.");
            return;
        }

        handler = ThreadUtils.getMainHandler();

        scanResult = getIntent().getParcelableExtra("ScanResult");
        isBoxDevice = getIntent().getBooleanExtra("is_box", false);
        String deviceId = "";
        // USB launches derive the device id by parsing the accessory serial; if that throws, the
        // error is logged and deviceId stays empty.
        if (scanResult == null) {
            usbAccessory = getIntent().getParcelableExtra("usb_accessory_info");
            if (usbAccessory != null) {
                try {
                    DeviceInfoProvider.parse(usbAccessory.getSerial());
                    deviceId = DeviceInfoProvider.getDeviceId();
                    CastController.getDataBusClient().setDeviceId(deviceId);
                } catch (Exception ex) {
                    LogUtils.error(TAG, "UsbAccessory:" + ex);
                }
            }
        } else {
            // For scan launches, a box device is keyed by its address, and any other device by the
            // id reported by BleBeaconInfo.
            if (isBoxDevice) {
                deviceId = scanResult.getDeviceAddress();
            } else {
                deviceId = BleBeaconInfo.currentDeviceIdAgain();
            }
        }
        LogUtils.error(TAG, "deviceId ==========" + deviceId);
        // An empty id skips the lookup, so isFirstLink and hasAutoConnect keep their defaults of
        // true.
        if (!TextUtils.isEmpty(deviceId)) {
            CarLinkDeviceEntity carLinkDeviceEntity = DatabaseManager.getInstance()
                    .queryCarlinkDevice(deviceId);
            isFirstLink = carLinkDeviceEntity == null;
            if (!isFirstLink) {
                hasAutoConnect = carLinkDeviceEntity.isAutoConnect();
            }
        }
        usbManager = (UsbManager) getApplicationContext().getSystemService(Context.USB_SERVICE);
        LogUtils.error(TAG, "mIsFirstLink ==========" + isFirstLink);

        Intent startIntent = new Intent(this, CarlinkService.class);
        startIntent.setAction("com.carlink.action.LOCAL_BINDER");
        // The bind completes asynchronously, so carlinkService is still null while initMode runs
        // below.
        this.bindService(startIntent, serviceConnection, Context.BIND_AUTO_CREATE);

        castingStatus = getIntent().getIntExtra("CASTING_STATUS", 0);
        isServiceOperation = getIntent().getBooleanExtra("operationTypeService", false);

        // Must run before initMode, because every stage method draws into the dialog and views it
        // creates.
        initDialog();

        customData = getIntent().getStringExtra("custom_data");
        // Only the first WIRELESS_CUSTOM_DATA value turns dual audio on; nothing here turns it
        // off.
        if ((customData != null) && (customData.equals(CastConstants.WIRELESS_CUSTOM_DATA[0]))) {
            CarlinkAudioConfig.getInstance().setDualAudio(true);
        }
        LogUtils.debug(TAG, "mCustomData = " + customData);

        // With a missing extra the type is 0, which equals the initial castingType, so initMode
        // returns without doing anything.
        int type = getIntent().getIntExtra("castingType", 0);
        initMode(type);

        // Runs after initMode, so the pendingResume it sets is acted on in onResume.
        if (savedInstanceState != null) {
            LogUtils.debug(TAG, "Activity Recreate");
            restoreState(savedInstanceState);
        }
        LiveEventBus.get("connect_state", String.class).post("connect_state");

        // Events may arrive off the main thread, so the work is posted to the handler; dismissing
        // the dialog runs its dismiss listener, which finishes the activity.
        forceUpgradeObserver = new Observer<String>() {
            @Override
            public void onChanged(String t) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ConnectionManager.getInstance().forceUpgrading.set(true);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        };
        LiveEventBus.get("action_for_force_upgrade", String.class).observe(this, forceUpgradeObserver);

        // Sticky observation also delivers the last event posted before registration; the activity
        // finishes only if its dialog is not currently showing.
        LiveEventBus.get("com.lorvalix.intent.action.EXIT_CASTING_STATE", String.class).observeSticky(this,
                new Observer<String>() {
            @Override
            public void onChanged(String strMsg) {
                if (dialog != null && !dialog.isShowing()) {
                    finish();
                }
            }
        });
    }

    /**
     * Forwards to onNewIntent only while the activity is still alive.
     */
    public void onNewIntentFromN8(Intent intent) {
        if (!isFinishing() && !isDestroyed()) {
            LogUtils.debug(TAG, "onNewIntentFromN8");
            onNewIntent(intent);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.debug(TAG, "onNewIntent");

        // An intent without extras is ignored entirely, so none of the fields below change for it.
        if (ConnectionManager.getInstance().isForceUpgrading() || intent.getExtras() == null) {
            LogUtils.debug(TAG, "is show force upgrade layer.");
            return;
        }

        int type = intent.getIntExtra("castingType", 0);
        // Overwritten on every accepted intent, so an intent without ScanResult switches to the
        // USB path below.
        scanResult = intent.getParcelableExtra("ScanResult");
        castingStatus = intent.getIntExtra("CASTING_STATUS", 0);
        // is_box and custom_data come with a device launch (operationTypeService); the progress
        // intents of CarlinkBroadcaster carry neither, so the launch's values stay for them. The
        // USB accessory below is read from getIntent(), which still holds the original launch
        // intent because setIntent is never called.
        if (intent.getBooleanExtra("operationTypeService", false)) {
            isBoxDevice = intent.getBooleanExtra("is_box", false);
            customData = intent.getStringExtra("custom_data");
        }

        if ((customData != null) && (customData.equals(CastConstants.WIRELESS_CUSTOM_DATA[0]))) {
            CarlinkAudioConfig.getInstance().setDualAudio(true);
        }
        LogUtils.debug(TAG, "mCustomData = " + customData);

        if (scanResult == null) {
            usbAccessory = getIntent().getParcelableExtra("usb_accessory_info");
        }
        LogUtils.debug(TAG,
                "type:" + type + ", mScanResult:" + (scanResult != null));

        // A repeated type is dropped inside initMode unless it is 3 or castingType was reset by a
        // service start.
        initMode(type);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the scan result and the accessory survive recreation; restoreState rebuilds the
        // remaining flags from them.
        if (scanResult != null) {
            outState.putParcelable("ScanResult", scanResult);
        }

        if (usbAccessory != null) {
            outState.putParcelable("usb_accessory_info", usbAccessory);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.debug(TAG, "onDestroy");
        // A failed or cancelled cast is torn down here; disconnectCasting returns early when
        // castingStatus is 1 or 2.
        if (isCastFailed) {
            disconnectCasting();
        }
        // The force-upgrade flag is cleared whenever this activity is destroyed, so the next
        // launch starts normally.
        ConnectionManager.getInstance().forceUpgrading.set(false);
        // The handler, the service binding and pinEdit exist only if onCreate did not return early
        // for the force-upgrade layer.
        if (handler != null) {
            this.unbindService(serviceConnection);
            // Removes the delayed dialog close and PIN refresh, whose runnables touch the dialog
            // that is released below.
            handler.removeCallbacksAndMessages(null);
            pinEdit.hideKeyboard();
        }
        if (dialog != null) {
            // The listeners are cleared before dismissing, so this dismissal does not run the
            // listener that turns casting off and calls finish again.
            dialog.setOnShowListener(null);
            dialog.setOnDismissListener(null);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        isWaitingConfirm = false;
        if (wifiStateReceiver != null) {
            unregisterReceiver(wifiStateReceiver);
            wifiStateReceiver = null;
        }
        // Removing the observer by instance needs the same object that was registered in onCreate.
        LiveEventBus.get("action_for_force_upgrade", String.class).removeObserver(forceUpgradeObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ConnectionManager.getInstance().isForceUpgrading()) {
            LogUtils.debug(TAG, "is show force upgrade layer.");
            return;
        }

        // pendingResume is set by restoreState and by markPendingResume after leaving for
        // settings; the permission check is then repeated once here.
        if (pendingResume) {
            pendingResume = false;
            checkPermissionsAndCast();
        }
        // Reopens the keyboard for the PIN field when returning to the PIN stage.
        if (pinEdit.getVisibility() == View.VISIBLE) {
            pinEdit.showKeyboardDelayed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.debug(TAG, "onConfigurationChanged");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.debug(TAG,
                "onStop mGalderaAdbActivityReOpen" + galderaAdbActivityReOpen);

        // All three guards must pass: the check is enabled, no force upgrade is in progress, and
        // no GaldeRa ADB reopen is pending.
        if (checkPowerOnStop && !ConnectionManager.getInstance().isForceUpgrading()
                && !galderaAdbActivityReOpen) {
            LogUtils.debug(TAG, "check power state");
            KeyguardManager keyguard = (KeyguardManager) getSystemService(
                    Context.KEYGUARD_SERVICE);
            PowerManager powerManager = (PowerManager) getSystemService(
                    Context.POWER_SERVICE);
            // Disconnects when the phone is interactive and unlocked, or when BLE is still
            // connecting; castingType 1 is exempt.
            if ((powerManager.isInteractive() && !keyguard.isKeyguardLocked())
                    || BleManager.getInstance(this).isConnecting()) {
                // 手机不锁屏断开投屏连接
                if (castingType != 1) {
                    disconnectCasting();
                }
            }
        }
        // The GaldeRa ADB reopen flag only exempts a single onStop and is cleared each time.
        setGalderaAdbReOpen(false);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code matters only on the scan path; the record-audio path just checks the
        // permission again.
        if (isScanResultMode) {
            onLocationPermissionResult(requestCode);
        } else {
            onRecordAudioPermissionResult();
        }
    }

    /**
     * Always returning true opts this activity into the auto-density behavior declared by AutoDensityAware.
     */
    @Override
    public boolean isDensityAdaptive() {
        return true;
    }

    /**
     * Any restore is treated as a service-started operation, so the next startOrContinueCasting
     * starts CarlinkService again. With neither parcelable present, isScanResultMode keeps its
     * current value.
     */
    public final void restoreState(Bundle savedInstanceState) {
        pendingResume = true;
        scanResult = savedInstanceState.getParcelable("ScanResult");
        usbAccessory = savedInstanceState.getParcelable("usb_accessory_info");
        isServiceOperation = true;
        if (scanResult != null) {
            isScanResultMode = true;
        } else if (usbAccessory != null) {
            isScanResultMode = false;
        }
    }

    /**
     * Called for types 4, 5 and 16, and returns at once while a confirmation is pending. For
     * example, a known device started by the service with type 5 goes to checkLinkedDevice, and
     * the same device with type 4 goes to checkPermissionsAndCast.
     */
    public final void onCastingModeChanged(int type) {
        if (isWaitingConfirm) {
            return;
        }
        isScanResultMode = (type == 5);

        // A known device started by the service skips the confirm dialog; a GaldeRa box that is
        // already connected, or a first link, always asks first.
        if (!isFirstLink && isServiceOperation) {
            if (isScanResultMode) {
                checkLinkedDevice();
            } else {
                checkPermissionsAndCast();
            }
        } else if (castingType == 16
                && GalderaProxy.getInstance().isDeviceAlreadyConnected()) {
            showConfirmDialog();
        } else if (isCastStarted) {
            startOrContinueCasting();
        } else {
            showConfirmDialog();
        }
    }

    public final void startOrContinueCasting() {
        // The first call after a service-initiated start launches CarlinkService with a startType
        // matching the source: 4 GaldeRa wireless, 5 passes the launch intent through, 2 BLE scan,
        // 1 USB accessory. Later calls go through the bound service instead.
        if (isServiceOperation) {
            // Resetting castingType to 0 lets initMode accept the next intent even if it repeats
            // the current type.
            castingType = 0;
            isServiceOperation = false;
            if (castingStatus == 4) {
                String type = getIntent().getStringExtra("galdera_wireless_type");
                // A box needs Wi-Fi: if it is off, Wi-Fi is either switched on automatically when
                // the saved preference allows it, or the open-Wi-Fi screen is shown; once Wi-Fi is
                // on, the agreement flow follows.
                if (isBoxDevice) {
                    if (!WifiUtil.isWifiEnabled2(this)) {
                        if (ConfigReader.getAutoOpenWifi(this)) {
                            WifiUtil.setWifiEnabled2(this, true);
                            requestGalderaAgreement();
                        } else {
                            showOpenWifiDialog();
                        }
                    } else {
                        requestGalderaAgreement();
                    }
                } else {
                    // A non-box device starts with the galdera_wireless_type taken from the launch
                    // intent.
                    startCastingWithType(type, false, null, null);
                }
            } else if (castingStatus == 5) {
                // Reuses the launch intent itself, adding startType 5, so every launch extra
                // reaches the service.
                Intent intent = getIntent();
                if (intent != null) {
                    intent.putExtra("startType", 5);
                }
                boolean isSuccess = CarlinkServiceManager.getInstance().startCarlinkService(this,
                        intent);
                if (!isSuccess) {
                    LogUtils.error(TAG, "Failed to start CarlinkService ");
                }
            } else if (isScanResultMode) {
                Intent intent = new Intent();
                intent.putExtra("ScanResult", scanResult);
                intent.putExtra("startType", 2);
                boolean isSuccess = CarlinkServiceManager.getInstance().startCarlinkService(this,
                        intent);
                if (!isSuccess) {
                    LogUtils.error(TAG, "Failed to start CarlinkService ");
                }
            } else {
                Intent intent = new Intent();
                intent.putExtra("usb_accessory_info", usbAccessory);
                intent.putExtra("startType", 1);
                boolean isSuccess = CarlinkServiceManager.getInstance().startCarlinkService(this,
                        intent);
                if (!isSuccess) {
                    LogUtils.error(TAG, "Failed to start CarlinkService ");
                }
            }
            // Set whatever the start result was, since a failed start is only logged.
            isCastStarted = true;
        } else {
            // Without a bound service, this returns before isWaitingConfirm is cleared.
            if (carlinkService == null) {
                return;
            }
            if (isScanResultMode) {
                carlinkService.startCasting();
            } else {
                LogUtils.debug(TAG, "点击连接后开始投屏");
                carlinkService.startCasting();
            }
        }
        // Clears the pending-confirmation state so onCastingModeChanged accepts new modes again.
        isWaitingConfirm = false;
    }

    /**
     * Non-scan-record variant; passing null leaves out the ble_scan_record extra.
     */
    public final void startCastingWithType(String type, boolean isBoxDevice, String name, String mac) {
        startCarlinkService(type, isBoxDevice, name, mac, null);
    }

    /**
     * Always uses startType 4 and always adds the current scanResult, even when it is null. Box
     * starts add the name, MAC and optional scan record, while other starts use the phone's
     * Bluetooth name as the type name.
     */
    public final void startCarlinkService(String type, boolean isBoxDevice, String name, String mac,
                                     byte[] scanRecord) {
        Intent intent = new Intent();
        intent.putExtra("galdera_wireless_type", type);
        intent.putExtra("startType", 4);
        intent.putExtra("ScanResult", scanResult);
        if (isBoxDevice) {
            intent.putExtra("is_box", true);
            intent.putExtra("galdera_wireless_type_name", name);
            intent.putExtra("ble_name", name);
            intent.putExtra("ble_mac", mac);
            if (scanRecord != null) {
                intent.putExtra("ble_scan_record", scanRecord);
            }
        } else {
            intent.putExtra("galdera_wireless_type_name", BluetoothUtil.getBluetoothName());
        }
        boolean isSuccess = CarlinkServiceManager.getInstance().startCarlinkService(
                getApplicationContext(), intent);
        if (!isSuccess) {
            LogUtils.error(TAG, "Failed to start CarlinkService");
        }
    }

    /**
     * Registers at most once: a receiver already in place is kept, and a new one is created only
     * after the old one has unregistered itself.
     */
    public final void registerWifiReceiver() {
        if (wifiStateReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            wifiStateReceiver = new WifiStateReceiver();
            registerReceiver(wifiStateReceiver, filter,
                    Context.RECEIVER_EXPORTED);
        }
    }

    /**
     * Handles results on the scan path. For example, code 102 with background location granted
     * starts nothing and only dismisses the dialog below, while code 102 with background location
     * denied shows the success screen and returns, keeping the dialog open.
     */
    public final void onLocationPermissionResult(int requestCode) {
        // Missing audio or fine location goes back to the hint or request flow, whatever the
        // request code was.
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED || checkSelfPermission(
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            requestAudioOrLocation();
        } else if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Code 102 comes from the success path: a denied background location still shows the
            // success dialog with a link to settings. Code 101 still casts, asking for
            // confirmation only when the screen is locked or a GaldeRa box is already connected.
            if (requestCode == 102) {
                showCastingSuccess();
                return;
            } else if (requestCode == 101) {
                KeyguardManager keyguardManager = (KeyguardManager) getSystemService(
                        Context.KEYGUARD_SERVICE);
                if (castingType == 16 && GalderaProxy.getInstance().isDeviceAlreadyConnected()) {
                    showConfirmDialog();
                } else if (!keyguardManager.isKeyguardLocked()) {
                    startOrContinueCasting();
                } else {
                    showConfirmDialog();
                }
            } else {
                requestPermissions(
                        new String[] {Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 101);
            }
        } else {
            // With everything granted, casting starts, unless the result is the success-time code
            // 102.
            if (requestCode != 102) {
                startOrContinueCasting();
            }
        }

        if (requestCode == 102) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Handles results on the USB path: a denied permission goes to the hint or request flow, and a
     * granted one starts casting.
     */
    public final void onRecordAudioPermissionResult() {
        int result = checkSelfPermission(Manifest.permission.RECORD_AUDIO);
        if (result != PackageManager.PERMISSION_GRANTED) {
            requestAudioOrLocation();
        } else {
            startOrContinueCasting();
        }
    }

    /**
     * The condition groups as (no validation message for this id AND not a box) OR auto-connect
     * off. For example, a box with no message and auto-connect on proceeds to the permission
     * check, and any device with auto-connect off shows the confirm dialog.
     */
    public final void checkLinkedDevice() {
        String deviceId = BleBeaconInfo.currentDeviceId();
        if (ConfigReader.getValidationMessages(getApplicationContext()).get(deviceId) == null && !isBoxDevice
                || !hasAutoConnect) {
            showConfirmDialog();
        } else {
            checkPermissionsAndCast();
        }
    }

    /**
     * Returns true, after showing the settings hint, when a needed permission is denied and the
     * system will not show a rationale. On the scan path, only permissions listed in
     * grantedPermissions count, and a location miss replaces the audio message.
     */
    public final boolean checkAudioPermission() {
        int message = R.string.casting_go_audio_hint;
        boolean needToast = false;
        if (!isScanResultMode) {
            if (!(checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED)
                    && !(shouldShowRequestPermissionRationale(
                    Manifest.permission.RECORD_AUDIO))) {
                needToast = true;
            } else {
                needToast = false;
            }
        } else {
            if (grantedPermissions == null || grantedPermissions.size() <= 0) {
                needToast = false;
            } else {
                if (!(checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_GRANTED)
                        && grantedPermissions.contains(Manifest.permission.RECORD_AUDIO)
                        && !(shouldShowRequestPermissionRationale(
                        Manifest.permission.RECORD_AUDIO))) {
                    needToast = true;
                }
                if (!(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED)
                        && grantedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)
                        && !(shouldShowRequestPermissionRationale(
                        Manifest.permission.ACCESS_FINE_LOCATION))) {
                    message = R.string.casting_go_location_hint;
                    needToast = true;
                }
            }
        }

        // When this returns false, requestAudioOrLocation goes on to request the permissions
        // instead.
        if (needToast) {
            showPermissionHint(message);
        }

        return needToast;
    }

    /**
     * Background location is requested on its own, with code 101, only when
     * requestMissingPermissions returned nothing, fine location is granted and background location
     * is not.
     */
    public final void requestBackgroundLocation() {
        grantedPermissions = PermissionUtils.requestMissingPermissions(this);
        if ((grantedPermissions == null || grantedPermissions.size() == 0)
                && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED && checkSelfPermission(
                Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[] {Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                    101);
        }
    }

    public final void requestGalderaAgreement() {
        LogUtils.debug(TAG, "requestGaldeRaPermission");
        SharedPreferences prefs = getSharedPreferences("ucar_settings_data_bg",
                MODE_PRIVATE);
        // The agreement flag lives in the ucar_settings_data_bg preferences, so once it is agreed,
        // later launches go straight to the install check.
        boolean isAgree = prefs.getBoolean("is_agree_galdera", false);
        // The GaldeRa agreement screen returns with 1002; after agreement and an install check,
        // the GaldeRa permission screen returns with 1001, and only its OK result starts the box
        // service.
        if (!isAgree) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getPackageName(),
                    "com.jalririx.launcher.settings.phone.galdera.GalderaDialogActivity"));
            startActivityForResult(intent, 1002);
        } else {
            // The device is blocked before the install check, so it is not offered again while the
            // agreement and permission screens are open.
            blockDevice();
            MarketManager.getInstance()
                    .checkGaldeRaInstalled(CastingActivity.this,
                            new MarketManager.ExitCallback() {
                                @Override
                                public void onExit() {
                                    Intent intent = new Intent();
                                    intent.setClassName("com.baidu.galdera.xiaomi",
                                            "com.baidu.galdera.mix.xiaomi.XiaomiPermissionActivity");
                                    startActivityForResult(intent, 1001);
                                }
                            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                LogUtils.debug(TAG, "RESULT_OK");
                // Reads ScanResult from the launch intent rather than the field, so a later intent
                // that changed scanResult does not affect which box is started.
                ScanResultImp result = getIntent().getParcelableExtra("ScanResult");
                if (result == null) {
                    LogUtils.debug(TAG, "get scanResult failed");
                    return;
                }
                startCarlinkService("Baidu_wlan", true, result.getDeviceName(), result.getDeviceAddress(),
                        result.getScanRecordBytes());
            } else if (resultCode == Activity.RESULT_CANCELED) {
                LogUtils.debug(TAG, "RESULT_CANCELED");
                // Cancelling the GaldeRa permission screen blocks the box for a short time, so it
                // is not offered again right away.
                blockDevice();
            }
        } else if (requestCode == 1002) {
            if (resultCode == Activity.RESULT_OK) {
                LogUtils.debug(TAG, "RESULT_OK");
                blockDevice();
                MarketManager.getInstance()
                        .checkGaldeRaInstalled(CastingActivity.this,
                                new MarketManager.ExitCallback() {
                                    @Override
                                    public void onExit() {
                                        Intent intent = new Intent();
                                        intent.setClassName("com.baidu.galdera.xiaomi",
                                                "com.baidu.galdera.mix.xiaomi.XiaomiPermissionActivity");
                                        startActivityForResult(intent, 1001);
                                    }
                                });
            } else if (resultCode == Activity.RESULT_CANCELED) {
                LogUtils.debug(TAG, "RESULT_CANCELED");
            }
        } else {
            LogUtils.debug(TAG, "error requestCode");
        }
    }

    /**
     * After requesting a permission this returns, and the flow continues from
     * onRequestPermissionsResult; the lock-screen notification covers the case where the request
     * cannot be answered while the phone is locked.
     */
    public final void checkPermissionsAndCast() {
        if (isScanResultMode) {
            if (!PermissionUtils.checkBasicPermissions(this)
                    || checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                requestBackgroundLocation();
                unlockScreenIfLocked();
                return;
            }
        } else {
            int result = checkSelfPermission(Manifest.permission.RECORD_AUDIO);
            if (result != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[] {Manifest.permission.RECORD_AUDIO}, 0);
                unlockScreenIfLocked();
                return;
            }
        }

        // An already connected GaldeRa device with castingType 16 needs explicit confirmation even
        // when all permissions are present.
        if (castingType == 16 && GalderaProxy.getInstance().isDeviceAlreadyConnected()) {
            showConfirmDialog();
        } else {
            startOrContinueCasting();
        }
    }

    /**
     * Despite its name, this only posts a screen-locked notification, and only while the keyguard
     * is locked.
     */
    public final void unlockScreenIfLocked() {
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(
                Context.KEYGUARD_SERVICE);
        if (keyguardManager.isKeyguardLocked()) {
            CastingNotificationManager.getInstance()
                    .showScreenLockedNotification(getApplicationContext());
        }
    }

    /**
     * Handles castingType 8. On the scan path without background location, it requests that
     * permission with code 102 and leaves the result to onLocationPermissionResult; otherwise it
     * shows the success screen or finishes.
     */
    public final void handleSuccessMode() {
        if (isScanResultMode && checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[] {Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 102);
        } else {
            CastingHelper.release();
            // If casting was not enabled, for example because the user cancelled, success only
            // finishes the activity.
            if (!CarlinkBroadcaster.getCastingEnabled()) {
                finish();
                return;
            }
            if (dialog == null) {
                return;
            }
            LogUtils.debug(TAG, "Casting success");
            // With auto-connect, the success screen shows only the neutral button and closes
            // itself after three seconds.
            if (ConnectTypeUtil.isAutoConnect()) {
                pinEdit.hideKeyboard();
                dialog.setCancelable(true);
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                dialog.setTitle(R.string.casting_success_title);
                // -1, -2 and -3 are the positive, negative and neutral button ids of
                // DialogInterface.
                dialog.getButton(-1).setVisibility(View.GONE);
                dialog.getButton(-2).setVisibility(View.GONE);
                Button neutralBtn = dialog.getButton(-3);
                neutralBtn.setText(R.string.casting_neutral);
                neutralBtn.setVisibility(View.VISIBLE);

                confirmPicture.setVisibility(View.GONE);
                castingContent.setVisibility(View.GONE);
                describeMessage.setVisibility(View.GONE);
                wifiOpenLayout.setVisibility(View.GONE);
                subtitle.setVisibility(View.GONE);
                connectTipLayout.setVisibility(View.GONE);
                pinEdit.setVisibility(View.GONE);
                successPicture.setVisibility(View.VISIBLE);
                neutralBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismissWithoutAnimation();
                            }
                        });
                    }
                });
                // Casting is marked off before the delayed close, so a later showCastingDialog
                // would finish instead of drawing.
                CarlinkBroadcaster.setCastingEnabled(false);
                scheduleDialogClose();
            } else {
                LogUtils.debug(TAG, "Casting success dialog is not displayed");
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                finish();
                return;
            }
        }
        // The CASTING_SUCCESS event is also posted after the 102 permission request above, but not
        // on the paths that return early.
        if (castingType == 8 && CarLinkProxy.getInstance()
                .isCoordinateLimited()) {
            LiveEventBus.get("com.lorvalix.intent.action.CASTING_SUCCESS")
                    .post("com.lorvalix.intent.action.CASTING_SUCCESS");
        }
    }

    /**
     * Used when background location was denied at success time: the positive button leads to the
     * permission editor, and the negative one shows done_hint.
     */
    public final void showCastingSuccess() {
        if (dialog == null) {
            return;
        }
        LogUtils.debug(TAG, "Casting success");
        pinEdit.hideKeyboard();
        dialog.setCancelable(true);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        dialog.setTitle(R.string.casting_success_title);
        Button positiveBtn = dialog.getButton(-1);
        positiveBtn.setEnabled(true);
        positiveBtn.setVisibility(View.VISIBLE);
        positiveBtn.setText(R.string.casting_go_open);
        positiveBtn.setOnClickListener(this::onSuccessButtonClick);
        Button negativeBtn = dialog.getButton(-2);
        negativeBtn.setVisibility(View.VISIBLE);
        negativeBtn.setText(R.string.done_hint);

        castingContent.setVisibility(View.GONE);
        describeMessage.setVisibility(View.GONE);
        wifiOpenLayout.setVisibility(View.GONE);
        subtitle.setVisibility(View.VISIBLE);
        connectTipLayout.setVisibility(View.GONE);
        pinEdit.setVisibility(View.GONE);
        confirmPicture.setVisibility(View.VISIBLE);
        successPicture.setVisibility(View.GONE);
        subtitle.setText(R.string.bg_location_go_set_hint);
    }

    /**
     * Three seconds later the dialog is dismissed, and its dismiss listener then turns casting off
     * and finishes; onDestroy removes this callback if the activity goes away first.
     */
    public final void scheduleDialogClose() {
        handler.postDelayed(CastingActivity.this::dismissDialog,
                3000L);
    }

    private void dismissDialog() {
        dialog.dismiss();
    }

    /**
     * Shows the connecting stage with a running loading animation and a cancel button. If casting
     * is no longer enabled and the dialog is hidden, finishCasting runs instead of showing it.
     */
    public final void showCastingDialog() {
        if (dialog == null) {
            return;
        }
        DisplayMetricsUtils.updateToPhoneMetrics(this);
        LogUtils.debug(TAG, "Casting casting");
        if (ConnectTypeUtil.isAutoConnect()) {
            pinEdit.hideKeyboard();
            dialog.setCancelable(false);
            if (!dialog.isShowing()) {
                if (!CarlinkBroadcaster.getCastingEnabled()) {
                    finishCasting();
                    return;
                }
                dialog.show();
            }

            dialog.setTitle(R.string.casting_dialog_title);
            dialog.getButton(-1).setText(R.string.casting_connect);
            dialog.getButton(-1).setEnabled(false);
            dialog.getButton(-1).setVisibility(View.GONE);
            Button negativeBtn = dialog.getButton(-2);
            negativeBtn.setVisibility(View.VISIBLE);
            // Replaces the negative button's listener, so the exit listener from initDialog no
            // longer runs for it. On Wi-Fi, the dismiss listener is swapped so that finishing
            // waits for BleManager's focus callback; on USB, the bound service is disconnected.
            negativeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    blockDevice();
                    if (ConnectTypeUtil.isWifi()) {
                        dialog.setOnDismissListener(dismissListener);
                    } else if (ConnectTypeUtil.isUsb() && carlinkService != null) {
                        carlinkService.disconnect();
                    }
                    if (carlinkService != null) {
                        // Removes any pending 65537 messages from the service state machine before
                        // cancelling.
                        CarlinkService.getStateMachine(carlinkService).getHandler().removeMessages(65537);
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (CarlinkBroadcaster.getCastingEnabled()) {
                        disconnectCasting();
                    }
                    finish();
                }
            });

            pinFailText.setVisibility(View.GONE);
            subtitle.setVisibility(View.GONE);
            connectTipLayout.setVisibility(View.GONE);
            failPicture.setVisibility(View.GONE);
            failMessage.setVisibility(View.GONE);
            successPicture.setVisibility(View.GONE);
            describeMessage.setVisibility(View.GONE);
            wifiOpenLayout.setVisibility(View.GONE);
            pinEdit.clearFocus();
            pinEdit.setVisibility(View.GONE);

            startLoadingAnimation(loadingIcon);
            confirmPicture.setVisibility(View.VISIBLE);
            castingContent.setVisibility(View.VISIBLE);
            loadingText.setText(R.string.casting_dialog_text);
        } else {
            LogUtils.debug(TAG, "Casting casting dialog is not displayed");
            finishCasting();
        }
    }

    /**
     * The track event is sent before the null check, so a failure is recorded even when no dialog
     * exists. isCastFailed is set here so that onDestroy tears the connection down.
     */
    public final void showFailDialog(int message) {
        TrackManager.getInstance().getTrack().onEvent(ConnectTypeUtil.getCurrentType(),
                castingType);
        boolean isScanResult = scanResult != null;
        if (dialog == null) {
            return;
        }
        LogUtils.debug(TAG, "Casting fail:" + isScanResult);
        if (carlinkService != null) {
            LogUtils.debug(TAG, "remove timeout message");
            CarlinkService.getStateMachine(carlinkService).getHandler().removeMessages(65537);
        }
        ConnectionStatusToast.dismiss();
        FocusNotificationHelper.getInstance(getApplicationContext())
                .cancelNotification();
        CarlinkBroadcaster.setCastingEnabled(false);
        isCastFailed = true;
        if (ConnectTypeUtil.isAutoConnect() && !shouldShowWlanFail()) {
            pinEdit.hideKeyboard();
            // castingType 17 keeps the dialog non-cancelable and skips the automatic close, so
            // only its neutral button ends it.
            if (castingType != 17) {
                dialog.setCancelable(true);
            }

            if (!dialog.isShowing()) {
                dialog.show();
            }
            dialog.setTitle(R.string.casting_fail_title);
            dialog.getButton(-1).setVisibility(View.GONE);
            dialog.getButton(-2).setVisibility(View.GONE);
            Button neutralBtn = dialog.getButton(-3);
            neutralBtn.setText(R.string.casting_neutral);
            neutralBtn.setVisibility(View.VISIBLE);
            if (castingType == 17) {
                neutralBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.debug(TAG, "CASTING_UNKNOWN_ERROR");
                        finish();
                        // Finishes and then ends the whole process.
                        System.exit(0);
                    }
                });
            }
            successPicture.setVisibility(View.GONE);
            castingContent.setVisibility(View.GONE);
            pinEdit.setVisibility(View.GONE);

            failMessage.setVisibility(View.VISIBLE);
            failMessage.setText(getString(message));
            failPicture.setVisibility(View.VISIBLE);

            describeMessage.setVisibility(View.GONE);
            wifiOpenLayout.setVisibility(View.GONE);
            subtitle.setVisibility(View.GONE);
            connectTipLayout.setVisibility(View.GONE);

            if (castingType != 17) {
                scheduleDialogClose();
            }
        } else {
            LogUtils.debug(TAG, "Casting fail dialog is not display");
            // The OpenEasy toggle depends on whether the AlraRen helper is installed, and runs
            // only when the WLAN failure case applies.
            if (shouldShowWlanFail()) {
                if (AlraRenInstallHelper.isInstalled(getApplicationContext())) {
                    MiuiCarReflector.getInstance(getApplicationContext())
                            .enableOpenEasy(getApplicationContext());
                } else {
                    MiuiCarReflector.getInstance(getApplicationContext())
                            .disableOpenEasy(getApplicationContext());
                }
            }
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            finish();
        }
    }

    /**
     * Records the device in DEVICE_CONFIGS so it is not offered again. A box whose scan result
     * does not parse is keyed by MAC, with an expiry 30 seconds ahead: at a current time of
     * 1,000,000 ms it stores "1030000". A parsed device is keyed by deviceId + productCode +
     * vendorCode and stores its BLE serial number.
     */
    public final void blockDevice() {
        if (scanResult == null) {
            LogUtils.debug(TAG, "Can't block this device, because mDevice is null");
            return;
        }
        BtDevice btDevice = new BtDevice().parseScanResult(scanResult);
        if (btDevice == null && isBoxDevice) {
            if (scanResult.getDeviceAddress() != null) {
                ConfigReader.putString(getApplicationContext(), scanResult.getDeviceAddress(),
                        String.valueOf(System.currentTimeMillis() + 1000 * 30),
                        "DEVICE_CONFIGS");
                LogUtils.debug(TAG, "Try to block mac " + scanResult.getDeviceAddress());
            }
        } else if (btDevice != null) {
            String bdMac = btDevice.getParser().getDeviceId() + btDevice.getParser().getProductCode()
                    + btDevice.getParser().getVendorCode();
            String name = btDevice.getBleSerialNum();
            if (!TextUtils.isEmpty(bdMac)) {
                ConfigReader.putString(getApplicationContext(), bdMac, name,
                        "DEVICE_CONFIGS");
                LogUtils.debug(TAG, "Try to block device" + name);
            }
        }
    }

    /**
     * There is no null check on the dialog, so this must not run after an early force-upgrade
     * return. isWaitingConfirm stays set until casting starts or disconnects.
     */
    public final void showConfirmDialog() {
        unlockScreenIfLocked();
        isWaitingConfirm = true;
        LogUtils.debug(TAG, "Casting confirm");
        dialog.setCancelable(false);
        dialog.show();
        Button button = dialog.getButton(-1);
        button.setEnabled(true);
        button.setVisibility(View.VISIBLE);
        button.setText(R.string.casting_connect);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For castingType 16, confirming goes straight to starting; otherwise casting is
                // enabled and the connecting screen is drawn before the permission check, which
                // may still stop to request permissions.
                if (castingType == 16) {
                    startOrContinueCasting();
                } else {
                    CarlinkBroadcaster.setCastingEnabled(true);
                    showCastingDialog();
                    checkPermissionsAndCast();
                }
            }
        });
        Button negativeBtn = dialog.getButton(-2);
        negativeBtn.setVisibility(View.VISIBLE);

        describeMessage.setVisibility(View.GONE);
        wifiOpenLayout.setVisibility(View.GONE);
        confirmPicture.setVisibility(View.VISIBLE);
        subtitle.setVisibility(View.VISIBLE);
        if (castingType == 16) {
            dialog.setTitle(R.string.casting_galdera_box);
            subtitle.setText(R.string.casting_galdera_box_tip);
            connectTipLayout.setVisibility(View.GONE);
        } else {
            dialog.setTitle(R.string.casting_dialog_title);
            subtitle.setText(R.string.confirm_dialog_text);
            connectTipLayout.setVisibility(View.VISIBLE);
            connectSwitch.setSelected(false);

            // Each tap flips the radio button, stores the inverse of its new state under
            // ucar_wireless_switch_key, notifies settings through the bus, and announces the
            // change for accessibility.
            connectSwitchContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    connectSwitch.setSelected(!connectSwitch.isSelected());
                    SharedPreferences sharedPreferences = getApplication()
                            .getSharedPreferences("ucar_wireless_switch_name",
                                    Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("ucar_wireless_switch_key", !connectSwitch.isSelected());
                    // commit writes synchronously, so the settings screen that reacts to the bus
                    // event reads the new value.
                    editor.commit();
                    LiveEventBus.get("action.phone.settings.connect_switch").post(
                            "action.phone.settings.connect_switch");
                    updateContentDescription();
                    connectSwitchContainer.sendAccessibilityEvent(
                            AccessibilityEvent.TYPE_ANNOUNCEMENT);
                }
            });
        }
        updateContentDescription();
        castingContent.setVisibility(View.GONE);
        pinEdit.setVisibility(View.GONE);
    }

    /**
     * Sets pendingResume and opens the permission editor, then dismisses the dialog, whose dismiss
     * listener finishes the activity, and finishes it here as well.
     */
    private void onSuccessButtonClick(View v) {
        markPendingResume();
        dialog.dismiss();
        finish();
    }

    public final void initDialog() {
        // Only the negative id -2 is handled: it marks the cast as failed so onDestroy
        // disconnects, blocks the device, and resets the connect type when a service is bound but
        // casting is off.
        DialogInterface.OnClickListener exit = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int id) {
                if (id == -2) {
                    if (carlinkService != null && !CarlinkBroadcaster.getCastingEnabled()) {
                        ConnectTypeUtil.setConnectType("none");
                    }
                    isCastFailed = true;
                    blockDevice();
                    if (dialog != null) {
                        dialog.dismiss();
                        finish();
                    }
                }
            }
        };

        // The default dismiss listener turns casting off and finishes; some cancel paths replace
        // it with dismissListener.
        DialogInterface.OnDismissListener dismiss = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LogUtils.debug(TAG, "dialog dismiss");
                CarlinkBroadcaster.setCastingEnabled(false);
                finish();
            }
        };
        // Phone display metrics are applied before inflating, so the dialog layout is measured
        // with them.
        DisplayMetricsUtils.updateToPhoneMetrics(CastingActivity.this);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.casting_dialog, null);
        confirmPicture = view.findViewById(R.id.confirm_picture);
        successPicture = view.findViewById(R.id.success_picture);
        subtitle = view.findViewById(R.id.subtitle);
        connectTipLayout = view.findViewById(R.id.layout_connect_tip);
        connectSwitchContainer = view.findViewById(R.id.img_connect_switch_container);
        connectSwitch = view.findViewById(R.id.img_connect_switch);
        loadingIcon = view.findViewById(R.id.ic_loading);
        failMessage = view.findViewById(R.id.fail_message);
        failPicture = view.findViewById(R.id.fail_picture);
        castingContent = view.findViewById(R.id.casting_content);
        describeMessage = view.findViewById(R.id.describe_message);
        wifiOpenLayout = view.findViewById(R.id.casting_wifi_open_layout);
        pinEdit = view.findViewById(R.id.ping_edit);
        pinFailText = view.findViewById(R.id.ping_fail);
        confirmIcon = view.findViewById(R.id.ic_confirm);
        loadingText = view.findViewById(R.id.tv_loading);
        builder.setTitle(R.string.casting_dialog_title)
                .setView(view)
                .setCancelable(false)
                .setPositiveButton(R.string.casting_connect, null)
                .setNegativeButton(R.string.casting_cancel, exit)
                .setOnDismissListener(dismiss);
        builder.i(true);
        dialog = builder.create();
        // Each show then triggers the delayed PIN keyboard refresh through DialogShowListener.
        dialog.setOnShowListener(new DialogShowListener(this));
    }

    public final void initMode(int type) {
        // A repeated type is ignored except 3, so a repeated PIN request redraws the PIN screen.
        // For example, type 9 arriving twice shows the failure once, while type 3 arriving twice
        // draws the PIN screen both times.
        if (castingType == type && type != 3) {
            return;
        }
        Application app = getApplication();
        LogUtils.debug(TAG, "initMode type: " + type);
        castingType = type;

        // BleManager learns the new type before any stage method runs.
        BleManager.getInstance(this).setCastingType(castingType);

        switch (type) {
            case 2:
                showOpenWifiDialog();
                break;
            case 3:
                showPinDialog();
                break;
            case 4:
            case 5:
            case 16:
                onCastingModeChanged(type);
                break;
            case 1:
                if (app instanceof BaseApplication) {
                    ((BaseApplication) app).setMirrorMode(false);
                }
                CastingHelper.init(getApplicationContext());
                showCastingDialog();
                break;
            case 8:
                if (app instanceof BaseApplication) {
                    ((BaseApplication) app).setMirrorMode(true);
                }
                handleSuccessMode();
                break;
            case 9:
                showFailDialog(R.string.casting_wired_fail_message);
                break;
            case 10:
                showFailDialog(R.string.casting_ble_fail_message);
                break;
            case 7:
                showFailDialog(R.string.casting_ble_pincode_fail_message);
                break;
            case 11:
                showFailDialog(R.string.casting_blocked_by_softap);
                break;
            case 6:
                // For castingType 6, the failure text depends on the active transport: GaldeRa
                // enabled, then AlraRen active, then Wi-Fi P2P; the easy P2P connect type
                // overrides all three.
                int message = R.string.casting_wifip2p_fail_message;
                if (GalderaProxy.getInstance().isGalderaEnabled()) {
                    message = R.string.casting_galdera_fail_message;
                } else if (AlraRenProxy.getInstance().isAlraRenActive()) {
                    message = R.string.casting_easy_fail_message;
                }
                showFailDialog(ConnectTypeUtil.isWifiP2pEasy() ? R.string.wlan_connect_fail_tips
                        : message);
                break;
            case 12:
                showLocationOffDialog();
                break;
            case 13:
                showFailDialog(R.string.casting_connect_refuse_message);
                break;
            case 14:
                showFailDialog(R.string.casting_connect_refuse_message_network_unavailable);
                break;
            case 15:
                showOverlayPermission();
                break;
            case 17:
                showFailDialog(R.string.casting_connect_refuse_message_unknown_error);
                break;
            default:
                break;
        }
    }

    /**
     * Opening the permission editor leaves the activity, and onResume then repeats the permission
     * check.
     */
    public final void markPendingResume() {
        pendingResume = true;
        PermissionUtils.openPermissionEditor(this);
    }

    public final void disconnectCasting() {
        // Does nothing for castingStatus 1 or 2, including the final finishAndRemoveTask.
        if (castingStatus == 2 || castingStatus == 1) {
            return;
        }
        LogUtils.debug(TAG, "ready to disconnect");
        if (GalderaProxy.getInstance().isGalderaEnabled()) {
            GalderaProxy.getInstance().forceStopGaldera(getApplicationContext());
        } else if (ConnectTypeUtil.isAlraRen()) {
            AlraRenProxy.getInstance().notifyClientDisconnect();
        }

        LogUtils.debug(TAG, "mode type: " + castingType);
        // For types 4 and 5 the connect type is reset to none before the BLE state is cleared.
        if (castingType == 4
                || castingType == 5) {
            ConnectTypeUtil.setConnectType("none");
        }
        BleBroadcastReceiver.resetState();
        BleDiscoverManager.getInstance()
                .applyNotifyType(getApplicationContext(), 0);
        BleManager.getInstance(this).setScanning(false);
        LogUtils.debug(TAG, "add log here !");

        // The bound service disconnects except for types 6 and 7. Without a binding,
        // CarlinkService is started with isNeedDisconnect so that it can disconnect itself.
        if (carlinkService != null) {
            if (castingType != 6
                    && castingType != 7) {
                carlinkService.disconnect();
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra("isNeedDisconnect", true);
            boolean isSuccess = CarlinkServiceManager.getInstance().startCarlinkService(this,
                    intent);
            if (!isSuccess) {
                LogUtils.error(TAG, "Failed to start CarlinkService");
            }
        }
        isCastFailed = false;
        isWaitingConfirm = false;
        // Also removes the task, so the activity does not stay in recents after a disconnect.
        finishAndRemoveTask();
    }

    /**
     * True only for castingType 13 with one of the two driver accessory models, the AlraRen
     * no-Wi-Fi type, and Android API 35 or higher.
     */
    public final boolean shouldShowWlanFail() {
        return isUsbDriverModelUnfit() && ConnectTypeUtil.isAlraRenNoWifi()
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM;
    }

    /**
     * Looks only at the first attached accessory. The connectFail event is posted whenever the
     * model matches, even when the method returns false because castingType is not 13.
     */
    public final boolean isUsbDriverModelUnfit() {
        if (usbManager != null) {
            UsbAccessory[] arr = usbManager.getAccessoryList();
            if (arr != null && arr.length > 0) {
                if (arr[0] != null && ("DriverModelNeutral".equals(arr[0].getModel())
                        || "CarbitDriverModel".equals(arr[0].getModel()))) {
                    LiveEventBus.get("connectStatus").post("connectFail");
                    return castingType == 13;
                }
            }
        }
        return false;
    }

    /**
     * The drawable must be an AnimatedVectorDrawable, as the cast assumes; a missing icon or
     * drawable is skipped.
     */
    public final void startLoadingAnimation(ImageView loadingIcon) {
        if (loadingIcon != null && loadingIcon.getDrawable() != null) {
            AnimatedVectorDrawable drawable = (AnimatedVectorDrawable) loadingIcon.getDrawable();
            drawable.start();
        }
    }

    /**
     * Used when the connecting screen is not drawn. On AlraRen the activity finishes and either
     * the setting-activity path runs or a default notification is sent; on any exception it falls
     * back to finishIfUcarSetting.
     */
    public final void finishCasting() {
        try {
            if (ConnectTypeUtil.isAlraRen()) {
                finish();
                if (CastController.isUCarSetActivity()) {
                    finishIfUcarSetting();
                } else {
                    FocusNotificationHelper.getInstance(getApplicationContext())
                            .sendDefaultNotification();
                }
            } else {
                finishIfUcarSetting();
            }
        } catch (Exception ex) {
            finishIfUcarSetting();
        }
    }

    /**
     * Only castingType 1 shows the status toast and finishes; for other types the activity stays.
     */
    public final void finishIfUcarSetting() {
        if (castingType == 1) {
            if (!ConnectionStatusToast.isShowing()) {
                ConnectionStatusToast.show();
            }
            finish();
        }
    }

    /**
     * Requests permissions only when checkAudioPermission did not already show a settings hint.
     */
    public final void requestAudioOrLocation() {
        if (!checkAudioPermission()) {
            requestBackgroundLocation();
        }
    }

    /**
     * Despite its name, this reopens the PIN keyboard 300 ms after each dialog show, once the
     * dialog window exists.
     */
    public final void postDismissPin() {
        handler.postDelayed(CastingActivity.this::refreshPinInput,
                300L);
    }

    /**
     * Skips the refresh when the activity is going away or the PIN field is not visible.
     */
    private void refreshPinInput() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (pinEdit != null && pinEdit.getVisibility() == View.VISIBLE) {
            pinEdit.showKeyboardDelayed();
        }
    }

    /**
     * Non-cancelable prompt whose positive button opens the location settings.
     */
    public final void showLocationOffDialog() {
        if (dialog == null) {
            return;
        }
        pinEdit.hideKeyboard();
        dialog.setCancelable(false);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        dialog.setTitle(R.string.casting_dialog_title);
        Button button = dialog.getButton(-1);
        button.setEnabled(true);
        button.setVisibility(View.VISIBLE);
        button.setText(R.string.casting_go_open);
        button.setOnClickListener(this::onLocationSettingsClick);
        Button negativeBtn = dialog.getButton(-2);
        negativeBtn.setVisibility(View.VISIBLE);
        confirmPicture.setVisibility(View.VISIBLE);
        describeMessage.setVisibility(View.GONE);
        subtitle.setVisibility(View.VISIBLE);
        subtitle.setText(R.string.casting_blocked_by_location_off);
        connectTipLayout.setVisibility(View.GONE);
        failPicture.setVisibility(View.GONE);
        failMessage.setVisibility(View.GONE);
        successPicture.setVisibility(View.GONE);
        pinEdit.clearFocus();
        pinEdit.setVisibility(View.GONE);
        castingContent.setVisibility(View.GONE);
    }

    /**
     * The device is blocked before leaving, so it is not offered again right away; NEW_TASK opens
     * settings in its own task, and dismissing finishes this activity.
     */
    private void onLocationSettingsClick(View v) {
        blockDevice();
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        dialog.dismiss();
        finish();
    }

    /**
     * Without auto-connect, this just finishes. The confirm icon starts selected and stands for
     * the auto-open-Wi-Fi preference that onOpenWifiClick saves.
     */
    public final void showOpenWifiDialog() {
        if (dialog == null) {
            return;
        }
        LogUtils.debug(TAG, "Casting openWifi");
        if (ConnectTypeUtil.isAutoConnect()) {
            pinEdit.hideKeyboard();
            dialog.setCancelable(false);
            if (!dialog.isShowing()) {
                dialog.show();
            }
            dialog.setTitle(R.string.casting_dialog_title);
            Button button = dialog.getButton(-1);
            button.setEnabled(true);
            button.setVisibility(View.VISIBLE);
            button.setText(R.string.casting_open_wifi);
            button.setOnClickListener(this::onOpenWifiClick);
            Button negativeBtn = dialog.getButton(-2);
            negativeBtn.setVisibility(View.VISIBLE);
            negativeBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Cancelling blocks the device, disconnects the bound service and dismisses
                    // through dismissListener, so the BLE focus callback decides when the activity
                    // finishes.
                    blockDevice();
                    if (carlinkService != null) {
                        carlinkService.disconnect();
                    }
                    if (dialog != null) {
                        dialog.setOnDismissListener(dismissListener);
                        dialog.dismiss();
                    }
                    finish();
                }
            });

            confirmPicture.setVisibility(View.VISIBLE);
            describeMessage.setVisibility(View.VISIBLE);
            confirmIcon.setSelected(true);
            confirmIcon.setOnClickListener(this::toggleConfirmIcon);
            wifiOpenLayout.setVisibility(View.VISIBLE);

            subtitle.setVisibility(View.GONE);
            connectTipLayout.setVisibility(View.GONE);
            failPicture.setVisibility(View.GONE);
            failMessage.setVisibility(View.GONE);
            successPicture.setVisibility(View.GONE);
            pinEdit.clearFocus();
            pinEdit.setVisibility(View.GONE);
            castingContent.setVisibility(View.GONE);
        } else {
            LogUtils.debug(TAG, "Casting openWifi dialog is not displayed");
            finish();
        }
    }

    private void toggleConfirmIcon(View v) {
        confirmIcon.setSelected(!confirmIcon.isSelected());
    }

    /**
     * Enables Wi-Fi, saves the checkbox state as the auto-open preference read by
     * startOrContinueCasting, and marks the change as user-made so WifiStateReceiver keeps the
     * onStop check. Only box devices go on to the agreement flow from here.
     */
    private void onOpenWifiClick(View v) {
        showWifiLoading();
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
        ConfigReader.setAutoOpenWifi(this, confirmIcon.isSelected());
        isWifiEnabledByUser = true;
        if (isBoxDevice) {
            requestGalderaAgreement();
        }
    }

    /**
     * isWaitingConfirm is set before the null check, so new modes are ignored even when no dialog
     * exists.
     */
    public final void showOverlayPermission() {
        isWaitingConfirm = true;
        LogUtils.debug(TAG, "Casting canDraOverlays");
        if (dialog == null) {
            return;
        }
        dialog.setCancelable(false);
        dialog.show();
        dialog.setTitle(R.string.title_overlay_permission_request);
        Button positiveBtn = dialog.getButton(-1);
        positiveBtn.setEnabled(true);
        positiveBtn.setVisibility(View.VISIBLE);
        positiveBtn.setText(R.string.action_go_to_settings);

        // Opens this package's overlay permission page and leaves the dialog open.
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        Button negativeBtn = dialog.getButton(-2);
        negativeBtn.setVisibility(View.VISIBLE);
        describeMessage.setVisibility(View.GONE);
        wifiOpenLayout.setVisibility(View.GONE);
        confirmPicture.setVisibility(View.GONE);
        subtitle.setVisibility(View.VISIBLE);
        subtitle.setText(R.string.desc_overlay_permission_usage);
        connectTipLayout.setVisibility(View.GONE);
        castingContent.setVisibility(View.GONE);
        pinEdit.setVisibility(View.GONE);
    }

    /**
     * Registers the Wi-Fi receiver first, then shows the loading stage with both action buttons
     * hidden, so the dialog cannot be answered while Wi-Fi turns on.
     */
    public final void showWifiLoading() {
        if (dialog == null) {
            return;
        }
        registerWifiReceiver();
        LogUtils.debug(TAG, "Casting showWifiLoading");
        pinEdit.hideKeyboard();
        dialog.setCancelable(false);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        dialog.setTitle(R.string.casting_dialog_title);
        dialog.getButton(-1).setText(R.string.casting_connect);
        dialog.getButton(-1).setEnabled(false);
        dialog.getButton(-1).setVisibility(View.GONE);
        dialog.getButton(-2).setVisibility(View.GONE);
        dialog.getButton(-1).setVisibility(View.GONE);
        subtitle.setVisibility(View.GONE);
        connectTipLayout.setVisibility(View.GONE);
        failPicture.setVisibility(View.GONE);
        failMessage.setVisibility(View.GONE);
        successPicture.setVisibility(View.GONE);
        describeMessage.setVisibility(View.GONE);
        wifiOpenLayout.setVisibility(View.GONE);
        pinEdit.clearFocus();
        pinEdit.setVisibility(View.GONE);
        startLoadingAnimation(loadingIcon);
        confirmPicture.setVisibility(View.VISIBLE);
        castingContent.setVisibility(View.VISIBLE);
        loadingText.setText(R.string.loading_open_wifi_text);
    }

    /**
     * Builds the accessibility description from the tip text, the radio label and the current
     * selection state.
     */
    public final void updateContentDescription() {
        if (connectSwitch != null && connectSwitchContainer != null) {
            String isSelected = getString(connectSwitch.isSelected() ? R.string
                    .radio_button_description_selected : R.string
                    .radio_button_description_un_selected);

            connectSwitchContainer.setContentDescription(
                    getString(R.string.text_connect_no_tip) + getString(R.string.radio_button_description) + isSelected);
        }
    }

    /**
     * Inner class, so it reads and clears the activity's own fields. State 3 is
     * WifiManager.WIFI_STATE_ENABLED; the receiver unregisters itself after the first enabled
     * state, and only a change not made by the user turns off the onStop disconnect.
     */
    public class WifiStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                return;
            }
            if (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0) == 3) {
                if (!isWifiEnabledByUser) {
                    checkPowerOnStop = false;
                }
                unregisterReceiver(wifiStateReceiver);
                wifiStateReceiver = null;
            }
        }
    }

    /**
     * PIN stage: the confirm button stays disabled until exactly six characters are entered while
     * the field is shown.
     */
    public final void showPinDialog() {
        if (dialog == null) {
            return;
        }
        LogUtils.debug(TAG, "Casting pin");
        dialog.setCancelable(false);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        dialog.setTitle(R.string.casting_ping_title);

        subtitle.setVisibility(View.GONE);
        connectTipLayout.setVisibility(View.GONE);
        failPicture.setVisibility(View.GONE);
        failMessage.setVisibility(View.GONE);
        successPicture.setVisibility(View.GONE);
        confirmPicture.setVisibility(View.GONE);
        castingContent.setVisibility(View.GONE);
        describeMessage.setVisibility(View.GONE);
        wifiOpenLayout.setVisibility(View.GONE);

        Button positiveButton = dialog.getButton(-1);
        positiveButton.setText(R.string.casting_confirm);
        positiveButton.setEnabled(false);
        positiveButton.setVisibility(View.VISIBLE);
        pinEdit.setVisibility(View.VISIBLE);
        pinEdit.requestFocus();
        pinEdit.clearInputCode();
        pinEdit.setTextChangeListener(new PinCodeInputView.PinCodeChangeListener() {
            @Override
            public void onCodeChanged(String text) {
                if (pinEdit.isShown()) {
                    positiveButton.setEnabled(text.length() == 6);
                }
            }
        });
        pinEdit.showKeyboardDelayed();
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pinCode = pinEdit.getInputCodeText();
                LogUtils.debug(TAG, "carlink wireless : onClick pinCode");
                isPinInputShown = true;
                // A PIN for a scanned device goes to connectWithPin with mode 1 and no connecting
                // screen; without a scan result, the code is sent directly and the connecting
                // screen is shown.
                if (scanResult != null) {
                    BleManager.getInstance(CastingActivity.this).connectWithPin(scanResult,
                            pinCode, 1);
                } else {
                    BleManager.getInstance(CastingActivity.this).connectWithCode(pinCode);
                    showCastingDialog();
                }
                // Casting is enabled after the connect call on both paths.
                CarlinkBroadcaster.setCastingEnabled(true);
            }
        });
        Button negativeButton = dialog.getButton(-2);
        negativeButton.setVisibility(View.VISIBLE);

        // After the first submission, every redraw of this screen shows the PIN failure line.
        pinFailText.setVisibility(isPinInputShown ? View.VISIBLE : View.GONE);
    }

    /**
     * Non-cancelable prompt that shows the given permission message; its positive button leads to
     * the permission editor.
     */
    public final void showPermissionHint(int message) {
        if (dialog == null) {
            return;
        }
        LogUtils.debug(TAG, "Show Permission Hint");
        pinEdit.hideKeyboard();
        dialog.setCancelable(false);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        dialog.setTitle(R.string.casting_dialog_title);
        Button button = dialog.getButton(-1);
        button.setEnabled(true);
        button.setVisibility(View.VISIBLE);
        button.setText(R.string.casting_go_open);
        button.setOnClickListener(this::onPermissionHintClick);
        Button negativeBtn = dialog.getButton(-2);
        negativeBtn.setVisibility(View.VISIBLE);
        confirmPicture.setVisibility(View.VISIBLE);
        describeMessage.setVisibility(View.GONE);
        subtitle.setVisibility(View.VISIBLE);
        subtitle.setText(message);
        connectTipLayout.setVisibility(View.GONE);
        failPicture.setVisibility(View.GONE);
        failMessage.setVisibility(View.GONE);
        successPicture.setVisibility(View.GONE);
        pinEdit.clearFocus();
        pinEdit.setVisibility(View.GONE);
        castingContent.setVisibility(View.GONE);
    }

    /**
     * Resets the connect type and blocks the device before leaving for settings, then sets
     * pendingResume so the permission check runs again on return.
     */
    private void onPermissionHintClick(View v) {
        ConnectTypeUtil.setConnectType("none");
        blockDevice();
        markPendingResume();
        finish();
    }

}
