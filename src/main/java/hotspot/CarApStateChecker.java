package hotspot;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;

/**
 * Checks the phone side of a car-hotspot connection: Wi-Fi has to be on (ready), and the phone
 * has to be joined to a Wi-Fi network, the car's hotspot (enabled).
 */
public class CarApStateChecker {
    public final Context context;

    public CarApStateChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isBrideRaReady() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    public boolean isCarHotspotEnabled() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null || cm.getActiveNetwork() == null) {
            return false;
        }
        NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }
}
