/*
 * Wraps one day/night broadcast receiver so that a view can subscribe to the day/night action with
 * a listener. The receiver keeps only a weak reference to the listener, and on a matching
 * broadcast it posts the callback to the main thread through ThreadUtils. Callers register with a
 * context and unregister with the same context.
 */
package com.jalririx.common.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ThreadUtils;

import java.lang.ref.WeakReference;

public class CoverWallPaperHelper {
    public final DayNightSwitchBroadcastReceiver dayNightReceiver;

    /**
     * @param listener notified on the main thread when day/night mode switches
     */
    public CoverWallPaperHelper(DayNightListener listener) {
        this.dayNightReceiver = new DayNightSwitchBroadcastReceiver(listener);
    }

    public void registerDayNightReceiver(Context context) {
        IntentFilter dayNightFilter = new IntentFilter();
        dayNightFilter.addAction("action_day_night_switch");
        // Not exported, so only broadcasts from this app arrive.
        context.registerReceiver(dayNightReceiver, dayNightFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    public void unregisterDayNightReceiver(Context context) {
        // The exception from unregistering a receiver that is not registered is logged and
        // swallowed, so repeated calls do not throw.
        try {
            context.unregisterReceiver(dayNightReceiver);
        } catch (Exception e) {
            LogUtils.logDebug("CoverWallPaperHelper", "receiver have not register");
        }
    }

    /**
     * Holds the listener weakly so the receiver does not keep the view alive.
     */
    public static class DayNightSwitchBroadcastReceiver extends BroadcastReceiver {
        public final WeakReference<DayNightListener> listener;

        public DayNightSwitchBroadcastReceiver(DayNightListener listener) {
            this.listener = new WeakReference<>(listener);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            DayNightListener listenerSub = listener.get();
            // Once the listener has been garbage-collected, the broadcast is dropped.
            if (listenerSub == null) {
                return;
            }
            // The action is checked again here, so broadcasts of any other action are ignored even
            // if the receiver is registered with a wider filter.
            if (TextUtils.equals(intent.getAction(), "action_day_night_switch")) {
                ThreadUtils.postToMainThread(() -> listenerSub.onDayNightSwitch());
            }
        }
    }

    public interface DayNightListener {
        void onDayNightSwitch();
    }
}
