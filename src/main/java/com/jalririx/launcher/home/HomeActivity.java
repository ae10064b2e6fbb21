/*
 * Acts as the home screen of the car-link launcher. It builds the window and views, then attaches
 * the dock panel and fragment manager. It also subscribes to LiveEventBus events, system
 * broadcasts and a blur setting observer that route pages, calls, maps and installed-app lists.
 * onCreate has a fixed order: initWindow, then the views, then the displays (which also build the
 * Gson used by the quick-app list), then the fragment manager. Four SDK startup steps are chained
 * one second apart on mainHandler, and other work is deferred to the first idle moment. The static
 * instance and cardView are shared with static helpers, and onDestroy releases what onCreate and
 * the idle pass registered.
 */
package com.jalririx.launcher.home;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import app.galdera.CallStateManager;
import app.galdera.GalderaProxy;

import app.media.BelsaVoSessionHelper;
import app.media.MediaDockBlurManager;
import app.media.MediaFragmentManager;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.jalririx.common.BaseApplication;
import com.jalririx.common.activity.BaseCarFocusActivity;
import com.jalririx.common.carlink.UCarCommon;
import com.jalririx.common.display.BaseFloatWindowDisplayStack;
import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.navigationrouting.DialogNavigationParams;
import com.jalririx.common.navigationrouting.DisplayStack;
import com.jalririx.common.navigationrouting.INavigationRouting;
import com.jalririx.common.telecom.TelecomCallManager;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.DialogUtil;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.NavigationController;
import com.jalririx.common.utils.OverlayPermissionHelper;
import com.jalririx.common.utils.PageChangedDebounceHelper;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.common.utils.TaskUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.ToastUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.common.view.BlurRelativeLayout;
import com.jalririx.dialer.TelecomFragment;
import com.jalririx.launcher.R;
import com.jalririx.launcher.activity.BeforeThirdAppEmptyActivity;
import com.jalririx.launcher.activity.PhoneBlockTipsActivity;
import com.jalririx.launcher.ams.UCarActivityManager;
import com.jalririx.launcher.ams.UCarFragmentManager;
import com.jalririx.launcher.card.helper.CharSequenceDeserializer;
import com.jalririx.launcher.docker.DockerView;
import com.jalririx.launcher.map.MapConfigManager;
import com.jalririx.launcher.map.full.FullScreenMapWindows;
import com.jalririx.launcher.map.wms.MapDisplayStackManager;
import com.jalririx.launcher.map.wms.MapNavigationParams;
import com.jalririx.launcher.map.wms.MapStarterHelper;
import com.jalririx.launcher.map.MapItemListDialog;
import com.jalririx.launcher.minwindows.MinWindowsUtils;
import com.jalririx.launcher.miuiembedding.MiuiEmbeddingDisplay;
import com.jalririx.launcher.navigationrouting.NavigationRouting;
import com.jalririx.launcher.screenshot.CaptureScreenReceiver;
import com.jalririx.launcher.viewmodel.AppViewModel;
import com.jalririx.launcher.widget.ImgLoadingView;
import com.jalririx.launcher.wms.CallFloatWindowManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.miui.carlink.castfwk.CastController;
import com.miui.carlink.castfwk.display.PrivacyWindDispController;
import com.miui.carlink.databus.CastStateBus;
import com.lorvalix.app.ability.UCarAbilityListener;
import com.lorvalix.app.ability.UCarAbilityManager;
import com.xiaomi.voiceassistant.ConversationManager;

import app.lorroto.NavigationCapsuleManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import app.voice.assistant.AppInitializer;

import animation.AppListUtil;
import animation.MapKeyDialogManager;
import animation.PoiInfoManager;
import animation.PreferenceUtil;
import animation.RecentAppHelper;
import animation.DoubleOpenAppHelper;
import animation.RotatingOverlay;

import ui.widget.UpdateAppDialog;

import app.video.VideoSettings;

import com.jeremyliao.liveeventbus.LiveEventBus;

import app.prompt.PromptDialog;

import app.carlink.CarlinkServiceConnector;

import app.display.OpenOtherAppInterceptorDialog;

import app.carlink3.AlraRenAudioConfig;
import app.carlink3.AlraRenProxy;

import device.CarLinkDeviceEntity;

import voice.AsrFlag;

import appstate.AppDisplayInfo;

import media.MediaServiceManager;

import ruler.ScreenCorrectionRuler;

import app.carlink4.NetworkUtils2;
import app.carlink4.SeldeDorUtils;

import relay.NotificationRelay;

import theme.ThemeUtils;

import app.cards.DimenUtils;

import app.navi.MapController;

import app.screen.ScreenInfo;

import telecom.TelecomCall;

/**
 * Static members carry shared state. instance points at the live activity between initWindow and
 * onDestroy, and cardView is styled by the static applyCardStyle.
 */
public class HomeActivity extends BaseCarFocusActivity {
    /**
     * Assigned in initViews. applyCardStyle reads it without a null check, so it relies on
     * initViews having run first.
     */
    public static CardView cardView;
    /**
     * Set in initWindow at the start of onCreate and set back to null in onDestroy.
     */
    public static HomeActivity instance;
    private static final String TAG = "HomeActivity";
    /**
     * Shown with animation in onResume in dual-screen mode. The 1000 ms timeout set in initViews
     * then hides it through hideLoading.
     */
    public ImgLoadingView loadingView;
    /**
     * Main-looper handler used for the startup steps, the privacy check, the dump toast and the
     * map key dialog. onDestroy removes the last three runnables from it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public BlurRelativeLayout blurContainer;
    public FrameLayout container;
    public DockerView dockerView;
    /**
     * At most one ruler is kept. Opening a new one dismisses the old one first, and close and
     * onDestroy dismiss it and clear the field.
     */
    public ScreenCorrectionRuler seldeDorRuler;
    public MultiDisplayReceiver multiDisplayReceiver;
    public PackageChangeReceiver packageChangeReceiver;
    public CaptureScreenReceiver captureScreenReceiver;
    public AppDiedReceiver appDiedReceiver;
    /**
     * Counts one-second polls of the current startup step while the connection is not ready. It
     * returns to 0 only when ten polls force the step to run.
     */
    public int retryCount = 0;
    /**
     * Built in initDisplays with a CharSequence deserializer. It reads and writes the quick-app
     * list stored as JSON under "quick_app_key".
     */
    public Gson gson;
    /**
     * Receives the dialog returned by HomeDialogHelper.showUpdateDialog, which is also given the
     * previous value. onDestroy dismisses it.
     */
    public UpdateAppDialog dialog;
    public PromptDialog pwmEnableDialog;
    /**
     * Registered for the Secure "background_blur_enable" setting by registerBlurObserver and
     * unregistered in onDestroy. Its callbacks run on the main looper.
     */
    public final ContentObserver blurObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            // ThemeUtils.refresh runs before the blur flag is read, so the value read comes after
            // the refresh.
            ThemeUtils.refresh();
            boolean featureEnable = ThemeUtils.isBlurFeatureEnabled(HomeActivity.this.getApplicationContext());
            LogUtils.d(TAG,"BLUR_STATUS_OBSERVER featureEnable:" + featureEnable);
            // Posts the new flag first, then a day/night switch event that carries the
            // wallpaper-switch action, so subscribers get both after one settings change.
            LiveEventBus.get("setting_background_blur_enable").post(featureEnable);
            LiveEventBus.get("action_day_night_switch").post("action_wallpaper_switch");
        }
    };
    /**
     * Created in postInit only when video dump is enabled, and kept in a field so onDestroy can
     * remove it from mainHandler.
     */
    public Runnable dumpPromptRunnable;
    /**
     * Created in postInit to show the map key dialog after 2 s, and kept so onDestroy can cancel
     * it.
     */
    public Runnable idleTaskRunnable;
    /**
     * Posted 200 ms after onResume in dual-screen mode when the launch flag is set. It checks
     * whether task id 11 sits on the display for mode 0 or mode 1, and records 11 as the vehicle
     * launch app id. It posts the HOME status only when that id changes.
     */
    public final Runnable privacyCheckRunnable = new Runnable() {
        @Override
        public void run() {
            if (TaskUtils.isTaskOnDisplay(11, PrivacyWindDispController.getDisplayIdByMode(0))) {
                if (11 != AppDisplayInfo.getInstance().getVehLaunchAppId()) {
                    AppDisplayInfo.getInstance().setVehLaunchAppId(11);
                    LiveEventBus.get("action_window_status_change", String.class)
                            .post("action_privacy_back_to_HOME_status");
                }
                // Runs regardless of the id check. For example, with task 11 already recorded,
                // saved rotation 1 and a landscape-window cast mode, only the back-to-window
                // status is posted.
                if ((PrivacyWindDispController.getSavedRotation() == 1) &&
                        (CastStateBus.getMode() == UCarCommon.DisplayMode.LANDSCAPE_WINDOW.getMode())) {
                    LiveEventBus.get("action_window_status_change", String.class)
                            .post("action_privacy_back_to_window_status");
                }
            } else if (TaskUtils.isTaskOnDisplay(11, PrivacyWindDispController.getDisplayIdByMode(1)) && 11 != AppDisplayInfo.getInstance().getVehLaunchAppId()) {
                AppDisplayInfo.getInstance().setVehLaunchAppId(11);
                LiveEventBus.get("action_window_status_change", String.class)
                        .post("action_privacy_back_to_HOME_status");
            }
        }
    };

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity is started. Grants arrive in onPermissionResult.
     */
    public final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                    this::onPermissionResult);

    /**
     * 注册屏幕校准事件。
     */
    public final void subscribeSeldeDorEvent() {
        // The event key depends on the current connection. With no key there is nothing to
        // subscribe to, and the observer is tied to this activity's lifecycle.
        String seldeDorAction = SeldeDorUtils.getCurrentConnectedKey();
        if(TextUtils.isEmpty(seldeDorAction)) {
            return;
        }
        LiveEventBus.get(seldeDorAction, String.class).observe(this, this::handleSeldeDorAction);
    }

    /**
     * The confirm button of the resolution tip leads to the same phone-permission request that
     * checkConfirmTip makes directly in the other cases.
     */
    private void onNavigationConfirmClick(View view) {
        HomePermissionHelper.requestPhonePermission(hostContext);
    }

    /**
     * Only two actions are handled, and any other string is ignored. Open dismisses an existing
     * ruler, creates a new one and routes it as a float window on CAR_PARENT with the ruler as
     * owner. Close dismisses it and clears the field.
     */
    private void handleSeldeDorAction(String action) {
        if ("action_open_screen_correction_ruler".equals(action)) {
            if (seldeDorRuler != null) {
                seldeDorRuler.dismiss();
            }
            seldeDorRuler = new ScreenCorrectionRuler(this);
            BaseFloatWindowDisplayStack.FloatWindowNavParams params = new BaseFloatWindowDisplayStack.FloatWindowNavParams("", IDisplayStackManager.MyDisplayType.CAR_PARENT, INavigationRouting.NavigationFrom.FROM_HOME_ACTIVITY);
            params.setOwner(seldeDorRuler);
            NavigationRouting.getInstance().go(params);
        } else if ("action_close_screen_correction_ruler".equals(action)) {
            if (seldeDorRuler != null) {
                seldeDorRuler.dismiss();
                seldeDorRuler = null;
            }
        }
    }

    /**
     * Must run after setContentView, because every later setup step reads these views.
     */
    public final void initViews() {
        container = findViewById(R.id.container);
        cardView = findViewById(R.id.card_view);
        blurContainer = findViewById(R.id.lr_container);
        dockerView = findViewById(R.id.docker_view);
        loadingView = findViewById(R.id.layout_loading);
        // Once visible, the loading view calls hideLoading after 1000 ms, which animates it to
        // GONE.
        loadingView.setDelayTimeOut(1000);
        loadingView.setTimeoutListener(this::hideLoading);
    }

    private void hideLoading() {
        loadingView.setVisibilityAndAnim(View.GONE);
    }

    //依次跑startupStep，0到3
    private void runStartupStep(int step) {
        // After step 3 the voice flag is enabled. The navigation callbacks check AsrFlag, so voice
        // actions are refused until all four steps have run.
        if (step > 3) {
            AsrFlag.setEnabled(true);
            return;
        }
        // A step waits only when densityDpi is in (230, 400] and the connection is not ready. For
        // example, 320 dpi with no connection waits, while 160 dpi runs the step at once whatever
        // the connection state.
        if (!(ScreenInfo.getDensityDpi() > 230 && ScreenInfo.getDensityDpi() <= 400) || ConnectTypeUtil.isConnectionReady()) {
            dispatchStartupStep(step);
            postStartupStep(step + 1);
        } else {
            // Retries 0 through 9 repost the same step, each 1 s apart, so the eleventh attempt
            // runs it anyway, about 10 s later, and resets the counter. A step that runs because
            // the connection became ready leaves the count as it was for the next step.
            if (retryCount >= 10) {
                retryCount = 0;
                dispatchStartupStep(step);
                postStartupStep(step + 1);
            } else {
                postStartupStep(step);
                retryCount++;
            }
        }
    }

    /**
     * Step numbers outside 0 to 3 match no case and do nothing. Step 0 uses the host context, and
     * steps 1 to 3 use the application context.
     */
    public final void dispatchStartupStep(int step) {
        switch (step) {
            case 0:
                BelsaVoSessionHelper.getInstance().init(hostContext);
                break;
            case 1:
                AppInitializer.getInstance().initSdks(getApplicationContext());
                break;
            case 2:
                AppInitializer.getInstance().onAppCreate(getApplicationContext());
                break;
            case 3:
                AppInitializer.getInstance().onPostCreate(getApplicationContext());
                break;
        }
    }

    /**
     * Every step, including step 0 posted from onCreate, runs 1000 ms after it is scheduled.
     */
    public final void postStartupStep(int nextStep) {
        mainHandler.postDelayed(() -> runStartupStep(nextStep), 1000);
    }

    /**
     * Both ability callbacks are moved onto the UI thread with runOnUiThread before onDial or
     * onNavigate runs, because those methods drive routing and the event bus.
     */
    public final void registerAbilityCallbacks() {
        UCarAbilityManager.getInstance().registerListener(this, new UCarAbilityListener() {
            @Override
            public void dial(Bundle data) {
                runOnUiThread(() -> HomeActivity.this.onDial(data));
            }

            @Override
            public void navigate(Bundle data) {
                runOnUiThread(() -> HomeActivity.this.onNavigate(data));
            }
        });
    }

    /**
     * The Boolean from the contract is unboxed. A denial does nothing, and a grant starts the
     * carlink service.
     */
    private void onPermissionResult(Boolean isGranted) {
        if (isGranted) {
            HomePermissionHelper.startCarlinkService(this);
        }
    }

    public final void observeCallFragmentJump() {
        LiveEventBus.get("action_call_fragment_jump", String.class).observe(this, this::jumpCallFragment);
    }

    /**
     * Fed by onDial through "action_call_fragment_jump". A null number is dropped before any page
     * switch.
     */
    private void jumpCallFragment(String phoneNumber) {
        if (phoneNumber == null) {
            return;
        }
        HomeFragmentManager.getInstance().switchFragment("phone_home_fragment", "default");
        // Applies the commit queued by switchFragment so the tag lookup below finds the phone
        // fragment right away.
        getSupportFragmentManager().executePendingTransactions();
        TelecomFragment fragment = (TelecomFragment) HomeFragmentManager.getInstance().findFragmentByTag("phone_home_fragment");
        // If the fragment is still not found, no call is placed.
        if (fragment != null) {
            fragment.placeCall(this, phoneNumber);
        }
    }

    public final void observeDockPosition() {
        LiveEventBus.get("action_switch_dock_position", Boolean.class).observe(this, this::switchDockPosition);
    }

    /**
     * A null payload is ignored. The dock panel is shown or hidden according to the layout flag,
     * and the media main fragments are cleared. The active tag is then switched to again so its
     * page is rebuilt, but only when dockerView exists.
     */
    private void switchDockPosition(Boolean simpleCardLayout) {
        if (simpleCardLayout == null) {
            return;
        }
        DockPanelController.getInstance().setShown(simpleCardLayout, true);
        MediaFragmentManager.getInstance().clearMediaMainFragments();
        if (dockerView != null) {
            final String tag = UCarFragmentManager.getmActiveFragmentTag();
            HomeFragmentManager.getInstance().switchFragment(tag, "default");
        }
    }

    public final void observeDataFragmentJump() {
        // Sticky observation also delivers a jump posted before this activity subscribed, for
        // example while it was being recreated.
        LiveEventBus.get("action_fragment_jump_from_data", Bundle.class).observeSticky(this, HomeActivity::routeFragmentFromData);
    }

    /**
     * "route_name" picks the destination, and the whole bundle goes along as arguments. A missing
     * name is passed on as null.
     */
    public static void routeFragmentFromData(Bundle data) {
        if (data != null) {
            String targetTag = data.getString("route_name");
            HomeFragmentManager.getInstance().navigate(targetTag, data);
        }
    }

    public final void observeStackChange() {
        LiveEventBus.get("display_event_bus_stack_changed", DisplayStack.class).observe(this, HomeActivity::onDisplayStackChanged);
    }

    /**
     * The stack payload is not read. The open-screen flag is true when either a full-screen map
     * window or an embedding display is found on the map display stack, and the docker is then
     * refreshed.
     */
    public static void onDisplayStackChanged(DisplayStack stack) {
        UCarFragmentManager.setIsOpenScreen(MapDisplayStackManager.getInstance().getTopDisplayWithClass(FullScreenMapWindows.class) != null || MapDisplayStackManager.getInstance().getTopDisplayWithClass(MiuiEmbeddingDisplay.class) != null);
        DockPanelController.getInstance().refreshDocker();
    }

    public final void observeClearMediaApp() {
        LiveEventBus.get("event_clear_media_app", String.class).observe(this, HomeActivity::clearMediaApp);
    }

    /**
     * The package name only has to be non-empty. A tag such as one starting with
     * "media_fragment_tag", or "apps_fragment", sends the user back to the home card, while any
     * other page stays.
     */
    public static void clearMediaApp(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        final String activeTag = UCarFragmentManager.getmActiveFragmentTag();
        if (activeTag.startsWith("media_fragment_tag") || "apps_fragment".equals(activeTag)) {
            HomeFragmentManager.getInstance().switchFragment("home_card_v2_fragment", "default");
        }
    }

    public final void observePageChange() {
        // Sticky, so the last page tag is replayed to a newly created activity and the docker,
        // capsule and app selection match it.
        LiveEventBus.get("page_changed_event", String.class).observeSticky(this, this::onPageChanged);
    }

    /**
     * The tag is mapped to a package name to select the matching app in the app list. The docker
     * is updated only when dockerView exists.
     */
    private void onPageChanged(String fragmentTag) {
        LogUtils.d(TAG, "onPageChanged packName: " + fragmentTag);
        CallFloatWindowManager.getInstance().onFragmentChanged(fragmentTag);
        AppListUtil.selectApp(hostContext, UCarFragmentManager.getPackageNameFromFragmentTag(fragmentTag));
        if (dockerView != null) {
            dockerView.updateCallInfo(fragmentTag);
            DockPanelController.getInstance().refreshDocker();
        }
        // onResume computes the same decision from PageChangedDebounceHelper's current tag, and
        // onStop hides the capsule.
        boolean showCapsule = NavigationCapsuleManager.shouldShowCapsule(fragmentTag);
        NavigationCapsuleManager.getInstance().postVisibility(showCapsule);
        // Any non-empty tag schedules the map item list dialog to close, and returning to the home
        // card also clears the map controller cache.
        if (!StringUtils.isEmpty(fragmentTag)) {
            MapItemListDialog.dismissDialogDelayed();
        }
        if ("home_card_v2_fragment".equals(fragmentTag)) {
            MapController.clearCache();
        }
    }

    public final void registerBlurObserver() {
        // notifyForDescendants is false, so only changes to this exact setting URI reach
        // blurObserver.
        getContentResolver().registerContentObserver(Settings.Secure.getUriFor("background_blur_enable"), false, blurObserver);
    }

    /**
     * Runs as a MessageQueue idle handler. Returning false removes it after the first idle pass,
     * so overlay setup, capture receiver registration and refresh(3) happen once per activity.
     */
    private boolean refreshFragmentsDeferred() {
        setupOverlayAndPermissions();
        UCarFragmentManager.refresh(3);
        return false;
    }

    public final void registerBroadcastReceivers() {
        // 应用被杀
        appDiedReceiver = new AppDiedReceiver();
        // The app-died and multi-display receivers require the sender to hold the given
        // permission, so broadcasts from senders without it are not delivered.
        IntentFilter appDiedFilter = new IntentFilter("miui.car.MiuiCarManager.MI_CARLINK_THIRD_APP_PROCESS_DIED");
        registerReceiver(appDiedReceiver, appDiedFilter, "miui.car.permission.MI_CARLINK_THIRD_APP_PROCESS_STATUS", null, Context.RECEIVER_EXPORTED);

        // 多屏互动切屏提示
        multiDisplayReceiver = new MultiDisplayReceiver();
        registerReceiver(multiDisplayReceiver, new IntentFilter("not_support_in_mutil_display_activitys_action"), "miui.car.permission.MI_CARLINK_STATUS", null, Context.RECEIVER_EXPORTED);

        // 应用安装卸载
        packageChangeReceiver = new PackageChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Package add and remove broadcasts carry a "package:" data URI. Without this scheme the
        // filter would match none of them.
        filter.addDataScheme("package");
        // Exported so that system package broadcasts can reach the receiver.
        registerReceiver(packageChangeReceiver, filter, Context.RECEIVER_EXPORTED);
    }

    public final void observeFennoRa() {
        LiveEventBus.get("notify_easy_conn_foreground").observe(this, HomeActivity::onFennoRaRefresh);
    }

    /**
     * The payload is ignored. Every notification only triggers refresh(3).
     */
    public static void onFennoRaRefresh(Object notification) {
        LogUtils.d(TAG, "notify easy conn refresh");
        UCarFragmentManager.refresh(3);
    }

    public final void observePermissionResult() {
        // Sticky, so a result posted before this observer attached is still handled once it
        // attaches.
        LiveEventBus.get("permission_request_result", Map.class).observeSticky(this, this::handlePermissionResult);
    }

    /**
     * Expects a map with a String "requestId" and a "permissions" map of permission name to grant.
     * A missing permissions map does nothing.
     */
    private void handlePermissionResult(Map data) {
        if (data == null) {
            return;
        }
        String requestId = (String) data.get("requestId");
        Map<String, Boolean> result = (Map<String, Boolean>) data.get("permissions");
        if (result != null) {
            // A granted READ_PHONE_STATE for the home request tells subscribers to refresh. A
            // granted CALL_PHONE for the call-manager request retries the pending number on its
            // pending slot.
            if ("home_read_phone".equals(requestId) && Boolean.TRUE.equals(result.get("android.permission.READ_PHONE_STATE"))) {
                LiveEventBus.get("READ_PHONE_STATE", String.class).post("refresh");
            }
            if ("uicallmanager_call_phone".equals(requestId) && Boolean.TRUE.equals(result.get("android.permission.CALL_PHONE"))) {
                TelecomCallManager callManager = TelecomCallManager.getInstance(this);
                callManager.callPhone(this, callManager.getPendingNumber(), callManager.getPendingSlot(), false);
            }
        }
    }


    public final void checkAutoBtPrompt() {
        // The auto-Bluetooth prompt applies only when the active link, Galdera or AlraRen,
        // reports media as unavailable. The preference key depends on which link is active.
        if (ConnectTypeUtil.isGaldera() && !CallStateManager.getInstance().getMediaSupported() || ConnectTypeUtil.isAlraRen() && !AlraRenAudioConfig.getInstance().isSupportsCarMic()) {
            String preferAutoBtPlay = ConnectTypeUtil.isGaldera() ? "prefer_auto_bt_play_galdera" : "prefer_auto_bt_play_econnect";
            // The preference defaults to false, so the dialog appears only after the key was
            // stored as true. The previous dialog is passed in and the returned one replaces it.
            if (SPUtils.getInstance("file_prefer_app_091703").getBoolean(preferAutoBtPlay, false)) {
                dialog = HomeDialogHelper.showUpdateDialog(this, dialog, getResources().getString(R.string.media_no_permission_reminder), getResources().getString(R.string.dialog_message_please_check_auto_bt), true);
            }
        }
    }

    /**
     * Kept in pwmEnableDialog so onDestroy can dismiss it. It is shown from
     * setupOverlayAndPermissions when the PWM preference is on.
     */
    public void showPwmDialog() {
        pwmEnableDialog = new PromptDialog.Builder(this)
                .setContent(this.getString(R.string.mimotion_pwm_enable_dialog_title))
                .setButtonText(getString(R.string.to_close_btn_msg))
                .setListener(this::onPwmDialogConfirm).buildAndShow();
    }

    /**
     * The confirm button opens settings through OverlayPermissionHelper and then dismisses the
     * dialog.
     */
    private void onPwmDialogConfirm(PromptDialog promptDialog) {
        OverlayPermissionHelper.openSettings(hostContext);
        promptDialog.dismiss();
    }

    /**
     * "mobile_first_tip" defaults to true. Every condition must hold: a box or AlraRen connection,
     * a connected device without mobile data selected, no network, and a platform newer than
     * VANILLA_ICE_CREAM.
     */
    public final void checkMobileFirstTip() {
        boolean mobileFirstTip = SharedPreferenceUtils.getBoolean2(this, "mobile_first_tip", true);
        CarLinkDeviceEntity carLinkDeviceEntity = DialogUtil.getConnectedDevice();
        if (mobileFirstTip && (GalderaProxy.getInstance().isConnectedToBox() || AlraRenProxy.getInstance().isConnected())
                && carLinkDeviceEntity != null && !carLinkDeviceEntity.isMobileDataSelect()
                && !NetworkUtils2.isNetworkAvailable(this) && Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            DialogUtil.showMobileFirstTip(this);
        }
    }

    /**
     * The field is null until the idle pass registers the receiver, so an early destroy skips
     * this. Any exception from unregistering is only logged.
     */
    public final void unregisterCaptureReceiver() {
        if (captureScreenReceiver != null) {
            try {
                unregisterReceiver(captureScreenReceiver);
            } catch (Exception e) {
                LogUtils.v(TAG, "Receiver error", e);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 9 with any result other than RESULT_OK sends the user to the apps page.
        if (9 == requestCode && Activity.RESULT_OK != resultCode) {
            UCarFragmentManager.jumpTo("apps_fragment");
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back is passed only to the active fragment's back handling and
        // does not run the default finish.
        UCarFragmentManager.doFragmentBackEvent(HomeFragmentManager.getInstance().getActiveFragment());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Beyond the superclass handling, the new configuration is only logged.
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "newConfig:" + newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreate: " + this + " savedInstanceState: " + savedInstanceState);
        super.onCreate(savedInstanceState);
        // Sets instance and clears the third-app restart flag before any view or helper work.
        initWindow();
        setContentView(R.layout.activity_home);
        // Views come before initDisplays and initFragmentManager, which attach the dock, blur
        // layout and container found here.
        initViews();
        // Also builds gson before loadQuickApps starts its background load and before
        // removeQuickApp can run.
        initDisplays();
        registerLocalReceivers();
        // A null bundle means a fresh start with the home card. Otherwise the saved fragment state
        // is restored.
        initFragmentManager(savedInstanceState);
        checkConfirmTip();
        // Starts the chained startup steps. Step 0 runs 1 s from now, and each later step follows
        // at least 1 s after the previous one.
        postStartupStep(0);
        checkAutoBtPrompt();
        // Defers overlay setup, navigation callbacks and the first fragment refresh until the main
        // queue is idle.
        Looper.myQueue().addIdleHandler(this::refreshFragmentsDeferred);
        ThreadUtils.postToMainThread(this::postInit);
        observeFennoRa();
        observePermissionResult();
        // Broadcast receivers are registered after the event-bus observers. onDestroy unregisters
        // each one whose field is set.
        registerBroadcastReceivers();
        checkMobileFirstTip();
        showWifiDialogIfNeeded();
    }

    /**
     * Cleanup runs after super.onDestroy, and each step skips objects that were never created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "onDestroy: " + this);
        // The fragment manager is cleared only if it still belongs to this activity, so a newer
        // HomeActivity that called init keeps its state.
        if (this == HomeFragmentManager.getInstance().getActivity()) {
            HomeFragmentManager.getInstance().clear();
        }
        RotatingOverlay.getInstance().stopOnMain();
        DockPanelController.getInstance().detach();
        MediaDockBlurManager.getInstance().reset();
        NavigationController.getInstance().setCallback(null);
        if (dialog != null) {
            dialog.dismiss();
        }
        if (seldeDorRuler != null) {
            seldeDorRuler.dismiss();
            seldeDorRuler = null;
        }
        if (pwmEnableDialog != null) {
            pwmEnableDialog.dismiss();
            pwmEnableDialog = null;
        }
        // Cancels the pending privacy check, dump toast and map key dialog so none of them run
        // against a destroyed activity.
        mainHandler.removeCallbacks(privacyCheckRunnable);
        mainHandler.removeCallbacks(dumpPromptRunnable);
        mainHandler.removeCallbacks(idleTaskRunnable);
        dumpPromptRunnable = null;
        unregisterCaptureReceiver();
        NotificationRelay.getInstance().setEnabled(true);
        // Clears the static reference set in initWindow.
        instance = null;
        if (packageChangeReceiver != null) {
            unregisterReceiver(packageChangeReceiver);
            packageChangeReceiver = null;
        }
        if (appDiedReceiver != null) {
            unregisterReceiver(appDiedReceiver);
            appDiedReceiver = null;
        }
        if (multiDisplayReceiver != null) {
            unregisterReceiver(multiDisplayReceiver);
            multiDisplayReceiver = null;
        }
        // Pairs with registerBlurObserver in registerLocalReceivers.
        getContentResolver().unregisterContentObserver(blurObserver);
    }

    /**
     * Lets callers holding the activity close it through finish.
     */
    public void finishActivity() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The privacy check is delayed 200 ms and runs only in dual-screen mode with the launch
        // flag set.
        if (WorkModeHelper.isDualScreenMode() && AppDisplayInfo.getInstance().isLaunchFlag()) {
            mainHandler.postDelayed(privacyCheckRunnable, 200);
        }
        BelsaVoSessionHelper.getInstance().setContext(hostContext);
        // In dual-screen mode the loading view reappears on every resume and hides itself after
        // its 1000 ms timeout.
        if (loadingView != null && WorkModeHelper.isDualScreenMode()) {
            loadingView.setVisibilityAndAnim(View.VISIBLE);
        }
        // Restores the capsule that onStop hid, using the debounced current page tag.
        boolean showCapsule = NavigationCapsuleManager.shouldShowCapsule(PageChangedDebounceHelper.getCurrentPageTag());
        NavigationCapsuleManager.getInstance().postVisibility(showCapsule);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The map key dialog shown by idleTaskRunnable is also closed when the activity stops.
        NavigationCapsuleManager.getInstance().postVisibility(false);
        MapKeyDialogManager.dismissDialog();
    }

    /**
     * Every LiveEventBus observer here is bound to this activity's lifecycle. The ability listener
     * and the blur content observer are registered explicitly, and only the blur observer is
     * unregistered in onDestroy.
     */
    public final void registerLocalReceivers() {
        LogUtils.d(TAG, "registerLocalReceiver: Start");
        observeDataFragmentJump();
        observeCallFragmentJump();
        observeDockPosition();
        observeClearMediaApp();
        observeStackChange();
        registerAbilityCallbacks();
        observePageChange();
        registerBlurObserver();
    }

    public final void initWindow() {
        instance = this;
        BeforeThirdAppEmptyActivity.needRestartHome = false;
        // A black decor background shows behind the content while views and fragments load.
        getWindow().getDecorView().setBackgroundColor(Color.BLACK);
    }

    public final void checkConfirmTip() {
        // The notification permission is asked first, when needed, through the launcher registered
        // at construction.
        if (HomePermissionHelper.needsNotificationPermission(this)) {
            HomePermissionHelper.requestNotificationPermission(this, permissionLauncher);
        }
        if (ConnectTypeUtil.isGaldera()) {
            boolean isNeedShowConfirmTip = SPUtils.getInstance().getBoolean("isNeedShowConfirmTip");
            String defaultResolution = SharedPreferenceUtils.getDefaultResolution();
            String currentResolution = SharedPreferenceUtils.getCurrentResolution();
            // A null current resolution counts as the default. The confirm tip appears only for
            // Galdera when the flag is set and the resolutions really differ. In every other case
            // phone permission is requested right away, and the confirm button requests it as
            // well.
            if (isNeedShowConfirmTip && !defaultResolution.equals(currentResolution == null ? defaultResolution : currentResolution)) {
                HomeDialogHelper.showConfirmTip(hostContext, this::onNavigationConfirmClick);
            } else {
                HomePermissionHelper.requestPhonePermission(hostContext);
            }
        } else {
            HomePermissionHelper.requestPhonePermission(hostContext);
        }
    }

    public final void initDisplays() {
        // The blur layout and media context are handed over before the dock panel attaches to the
        // docker and container views.
        MediaDockBlurManager.getInstance().setBlurLayout(blurContainer);
        MediaServiceManager.getInstance().setContext(hostContext);

        DockPanelController.getInstance().attach(this, dockerView, container);
        // The dock panel is marked shown when the screen type is 1 or the simple card layout is
        // chosen, and false is passed as the second argument.
        boolean isCircle = ScreenUtil.getScreenType() == 1 || SharedPreferenceUtils.isSimpleCardLayout(this);
        DockPanelController.getInstance().setShown(isCircle, false);

        // Screen code 2 forces square card corners. Otherwise the "prefer_screen_corners"
        // preference, default true, decides.
        if (ScreenUtil.getScreenCode(this) == 2) {
            applyCardStyle(this, Boolean.FALSE);
        } else {
            boolean screenRadians = getSharedPreferences("file_prefer_app_091703", Context.MODE_PRIVATE).getBoolean("prefer_screen_corners", true);
            applyCardStyle(this, screenRadians);
        }

        MinWindowsUtils.updateMinWindowsCard(this);
        // gson has to exist before loadQuickApps, whose success callback reads it through getGson.
        gson = new GsonBuilder().registerTypeAdapter(CharSequence.class, new CharSequenceDeserializer()).create();
        loadQuickApps(this);
    }

    /**
     * Black background and no elevation. The radius is DimenUtils.getCardRadius when corners are
     * wanted and 0 otherwise.
     */
    public static void applyCardStyle(Context context, Boolean screenRadians) {
        cardView.setCardBackgroundColor(Color.BLACK);
        cardView.setElevation(0.0f);
        cardView.setCardElevation(0.0f);
        cardView.setRadius(screenRadians.booleanValue() ? DimenUtils.getCardRadius() : 0.0f);
    }

    /**
     * Fetches supported apps on an IO thread. The success callback then splits them between the
     * dock and the app list using the saved quick-app JSON.
     */
    public final void loadQuickApps(Context context) {
        com.blankj.utilcode.util.ThreadUtils.executeByIo(new com.blankj.utilcode.util.ThreadUtils.SimpleTask<ArrayList<ApplicationInfo>>() {
            @Override
            public ArrayList<ApplicationInfo> doInBackground() {
                return AppListUtil.getSupportApps(context);
            }

            @Override
            public void onSuccess(ArrayList<ApplicationInfo> result2) {
                Type type = new TypeToken<ArrayList<ApplicationInfo>>() {
                }.getType();
                // With nothing stored the JSON yields no list, no package names are excluded, and
                // the whole support list becomes the app list.
                ArrayList<ApplicationInfo> savedAppList = getGson(HomeActivity.this).fromJson(SPUtils.getInstance("quick_app_sp").getString("quick_app_key"), type);
                Set<String> savedPackageNames =
                        savedAppList != null ? savedAppList.stream().map(app -> app.packageName).collect(Collectors.toSet()) : new HashSet<>();
                // Removes saved packages by name. For example, with support apps A, B, C and saved
                // [B], the dock gets [B] and the app list gets [A, C].
                result2.removeIf(app -> savedPackageNames.contains(app.packageName));
                if (savedAppList != null && !savedAppList.isEmpty()) {
                    AppViewModel.getDockApps().postValue(savedAppList);
                    // A second filter by object equality runs only when a saved list exists, and
                    // the result replaces result2 before posting.
                    result2 = (ArrayList<ApplicationInfo>) result2.stream().filter(app -> !savedAppList.contains(app)).collect(Collectors.toList());
                }
                AppViewModel.getAppList().postValue(result2);
            }
        });
    }

    /**
     * Binds the fragment manager to R.id.container and the blur container, picks the first page,
     * then refreshes the docker to match.
     */
    public final void initFragmentManager(Bundle savedInstanceState) {
        LogUtils.d(TAG, "initFragmentManager: ");
        HomeFragmentManager.getInstance().init(this, R.id.container, blurContainer);
        if (savedInstanceState == null) {
            HomeFragmentManager.getInstance().switchFragment("home_card_v2_fragment", "default");
        } else {
            HomeFragmentManager.getInstance().restoreState();
        }
        DockPanelController.getInstance().refreshDocker();
    }

    public final void registerNavigationCallbacks() {
        // Installed from setupOverlayAndPermissions and cleared in onDestroy. Each callback acts
        // as its body shows, whatever its name suggests.
        NavigationController.getInstance().setCallback(new NavigationController.NavigationCallback() {
            @Override
            public void pauseNavigation() {
                // Until the last startup step enables AsrFlag, this shows a loading toast instead
                // of starting the voice assistant.
                if (!AsrFlag.isEnabled()) {
                    ToastUtils.showToastRes(getContextForPhone(HomeActivity.this), R.string.toast_notify_selteto_loading, Toast.LENGTH_LONG);
                    return;
                }
                ConversationManager.getInstance().startVoiceAssistByAction("com.miui.carlink.ACTION_DOCKER_VOICE_ICON_START_VOICE_ASSIST");
            }

            @Override
            public void restartNavigation() {
                // Silently does nothing before the startup steps finish. Afterwards it starts the
                // voice assistant with the force-stop action.
                if (!AsrFlag.isEnabled()) {
                    return;
                }
                ConversationManager.getInstance().startVoiceAssistByAction("com.miui.carlink.ACTION_FORCE_STOP_VOICE_ASSIST");
            }

            @Override
            public void stopNavigation() {
                // Returns to the home screen.
                UCarActivityManager.backHome();
            }

            @Override
            public void hideNavigationView() {
                // A current call in state 2 is answered. With no call, or any other state, the
                // phone page is opened and a CALL_UP broadcast is sent.
                TelecomCall currentCall = TelecomCallManager.getInstance(getContextForCall(HomeActivity.this)).getCurrentCall();
                if (currentCall != null && currentCall.getState() == 2) {
                    TelecomCallManager.getInstance(getContextForHangUp(HomeActivity.this)).answerCall(currentCall);
                } else {
                    UCarFragmentManager.jumpTo("phone_home_fragment");
                    HomeActivity.this.sendBroadcast(new Intent("com.lorvalix.dialer.CALL_UP"));
                }
            }

            @Override
            public void quitNavigation() {
                // Routes a minimum-map card with no package and the quit-navigation flag set.
                MapNavigationParams params = new MapNavigationParams(null, IDisplayStackManager.MyDisplayType.CARD_MIN_MAP, INavigationRouting.NavigationFrom.FROM_DATA_BUS_CLIENT, false);
                params.setQuitNavigation(true);
                NavigationRouting.getInstance().go(params);
            }

            @Override
            public void setVolume(int targetFragment) {
                // The int argument goes straight to UCarFragmentManager.refresh.
                UCarFragmentManager.refresh(targetFragment);
            }

            @Override
            public void endCall() {
                // Launches the default media app asynchronously with the host context.
                RecentAppHelper.launchDefaultMediaAppAsync(getContextForDialog(HomeActivity.this));
            }

            @Override
            public void muteAudio() {
                // Goes back to the map.
                UCarActivityManager.backMap();
            }

            @Override
            public void setDestination(String uri) {
                // The uri argument is not used. Each of these three callbacks posts its private
                // helper to the main thread.
                ThreadUtils.runOnMainThread(this::navigateToHome);
            }

            @Override
            public void sendMessage(String uri) {
                ThreadUtils.runOnMainThread(this::navigateToCompany);
            }

            @Override
            public void resetRoute() {
                // Calls CastController.flashFrameTemporary.
                CastController.flashFrameTemporary();
            }

            @Override
            public void startNavigation() {
                ThreadUtils.runOnMainThread(this::resetToPhoneHome);
            }

            @Override
            public void hangUpPhone() {
                // Ends the current call if there is one. With no call it does nothing.
                TelecomCall currentCall = TelecomCallManager.getInstance(getContextForHangUpTarget(HomeActivity.this)).getCurrentCall();
                if (currentCall != null) {
                    TelecomCallManager.getInstance(getContextForMapPrefer(HomeActivity.this)).endCall(currentCall);
                }
            }

            // Pops every route, dismisses all floating buttons, then opens the phone home page.
            private void resetToPhoneHome() {
                NavigationRouting.getInstance().goBackAll();
                UCarActivityManager.getInstance().dismissAllFloatingButtons();
                UCarFragmentManager.jumpTo("phone_home_fragment");
            }

            // With no preferred map app the request is only logged. Otherwise a big map is routed
            // with the company destination and a null package.
            private void navigateToCompany() {
                String preferMapApp = PreferenceUtil.getPreferMapApp(getContextForVoice(HomeActivity.this));
                if (preferMapApp == null) {
                    LogUtils.d("navigation2Company", "preferMapApp is null");
                    return;
                }
                MapNavigationParams params = new MapNavigationParams(null, IDisplayStackManager.MyDisplayType.BIG_MAP, INavigationRouting.NavigationFrom.FROM_HOME_ACTIVITY, false);
                params.setCompanyUri();
                NavigationRouting.getInstance().go(params);
                LogUtils.d("navigation2Company", "go is success.");
            }

            // Same flow as navigateToCompany, except the route targets the home destination.
            private void navigateToHome() {
                String preferMapApp = PreferenceUtil.getPreferMapApp(getContextForNavigation(HomeActivity.this));
                if (preferMapApp == null) {
                    LogUtils.d("navigation2Home", "preferMapApp is null");
                    return;
                }
                MapNavigationParams params = new MapNavigationParams(null, IDisplayStackManager.MyDisplayType.BIG_MAP, INavigationRouting.NavigationFrom.FROM_HOME_ACTIVITY, false);
                params.setHomeUri();
                NavigationRouting.getInstance().go(params);
                LogUtils.d("navigation2Home", "go is success.");
            }
        });
    }

    /**
     * Runs once from the idle handler. It enables notification relay, registers the capture
     * receiver and asks for overlay permission when drawing over other apps is not allowed. It
     * then installs the navigation callbacks and shows the PWM dialog if that preference is on.
     */
    public final void setupOverlayAndPermissions() {
        NotificationRelay.getInstance().setEnabled(true);
        registerCaptureReceiver();
        if (!Settings.canDrawOverlays(this)) {
            DialogUtil.showOverlayPermissionDialog(this);
        }
        registerNavigationCallbacks();
        if (PreferenceUtil.isPwmEnabled(hostContext)) {
            showPwmDialog();
        }
    }

    /**
     * Not exported, so only broadcasts from this app reach it. The field is what
     * unregisterCaptureReceiver later uses.
     */
    public final void registerCaptureReceiver() {
        IntentFilter filter = new IntentFilter("com.miui.carlink.action.CONNECT_CLICK_ACTION");
        captureScreenReceiver = new CaptureScreenReceiver();
        registerReceiver(captureScreenReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Runs deferred setup on the main thread: the screen-correction subscription, POI receiver
     * config, an optional dump toast after 3 s and the map key dialog after 2 s.
     */
    public final void postInit() {
        subscribeSeldeDorEvent();
        loadPreferAutoPoi();
        final boolean dumpSwitchEnabled = VideoSettings.isCastcoreVideoDump();
        LogUtils.d(TAG, "[postInit] dumpSwitch enabled: " + dumpSwitchEnabled);
        if (dumpSwitchEnabled) {
            dumpPromptRunnable = this::showDumpPrompt;
            mainHandler.postDelayed(dumpPromptRunnable, 3000L);
        }
        idleTaskRunnable = new Runnable() {
            @Override
            public void run() {
                MapKeyDialogManager.showMapKeyDialog(getApplicationContext());
            }
        };
        mainHandler.postDelayed(idleTaskRunnable, 2000L);
    }

    /**
     * Skipped for carlink connections, and it needs both a connected device key and mirror mode.
     */
    public final void showWifiDialogIfNeeded() {
        if (ConnectTypeUtil.isCarlink()) {
            return;
        }
        if (DialogUtil.getConnectedDeviceKey() == null || !ConnectTypeUtil.isMirrorMode()) {
            return;
        }
        // The dismiss flag is stored per device, for example key "abc" becomes
        // "key_close_wifi_dialogabc". The dialog shows until that flag is true.
        String switchKey = "key_close_wifi_dialog" + DialogUtil.getConnectedDeviceKey();
        if (!SPUtils.getInstance().getBoolean(switchKey)) {
            DialogUtil.showCloseWifiDialog(this);
        }
    }

    private void showDumpPrompt() {
        // The toast runs 3 s after posting, so it checks that the activity is still alive.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        LogUtils.d(TAG, "[postInit] showing dump prompt toast");
        ToastUtils.showToastRes(hostContext, R.string.toast_dump_video_prompt, Toast.LENGTH_LONG);
    }

    public final void loadPreferAutoPoi() {
        // The auto-POI preference defaults to true and configures the POI receiver.
        boolean preferAutoPoi = SPUtils.getInstance("file_prefer_app_091703").getBoolean("prefer_auto_poi", true);
        PoiInfoManager.getInstance().configPoiReceiver(preferAutoPoi);
    }

    // === Broadcast Receivers ===
    public class AppDiedReceiver extends BroadcastReceiver {
        /**
         * Starts at 0, so the first broadcast always passes the one-second check. It is updated
         * only when a broadcast is handled.
         */
        public long lastDiedTime = 0;

        @Override
        public void onReceive(Context context, Intent intent) {
            String packageName = intent.getStringExtra("THIRD_APP_PACKAGE_NAME");
            String curPkg = MapConfigManager.getInstance().getCurrentMapPkg();
            LogUtils.d(TAG, "onReceive appDied packageName=" + packageName + " curPkg=" + curPkg);
            // Only the death of the current map app is handled. A null current map or another
            // package is ignored.
            if (curPkg == null) {
                return;
            } else if (!curPkg.equals(packageName)) {
                return;
            }

            // 记录上次接收到广播的时间
            // 防止同时收到两条APP死亡的广播，此处只处理第一条
            long nowTime = System.currentTimeMillis();
            // Spacing is measured from the last handled broadcast. For example, one handled at
            // 5000 ms makes one at 5600 ms be dropped, while one at 6200 ms is 1200 ms later and
            // is handled.
            if (nowTime - lastDiedTime < 1000) {
                LogUtils.w(TAG, "onReceive appDied packageName=" + packageName +
                        " only the first one will be processed if the same broadcast is received within 1 second");
                return;
            } else {
                lastDiedTime = nowTime;
            }

            LogUtils.d(TAG, "AppDiedReceiver = " + intent);
            if (TextUtils.equals("miui.car.MiuiCarManager.MI_CARLINK_THIRD_APP_PROCESS_DIED", intent.getAction())) {
                HomeActivity.this.handleAppDied(context, intent);
            }
        }
    }

    /**
     * A null package is ignored. The running check happens on a worker thread, and if the app is
     * still running nothing happens. Otherwise MapStarterHelper is told about the map process
     * death on the main handler.
     */
    public final void handleAppDied(Context context, Intent intent) {
        String packageName = intent.getStringExtra("THIRD_APP_PACKAGE_NAME");
        if (packageName == null) {
            return;
        }
        ThreadUtils.submitTask(new Runnable() {
            @Override
            public void run() {
                boolean isAppLive = TaskUtils.isAppRunning(context, packageName);
                LogUtils.d(TAG, "AppDiedReceiver packageName= " + packageName +
                        " isAppActivityRunning=" + isAppLive);
                if (isAppLive) {
                    LogUtils.w(TAG, "isAppActivityRunning is true");
                    return;
                } else {
                    ThreadUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            MapStarterHelper.getInstance().onMapProcessDied(packageName);
                        }
                    });

                }
            }
        });
    }

    /**
     * Handles the not-supported-on-multi-display broadcast. A missing type counts as 1 and sends
     * the whole broadcast to map handling. Type 2 redirects the embedded "src_intent" onto the
     * carlink virtual display, and any other type is ignored.
     */
    public class MultiDisplayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !TextUtils.equals("not_support_in_mutil_display_activitys_action", intent.getAction()) || context == null) {
                return;
            }
            Intent srcIntent = intent.getParcelableExtra("src_intent");
            int type = intent.getIntExtra("type", 1);
            if (type == 1) {
                DoubleOpenAppHelper.getInstance().handleMapIntent(context, intent);
            } else if (type == 2) {
                HomeActivity.dispatchRedirect(HomeActivity.this, context, srcIntent, CarlinkServiceConnector.getInstance().getVirtualDisplayId());
            }
        }
    }

    /**
     * Forwards to the instance method so receiver code can call it through a static entry.
     */
    public static void dispatchRedirect(HomeActivity activity, Context context, Intent intent, int displayId) {
        activity.redirectToPhoneBlockTips(context, intent, displayId);
    }

    public static void dispatchMapInstall(HomeActivity activity, String packageName) {
        activity.onMapInstallChanged(packageName);
    }

    /**
     * Like the other getContextFor helpers in this class, returns the activity's hostContext.
     */
    public static Context getContextForDialog(HomeActivity activity) {
        return activity.hostContext;
    }

    /**
     * 拦截跳转提示
     */
    public final void redirectToPhoneBlockTips(Context context, Intent intent, int displayId) {
        // On API 33 and above with an intent, a caller-supplied "src_intent_from_caller" is
        // required or nothing happens. With projection debug mode off and normal work mode or UI
        // mode enabled, an interceptor dialog is routed instead of the tips screen.
        try {
            if (intent != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                String callerPkgName = intent.getStringExtra("caller_package_name");
                String targetPkgName = intent.getStringExtra("target_package_name");
                Intent intentExtra = intent.getParcelableExtra("src_intent_from_caller", Intent.class);
                LogUtils.d(TAG, "callerPkgName [" + callerPkgName + "]" + " targetPkgName [" + targetPkgName + "]"
                        + " intent [" + (intentExtra != null) + "]");
                if (intentExtra == null) {
                    return;
                }
                int debugMode = Settings.Global.getInt(BaseApplication.getAppContext().getContentResolver(), "ucar_ae_projection_debug_mode", 0);
                LogUtils.d(TAG, "debugMode is [" + debugMode + "]");
                if (debugMode == 0 && (WorkModeHelper.getInstance().isNormalWorkMode() || WorkModeHelper.getInstance().isUiModeEnabled())) {
                    DialogNavigationParams params = new DialogNavigationParams(null, IDisplayStackManager.MyDisplayType.CAR_PARENT, INavigationRouting.NavigationFrom.FROM_DOCKER);
                    params.setDisplayStack(OpenOtherAppInterceptorDialog.create(
                            R.drawable.tips_icon, R.string.toast_redirect_tips, R.string.toast_redirect_tips_positive));
                    NavigationRouting.getInstance().go(params);
                    return;
                }
            }
            // Reached on older APIs, with a null intent, or when the dialog branch did not apply.
            // The original intent travels as "src_intent".
            Bundle bundle = new Bundle();
            bundle.putParcelable("src_intent", intent);
            Intent blockTipsIntent = new Intent(context, PhoneBlockTipsActivity.class);
            blockTipsIntent.putExtras(bundle);
            ActivityOptions activityOptions = ActivityOptions.makeBasic();
            activityOptions.setLaunchDisplayId(displayId);
            // NEW_TASK is needed because the context may be a receiver context rather than an
            // activity. The launch display comes from displayId.
            blockTipsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(blockTipsIntent, activityOptions.toBundle());
        } catch (Exception e) {
            // Any failure in the redirect is logged, and neither the dialog nor the tips screen is
            // shown.
            LogUtils.w(TAG, "error: " + e.getMessage());
        }
    }

    public class PackageChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without an action or package URI are ignored.
            if (intent == null || intent.getAction() == null || intent.getData() == null) {
                return;
            }
            switch (intent.getAction()) {
                case Intent.ACTION_PACKAGE_REMOVED -> {
                    // A removal that is part of an update is skipped, so only real uninstalls
                    // reach onPackageRemoved.
                    if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                        return;
                    }
                    String removePackageName = intent.getData().getSchemeSpecificPart();
                    LogUtils.d(TAG, "AppRemovedReceiver = " + removePackageName);
                    HomeActivity.this.onPackageRemoved(context, removePackageName);
                }
                case Intent.ACTION_PACKAGE_ADDED -> {
                    String addedPackageName = intent.getData().getSchemeSpecificPart();
                    PackageManager packageManager = context.getPackageManager();
                    // The package manager and a non-empty package name are both required before
                    // any lookup.
                    if (packageManager == null || TextUtils.isEmpty(addedPackageName)) {
                        return;
                    }
                    try {
                        List<ApplicationInfo> list = AppViewModel.getAppList().getValue();
                        if (list != null && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                            // A newly installed app's info is appended to the existing list and the
                            // same list is set again. When the support list has never been posted,
                            // the install is only checked as a map.
                            list.add(packageManager.getApplicationInfo(addedPackageName, 0));
                            // Receivers registered without a handler run on the main thread, which
                            // setValue on the LiveData requires.
                            AppViewModel.getAppList().setValue(list);
                        }
                        // Runs for both new installs and updates. If the lookup above throws
                        // NameNotFoundException, this line is skipped and the failure is only
                        // logged.
                        HomeActivity.dispatchMapInstall(HomeActivity.this, addedPackageName);
                    } catch (PackageManager.NameNotFoundException e) {
                        LogUtils.d("HomeActivity", " PackageManager NameNotFoundException " + addedPackageName);
                    }
                }
            }
        }
    }

    public static Context getContextForNavigation(HomeActivity activity) {
        return activity.hostContext;
    }

    public static Context getContextForPhone(HomeActivity activity) {
        return activity.hostContext;
    }

    public static Context getContextForCall(HomeActivity activity) {
        return activity.hostContext;
    }

    public static Context getContextForHangUp(HomeActivity activity) {
        return activity.hostContext;
    }

    public static Context getContextForHangUpTarget(HomeActivity activity) {
        return activity.hostContext;
    }

    public static Context getContextForMapPrefer(HomeActivity activity) {
        return activity.hostContext;
    }

    public static Context getContextForVoice(HomeActivity activity) {
        return activity.hostContext;
    }

    /**
     * A null bundle is ignored. Otherwise one route is popped and the number is posted to the
     * call-jump event that jumpCallFragment handles, which drops a null number.
     */
    public final void onDial(Bundle params) {
        if (params == null) {
            return;
        }
        NavigationRouting.getInstance().goBack();
        String number = params.getString("ucar.ability.dial.bundle.PHONE_NUMBER");
        LiveEventBus.get("action_call_fragment_jump").post(number);
    }

    public final void onNavigate(Bundle params) {
        if (params == null) {
            return;
        }
        // When no map package is set, one route is popped first. The navigation request is still
        // routed with the empty package.
        String preferMapApp = MapConfigManager.getInstance().getCurrentMapPkg();
        if (TextUtils.isEmpty(preferMapApp)) {
            NavigationRouting.getInstance().goBack();
        }
        String lat = params.getString("ucar.ability.navigate.bundle.LATITUDE");
        String lon = params.getString("ucar.ability.navigate.bundle.LONGITUDE");

        MapNavigationParams mapParams = new MapNavigationParams(preferMapApp, IDisplayStackManager.MyDisplayType.BIG_MAP, INavigationRouting.NavigationFrom.FROM_XIAO_AI, false);
        // Latitude and longitude are passed as the strings received, and the request is flagged as
        // an address navigation.
        mapParams.setLatitudeLongitude(lat, lon);
        mapParams.setNavAddr(true);
        NavigationRouting.getInstance().go(mapParams);
    }

    /**
     * The map test runs on a worker thread. A package matching either of two fixed names, or
     * recognized by RecentAppHelper, is posted as a map-install change, and any other package
     * posts nothing.
     */
    public final void onMapInstallChanged(String packageName) {
        ThreadUtils.submitTask(new Runnable() {
            @Override
            public void run() {
                boolean isMap = "com.autonavi.minimap".equals(packageName) || "com.baidu.BaiduMap".equals(packageName) || RecentAppHelper.isMapPackage(packageName);
                LogUtils.d("HomeActivity", "processMapChanged isMap=" + isMap);
                if (isMap) {
                    LiveEventBus.get("action_map_install_changed").post(packageName);
                }
            }
        });
    }

    /**
     * Exposes gson to the anonymous task in loadQuickApps.
     */
    public static Gson getGson(HomeActivity activity) {
        return activity.gson;
    }

    /**
     * Reacts to an uninstall in steps. Removing the current map informs MapStarterHelper, and
     * double-open state is always reset. The preferred media icon is cleared when the package has
     * media cast type 2, the preferred other-app icon is cleared when the package has the "other"
     * type, and the package is dropped from the quick apps.
     */
    public final void onPackageRemoved(Context context, String packageName) {
        if (TextUtils.equals(MapConfigManager.getInstance().getCurrentMapPkg(), packageName)) {
            MapStarterHelper.getInstance().onMapAppRemoved(packageName);
        }

        int appType = CarThirdAppsManager.getNormalInstance().getCastTypeFiltered("media_app", packageName);
        DoubleOpenAppHelper.getInstance().resetPackageState(packageName);
        if (2 == appType && packageName.equals(PreferenceUtil.getPreferMediaApp(context))) {
            AppListUtil.setMediaIcon(context, null);
        }

        if (CarThirdAppsManager.getNormalInstance().hasAppType(packageName, "other")
                && packageName.equals(PreferenceUtil.getPreferOtherApp(context))) {
            AppListUtil.setOtherIcon(context, null);
        }
        removeQuickApp(packageName);
    }

    /**
     * Removes only the first matching entry from the same dock list, re-sets it and saves it as
     * JSON. For example, dock [A, B, C] minus B saves [A, C]. With no match or no list, nothing is
     * written.
     */
    public final void removeQuickApp(String packageName) {
        List<ApplicationInfo> appList = AppViewModel.getDockApps().getValue();
        if (appList != null) {
            for (int i = 0; i < appList.size(); i++) {
                if (appList.get(i).packageName.equals(packageName)) {
                    appList.remove(i);
                    AppViewModel.getDockApps().setValue(appList);
                    SPUtils.getInstance("quick_app_sp").put("quick_app_key", gson.toJson(appList));
                    return;
                }
            }
        }
    }
}
