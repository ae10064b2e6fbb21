/*
 * Network helpers with two jobs. One finds the first non-loopback IPv4 address on an interface
 * whose name starts with a given prefix. The other checks whether the active network has validated
 * internet access. Both return an empty string or false instead of throwing.
 */
package app.carlink4;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.util.Log;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

public class NetworkUtils2 {
    private static final String TAG = "NetworkUtils";

    /**
     * devName is a name prefix: "wlan" matches both wlan0 and wlan1. Interfaces and addresses are
     * scanned in enumeration order and the first IPv4 match wins; an ipVer other than 4 or 6 gives
     * an empty string.
     */
    public static String getLocalAddress(String devName, int ipVer) {
        if (devName == null || (ipVer != 4 && ipVer != 6)) return "";
        try {
            Enumeration<NetworkInterface> ifaces = NetworkInterface.getNetworkInterfaces();
            if (ifaces == null) {
                return "";
            }
            for (final NetworkInterface iface : Collections.list(ifaces)) {
                final String ifaceName = iface.getName();
                if (ifaceName == null || !ifaceName.startsWith(devName)) {
                    continue;
                }
                for (final InetAddress addr : Collections.list(iface.getInetAddresses())) {
                    if (!addr.isLoopbackAddress()) {
                        // With ipVer 6 the scan ends with an empty string at the first
                        // non-loopback IPv6 address; with ipVer 4, IPv6 addresses are just
                        // skipped.
                        if (ipVer == 4 && addr instanceof Inet4Address) {
                            return addr.getHostAddress();
                        } else if (ipVer == 6 && addr instanceof Inet6Address) {
                            // IPv6 addresses are not reported
                            return "";
                        }
                    }
                }
            }
        } catch (SocketException e) {
            Log.e(TAG, "getLocalAddr Exception: " + e.getLocalizedMessage());
        }
        return "";
    }

    public static boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        try {
            ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connManager.getActiveNetwork();
            // With no active network, the capabilities are null or the call fails into the catch,
            // and either way the result stays false.
            NetworkCapabilities cap = connManager.getNetworkCapabilities(network);
            if (cap != null) {
                boolean netConnect = cap.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                boolean netValidate = cap.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                // VALIDATED means the system has confirmed the network actually reaches the
                // internet, so a connected network without that confirmation counts as
                // unavailable.
                isAvailable = netConnect && netValidate;
            }
        } catch (Exception e) {
            Log.e(TAG, "isNetWorkAvailable Exception: " + e.getLocalizedMessage());
        }

        Log.d(TAG, "isOnline: " + isAvailable);
        return isAvailable;
    }
}
