/*
 * Wraps WifiP2pManager so a caller can learn which peer is connected. Building the helper with a
 * context opens a channel on the main looper and registers a receiver for P2P connection changes.
 * Once a callback is set, each such broadcast queries the peer list and reports the first
 * CONNECTED device, also storing its name in a static field shared by all instances. release must
 * be called to unregister the receiver and close the channel. Static helpers check runtime
 * permissions and open the system P2P settings screen.
 */
package app.wifi.p2p;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.settings.phone.yilian.YiLianWlanConnectActivity;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Wifi P2p operation assistant class
 */
public class WifiP2pHelper {
    private static final String TAG = "WifiP2pHelper";

    private final Context context;
    private WifiP2pManager manager;
    private WifiP2pManager.Channel channel;
    private BroadcastReceiver receiver;
    private ResultCallback<WifiP2pDevice> callback;
    /**
     * Static, so it holds the last connected name seen by any instance and survives release.
     */
    private static String deviceName;
    /**
     * Returns the value just stored, so callers can assign and use it in one expression.
     */
    public static String setDeviceName(String name) {
        deviceName = name;
        return deviceName;
    }
    public static String getDeviceName() {
        return deviceName;
    }

    /**
     * Collects only missing permissions: NEARBY_WIFI_DEVICES from Android 13 (TIRAMISU) and
     * ACCESS_FINE_LOCATION on every version. If none is missing, success runs at once on the
     * calling thread; otherwise the list and success go to the activity's two-argument
     * requestPermissions.
     */
    public static void requestPermissions(YiLianWlanConnectActivity activity, Runnable success) {
        var permission = new ArrayList<String>(2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (activity.checkSelfPermission(Manifest.permission.NEARBY_WIFI_DEVICES)
                    != PackageManager.PERMISSION_GRANTED) {
                permission.add(Manifest.permission.NEARBY_WIFI_DEVICES);
            }
        }
        if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            permission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (permission.isEmpty()) {
            success.run();
        } else {
            LogUtils.d(TAG, "requestPermission " + permission);
            activity.requestPermissions(permission.toArray(new String[0]),
                    success);
        }
    }

    /**
     * A null context skips setup, leaving manager, channel and receiver null, so requestPeers
     * returns early and release does nothing.
     */
    public WifiP2pHelper(Context context) {
        this.context = context;
        if (this.context != null) {
            initChannel();
        }
    }

    /**
     * Targets the settings app's P2P activity by explicit class name; any failure to start it,
     * such as the activity not existing, is logged and swallowed.
     */
    public static void openWifiP2pSettings(Context context) {
        try {
            Intent intent = new Intent();
            intent.setClassName("com.android.settings",
                    "com.android.settings.Settings$WifiP2pSettingsActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.error(TAG, "startWifiP2pSettingsActivity error", e);
        }
    }

    /**
     * The receiver goes first so no further broadcast triggers a query, then the channel is
     * closed; a second call finds both null and skips them.
     */
    public void release() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        if (channel != null) {
            channel.close();
            channel = null;
        }
        callback = null;
    }

    /**
     * Reports the first connected peer, or null when no peers are known.
     */
    public void requestPeers(@NonNull ResultCallback<WifiP2pDevice> callback) {
        if (channel == null) {
            return;
        }
        manager.requestPeers(channel, new WifiP2pManager.PeerListListener() {
            @Override
            public void onPeersAvailable(WifiP2pDeviceList peers) {
                Collection<WifiP2pDevice> devices = peers.getDeviceList();
                if (devices == null || devices.isEmpty()) {
                    LogUtils.d(TAG, "onPeersAvailable devices isEmpty");
                    callback.onResult(null);
                    return;
                }
                // Only the first CONNECTED device is reported; if peers exist but none is
                // CONNECTED, callback is not invoked at all.
                for (WifiP2pDevice device : devices) {
                    if (device.status == WifiP2pDevice.CONNECTED) {
                        LogUtils.d(TAG, "WifiP2pDevice device name :" + device.deviceName);
                        callback.onResult(device);
                        setDeviceName(device.deviceName);
                        break;
                    }
                }

            }
        });
    }

    private void initChannel() {
        manager = context.getSystemService(WifiP2pManager.class);
        // Peer results from this channel arrive on the main looper, and the receiver is registered
        // as soon as the channel exists.
        channel = manager.initialize(context, Looper.getMainLooper(), null);
        registerConnectionReceiver();
    }

    /**
     * Can be set after construction, because the receiver reads the field each time a broadcast
     * arrives.
     */
    public void setCallback(@NonNull ResultCallback<WifiP2pDevice> callback) {
        this.callback = callback;
    }

    private void registerConnectionReceiver() {
        var filter = new IntentFilter(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The network info is only logged; every connection-change broadcast triggers a
                // peer query, whether the link came up or went down.
                NetworkInfo info = intent.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO);
                LogUtils.d(TAG, "NetworkInfo:" + info);
                if (callback != null) {
                    requestPeers(callback);
                }
            }
        };
        context.registerReceiver(receiver, filter);
    }


    public interface ResultCallback<T> {
        void onResult(@Nullable T result);
    }
}
