/*
 * Handles two broadcast actions. A notification click opens a voice trigger settings screen with a
 * from extra, and a config request is answered with a status-changed broadcast. Actions are
 * matched ignoring case, and any other action is ignored.
 */
package com.xiaomi.voiceassistant.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalririx.common.utils.LogUtils;

import app.intent.IntentUtils2;

public class SyncWakeupReceiver extends BroadcastReceiver {
    private static final String TAG = "SyncWakeupReceiver";
    public volatile boolean syncEnabled = false;

    public SyncWakeupReceiver() {
    }

    public final void sendSyncWakeupStatus() {
        Intent intent = new Intent("com.xiaomi.mdspeech.wrappe.mdspeechmanager.SYNC_WAKEUP_STATUS_CHANGED");
        IntentUtils2.sendBroadcastSafely(intent);
    }

    public final void handleSyncWakeupClick() {
        LogUtils.logInfoMessage(TAG, "handleSyncWakeupClick: ");
        Intent intent = new Intent("com.miui.nortetra.ACTION_NORTETRA_SETTINGS");
        intent.putExtra("from", "sync_wakeup_push");
        IntentUtils2.startActivityIntent(intent);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // If getAction returns null, equalsIgnoreCase on the literal simply yields false.
        if ("com.selteto.action.SYNC_WAKEUP_NOTIFICATION_CLICK".equalsIgnoreCase(intent.getAction())) {
            handleSyncWakeupClick();
        } else if ("com.selteto.action.GET_NEW_SYNC_WAKEUP_CONFIG".equalsIgnoreCase(intent.getAction())) {
            sendSyncWakeupStatus();
        }
    }
}
