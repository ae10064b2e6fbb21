/*
 * Tracks one SIM slot's signal bar level and network type label and pushes both to a
 * SignalCallback. The constructor finds the slot's active subscription and scopes a
 * TelephonyManager to it. startListening subscribes to phone state changes on the given looper, to
 * subscription changes on the main executor and to a per-slot global setting, then pushes an
 * initial level and label. Every event ends in updateSignalLevel or updateNetworkType, which share
 * the subscriptionInfo, telephonyManager and is5gMode fields and call the callback. stopListening
 * removes all three registrations and is meant to pair with each startListening.
 */
package com.jalririx.launcher.docker.sim;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ThreadUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.concurrent.Executor;

public class MobileSignalController {
    private String tag = "CarMobileSignalController";
    private SubscriptionInfo subscriptionInfo;
    private final SubscriptionManager subscriptionManager;
    /**
     * Held weakly so the controller does not keep the view alive.
     */
    private final WeakReference<SignalCallback> callbackRef;
    /**
     * -1 means no level has been read yet; updateSignalLevel reports nothing while it stays -1.
     */
    private int signalLevel = -1;
    private int slotId = -1;
    private String networkTypeText;
    private Context context;
    /**
     * Last label produced by mapNetworkType, such as "4G"; empty until the first successful
     * update.
     */
    private String networkType = "";
    /**
     * True while the global setting named "5g_icon_group_mode" followed by the slot index equals
     * 1; while set, mapNetworkType returns "5G" whatever the real type is.
     */
    private boolean is5gMode = false;

    /**
     * Runs on the main executor passed in startListening. It compares the subscription id before
     * and after re-reading the slot's info and tells the callback whether the slot now has a valid
     * id. telephonyManager is rescoped only when the id changed to a valid one, so removing the
     * SIM keeps the old scoped manager. It then re-reads the signal level and network type so the
     * view follows the new subscription.
     */
    private final SubscriptionManager.OnSubscriptionsChangedListener
            subscriptionsChangedListener =
            new SubscriptionManager.OnSubscriptionsChangedListener() {
                @Override
                public void onSubscriptionsChanged() {
                    int oldChangedSubId = (subscriptionInfo != null)
                            ? subscriptionInfo.getSubscriptionId()
                            : SubscriptionManager.INVALID_SUBSCRIPTION_ID;
                    subscriptionInfo = getActiveSubscriptionInfoForSlot(slotId);

                    int changedSubId = subscriptionInfo != null
                            ? subscriptionInfo.getSubscriptionId()
                            : SubscriptionManager.INVALID_SUBSCRIPTION_ID;
                    SignalCallback callback = callbackRef.get();
                    if (callback != null) {
                        callback.onSlotStateChanged(slotId,
                                changedSubId != SubscriptionManager.INVALID_SUBSCRIPTION_ID);
                    }
                    if (oldChangedSubId != changedSubId) {
                        if (SubscriptionManager.isValidSubscriptionId(changedSubId)) {
                            telephonyManager = telephonyManager.createForSubscriptionId(changedSubId);
                        }
                    }
                    updateSignalLevel(telephonyManager.getSignalStrength());
                    updateNetworkType();
                }
            };

    private TelephonyManager telephonyManager;

    private final PhoneStateListener phoneListener;


    /**
     * The looper only drives phone state callbacks: a Handler on it becomes the listener's
     * executor. The tag gains the slot, so slot 1 logs as "CarMobileSignalController(1)". The
     * default TelephonyManager is narrowed only when the slot already has an active subscription
     * with a valid id; otherwise the unscoped manager stays until the subscription listener finds
     * one.
     */
    public MobileSignalController(Context context, Looper looper, int slotIndex, SignalCallback callback) {
        callbackRef = new WeakReference<>(callback);
        tag += "(" + slotIndex + ")";
        this.context = context;
        phoneListener = new SignalStateListener(new Handler(looper)::post);
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        slotId = slotIndex;
        subscriptionInfo = getActiveSubscriptionInfoForSlot(slotIndex);
        if (subscriptionInfo != null
                && SubscriptionManager.isValidSubscriptionId(subscriptionInfo.getSubscriptionId())) {
            telephonyManager = telephonyManager.createForSubscriptionId(subscriptionInfo.getSubscriptionId());
        }
        subscriptionManager = this.context.getSystemService(SubscriptionManager.class);
    }
    /**
     * The 5G mode flag wins over the argument, so with it set even NETWORK_TYPE_GSM gives "5G".
     * Otherwise LTE gives "4G", NR gives "5G", the third-generation group below gives "3G", the
     * second-generation group gives "2G", and any other value, NETWORK_TYPE_UNKNOWN included,
     * gives "E".
     */
    public String mapNetworkType(int networkType) {
        if (is5gMode) {
            return "5G";
        }
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";

            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";

            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "3G";

            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";

            default:
                return "E";
        }
    }

    /**
     * Builds a SubscriptionManager from the context on each call; a null result means the slot has
     * no active subscription, which callers treat as no SIM.
     */
    private SubscriptionInfo getActiveSubscriptionInfoForSlot(int slotId) {
        SubscriptionManager mgr = SubscriptionManager.from(context);
        return mgr.getActiveSubscriptionInfoForSimSlotIndex(slotId);
    }

    /**
     * An IllegalStateException from listen is only logged, so the subscription listener and the 5G
     * observer are still removed.
     */
    public void stopListening() {
        try {
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        } catch (IllegalStateException e) {
            LogUtils.e(tag, "onPause listen exception");
        }
        subscriptionManager.removeOnSubscriptionsChangedListener(subscriptionsChangedListener);
        context.getContentResolver().unregisterContentObserver(mode5gObserver);
    }

    /**
     * listen and the subscription registration share one try block, so an IllegalStateException
     * from listen also skips the subscription listener for this start, while the initial update
     * and the observer registration still run. The 5G flag is read before the first
     * updateNetworkType so the first label already honors the setting.
     */
    public void startListening() {
        try {
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE |
                    PhoneStateListener.LISTEN_SIGNAL_STRENGTHS |
                    PhoneStateListener.LISTEN_SERVICE_STATE |
                    PhoneStateListener.LISTEN_DISPLAY_INFO_CHANGED |
                    PhoneStateListener.LISTEN_ACTIVE_DATA_SUBSCRIPTION_ID_CHANGE);
            subscriptionManager.addOnSubscriptionsChangedListener(context.getMainExecutor(),
                    subscriptionsChangedListener);
        } catch (IllegalStateException e) {
            LogUtils.e(tag, "onResume listen exception");
        }

        is5gMode = Settings.Global.getInt(context.getContentResolver(), "5g_icon_group_mode" + slotId, 0) == 1;
        updateSignalLevel(telephonyManager.getSignalStrength());
        updateNetworkType();
        context.getContentResolver().registerContentObserver(
                Settings.Global.getUriFor("5g_icon_group_mode" + slotId), false, mode5gObserver);
    }

    /**
     * Every callback runs on the constructor's looper through the executor. Data connection,
     * service state and display info changes all recompute the label from getDataNetworkType
     * instead of using the values passed in.
     */
    private class SignalStateListener extends PhoneStateListener {
        public SignalStateListener(Executor executor) {
            super(executor);
        }

        @Override
        public void onDataConnectionStateChanged(int state, int networkType) {
            updateNetworkType();
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            updateSignalLevel(signalStrength);
        }

        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            updateNetworkType();
        }

        @Override
        public void onDisplayInfoChanged(TelephonyDisplayInfo telephonyDisplayInfo) {
            updateNetworkType();
        }
    }

    /**
     * Re-reads the current strength and reports it through the callback; the view calls this on
     * theme changes to redraw its icons.
     */
    public void refreshSignalStrength() {
        if (null == telephonyManager) {
            return;
        }
        updateSignalLevel(telephonyManager.getSignalStrength());
    }

    /**
     * Scopes a manager to the current subscription on every call, so it follows the subscription
     * even when telephonyManager was not rescoped. With no subscription it stores "NA" and
     * returns; without READ_PHONE_STATE it returns before getDataNetworkType; in both cases the
     * callback is not called. The view calls this again when a READ_PHONE_STATE event arrives.
     */
    public void updateNetworkType() {
        // Read once into a local so the null check and the later use see the same subscription
        // even if the main-thread listener replaces the field meanwhile.
        SubscriptionInfo info = subscriptionInfo;
        if (null == info) {
            networkTypeText = "NA";
            LogUtils.d(tag, "no simcard = " + "updateNetworkType");
            return;
        }
        TelephonyManager dataTelephonyManager = telephonyManager.createForSubscriptionId(
                info.getSubscriptionId());
        if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        int networkType = dataTelephonyManager.getDataNetworkType();
        LogUtils.d(tag, "networkType = " + networkType + " mSlotId = " + slotId);
        this.networkType = mapNetworkType(networkType);
        SignalCallback callback = callbackRef.get();
        if (callback == null) {
            return;
        }
        // Only the label "UNKNOWN" reports the slot as disabled; any other label reports it
        // enabled and is then delivered.
        if ("UNKNOWN".equals(this.networkType)) {
            callback.onSlotStateChanged(slotId, false);
        } else {
            callback.onSlotStateChanged(slotId, true);
            callback.onNetworkTypeChanged(this.networkType, slotId);
        }
    }

    /**
     * Reads the level through a method looked up on SignalStrength by reflection on every call. If
     * the lookup or call throws, the error is logged and signalLevel keeps its previous value, so
     * the last good level is reported again; before any success it stays -1 and nothing is sent.
     */
    private void updateSignalLevel(SignalStrength signalStrength) {
        if (null == signalStrength) {
            return;
        }
        try {
            Method getMiuiLevel = Class.forName("android.telephony.SignalStrength").getDeclaredMethod("getMiuiLevel");
            signalLevel = (int) getMiuiLevel.invoke(signalStrength);
        } catch(Exception e) {
            LogUtils.e(tag, "invoke fail: " + e.getLocalizedMessage());
        }

        LogUtils.d(tag, "mLevel = " + signalLevel + "   = " +  slotId);
        SignalCallback callback = callbackRef.get();
        if (signalLevel != -1 && callback != null) {
            callback.onSignalStrengthChanged(signalLevel, slotId);
        }
    }

    /**
     * Built with no Handler, so onChange runs on a binder thread. is5gMode is refreshed at once,
     * while the label is recomputed in a background task after 3000 ms; an interrupt during that
     * wait becomes a RuntimeException and the update is skipped.
     */
    private ContentObserver mode5gObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            is5gMode = Settings.Global.getInt(context.getContentResolver(), "5g_icon_group_mode" + slotId, 0) == 1;
            // Wait a few seconds before reading the network type again
            ThreadUtils.submitTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                    updateNetworkType();
                }
            });
        }
    };

    /**
     * Calls arrive from the signal looper, the main executor and the observer's background task,
     * so the view posts each one to its own main handler.
     */
    public interface SignalCallback {
        void onNetworkTypeChanged(String networkType, int slotId);

        void onSignalStrengthChanged(int signalLevel, int slotId);

        void onSlotStateChanged(int slotId, boolean enabled);
    }
}
