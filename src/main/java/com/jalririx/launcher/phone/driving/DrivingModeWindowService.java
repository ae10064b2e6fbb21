/*
 * Keeps a DorreMexModel alive while driving mode runs and controls its visibility from bus events.
 * The first onStartCommand creates the model, registers it for activity lifecycle callbacks, sets
 * isRunning, registers a close-system-dialogs receiver and subscribes four LiveEventBus observers;
 * later starts reuse the same model. Driving-mode screen events call show2(true) or
 * setActivityVisible(false) on the main thread, while a closed event or a non-zero casting state
 * stops the service. onDestroy undoes each registration and clears isRunning.
 */
package com.jalririx.launcher.phone.driving;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import app.callbacks.DorreMexModel;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ThreadUtils;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class DrivingModeWindowService extends Service {
    private static final String TAG = "FloatingWindowService";
    public BroadcastReceiver closeDialogReceiver;
    public DorreMexModel floatingWindow;
    /**
     * Static flag read through isRunning(); it is true from the onStartCommand that creates the
     * model until onDestroy.
     */
    public static boolean isRunning;

    public static boolean isRunning() { return isRunning;}

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (floatingWindow != null) {
            floatingWindow.onConfigChanged(newConfig);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "onDestroy");
        // Undoes everything onStartCommand set up; observers added with observeForever stay
        // registered until they are explicitly removed here.
        isRunning = false;
        if(floatingWindow != null) {
            getApplication().unregisterActivityLifecycleCallbacks(floatingWindow);
            floatingWindow.close();
            floatingWindow = null;
        }
        if (closeDialogReceiver != null) {
            this.unregisterReceiver(closeDialogReceiver);
            closeDialogReceiver = null;
        }
        LiveEventBus.get("action.phone.settings.connect_state_change", String.class).removeObserver(connectStateObserver);
        LiveEventBus.get("action_driving_mode_closed", String.class).removeObserver(closedObserver);
        LiveEventBus.get("action_driving_mode_on_stop", String.class).removeObserver(onStopObserver);
        LiveEventBus.get("action_driving_mode_on_create", String.class).removeObserver(onCreateObserver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is treated as isFrom false.
        final boolean isFrom;
        if (intent != null) {
            isFrom = intent.getBooleanExtra("isFrom", false);
        } else {
            LogUtils.d(TAG, "onStartCommand intent is null");
            isFrom = false;
        }
        // Setup runs only while no model exists, and the model is cleared only in onDestroy, so
        // repeated startService calls never register the receiver or the observers twice.
        if (floatingWindow == null) {
            LogUtils.d(TAG, "onStartCommand");
            floatingWindow = new DorreMexModel(this);
            floatingWindow.setFrom(isFrom);
            getApplication().registerActivityLifecycleCallbacks(floatingWindow);
            isRunning = true;
            registerCloseDialogReceiver();
            // This subscription is sticky, so the last posted value is delivered at once.
            // onConnectStateChanged can therefore stop the service immediately if casting is
            // already active.
            LiveEventBus.get("action.phone.settings.connect_state_change", String.class).observeStickyForever(connectStateObserver);
            LiveEventBus.get("action_driving_mode_closed", String.class).observeForever(closedObserver);
            LiveEventBus.get("action_driving_mode_on_stop", String.class).observeForever(onStopObserver);
            LiveEventBus.get("action_driving_mode_on_create", String.class).observeForever(onCreateObserver);
        }
        // On every start, including the first, a model whose toggle is attached gets show2(false)
        // unless isFrom is true.
        if(floatingWindow != null && floatingWindow.isToggleAttached()) {
            if (!isFrom) {
                LogUtils.d(TAG, "toggle " + floatingWindow.isToggleAttached());
                floatingWindow.show2(false);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Each observer is created once per service instance, so removeObserver in onDestroy receives
     * the same objects that were passed to observeForever.
     */
    public final Observer<String> onStopObserver = this::onDrivingModeStop;
    public final Observer<String> onCreateObserver = this::onDrivingModeCreate;
    public final Observer<String> connectStateObserver = this::onConnectStateChanged;
    public final Observer<String> closedObserver = this::onDrivingModeClosed;

    private void hideFloatingWindow() {
        if (floatingWindow != null && floatingWindow.isToggleAttached()) {
            floatingWindow.setActivityVisible(false);
        }
    }

    /**
     * Bus callbacks post to the main handler rather than touching the model directly.
     */
    private void onDrivingModeCreate(String action) {
        ThreadUtils.getMainHandler().post(this::hideFloatingWindow);
    }

    private void showFloatingWindow() {
        if (floatingWindow != null) {
            floatingWindow.show2(true);
        }
    }

    private void onDrivingModeStop(String action) {
        ThreadUtils.getMainHandler().post(this::showFloatingWindow);
    }

    /**
     * Re-reads the global casting state and ignores the event payload; any non-zero value stops
     * the service.
     */
    private void onConnectStateChanged(String action) {
        int castingState = Settings.Global.getInt(getContentResolver(), "ucar_casting_state", 0);
        if (castingState != 0) {
            stopSelf();
        }
    }

    /**
     * Stops only when the payload equals the closed action string; any other payload on that
     * channel is ignored.
     */
    private void onDrivingModeClosed(String action) {
        if (action.equals("action_driving_mode_closed")) {
            stopSelf();
        }
    }

    public final void registerCloseDialogReceiver() {
        closeDialogReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                    String reason = intent.getStringExtra("reason");
                    LogUtils.d(TAG, "action:" + intent.getAction() + "reason:" + reason);

                    // Only the "recentapps" reason brings the model back with show2(true); other
                    // close-dialog reasons are just logged.
                    if (!TextUtils.isEmpty(reason) && "recentapps".equals(reason)) {
                        if (floatingWindow != null) {
                            floatingWindow.show2(true);
                        }
                    }
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Registered with RECEIVER_EXPORTED; this same receiver is unregistered and cleared in
        // onDestroy.
        registerReceiver(closeDialogReceiver,intentFilter,Context.RECEIVER_EXPORTED);
    }
}
