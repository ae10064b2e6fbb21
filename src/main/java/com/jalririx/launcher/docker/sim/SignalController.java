/*
 * Tracks one SIM slot's signal level and data network label and pushes them to a SignalCallback
 * held by weak reference. Three sources feed updateSignalLevel and updateNetworkType: a
 * PhoneStateListener whose callbacks are posted to the given looper, a subscriptions-changed
 * listener on the main executor, and a ContentObserver on a per-slot global setting.
 * startListening registers all three and does one immediate read, and stopListening removes all
 * three.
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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.concurrent.Executor;

public class SignalController {

    public final PhoneStateListener phoneStateListener;
    public String logTag = "CarMobileSignalController";
    public TelephonyManager telephonyManager;
    /**
     * -1 means no level has been read yet. updateSignalLevel reports only once this differs from
     * -1, and it keeps the last good value if a later read fails.
     */
    public int signalLevel = -1;
    public String networkType = "";
    public String networkTypeLabel;
    public int slotId = -1;
    public SubscriptionInfo subscriptionInfo;
    /**
     * True when the global setting "5g_icon_group_mode" plus slot index equals 1, and then every
     * network type maps to "5G". It is read when listening starts and whenever that setting changes.
     */
    public boolean fiveGGroupMode = false;
    /**
     * Weak, so the controller does not keep the callback object reachable.
     */
    public final WeakReference<SignalCallback> callback;
    public final SubscriptionManager subscriptionManager;
    public Context context;
    public final SubscriptionManager.OnSubscriptionsChangedListener subscriptionsChangedListener =
            new SubscriptionManager.OnSubscriptionsChangedListener() {
        @Override
        public void onSubscriptionsChanged() {
            // Re-resolves the slot after any subscription change. For example, an empty slot (old
            // id -1) that gets a SIM with id 3 is reported visible, and telephonyManager is
            // rebound to subscription 3 before level and type are re-read. When the SIM is removed
            // the id becomes -1, the slot is hidden and the old manager is kept.
            int oldSubId = subscriptionInfo != null
                    ? subscriptionInfo.getSubscriptionId() : -1;
            subscriptionInfo = getActiveSubscriptionInfo(slotId);
            int subId = subscriptionInfo != null
                    ? subscriptionInfo.getSubscriptionId() : -1;
            SignalCallback signalCallback = callback.get();
            if (signalCallback != null) {
                signalCallback.setSimCardVisible(slotId, !(subId == -1));
            }
            if (oldSubId != subId && SubscriptionManager.isValidSubscriptionId(subId)) {
                telephonyManager = telephonyManager.createForSubscriptionId(subId);
            }
            updateSignalLevel(telephonyManager.getSignalStrength());
            updateNetworkType();
        }
    };

    public SignalController(Context context, Looper looper, int slot, SignalCallback callback) {
        this.callback = new WeakReference<>(callback);
        this.logTag += "(" + slot + ")";
        this.context = context;
        // Phone state callbacks are posted onto a Handler for the given looper, so they run on
        // that looper's thread.
        Executor executor = (new Handler(looper))::post;
        this.phoneStateListener = new SignalStrengthListener(executor);
        // Starts as the default TelephonyManager and is bound below to this slot's subscription if
        // one is active. subscriptionsChangedListener rebinds it when the subscription changes,
        // while updateNetworkType builds its own per-subscription manager.
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        this.slotId = slot;
        // Relies on context being assigned above, since getActiveSubscriptionInfo reads it.
        this.subscriptionInfo = getActiveSubscriptionInfo(slot);
        if (this.subscriptionInfo != null
                && SubscriptionManager.isValidSubscriptionId(this.subscriptionInfo.getSubscriptionId())) {
            this.telephonyManager = this.telephonyManager.createForSubscriptionId(
                    this.subscriptionInfo.getSubscriptionId());
        }
        this.subscriptionManager = this.context.getSystemService(SubscriptionManager.class);
    }

    /**
     * Turns TelephonyManager network type constants into a display label. With fiveGGroupMode on,
     * even LTE gives "5G" instead of "4G", and unknown or unlisted types give "E".
     */
    public String mapNetworkType(int networkType) {
        if (fiveGGroupMode) {
            return "5G";
        }
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";

            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";

            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "3G";

            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";

            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            default:
                return "E";
        }
    }

    /**
     * Returns null when the slot has no active subscription, which the callers treat as an empty
     * slot.
     */
    public final SubscriptionInfo getActiveSubscriptionInfo(int slot) {
        return SubscriptionManager.from(this.context).getActiveSubscriptionInfoForSimSlotIndex(slot);
    }

    /**
     * An IllegalStateException from listen is only logged; the subscription listener and content
     * observer are still removed.
     */
    public void stopListening() {
        try {
            this.telephonyManager.listen(this.phoneStateListener, PhoneStateListener.LISTEN_NONE);
        } catch (IllegalStateException e) {
            LogUtils.warning(this.logTag, "onPause listen exception");
        }
        this.subscriptionManager.removeOnSubscriptionsChangedListener(subscriptionsChangedListener);
        this.context.getContentResolver().unregisterContentObserver(groupModeObserver);
    }

    /**
     * Subscription changes run on the main executor, and phone state callbacks run on the
     * constructor's looper. The read right after registering lets the view show level and type
     * without waiting for the first event.
     */
    public void startListening() {
        try {
            this.telephonyManager.listen(
                    this.phoneStateListener,
                    PhoneStateListener.LISTEN_SIGNAL_STRENGTHS |
                    PhoneStateListener.LISTEN_SERVICE_STATE |
                    PhoneStateListener.LISTEN_DATA_CONNECTION_STATE |
                    PhoneStateListener.LISTEN_DISPLAY_INFO_CHANGED |
                    PhoneStateListener.LISTEN_ACTIVE_DATA_SUBSCRIPTION_ID_CHANGE);
            this.subscriptionManager.addOnSubscriptionsChangedListener(this.context.getMainExecutor(), subscriptionsChangedListener);
        } catch (IllegalStateException e) {
            LogUtils.warning(this.logTag, "onResume listen exception");
        }
        fiveGGroupMode = Settings.Global.getInt(context.getContentResolver(),
                "5g_icon_group_mode" + slotId, 0) == 1;
        updateSignalLevel(telephonyManager.getSignalStrength());
        updateNetworkType();
        // For slot 0 this observes "5g_icon_group_mode0".
        this.context.getContentResolver().registerContentObserver(
                Settings.Global.getUriFor("5g_icon_group_mode" + slotId),
                false, groupModeObserver);
    }

    /**
     * The view calls this on theme changes to re-emit the current level; the result arrives
     * through the callback.
     */
    public void refreshSignalStrength() {
        if (telephonyManager == null) {
            return;
        }

        updateSignalLevel(telephonyManager.getSignalStrength());
    }

    /**
     * The handler is null, so onChange runs on the thread the resolver delivers on, not on a
     * looper of this class. A value of 1 turns group mode on; any other value, including a missing
     * setting, turns it off.
     */
    public ContentObserver groupModeObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            fiveGGroupMode = Settings.Global.getInt(context.getContentResolver(),
                    "5g_icon_group_mode" + slotId, 0) == 1;
            // Re-read the network type after a short delay once the 5G icon mode changes
            ThreadUtils.submitTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        // An interrupt during the wait is rethrown unchecked, and the re-read is
                        // skipped.
                        Thread.sleep(3000L);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                    updateNetworkType();
                }
            });
        }
    };

    /**
     * With no subscription the label becomes "NA" and nothing is reported. Without
     * READ_PHONE_STATE it returns silently, and the view keeps its old label until a later event
     * triggers another read. Otherwise the data network type of this slot's subscription is mapped
     * and reported.
     */
    public void updateNetworkType() {
        SubscriptionInfo info = subscriptionInfo;
        if (info == null) {
            this.networkTypeLabel = "NA";
            LogUtils.debug(this.logTag, "no simcard = updateNetworkType");
            return;
        }

        int subscriptionId = info.getSubscriptionId();
        TelephonyManager tm = telephonyManager.createForSubscriptionId(subscriptionId);
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        int networkType = tm.getDataNetworkType();
        LogUtils.debug(this.logTag, "networkType = " + networkType + " mSlotId = " + slotId);
        this.networkType = mapNetworkType(networkType);
        SignalCallback signalCallback = this.callback.get();
        if (signalCallback == null) {
            return;
        }
        if ("UNKNOWN".equals(this.networkType)) {
            signalCallback.setSimCardVisible(slotId, false);
        } else {
            signalCallback.setSimCardVisible(slotId, true);
            signalCallback.updateNetworkType(this.networkType, slotId);
        }
    }

    /**
     * A null strength is ignored.
     */
    public final void updateSignalLevel(SignalStrength signalStrength) {
        if (signalStrength == null) {
            return;
        }

        // Level is read through a vendor-specific hidden method
        try {
            Class<?> signalStrengthClass = Class.forName("android.telephony.SignalStrength");
            Method getLevelMethod = signalStrengthClass.getDeclaredMethod("getMiuiLevel");
            this.signalLevel = (Integer) getLevelMethod.invoke(signalStrength);
        } catch (Exception e) {
            LogUtils.warning(this.logTag, "invoke fail: " + e.getLocalizedMessage());
        }

        LogUtils.debug(this.logTag, "mLevel = " + signalLevel + "   = " + slotId);
        // Reports only after at least one successful read.
        SignalCallback signalCallback = this.callback.get();
        if (signalLevel != -1 && signalCallback != null) {
            signalCallback.updateSignalLevel(signalLevel, slotId);
        }
    }

    /**
     * Service, display and data connection changes all just trigger a fresh read of the data
     * network type; their arguments are not used.
     */
    public class SignalStrengthListener extends PhoneStateListener {

        public SignalStrengthListener(@NonNull Executor executor) {
            super(executor);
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

        @Override
        public void onDataConnectionStateChanged(int state, int networkType) {
            updateNetworkType();
        }
    }

    /**
     * Implemented by SimCardView. Calls arrive on the listener looper, the main thread or a
     * background task, so the implementer must move UI work to its own thread.
     */
    public interface SignalCallback {

        void updateNetworkType(String networkType, int slot);

        void updateSignalLevel(int signalLevel, int slot);

        void setSimCardVisible(int slot, boolean visible);
    }
}
