/*
 * Shows floating call windows on the car display for ringing, dialing and active phone calls, and
 * starts or stops car-link helpers as casting begins and ends. init stores the context, binds
 * UCarWindowManagerService with the local_bind action and fetches the TelecomCallManager. Once the
 * binder arrives, serviceListener is registered with the service; entering casting registers
 * callListener, and exiting casting removes it and releases the helpers. Each call phase builds a
 * CarFloatDialog and may hand it to navigation routing. onFragmentChanged hides or re-shows the
 * three dialogs as the visible fragment changes, checking the map stack, work mode, gear state and
 * screen layout.
 */
package com.jalririx.launcher.wms;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.IBinder;
import android.telecom.Call;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.carlink.CarlinkServiceConnector;
import app.floatwindow.CarFloatDialog;
import telecom.TelecomCall;
import app.media.BelsaVoSessionHelper;
import animation.RecentAppCache;
import appstate.CarDisplayManager;
import com.jeremyliao.liveeventbus.LiveEventBus;
import privacy.PrivacyTipManager;
import helper.TrafficSafetyHelper;
import voice.SeltetoFenbeRenChecker;
import voiceassist.AsrToastManager;
import voiceassist.VoiceAssistManager;

import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.navigationrouting.DialogNavigationParams;
import com.jalririx.common.navigationrouting.DisplayStack;
import com.jalririx.common.navigationrouting.INavigationRouting;
import com.jalririx.common.telecom.TelecomCallManager;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.dialer.CallContactCache;
import com.jalririx.dialer.recorder.CallRecorderTools;
import com.jalririx.launcher.LauncherDataBusClient;
import com.jalririx.launcher.ams.UCarFragmentManager;
import com.jalririx.launcher.map.MapConfigManager;
import com.jalririx.launcher.map.full.FullScreenMapWindows;
import com.jalririx.launcher.map.MapController;
import com.jalririx.launcher.map.wms.MapDisplayStackManager;
import com.jalririx.launcher.miuiembedding.MiuiEmbeddingDisplay;
import com.jalririx.launcher.wms.view.call.ActiveCallFloatView;
import com.jalririx.launcher.wms.view.call.InCallFloatView;
import com.jalririx.launcher.wms.view.call.OutgoingFloatView;
import com.lorvalix.map.UCarMapManager;

public final class CallFloatWindowManager {
    private static final String TAG = "UCarWindowManager";
    /**
     * Set by init and read by the casting listener, the layout helpers and the recorder calls;
     * cleared on service disconnect, so any of those running before init or after a disconnect
     * receive null.
     */
    public Context context;
    /**
     * Assigned only when the binder is a LocalBinder; stays null otherwise, and then no casting
     * callbacks ever reach this object.
     */
    public UCarWindowManagerService service;
    /**
     * Created lazily by getInstance and reset to null on service disconnect, so the next
     * getInstance returns a new manager that needs init again.
     */
    public static CallFloatWindowManager instance;
    public static int displayId;

    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            if (iBinder == null) {
                LogUtils.d(TAG, "[onServiceConnected] iBinder is null");
                return;
            }
            // Only the in-process LocalBinder gives direct access to the service object; any other
            // binder type is logged and ignored.
            if (iBinder instanceof UCarWindowManagerService.LocalBinder) {
                LogUtils.d(TAG, "[onServiceConnected] instanceof UCarWindowManagerService");
                service = ((UCarWindowManagerService.LocalBinder) iBinder).getService();
                if (service != null) {
                    service.addListener(serviceListener);
                }
            } else {
                LogUtils.w(TAG, "[onServiceConnected] Unexpected IBinder type: "
                        + iBinder.getClass().getName());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Removing the listener stops the service from calling into this manager, and clearing
            // instance makes the next getInstance build a fresh one.
            if (service != null) {
                service.removeListener(serviceListener);
            }
            context = null;
            instance = null;
        }
    };

    public final UCarWindowManagerService.CastingStateListener serviceListener =
            new UCarWindowManagerService.CastingStateListener() {

                // Preparing to disconnect and closing Wi-Fi need no action here.
                @Override
                public void onPrepareDisconnect() {

                }

                @Override
                public void onCloseWifi() {

                }

                @Override
                public void onEnterCasting() {
                    // Dereferences telecomManager, so init must have run first; registering
                    // callListener here means call windows only appear while casting.
                    CarlinkServiceConnector.getInstance().init(context);
                    UCarMapManager.getInstance(context).onBrideRa(context);
                    telecomManager.addCallback(callListener);
                    LauncherDataBusClient.getInstance(context);
                    VoiceAssistManager.getInstance().register(context);
                    CarThirdAppsManager.getNormalInstance().init(context);
                    RecentAppCache.getInstance().init(context);
                    if (SeltetoFenbeRenChecker.isQualityCheckEnabled()) {
                        AsrToastManager.getInstance().startListening(context);
                    }
                }

                @Override
                public void onExitCasting() {
                    // Undoes the setup done on entering casting, including removing callListener,
                    // so no call dialogs are created after casting ends.
                    TrafficSafetyHelper.getInstance().reset();
                    LiveEventBus.get("action_disconnect_finish_all_activity")
                            .post("action_disconnect_finish_all_activity");
                    CallContactCache.getInstance().release(context);
                    UCarMapManager.getInstance(context).onCarDisconnect(context);
                    CallRecorderTools.getInstance(context).release();
                    BelsaVoSessionHelper.getInstance().release();
                    PrivacyTipManager.getInstance().release();
                    telecomManager.removeCallback(callListener);
                    VoiceAssistManager.getInstance().unregister(context);
                    CarThirdAppsManager.getNormalInstance().reset();
                    CarlinkServiceConnector.getInstance().tearDown();
                    // ASR listening is stopped under the same quality-check condition that started
                    // it.
                    if (SeltetoFenbeRenChecker.isQualityCheckEnabled()) {
                        AsrToastManager.getInstance().stopListening();
                    }
                }
            };

    public static int getDisplayId() {
        return displayId;
    }

    public static void setDisplayId(int displayId) {
        CallFloatWindowManager.displayId = displayId;
    }

    /**
     * Stores the context before binding because the service listener reads it once casting events
     * arrive.
     */
    public void init(Context context) {
        this.context = context;
        Intent intent = new Intent(context, UCarWindowManagerService.class);
        intent.setAction("local_bind");
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        // Assigned after bindService; bindService reports the connection asynchronously, so this
        // is set before onServiceConnected and any casting callback can run.
        telecomManager = TelecomCallManager.getInstance(context);
    }

    public TelecomCallManager telecomManager;

    /**
     * The first call creates the shared manager; later calls return it until a service disconnect
     * clears it.
     */
    public static CallFloatWindowManager getInstance() {
        if (instance == null) {
            synchronized (CallFloatWindowManager.class) {
                if (instance == null) {
                    instance = new CallFloatWindowManager();
                }
            }
        }
        return instance;
    }

    public final TelecomCallManager.CallCallback callListener = new TelecomCallManager.CallCallback() {

        @Override
        public void onCallAdded(TelecomCall call) {
            super.onCallAdded(call);
            if (call == null) {
                return;
            }
            // Only a ringing call opens the incoming window here; outgoing calls reach
            // onOutgoingCall through the dialing state in onStateChanged.
            if (call.getState() == Call.STATE_RINGING) {
                onIncomingCall();
            }
        }

        @Override
        public void onCallRemoved(TelecomCall call) {
            super.onCallRemoved(call);
            // All three windows are dismissed whatever the call's state; each dismiss listener
            // then sets its field back to null.
            if (inCallDialog != null) {
                inCallDialog.dismiss();
            }
            if (outgoingDialog != null) {
                outgoingDialog.dismiss();
            }
            if (activeCallDialog != null) {
                activeCallDialog.dismiss();
            }
            CallRecorderTools.getInstance(context).unbindRecorderService();
        }

        @Override
        public void onStateChanged(TelecomCall call, int state) {
            super.onStateChanged(call, state);
            // Dialing builds the outgoing window, active replaces the ringing or outgoing window
            // with the active one, and disconnected closes every window.
            switch (state) {
                case Call.STATE_DIALING:
                    onOutgoingCall();
                    break;
                case Call.STATE_ACTIVE:
                    // The ringing and outgoing windows are dismissed before the active window is
                    // built, so only one call window remains.
                    if (inCallDialog != null && inCallDialog.isShowing()) {
                        inCallDialog.dismiss();
                    }
                    if (outgoingDialog != null && outgoingDialog.isShowing()) {
                        outgoingDialog.dismiss();
                    }
                    onCallActive();
                    break;
                // Falls into default, which only breaks.
                case Call.STATE_DISCONNECTED:
                    if (inCallDialog != null && inCallDialog.isShowing()) {
                        inCallDialog.dismiss();
                    }
                    if (outgoingDialog != null && outgoingDialog.isShowing()) {
                        outgoingDialog.dismiss();
                    }
                    if (activeCallDialog != null && activeCallDialog.isShowing()) {
                        activeCallDialog.dismiss();
                    }
                default:
                    break;
            }
        }
    };

    /**
     * Each field is null while no dialog exists for that phase; dismiss listeners reset it, while
     * hide() keeps it so onFragmentChanged can show it again.
     */
    public CarFloatDialog inCallDialog;
    public CarFloatDialog outgoingDialog;
    public CarFloatDialog activeCallDialog;

    /**
     * Builds the active-call window unless the gear is active or a full-screen UI is up. Routing
     * happens only when every condition holds, including a full-screen map on top. Example: normal
     * work mode, a fragment other than phone_home_fragment, but no full-screen map means the
     * dialog is built but not routed.
     */
    public void onCallActive() {
        if (TrafficSafetyHelper.getInstance().isGearActive()) {
            return;
        }
        if (WorkModeHelper.isFullscreenUiActive()) {
            return;
        }
        createActiveCallDialog();
        if ((WorkModeHelper.getInstance().isNormalWorkMode() || WorkModeHelper
                .getInstance().isUiModeEnabled()) && !"phone_home_fragment".equals(
                UCarFragmentManager.getmActiveFragmentTag()) && activeCallDialog != null
                && isFullScreenMapShown()) {
            DialogNavigationParams params = new DialogNavigationParams(null,
                    IDisplayStackManager.MyDisplayType.CAR_PARENT,
                    INavigationRouting.NavigationFrom.FROM_HOME_ACTIVITY);
            params.setDisplayStack(activeCallDialog);
            INavigationRouting.ImplHolder.getImpl().go(params);
        }
    }

    /**
     * Builds the ringing window under the same gear and full-screen UI guards as the other phases,
     * then routes it when the combined condition holds.
     */
    public void onIncomingCall() {
        if (TrafficSafetyHelper.getInstance().isGearActive()) {
            return;
        }
        if (WorkModeHelper.isFullscreenUiActive()) {
            return;
        }
        createInCallDialog();
        // A full-screen map on top is enough on its own to route the dialog.
        if ((WorkModeHelper.getInstance().isNormalWorkMode() || WorkModeHelper
                .getInstance().isUiModeEnabled()) && !"phone_home_fragment".equals(
                UCarFragmentManager.getmActiveFragmentTag()) && (isBottomPositioned()
                && inCallDialog != null) || isFullScreenMapShown()) {
            DialogNavigationParams params = new DialogNavigationParams(null,
                    IDisplayStackManager.MyDisplayType.CAR_PARENT,
                    INavigationRouting.NavigationFrom.FROM_HOME_ACTIVITY);
            params.setDisplayStack(inCallDialog);
            INavigationRouting.ImplHolder.getImpl().go(params);
        }
    }

    /**
     * Mirrors onIncomingCall for a dialing call, using the outgoing dialog and its own layout
     * parameters.
     */
    public void onOutgoingCall() {
        if (TrafficSafetyHelper.getInstance().isGearActive()) {
            return;
        }
        if (WorkModeHelper.isFullscreenUiActive()) {
            return;
        }
        MapController.getInstance().getMapWindows();
        createOutgoingDialog();
        if ((WorkModeHelper.getInstance().isNormalWorkMode() || WorkModeHelper
                .getInstance().isUiModeEnabled()) && !"phone_home_fragment".equals(
                UCarFragmentManager.getmActiveFragmentTag()) && (isBottomPositioned()
                && outgoingDialog != null) || isFullScreenMapShown()) {
            DialogNavigationParams params = new DialogNavigationParams(null,
                    IDisplayStackManager.MyDisplayType.CAR_PARENT,
                    INavigationRouting.NavigationFrom.FROM_HOME_ACTIVITY);
            params.setDisplayStack(outgoingDialog);
            INavigationRouting.ImplHolder.getImpl().go(params);
        }
    }

    /**
     * Returns without touching the field when the display context is null, so any previous active
     * dialog is kept.
     */
    public final void createActiveCallDialog() {
        Context mContext = CarDisplayManager.getInstance().getDefaultWrapper().getDisplayContext();
        if (mContext == null) {
            return;
        }
        // The old dismiss listener is cleared first because Dialog delivers its dismiss callback
        // through a posted message; left in place, it would run after the field points to the new
        // dialog and set it to null.
        if (activeCallDialog != null) {
            activeCallDialog.setOnDismissListener(null);
            activeCallDialog.dismiss();
        }
        activeCallDialog = new CarFloatDialog(mContext);
        activeCallDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activeCallDialog.setCancelable(false);

        ActiveCallFloatView floatView = new ActiveCallFloatView(mContext);
        activeCallDialog.setContentView(floatView);

        // Window animations are set to 0, so the call window appears and disappears without
        // animation.
        if (activeCallDialog.getWindow() != null) {
            activeCallDialog.getWindow().setWindowAnimations(0);
            activeCallDialog.getWindow().setAttributes(buildInCallLayoutParams());
        }
        activeCallDialog.setOnDismissListener(dialog -> activeCallDialog = null);
    }

    /**
     * Builds a new ringing dialog on each call; with a null display context the field keeps its
     * previous value.
     */
    public final void createInCallDialog() {
        Context mContext = CarDisplayManager.getInstance().getDefaultWrapper().getDisplayContext();
        if (mContext == null) {
            return;
        }
        inCallDialog = new CarFloatDialog(mContext);
        inCallDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        inCallDialog.setCancelable(false);

        InCallFloatView inCallFloatView = new InCallFloatView(mContext);
        inCallDialog.setContentView(inCallFloatView);

        if (inCallDialog.getWindow() != null) {
            inCallDialog.getWindow().setWindowAnimations(0);
            inCallDialog.getWindow().setAttributes(buildInCallLayoutParams());
        }
        inCallDialog.setOnDismissListener(dialog -> inCallDialog = null);
    }

    /**
     * Same construction as the ringing dialog, but with the outgoing view and
     * buildOutgoingLayoutParams.
     */
    public final void createOutgoingDialog() {
        Context mContext = CarDisplayManager.getInstance().getDefaultWrapper().getDisplayContext();
        if (mContext == null) {
            return;
        }
        outgoingDialog = new CarFloatDialog(mContext);
        outgoingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        outgoingDialog.setCancelable(false);
        OutgoingFloatView outgoingFloatView = new OutgoingFloatView(mContext);
        outgoingDialog.setContentView(outgoingFloatView);

        if (outgoingDialog.getWindow() != null) {
            outgoingDialog.getWindow().setWindowAnimations(0);
            outgoingDialog.getWindow().setAttributes(buildOutgoingLayoutParams());
        }
        outgoingDialog.setOnDismissListener(dialog -> outgoingDialog = null);
    }

    /**
     * Shared by the ringing and active dialogs. FLAG_NOT_TOUCH_MODAL lets touches outside the
     * window reach windows behind it. With bottom gravity, y raises the window from the bottom
     * edge by the screen offset.
     */
    public final WindowManager.LayoutParams buildInCallLayoutParams() {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.setTitle("incall_float_window");
        lp.width = getDialogWidth();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        lp.type = 2039;
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.y = ScreenUtil.getScreenOffset();
        return lp;
    }

    /**
     * Matches buildInCallLayoutParams except for the window title.
     */
    public final WindowManager.LayoutParams buildOutgoingLayoutParams() {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.setTitle("outgoing_call_float_window");
        lp.width = getDialogWidth();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        lp.type = 2039;
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.y = ScreenUtil.getScreenOffset();
        return lp;
    }

    /**
     * Uses hide() instead of dismiss() so the dismiss listeners don't fire and the dialog fields
     * stay set for a later show().
     */
    public void onFragmentChanged(String fragmentName) {
        // On the phone home fragment, all three windows are hidden.
        if ("phone_home_fragment".equals(fragmentName)) {
            if (activeCallDialog != null) {
                activeCallDialog.hide();
            }
            if (inCallDialog != null) {
                inCallDialog.hide();
            }
            if (outgoingDialog != null) {
                outgoingDialog.hide();
            }
        } else if ("home_card_v2_fragment".equals(fragmentName)) {
            if (activeCallDialog != null && activeCallDialog.isShowing()) {
                activeCallDialog.hide();
            }
            // On the home card fragment the active window is always hidden, while the ringing and
            // outgoing windows stay visible when bottom positioned.
            if (!isBottomPositioned()) {
                if (inCallDialog != null) {
                    inCallDialog.hide();
                }
                if (outgoingDialog != null && outgoingDialog.isShowing()) {
                    outgoingDialog.hide();
                }
            }
        } else {
            // For other fragments the checks run in order: ringing, dialing, then active. The
            // first match shows its hidden dialog and returns, so at most one window is re-shown
            // per change.
            if (!TrafficSafetyHelper.getInstance().isGearActive()
                    && (WorkModeHelper.getInstance().isNormalWorkMode() || WorkModeHelper
                    .getInstance().isUiModeEnabled())
                    && telecomManager.getCurrentCall() != null
                    && telecomManager.getCurrentCall().getState()
                    == Call.STATE_RINGING && inCallDialog != null
                    && !inCallDialog.isShowing()
                    && (isBottomPositioned() || isFullScreenMapShown())) {
                inCallDialog.show();
                return;
            }
            if (!TrafficSafetyHelper.getInstance().isGearActive()
                    && (WorkModeHelper.getInstance().isNormalWorkMode() || WorkModeHelper
                    .getInstance().isUiModeEnabled())
                    && telecomManager.getCurrentCall() != null
                    && telecomManager.getCurrentCall().getState()
                    == Call.STATE_DIALING && outgoingDialog != null
                    && !outgoingDialog.isShowing()
                    && (isBottomPositioned() || isFullScreenMapShown())) {
                outgoingDialog.show();
                return;
            }
            if (!TrafficSafetyHelper.getInstance().isGearActive()
                    && (WorkModeHelper.getInstance().isNormalWorkMode() || WorkModeHelper
                    .getInstance().isUiModeEnabled())
                    && telecomManager.getCurrentCall() != null
                    && telecomManager.getCurrentCall().getState()
                    == Call.STATE_ACTIVE && activeCallDialog != null
                    && !activeCallDialog.isShowing()) {
                // The active window is re-shown only over a full-screen map, after dismissing any
                // visible ringing or outgoing window.
                if (isFullScreenMapShown()) {
                    if (outgoingDialog != null && outgoingDialog.isShowing()) {
                        outgoingDialog.dismiss();
                    }
                    if (inCallDialog != null && inCallDialog.isShowing()) {
                        inCallDialog.dismiss();
                    }
                    activeCallDialog.show();
                }
            }
        }
    }

    /**
     * Checks the top of the map display stack. It is true for a full-screen map window when full
     * map is enabled, or for an embedding display when embedding full is set.
     */
    public final boolean isFullScreenMapShown() {
        DisplayStack displayStack = MapDisplayStackManager.getInstance().getTopDisplay();
        if (displayStack instanceof FullScreenMapWindows
                && MapConfigManager.getInstance().isFullMapEnabled()) {
            return true;
        }
        if (displayStack instanceof MiuiEmbeddingDisplay
                && MapConfigManager.getInstance().isEmbeddingFull()) {
            return true;
        }
        return false;
    }

    // Outside side mode the call windows may always be shown.
    public final boolean isBottomPositioned() {
        // In side mode only portrait counts as bottom positioned; landscape side mode returns
        // false.
        if (ScreenUtil.isSideMode()) {
            return ScreenUtil.getContextScreenType(context)
                    == Configuration.ORIENTATION_PORTRAIT;
        }
        return true;
    }

    // 56% of the height for screen type 1, otherwise 60% of the width.
    public final int getDialogWidth() {
        // Example: portrait with a window height of 1000 gives 1000*56/100 = 560; landscape with a
        // width of 1920 gives 1920*60/100 = 1152. Multiplying before the integer division keeps
        // the result exact for these sizes.
        int type = ScreenUtil.getContextScreenType(context);
        return (type == Configuration.ORIENTATION_PORTRAIT
                ? (ScreenUtil.getWindowHeight(context) * 56)
                : (ScreenUtil.getWindowWidth(context) * 60)) / 100;
    }
}
