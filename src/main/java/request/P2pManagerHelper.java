package request;

import android.net.MacAddress;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pManager;

import com.jalririx.common.utils.LogUtils;

import java.lang.reflect.Method;

/**
 * Wi-Fi P2P calls the link needs beyond the public WifiP2pManager API.
 */
public final class P2pManagerHelper {
    private static final String TAG = "P2pManagerHelper";

    private P2pManagerHelper() {
    }

    /** The config to join a known group, or null when the pieces do not make one. */
    public static WifiP2pConfig toWifiP2pConfig(P2pConfigBuilder builder) {
        try {
            WifiP2pConfig.Builder config = new WifiP2pConfig.Builder()
                    .setNetworkName(builder.ssid)
                    .setPassphrase(builder.password);
            if (builder.bssid != null && !builder.bssid.isEmpty()) {
                config.setDeviceAddress(MacAddress.fromString(builder.bssid));
            }
            if (builder.channel > 0) {
                config.setGroupOperatingFrequency(builder.channel);
            }
            return config.build();
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "invalid p2p config: " + e.getMessage());
            return null;
        }
    }

    /** Sets the P2P listen and operating channels (hidden WifiP2pManager.setWifiP2pChannels). */
    public static void resetChannel(WifiP2pManager manager, WifiP2pManager.Channel channel, int operatingChannel,
                                    WifiP2pManager.ActionListener listener) {
        try {
            Method method = WifiP2pManager.class.getMethod("setWifiP2pChannels", WifiP2pManager.Channel.class,
                    int.class, int.class, WifiP2pManager.ActionListener.class);
            method.invoke(manager, channel, 0, operatingChannel, listener);
        } catch (Exception e) {
            LogUtils.w(TAG, "setWifiP2pChannels unavailable: " + e);
            listener.onFailure(WifiP2pManager.ERROR);
        }
    }

    /** Drops remembered P2P groups, so a stale invitation cannot come back (hidden deletePersistentGroup). */
    public static void clearStaleRequests(WifiP2pManager manager, WifiP2pManager.Channel channel) {
        try {
            Method method = WifiP2pManager.class.getMethod("deletePersistentGroup", WifiP2pManager.Channel.class,
                    int.class, WifiP2pManager.ActionListener.class);
            for (int netId = 0; netId < 32; netId++) {
                method.invoke(manager, channel, netId, null);
            }
        } catch (Exception e) {
            LogUtils.w(TAG, "deletePersistentGroup unavailable: " + e);
        }
    }
}
