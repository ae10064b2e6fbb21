/*
 * Sets up the app when its process starts and links screen casting to the map and embedding
 * managers. onCreate runs most setup only in the main process and moves slower steps onto a
 * background task. It ends the process early once isExpired reports that the build has run out.
 * The cast framework reports display events through castDisplayListener, which puts a placeholder
 * activity on the virtual display and later closes it, while startCasting and stopCasting hand the
 * cast surface and its teardown to the map starter and embedding manager. getResources returns one
 * cached CarModeState, and messages from the relay pass a gear check before they are posted.
 */
package com.jalririx.launcher;

import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.display.VirtualDisplay;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SPUtils;
import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.launcher.activity.VehScrEmptyActivity;
import com.jalririx.launcher.map.full.FullScreenMapWindows;
import com.jalririx.launcher.map.wms.MapStarterHelper;
import com.jalririx.launcher.miuiembedding.MiuiEmbeddingManager;
import com.jalririx.launcher.surface.FloatingWindCastWrapper;
import com.jalririx.launcher.wms.CallFloatWindowManager;
import com.market.sdk.utils.SdkInitializer;
import com.miui.carlink.castfwk.CastController;
import com.miui.carlink.castfwk.CastingHelper;
import com.miui.carlink.castfwk.CastingNotificationManager;
import com.miui.carlink.castfwk.DeviceCapability;
import com.miui.carlink.castfwk.notify.SmartMessageMoving;
import com.miui.carlink.castfwk.permission.PermissionActivity;

import seldedor.CorrectionModel;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.voice.assistant.AppContextHolder;

import app.galdera.CallStateManager;

import app.skin.SkinManager;

import app.tracking.OneTrackImpl;

import app.tracking.api.TrackManager;

import animation.PelviBexUtil;

import app.carlink4.ConfigReader;

import helper.TrafficSafetyHelper;

import notify.FloatingNotifyManager;

import theme.ThemeUtils;

import com.jeremyliao.liveeventbus.LiveEventBus;

import alrerel.ShareNetworkManager;

import relay.NotificationRelay;

import carmode.CarModeState;

public class UCarApplication extends BaseApplication {

    private static final String TAG = "UCarApplication";

    /**
     * Created only in onCreate's main-process branch, on the two device codes checked there; on
     * every other device and process it stays null.
     */
    public CastingHelper castingHelper;

    /**
     * Set by getResources on its first successful build and returned for every later call.
     */
    public CarModeState resources;

    /**
     * Assigned inside the background task in onCreate, so code on other threads can see null until
     * that task has run.
     */
    public SharedPreferences preferences;

    /**
     * Registered with CastController in onCreate; this one instance serves every connection.
     */
    public CastController.OnDisplayConnectedListener castDisplayListener =
            new CastController.OnDisplayConnectedListener() {
                @Override
                public void onDisplayConnected(VirtualDisplay virtualDisplay) {
                    // The full-screen map is closed on every connection, before the version check,
                    // so older Android releases get this step too.
                    FullScreenMapWindows.Companion.dismiss();
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        return;
                    }

                    // A placeholder activity goes onto the virtual display only when the display
                    // exists and the full-screen UI is not active; otherwise nothing is launched.
                    if (virtualDisplay != null && !WorkModeHelper.isFullscreenUiActive()) {
                        LogUtils.d(
                                TAG,
                                "===>>>Android U,"
                                        + "start BeforeThirdAppEmptyActivity on"
                                        + " virtualdisplay="
                                        + virtualDisplay);
                        CastController.checkAndRerotationVirtualDisplay();

                        ActivityOptions activityOptions = ActivityOptions.makeBasic();
                        // These launch options send the activity to the virtual display's id
                        // instead of the default screen.
                        activityOptions.setLaunchDisplayId(
                                virtualDisplay.getDisplay().getDisplayId());

                        Intent intent =
                                new Intent(
                                        BaseApplication.getAppContext(),
                                        VehScrEmptyActivity.class);
                        // The new-task flag is needed because the start comes from the application
                        // context, not from an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // A SecurityException from the launch is logged and swallowed, so the
                        // connection callback still returns normally.
                        try {
                            BaseApplication.getAppContext()
                                    .startActivity(
                                            intent,
                                            activityOptions.toBundle());
                        } catch (SecurityException e) {
                            LogUtils.e(TAG, "SecurityException =" + e.getMessage());
                        }
                    }
                }

                @Override
                public void onFirstIDRArrived() {
                    LogUtils.d(TAG, "===>>>finishActivity=" + VehScrEmptyActivity.instance);
                    // Closes the placeholder started in onDisplayConnected once the first IDR
                    // frame has arrived.
                    VehScrEmptyActivity.finishSelf();
                }
            };

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // A failure to hand the base context to the holder is logged and ignored, so the
        // application still attaches.
        try {
            AppContextHolder.setContext(base);
        } catch (Exception e) {
            LogUtils.d(TAG, "attachBaseContext ===>>>selteto init error =" + e.getMessage());
        }
    }

    @Override
    public Resources getResources() {
        // Builds the wrapper once from the superclass's assets, display metrics and configuration;
        // later calls skip this block.
        if (resources == null) {
            try {
                Resources res = super.getResources();
                if (res == null) {
                    LogUtils.e(TAG, "getResources failed");
                    // On a null or failing super call this returns null and leaves the field
                    // unset, so the next call tries again.
                    return null;
                }
                DisplayMetrics dm = res.getDisplayMetrics();
                Configuration config = res.getConfiguration();
                resources = new CarModeState(getAssets(), dm, config);
            } catch (Exception e) {
                LogUtils.e(TAG, "getResources error" + e.getLocalizedMessage());
                return null;
            }
        }
        return resources;
    }

    @Override
    public void setMirrorMode(boolean isConnected) {
        LogUtils.d(TAG, "initNavFromCastingActivity isConnected=" + isConnected);
        // A true flag calls onCastingEnded on the map starter and a false flag calls onCasting.
        if (isConnected) {
            MapStarterHelper.getInstance().onCastingEnded(this);
        } else {
            MapStarterHelper.getInstance().onCasting(this);
        }
    }

    @Override
    public void setAudioRouting(boolean isAudioRoutingEnable) {
    }

    @Override
    public void startCasting(
            Surface surface, int width, int height, int dpi
            , CorrectionModel correctionModelHelper
    ) {
        // The map starter gets the surface and correction model first; the embedding manager needs
        // only the size and density.
        MapStarterHelper.getInstance()
                .onDisplayConnected(surface, width, height, dpi, correctionModelHelper);
        MiuiEmbeddingManager.getInstance().onDisplayConnected(width, height, dpi);
    }

    @Override
    public void stopCasting() {
        LogUtils.d(TAG, "onDisplayDisconnected");
        // Teardown follows the order of startCasting: the map starter is told first, then the
        // embedding manager is destroyed.
        MapStarterHelper.getInstance().onDisconnected();
        MiuiEmbeddingManager.destroy();

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // The theme is refreshed before super passes the new configuration on to registered
        // callbacks.
        ThemeUtils.refresh();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d(TAG, "===>>> UCarApplication onCreate");
        // Other processes of the app skip this branch and go straight to the call-window init at
        // the end.
        if (isMainProcess(this)) {
            // Set before the background task and registerAppModule, since both read appContext.
            appContext = getApplicationContext();
            app.gate.AppContextHolder.setContext(this);
            // Called now so the cached resources wrapper exists before any later setup asks for
            // it.
            getResources();
            // These steps run off the main thread, so their order relative to the setup below is
            // not fixed.
            ThreadUtils.submitTask(
                    () -> {
                        // From Android 13 on, a missing notification permission is recorded as a
                        // flag in the permissions file rather than requested here.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                                && ContextCompat.checkSelfPermission(
                                appContext,
                                android.Manifest.permission.POST_NOTIFICATIONS)
                                != PackageManager.PERMISSION_GRANTED) {
                            getSharedPreferences("permissions", Context.MODE_PRIVATE)
                                    .edit()
                                    .putBoolean("need_notification_permission", true)
                                    .apply();
                        }

                        DayNightHelper.getInstance().init(appContext);
                        preferences =
                                getSharedPreferences("file_prefer_app_091703", Context.MODE_PRIVATE);
                        CallStateManager.getInstance()
                                .setAutoBtPlay(preferences.getBoolean("prefer_auto_bt_play", false));
                        // The screen-record flag is reset to false on every main-process start.
                        SharedPreferenceUtils.putBoolean2(getApplicationContext(),
                                "key_record_screen", false);
                        // The UI scale comes from the stored percentage and falls back to 100 when
                        // nothing is saved.
                        ScreenUtil.setScalePercent(
                                SPUtils.getInstance().getInt("carwith_ui_size", 100),
                                SPUtils.getInstance());
                        String configValue =
                                ConfigReader.getString(
                                        getApplicationContext(),
                                        "ctadialog",
                                        "",
                                        "ctaconfig");

                        // A non-empty ctaconfig value sends the request at once; an empty value
                        // makes it wait for the permission screen.
                        if (!TextUtils.isEmpty(configValue)) {
                            PelviBexUtil.requestPelviBex(appContext);
                        } else {
                            // The listener removes itself after the first onAllowed, so the
                            // request is made once; onRefused leaves it registered for a later
                            // answer.
                            PermissionActivity.addListener(
                                    new PermissionActivity.PermissionStateListener() {
                                        @Override
                                        public void onAllowed() {
                                            PelviBexUtil.requestPelviBex(appContext);
                                            PermissionActivity.removeListener(this);
                                        }

                                        @Override
                                        public void onRefused() {

                                        }
                                    });
                        }
                        DeviceCapability.getInstance().queryCodecCapability();
                    });
            observeMovingMessages();
            LauncherDataBusClient.getInstance(this);
            FloatingWindCastWrapper.getInstance().setContext(this);
            CastController.setOnDisplayConnectedListener(castDisplayListener);
            String device = Build.DEVICE;
            // Only these two device codes get a CastingHelper.
            if ("ruyi".equals(device) || "bixi".equals(device)) {
                castingHelper = new CastingHelper();
                LogUtils.d(TAG, "init n8 casting helper");
            }
            CarThirdAppsManager.getInstance().init(getApplicationContext());
            // When the build has expired the process exits here, so nothing from this line down is
            // set up, the crash handler included.
            boolean isExpired = isExpired(2026, 3, 31);
            if (isExpired) {
                System.exit(0);
                return;
            }
            LiveEventBus.config().autoClear(true).lifecycleObserverAlwaysActive(false);
            SkinManager.init(this);
            registerAppModule();
            CastingNotificationManager.getInstance().init(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_USER_PRESENT);
            // Each time the user unlocks the device, the screen-locked casting notification is
            // cancelled.
            registerReceiver(
                    new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            CastingNotificationManager.getInstance()
                                    .cancelScreenLockedNotification(getApplicationContext());
                        }
                    },
                    filter);
            SdkInitializer.init(this);
            // Installed late in startup, so a crash before this point goes to whichever handler
            // was set before.
            Thread.setDefaultUncaughtExceptionHandler(
                    new CustomExceptionHandler(this));
            ShareNetworkManager.getInstance().init(getApplicationContext());
        } else {
            LogUtils.d(TAG, "===>>> UCarApplication onCreate not in main process");
        }
        // Runs in every process, outside the main-process branch.
        CallFloatWindowManager.getInstance().init(this);
    }

    @Override
    public void registerActivityLifecycleCallbacks(
            ActivityLifecycleCallbacks callback) {
        super.registerActivityLifecycleCallbacks(
                callback);
    }

    // Beta build expiry: opens the app's settings page and asks the user to update once the date has passed
    public final boolean isExpired(int year, int month, int day) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        // Date.UTC takes the year minus 1900 and a zero-based month, so month 1 becomes 0; the
        // result is midnight UTC of the given day.
        long expiredTime = Date.UTC((year - 1900), (month - 1), day, 0, 0, 0);
        date.setTime(expiredTime);
        long timeDifference = expiredTime - System.currentTimeMillis();
        // At or past that instant the app's settings page opens, a toast is shown and true is
        // returned, and the caller then exits.
        if (timeDifference <= 0) {
            LogUtils.e(TAG, "app use timeout and exitApp.");
            Uri packageUri = Uri.parse("package:" + getPackageName());
            Intent intent =
                    new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            Toast.makeText(
                            getApplicationContext(),
                            "CarWith内测版本已到期，请卸载更新后使用",
                            Toast.LENGTH_SHORT)
                    .show();
            return true;
        }
        // When the build has not expired, the expiry day is logged in the device's default time
        // zone and false is returned.
        LogUtils.e(
                TAG,
                "exitApp= " + format.format(date));
        return false;
    }

    public final void registerAppModule() {
        // Reads appContext, so it must run after onCreate has set that field.
        OneTrackImpl ot = new OneTrackImpl(appContext);
        TrackManager.getInstance().setTrack(ot);
    }

    public final void observeMovingMessages() {
        // Every message from the relay goes through initUcarNotification.
        NotificationRelay.getInstance().setMovingListener(smartMessageMoving -> {
           initUcarNotification(smartMessageMoving);
        });
    }

    public static void initUcarNotification(SmartMessageMoving smartMessageMoving) {
        // While the gear check reports active, messages are dropped, not queued.
        if (TrafficSafetyHelper.getInstance().isGearActive()) {
            LogUtils.d(TAG, "[initUcarNotification] inReverseMode return ");
            return;
        }
        FloatingNotifyManager.getInstance().postNotification(smartMessageMoving);
    }

    /**
     * Finds this process's entry by pid and compares its name with the package name, which the
     * main process is named after; a process named with the package name plus ":remote" gives
     * false.
     */
    public boolean isMainProcess(Context context) {
        if (context == null) {
            // A null context or a missing ActivityManager counts as the main process, so full
            // setup runs.
            return true;
        }

        int pid = android.os.Process.myPid();
        ActivityManager am =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return true;
        }

        for (ActivityManager.RunningAppProcessInfo processInfo :
                am.getRunningAppProcesses()) {
            if (processInfo.pid == pid) {
                return context.getPackageName().equals(processInfo.processName);
            }
        }
        // When no running entry has this pid, the process is treated as not the main one.
        return false;
    }
}
