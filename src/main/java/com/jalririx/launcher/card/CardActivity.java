/*
 * Hosts the launcher's main card screen and connects a car session to it. onCreate builds one or
 * two CardFragment panes depending on orientation, registers navigation, ability and VoIP
 * callbacks, resets accessibility services and shows call floats for an active call; onDestroy
 * undoes those registrations in turn. A one-second main-thread chain started from onCreate runs
 * four staged initialisations, slowed under memory pressure, and then sets AsrFlag as
 * enabled, which the voice callbacks check. onResume drives one-off dialogs for audio routing and
 * auto-play permissions, and a day-night event re-themes the audio dialog through fields that
 * setupAudioDialog fills.
 */
package com.jalririx.launcher.card;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.carlink3.AlraRenAudioConfig;

import com.jeremyliao.liveeventbus.LiveEventBus;

import telecom.TelecomCall;

import app.galdera.CallStateManager;
import app.galdera.GalderaProxy;

import app.carlink4.SeldeDorUtils;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.jalririx.common.BaseApplication;
import com.jalririx.common.accessibility.AccessibilityHelper;
import com.jalririx.common.accessibility.FocusAccessibilityService;
import com.jalririx.common.activity.BaseCarFocusActivity;
import com.jalririx.common.telecom.TelecomCallManager;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ConnectTypeUtil;
import app.voice.assistant.AppContextHolder;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.NavigationController;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.common.utils.TaskUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.ToastUtils;
import com.jalririx.common.view.ATScaleTextView;
import com.jalririx.launcher.DisplayTimeOverlay;
import com.jalririx.launcher.R;
import com.jalririx.launcher.activity.BeforeThirdAppEmptyActivity;
import com.jalririx.launcher.ams.UCarActivityManager;
import com.jalririx.launcher.home.DockPanelController;
import com.jalririx.launcher.map.MapControllerHelper;
import com.jalririx.launcher.minwindows.MinWindowsUtils;
import com.jalririx.launcher.screenshot.CaptureScreenReceiver;
import com.jalririx.launcher.wms.CarWindowManager;
import com.miui.carlink.castfwk.CarlinkService;
import com.miui.carlink.castfwk.CarlinkServiceManager;
import com.lorvalix.app.ability.UCarAbilityListener;
import com.lorvalix.app.ability.UCarAbilityManager;
import com.miui.carlink.castfwk.CastController;

import com.xiaomi.voiceassistant.ConversationManager;

import ruler.ScreenCorrectionRuler;

import ui.widget.ToastDialog;
import ui.widget.UpdateAppDialog;

import screen.ScreenMetrics;

import app.dialog.WindowUtils;

import floatwindow.VoipFloatDialog;

import com.jalririx.common.manager.focus.UcarFocusManager;

import java.util.ArrayList;
import java.util.List;

import appstate.KnobFocusManager;

import voice.AsrFlag;

import app.media.BelsaVoSessionHelper;

import app.memory.MemoryUsage;

import app.lorroto.NavigationCapsuleManager;

import relay.NotificationRelay;

import animation.PoiInfoManager;
import animation.RecentAppHelper;

import app.voice.assistant.AppInitializer;

import voip.VoipCallController;
import voip.VoipStateListener;

public class CardActivity extends BaseCarFocusActivity {
    private static final String TAG = "CardActivity";

    /**
     * Holds the fragment tagged card_fragment_tag. initMapLayout sizes it to computeMapHeight, and
     * showGalderaTips hides it until the tips are dismissed.
     */
    public FrameLayout container;
    /**
     * Holds the map-mode fragment tagged card_fragment_map when getOrientationType returns 1. Its
     * height is the usable height minus container's height.
     */
    public FrameLayout mapContainer;
    /**
     * Found in initCardFragment and handed to the fragment in container through its container field.
     */
    public ViewGroup lrContainer;

    /**
     * Set at the start of onCreate and cleared as the last step of onDestroy, so it is null before
     * creation and after teardown. A second instance overwrites it, and the first instance's
     * onDestroy then nulls it anyway.
     */
    public static CardActivity activeInstance;

    /**
     * Per-instance, de-duplicated list of every component read from the
     * enabled_accessibility_services setting, the focus service included.
     * restartAccessibilityService replays each entry, and onDestroy sets the list to null.
     */
    public List<String> enabledServices = new ArrayList<>();
    /**
     * Static, so it outlives the activity and only grows. It holds the components seen in that
     * setting other than the focus service, each added once, and is written back as the setting
     * during a restart.
     */
    public static StringBuilder enabledServicesBuilder;
    /**
     * Opened in onCreate before checkAutoBtPermissions reads it from onResume. The same file name
     * is read again for the rounded-corner flag and read through SPUtils in initPoiPreference.
     */
    public SharedPreferences filePreferences;
    /**
     * Created lazily on the UI thread on the first VoIP state change and reused for later ones.
     */
    public VoipFloatDialog voipController;

    /**
     * Registered for two actions in onCreate and unregistered once in onDestroy, which removes
     * both registrations.
     */
    public CaptureScreenReceiver captureReceiver;

    /**
     * Created at most once per instance in onResume and never reset to null, so the audio tip
     * appears at most once per activity instance.
     */
    public AlertDialog audioDialog;
    /**
     * contentLayout, titleView and backgroundDrawable are filled by setupAudioDialog and read by
     * updateDialogTheme. That method checks backgroundDrawable and the dialog's showing state
     * before it touches them.
     */
    public LinearLayout contentLayout;
    public TextView titleView;
    /**
     * Title text of the audio dialog; updateDialogTheme sets it again on every theme change.
     */
    public String promptMessage = "当前若出现无声，可切换设置中的音频输出为车机蓝牙，重连生效";
    public String confirmText = "知道了";
    public GradientDrawable backgroundDrawable = null;
    /**
     * Deferral count for scheduleDockerAction under memory pressure. It is shared by all stages
     * and reset only when a deferred stage finally runs, so a partial count carries into the next
     * stage.
     */
    public int counter = 0;
    public SharedPreferences connectSettings;

    /**
     * Shown with its content hidden in onCreate, then released and dismissed in onDestroy.
     */
    public ToastDialog textDialog;
    /**
     * Created on first use by showUpdateDialog and reused for every later reminder.
     */
    public UpdateAppDialog updateDialog;

    /**
     * Created only for the two connection kinds checked in onCreate and null otherwise, which is
     * why onDestroy checks it.
     */
    public DisplayTimeOverlay galderaHelper;

    /**
     * Main-looper handler that carries the one-second staged init chain.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * At most one ruler is held. handleSeldeDorAction calls dismiss on the old ruler before
     * replacing it, and onDestroy does the same before clearing the field.
     */
    public ScreenCorrectionRuler seldeDorRuler;

    /**
     * Registered as a field initialiser because activity result launchers must be registered
     * before the activity reaches STARTED. The grant result goes to onPermissionResult.
     */
    public final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            this::onPermissionResult
    );

    /**
     * Empty and without a call to super, so the back key never reaches the default back handling
     * of this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtils.logDebug(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // Published first so that code run from the rest of onCreate can already reach this
        // instance.
        activeInstance = this;

        // The need_notification_permission flag stays true until startCarlinkService clears it. A
        // denied or skipped request is therefore retried on the next onCreate.
        SharedPreferences permissionsPrefs = getSharedPreferences("permissions", MODE_PRIVATE);
        boolean needPermission = permissionsPrefs.getBoolean("need_notification_permission", false);
        if (needPermission) {
            requestNotificationPermission();
        }

        // Set before the views and helpers below are created; onDestroy sets it back to null.
        AppContextHolder.setContext(this);
        filePreferences = getSharedPreferences("file_prefer_app_091703", Context.MODE_PRIVATE);
        // Registers the day-night observer, which acts only once the audio dialog exists and is
        // showing.
        observeFinishAll();
        setContentView(R.layout.activity_card);
        MinWindowsUtils.updateMinWindowsCard(this);
        // 初始化 FrameLayout
        container = findViewById(R.id.container);
        // Both containers must be found before showGalderaTips and initCardFragment run, because
        // those methods hide and resize them.
        mapContainer = findViewById(R.id.container_map);

        showGalderaTips();
        initCardFragment();
        // Starts the staged init chain at stage 0; the first stage runs about one second later.
        scheduleDockerAction(0);

        // Each callback turns a route event into an app switch, a voice action or a call action.
        // onDestroy sets the callback back to null.
        NavigationController.getInstance().setCallback(new NavigationController.NavigationCallback() {
            @Override
            public void startNavigation() {
                UCarActivityManager.getInstance().dismissFloatingButton();
                UCarActivityManager.getInstance().startApp(CardActivity.this, "com.android.phone");
            }

            @Override
            public void pauseNavigation() {
                // Voice actions are refused with a toast until the staged init chain has passed
                // stage 3 and enabled AsrFlag.
                if (!AsrFlag.isEnabled()) {
                    ToastUtils.showToastRes(hostContext, R.string.toast_notify_selteto_loading, Toast.LENGTH_LONG);
                    return;
                }
                ConversationManager.getInstance().startVoiceAssistByAction("com.miui.carlink.ACTION_DOCKER_VOICE_ICON_START_VOICE_ASSIST");
            }

            @Override
            public void restartNavigation() {
                if (!AsrFlag.isEnabled()) {
                    ToastUtils.showToastRes(hostContext, R.string.toast_notify_selteto_loading, Toast.LENGTH_LONG);
                    return;
                }
                ConversationManager.getInstance().startVoiceAssistByAction("com.miui.carlink.ACTION_FORCE_STOP_VOICE_ASSIST");
            }

            @Override
            public void stopNavigation() {
                UCarActivityManager.backHome();
            }

            @Override
            public void hideNavigationView() {
                // Answers the active call only when its state is 2. With no call, or with any
                // other state, it opens the phone app and broadcasts the CALL_UP action instead.
                TelecomCall call = TelecomCallManager.getInstance(CardActivity.this).getCurrentCall();
                if (call == null || call.getState() != 2) {
                    UCarActivityManager.getInstance().startApp(CardActivity.this, "com.android.phone");
                    Intent intent = new Intent("com.lorvalix.dialer.CALL_UP");
                    sendBroadcast(intent);
                }else{
                    TelecomCallManager.getInstance(CardActivity.this).answerCall(call);
                }
            }

            @Override
            public void endCall() {
                RecentAppHelper.launchDefaultMediaAppAsync(CardActivity.this);
            }

            @Override
            public void muteAudio() {
                MapControllerHelper.getInstance().openDefaultMap(CardActivity.this);
            }

            @Override
            public void hangUpPhone() {
                // Logs and returns when there is no active call, so endCall is never given
                // null.
                TelecomCall call = TelecomCallManager.getInstance(CardActivity.this).getCurrentCall();
                if (call == null) {
                    LogUtils.logWarning(TAG,
                            "There is no active call to end.");
                    return;
                }
                TelecomCallManager.getInstance(CardActivity.this).endCall(call);
                LogUtils.logDebug(TAG, "hang up phone");
            }

            @Override
            public void quitNavigation() {
                MapControllerHelper.getInstance().quitNavigation(CardActivity.this);
            }

            @Override
            public void setDestination(String poi) {
                MapControllerHelper.getInstance().navigateToHome(CardActivity.this);
            }

            @Override
            public void sendMessage(String msg) {
                MapControllerHelper.getInstance().navigateToCompany(CardActivity.this);
            }

            @Override
            public void resetRoute() {
                CastController.flashFrameTemporary();
            }

            @Override
            public void setVolume(int volume) {
                // The v1 card screen has no fragment pages to refresh.
            }

        });
        UCarAbilityManager abilityManager = UCarAbilityManager.getInstance();
        // Both ability callbacks move to the UI thread before reading the bundle, and a null
        // bundle makes them do nothing.
        abilityManager.registerListener(this, new UCarAbilityListener() {
            @Override
            public void dial(Bundle cmdBundle) {
                runOnUiThread(() -> {
                    if (cmdBundle == null) {
                        return;
                    }
                    // The number goes both to the phone app under tele_number_key and straight to
                    // TelecomCallManager.dial. A missing key gives null to both.
                    String tellNumber = cmdBundle.getString("ucar.ability.dial.bundle.PHONE_NUMBER");
                    Bundle bundle = new Bundle();
                    bundle.putString("tele_number_key", tellNumber);
                    UCarActivityManager.getInstance().startAppWithBundle(CardActivity.this, "com.android.phone", bundle);
                    TelecomCallManager.getInstance(CardActivity.this).dial(tellNumber);
                    LogUtils.logDebug(TAG, "dial: " + tellNumber);
                });
            }

            @Override
            public void navigate(Bundle bundle) {
                runOnUiThread(() -> {
                    if (bundle == null) {
                        return;
                    }
                    // Latitude and longitude arrive as strings and are passed unparsed to
                    // MapControllerHelper.navigateTo.
                    String latitude = bundle.getString("ucar.ability.navigate.bundle.LATITUDE");
                    String longitude = bundle.getString("ucar.ability.navigate.bundle.LONGITUDE");
                    LogUtils.logDebug(TAG, "navigate: " + latitude + "   " + longitude );
                    MapControllerHelper.getInstance().navigateToSelectedPoint(CardActivity.this, latitude, longitude);
                });
            }
        });

        VoipCallController voipCallController =
                VoipCallController.getInstance(getApplicationContext());
        voipCallController.setListener(new VoipStateListener() {
            @Override
            public void onStateChanged(int state) {
                LogUtils.logToFile(TAG, "WeChatVoIP onStateChange : " + state);
                // State changes are moved onto the UI thread. The float dialog is created there on
                // the first change and updated on every change.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (voipController == null) {
                            voipController = new VoipFloatDialog(CardActivity.this);
                        }
                        voipController.updateCallState(state);
                    }
                });
            }
        });

        // The time overlay exists only for these two connection kinds; onDestroy dismisses it when
        // present.
        if (ConnectTypeUtil.isGaldera() || ConnectTypeUtil.isAlraRen()) {
            galderaHelper = new DisplayTimeOverlay(this);
            galderaHelper.postUpdate();
        }
        textDialog = new ToastDialog(this, R.style.TextDialog);
        textDialog.setContentVisibility(View.GONE);
        textDialog.show();
        // Called synchronously here, but the restart only completes through posted and delayed
        // main-thread tasks.
        restartAccessibilityService();
        NotificationRelay.getInstance().setEnabled(true);
        // Subscribes to screen-correction events only when the current connection has a key.
        initSeldeDor();
        captureReceiver = new CaptureScreenReceiver();
        IntentFilter intentFilter = new IntentFilter("com.miui.carlink.action.CAPTURE_SCREEN_ACTION");
        IntentFilter intentFilter1 = new IntentFilter("com.miui.carlink.action.CONNECT_CLICK_ACTION");
        // The same receiver is registered, not exported, for two actions; the single unregister in
        // onDestroy covers both.
        registerReceiver(captureReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        registerReceiver(captureReceiver, intentFilter1, Context.RECEIVER_NOT_EXPORTED);
        // Without overlay permission, the settings page for this package is opened with request
        // code 8001. onCreate carries on without waiting for the result.
        if (!Settings.canDrawOverlays(this)) {
            // 跳转到悬浮窗权限设置页
            Intent overlayIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            startActivityForResult(overlayIntent, 8001);
        }

        // For any screen type other than 2, the rounded frame follows the prefer_screen_corners
        // flag, which defaults to true. Type 2 skips the frame entirely.
        if (ScreenUtil.getScreenCode(this) != 2) {
            SharedPreferences roundedCorners = getSharedPreferences("file_prefer_app_091703", Context.MODE_PRIVATE);
            boolean needRoundCorners = roundedCorners.getBoolean("prefer_screen_corners", true);
            if (needRoundCorners) {
                CarlinkService.showRoundFrame(getApplicationContext(),ScreenMetrics.getCornerRadius());
            } else {
                CarlinkService.closeRoundFrame();
            }
        } else {
            LogUtils.logDebug(TAG,"MiCar need not set fillet");
        }

        initPoiPreference();

        // Everything after this early return concerns only an active call, so new setup steps must
        // go above it.
        TelecomCall call = TelecomCallManager.getInstance(hostContext).getCurrentCall();
        if(call == null){
            return;
        }

        LogUtils.logDebug(TAG, "call.getState() = " + call.getState());
        // State 2 shows the in-call float and state 1 the outgoing-call float; any other state
        // shows neither.
        if(call.getState() == 2){
            CarWindowManager.getInstance().showInCallFloat();
        }
        if(call.getState() == 1){
            CarWindowManager.getInstance().showOutgoingCallFloat();
        }
    }

    @Override
    public void onDestroy() {
        // Teardown first clears the listeners, callbacks and receiver that onCreate registered. It
        // then releases the dialogs, the ruler and the overlay, and clears activeInstance last.
        super.onDestroy();
        VoipCallController.getInstance(getApplicationContext()).setListener(null);
        NavigationController.getInstance().setCallback(null);
        NotificationRelay.getInstance().setEnabled(false);
        enabledServices = null;
        unregisterReceiver(captureReceiver);
        UCarAbilityManager.getInstance().registerListener(this, null);

        if (textDialog != null) {
            textDialog.release();
            textDialog.dismiss();
        }
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
        if (audioDialog != null) {
            audioDialog.dismiss();
        }
        mainHandler.removeCallbacksAndMessages(null);

        if (seldeDorRuler != null) {
            seldeDorRuler.dismiss();
            seldeDorRuler = null;
        }

        if (galderaHelper != null) {
            galderaHelper.dismiss();
            galderaHelper = null;
        }
        AppContextHolder.setContext(null);
        MapControllerHelper.getInstance().onCardActivityDestroyed();
        activeInstance = null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The extra bundle is read before super.onNewIntent. An absent bundle, or a flag equal to
        // the default -1, leaves the intent unhandled here.
        Bundle bundleExtra = intent.getBundleExtra("bundle_key_extra");
        super.onNewIntent(intent);
        if (bundleExtra != null) {
            int openMapFlag = bundleExtra.getInt("extra_open_map_action_flags", -1);
            LogUtils.logDebug(TAG, "onNewIntent openMapFlag:" + openMapFlag);
            if (openMapFlag != -1) {
                // An open-map request first dismisses the tips overlay, so the fragment containers
                // it hid become visible again.
                RelativeLayout tipsLayout = findViewById(R.id.galdera_tips);
                if (tipsLayout != null && tipsLayout.getVisibility() != View.GONE) {
                    LogUtils.logDebug(TAG, "onNewIntent hideGalderaTips");
                    dismissGalderaTipsLayout(tipsLayout);
                }
                // Routed through ThreadUtils.runOnMainThread so the fragment call happens on the
                // main thread.
                ThreadUtils.runOnMainThread(() -> dispatchOpenMapAction(openMapFlag, bundleExtra));
            }
        }
    }

    private void dispatchOpenMapAction(int openMapFlag, Bundle bundle) {
        // Uses the fragment that matches the current orientation. If none is attached, the action
        // is dropped with an error log.
        CardFragment fragment = findCardFragment();
        if (fragment != null && fragment.isAdded()) {
            fragment.handleOpenMapAction(openMapFlag, bundle);
        } else {
            LogUtils.logError(TAG, "onNewIntent cardFragment is null");
        }
    }

    /**
     * Chooses the tag by orientation. When getOrientationType returns 1, the map-mode fragment
     * from container_map is returned; otherwise the fragment in container is returned. A missing
     * tag, or a fragment of another type, gives null.
     */
    @Nullable
    public final CardFragment findCardFragment() {
        Fragment fragment;
        if (ScreenUtil.getContextScreenType(this) == 1) {
            fragment = getSupportFragmentManager().findFragmentByTag("card_fragment_map");
        } else {
            fragment = getSupportFragmentManager().findFragmentByTag("card_fragment_tag");
        }
        if (fragment instanceof CardFragment) {
            return (CardFragment) fragment;
        }
        return null;
    }

    /**
     * The connection key also serves as the event channel name, so a null or empty key leaves
     * nothing to observe and returns early.
     */
    public final void initSeldeDor() {
        String key = SeldeDorUtils.getCurrentConnectedKey();
        LogUtils.logDebug(TAG, "initSeldeDor :" + key);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        LiveEventBus.get(key, String.class).observe(
                this,
                action -> handleSeldeDorAction(action)
        );
    }

    /**
     * An open action calls dismiss on any existing ruler, replaces it and calls pushToStack on the new
     * one. A close action calls dismiss and clears the field; a close with no ruler, or any other action, does
     * nothing.
     */
    private void handleSeldeDorAction(String action) {
        if ("action_open_screen_correction_ruler".equals(action)) {
            if (seldeDorRuler != null) {
                seldeDorRuler.dismiss();
            }
            seldeDorRuler = new ScreenCorrectionRuler(this);
            seldeDorRuler.pushToStack();
        }
        if ("action_close_screen_correction_ruler".equals(action)) {
            if (seldeDorRuler != null) {
                seldeDorRuler.dismiss();
                seldeDorRuler = null;
            }
        }
    }

    /**
     * Shown only while the session reports a Galdera connection and the opt-out preference is
     * false. It hides both fragment containers until dismissed. Checking the box saves true, so
     * later launches skip the tips; unchecking saves false again.
     */
    public final void showGalderaTips() {
        if (GalderaProxy.getInstance().isConnectedToBox()
                && !SharedPreferenceUtils.getBooleanInPrefs(this, "galdera_con_tips_key",
                false, "galdera_con_tips_name")) {
            container.setVisibility(View.GONE);
            mapContainer.setVisibility(View.GONE);
            RelativeLayout tipsLayout = findViewById(R.id.galdera_tips);
            TextView know = findViewById(R.id.know);
            CheckBox tipsSwitch = findViewById(R.id.tips_switch);
            tipsLayout.setVisibility(View.VISIBLE);
            know.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissGalderaTipsLayout(tipsLayout);
                }
            });
            tipsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SharedPreferenceUtils.putBooleanInPrefs(CardActivity.this,
                            "galdera_con_tips_key", isChecked,
                            "galdera_con_tips_name");
                }
            });
            // The know button draws the knob focus border only while it has focus, and the check
            // box gets the shared focus listener.
            UcarFocusManager.getInstance().setOnCommonFocusChangeListener(know, new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        know.setForeground(KnobFocusManager.getInstance().getFocusBorderDrawable(CardActivity.this));
                    } else {
                        know.setForeground(null);
                    }
                }
            });
            UcarFocusManager.getInstance().setOnCommonFocusChangeListener(tipsSwitch);
        }
    }

    /**
     * Restores both containers and hides the tips. The null checks let onNewIntent call it at any
     * time, and a layout that is already gone is left alone.
     */
    public final void dismissGalderaTipsLayout(RelativeLayout tipsLayout1) {
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
        if (mapContainer != null) {
            mapContainer.setVisibility(View.VISIBLE);
        }
        if (tipsLayout1 != null && tipsLayout1.getVisibility() != View.GONE) {
            tipsLayout1.setVisibility(View.GONE);
        }
    }

    /**
     * Reads prefer_auto_poi through SPUtils from the same preference file name as filePreferences,
     * passing true with the key. The result configures PoiInfoManager's receiver.
     */
    public final void initPoiPreference() {
        boolean isAutoPoi =
                SPUtils.getInstance("file_prefer_app_091703").getBoolean("prefer_auto_poi", true);
        PoiInfoManager.getInstance().configPoiReceiver(isAutoPoi);
    }

    /**
     * When getOrientationType returns 1, the two-pane layout from initMapLayout is used instead.
     * Otherwise an existing card_fragment_tag fragment is reused after recreation, or a new one is
     * made, and it is placed into container.
     */
    public final void initCardFragment() {
        lrContainer = findViewById(R.id.lr_container);
        if (ScreenUtil.getContextScreenType(this) == 1){
            initMapLayout();
            return;
        }
        CardFragment fragment = (CardFragment) getSupportFragmentManager().findFragmentByTag("card_fragment_tag");
        if (fragment == null) {
            fragment = new CardFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, "card_fragment_tag").commit();
        // commit is asynchronous, so the container is set on the fragment object whether or not the
        // fragment is attached yet.
        fragment.container = lrContainer;
    }

    /**
     * Splits the usable height: container takes computeMapHeight and container_map takes the rest.
     * For a usable size of 1080 by 1920 that gives 372 and 1548. The map pane gets mode 1 and the
     * call card mode 2, and fragments found by tag are reused with their mode set again.
     */
    public final void initMapLayout() {
        container.getLayoutParams().height = computeMapHeight();
        mapContainer.getLayoutParams().height = ScreenUtil.getAdjustedHeight() - computeMapHeight();

        CardFragment mapFragment = (CardFragment) getSupportFragmentManager().findFragmentByTag("card_fragment_map");
        if (mapFragment == null) {
            mapFragment = new CardFragment();
        }
        mapFragment.setMode(1);
        getSupportFragmentManager().beginTransaction().replace(R.id.container_map, mapFragment, "card_fragment_map").commit();

        CardFragment callCardFragment = (CardFragment) getSupportFragmentManager().findFragmentByTag("card_fragment_tag");
        if (callCardFragment == null) {
            callCardFragment = new CardFragment();
        }
        callCardFragment.setMode(2);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, callCardFragment, "card_fragment_tag").commit();
        callCardFragment.container = lrContainer;
    }

    /**
     * Example for a usable width of 1080 and height of 1920. The margin term is 2*1920*2/100 = 76,
     * leaving 1004; a third is 334; scaling by 474/448 gives 353; adding 1920/100 = 19 returns
     * 372. Every step uses integer division and truncates.
     */
    public int computeMapHeight() {
        // 计算横向可用空间
        int availableWidth = ScreenUtil.getAdjustedWidth() - 2 * ScreenUtil.getAdjustedHeight() * 2 / 100;

        // 横向分割为三份
        int separatedWidth = availableWidth / 3;

        // 根据separatedWidth和高度比例(474/448)计算出功能图扩展区的高度
        int mapHeight = separatedWidth * 474 / 448;

        // 新的功能图扩展区高度
        return mapHeight + ScreenUtil.getAdjustedHeight() / 100;
    }

    /**
     * Splits the colon-separated setting and adds each new component to enabledServices. Every
     * component except the focus service goes into the static builder after a (char) 0x3A
     * separator, unless the builder text already contains it. Returns true only when the focus
     * service is listed, compared ignoring case. A null setting returns false and leaves both
     * collections unchanged.
     */
    public boolean collectAccessibilityServices(Context ctx) {
        boolean isCarLinkJNIRunning = false;
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        String svcString =
                Settings.Secure.getString(
                        ctx.getApplicationContext().getContentResolver(),
                        "enabled_accessibility_services");

        if (svcString == null) {
            return false;
        }
        splitter.setString(svcString);
        while (splitter.hasNext()) {
            String svc = splitter.next();
            if (!enabledServices.contains(svc)) {
                enabledServices.add(svc);
            }
            if (svc.equalsIgnoreCase(
                    "com.miui.carlink/com.jalririx.common.accessibility"
                            + ".FocusAccessibilityService")) {
                isCarLinkJNIRunning = true;
            } else {
                if (enabledServicesBuilder == null) {
                    enabledServicesBuilder = new StringBuilder(svc);
                } else if (enabledServicesBuilder.toString() != null) {
                    if (!enabledServicesBuilder.toString().contains(svc)) {
                        enabledServicesBuilder.append((char) 0x3A).append(svc);
                    }
                }
            }
        }
        return isCarLinkJNIRunning;
    }

    /**
     * Acts only when the focus service is currently enabled. Example: a setting of A, focus, B
     * gives enabledServices [A, focus, B] and a builder holding A and B. The setting is cleared
     * and the builder is written back; if that write succeeds, a posted task prepends the focus
     * service, giving focus, A, B.
     */
    public final void restartAccessibilityService() {
        if (collectAccessibilityServices(this)) {
            LogUtils.logDebug(TAG, "stop access");
            // Clearing the list and setting accessibility_enabled to 0 drops every enabled service
            // at once, and the helper is marked disconnected to match.
            Settings.Secure.putString(
                    getContentResolver(), "enabled_accessibility_services", "");
            Settings.Secure.putString(
                    getContentResolver(), "accessibility_enabled", "0");
            AccessibilityHelper.getInstance().setConnected(false);

            for (final String service : this.enabledServices) {
                LogUtils.logDebug(TAG, "open access: " + service);
                // One delayed task per collected service, each capturing its own component. When
                // the task runs 400 ms later, it writes the focus service followed by that one
                // component, but only if StringUtils.isEmpty accepts the setting it reads.
                ThreadUtils.getMainHandler()
                        .postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        String curEnabledSvc =
                                                Settings.Secure.getString(
                                                        CardActivity.this.getApplicationContext().getContentResolver(),
                                                        "enabled_accessibility_services");
                                        if (StringUtils.isEmpty(curEnabledSvc)) {
                                            Settings.Secure.putString(
                                                    CardActivity.this.getApplicationContext().getContentResolver(),
                                                    "enabled_accessibility_services",
                                                    "com.miui.carlink/com.jalririx.common.accessibility"
                                                            + ".FocusAccessibilityService"
                                                            + ":"
                                                            + service);
                                        }
                                    }
                                },
                                400);
            }
            boolean result = false;
            // Starts the focus service directly if it is not running while the setting is rebuilt.
            if (!AccessibilityHelper.getInstance().isConnected()) {
                Intent intent = new Intent(this, FocusAccessibilityService.class);
                startService(intent);
            }
            // The builder is static, so it may still hold components collected by an earlier
            // instance. The result of this write decides whether the focus service is added back.
            if (enabledServicesBuilder != null) {
                result =
                        Settings.Secure.putString(
                                getContentResolver(),
                                "enabled_accessibility_services",
                                enabledServicesBuilder.toString());
            }
            final boolean putResult = result;
            // Posted without delay, so it runs before the 400 ms tasks above.
            ThreadUtils.getMainHandler()
                    .post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (putResult) {
                                        enableFocusAccessibilityService();
                                    }
                                }
                            });
        }
    }

    /**
     * Puts the focus service and a colon in front of whatever the setting holds when called, and
     * keeps the existing entries after it.
     */
    public final void enableFocusAccessibilityService() {
        String enabledServiceLists =
                Settings.Secure.getString(
                        getApplicationContext().getContentResolver(),
                        "enabled_accessibility_services");
        Settings.Secure.putString(
                getApplicationContext().getContentResolver(),
                "enabled_accessibility_services",
                "com.miui.carlink/com.jalririx.common.accessibility"
                        + ".FocusAccessibilityService"
                        + ":"
                        + enabledServiceLists);
    }

    /**
     * Only a grant starts the service. A denial leaves need_notification_permission set, so
     * onCreate asks again next time.
     */
    private void onPermissionResult(Boolean isGranted) {
        if (isGranted) {
            startCarlinkService();
        }
    }

    /**
     * Acts only on API 33 and above, where POST_NOTIFICATIONS is a runtime permission. Below that,
     * neither the request nor startCarlinkService runs from here.
     */
    public final void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS);
            } else {
                startCarlinkService();
            }
        }
    }

    /**
     * Clears the need_notification_permission flag before starting, so the request is not repeated
     * even if the start fails; a failure is only logged.
     */
    public final void startCarlinkService() {
        SharedPreferences permissionsPrefs = getSharedPreferences("permissions", MODE_PRIVATE);
        permissionsPrefs.edit().putBoolean("need_notification_permission", false).apply();
        Intent serviceIntent = new Intent(this, CarlinkService.class);
        boolean isStarted =
                CarlinkServiceManager.getInstance().startCarlinkService(this, serviceIntent);
        if (!isStarted) {
            LogUtils.logError(TAG, "Failed to start CarlinkService");
        }
    }

    /**
     * Subscribes only to the day-night switch event, and a matching action re-themes the audio
     * dialog. Nothing here finishes activities.
     */
    public final void observeFinishAll() {
        LiveEventBus.get("action_day_night_switch")
                .observe(
                        this,
                        action -> {
                            if (action.equals("action_day_night_switch")) {
                                updateDialogTheme();
                            }
                        });
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.logDebug(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getWindow();
        window.setFlags(8, 8);
        window.clearFlags(8);

        DockPanelController.getInstance().refreshDocker();
        NavigationCapsuleManager.getInstance().checkAndShow();

        BelsaVoSessionHelper.getInstance().setContext(hostContext);

        connectSettings = getSharedPreferences("galdera_connect_settings", Activity.MODE_PRIVATE);

        // On every resume, the helper empty activities are told to finish: one directly through
        // its static instance, the other through an EventBus event.
        if (BeforeThirdAppEmptyActivity.instance != null) {
            BeforeThirdAppEmptyActivity.instance.finish();
        }
        LiveEventBus.get("com.jalririx.launcher.activity.SmallEmptyActivity.FINISH_RECEIVER").post("com.jalririx.launcher.activity.SmallEmptyActivity.FINISH_RECEIVER");
        // Runs on every resume; showUpdateDialog ignores repeat calls while its dialog is showing.
        checkAutoBtPermissions();
        // The audio tip needs an easy-connect session where audio is neither routed to Bluetooth
        // nor available and the tip has not been confirmed before. A non-null audioDialog blocks a
        // second tip in this instance.
        if (ConnectTypeUtil.isAlraRen() && !AlraRenAudioConfig.getInstance().isBluetoothSelected() &&
                !AlraRenAudioConfig.getInstance().carAudioEnabled &&
                !AlraRenAudioConfig.getInstance().isAudioTipShown() &&
                audioDialog == null) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(hostContext);
            View dialogView =  LayoutInflater.from(hostContext).inflate(R.layout.audio_dialog_layout, null);
            audioDialog = dialogBuilder.create();
            // Shown before setupAudioDialog runs, because updateDialogTheme colours the dialog
            // only while it is showing.
            audioDialog.show();
            setupAudioDialog(dialogView);

            if (audioDialog.getWindow() != null) {
                audioDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                WindowManager.LayoutParams params = audioDialog.getWindow().getAttributes();
                // Window size follows orientation. When getOrientationType returns 1 it is 11% of
                // height by 42% of width, otherwise 40% by 32%. A window 1920 wide and 720 high
                // gets 288 high by 614 wide.
                if (ScreenUtil.getContextScreenType(hostContext) == 1) {
                    params.height = (11 * ScreenUtil.getWindowHeight(hostContext)) / 100;
                    params.width = (42 * ScreenUtil.getWindowWidth(hostContext)) / 100;
                } else {
                    params.height = (40 * ScreenUtil.getWindowHeight(hostContext)) / 100;
                    params.width = (32 * ScreenUtil.getWindowWidth(hostContext)) / 100;
                }
                audioDialog.getWindow().setAttributes(params);
                audioDialog.getWindow().setContentView(dialogView);
            }
        }
    }

    /**
     * Each connection kind has its own preference flag, both defaulting to false. A reminder is
     * shown only when that flag is on and the matching config lacks the auto-play permission.
     */
    public final void checkAutoBtPermissions() {
        if (ConnectTypeUtil.isGaldera() && !CallStateManager.getInstance().getMediaSupported()) {
            if (filePreferences.getBoolean("prefer_auto_bt_play_galdera", false)) {
                showUpdateDialog(
                        getResources()
                                .getString(R.string.media_no_permission_reminder),
                        getResources()
                                .getString(R.string.dialog_message_please_check_auto_bt));
            }
        }
        if (ConnectTypeUtil.isAlraRen() && !AlraRenAudioConfig.getInstance().isSupportsCarMic()) {
            if (filePreferences.getBoolean("prefer_auto_bt_play_econnect", false)) {
                showUpdateDialog(
                        getResources()
                                .getString(R.string.media_no_permission_reminder),
                        getResources()
                                .getString(R.string.dialog_message_please_check_auto_bt));
            }
        }
    }

    /**
     * Built once and reused. If the dialog is already showing, the call is ignored and the title
     * and message stay as they are. Otherwise it is shown and filled, and a pool-thread task
     * sleeps 4000 ms and then dismisses it; pressing confirm dismisses it sooner.
     */
    public void showUpdateDialog(String title, String reason) {
        if (updateDialog == null){
            updateDialog = WindowUtils.createSystemDialog(this, R.style.UpdateAppDialog);
        }
        updateDialog.setCanceledOnTouchOutside(false);
        if (!updateDialog.isShowing()) {
            updateDialog.setListener(
                    new UpdateAppDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            updateDialog.dismiss();
                        }
                    });
            updateDialog.show();
            updateDialog.setTitleText(title);
            updateDialog.setContentText(reason);
            //4s后dismiss
            ThreadUtils.submitTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(4000);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                    updateDialog.dismiss();
                }
            });
        }
    }

    /**
     * Each run is posted one second after the last. Stages 0 to 3 run in order, then the run with
     * retryCount 4 enables AsrFlag and ends the chain. When used PSS is above 230
     * and at most 400 MB and the launcher is not in the foreground, a stage is deferred: the runs
     * with counter 0 to 9 only reschedule, and the eleventh run executes the stage.
     */
    public final void scheduleDockerAction(int retryCount) {
        mainHandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (retryCount > 3) {
                            AsrFlag.setEnabled(true);
                        } else if (MemoryUsage.getTotalPssMb() > 230 && MemoryUsage.getTotalPssMb() <= 400 &&
                                !TaskUtils.isAppForeground(hostContext, hostContext.getPackageName())) {
                            // memory is under pressure: wait up to 10 rounds before the next stage
                            if (counter >= 10) {
                                counter = 0;
                                handleDockerAction(retryCount);
                                scheduleDockerAction(retryCount + 1);
                            } else {
                                scheduleDockerAction(retryCount);
                                counter++;
                            }
                        } else {
                            handleDockerAction(retryCount);
                            scheduleDockerAction(retryCount + 1);
                        }
                    }
                },
                1000);
    }

    /**
     * Maps retryCount 0 to the media session init and 1 to 3 to the three voice stages. Any other
     * count does nothing.
     */
    public final void handleDockerAction(int retryCount) {
        if (retryCount == 0) {
            BelsaVoSessionHelper.getInstance().init(hostContext);
        } else if (retryCount == 1) {
            AppInitializer.getInstance().initSdks(getApplicationContext());
        } else if (retryCount == 2) {
            AppInitializer.getInstance().onAppCreate(getApplicationContext());
        } else if (retryCount == 3) {
            AppInitializer.getInstance().onPostCreate(getApplicationContext());
        }
    }

    /**
     * Radius and button width follow orientation. When getOrientationType returns 1, the radius is
     * 1% of window height and the button 18% of width; otherwise they are 2% and 14%, so a
     * 720-high window gets a radius of 14. The content percentages match the window sizes set in
     * onResume.
     */
    public final void setupAudioDialog(View dialogView) {
        contentLayout = dialogView.findViewById(R.id.content);
        ATScaleTextView confirmButton = dialogView.findViewById(R.id.confirm_button);
        backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        if (ScreenUtil.getContextScreenType(hostContext) == 1) {
            backgroundDrawable.setCornerRadius(
                    (ScreenUtil.getWindowHeight(hostContext) * 1) / 100);
            ScreenUtil.postLayoutSize(contentLayout, 0, ScreenUtil.getWindowHeight(hostContext) * 11 / 100, true);
            ScreenUtil.postLayoutSize(contentLayout, ScreenUtil.getWindowWidth(hostContext) * 42 / 100, 0, true);
            ScreenUtil.postLayoutSize(confirmButton, ScreenUtil.getWindowWidth(hostContext) * 18 / 100, 0, true);
        } else {
            backgroundDrawable.setCornerRadius(
                    (ScreenUtil.getWindowHeight(hostContext) * 2) / 100);
            ScreenUtil.postLayoutSize(contentLayout, 0, ScreenUtil.getWindowHeight(hostContext) * 40 / 100, true);
            ScreenUtil.postLayoutSize(contentLayout, ScreenUtil.getWindowWidth(hostContext) * 32 / 100, 0, true);
            ScreenUtil.postLayoutSize(confirmButton, ScreenUtil.getWindowWidth(hostContext) * 14 / 100, 0, true);
        }
        titleView = dialogView.findViewById(R.id.title_message);
        titleView.setText(promptMessage);
        // Gives the dialog its first colours; later day-night events call this again through the
        // observer registered in onCreate.
        updateDialogTheme();
        confirmButton.setTextColor(ContextCompat.getColor(this, R.color.galdera_white_80));
        confirmButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Persisting the shown flag makes the onResume check skip the tip from
                        // then on, not only in this instance.
                        AlraRenAudioConfig.getInstance().setAudioTipShown(true);
                        audioDialog.dismiss();
                    }
                });
    }

    /**
     * Does nothing unless the audio dialog is showing and its background exists. An effective mode
     * of 2 selects the night background with the galdera_white_80 title colour; any other mode
     * selects the light background with galdera_black_80.
     */
    public final void updateDialogTheme() {
        if (audioDialog != null
                && audioDialog.isShowing()
                && backgroundDrawable != null) {
            boolean isDarkMode =
                    DayNightHelper.getInstance().getEffectiveMode() == 2;
            if (isDarkMode) {
                backgroundDrawable.setColor(
                        ContextCompat.getColor(
                                this, R.color.dialog_layout_with_card_view_bg_night));
            } else {
                backgroundDrawable.setColor(
                        ContextCompat.getColor(
                                this, R.color.light_dialog_background));
            }
            contentLayout.setBackground(backgroundDrawable);
            int titleTextColor =
                    ContextCompat.getColor(
                            this, isDarkMode ? R.color.galdera_white_80 : R.color.galdera_black_80);
            titleView.setText(promptMessage);
            titleView.setTextColor(titleTextColor);
        }
    }
}
