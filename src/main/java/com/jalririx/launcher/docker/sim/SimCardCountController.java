/*
 * Counts active SIM subscriptions each time the active data subscription changes, and turns the
 * count into calls on a SimCardCountCallback. onResume starts listening and onPause stops it, so
 * they must be paired; no callback fires before onResume.
 */
package com.jalririx.launcher.docker.sim;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.jalririx.common.utils.LogUtils;

public class SimCardCountController {
    public SimCardCountCallback controller;
    private static final String TAG = "SimCardCountListener";
    public Context context;
    public SimCardCountController.DataSubscriptionListener listener;
    public TelephonyManager telephonyManager;

    /**
     * The listener uses PhoneStateListener's no-argument constructor, so its events follow that
     * class's default delivery.
     */
    public SimCardCountController(Context context, SimCardCountController.SimCardCountCallback controller) {
        this.controller = controller;
        this.context = context;
        listener = new SimCardCountController.DataSubscriptionListener();
        telephonyManager = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
    }

    public void onPause() {
        try {
            LogUtils.verbose(TAG, "Tele listen : SimCardCountListener onPause");
            telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
        } catch (IllegalStateException e) {
            LogUtils.error(TAG, "onPause listen exception");
        }
    }

    public void onResume() {
        try {
            LogUtils.verbose(TAG, "Tele listen : SimCardCountListener onResume");
            // Only active data subscription id changes are requested; each one triggers a fresh
            // count.
            telephonyManager.listen(listener, PhoneStateListener.LISTEN_ACTIVE_DATA_SUBSCRIPTION_ID_CHANGE);
        } catch (IllegalStateException e) {
            LogUtils.error(TAG, "onResume listen exception");
        }
    }

    public final void notifySlot0() {
        controller.onSimSlot0Changed();
    }

    public final void notifySlot1() {
        controller.onSimSlot1Changed();
    }

    public final void notifyNoSim() {
        controller.onNoSimDetected();
    }

    public final void notifyDualSim() {
        controller.onDualSimDetected();
    }

    public interface SimCardCountCallback {
        void onDualSimDetected();

        void onSimSlot1Changed();

        void onNoSimDetected();

        void onSimSlot0Changed();
    }

    public class DataSubscriptionListener extends PhoneStateListener {

        /**
         * The subId argument is ignored; only the current active subscription count decides what
         * is reported.
         */
        @Override
        public void onActiveDataSubscriptionIdChanged(int subId) {
            SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
            // A count of 0 gives onNoSimDetected. A count of 1 gives onSimSlot0Changed then
            // onSimSlot1Changed. A count of 2 gives onSimSlot0Changed then onDualSimDetected. Any
            // other count notifies nothing.
            switch (subscriptionManager.getActiveSubscriptionInfoCount()) {
                case 0:
                    notifyNoSim();
                    break;
                case 1: {
                    notifySlot0();
                    notifySlot1();
                    break;
                }
                case 2: {
                    notifySlot0();
                    notifyDualSim();
                    break;
                }
            }
        }
    }
}
