/*
 * Watches active-data-subscription changes and turns the number of active subscriptions into a
 * layout state for a SimCardCallback. On each change it re-counts through SubscriptionManager. A
 * count of 0 reports a missing SIM, 1 reports existence then single mode, 2 reports existence then
 * dual mode, and any other count reports nothing. startListening and stopListening register and
 * remove the one listener.
 */
package com.jalririx.launcher.docker.sim;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.jalririx.common.utils.LogUtils;

public class SimCardCounter {
    public Context context;
    public SimCardCallback signalController;
    public SimCountListener countListener;
    public TelephonyManager telephonyManager;

    public SimCardCounter(Context context, SimCardCallback signalController) {
        this.signalController = signalController;
        this.context = context;
        countListener = new SimCountListener();
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public void stopListening() {
        try {
            LogUtils.info("SimCardCountListener", "Tele listen : SimCardCountListener onPause");
            telephonyManager.listen(countListener, PhoneStateListener.LISTEN_NONE);
        } catch (IllegalStateException exception) {
            LogUtils.warning("SimCardCountListener", "onPause listen exception");
        }
    }

    public void startListening() {
        try {
            LogUtils.info("SimCardCountListener", "Tele listen : SimCardCountListener onResume");
            // Counts are re-read only when this one event fires.
            telephonyManager.listen(countListener, PhoneStateListener.LISTEN_ACTIVE_DATA_SUBSCRIPTION_ID_CHANGE);
        } catch (IllegalStateException exception) {
            LogUtils.warning("SimCardCountListener", "onResume listen exception");
        }
    }

    public final void notifyExist() {
        signalController.onSimCardExist();
    }

    public final void notifyMissing() {
        signalController.onSimCardMissing();
    }

    public final void notifyDual() {
        signalController.onDualSimCard();
    }


    public final void notifySingle() {
        signalController.onSingleSimCard();
    }

    public class SimCountListener extends PhoneStateListener {
        @Override
        public void onActiveDataSubscriptionIdChanged(int subId) {
            // The new subscription id is ignored; only the count matters. Existence is reported
            // before single or dual mode, so the no-SIM image is hidden before the layout switch.
            int count = SubscriptionManager.from(context).getActiveSubscriptionInfoCount();
            switch (count) {
                case 0:
                    notifyMissing();
                    break;
                case 1:
                    notifyExist();
                    notifySingle();
                    break;
                case 2:
                    notifyExist();
                    notifyDual();
                    break;
            }
        }
    }

    public interface SimCardCallback {
        void onDualSimCard();

        void onSingleSimCard();

        void onSimCardMissing();

        void onSimCardExist();
    }
}
