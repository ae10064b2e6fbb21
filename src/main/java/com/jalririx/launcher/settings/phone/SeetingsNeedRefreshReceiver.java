/*
 * A broadcast receiver that turns settings-related broadcasts into RefreshListener calls.
 * onReceive posts the work to the main thread through ThreadUtils, and handleIntent then matches
 * the action. The actions cover connection state, day/night mode, which two actions share and
 * which also records a flag in shared preferences, and the connect switch. The listener is set
 * with setRefreshListener. While it is null, events do nothing apart from that preference write.
 */
package com.jalririx.launcher.settings.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ThreadUtils;

public class SeetingsNeedRefreshReceiver extends BroadcastReceiver {
    public RefreshListener listener;
    public SharedPreferences settingsPrefs;

    /**
     * A static bridge that the posted runnable uses to reach handleIntent on this instance.
     */
    public static void dispatchIntent(SeetingsNeedRefreshReceiver receiver, Context context, Intent intent) {
        receiver.handleIntent(context, intent);
    }

    public void setRefreshListener(RefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.logDebug("SeetingsNeedRefreshReceiver", "onReceive");
        if (intent != null) {
            // Null intents are ignored. Otherwise handling is deferred to the main thread, so
            // listener callbacks always run there.
            ThreadUtils.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    SeetingsNeedRefreshReceiver.dispatchIntent(SeetingsNeedRefreshReceiver.this, context, intent);
                }
            });
        }
    }

    public final void handleIntent(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals("action.phone.settings.connect_state_change", action)) {
            if (listener != null) {
                listener.onConnectStateChanged();
            }
        } else if (TextUtils.equals("action.phone.settings.day_night_mode_change", action)
                || TextUtils.equals("action_day_night_switch", action)) {
            // The flag is written to the private ucar_settings_data preferences even when no
            // listener is set. apply returns without waiting for the disk write to finish.
            settingsPrefs = context.getSharedPreferences("ucar_settings_data", Context.MODE_PRIVATE);
            settingsPrefs.edit().putBoolean("change_day_night_mode", true).apply();
            if (listener != null) {
                listener.onDayNightModeChanged();
            }
        } else if (TextUtils.equals("action.phone.settings.connect_switch", action)) {
            if (listener != null) {
                boolean ucarSwitch = intent.getBooleanExtra("action.phone.settings.connect_switch",
                        false);
                listener.onConnectSwitchChanged();
            }
        }
    }

    /**
     * Each callback is invoked on the main thread, once per matching broadcast.
     */
    public interface RefreshListener {
        void onDayNightModeChanged();

        void onConnectStateChanged();

        void onConnectSwitchChanged();
    }

}
