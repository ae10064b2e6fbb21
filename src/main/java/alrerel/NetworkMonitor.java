/*
 * Reports whether the active network has validated internet access, and relays system network
 * callbacks to a single listener. isOnline queries capabilities on demand. registerCallback builds
 * one callback and registers it for networks that offer internet. That callback is kept until
 * unregisterCallback clears it. Each callback reads the listener field when an event arrives, so
 * setListener may be called before or after registration, and passing null silences events.
 */
package alrerel;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.util.Log;

import androidx.annotation.NonNull;

public class NetworkMonitor {
    /**
     * Holds whatever getSystemService returned, possibly null; isOnline and registerCallback check
     * for null before using it.
     */
    public final ConnectivityManager connectivityManager;
    public ConnectivityManager.NetworkCallback networkCallback;
    public NetworkListener listener;

    public interface NetworkListener {
        void onAvailable2();

        void onCapabilitiesChanged2();

        void onLost2();
    }

    public NetworkMonitor(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
    }

    public boolean isOnline() {
        boolean result = false;
        try {
            if (connectivityManager == null) {
                return false;
            }
            NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(
                    connectivityManager.getActiveNetwork());
            // Both INTERNET and VALIDATED are required, so a network that offers internet but has
            // not passed validation reports false.
            result = nc != null && nc.hasCapability(
                    NetworkCapabilities.NET_CAPABILITY_INTERNET) && nc.hasCapability(
                    NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            // Any exception leaves result false, so failures read as offline.
            Log.e("NetworkMonitor", "isNetWorkAvailable Exception: " + e.getLocalizedMessage());
        }
        Log.d("NetworkMonitor", "isOnline: " + result);
        return result;
    }

    public void registerCallback() {

        NetworkRequest networkRequest = new NetworkRequest.Builder().addCapability(
                NetworkCapabilities.NET_CAPABILITY_INTERNET).build();
        // The callback is built only when none exists, so repeated registration reuses the same
        // object that unregisterCallback later passes back.
        if (networkCallback == null) {
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(@NonNull Network network) {
                    super.onAvailable(network);
                    if (listener != null) {
                        listener.onAvailable2();
                    }
                }

                @Override
                public void onCapabilitiesChanged(@NonNull Network network,
                        @NonNull NetworkCapabilities networkCapabilities) {
                    super.onCapabilitiesChanged(network, networkCapabilities);
                    if (listener != null) {
                        listener.onCapabilitiesChanged2();
                    }
                }

                @Override
                public void onLost(@NonNull Network network) {
                    super.onLost(network);
                    if (listener != null) {
                        listener.onLost2();
                    }
                }
            };
        }
        if (connectivityManager != null) {
            connectivityManager.registerNetworkCallback(networkRequest, networkCallback);
        }
    }

    public void unregisterCallback() {
        if (networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            // Clearing the field lets the next registerCallback build and register a fresh
            // callback.
            networkCallback = null;
        }
    }

    public void setListener(NetworkListener listener) {
        this.listener = listener;
    }
}
