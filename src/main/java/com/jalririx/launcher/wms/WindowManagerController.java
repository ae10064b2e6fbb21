/*
 * Manages the floating windows on the casting display: the dock bar and the in-call and
 * outgoing-call dialogs. bind() stores the context, binds UCarWindowManagerService and fetches the
 * TelecomCallManager. Once the service connects, serviceListener receives casting events. On casting
 * enter it registers callListener with the call manager and dialogStateListener with
 * UCarActivityManager, and on exit it removes them. Those two listeners create, show, hide and
 * dismiss the call dialogs according to call state, drive gear, the top activity and the dock
 * layout. All windows are built from window contexts on the display from getDisplay2(), and dock
 * sizing is published through static fields.
 */
package com.jalririx.launcher.wms;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import telecom.TelecomCall;
import app.callback.UpdateCallback;
import galdera.GalderaControllerAccess;
import carlink.CarlinkServiceConnector;
import com.jalririx.common.accessibility.AccessibilityManagerWrapper;
import com.jalririx.common.telecom.TelecomCallManager;
import com.jalririx.common.utils.CallStateUtils;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.dialer.CallContactCache;
import com.jalririx.dialer.recorder.CallRecorderTools;
import com.jalririx.launcher.LauncherDataBusClient;
import com.jalririx.launcher.R;
import com.jalririx.launcher.ams.UCarActivityManager;
import com.jalririx.launcher.card.CardActivity;
import com.jalririx.launcher.docker.DockerView;
import com.jalririx.launcher.media.MediaActivity;
import com.jalririx.launcher.wms.view.call.InCallFloatView;
import com.jalririx.launcher.wms.view.call.OutgoingFloatView;
import com.lorvalix.map.MapNavigationClient;
import dialog.BaseDialog;
import carwith.driving.hint.TrafficSafetyHelper;
import app.media.controller.MediaControllerManager;
import app.launcher.ui.RecentAppCache;
import app.focus2.BelsaVoSessionHelper;
import voiceassist.AsrTipManager;
import voiceassist.VoiceAssistManager;

/**
 * 窗口管理控制器。该类控制所有悬浮组件的显示与隐藏，并在投屏连接和断开后会执行对应的回调
 */
public final class WindowManagerController {
    /**
     * Recomputed from the dock's window context every time dock layout params are built, and read
     * through the static getters.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Dock thickness in pixels from the last createDockerLayoutParams call. It is a height in the
     * bottom layouts and a width in the left-side layout.
     */
    public static int dockerHeight;
    /**
     * Set by bind() and cleared on service disconnect. Every display and window context below is
     * derived from it.
     */
    public Context context;
    public UCarWindowManagerService service;
    /**
     * Cleared on service disconnect, so the next getInstance() builds a new controller.
     */
    public static WindowManagerController instance;
    /**
     * Obtained in bind(). Casting enter and exit use it to add and remove callListener, so bind()
     * must run before the first casting event.
     */
    public TelecomCallManager telecomManager;
    /**
     * Each dialog field is nulled by its own dismiss listener. A non-null value therefore means a
     * dialog that was created and not yet dismissed.
     */
    public BaseDialog inCallDialog;
    public BaseDialog outgoingDialog;
    /**
     * Null until addDockerWindow() finds a display, and null again after removeDockerView(). It
     * must be set before createDockerLayoutParams or the call listeners use it.
     */
    public DockerView dockerView;

    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // A null binder is only logged; service stays unset and no listener is registered.
            if (binder == null) {
                LogUtils.logDebug("UCarWindowManager", "[onServiceConnected] iBinder is null");
            } else {
                if (binder instanceof UCarWindowManagerService.LocalBinder) {
                    LogUtils.logDebug("UCarWindowManager", "[onServiceConnected] instanceof UCarWindowManagerService");
                    UCarWindowManagerService.LocalBinder localBinder = (UCarWindowManagerService.LocalBinder) binder;
                    service = localBinder.getService();
                    // serviceListener is attached only after a LocalBinder arrives, so casting
                    // events sent before the connection do not reach this controller.
                    service.addListener(serviceListener);
                } else {
                    LogUtils.logError("UCarWindowManager", "[onServiceConnected] Unexpected IBinder type: " + binder.getClass().getName());
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clears context and the singleton, so a later getInstance() needs a fresh bind()
            // before its windows can be created.
            service.removeListener(serviceListener);
            context = null;
            instance = null;
        }
    };

    /**
     * 对投屏状态变化有需要在WindowManagerController内进行处理的，需要在这里实现
     */
    public final UCarWindowManagerService.CastingStateListener serviceListener = new UCarWindowManagerService.CastingStateListener() {
        @Override
        public void onPrepareDisconnect() {
            // Media is paused before the disconnect proceeds; onP2pWifiClose and onCastingExit
            // make the same call.
            MediaControllerManager.getInstance().pauseAllMedia(context);
        }

        @Override
        public void onP2pWifiClose() {
            MediaControllerManager.getInstance().pauseAllMedia(context);
        }

        @Override
        public void onCastingEnter() {
            // Connects clients and registers listeners in one pass. Each step has a counterpart in
            // onCastingExit, so new setup here needs a matching release there.
            CarlinkServiceConnector.getInstance().init(context);
            MapNavigationClient.getInstance(context).register(context);
            UCarActivityManager.getInstance().addListener(dialogStateListener);
            telecomManager.addCallback(callListener);
            LauncherDataBusClient.getInstance(context);
            VoiceAssistManager.getInstance().register(context);
            CarThirdAppsManager.getNormalInstance().setContext(context);
            RecentAppCache.getInstance().setAppContext(context);
            if (GalderaControllerAccess.isSupported()) {
                AsrTipManager.getInstance().register(context);
            }
        }

        @Override
        public void onCastingExit() {
            // Undoes onCastingEnter. It first resets driving state, pauses media and posts the
            // finish-all action, then releases clients and removes listeners, and tears down the
            // connector near the end.
            TrafficSafetyHelper.getInstance().reset();
            MediaControllerManager.getInstance().pauseAllMedia(context);
            // The action name is also the payload. Subscribers to this key close their activities.
            LiveEventBus.get("action_disconnect_finish_all_activity").post("action_disconnect_finish_all_activity");
            CallContactCache.getInstance().release(context);
            MapNavigationClient.getInstance(context).unregister(context);
            CallRecorderTools.getInstance(context).release();
            BelsaVoSessionHelper.getInstance().release();
            telecomManager.removeCallback(callListener);
            UCarActivityManager.getInstance().removeListener(dialogStateListener);
            VoiceAssistManager.getInstance().unregister(context);
            CarThirdAppsManager.getNormalInstance().release();
            CarlinkServiceConnector.getInstance().tearDown();
            if (GalderaControllerAccess.isSupported()) {
                AsrTipManager.getInstance().unregister();
            }
        }
    };

    /**
     * 通话监听用于展示和隐藏 InCall/OutGoingDialog
     */
    public final TelecomCallManager.CallCallback callListener = new TelecomCallManager.CallCallback() {
        @Override
        public void onCallAdded(TelecomCall call) {
            super.onCallAdded(call);
            if (call == null) {
                return;
            }

            // A dialog is created for any call added in state 2 outside drive gear, even when it
            // is not shown. Showing also needs the call-state setting enabled, a known top
            // activity other than TelecomActivity, and the dock's simple layout.
            if (call.getState() == 2 && !TrafficSafetyHelper.getInstance().isInDriveGear()) {
                createInCallDialog();
                if (inCallDialog != null && CallStateUtils.getInstance().isEnabled() && UCarActivityManager.getInstance().getTopActivity() != null
                        && !"com.jalririx.dialer.TelecomActivity".equals(UCarActivityManager.getInstance().getTopActivity().className)
                        && dockerView.shouldUseSimpleLayout()) {
                    inCallDialog.show();
                }
            }
        }

        @Override
        public void onCallRemoved(TelecomCall call) {
            super.onCallRemoved(call);
            // Dismissing triggers the dismiss listeners, which null both fields, so the next call
            // starts with new dialogs.
            if (inCallDialog != null) {
                inCallDialog.dismiss();
            }
            if (outgoingDialog != null) {
                outgoingDialog.dismiss();
            }
            // The recorder service is unbound on every call removal, whether or not a dialog was
            // shown.
            CallRecorderTools.getInstance(context).unbindRecorderService();
        }

        @Override
        public void onStateChanged(TelecomCall call, int state) {
            super.onStateChanged(call, state);
            // State 1 creates the outgoing dialog, states 4 and 7 dismiss both dialogs, and every
            // other state leaves them unchanged.
            switch (state) {
                case 1:
                    if (!TrafficSafetyHelper.getInstance().isInDriveGear()) {
                        // Each state-1 event with a display builds a new dialog and overwrites
                        // outgoingDialog. The show condition matches the one in onCallAdded.
                        createOutgoingDialog();
                        if (outgoingDialog != null && CallStateUtils.getInstance().isEnabled() && UCarActivityManager.getInstance().getTopActivity() != null
                                && !"com.jalririx.dialer.TelecomActivity".equals(UCarActivityManager.getInstance().getTopActivity().className)
                                && dockerView.shouldUseSimpleLayout()) {
                            outgoingDialog.show();
                        }
                    }
                    break;
                case 4:
                case 7:
                    if (inCallDialog != null) {
                        inCallDialog.dismiss();
                    }
                    if (outgoingDialog != null) {
                        outgoingDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Activity变化时更新通话悬浮窗的显示状态
     */
    public final UpdateCallback dialogStateListener = new UpdateCallback() {
        // Runs when the top activity changes. While TelecomActivity is on top the dialogs are
        // hidden rather than dismissed, so they keep their fields and can appear again later.
        @Override
        public void onUpdate() {
            // 位于TelecomActivity时隐藏通话悬浮窗
            if (UCarActivityManager.getInstance().getTopActivity() != null
                    && "com.jalririx.dialer.TelecomActivity".equals(UCarActivityManager.getInstance().getTopActivity().className)) {
                if (inCallDialog != null) {
                    inCallDialog.hide();
                }
                if (outgoingDialog != null) {
                    outgoingDialog.hide();
                }
            } else {
                // The re-show path never creates a dialog; it only reuses one that a call event
                // already created. The current call's state selects which one: 2 for in-call, 1
                // for outgoing.
                if (!TrafficSafetyHelper.getInstance().isInDriveGear()) {
                    if (CallStateUtils.getInstance().isEnabled()) {
                        // 按当前通话状态重新展示outgoing或者incall界面
                        if (telecomManager.getCurrentCall() != null) {
                            if (telecomManager.getCurrentCall().getState() == 2) {
                                if (inCallDialog != null && !inCallDialog.isShowing() && dockerView.shouldUseSimpleLayout()) {
                                    inCallDialog.show();
                                }
                            } else if (telecomManager.getCurrentCall().getState() == 1) {
                                if (outgoingDialog != null && !outgoingDialog.isShowing() && dockerView.shouldUseSimpleLayout()) {
                                    outgoingDialog.show();
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Double-checked locking means only the first caller that finds no instance constructs one.
     */
    public static WindowManagerController getInstance() {
        if (instance == null) {
            synchronized (WindowManagerController.class) {
                if (instance == null) {
                    instance = new WindowManagerController();
                }
            }
        }
        return instance;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getDockerHeight() {
        return dockerHeight;
    }

    /**
     * 绑定窗口管理服务
     */
    public void bind(Context context) {
        // The context is stored before binding because serviceListener and the window methods read
        // it once the service connects.
        this.context = context;
        // 绑定窗口服务
        Intent windowIntent = new Intent(this.context, UCarWindowManagerService.class);
        windowIntent.setAction("local_bind");
        // BIND_AUTO_CREATE starts the service if needed, and its onCreate subscribes the casting
        // observers before any listener is attached.
        this.context.bindService(windowIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        telecomManager = TelecomCallManager.getInstance(this.context);
    }

    public void removeDockerWindow() {
        LogUtils.logDebug("UCarWindowManager", "[removeDockerWindow] start.");
        // Window removal is posted to the main thread, so callers on any thread can request it.
        ThreadUtils.postToMainThread(this::removeDockerView);
    }

    public void updateDockerWindow(final int height) {
        // With no display this method does nothing. Otherwise it rebuilds the dock with the new
        // layout, finishes CardActivity and MediaActivity if present, and launches the
        // "com.miui.carlink.card" package.
        Display display = CarlinkServiceConnector.getInstance().getDisplay2();
        if (display != null) {
            Context displayContext = context.createDisplayContext(display);
            // The window-context type matches params.type (2998) set in createDockerLayoutParams.
            // Android expects a window added through a window context to use that context's type.
            Context windowContext = displayContext.createWindowContext(2998, null);
            WindowManager dockWindow = (WindowManager) windowContext.getSystemService(Context.WINDOW_SERVICE);
            if (dockerView != null) {
                // A positive height overrides the ratio-based size; see createDockerLayoutParams.
                WindowManager.LayoutParams params = createDockerLayoutParams(windowContext, height);
                dockerView.rebuild();
                dockWindow.updateViewLayout(dockerView, params);
            }
            if (CardActivity.instance != null) {
                CardActivity.instance.finish();
            }
            if (MediaActivity.getInstance() != null) {
                MediaActivity.getInstance().finish();
            }
            UCarActivityManager.getInstance().launchAppByPackage(context, "com.miui.carlink.card");
        }
    }

    public void addDockerWindow() {
        Display display = CarlinkServiceConnector.getInstance().getDisplay2();
        if (display != null) {
            Context displayContext = context.createDisplayContext(display);
            Context windowContext = displayContext.createWindowContext(2998, null);
            DisplayMetrics metrics = windowContext.getResources().getDisplayMetrics();
            // Display metrics are stored in ScreenUtil before the dock view is created, so the new
            // view can read them.
            ScreenUtil.setScreenWidth(metrics.widthPixels);
            ScreenUtil.setScreenHeight(metrics.heightPixels);
            WindowManager dockWindow = (WindowManager) windowContext.getSystemService(Context.WINDOW_SERVICE);
            // dockerView must be assigned before createDockerLayoutParams, which calls
            // dockerView.isLandscape().
            dockerView = new DockerView(windowContext);
            WindowManager.LayoutParams params = createDockerLayoutParams(windowContext, 0);
            dockWindow.addView(dockerView, params);
        }
    }

    private void removeDockerView() {
        if (dockerView == null) {
            return;
        }
        // Child views are removed first in both branches. Without a display the view is not
        // removed from a window manager; onDestroy is called on it instead.
        dockerView.removeViews();
        Display display = CarlinkServiceConnector.getInstance().getDisplay2();
        if (display != null) {
            Context context = this.context.createDisplayContext(display);
            WindowManager dockWindow = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            dockWindow.removeView(dockerView);
        } else {
            dockerView.onDestroy();
        }
        // Clearing the field lets a later addDockerWindow() start fresh, and makes a repeated
        // removal return early.
        dockerView = null;
        LogUtils.logDebug("UCarWindowManager", "[removeDockerWindow] end.");
    }

    /**
     * 创建通话中的悬浮窗
     */
    public final void createInCallDialog() {
        Display display = CarlinkServiceConnector.getInstance().getDisplay2();
        // With no display the method returns, and inCallDialog keeps whatever value it had before.
        if (display == null) {
            LogUtils.logError("UCarWindowManager", "createInCall fail dispaly is null");
            return;
        }
        Context displayContext = this.context.createDisplayContext(display);
        // Type 2008 matches params.type in createInCallLayoutParams, for the same window-context
        // reason as the dock.
        Context windowContext = displayContext.createWindowContext(2008, null);
        inCallDialog = new BaseDialog(windowContext);
        // 在没有标题的情况下只显示对话框内容
        inCallDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back or outside touches do not close it; only dismiss() or hide()
        // calls in this class do.
        inCallDialog.setCancelable(false);
        InCallFloatView inCallFloatView = new InCallFloatView(windowContext);
        inCallDialog.setContentView(inCallFloatView);
        WindowManager.LayoutParams layoutParams = createInCallLayoutParams();
        inCallDialog.getWindow().setAttributes(layoutParams);
        // Nulling the field on dismissal makes the listeners' null checks treat the dialog as gone
        // until a new one is created.
        inCallDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                inCallDialog = null;
            }
        });
    }

    /**
     * 创建去电的悬浮窗
     */
    public final void createOutgoingDialog() {
        // Builds the dialog the same way as createInCallDialog, with OutgoingFloatView and
        // createOutgoingLayoutParams.
        Display display = CarlinkServiceConnector.getInstance().getDisplay2();
        if (display == null) {
            LogUtils.logError("UCarWindowManager", "createOutgoing fail dispaly is null");
            return;
        }
        Context displayContext = this.context.createDisplayContext(display);
        Context windowContext = displayContext.createWindowContext(2008, null);
        outgoingDialog = new BaseDialog(windowContext);
        // 在没有标题的情况下只显示对话框内容
        outgoingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        outgoingDialog.setCancelable(false);
        OutgoingFloatView outgoingFloatView = new OutgoingFloatView(windowContext);
        outgoingDialog.setContentView(outgoingFloatView);
        WindowManager.LayoutParams layoutParams = createOutgoingLayoutParams();
        outgoingDialog.getWindow().setAttributes(layoutParams);
        outgoingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                outgoingDialog = null;
            }
        });
    }

    /**
     * 用于设置dock栏在窗口上的布局属性。height大于0时使用传入的高度
     */
    public final WindowManager.LayoutParams createDockerLayoutParams(Context windowContext, int height) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.setTitle("carlink_navigationbar");
        // Touches outside the dock pass to the windows behind it, and the dock never takes key
        // focus.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.TRANSLUCENT;
        params.type = 2998;
        screenWidth = ScreenUtil.getWindowWidth(windowContext);
        screenHeight = ScreenUtil.getWindowHeight(windowContext);
        LogUtils.logDebug("UCarWindowManager", "widthPixels=" + screenWidth);
        LogUtils.logDebug("UCarWindowManager", "heightPixels=" + screenHeight);

        //横屏模式
        if (dockerView.isLandscape()) {
            // In this branch the dock spans the full width at the bottom. By default its height is
            // per mille of width: 66, or 128 when the screen is not wider than tall. Integer
            // division truncates, so 1920 wide gives 1920*66/1000 = 126, and 1080x1080 gives
            // 1080*128/1000 = 138.
            int ratio = 66;
            if (screenHeight >= screenWidth) {
                ratio = 128;
            }
            if (height > 0) {
                dockerHeight = height;
            } else {
                dockerHeight = ScreenUtil.getWindowWidth(windowContext) * ratio / 1000;
            }
            params.width = ScreenUtil.getWindowWidth(windowContext);
            params.height = dockerHeight;
            params.gravity = Gravity.BOTTOM;
            AccessibilityManagerWrapper.getInstance().setDockSize(params.height);
        } else {
            // 竖屏模式
            if (screenHeight < screenWidth) {
                // A wider-than-tall screen puts the dock on the left edge at full height, and
                // dockerHeight becomes its width. The default is 150 per mille of height, 160
                // below 720 pixels, and 118 for device type 2. For example, 1080 gives 162 and 600
                // gives 96.
                int ratio = 150;
                if (screenHeight < 1076 && screenHeight < 720) {
                    ratio = 160;
                }
                // 设备类型为2时使用单独的比例
                if (ScreenUtil.getDeviceType(context) == 2) {
                    ratio = 118;
                }
                if (height > 0) {
                    dockerHeight = height;
                } else {
                    dockerHeight = ScreenUtil.getWindowHeight(windowContext) * ratio / 1000;
                }
                params.width = dockerHeight;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                params.gravity = Gravity.LEFT;
                AccessibilityManagerWrapper.getInstance().setDockSize(params.width);
            } else {
                if (height > 0) {
                    dockerHeight = height;
                } else {
                    // Otherwise the dock sits at the bottom at 94 per mille of screen height, so
                    // 1920 gives 180.
                    dockerHeight = screenHeight * 94 / 1000;
                }
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = dockerHeight;
                params.gravity = Gravity.BOTTOM;
                AccessibilityManagerWrapper.getInstance().setDockSize(params.height);
            }
        }
        // ScreenUtil receives the dock thickness in every branch, whichever axis it lies on.
        ScreenUtil.setDockWidth(dockerHeight);
        return params;
    }

    public final WindowManager.LayoutParams createInCallLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.setTitle("incall_float_window");
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Unlike the dock, the call window is not marked non-focusable, so it can take focus.
        // Outside touches still pass through.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.type = 2008;
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Both call windows share this animation style, title pattern and bottom-center placement.
        params.windowAnimations = R.style.float_window_animation;
        return params;
    }

    public final WindowManager.LayoutParams createOutgoingLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.setTitle("outgoing_call_float_window");
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.type = 2008;
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.windowAnimations = R.style.float_window_animation;
        return params;
    }
}
