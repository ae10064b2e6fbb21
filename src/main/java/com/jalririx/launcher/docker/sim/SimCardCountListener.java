/*
 * Reports how many SIM cards are active each time the active data subscription changes.
 * startListening registers a listener for that one event and stopListening removes it; on each
 * event the active subscription count is turned into SimCountCallback calls.
 */
package com.jalririx.launcher.docker.sim;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.jalririx.common.utils.LogUtils;

public class SimCardCountListener {
    private Context  context;
    private SimCountCallback  callback;
    private DataSubscriptionListener dataSubscriptionListener;
    private TelephonyManager telephonyManager;

    /**
     * Exist and Missing report whether any card is present, Single and Dual report how many; a
     * count of 1 or 2 triggers one of each.
     */
    public interface SimCountCallback  {
        void onSimCardExist();

        void onSimCardMissing();

        void onSingleSimCard();

        void onDualSimCard();
    }

    /**
     * Only stores references; nothing is registered until startListening.
     */
    public SimCardCountListener(Context context, SimCountCallback callback) {
        this.callback = callback;
        this.context = context;
        dataSubscriptionListener = new DataSubscriptionListener();
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * An IllegalStateException from listen is logged rather than thrown, as in startListening.
     */
    public void stopListening() {
        try {
            LogUtils.i("SimCardCountListener", "Tele " + "listen : SimCardCountListener onPause");
            telephonyManager.listen(dataSubscriptionListener, PhoneStateListener.LISTEN_NONE);
        } catch (IllegalStateException e) {
            LogUtils.e("SimCardCountListener", "onPause listen exception");
        }
    }

    public void startListening() {
        try {
            LogUtils.i("SimCardCountListener", "Tele " + "listen : SimCardCountListener onResume");
            telephonyManager.listen(dataSubscriptionListener, PhoneStateListener.LISTEN_ACTIVE_DATA_SUBSCRIPTION_ID_CHANGE);
        } catch (IllegalStateException e) {
            LogUtils.e("SimCardCountListener", "onResume listen exception");
        }
    }


    /**
     * The subId argument is ignored; only the active subscription count matters. A count of 0
     * calls onSimCardMissing, 1 calls onSimCardExist then onSingleSimCard, 2 calls onSimCardExist
     * then onDualSimCard, and any other count sends nothing.
     */
    private class DataSubscriptionListener extends PhoneStateListener {
        @Override
        public void onActiveDataSubscriptionIdChanged(int subId) {
            int callState = SubscriptionManager.from(context).getActiveSubscriptionInfoCount();
            switch (callState) {
                case 0:
                    notifySimMissing();
                    break;
                case 1:
                    notifySimExist();
                    notifySingleSim();
                    break;
                case 2:
                    notifySimExist();
                    notifyDualSim();
                    break;
                default:
                    break;
            }
        }
    }



    private void notifySimExist() {
        callback.onSimCardExist();
    }

    private void notifySimMissing() {
        callback.onSimCardMissing();
    }

    private void notifySingleSim() {
        callback.onSingleSimCard();
    }

    private void notifyDualSim() {
        callback.onDualSimCard();
    }
}
