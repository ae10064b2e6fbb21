/*
 * Tracks screen on/off and publishes it as an action string on the LiveEventBus channel
 * "event_action_screen_status". start keeps the application context, registers a single broadcast
 * receiver and immediately posts the current state. Later broadcasts are reposted by the receiver.
 * start and stop are reference-counted, so the receiver is removed only when every start has been
 * matched by a stop.
 */
package com.miui.carlink.databus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;

import java.util.concurrent.atomic.AtomicInteger;

import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * 监测亮屏、灭屏状态的监听器
 */
public final class ScreenStateListener {
    private static final String TAG = "ScreenStateListener";

    private Context context;

    private ScreenReceiver receiver;

    private volatile static ScreenStateListener INSTANCE;

    /**
     * Counts start calls that passed the null-context check. stop unregisters only when it falls
     * to zero.
     */
    private final AtomicInteger refCount = new AtomicInteger(0);

    private ScreenStateListener() {
    }

    /**
     * Double-checked locking on a volatile field creates the single instance once, even under
     * concurrent first calls.
     */
    public static ScreenStateListener getInstance() {
        if (INSTANCE == null) {
            synchronized (ScreenStateListener.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ScreenStateListener();
                }
            }
        }
        return INSTANCE;
    }


    /**
     * 供外部使用注册监听器
     */
    public void start(Context context) {
        if (context == null) {
            return;
        }
        // The application context is kept so that this long-lived singleton does not hold on to
        // the caller's context.
        this.context = context.getApplicationContext();
        registerReceiver();
        // The current state is posted right away, so subscribers get a value without waiting for
        // the next screen broadcast.
        dispatchCurrentScreenState();
    }

    /**
     * 供外部调用
     */
    public void stop() {
        // With two starts the count is 2. The first stop brings it to 1 and returns; the second
        // brings it to 0 and unregisters. An extra stop gives -1, still unregisters (a no-op
        // without a receiver), and is reset to 0 below.
        refCount.decrementAndGet();
        if (refCount.get() > 0) {
            return;
        }
        unregisterReceiver();
        refCount.set(0);
        this.context = null;
    }

    private void dispatchCurrentScreenState() {
        if (null == context) {
            return;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (null == powerManager) {
            return;
        }
        // The same action strings as the receiver's are posted, so subscribers handle both sources
        // alike.
        if (powerManager.isScreenOn()) {
            LiveEventBus.get("event_action_screen_status").post(Intent.ACTION_SCREEN_ON);
        } else {
            LiveEventBus.get("event_action_screen_status").post(Intent.ACTION_SCREEN_OFF);
        }
    }

    private void registerReceiver() {
        try {
            // The count is incremented before the early returns, so every start that reaches here
            // is matched by one stop, even when no receiver is registered.
            refCount.incrementAndGet();
            if (context == null) {
                return;
            }
            // Only one receiver is ever registered, however many times start is called.
            if (receiver != null) {
                return;
            }
            receiver = new ScreenReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            context.registerReceiver(receiver, filter);
        } catch (Exception e) {
            LogUtils.e(TAG, " registerListener error: " + e.getMessage());
        }
    }

    private void unregisterReceiver() {
        try {
            if (context == null) {
                return;
            }
            if (receiver == null) {
                return;
            }
            context.unregisterReceiver(receiver);
            // The receiver is cleared only after unregisterReceiver succeeds; if it throws, the
            // field is kept.
            receiver = null;
        } catch (Exception e) {
            LogUtils.e(TAG, "unregisterListener error: " + e.getMessage());
        }
    }

    /**
     * The class is static, so it holds no reference to the listener instance.
     */
    private static class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {  //开屏
                LiveEventBus.get("event_action_screen_status").post(action);
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {  //锁屏
                LiveEventBus.get("event_action_screen_status").post(action);
            } else {
                LogUtils.d(TAG, "unknow state");
            }
        }
    }
}
