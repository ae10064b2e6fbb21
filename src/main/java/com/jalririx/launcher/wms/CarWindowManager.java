/*
 * Singleton that owns the car-display launcher windows: a docker bar added through a window
 * manager on the car display, a temporary loading view, and three floating call dialogs. init
 * binds UCarWindowManagerService and caches the telecom manager. When the service reports entering
 * casting, the manager starts its dependent managers and subscribes to call and activity events;
 * exiting casting releases them. Call state changes and activity switches decide which call float
 * is shown, hidden or dismissed, based on driving state, work mode, the docker layout and whether
 * the full map is showing. createLayoutParams sizes the docker and publishes its thickness through
 * static fields and ScreenUtil.
 */
package com.jalririx.launcher.wms;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.telecom.TelecomCallManager;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.dialer.CallContactCache;
import com.jalririx.dialer.recorder.CallRecorderTools;
import com.jalririx.launcher.LauncherDataBusClient;
import com.jalririx.launcher.ams.UCarActivityManager;
import com.jalririx.launcher.apps.AppsActivity;
import com.jalririx.launcher.card.CardActivity;
import com.jalririx.launcher.docker.DockerView;
import com.jalririx.launcher.map.LoadingView;
import com.jalririx.launcher.map.MapController;
import com.jalririx.launcher.media.MediaActivity;
import com.jalririx.launcher.wms.view.call.ActiveCallFloatView;
import com.jalririx.launcher.wms.view.call.InCallFloatView;
import com.jalririx.launcher.wms.view.call.OutgoingFloatView;
import com.lorvalix.map.UCarMapManager;

import com.jalririx.common.accessibility.v2.FocusViewManager;
import shake.ActivityChangeListener;
import telecom.TelecomCall;
import voiceassist.VoiceAssistManager;
import voiceassist.AsrToastManager;
import app.carlink.CarlinkServiceConnector;
import com.jeremyliao.liveeventbus.LiveEventBus;
import app.floatwindow.CarFloatDialog;
import com.jalririx.launcher.map.full.FullScreenMapWindows;
import app.media.BelsaVoSessionHelper;
import animation.RecentAppCache;
import voice.SeltetoFenbeRenChecker;
import helper.TrafficSafetyHelper;

public final class CarWindowManager {
    /**
     * Cleared by onServiceDisconnected, so the next getInstance builds a fresh manager, and that
     * manager needs init again.
     */
    private static CarWindowManager instance;
    private WindowManager windowManager;
    /**
     * These three are written only by createLayoutParams and read through the static getters, and
     * each is 0 until a docker layout has been built. navBarHeight is the docker's thickness: its
     * height when it is docked at the bottom, its width when it is docked at the left.
     */
    private static int navBarHeight;
    private static int displayHeight;
    private static int displayWidth;
    private DockerView dockerView;
    private LoadingView loadingView;
    private Context context;
    /**
     * Set when the bound service connects; null before that.
     */
    private UCarWindowManagerService carWindowService;
    private Context displayContext;
    private TelecomCallManager telecomManager;

    private CarFloatDialog inCallDialog;
    private CarFloatDialog outgoingCallDialog;
    private CarFloatDialog activeCallDialog;

    /**
     * Receives the local binder from UCarWindowManagerService and registers wmListener on the
     * service. This is the only path by which casting events reach this manager.
     */
    private final ServiceConnection serviceConnection =
            new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                    if (iBinder == null) {
                        LogUtils.logDebug("UCarWindowManager", "[onServiceConnected] iBinder is null");
                        return;
                    }
                    if (iBinder instanceof UCarWindowManagerService.LocalBinder) {
                        LogUtils.logDebug(
                                "UCarWindowManager",
                                "[onServiceConnected] instanceof UCarWindowManagerService");
                        UCarWindowManagerService.LocalBinder localBinder =
                                (UCarWindowManagerService.LocalBinder) iBinder;
                        carWindowService = localBinder.getService();
                        if (carWindowService != null) {
                            carWindowService.addListener(wmListener);
                        }
                    } else {
                        LogUtils.logWarn(
                                "UCarWindowManager",
                                "[onServiceConnected] Unexpected IBinder type: "
                                        + iBinder.getClass().getName());
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName componentName) {
                    // Unregisters wmListener, then drops the context and the singleton reference.
                    // Later getInstance callers get a new, uninitialised instance.
                    if (carWindowService != null) {
                        carWindowService.removeListener(wmListener);
                    }
                    context = null;
                    instance = null;
                }
            };

    /**
     * Reacts to casting events from the service; the prepare-to-disconnect and close-wifi
     * callbacks do nothing here.
     */
    private final UCarWindowManagerService.CastingStateListener wmListener =
            new UCarWindowManagerService.CastingStateListener() {
                @Override
                public void onPrepareDisconnect() {}

                @Override
                public void onCloseWifi() {}

                @Override
                public void onEnterCasting() {
                    // Uses the context and telecomManager set by init, so init must run before
                    // casting begins. carStateListener and callStateListener are attached here and
                    // detached in onExitCasting.
                    CarlinkServiceConnector.getInstance().init(context);
                    UCarMapManager.getInstance(context).onBrideRa(context);
                    UCarActivityManager.getInstance().mActivityListeners.add(carStateListener);
                    telecomManager.addCallback(callStateListener);
                    LauncherDataBusClient.getInstance(context);
                    VoiceAssistManager.getInstance().register(context);
                    CarThirdAppsManager.getNormalInstance().init(context);
                    RecentAppCache.getInstance().init(context);
                    // The ASR toast listener starts only when the quality check is enabled,
                    // and onExitCasting checks the same flag before stopping it.
                    if (SeltetoFenbeRenChecker.isQualityCheckEnabled()) {
                        AsrToastManager.getInstance().startListening(context);
                    }
                }

                @Override
                public void onExitCasting() {
                    // Stops traffic-safety tracking and posts the finish-all-activities event
                    // before releasing the managers and listeners that onEnterCasting set up.
                    TrafficSafetyHelper.getInstance().stop();
                    LiveEventBus.get("action_disconnect_finish_all_activity").post("action_disconnect_finish_all_activity");
                    CallContactCache.getInstance().release(context);
                    UCarMapManager.getInstance(context).onCarDisconnect(context);
                    CallRecorderTools.getInstance(context).release();
                    BelsaVoSessionHelper.getInstance().release();
                    telecomManager.removeCallback(callStateListener);
                    UCarActivityManager.getInstance().mActivityListeners.remove(carStateListener);
                    VoiceAssistManager.getInstance().unregister(context);
                    CarThirdAppsManager.getNormalInstance().reset();
                    CarlinkServiceConnector.getInstance().tearDown();
                    if (SeltetoFenbeRenChecker.isQualityCheckEnabled()) {
                        AsrToastManager.getInstance().stopListening();
                    }
                }
            };
    /**
     * Maps call events to the three float dialogs. The state numbers are compared as given: 2
     * leads to the in-call float, 1 to the outgoing float, 4 to the active float, and 7 dismisses
     * all three.
     */
    private final TelecomCallManager.CallCallback callStateListener =
            new TelecomCallManager.CallCallback() {
                @Override
                public void onCallAdded(TelecomCall call) {
                    super.onCallAdded(call);
                    if (call == null) {
                        return;
                    }
                    // Only a call that is already in state 2 when added shows a float here; other
                    // new calls wait for onStateChanged.
                    if (call.getState() == 2) {
                        showInCallFloat();
                    }
                }

                @Override
                public void onCallRemoved(TelecomCall call) {
                    super.onCallRemoved(call);
                    // dismiss fires each dialog's dismiss listener, which sets its field to null,
                    // so later null checks treat the float as gone. The recorder service is
                    // unbound on every call removal.
                    if (inCallDialog != null) {
                        inCallDialog.dismiss();
                    }
                    if (outgoingCallDialog != null) {
                        outgoingCallDialog.dismiss();
                    }
                    if (activeCallDialog != null) {
                        activeCallDialog.dismiss();
                    }
                    CallRecorderTools.getInstance(context).unbindRecorderService();
                }

                @Override
                public void onStateChanged(TelecomCall call, int state) {
                    super.onStateChanged(call, state);
                    // States other than 4, 1 and 7 leave all dialogs as they are.
                    switch (state) {
                        case 4:
                            // In state 4 the in-call and outgoing floats are dismissed first, so
                            // only the active float remains.
                            if (inCallDialog != null && inCallDialog.isShowing()) {
                                inCallDialog.dismiss();
                            }
                            if (outgoingCallDialog != null && outgoingCallDialog.isShowing()) {
                                outgoingCallDialog.dismiss();
                            }
                            showActiveCallFloat();
                            break;
                        case 1:
                            showOutgoingCallFloat();
                            break;
                        case 7:
                            if (inCallDialog != null && inCallDialog.isShowing()) {
                                inCallDialog.dismiss();
                            }
                            if (outgoingCallDialog != null && outgoingCallDialog.isShowing()) {
                                outgoingCallDialog.dismiss();
                            }
                            if (activeCallDialog != null && activeCallDialog.isShowing()) {
                                activeCallDialog.dismiss();
                            }
                            break;
                    }
                }
            };

    /**
     * Runs on UCarActivityManager triggers and re-evaluates the call floats for the current
     * activity. The branches are checked in order and at most one acts. Example: CardActivity in
     * front with a compact docker fails the first branch but matches the second, so only the
     * active float is hidden and an in-call float stays visible.
     */
    private final ActivityChangeListener carStateListener =
            new ActivityChangeListener() {
                @Override
                public void onActivityChanged() {
                    FullScreenMapWindows fullMapWindow =
                            MapController.getInstance().getMapWindows();
                    if (UCarActivityManager.getInstance().getCurrentActivity() != null &&
                            ("com.jalririx.dialer.TelecomActivity".equals(UCarActivityManager.getInstance().getCurrentActivity().second) ||
                                    ("com.jalririx.launcher.card.CardActivity".equals(UCarActivityManager.getInstance().getCurrentActivity().second) && !dockerView.isBottom()))) {
                        if (inCallDialog != null && inCallDialog.isShowing()) {
                            // hide keeps the dialog object and its field, unlike dismiss, so a
                            // later trigger can show the same dialog again.
                            inCallDialog.hide();
                        }
                        if (outgoingCallDialog != null && outgoingCallDialog.isShowing()) {
                            outgoingCallDialog.hide();
                        }
                        if (activeCallDialog != null && activeCallDialog.isShowing()) {
                            activeCallDialog.hide();
                        }
                    } else if (UCarActivityManager.getInstance().getCurrentActivity() != null &&
                            ("com.jalririx.dialer.TelecomActivity".equals(UCarActivityManager.getInstance().getCurrentActivity().second) || "com.jalririx.launcher.card.CardActivity".equals(UCarActivityManager.getInstance().getCurrentActivity().second))) {
                        if (activeCallDialog != null && activeCallDialog.isShowing()) {
                            activeCallDialog.hide();
                        }
                    }else if (!TrafficSafetyHelper.getInstance().isDriving() && WorkModeHelper.getInstance().isNormalWorkMode() && telecomManager.getCurrentCall() != null
                            && telecomManager.getCurrentCall().getState() == 2 && inCallDialog != null && !inCallDialog.isShowing()
                            && (dockerView.isBottom() || fullMapWindow != null && fullMapWindow.isViewInWindow())) {
                        // Reached only when not driving, in normal mode, with the current call in
                        // state 2 and the in-call dialog existing but hidden, and with either a
                        // compact docker or the full map showing.
                        inCallDialog.show();
                    } else if (!TrafficSafetyHelper.getInstance().isDriving() && WorkModeHelper.getInstance().isNormalWorkMode() && telecomManager.getCurrentCall() != null
                            && telecomManager.getCurrentCall().getState() == 1 && outgoingCallDialog != null && !outgoingCallDialog.isShowing()
                            && (dockerView.isBottom() || fullMapWindow != null && fullMapWindow.isViewInWindow())) {
                        outgoingCallDialog.show();
                    } else if (!TrafficSafetyHelper.getInstance().isDriving() && WorkModeHelper.getInstance().isNormalWorkMode() && telecomManager.getCurrentCall() != null
                            && telecomManager.getCurrentCall().getState() == 4 && activeCallDialog != null && !activeCallDialog.isShowing() && (fullMapWindow != null && fullMapWindow.isViewInWindow())) {
                        // The active float needs the full map showing, whatever the docker layout.
                        // Any in-call or outgoing float still visible is dismissed first so the
                        // floats do not stack.
                        if (outgoingCallDialog != null && outgoingCallDialog.isShowing()) {
                            outgoingCallDialog.dismiss();
                        }
                        if (inCallDialog != null && inCallDialog.isShowing()) {
                            inCallDialog.dismiss();
                        }
                        activeCallDialog.show();
                    }
                }
            };

    /**
     * Lazily creates the singleton, using a double-checked lock on the class.
     */
    public static CarWindowManager getInstance() {
        if (instance == null) {
            synchronized (CarWindowManager.class) {
                if (instance == null) {
                    instance = new CarWindowManager();
                }
            }
        }
        return instance;
    }

    public static int getNavBarHeight() {
        return navBarHeight;
    }

    public static int getDisplayHeight() {
        return displayHeight;
    }

    public static int getDisplayWidth() {
        return displayWidth;
    }

    public void init(Context mContext) {
        context = mContext;
        Intent intent = new Intent(context, UCarWindowManagerService.class);
        intent.setAction("local_bind");
        // The action local_bind must match the check in UCarWindowManagerService.onBind, or no
        // binder is returned. BIND_AUTO_CREATE starts the service if it is not already running.
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

        // telecomManager must be set before onEnterCasting and the call listeners use it.
        telecomManager = TelecomCallManager.getInstance(context);
    }

    /**
     * Does nothing when the car display is unavailable.
     */
    public void createDocker() {
        Display screen = CarlinkServiceConnector.getInstance().getDisplay();
        if (screen != null) {
            // Removes any previous docker first, while keeping the window manager, so repeated
            // calls leave only one docker window.
            removeDocker(false);

            // The window context is created with type 2998, the same type createLayoutParams puts
            // into the params, so the view is added under a matching window type.
            displayContext = context.createDisplayContext(screen)
                    .createWindowContext(2998, null);
            // Stores the window size in ScreenUtil before createLayoutParams reads sizes through
            // ScreenUtil.
            ScreenUtil.setScreenWidth(displayContext.getResources().getDisplayMetrics().widthPixels);
            ScreenUtil.setScreenHeight(
                    displayContext.getResources().getDisplayMetrics().heightPixels);

            windowManager = (WindowManager) displayContext.getSystemService(Context.WINDOW_SERVICE);

            // dockerView must be assigned before createLayoutParams runs, because
            // createLayoutParams reads its bottom mode.
            dockerView = new DockerView(displayContext);
            windowManager.addView(dockerView, createLayoutParams(displayContext, 0));
        }
    }

    /**
     * Re-lays out the existing docker with a requested thickness and shows the loading view for
     * two seconds meanwhile. It then finishes the card, media and apps activities and starts the
     * card app again through UCarActivityManager.
     */
    public void updateDocker(int height) {
        Display screen = CarlinkServiceConnector.getInstance().getDisplay();
        if (screen != null) {
            displayContext = context.createDisplayContext(screen)
                    .createWindowContext(2998, null);
            showLoading(displayContext, screen.getDisplayId());

            windowManager = (WindowManager) displayContext.getSystemService(Context.WINDOW_SERVICE);
            // Without a docker, only the loading view and the activity restart happen. height goes
            // to createLayoutParams as nowBarHeight, where a positive value overrides the computed
            // thickness.
            if (dockerView != null) {
                WindowManager.LayoutParams lp =
                        createLayoutParams(displayContext, height);
                dockerView.refreshChildViews();
                windowManager.updateViewLayout(dockerView, lp);
            }

            Activity cardActivity = CardActivity.activeInstance;
            if (cardActivity != null) {
                cardActivity.finish();
            }

            MediaActivity mediaActivity = MediaActivity.getInstance();
            if (mediaActivity != null) {
                mediaActivity.finish();
            }

            AppsActivity appsActivity = AppsActivity.getInstance();
            if (appsActivity != null) {
                appsActivity.finish();
            }
            UCarActivityManager.getInstance().startApp(context, "com.miui.carlink.card");
        }
    }

    /**
     * Detaches the docker and removes its window. hardRelease also drops the cached display
     * context and window manager; createDocker passes false so that they are kept.
     */
    public void removeDocker(boolean hardRelease) {
        // Returns at once when no docker exists, so repeated calls do nothing.
        if (dockerView == null) return;

        try {
            dockerView.removeAllViews();

            if (windowManager != null) {
                // IllegalArgumentException here means the view was not attached to this window
                // manager; it is logged and cleanup continues.
                try {
                    windowManager.removeView(dockerView);
                } catch (IllegalArgumentException e) {
                    LogUtils.logWarningWithThrowable(
                            "UCarWindowManager", "View already removed", e);
                }
            } else {
                // Without a cached window manager, one is obtained from a fresh display context
                // for the car display. If there is no display, only the view's own onDestroy runs.
                Display screen = CarlinkServiceConnector.getInstance().getDisplay();
                if (screen != null) {
                    WindowManager wm =
                            (WindowManager)
                                    context.createDisplayContext(screen)
                                            .getSystemService(Context.WINDOW_SERVICE);
                    try {
                        wm.removeView(dockerView);
                    } catch (IllegalArgumentException e) {
                        LogUtils.logWarningWithThrowable(
                                "UCarWindowManager", "View already removed", e);
                    }
                } else {
                    dockerView.releaseResources();
                }
            }

            // Cleared on every path that reaches this line, so later calls see no docker.
            dockerView = null;
            if (hardRelease) {
                displayContext = null;
                windowManager = null;
            }

        } catch (Exception e) {
            // Any other failure falls back to releaseDocker, which destroys the view without
            // removing its window and clears all cached references.
            LogUtils.logWarnWithThrowable(
                    "UCarWindowManager", "Error removing docker window", e);
            releaseDocker();
        }
    }

    /**
     * Unlike removeDocker, this never calls removeView: it only detaches and destroys the view. It
     * always drops displayContext and windowManager, even when there was no docker.
     */
    public void releaseDocker() {
        if (dockerView != null) {
            try {
                dockerView.removeAllViews();
                dockerView.releaseResources();
            } catch (Exception e) {
                LogUtils.logWarnWithThrowable(
                        "UCarWindowManager", "Error cleaning up DockerView", e);
            }
            dockerView = null;
        }
        displayContext = null;
        windowManager = null;
    }

    /**
     * Returns -1 when there is no docker or its layout params are not window params. Otherwise it
     * returns the gravity set by createLayoutParams, BOTTOM or LEFT.
     */
    public int getDockerGravity() {
        if (dockerView == null) return -1;
        if (dockerView.getLayoutParams() instanceof WindowManager.LayoutParams) {
            return ((WindowManager.LayoutParams) dockerView.getLayoutParams()).gravity;
        }
        return -1;
    }

    /**
     * Shows at most one loading view: while one exists, further calls do nothing. The Handler
     * binds to the calling thread's looper, so this must run on a thread that has one. After 2000
     * ms the view is removed and the field is cleared, so the next call can show it again.
     */
    public void showLoading(Context context, int displayId) {
        if (loadingView == null) {
            loadingView = new LoadingView(context, displayId);
            Handler handler = new Handler();
            handler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            loadingView.removeLoadingView();
                            loadingView = null;
                        }
                    },
                    2 * 1000);
        }
    }

    /**
     * Returns early while driving. Otherwise it builds a new in-call dialog on every call,
     * replacing the field. It shows the dialog in normal mode with a compact docker and a current
     * activity other than the telecom screen, or whenever the full map is showing. dockerView must
     * exist whenever the first condition reaches isBottom.
     */
    public void showInCallFloat() {
        if (TrafficSafetyHelper.getInstance().isDriving()) {
            return;
        }
        // If the car display is missing, createInCallDialog leaves the field unchanged, so the
        // null check below may see an earlier dialog or null.
        createInCallDialog();
        FullScreenMapWindows fullMapWindow =
                MapController.getInstance().getMapWindows();
        if ((WorkModeHelper.getInstance().isNormalWorkMode() && UCarActivityManager.getInstance().getCurrentActivity() != null &&
                !"com.jalririx.dialer.TelecomActivity".equals(UCarActivityManager.getInstance().getCurrentActivity().second) &&
                dockerView.isBottom() && inCallDialog != null) || fullMapWindow != null && fullMapWindow.isViewInWindow() && inCallDialog != null) {
            inCallDialog.show();
        }
    }

    /**
     * Applies the same rules as showInCallFloat to the outgoing dialog.
     */
    public void showOutgoingCallFloat() {
        if (TrafficSafetyHelper.getInstance().isDriving()) {
            return;
        }
        FullScreenMapWindows fullMapWindow =
                MapController.getInstance().getMapWindows();
        createOutgoingCallDialog();
        if ((WorkModeHelper.getInstance().isNormalWorkMode() && UCarActivityManager.getInstance().getCurrentActivity() != null &&
                !"com.jalririx.dialer.TelecomActivity".equals(UCarActivityManager.getInstance().getCurrentActivity().second) &&
                dockerView.isBottom() && outgoingCallDialog != null) || fullMapWindow != null && fullMapWindow.isViewInWindow() && outgoingCallDialog != null) {
            outgoingCallDialog.show();
        }
    }

    /**
     * Stricter than the other floats: the full map must be showing, the mode must be normal, and
     * the current activity must be neither the telecom screen nor CardActivity. The docker layout
     * is not consulted.
     */
    public void showActiveCallFloat() {
        if (TrafficSafetyHelper.getInstance().isDriving()) {
            return;
        }
        createActiveCallDialog();
        FullScreenMapWindows fullMapWindow =
                MapController.getInstance().getMapWindows();
        if (WorkModeHelper.getInstance().isNormalWorkMode() && UCarActivityManager.getInstance().getCurrentActivity() != null &&
                !"com.jalririx.dialer.TelecomActivity".equals(UCarActivityManager.getInstance().getCurrentActivity().second) && !"com.jalririx.launcher.card.CardActivity".equals(UCarActivityManager.getInstance().getCurrentActivity().second) && activeCallDialog != null && fullMapWindow != null && fullMapWindow.isViewInWindow()) {
            activeCallDialog.show();
        }
    }

    /**
     * Builds a wrap-content window centred at the bottom. FLAG_NOT_TOUCH_MODAL lets touches
     * outside the dialog reach the windows behind it. Type 2039 matches the window context the
     * call dialogs are created with, and the active dialog uses these params too.
     */
    public final WindowManager.LayoutParams createInCallLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.setTitle("incall_float_window");
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.type = 2039;
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        return params;
    }

    /**
     * Same values as createInCallLayoutParams, except for the title.
     */
    public final WindowManager.LayoutParams createOutgoingLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.setTitle("outgoing_call_float_window");
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.type = 2039;
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        return params;
    }

    /**
     * Builds the in-call dialog on the car display but does not show it. The dialog is not
     * cancelable and has no title and no window animation. Its dismiss listener clears
     * inCallDialog, and the null checks elsewhere rely on that to know the float is gone.
     */
    public final void createInCallDialog() {
        Display screen = CarlinkServiceConnector.getInstance().getDisplay();
        if (screen == null) {
            LogUtils.logWarn("UCarWindowManager", "createInCall fail dispaly is null");
            return;
        }

        Context windowContext = context.createDisplayContext(screen)
                .createWindowContext(2039, null);

        inCallDialog = new CarFloatDialog(windowContext);
        inCallDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        inCallDialog.setCancelable(false);
        InCallFloatView view = new InCallFloatView(windowContext);
        inCallDialog.setContentView(view);
        if (inCallDialog.getWindow() != null) {
            inCallDialog.getWindow().setWindowAnimations(0);
            inCallDialog.getWindow().setAttributes(createInCallLayoutParams());
        }
        inCallDialog.setOnDismissListener(
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        inCallDialog = null;
                    }
                });
    }

    /**
     * Built the same way as createInCallDialog, but for the outgoing dialog. A missing display is
     * logged at debug level and leaves outgoingCallDialog unchanged.
     */
    public final void createOutgoingCallDialog() {
        Display screen = CarlinkServiceConnector.getInstance().getDisplay();
        if (screen == null) {
            LogUtils.logDebug("UCarWindowManager", "createOutgoingCall fail dispaly is null");
            return;
        }

        Context windowContext = context.createDisplayContext(screen)
                .createWindowContext(2039, null);
        outgoingCallDialog = new CarFloatDialog(windowContext);
        outgoingCallDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        outgoingCallDialog.setCancelable(false);
        OutgoingFloatView view = new OutgoingFloatView(windowContext);
        outgoingCallDialog.setContentView(view);
        if (outgoingCallDialog.getWindow() != null) {
            outgoingCallDialog.getWindow().setWindowAnimations(0);
            outgoingCallDialog.getWindow().setAttributes(createOutgoingLayoutParams());
        }
        outgoingCallDialog.setOnDismissListener(
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        outgoingCallDialog = null;
                    }
                });
    }

    /**
     * Takes its display from FocusViewManager rather than CarlinkServiceConnector. It reuses the
     * in-call layout params, so the active float sits at the same bottom-centre spot.
     */
    public final void createActiveCallDialog() {
        Display screen =
                FocusViewManager.getInstance()
                        .getTargetDisplay(BaseApplication.getAppContext());
        if (screen == null) {
            LogUtils.logWarn("UCarWindowManager", "createInCall fail dispaly is null");
            return;
        }

        Context windowContext = context.createDisplayContext(screen)
                .createWindowContext(2039, null);

        if (activeCallDialog != null) {
            activeCallDialog.setOnDismissListener(null);
            activeCallDialog.dismiss();
        }
        activeCallDialog = new CarFloatDialog(windowContext);
        activeCallDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activeCallDialog.setCancelable(false);
        ActiveCallFloatView view = new ActiveCallFloatView(windowContext);
        activeCallDialog.setContentView(view);
        if (activeCallDialog.getWindow() != null) {
            activeCallDialog.getWindow().setWindowAnimations(0);
            activeCallDialog.getWindow().setAttributes(createInCallLayoutParams());
        }
        activeCallDialog.setOnDismissListener(
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        activeCallDialog = null;
                    }
                });
    }

    /**
     * Builds the docker's window params and, as side effects, updates navBarHeight, displayWidth,
     * displayHeight and ScreenUtil's dock width. dockerView must be set, because the docker mode
     * comes from it. A positive nowBarHeight always wins over the computed thickness.
     */
    public final WindowManager.LayoutParams createLayoutParams(Context context, int nowBarHeight) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        params.setTitle("carlink_navigationbar");

        // Not focusable, so the docker never takes key focus; not touch modal, so touches outside
        // it pass through.
        params.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.format = PixelFormat.TRANSLUCENT;
        params.type = 2998;

        displayWidth = ScreenUtil.getWindowWidth(context);
        displayHeight = ScreenUtil.getWindowHeight(context);

        LogUtils.logDebug("UCarWindowManager", "widthPixels=" + displayWidth);
        LogUtils.logDebug("UCarWindowManager", "heightPixels=" + displayHeight);

        // Bottom mode spans the full window width. Example: a 1920x720 window with nowBarHeight 0
        // and a screen type other than 6 is landscape and picks 66, so the height is 1920 * 66 /
        // 1000 = 126 pixels after integer division. Portrait picks 128, still scaled by the width,
        // and screen type 6 fixes the height at 70.
        if (dockerView.isBottom()) {
            // height ratio per mille of the window width
            int navBarHeightRadio =
                    displayHeight < displayWidth
                            ? 66
                            : 128;
            if (nowBarHeight > 0) {
                navBarHeight = nowBarHeight;
            } else if (ScreenUtil.getContextScreenType(context)
                    == 6) {
                navBarHeight = 70;
            } else {
                navBarHeight =
                        (ScreenUtil.getWindowWidth(context) * navBarHeightRadio)
                                / 1000;
            }
            params.width = ScreenUtil.getWindowWidth(context);
            params.height = navBarHeight;
            params.gravity = Gravity.BOTTOM;
        } else {
            // Portrait without bottom mode still docks at the bottom, at 94 per mille of the
            // height: a 1080x1920 window gives 1920 * 94 / 1000 = 180.
            if (displayHeight >= displayWidth) {
                if (nowBarHeight > 0) {
                    navBarHeight = nowBarHeight;
                } else {
                    navBarHeight =
                            (displayHeight * 94)
                                    / 1000;
                }
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = navBarHeight;
                params.gravity = Gravity.BOTTOM;
            } else {
                // Landscape without bottom mode docks at the left, and navBarHeight becomes the
                // docker's width. Example: a 1920x720 window with a screen type other than 2 or 6
                // uses 150, so 720 * 150 / 1000 = 108 pixels wide. Heights under 720 use 160.
                // Screen type 2, checked against the manager's own context, sets the ratio to 118,
                // and screen type 6 fixes the width at 90.
                int navBarHeightRadio;
                if (displayHeight >= 1076) {
                    navBarHeightRadio =
                            150;
                } else if (displayHeight >= 720) {
                    navBarHeightRadio =
                            150;
                } else {
                    navBarHeightRadio =
                            160;
                }
                if (ScreenUtil.getContextScreenType(this.context)
                        == 2) {
                    navBarHeightRadio =
                            118;
                }
                if (nowBarHeight > 0) {
                    navBarHeight = nowBarHeight;
                } else if (ScreenUtil.getContextScreenType(context)
                        == 6) {
                    navBarHeight = 90;
                } else {
                    navBarHeight =
                            (ScreenUtil.getWindowHeight(context) * navBarHeightRadio)
                                    / 1000;
                }
                params.width = navBarHeight;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                params.gravity = Gravity.LEFT;
            }
        }
        // Runs in every branch, so ScreenUtil always holds the docker's latest thickness.
        ScreenUtil.setScreenOffset(navBarHeight);
        return params;
    }
}
