/*
 * Listens for an app-internal activity-transition broadcast and asks the TouchHelper to remove its
 * overlay. The service creates the receiver with its controller, calls register on connect and
 * calls unregister on unbind. The controller is held weakly, so this receiver's reference does not
 * keep it alive.
 */
package com.jalririx.common.accessibility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.lang.ref.WeakReference;

import accessibility.TouchHelper;

/**
 * Receives activity transition broadcasts and forwards them to the touch helper.
 */
public class TouchHelperServiceRemoveFocusReceiver extends BroadcastReceiver {

    public final WeakReference<TouchHelper> controllerRef;

    public TouchHelperServiceRemoveFocusReceiver(TouchHelper controller) {
        this.controllerRef = new WeakReference<>(controller);
    }

    public void register(Context context) {
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        context.registerReceiver(this,
                new IntentFilter("com.example.ACTIVITY_TRANSITION"),
                Context.RECEIVER_NOT_EXPORTED);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    /**
     * Handles activity transition broadcasts to clear overlays.
     *
     * @param context context.
     * @param intent incoming intent.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.example.ACTIVITY_TRANSITION".equals(action)) {
            TouchHelper controller = controllerRef.get();
            // The controller may already have been collected after the service dropped it; in that
            // case the broadcast is ignored.
            if (controller == null) {
                return;
            }
            controller.removeOverlay();
        }
    }
}
