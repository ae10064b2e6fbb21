/*
 * Runs a callback after 300000 ms (five minutes) unless it is restarted or cancelled first, and
 * arms that delay only while the charging flag is true. resume registers a battery broadcast
 * receiver and restarts the delay; pause cancels it and unregisters. Each battery broadcast
 * updates charging through the handler, and setCharging re-arms the delay while the receiver is
 * registered. started records registration, so registering and unregistering twice have no effect.
 */
package scan.feedback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

public final class InactivityTimer {

    public Runnable timeoutTask;
    public final Context context;
    public final BroadcastReceiver batteryReceiver;
    public boolean charging;
    public boolean started;
    public Handler handler;

    public InactivityTimer(final Context context, final Runnable callback) {
        this.started = false;
        this.context = context;
        this.timeoutTask = callback;
        this.batteryReceiver = new BatteryReceiver();
        this.handler = new Handler();
    }

    public void resume() {
        this.registerReceiver();
        this.restart();
    }

    public void pause() {
        this.cancel();
        this.unregisterReceiver();
    }

    public void restart() {
        this.cancel();
        // With charging false, restart only clears anything pending.
        if (this.charging) {
            this.handler.postDelayed(this.timeoutTask, 300000L);
        }
    }

    public final void cancel() {
        // A null token removes every callback and message on this handler, not only timeoutTask,
        // including pending updates posted by the receiver.
        this.handler.removeCallbacksAndMessages(null);
    }

    public final void setCharging(final boolean charging) {
        this.charging = charging;
        if (this.started) {
            this.restart();
        }
    }

    public final void registerReceiver() {
        if (!this.started) {
            this.context.registerReceiver(this.batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
            this.started = true;
        }
    }

    public final void unregisterReceiver() {
        if (this.started) {
            this.context.unregisterReceiver(this.batteryReceiver);
            this.started = false;
        }
    }

    public final class BatteryReceiver extends BroadcastReceiver {
        private void notifyCharging(final boolean charging) {
            InactivityTimer.this.setCharging(charging);
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if ("android.intent.action.BATTERY_CHANGED".equals(intent.getAction())) {
                // "plugged" is the plug-type extra. A value of zero, or the -1 default when it is
                // absent, sets charging true; any positive plug type sets it false.
                final boolean charging = intent.getIntExtra("plugged", -1) <= 0;
                // The value is posted to the handler instead of being applied in onReceive, so
                // charging and the delay change on the handler's thread.
                InactivityTimer.this.handler.post(() -> notifyCharging(charging));
            }
        }
    }

}
