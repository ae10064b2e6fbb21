/*
 * Watches how many subscriptions are active and tells a SimCardCallback whether zero, one or two
 * SIMs are present. A PhoneStateListener registered for active-data-subscription changes recounts
 * on each event and maps the count to callback calls. startListening and stopListening add and
 * remove that registration.
 */
package com.jalririx.launcher.docker.sim;

import static android.telephony.PhoneStateListener.LISTEN_ACTIVE_DATA_SUBSCRIPTION_ID_CHANGE;
import static android.telephony.PhoneStateListener.LISTEN_NONE;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.jalririx.common.utils.LogUtils;

public class SimCardCountMonitor {
    public SimCardCallback slotController;
    public SubscriptionCountListener countListener;
    public TelephonyManager telephonyManager;
    public Context context;

    /**
     * The listener is built with PhoneStateListener's no-argument constructor, so its events are
     * delivered on the looper of the thread that creates this monitor.
     */
    public SimCardCountMonitor(Context context, SimCardCallback callback) {
        slotController = callback;
        this.context = context;
        countListener = new SubscriptionCountListener();
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public final void notifySimPresent() {
        slotController.onSimCardPresent();
    }

    public final void notifySimMissing() {
        slotController.onSimCardMissing();
    }

    public final void notifySingleSim() {
        slotController.onSingleSimDetected();
    }

    public final void notifyDualSim() {
        slotController.onDualSimDetected();
    }

    /**
     * LISTEN_NONE cancels every event for the listener; an IllegalStateException is logged and
     * swallowed.
     */
    public void stopListening() {
        try {
            LogUtils.logInfoRaw("SimCardCountListener", "Tele listen : SimCardCountListener onPause");
            telephonyManager.listen(countListener, LISTEN_NONE);
        } catch (IllegalStateException e) {
            LogUtils.logError("SimCardCountListener", "onPause listen exception");
        }
    }

    public void startListening() {
        try {
            LogUtils.logInfoRaw("SimCardCountListener", "Tele listen : SimCardCountListener onResume");
            telephonyManager.listen(countListener, LISTEN_ACTIVE_DATA_SUBSCRIPTION_ID_CHANGE);
        } catch (IllegalStateException e) {
            LogUtils.logError("SimCardCountListener", "onResume listen exception");
        }
    }

    public interface SimCardCallback {
        void onSimCardPresent();

        void onSimCardMissing();

        void onSingleSimDetected();

        void onDualSimDetected();
    }

    /**
     * tele listen : PhoneStateListener.LISTEN_ACTIVE_DATA_SUBSCRIPTION_ID_CHANGE
     */
    public class SubscriptionCountListener extends PhoneStateListener {
        /**
         * Zero active subscriptions reports missing. One or two report present first, which hides
         * the no-SIM icon, and then single or dual. Counts above two produce no callback.
         */
        @Override
        public void onActiveDataSubscriptionIdChanged(int subId) {
            int count = SubscriptionManager.from(context).
                    getActiveSubscriptionInfoCount();
            switch (count) {
                case 0:
                    notifySimMissing();
                    break;
                case 1:
                    notifySimPresent();
                    notifySingleSim();
                    break;
                case 2:
                    notifySimPresent();
                    notifyDualSim();
                    break;
            }
        }
    }
}
