/*
 * Listens for the four Wi-Fi P2P system broadcasts and forwards them to two optional listeners
 * that the owner sets. setRegistered(true) registers the receiver with the filter from
 * createIntentFilter, and setRegistered(false) unregisters it. The registered flag stops repeated
 * calls from registering or unregistering twice. On a connection change the extras are logged and
 * the group is stored through WifiUtil. The connection callback is then posted to the handler held
 * weakly since construction, so delivery stops once that handler is collected. Peer changes go
 * straight to the peer listener on the thread that delivered the broadcast.
 */
package com.miui.carlink.castfwk.wireless.p2p;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Handler;

import com.jalririx.common.utils.ThreadUtil;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.WifiUtil;

import java.lang.ref.WeakReference;
import java.util.Collection;

public class WifiP2pStateReceiver extends BroadcastReceiver {
    private static final String TAG = "WifiP2pStateReceiver";
    /**
     * Used only to register and unregister; the context parameter of onReceive shadows it.
     */
    public final Context context;
    /**
     * True from a register call until the next unregister; setRegistered reads it so that
     * registration is never doubled.
     */
    public boolean registered = false;
    public ConnectionListener connectionListener;

    public PeerListener peerListener;

    /**
     * Held weakly, so the receiver does not keep the handler alive; once it is collected,
     * connection callbacks are dropped.
     */
    public WeakReference<Handler> handlerRef;

    public WifiP2pStateReceiver(Context context, Handler handler) {
        this.context = context;
        this.handlerRef = new WeakReference<>(handler);
    }

    public final IntentFilter createIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        // Add broadcast receiver actions
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);  // Wi-Fi 状态变化
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);  // 设备列表变化
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);  // 连接状态变化
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);  // 本设备状态变化
        return intentFilter;
    }

    /**
     * Builds one "name, address, status" line per device, each ending in a newline, for logging.
     * Two devices give two lines, and a null or empty collection gives an empty string.
     */
    public final String describeDevices(Collection<WifiP2pDevice> deviceList) {
        StringBuilder stringBuilder = new StringBuilder();
        if (deviceList != null && !deviceList.isEmpty()) {
            for (WifiP2pDevice device : deviceList) {
                stringBuilder.append(device.deviceName).append(", ").append(device.deviceAddress).append(", ").append(device.status).append("\n");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Only a change from the current flag does anything. Calling with true twice registers once,
     * and calling with false while unregistered does nothing.
     */
    public void setRegistered(boolean isRegistered) {
        Logger.logDebug(TAG, isRegistered + " p2p register. " + registered + " .this= " + this);
        if (isRegistered && !registered) {
            context.registerReceiver(this, createIntentFilter(), Context.RECEIVER_EXPORTED);
            registered = true;
        } else if (!isRegistered && registered) {
            // If unregistering throws, for example because the system no longer holds this
            // receiver, the error is logged and swallowed. The flag is still cleared, so a later
            // setRegistered(true) can register again.
            try {
                context.unregisterReceiver(this);
            } catch (Exception e) {
                Logger.logDebug(TAG, "WifiP2pStateReceiver stop failed: " + e.getLocalizedMessage());
            }
            registered = false;
        }
    }

    public void setConnectionListener(ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    public void setPeerListener(PeerListener peerListener) {
        this.peerListener = peerListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // isInitialStickyBroadcast tells whether this is the stored sticky value replayed at
        // registration rather than a fresh change.
        Logger.logDebug(TAG, "WifiP2pStateReceiver: action:" + action + ", isInitialStickyBroadcast=" + isInitialStickyBroadcast());
        if (WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION.equals(action)) {
            // Get the current state of Wi-Fi P2P
            int state = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, -1);
            Logger.logDebug(TAG, "onReceive: STATE_CHANGED " + state);

            // Only the DISABLED state reaches the connection listener, through onP2pEnabled on a
            // ThreadUtil worker; any other value is only logged.
            if (state == WifiP2pManager.WIFI_P2P_STATE_DISABLED) {
                if (connectionListener != null) {
                    ThreadUtil.submitTask((Runnable) () -> notifyP2pEnabled());
                }
            }
        } else if (WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION.equals(action)) {
            // The device list is handed on unchanged to the peer listener, on the broadcast
            // thread.
            WifiP2pDeviceList deviceList = intent.getParcelableExtra(WifiP2pManager.EXTRA_P2P_DEVICE_LIST);
            Collection<WifiP2pDevice> devices = deviceList.getDeviceList();
            for (WifiP2pDevice device : devices) {
                String address = device.deviceAddress;
            }
            if (peerListener != null) {
                peerListener.onPeersChanged(deviceList);
            }
        } else if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.equals(action)) {
            // 获取连接状态，连接信息等
            final WifiP2pInfo p2pInfo = intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_INFO);
            // Any of the three extras may be null; the null check is logged and the values are
            // passed on as they are.
            final WifiP2pGroup p2pGroup = intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_GROUP);
            final NetworkInfo networkInfo = intent.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO);
            Logger.logDebug(TAG, "Null check: p2pInfo: " + (p2pInfo != null) + ", wifiP2pGroup: " + (p2pGroup != null) + ", networkInfo: " + (networkInfo != null));

            if (p2pInfo != null) {
                Logger.logDebug(TAG, "p2pInfo: groupFormed: " + p2pInfo.groupFormed + ", isGroupOwner: " + p2pInfo.isGroupOwner);
            }

            if (p2pGroup != null) {
                Logger.logDebug(TAG, "networkInfo: " + networkInfo + "\nwifiP2pGroup: " + p2pGroup.getNetworkName() + ", " + ((p2pGroup.getOwner() != null) ? p2pGroup.getOwner().deviceAddress : "null") + "\nClient: " +
                        describeDevices(p2pGroup.getClientList()));
            }
            // Stored even when null, and before the handler check, so WifiUtil is updated even
            // when no handler remains.
            WifiUtil.setGroup(p2pGroup);

            // If handlerRef is null or the handler has been collected, neither listener callback
            // runs for this broadcast.
            Handler handler = handlerRef != null ? handlerRef.get() : null;
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read when the posted task runs, not when it is posted.
                        // Connection info is stored first, then onConnectionChanged is called, and
                        // an exception from either is caught and logged.
                        if (connectionListener != null) {
                            try {
                                WifiUtil.setConnectionInfo(p2pInfo);
                                connectionListener.onConnectionChanged(p2pInfo, p2pGroup, networkInfo);
                            } catch (Exception ex) {
                                Logger.logError(TAG, "mOnConnectionChangedListener == null");
                            }
                        }
                    }
                });
                // Called directly on the broadcast thread, while onConnectionChanged waits in the
                // handler queue, so onGroupInfo can arrive first or on a different thread.
                if (connectionListener != null) connectionListener.onGroupInfo(p2pGroup);
            }
        } else if (WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION.equals(action)) {
            // 处理本设备状态变化
            final WifiP2pDevice wifiP2pDevice = intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_DEVICE);
            // Only logged; nothing is forwarded for this action.
            Logger.logDebug(TAG, "wifiP2pDevice address: " + wifiP2pDevice.deviceAddress + " name:" + wifiP2pDevice.deviceName);
        }
    }

    private void notifyP2pEnabled() {
        connectionListener.onP2pEnabled();
    }

    /**
     * onConnectionChanged comes through the handler, onP2pEnabled through ThreadUtil, and
     * onGroupInfo on the broadcast thread.
     */
    public static interface ConnectionListener {
        void onP2pEnabled();

        void onConnectionChanged(WifiP2pInfo wifiP2pInfo, WifiP2pGroup wifiP2pGroup, NetworkInfo networkInfo);

        void onGroupInfo(WifiP2pGroup wifiP2pGroup);
    }

    /**
     * Gets the raw peer list on each peers-changed broadcast.
     */
    public static interface PeerListener {
        void onPeersChanged(WifiP2pDeviceList peers);
    }
}
