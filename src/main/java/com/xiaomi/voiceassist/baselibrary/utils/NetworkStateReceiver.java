/*
 * Tracks the device's connectivity in static volatile fields that any thread can read through the
 * static getters: connection state, network type, cellular signal level and Wi-Fi strength level.
 * Constructing the receiver registers a telephony signal-strength listener and takes a first
 * snapshot. After that, connectivity and RSSI broadcasts are handed to a worker thread, which
 * refreshes the matching fields. Readers get the last stored value, which may lag behind the real
 * network.
 */
package com.xiaomi.voiceassist.baselibrary.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.jalririx.common.utils.LogUtils;

import app.common.ThreadUtil;

import base.AppContext;

public class NetworkStateReceiver extends BroadcastReceiver {
    private static final String TAG = "NetworkStateReceiver";
    public static volatile NetWorkState sNetWorkState = NetWorkState.NONE;
    /**
     * Stays null until updateNetworkState first runs, which the constructor does.
     */
    public static volatile Boolean sConnected;
    public static volatile int signalLevel = 0;
    /**
     * -1 marks a level that hasn't been read yet; updateNetworkState checks for it to fetch the
     * level once when Wi-Fi is detected.
     */
    public static volatile int sWifiStrengthLevel = -1;

    public enum NetWorkState {
        /**
         * 2G网络
         */
        GPRS_2G,
        /**
         * 3G网络
         */
        GPRS_3G,
        /**
         * 4G网络
         */
        GPRS_4G,
        WIFI, NONE
    }

    /**
     * Copies SignalStrength.getLevel into the shared signalLevel. The field is volatile, so
     * readers on other threads see the new level. signalLevel stays 0 until the first callback.
     */
    public static class SignalStrengthListener extends PhoneStateListener {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            NetworkStateReceiver.setSignalLevel(signalStrength.getLevel());
            LogUtils.logDebug(TAG, "level = " + NetworkStateReceiver.getSignalLevel());
        }
    }

    /**
     * Each new instance registers one more listener with TelephonyManager and refreshes the state
     * synchronously on the constructing thread.
     */
    public NetworkStateReceiver() {
        registerPhoneListener();
        updateNetworkState();
    }

    public static int getSignalLevel() {
        return signalLevel;
    }

    /**
     * Returns the value just assigned.
     */
    public static int setSignalLevel(int x) {
        return signalLevel = x;
    }

    public static NetWorkState getNetWorkState() {
        return sNetWorkState;
    }

    /**
     * Returns the same field as getSignalLevel.
     */
    public static int getCurrentSignalLevel() {
        return signalLevel;
    }

    public static int getWifiStrengthLevel() {
        return sWifiStrengthLevel;
    }

    public static Boolean getConnected() {
        return sConnected;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // handle the intent on a worker thread
        ThreadUtil.postToWork(() -> {
            handleIntent(intent);
        });
    }

    public static void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        // The two checks are independent, so an action that matches neither is ignored.
        if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
            sWifiStrengthLevel = NetworkInfoUtils.getWifiStrengthLevel();
            LogUtils.logDebug(TAG, "sWifiStrengthLevel = " + sWifiStrengthLevel);
        }
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            updateNetworkState();
        }
    }

    public static void updateNetworkState() {
        Context context = AppContext.getContext();
        sConnected = NetworkInfoUtils.isConnected(context);
        int networkType = NetworkInfoUtils.getNetworkType(context);
        // Only codes 0 to 4 are mapped. Any other value falls to the empty default and keeps the
        // previous state, for example NONE right after startup.
        switch (networkType) {
            case 1: {
                sNetWorkState = NetWorkState.WIFI;
                break;
            }
            case 2: {
                sNetWorkState = NetWorkState.GPRS_2G;
                break;
            }
            case 3: {
                sNetWorkState = NetWorkState.GPRS_3G;
                break;
            }
            case 4: {
                sNetWorkState = NetWorkState.GPRS_4G;
                break;
            }
            case 0: {
                sNetWorkState = NetWorkState.NONE;
                break;
            }
            default:
        }
        LogUtils.logDebug(TAG, "network state changed: " + sConnected + " sNetWorkState = " + sNetWorkState.toString());
        // The Wi-Fi level is fetched here only while it is still -1; later changes come through
        // RSSI_CHANGED_ACTION. Leaving Wi-Fi does not reset it.
        if (sNetWorkState == NetWorkState.WIFI) {
            if (sWifiStrengthLevel < 0) {
                sWifiStrengthLevel = NetworkInfoUtils.getWifiStrengthLevel();
            }
        }
    }

    public final void registerPhoneListener() {
        TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        SignalStrengthListener phoneListener = new SignalStrengthListener();
        // Without a telephony service no listener is registered, and signalLevel keeps its last
        // value (0 at first). Only IllegalStateException from listen is caught.
        if (tm != null) {
            try {
                LogUtils.logInfoMessage(TAG, "Tele listen : NetworkStateReceiver registerPhoneListener");
                tm.listen(phoneListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            } catch (IllegalStateException e) {
                LogUtils.logError(TAG, "registerPhoneListener listen exception");
            }
        }
    }
}
