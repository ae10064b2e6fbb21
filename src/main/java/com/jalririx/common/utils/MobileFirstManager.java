package com.jalririx.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import com.jalririx.common.BaseApplication;

/**
 * "Mobile data first": while the phone's Wi-Fi carries the car link, the app's own traffic goes
 * over mobile data when the user switched this on.
 */
public final class MobileFirstManager {
    private static final String TAG = "MobileFirstManager";
    private static final String KEY = "mobile_first_enabled";
    private static final MobileFirstManager INSTANCE = new MobileFirstManager();

    private ConnectivityManager.NetworkCallback callback;

    private MobileFirstManager() {
    }

    public static MobileFirstManager getInstance() {
        return INSTANCE;
    }

    public void setMobileFirst(boolean enable) {
        SharedPreferenceUtils.putBoolean2(BaseApplication.getAppContext(), KEY, enable);
        if (!enable) {
            clearDefaultNetworkState();
        }
    }

    /** Binds the app to mobile data once it is available, when the user wants it. */
    public synchronized void checkAndShowMobileFirst() {
        Context context = BaseApplication.getAppContext();
        if (!SharedPreferenceUtils.getBoolean2(context, KEY, false) || callback != null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                LogUtils.d(TAG, "bind to mobile network");
                cm.bindProcessToNetwork(network);
            }

            @Override
            public void onLost(Network network) {
                cm.bindProcessToNetwork(null);
            }
        };
        cm.requestNetwork(new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build(), callback);
    }

    /** Back to the system's default network. */
    public synchronized void clearDefaultNetworkState() {
        Context context = BaseApplication.getAppContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (callback != null) {
            cm.unregisterNetworkCallback(callback);
            callback = null;
        }
        cm.bindProcessToNetwork(null);
    }
}
