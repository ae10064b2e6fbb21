/*
 * Reports voice SIM state: whether a default voice slot is set, through the miui.telephony
 * SubscriptionManager, and whether two or more subscriptions are active, through the platform
 * SubscriptionManager.
 */
package app.common;

import com.jalririx.common.utils.LogUtils;

import base.AppContext;
import miui.telephony.SubscriptionManager;

public class TelephonyUtils {
    // Returns -1 on failure, 0 without a default voice slot, otherwise 1.
    public static int getVoiceSimCount() {
        int slotId = SubscriptionManager.INVALID_SUBSCRIPTION_ID;
        int count = 1;
        boolean failed;
        try {
            slotId = SubscriptionManager.getDefault().getDefaultVoiceSlotId();
            failed = false;
        } catch (Throwable e) {
            LogUtils.error("TelephonyUtils", e.getMessage());
            failed = true;
        }
        if (failed) {
            count = -1;
        } else if (slotId == SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
            count = 0;
        }
        LogUtils.debug("TelephonyUtils", "count = " + count);
        return count;
    }

    public static boolean isDualSim() {
        // The string is the platform name of the subscription service; the result is true when at
        // least two active subscriptions are counted.
        android.telephony.SubscriptionManager subscriptionManager = (android.telephony.SubscriptionManager) AppContext.getContext().getSystemService("telephony_subscription_service");
        return subscriptionManager.getActiveSubscriptionInfoCount() >= 2;
    }
}
