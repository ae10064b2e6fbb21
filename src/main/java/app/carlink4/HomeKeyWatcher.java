/*
 * Turns system ACTION_CLOSE_SYSTEM_DIALOGS broadcasts into callbacks for home, recent-apps and
 * assist presses. startListen registers a single receiver and stopListen unregisters it. The
 * receiver reads the reason extra and calls the matching listener method. The listener's default
 * methods only log, so a caller passes a subclass of HomeKeyListener to act on the presses.
 */
package app.carlink4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jalririx.common.utils.Logger;

public class HomeKeyWatcher {
    public Context context;
    public IntentFilter filter;
    public HomeKeyReceiver homeKeyReceiver;
    public HomeKeyListener listener;

    public HomeKeyWatcher(Context context, HomeKeyListener listener) {
        this.context = context;
        this.filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        this.listener = listener;
    }

    public void startListen() {
        // Also returns early when a receiver is already registered, so repeated calls register at
        // most one.
        if (context == null || homeKeyReceiver != null) {
            Logger.logError("HomeKeyEventHelper", "mContext is null");
            return;
        }
        homeKeyReceiver = new HomeKeyReceiver();
        // RECEIVER_EXPORTED lets the receiver get this broadcast, which the system sends from
        // outside the app.
        context.registerReceiver(homeKeyReceiver, filter, Context.RECEIVER_EXPORTED);
    }

    public void stopListen() {
        if(context != null) {
            try {
                // Any failure here is logged and leaves homeKeyReceiver set.
                context.unregisterReceiver(homeKeyReceiver);
                homeKeyReceiver = null;
            } catch (Exception e) {
                Logger.logErrorWithThrowable("HomeKeyEventHelper", "stopListen", e);
            }
        }
    }

    public class HomeKeyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                String reason = intent.getStringExtra("reason");
                if (reason != null && listener != null) {
                    // The full-screen home gesture counts the same as the home key, assist maps to
                    // a long home press, and any other reason is ignored.
                    switch (reason) {
                        case "homekey":
                        case "fs_gesture": {
                            listener.onHomeKey();
                            break;
                        }
                        case "recentapps":{
                            listener.onRecentKey();
                            break;
                        }
                        case "assist":
                            listener.onLongHomeKey();
                            break;
                    }
                }
            }
        }
    }

    public static class HomeKeyListener {

        public void onHomeKey() {
            Logger.logDebug("HomeKeyEventHelper", "home");
        }

        public void onLongHomeKey() {
            Logger.logDebug("HomeKeyEventHelper", "long home");
        }

        public void onRecentKey() {
            Logger.logDebug("HomeKeyEventHelper", "recent");
        }
    }
}
