// Stands in for the vendor's telephony extension (miui.telephony.SubscriptionManager): the SIM
// subscriptions of the phone and the slot used for voice calls, read here from the platform's
// SubscriptionManager.
package miui.telephony;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.SubscriptionInfo;

import java.util.ArrayList;
import java.util.List;

import app.voice.assistant.AppContextHolder;

public class SubscriptionManager {
    public static final int INVALID_SUBSCRIPTION_ID = -1;
    private static final SubscriptionManager DEFAULT = new SubscriptionManager();

    public static SubscriptionManager getDefault() {
        return DEFAULT;
    }

    private android.telephony.SubscriptionManager platform() {
        return (android.telephony.SubscriptionManager) AppContextHolder.getContext()
                .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public List<SubscriptionInfo> getSubscriptionInfoList() {
        try {
            List<SubscriptionInfo> list = platform().getActiveSubscriptionInfoList();
            return list != null ? list : new ArrayList<>();
        } catch (SecurityException e) {
            return new ArrayList<>();
        }
    }

    /**
     * The slot of the default voice subscription, or INVALID_SUBSCRIPTION_ID.
     */
    @SuppressLint("MissingPermission")
    public int getDefaultVoiceSlotId() {
        int subId = android.telephony.SubscriptionManager.getDefaultVoiceSubscriptionId();
        for (SubscriptionInfo info : getSubscriptionInfoList()) {
            if (info.getSubscriptionId() == subId) {
                return info.getSimSlotIndex();
            }
        }
        return INVALID_SUBSCRIPTION_ID;
    }
}
