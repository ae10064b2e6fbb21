/*
 * Tracks one SIM slot's signal level and data network type and reports them through a weakly held
 * SignalCallback. startListening registers three things: a PhoneStateListener whose events run on
 * the background looper given to the constructor, a subscription-change listener on the main
 * executor, and an observer on the slot's "5g_icon_group_mode" global setting. It then pushes the
 * current values once, and stopListening removes all three registrations. Every path ends in
 * updateSignalStrength or updateNetworkType, which read telephonyManager and subscriptionInfo;
 * both fields are replaced when the slot's subscription changes.
 */
package com.jalririx.launcher.docker.sim;

import static android.telephony.PhoneStateListener.LISTEN_ACTIVE_DATA_SUBSCRIPTION_ID_CHANGE;
import static android.telephony.PhoneStateListener.LISTEN_DATA_CONNECTION_STATE;
import static android.telephony.PhoneStateListener.LISTEN_DISPLAY_INFO_CHANGED;
import static android.telephony.PhoneStateListener.LISTEN_SERVICE_STATE;
import static android.telephony.PhoneStateListener.LISTEN_SIGNAL_STRENGTHS;
import static android.telephony.TelephonyManager.*;

import android.annotation.SuppressLint;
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

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ThreadUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.concurrent.Executor;

public class SimSignalController {
    public final PhoneStateListener phoneStateListener;
    public final SubscriptionManager subscriptionManager;
    /**
     * Held weakly so that this controller does not keep the callback, normally the view,
     * reachable.
     */
    public final WeakReference<SignalCallback> callbackRef;
    /**
     * Set to "NA" only when the slot has no subscription; networkType holds the last computed
     * label.
     */
    public String networkLabel;
    public String logTag = "CarMobileSignalController";
    /**
     * -1 means no level has been read yet. updateSignalStrength reports only when the value is not
     * -1, and a failed read keeps the previous value.
     */
    public int signalLevel = -1;
    public String networkType = "";
    public Context context;
    public TelephonyManager telephonyManager;
    public int slotId = -1;
    public SubscriptionInfo subscriptionInfo;
    /**
     * Mirrors the slot's "5g_icon_group_mode" setting; when true, toNetworkTypeLabel returns "5G"
     * whatever the radio type.
     */
    public boolean fiveGIconMode = false;
    /**
     * Runs on the main executor. It re-resolves the slot's subscription and reports presence based
     * on whether an id exists, with -1 standing for none. telephonyManager is rebound only when
     * the id changed to a valid one, and then both values are refreshed. For example, removing the
     * SIM makes the current id -1, so presence is reported false and the old manager is kept.
     */
    public final SubscriptionManager.OnSubscriptionsChangedListener subscriptionsListener =
            new SubscriptionManager.OnSubscriptionsChangedListener() {
                @Override
                public void onSubscriptionsChanged() {
                    int oldSubId = subscriptionInfo != null ? subscriptionInfo.getSubscriptionId() : -1;
                    subscriptionInfo = querySubscriptionInfo(slotId);
                    int currentSubId = subscriptionInfo != null ? subscriptionInfo.getSubscriptionId() : -1;
                    SignalCallback callback = callbackRef.get();
                    if (callback != null) {
                        callback.onSimPresenceChanged(slotId, currentSubId != -1);
                    }
                    if (oldSubId != currentSubId && SubscriptionManager.isValidSubscriptionId(currentSubId)) {
                        telephonyManager = telephonyManager.createForSubscriptionId(currentSubId);
                    }
                    updateSignalStrength(telephonyManager.getSignalStrength());
                    updateNetworkType();
                }
            };
    /**
     * Created with no handler. A setting value of 1 turns the mode on; the network type is then
     * recomputed on a pool thread after a 3000 ms sleep, and an interruption is rethrown as a
     * RuntimeException.
     */
    public ContentObserver contentObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            fiveGIconMode = Settings.Global.
                    getInt(context.getContentResolver(), "5g_icon_group_mode" + slotId, 0) == 1;
            ThreadUtils.submitTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(3000);
                        updateNetworkType();
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        }
    };


    /**
     * The background handler's post method serves as the listener's Executor, so phone-state
     * events run on bgLooper. telephonyManager is bound to the slot's subscription when one is
     * active, and subscriptionInfo is null when the slot is empty.
     */
    public SimSignalController(
            Context context, Looper bgLooper, int slotId, SignalCallback callback
    ) {
        callbackRef = new WeakReference<>(callback);
        logTag += "(" + slotId + ")";
        this.context = context;
        Handler bgHandler = new Handler(bgLooper);
        phoneStateListener = new SignalStateListener((Executor) bgHandler::post);
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        this.slotId = slotId;
        subscriptionInfo = querySubscriptionInfo(slotId);
        if (subscriptionInfo != null
                && SubscriptionManager.isValidSubscriptionId(subscriptionInfo.getSubscriptionId())) {
            telephonyManager = telephonyManager.createForSubscriptionId(subscriptionInfo.getSubscriptionId());
        }
        subscriptionManager = this.context.getSystemService(SubscriptionManager.class);
    }

    /**
     * Maps TelephonyManager network type constants to a generation label. Any unlisted type, such
     * as NETWORK_TYPE_UNKNOWN, yields "E", and fiveGIconMode overrides every mapping.
     */
    public String toNetworkTypeLabel(int networkType) {
        if (fiveGIconMode) {
            return "5G";
        }
        switch (networkType) {
            case NETWORK_TYPE_EDGE:
            case NETWORK_TYPE_GPRS:
            case NETWORK_TYPE_CDMA:
            case NETWORK_TYPE_IDEN:
            case NETWORK_TYPE_1xRTT:
            case NETWORK_TYPE_GSM:
                return "2G";
            case NETWORK_TYPE_UMTS:
            case NETWORK_TYPE_EVDO_0:
            case NETWORK_TYPE_HSDPA:
            case NETWORK_TYPE_HSUPA:
            case NETWORK_TYPE_HSPA:
            case NETWORK_TYPE_EVDO_A:
            case NETWORK_TYPE_EVDO_B:
            case NETWORK_TYPE_EHRPD:
            case NETWORK_TYPE_HSPAP:
            case NETWORK_TYPE_TD_SCDMA:
            case NETWORK_TYPE_IWLAN:
                return "3G";
            case NETWORK_TYPE_LTE:
                return "4G";
            case NETWORK_TYPE_NR:
                return "5G";
            default:
                return "E";
        }
    }

    /**
     * Returns null when the slot has no active subscription; callers treat null as "no SIM".
     */
    public final SubscriptionInfo querySubscriptionInfo(int slotIndex) {
        return SubscriptionManager.from(context).
                getActiveSubscriptionInfoForSimSlotIndex(slotIndex);
    }

    /**
     * Passing 0 as the event mask stops all phone-state events. Only that call is guarded, so
     * failures in the other two removals propagate to the caller.
     */
    public void stopListening() {
        try {
            telephonyManager.listen(phoneStateListener, 0);
        } catch (IllegalStateException e) {
            LogUtils.logError(logTag, "onPause listen exception");
        }
        subscriptionManager.removeOnSubscriptionsChangedListener(subscriptionsListener);
        context.getContentResolver().unregisterContentObserver(contentObserver);
    }

    /**
     * The initial push happens even if registration threw, so the view gets current values right
     * away. The settings key carries the slot suffix, for example "5g_icon_group_mode1" for slot
     * 1.
     */
    public void startListening() {
        try {
            telephonyManager.listen(phoneStateListener,
                    LISTEN_SIGNAL_STRENGTHS | LISTEN_SERVICE_STATE |
                            LISTEN_DISPLAY_INFO_CHANGED |
                            LISTEN_DATA_CONNECTION_STATE |
                            LISTEN_ACTIVE_DATA_SUBSCRIPTION_ID_CHANGE);
            subscriptionManager.addOnSubscriptionsChangedListener(
                    context.getMainExecutor(),
                    subscriptionsListener
            );
        } catch (IllegalStateException e) {
            LogUtils.logError(logTag, "onResume listen exception");
        }
        fiveGIconMode = Settings.Global.
                getInt(context.getContentResolver(), "5g_icon_group_mode" + slotId, 0) == 1;
        updateSignalStrength(telephonyManager.getSignalStrength());
        updateNetworkType();
        context.getContentResolver().
                registerContentObserver(Settings.Global.getUriFor("5g_icon_group_mode" +
                        slotId), false, contentObserver);
    }

    /**
     * Used by theme changes to re-emit the current level; it is a no-op without a manager.
     */
    public void refreshSignalStrength() {
        if (telephonyManager == null) {
            return;
        }
        updateSignalStrength(telephonyManager.getSignalStrength());
    }

    /**
     * Requires a subscription and the READ_PHONE_STATE permission; without the permission it
     * returns silently and reports nothing. It creates a subscription-bound manager on every call
     * so the data network type is read for this slot. Labels other than "UNKNOWN" report the slot
     * as present and then send the label.
     */
    public void updateNetworkType() {
        SubscriptionInfo info = subscriptionInfo;
        if (info == null) {
            networkLabel = "NA";
            LogUtils.logDebug(logTag, "no simcard = updateNetworkType");
            return;
        }
        int subscriptionId = info.getSubscriptionId();
        @SuppressLint("MissingPermission")
        TelephonyManager telefonyManagerSt = telephonyManager.createForSubscriptionId(subscriptionId);
        if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }

        int newNetworkType = telefonyManagerSt.getDataNetworkType();
        LogUtils.logDebug(logTag, "networkType = " + newNetworkType + " mSlotId = " + slotId);
        networkType = toNetworkTypeLabel(newNetworkType);
        SignalCallback callback = callbackRef.get();
        if (callback == null) {
            return;
        }
        if ("UNKNOWN".equals(networkType)) {
            callback.onSimPresenceChanged(slotId, false);
        } else {
            callback.onSimPresenceChanged(slotId, true);
            callback.onNetworkTypeChanged(networkType, slotId);
        }
    }

    /**
     * Null readings are ignored. The level comes from a method on SignalStrength looked up by name
     * through reflection; any failure is logged and the previous level is kept.
     */
    public final void updateSignalStrength(SignalStrength signalStrength) {
        if (signalStrength == null) {
            return;
        }

        Class cls;
        Method method;
        try {
            cls = Class.forName("android.telephony.SignalStrength");
            method = cls.getDeclaredMethod("getMiuiLevel");
            signalLevel = (int) method.invoke(signalStrength);
        } catch (Exception e) {
            LogUtils.logError(logTag, "invoke fail: " + e.getLocalizedMessage());
        }

        LogUtils.logDebug(logTag, "mLevel = " + signalLevel + "   = " + slotId);
        SignalCallback callback = callbackRef.get();
        if (signalLevel != -1 && callback != null) {
            callback.onSignalLevelChanged(signalLevel, slotId);
        }
    }

    /**
     * Implemented by SimCardView. Calls may come from the background looper, the main executor or
     * a pool thread.
     */
    public interface SignalCallback {
        void onNetworkTypeChanged(String text, int slotId);

        void onSignalLevelChanged(int level, int slotId);

        void onSimPresenceChanged(int slotId, boolean containsSim);
    }

    /**
     * Connection, display-info and service-state changes all recompute the network type; signal
     * changes forward the new reading.
     */
    public class SignalStateListener extends PhoneStateListener {
        public SignalStateListener(Executor executor) {
            super(executor);
        }

        @Override
        public void onDataConnectionStateChanged(int state, int networkType) {
            updateNetworkType();
        }

        @Override
        public void onDisplayInfoChanged(@NonNull TelephonyDisplayInfo telephonyDisplayInfo) {
            updateNetworkType();
        }

        @Override
        public void onServiceStateChanged(@NonNull ServiceState serviceState) {
            updateNetworkType();
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            updateSignalStrength(signalStrength);
        }
    }
}
