/*
 * Shows the launcher's docker bar and the incoming and outgoing call float dialogs on the default
 * display, and ties casting start and stop to a set of managers. bindWindowService stores the
 * context and binds UCarWindowManagerService; once connected, castingListener is added.
 * onEnterCasting registers callCallback and mapListener, which create, show, hide and dismiss the
 * call dialogs. The docker and the dialogs are built from window contexts of the default display,
 * and createDockerLayoutParams also records the screen and dock sizes in static fields.
 */
package com.jalririx.launcher.wms;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.fullmap.FullMapWindows;
import app.belsavo.BelsaVoSessionHelper;
import app.launcher.util.ScreenRecordManager;
import app.shake2.ShakeListener;

import com.jalririx.common.telecom.TelecomCallManager;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.dialer.CallContactCache;
import com.jalririx.dialer.recorder.CallRecorderTools;
import com.jalririx.launcher.LauncherDataBusClient;
import com.jalririx.launcher.ams.CarActivityManager;
import com.jalririx.launcher.apps.AppsActivity;
import com.jalririx.launcher.card.CardActivity;
import com.jalririx.launcher.docker.DockerView;
import com.jalririx.launcher.map.LoadingView;
import com.jalririx.launcher.map.MapControllerHelper;
import com.jalririx.launcher.media.MediaActivity;
import com.jalririx.launcher.wms.view.call.InCallFloatView;
import com.jalririx.launcher.wms.view.call.OutgoingFloatView;
import com.lorvalix.map.MapManager;

import carmodel.CarModelChecker;
import casting.CastingController;
import casting.CastingManager;

import floatwindow.FloatDialog;

import callstate.CallStateManager;
import com.jeremyliao.liveeventbus.LiveEventBus;
import telecom.TelecomCall;
import displaymanager.DisplayManagerHelper;

/**
 * 浮窗显示管理器
 *
 */
public final class FloatWindowManager {
    /**
     * Created lazily by getInstance and set back to null in onServiceDisconnected. After that,
     * getInstance builds a new manager, which needs bindWindowService again.
     */
    public static FloatWindowManager instance;

    /**
     * screenWidth, screenHeight and dockerHeight stay 0 until createDockerLayoutParams first runs,
     * and every docker layout overwrites them.
     */
    public static int screenWidth;

    public static int screenHeight;

    public static int dockerHeight;

    /**
     * Set by bindWindowService; every display and window context is derived from it. It is cleared
     * on service disconnect, so methods that read it afterwards get null.
     */
    public Context context;

    public LoadingView loadingView;

    /**
     * Each dialog field is replaced by its create method and set to null by that dialog's dismiss
     * listener, so null means there is no live dialog. hide keeps the field.
     */
    public FloatDialog inCallDialog;
    public FloatDialog outgoingDialog;
    public TelecomCallManager telecomManager;

    public DockerView dockerView;

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public UCarWindowManagerService service;
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            // A null binder leaves service unset, so castingListener is never added and casting
            // events never reach this manager.
            if (iBinder == null) {
                LogUtils.debug("UCarWindowManager", "[onServiceConnected] iBinder is null");
                return;
            }

            // 检查是否为 UCarWindowManagerService 的实例
            if (iBinder instanceof UCarWindowManagerService.LocalBinder) {
                LogUtils.debug("UCarWindowManager", "[onServiceConnected] instanceof UCarWindowManagerService");
                // Any binder type other than LocalBinder is only logged, and no listener is
                // registered.
                UCarWindowManagerService.LocalBinder localBinder = (UCarWindowManagerService.LocalBinder) iBinder;
                service = localBinder.getService();
                if (service != null) {
                    // 注册监听器
                    service.addListener(castingListener);
                }
            } else {
                LogUtils.error("UCarWindowManager", "[onServiceConnected] Unexpected IBinder type: " + iBinder.getClass().getName());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (service != null) {
                // 取消注册监听器
                service.removeListener(castingListener);
            }
            // Clearing context and instance makes the next getInstance return a fresh manager;
            // telecomManager, the docker and any dialogs of this one are left untouched.
            context = null;
            instance = null;
        }
    };

    public final UCarWindowManagerService.CastingListener castingListener = new UCarWindowManagerService.CastingListener() {
        @Override
        public void onPrepareDisconnect() {
        }

        @Override
        public void onCloseWifi() {
        }

        @Override
        public void onEnterCasting() {
            // Runs on each enter-casting event. It reads context and telecomManager, which only
            // bindWindowService sets, and onExitCasting undoes these registrations.
            DisplayManagerHelper.getInstance().register(context);
            MapManager.getInstance(context).registerContext(context);
            CarActivityManager.getInstance().addListener(mapListener);
            telecomManager.addCallback(callCallback);
            LauncherDataBusClient.getInstance(context);
            CastingManager.getInstance().register(context);
            CarThirdAppsManager.getNormalInstance().setContext(context);
            ScreenRecordManager.getInstance().attach(context);
            // CastingController is attached only when the car model check passes, and
            // onExitCasting detaches it under the same check.
            if (CarModelChecker.isCarModelSupported()) {
                CastingController.getInstance().attach(context);
            }
        }

        @Override
        public void onExitCasting() {
            // Resets call state, then posts the finish-all-activity event before releasing the
            // dialer, map, recorder, media, telephony, activity, casting, third-app and display
            // registrations.
            CallStateManager.getInstance().reset();
            EventBus.<String>getChannel("action_disconnect_finish_all_activity").post("action_disconnect_finish_all_activity");
            CallContactCache.getInstance().release(context);
            MapManager.getInstance(context).unregisterContext(context);
            CallRecorderTools.getInstance(context).release();
            BelsaVoSessionHelper.getInstance().release();
            telecomManager.removeCallback(callCallback);
            CarActivityManager.getInstance().removeListener(mapListener);
            CastingManager.getInstance().unregister(context);
            CarThirdAppsManager.getNormalInstance().release();
            DisplayManagerHelper.getInstance().unregister();
            if (CarModelChecker.isCarModelSupported()) {
                CastingController.getInstance().detach();
            }
        }
    };

    public final TelecomCallManager.CallCallback callCallback = new TelecomCallManager.CallCallback(){
        @Override
        public void onCallAdded(TelecomCall call) {
            super.onCallAdded(call);
            // Null calls are ignored. Only a call that is already in state 2 when it is added
            // opens the in-call dialog; a call added in any other state opens nothing here.
            if (call == null) {
                return;
            }

            // 来电
            if (call.getState() == 2) {
                showInCallWindow();
            }
        }

        @Override
        public void onCallRemoved(TelecomCall call) {
            super.onCallRemoved(call);
            // Dismissing fires the dialogs' dismiss listeners, which null the fields, so the next
            // call starts with new dialogs; the recorder service is then unbound.
            if(inCallDialog!=null){
                inCallDialog.dismiss();
            }
            if(outgoingDialog!=null) {
                outgoingDialog.dismiss();
            }
            CallRecorderTools.getInstance(context).unbindRecorderService();
        }

        @Override
        public void onStateChanged(TelecomCall call, int state) {
            super.onStateChanged(call, state);
            // 去电
            if (state == 1) {
                showOutgoingCallWindow();
            } else if (state == 4 || state == 7) {
                if(inCallDialog!=null){
                    inCallDialog.dismiss();;
                }
                if( outgoingDialog!=null){
                    outgoingDialog.dismiss();
                }
            }
        }
    };

    public final ShakeListener mapListener = new ShakeListener() {
        @Override
        public void onShake() {
            // 当前为拨号或卡片页面时隐藏悬浮窗
            FullMapWindows fullMapWindow = MapControllerHelper.getInstance().getMapSessionInstance();
            // The branches are checked in order. On TelecomActivity, or on CardActivity while the
            // docker is hidden, both dialogs are hidden rather than dismissed, so they can be
            // shown again. Otherwise a hidden in-call dialog for a state 2 call, or a hidden
            // outgoing dialog for a state 1 call, is shown when the call state is not busy, the
            // work mode is normal, and the docker or the full map window is visible.
            // isShowingDocker is called on dockerView, so a docker has to exist on those paths.
            if ((CarActivityManager.getInstance().getCurrentRecord() != null
                    && "com.jalririx.dialer.TelecomActivity".equals(CarActivityManager.getInstance().getCurrentRecord().className))
                    || (CarActivityManager.getInstance().getCurrentRecord() != null
                    && "com.jalririx.launcher.card.CardActivity".equals(CarActivityManager.getInstance().getCurrentRecord().className)
                    && !dockerView.isShowingDocker())) {
                if (inCallDialog != null) {
                    inCallDialog.hide();
                }
                if (outgoingDialog != null) {
                    outgoingDialog.hide();
                }
            }
            // 容器正常显示则显示悬浮窗
            else if (!CallStateManager.getInstance().isBusy()
                    && WorkModeHelper.getInstance().isNormalWorkMode() && telecomManager.
                    getCurrentCall() != null
                    && telecomManager.getCurrentCall().getState() == 2
                    && inCallDialog != null && !inCallDialog.isShowing()
                    && (dockerView.isShowingDocker() || (fullMapWindow != null && fullMapWindow.isWindowShown()))) {
                inCallDialog.show();
            } else if (!CallStateManager.getInstance().isBusy() && WorkModeHelper.getInstance().
                    isNormalWorkMode() && telecomManager.getCurrentCall() != null
                    && telecomManager.getCurrentCall().getState() == 1
                    && outgoingDialog != null && !outgoingDialog.isShowing()
                    && (dockerView.isShowingDocker() || (fullMapWindow != null && fullMapWindow.isWindowShown()))) {
                outgoingDialog.show();
            }
        }
    };

    public static FloatWindowManager getInstance() {
        // Double-checked creation under the class lock. The new manager has no context until
        // bindWindowService is called.
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager();
                }
            }
        }
        return instance;
    }

    public static int getDockerHeight() {
        return dockerHeight;
    }

    public void bindWindowService(Context context) {
        // The context is stored before binding because the connection callbacks and casting
        // handlers read it. The action must match what UCarWindowManagerService.onBind accepts, or
        // no binder comes back.
        this.context = context;
        Intent intent = new Intent(context, UCarWindowManagerService.class);
        intent.setAction("local_bind");
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        // castingListener and the call and shake listeners all read telecomManager.
        telecomManager = TelecomCallManager.getInstance(context);
    }

    /**
     * 移除docker的window
     */
    public void removeDockerWindowAsync() {
        LogUtils.debug("UCarWindowManager", "[removeDockerWindow] start.");
        // Hands removeDockerWindow to ThreadUtils.postToMain instead of running it on the calling
        // thread.
        ThreadUtils.postToMainThread(this::removeDockerWindow);
    }

    private void removeDockerWindow() {
        if (dockerView == null) {
            return;
        }

        // With a default display, the view is removed from that display's WindowManager; without
        // one, it is only released. Either way the field is cleared, so a second call returns at
        // once.
        dockerView.onDetach();
        Display display = DisplayManagerHelper.getInstance().getDefaultDisplay();
        if (display != null) {
            Context displayContext = context.createDisplayContext(display);
            WindowManager wm = (WindowManager) displayContext.getSystemService(Context.WINDOW_SERVICE);
            wm.removeView(dockerView);
        } else {
            dockerView.release();
        }
        dockerView = null;
        LogUtils.debug("UCarWindowManager", "[removeDockerWindow] end.");
    }

    public void relayoutDocker(int dockSize) {
        Display display = DisplayManagerHelper.getInstance().getDefaultDisplay();
        if (display != null) {
            Context displayContext = context.createDisplayContext(display);
            // Type 2998 matches the type set in createDockerLayoutParams, so the docker is updated
            // through a window context of the same type.
            Context windowContext = displayContext.createWindowContext(2998, null);
            // Shows a loading view for 2000 ms, unless one is already up.
            createLoadingView(windowContext, display.getDisplayId());
            WindowManager wm = (WindowManager) windowContext.getSystemService(Context.WINDOW_SERVICE);
            // Only an existing docker gets new params. A dockSize above 0 fixes its thickness; 0
            // or less falls back to the computed default.
            if (dockerView != null) {
                WindowManager.LayoutParams dockerParams = createDockerLayoutParams(windowContext, dockSize);
                dockerView.refreshLayout();
                wm.updateViewLayout(dockerView, dockerParams);
            }

            // Finishes whichever of the card, media and apps activities are still alive, then
            // starts the card package again. All of this happens only when a default display
            // exists.
            if (CardActivity.instance != null) {
                CardActivity.instance.finish();
            }
            if (MediaActivity.getInstance() != null) {
                MediaActivity.getInstance().finish();
            }

            if (AppsActivity.getInstance() != null) {
                AppsActivity.getInstance().finish();
            }

            CarActivityManager.getInstance().startApp(context, "com.miui.carlink.card");
        }
    }

    public void showInCallWindow() {
        // While the call state is busy, the dialog is neither created nor shown.
        if (CallStateManager.getInstance().isBusy()) {
            return;
        }
        createInCallWindow();
        FullMapWindows fullMapWindow = MapControllerHelper.getInstance().getMapSessionInstance();
        // && binds tighter than ||, so show runs in two cases. The first is when the work mode is
        // normal, a current record exists and is not TelecomActivity, the docker is showing and
        // the dialog exists. The second is whenever the full map window is shown and the dialog
        // exists.
        if (WorkModeHelper.getInstance().isNormalWorkMode() && CarActivityManager.getInstance().getCurrentRecord() != null &&
                !"com.jalririx.dialer.TelecomActivity".equals(CarActivityManager.getInstance().getCurrentRecord().className)
                && (dockerView.isShowingDocker() && (inCallDialog != null)) || ((fullMapWindow != null && fullMapWindow.isWindowShown() && (inCallDialog != null)))) {
            inCallDialog.show();
        }
    }

    public void createLoadingView(Context context, int displayId) {
        // Only one loading view exists at a time. The posted runnable dismisses it after 2000 ms
        // and clears the field, so the next relayout can show another. new Handler() binds to the
        // calling thread's Looper.
        if (loadingView == null) {
            loadingView = new LoadingView(context, displayId);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingView.dismiss();
                    loadingView = null;
                }
            },2000);
        }
    }

    public void showOutgoingCallWindow() {
        if (CallStateManager.getInstance().isBusy()) {
            return;
        }
        FullMapWindows fullMapWindow = MapControllerHelper.getInstance().getMapSessionInstance();
        createOutgoingCallWindow();
        // The precedence is the same as in showInCallWindow: a shown full map window and an
        // existing dialog are enough to reach outgoingDialog.show.
        if (WorkModeHelper.getInstance().isNormalWorkMode() && CarActivityManager.getInstance().getCurrentRecord() != null &&
                !"com.jalririx.dialer.TelecomActivity".equals(CarActivityManager.getInstance().getCurrentRecord().className) &&
                (dockerView.isShowingDocker() && (outgoingDialog != null)) || (fullMapWindow != null && fullMapWindow.isWindowShown() && (outgoingDialog != null))) {
            outgoingDialog.show();
        }
    }


    public void addDockerWindow() {
        Display display = DisplayManagerHelper.getInstance().getDefaultDisplay();
        // Without a default display, no docker is made and dockerView stays null. The display
        // metrics go to ScreenUtil first. dockerView is assigned before createDockerLayoutParams
        // because that method calls dockerView.isBottomDock.
        if (display != null) {
            Context displayContext = context.createDisplayContext(display);
            Context windowContext = displayContext.createWindowContext(2998, null);
            DisplayMetrics dm = windowContext.getResources().getDisplayMetrics();
            ScreenUtil.setScreenWidth(dm.widthPixels);
            ScreenUtil.setScreenHeight(dm.heightPixels);
            WindowManager wm = (WindowManager) windowContext.getSystemService(Context.WINDOW_SERVICE);
            dockerView = new DockerView(windowContext);
            WindowManager.LayoutParams dockerParams = createDockerLayoutParams(windowContext, 0);
            wm.addView(dockerView, dockerParams);
        }
    }

    public final void createInCallWindow() {
        Display display = DisplayManagerHelper.getInstance().getDefaultDisplay();
        // Each call builds a new dialog and replaces inCallDialog. If the default display is
        // missing, it logs and leaves the field unchanged.
        if (display == null) {
            LogUtils.error("UCarWindowManager", "createInCall fail dispaly is null");
            return;
        }
        Context displayContext = context.createDisplayContext(display);
        // Window type 2039 matches the type in createInCallLayoutParams.
        Context windowContext = displayContext.createWindowContext(2039, null);
        inCallDialog = new FloatDialog(windowContext);
        inCallDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        inCallDialog.setCancelable(false);
        InCallFloatView inCallFloatView = new InCallFloatView(windowContext);
        inCallDialog.setContentView(inCallFloatView);
        if (inCallDialog.getWindow() != null) {
            inCallDialog.getWindow().setWindowAnimations(0);
            inCallDialog.getWindow().setAttributes(createInCallLayoutParams());
        }

        // The dismiss listener nulls the field, which is how showInCallWindow and onShake tell
        // that no dialog exists.
        inCallDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                inCallDialog = null;
            }
        });
    }

    public final void createOutgoingCallWindow() {
        Display display = DisplayManagerHelper.getInstance().getDefaultDisplay();
        if (display == null) {
            LogUtils.debug("UCarWindowManager", "createOutgoingCall fail dispaly is null");
            return;
        }
        // Mirrors createInCallWindow with the outgoing view and layout params; its dismiss
        // listener clears outgoingDialog.
        Context displayContext = context.createDisplayContext(display);
        Context windowContext = displayContext.createWindowContext(2039, null);
        outgoingDialog = new FloatDialog(windowContext);
        outgoingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        outgoingDialog.setCancelable(false);
        OutgoingFloatView outgoingFloatView = new OutgoingFloatView(windowContext);
        outgoingDialog.setContentView(outgoingFloatView);
        if (outgoingDialog.getWindow() != null) {
            outgoingDialog.getWindow().setWindowAnimations(0);
            outgoingDialog.getWindow().setAttributes(createOutgoingLayoutParams());
        }
        outgoingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                outgoingDialog = null;
            }
        });
    }

    public int getDockerGravity() {
        // Returns -1 when there is no docker or its params are not WindowManager.LayoutParams.
        // Otherwise it returns the gravity set by createDockerLayoutParams, which is BOTTOM or
        // LEFT.
        if (dockerView == null) {
            return -1;
        }

        if (dockerView.getLayoutParams() instanceof WindowManager.LayoutParams) {
            int gravity = ((WindowManager.LayoutParams) dockerView.getLayoutParams()).gravity;
            return gravity;
        }
        return -1;
    }


    /**
     * Computes the docker's window size and side, and updates the static screen and dock sizes
     * along the way. A size above 0 overrides the thickness in every branch. dockerView must be
     * set, because its bottom-dock flag picks the branch.
     */
    public final WindowManager.LayoutParams createDockerLayoutParams(Context context, int size) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.setTitle("carlink_navigationbar");
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.type = 2998;
        screenWidth = ScreenUtil.getWindowWidth(context);
        screenHeight = ScreenUtil.getWindowHeight(context);
        LogUtils.debug("UCarWindowManager", "widthPixels=" + screenWidth);
        LogUtils.debug("UCarWindowManager","heightPixels=" + screenHeight);
        if (dockerView.isBottomDock()) {
            // For a bottom dock, the thickness is a fraction of the window width: 128/1000 in
            // portrait or square, 66/1000 in landscape, or a fixed 70 for screen type 6. Example:
            // a portrait screen 1080 wide gives 1080 * 128 / 1000 = 138 with integer division.
            int dockHeightMlt = screenHeight >= screenWidth ? 128 : 66;//底部Dock高度比例
            if (size > 0) {
                dockerHeight = size;
            } else if (ScreenUtil.getScreenType(context) == 6) {
                dockerHeight = 70;
            } else {
                dockerHeight = ScreenUtil.getWindowWidth(context) * dockHeightMlt / 1000;
            }
            layoutParams.width = ScreenUtil.getWindowWidth(context);
            layoutParams.height = dockerHeight;
            layoutParams.gravity = Gravity.BOTTOM;
        } else {
            // Otherwise, a portrait screen still gets a full-width bottom bar at 94/1000 of the
            // height, e.g. 1920 * 94 / 1000 = 180.
            if (screenHeight >= screenWidth) {
                if (size > 0) {
                    dockerHeight = size;
                } else {
                    dockerHeight = screenHeight * 94 / 1000;
                }
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = dockerHeight;
                layoutParams.gravity = Gravity.BOTTOM;
            } else {
                // Landscape without a bottom dock puts a full-height bar on the left, with a width
                // that is a fraction of the height. The fraction is 150/1000, or 160/1000 under
                // 720 pixels high, or 118/1000 for screen type 2, which is checked on this.context
                // rather than the parameter. Screen type 6 gets a fixed 90. Example: 720 high
                // gives 720 * 150 / 1000 = 108.
                int dockHeightMlt = 150;  //左侧Dock宽度比例
                if (screenHeight < 1076 && screenHeight < 720) {
                    dockHeightMlt = 160;
                }
                if (ScreenUtil.getScreenType(this.context) == 2) {
                    dockHeightMlt = 118;
                }
                if (size > 0) {
                    dockerHeight = size;
                } else if (ScreenUtil.getScreenType(context) == 6) {
                    dockerHeight = 90;
                } else {
                    dockerHeight = ScreenUtil.getWindowHeight(context) * dockHeightMlt / 1000;
                }
                layoutParams.width = dockerHeight;
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.gravity = Gravity.LEFT;
            }
        }
        // Records the final thickness in ScreenUtil, whichever branch chose it.
        ScreenUtil.setDockSize(dockerHeight);
        return layoutParams;
    }

    public final WindowManager.LayoutParams createInCallLayoutParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.setTitle("incall_float_window");
        // The dialog wraps its float view and sits centered at the bottom. FLAG_NOT_TOUCH_MODAL
        // lets touches outside the dialog reach the windows behind it.
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.type = 2039;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        return layoutParams;
    }

    public final WindowManager.LayoutParams createOutgoingLayoutParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.setTitle("outgoing_call_float_window");
        // Identical to createInCallLayoutParams except for the title.
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.type = 2039;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        return layoutParams;

    }

}
