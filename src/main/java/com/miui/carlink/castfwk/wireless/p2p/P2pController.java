/*
 * Drives a Wi-Fi Direct (P2P) link from the phone to a group described by a ConnectRequest, or to
 * a peer found by name, and reports each outcome through a WirelessStateMachine.P2pCallback. start
 * waits for Wi-Fi to be on, opens the P2P channel and reports the local device address; connect
 * then joins the group and hands the attempt to a connection listener on WifiP2pStateReceiver. Two
 * paths retry a failed join: ReconnectTask after a short poll, and the FAILED network-state
 * branch. The channel, current group, pending group config and success flag are shared by these
 * paths and cleared by reset, which stop also calls. start must run first, because both connect
 * methods need the channel and the callback.
 */
package com.miui.carlink.castfwk.wireless.p2p;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Handler;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.HandlerThreadManager;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.WifiUtil;
import com.miui.carlink.castfwk.FocusCallback;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.carman.sdk_communication.EcSdkManager;

import app.carlink4.CarlinkBroadcaster;
import app.carlink4.ConfigReader;

import carlink.wireless.BleManager;
import carlink.wireless.WirelessStateMachine;

import request.ConnectRequest;
import request.LoggingActionListener;
import app.carlink4.NetworkUtils2;
import request.P2pConfigBuilder;
import request.P2pManagerHelper;

public class P2pController {
    /**
     * Poll interval for ReconnectTask; with P2P_RECONNECT_COUNT polls the task waits roughly 3 ×
     * 12 before it decides to retry.
     */
    private static final int P2P_CHECK_TIME_MS = 12;
    private static final String TAG = "P2pController";
    private static final int P2P_RECONNECT_COUNT = 3;
    private static final String FAKE_MAC_ADDRESS = "02:00:00:00:00:00";
    private static final int DELAY_TIME = 200;
    private static final int RETRY_COUNT = 10;
    /**
     * Countdown of ReconnectTask polls; the task restores it to P2P_RECONNECT_COUNT whenever it
     * ends, so the next task starts from 3.
     */
    private int mP2pReconnectCount = P2P_RECONNECT_COUNT;
    /**
     * Set by mListener when the framework accepts the join and cleared by its failure path and by
     * reset; ReconnectTask reads it to decide whether a delayed retry is needed.
     */
    private boolean mConnectToGroupSuccess = false;
    private static final int P2P_RECONNECT_DELAY_TIME_MS = 4000;
    /**
     * Budget of rejoins triggered by a FAILED P2P network state; refilled on join success and when
     * the budget runs out.
     */
    private int mP2pScanCount = P2P_RECONNECT_COUNT;
    private static final int OBTAIN_ADDRESS_RETRY_SLEEP_TIME_MS = 10;
    private static final int OBTAIN_ADDRESS_RETRY_COUNT = 3;
    private final WifiP2pStateReceiver mP2pStateReceiver;
    private final Handler mHandler;
    private final Context mContext;
    private final WifiManager mWifiManager;
    private final WifiP2pManager mWifiP2pManager;
    private BroadcastReceiver mWifiStateReceiver;
    private WirelessStateMachine.P2pCallback mCallback;
    private WifiP2pManager.Channel mChannel;
    /**
     * Group the phone is already in, kept by checkIsCarWifi only when it matches the request, or
     * reported by onGroupInfo; connect uses it to skip a new join.
     */
    private WifiP2pGroup mWifiP2pGroup;
    private boolean mIsRegisterWifiStateReceiver;
    /**
     * Config of the last join, kept until mListener succeeds so the FAILED handler can resend it;
     * null means there is nothing to retry.
     */
    private WifiP2pConfig mGroupConfig;
    private String mTargetGroupMacAddress;

    private FocusCallback mIP2PConnect;

    /**
     * Connection events are posted through mHandler, whose looper comes from HandlerThreadManager
     * for this tag, and the state receiver shares the same handler.
     */
    public P2pController(Context context) {
        mContext = context;
        mHandler = new Handler(HandlerThreadManager.getLooper2(TAG));
        mP2pStateReceiver = new WifiP2pStateReceiver(context, mHandler);
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        mWifiP2pManager = (WifiP2pManager) context.getSystemService(Context.WIFI_P2P_SERVICE);
    }

    /**
     * Returns true when the phone is already on the requested network, checking the cached P2P
     * group first and the station Wi-Fi second. As a side effect mWifiP2pGroup keeps the group
     * only if it matches, otherwise it becomes null.
     */
    private boolean checkIsCarWifi(ConnectRequest request) {
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        String ssid = wifiInfo.getSSID();
        String bssid = wifiInfo.getBSSID();
        mWifiP2pGroup = WifiUtil.getGroup();
        if (mWifiP2pGroup != null) {
            // A group with no owner compares the request MAC against null, and String.equals(null)
            // is false, so such a group never matches.
            if (request.getSsid().equals(mWifiP2pGroup.getNetworkName())
                    && request.getMacAddress().equals(mWifiP2pGroup.getOwner() != null ? mWifiP2pGroup.getOwner().deviceAddress : null)) {
                return true;
            }
            mWifiP2pGroup = null;
        } else {
            LogUtils.logDebug(TAG, "mWifiGroup is null");
        }

        if (ssid != null) {
            // getSSID returns the name in quotes, so a quoted "CarAP" becomes CarAP before it is
            // compared with the request SSID.
            ssid = ssid.replace("\"", "");
        }

        // When only one of SSID and BSSID is known, that value alone decides the match; when both
        // are known, both must match.
        if (ssid == null && bssid != null && bssid.equals(request.getMacAddress())) {
            return true;
        }
        if (bssid == null && ssid != null && ssid.equals(request.getSsid())) {
            return true;
        }
        return ssid != null && bssid != null && ssid.equals(request.getSsid()) && bssid.equals(request.getMacAddress());
    }

    /**
     * Joins a peer found by discovery: it builds a config for the peer address, installs a fresh
     * connection listener, then calls connect. A rejected connect resets the controller and
     * reports failure.
     */
    private void connectP2pDevice(WifiP2pDevice device) {
        LogUtils.logDebug(TAG, "Found target device: " + device.deviceAddress);
        WifiP2pConfig config = new WifiP2pConfig();
        config.deviceAddress = device.deviceAddress;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            // A group owner intent of 0 is the lowest value, which asks the framework to let the
            // peer become the group owner.
            config.groupOwnerIntent = 0;
        }
        final String authName = "";
        final String authPassword = "";
        // The listener is installed before connect so that the connection broadcast that follows
        // is already handled by it.
        setupConnectListener(authName, authPassword);

        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            mCallback.onP2pConnectFailure();
            return;
        }

        if (null == mChannel) {
            LogUtils.logError(TAG, "Channel needs to be initialized");
            mCallback.onP2pConnectFailure();
            return;
        }

        mWifiP2pManager.connect(mChannel, config, new LoggingActionListener(
                TAG, "Connect device: " + config.deviceAddress) {
            @Override
            public void onFailure(int reason) {
                super.onFailure(reason);
                // State is cleared before failure is reported, so the callback sees a controller
                // ready for a new attempt.
                reset();
                mCallback.onP2pConnectFailure();
            }
        });
    }

    /**
     * Opens the P2P channel and then asks for the local device info, whose answer arrives as
     * onP2pEnabled or onP2pDeviceUnavailable. Without location permission it stops after logging
     * and makes no callback.
     */
    private void initialize() {
        mChannel = mWifiP2pManager.initialize(mContext, HandlerThreadManager.getLooper2(TAG)
                , null);
        if (null != mChannel) {
            if (ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                LogUtils.logError(TAG, "Has no permission to requestDeviceInfo");
                return;
            }
            // The receiver is marked registered before the device info request, so connection
            // events are delivered once the channel is usable.
            mP2pStateReceiver.setRegistered(true);
            requestP2pDeviceInfo();
        } else {
            LogUtils.logError(TAG, "P2pChannel is null");
            mCallback.onP2pOpenFailure();
        }
    }

    /**
     * Waits for a local address on the group interface, then reports the connection; if none
     * appears, it reports failure. It sleeps on the calling thread, which is why the connection
     * listener posts it to mHandler.
     */
    private void notifyOnConnectedWhenReachable(final InetAddress groupOwnerAddress, final String networkInterface,
                                                final boolean carIsGo,
                                                final String authName, final String authPassword) {
        try {
            String go = groupOwnerAddress.getHostAddress();
            String local = NetworkUtils2.getLocalAddress(networkInterface, 4);
            LogUtils.logDebug(TAG, "Group owner address: " + go + ", local address: " + local);
            // Retry a few times while the local address is not yet assigned
            int tryCnt = OBTAIN_ADDRESS_RETRY_COUNT;
            while (local == null && tryCnt > 0) {
                tryCnt--;
                local = NetworkUtils2.getLocalAddress(networkInterface, 4);
                Thread.sleep(OBTAIN_ADDRESS_RETRY_SLEEP_TIME_MS);
            }
            if (local == null) {
                mCallback.onP2pConnectFailure();
                LogUtils.logError(TAG, "local address is null, try " + OBTAIN_ADDRESS_RETRY_COUNT + " times but still null, give up");
                return;
            }


            LogUtils.logDebug(TAG, "carlink wireless : wifiP2P connect success");
            if (mIP2PConnect != null) {
                LogUtils.logDebug(TAG, "wifiP2P connect success");
                mIP2PConnect.onFocusChanged();
            }
            // The peer listener is dropped so that later peer updates cannot start a second join
            // once this one is connected.
            mP2pStateReceiver.setPeerListener(null);
            // With ConnectTypeUtil.isAlraRen() the caller gets only the owner address and
            // interface; otherwise it gets the local address, the role and the credentials for an
            // auth step.
            if (ConnectTypeUtil.isAlraRen()) {
                mCallback.onP2pConnected(go, networkInterface);
            } else {
                mCallback.onP2pAuthRequired(go, networkInterface, local, carIsGo, authName, authPassword);
            }
        } catch (final InterruptedException e) {
            LogUtils.logError(TAG, "Checking isReachable exception: " + e.getMessage());
            mCallback.onP2pConnectFailure();
        }
    }

    /**
     * Asks the framework for this device's P2P identity and passes its address to onP2pEnabled; an
     * empty answer, or a missing channel or Wi-Fi being off, leads to onP2pDeviceUnavailable.
     */
    private void requestP2pDeviceInfo() {
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            LogUtils.logError(TAG, "Has no permission to requestDeviceInfo");
            return;
        }

        if (null == mWifiP2pManager || null == mChannel || !mWifiManager.isWifiEnabled()) {
            // Before start has set a callback, an unavailable state is dropped silently.
            if (mCallback != null) {
                LogUtils.logError(TAG, "requestDeviceInfo unavailable");
                mCallback.onP2pDeviceUnavailable();
            }
            return;
        }
        mWifiP2pManager.requestDeviceInfo(mChannel,
                new WifiP2pManager.DeviceInfoListener() {
                    @Override
                    public void onDeviceInfoAvailable(WifiP2pDevice device) {
                        if (null == device || TextUtils.isEmpty(device.deviceAddress)) {
                            LogUtils.logError(TAG, "Device info is null, exit process to retry");
                            mCallback.onP2pDeviceUnavailable();
                        } else {
                            mCallback.onP2pEnabled(device.deviceAddress);
                        }
                    }
                });
    }

    /**
     * Tears down P2P state in order: stop discovery, remove the group, reset the channel, cancel
     * pending connects, then clear stale requests. Each call is asynchronous and its result is
     * only logged, so none waits for the one before it. Any exception thrown along the way is
     * caught and logged.
     */
    private void resetP2pNetwork() {
        if (mChannel != null) {
            TimeUnit time = TimeUnit.SECONDS;
            try {
                // Stop p2p device discovery
                mWifiP2pManager.stopPeerDiscovery(mChannel, new LoggingActionListener(
                        TAG, "stopPeerDiscovery"));
                // Remove current p2p network group
                LogUtils.logDebug(TAG, "Removing group...");
                mWifiP2pManager.removeGroup(mChannel,
                        new LoggingActionListener(TAG, "Remove group"));
                LogUtils.logDebug(TAG, "Reset p2p channel...");
                P2pManagerHelper.resetChannel(mWifiP2pManager, mChannel, 0,
                        new LoggingActionListener(TAG, "Reset channel"));
                LogUtils.logDebug(TAG, "Cancel invited requests...");
                mWifiP2pManager.cancelConnect(mChannel,
                        new LoggingActionListener(TAG, "Cancel invited requests"));
                P2pManagerHelper.clearStaleRequests(mWifiP2pManager, mChannel);
            } catch (Exception e) {
                LogUtils.logError(TAG, "Latch await failed.");
            }
        } else {
            LogUtils.logError(TAG, "Channel is null, resetP2pNetworks is not executable");
        }
    }

    /**
     * Replaces the receiver's connection listener with a new one. Because the `connected` flag
     * belongs to each listener instance, every attempt starts as disconnected.
     */
    private void setupConnectListener(final String authName, final String authPassword) {
        mP2pStateReceiver.setConnectionListener(new WifiP2pStateReceiver.ConnectionListener() {
            public AtomicBoolean connected = new AtomicBoolean(false);

            // Reports the connection, then passes the same P2P info and group to EcSdkManager.
            private void onConnectedWithPxc(WifiP2pInfo wifiP2pInfo, WifiP2pGroup wifiP2pGroup, String authName, String authPassword) {
                notifyOnConnectedWhenReachable(wifiP2pInfo.groupOwnerAddress,
                        wifiP2pGroup.getInterface(),
                        wifiP2pInfo.isGroupOwner,
                        authName,
                        authPassword);

                EcSdkManager.getInstance().tryConnectPxcFromWifiDirect(wifiP2pInfo, wifiP2pGroup);
            }

            private void onConnectedPlain(WifiP2pInfo wifiP2pInfo, WifiP2pGroup wifiP2pGroup, String authName, String authPassword) {
                notifyOnConnectedWhenReachable(wifiP2pInfo.groupOwnerAddress,
                        wifiP2pGroup.getInterface(),
                        wifiP2pInfo.isGroupOwner,
                        authName,
                        authPassword);
            }

            @Override
            public void onConnectionChanged(final WifiP2pInfo wifiP2pInfo,
                                            final WifiP2pGroup wifiP2pGroup,
                                            final NetworkInfo networkInfo) {
                // With isAlraRen any formed group counts as connected; otherwise the phone must be
                // a client, not the group owner, and group info must be present.
                if (ConnectTypeUtil.isAlraRen()) {
                    if (!connected.get() && wifiP2pInfo != null && wifiP2pInfo.groupFormed) {
                        connected.set(true);

                        if (mChannel != null) {
                            // Got stable connection info, stop peer discovery now.
                            mWifiP2pManager.stopPeerDiscovery(mChannel, new LoggingActionListener(
                                    TAG, "stopPeerDiscovery"));
                        }
                        // Posted because notifyOnConnectedWhenReachable sleeps. The return keeps
                        // this event from also being checked as a disconnect or failure.
                        mHandler.post(() -> onConnectedWithPxc(wifiP2pInfo, wifiP2pGroup, authName, authPassword));
                        return;
                    }
                } else {
                    if (!connected.get() && wifiP2pInfo != null && wifiP2pInfo.groupFormed &&
                            !wifiP2pInfo.isGroupOwner && wifiP2pGroup != null) {
                        connected.set(true);

                        if (mChannel != null) {
                            // Got stable connection info, stop peer discovery now.
                            mWifiP2pManager.stopPeerDiscovery(mChannel, new LoggingActionListener(
                                    TAG, "stopPeerDiscovery"));
                        }
                        mHandler.post(() -> onConnectedPlain(wifiP2pInfo, wifiP2pGroup, authName, authPassword));
                        return;
                    }
                }
                LogUtils.logDebug(TAG, "mIsConnected: " + connected.get());
                // A group that formed and is now gone counts as a disconnect: the controller
                // resets and onP2pDisconnected is called.
                if (connected.get() && !wifiP2pInfo.groupFormed) {
                    connected.set(false);
                    reset();
                    mCallback.onP2pDisconnected();
                }

                String typeName = networkInfo.getTypeName();
                // Only P2P network types are checked for a DISCONNECTED/FAILED state; other
                // network types are ignored.
                if (!TextUtils.isEmpty(typeName) && typeName.toUpperCase().contains("P2P")) {
                    if (networkInfo.getState() == NetworkInfo.State.DISCONNECTED &&
                            networkInfo.getDetailedState() ==
                                    NetworkInfo.DetailedState.FAILED) {
                        // FAILED after a formed group is a connect failure; FAILED before any
                        // group forms starts a rejoin with the saved mGroupConfig.
                        if (connected.get()) {
                            connected.set(false);
                            reset();
                            mCallback.onP2pConnectFailure();
                        } else {
                            LogUtils.logError(TAG, "NetworkInfo.getDetailedState(): FAILED");
                            // Post-decrement: with a budget of 3, the values 3, 2 and 1 allow a
                            // rejoin and 0 gives up. The logged count after the first decrement is
                            // 3 − 2 = 1.
                            if (mP2pScanCount-- > 0 && mGroupConfig != null) {
                                LogUtils.logWarn(TAG, "Try scan p2p again, count: " +
                                        (P2P_RECONNECT_COUNT - mP2pScanCount));
                                if (ContextCompat.checkSelfPermission(mContext,
                                        Manifest.permission.ACCESS_FINE_LOCATION)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    return;
                                }
                                if (mChannel != null) {
                                    // The rejoin uses mListener, whose success refills the budget
                                    // and clears mGroupConfig, which ends further rejoins.
                                    mWifiP2pManager.connect(mChannel, mGroupConfig, mListener);
                                }
                            } else {
                                LogUtils.logError(TAG, "P2P scan time out!");
                                // The budget is refilled so the next connect request starts with a
                                // full set of rejoins.
                                mP2pScanCount = P2P_RECONNECT_COUNT;
                                reset();
                                mCallback.onP2pConnectFailure();
                            }
                        }
                    }
                }
            }

            @Override
            public void onP2pEnabled() {
                // The receiver reported P2P being enabled, and the callback is asked to reset P2P.
                mCallback.resetP2p();
            }

            @Override
            public void onGroupInfo(WifiP2pGroup group) {
                mWifiP2pGroup = group;
            }
        });
    }

    /**
     * Joins the group named in the request. If the phone is already on that network, it reuses
     * that link or tears it down first. Callers must have run start so that mChannel and mCallback
     * are set.
     */
    public void connect(ConnectRequest connectRequest) {
        // The request is valid only with a non-empty SSID, password and MAC and a non-zero
        // channel. This is checked only at the join step, after the already-connected handling.
        final boolean isValid = !TextUtils.isEmpty(connectRequest.getSsid()) && !TextUtils.isEmpty(connectRequest.getPassword())
                && !TextUtils.isEmpty(connectRequest.getMacAddress()) && connectRequest.getChannel() != 0;
        LogUtils.logDebug(TAG, "connect: " + connectRequest);

        mTargetGroupMacAddress = connectRequest.getMacAddress();
        if (mTargetGroupMacAddress == null) {
            LogUtils.logError(TAG, "Invalid p2p device, ignore.");
            mCallback.onP2pConnectFailure();
            return;
        }


        if (mChannel == null) {
            LogUtils.logError(TAG, "Channel needs to be initialized");
            mCallback.onP2pConnectFailure();
            return;
        }

        // Already on the car network: if BleManager reports the phone as already connected, the
        // link is dropped and rebuilt. Otherwise the cached P2P info and group are reported
        // directly, with no new join.
        if (checkIsCarWifi(connectRequest)) {
            boolean isretP2pnectwork = BleManager.getInstance(mContext).isPhoneAlreadyConnected();
            LogUtils.logDebug(TAG, "phone already connected,isretP2pnectwork" + isretP2pnectwork);
            if (isretP2pnectwork) {
                mWifiManager.disconnect();
                resetP2pNetwork();
            } else {
                BleManager.getInstance(mContext).setP2pConnected(true);
                WifiP2pInfo wifiP2pInfo = WifiUtil.getConnectionInfo();
                LogUtils.logDebug(TAG, "phone already connected wifiP2pInfo" + (wifiP2pInfo == null));
                LogUtils.logDebug(TAG, "phone already connected mWifiP2pGroup " + (mWifiP2pGroup == null));
                if (wifiP2pInfo != null && mWifiP2pGroup != null) {
                    LogUtils.logDebug(TAG, "phone already connected");
                    notifyOnConnectedWhenReachable(wifiP2pInfo.groupOwnerAddress, mWifiP2pGroup.getInterface(),
                            wifiP2pInfo.isGroupOwner, connectRequest.getAuthName(), connectRequest.getAuthPassword());
                    return;
                } else {
                    LogUtils.logDebug(TAG, "phone already connected clear");
                    // Without cached info or a group the existing link cannot be reused, so it is
                    // dropped and a fresh join follows.
                    mWifiManager.disconnect();
                    resetP2pNetwork();
                }
            }
        }

        P2pConfigBuilder configBuilder = new P2pConfigBuilder()
                .setSsid(connectRequest.getSsid())
                .setPassword(connectRequest.getPassword())
                .setHidden(false)
                .setBssid(connectRequest.getMacAddress())
                .setChannel(connectRequest.getChannel());
        // toWifiP2pConfig may return null, and in that case no join is attempted.
        WifiP2pConfig p2pConfig = P2pManagerHelper.toWifiP2pConfig(configBuilder);

        if (isValid && p2pConfig != null) {
            // The listener is installed before connect so that it sees this attempt's connection
            // broadcast, using the request's credentials.
            setupConnectListener(connectRequest.getAuthName(), connectRequest.getAuthPassword());

            if (ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                LogUtils.logError(TAG, "Has no permission to connect Wi-Fi P2P network.");
                return;
            }

            // Saved so that a FAILED network state can resend the same join.
            mGroupConfig = p2pConfig;

            LogUtils.logDebug(TAG, "carlink wireless : wifiP2P connect");
            mWifiP2pManager.connect(mChannel, p2pConfig, mListener);
            LogUtils.logDebug(TAG, "mConnectToGroupSuccess = " + mConnectToGroupSuccess);
            // ReconnectTask runs on the ThreadUtils executor and schedules one delayed retry if
            // mListener has not reported success by the time it finishes polling.
            ThreadUtils.submitTask(new ReconnectTask(p2pConfig));
        }
    }

    public boolean isSupported5G() {
        return mWifiManager.is5GHzBandSupported();
    }

    /**
     * Clears listeners and target state, tears down the P2P network unless BleManager reports cast
     * status 3 or 5, then asks for device info again. That last request ends in onP2pEnabled or
     * onP2pDeviceUnavailable.
     */
    public void reset() {
        LogUtils.logDebug(TAG, "reset...");
        mP2pStateReceiver.setPeerListener(null);
        mP2pStateReceiver.setConnectionListener(null);
        mConnectToGroupSuccess = false;
        mTargetGroupMacAddress = null;
        mWifiP2pGroup = null;
        WifiUtil.setGroup(null);

        int status;
        status = BleManager.getInstance(mContext).getCastStatus();
        LogUtils.logDebug(TAG, "castStatus=" + status);
        if (3 != status && 5 != status) {
            resetP2pNetwork();
        } else {
            LogUtils.logDebug(TAG, "not reset p2p");
        }

        requestP2pDeviceInfo();
    }

    public void resetP2p() {
        resetP2pNetwork();
    }

    public void setOnP2pConnectCallback(FocusCallback p2pConnect) {
        mIP2PConnect = p2pConnect;
    }

    /**
     * Stores the callback, then either initializes at once or waits for Wi-Fi to turn on.
     * ConfigReader decides whether this class turns Wi-Fi on or announces casting with the
     * callback's scan result.
     */
    public void start(WirelessStateMachine.P2pCallback callback) {
        mCallback = callback;
        if (mWifiManager.isWifiEnabled()) {
            LogUtils.logDebug(TAG, "Wifi is enabled, continue");
            initialize();
        } else {
            // Reacts only to WIFI_STATE_ENABLED and unregisters itself before initializing, so
            // initialize runs once per start. mIsRegisterWifiStateReceiver stays true, so stop's
            // later unregister throws and is caught.
            mWifiStateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                            WifiManager.WIFI_STATE_UNKNOWN) == WifiManager.WIFI_STATE_ENABLED) {
                        LogUtils.logDebug(TAG, "Wifi has enabled");
                        try {
                            // Only unregister receiver when wifi is enabled.
                            mContext.unregisterReceiver(this);
                        } catch (Exception e) {
                            LogUtils.logError(TAG, "mWifiStateReceiver error" + e.getLocalizedMessage());
                        }
                        initialize();
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
            mContext.registerReceiver(mWifiStateReceiver, intentFilter);
            mIsRegisterWifiStateReceiver = true;
            if (ConfigReader.getAutoOpenWifi(mContext)) {
                mWifiManager.setWifiEnabled(true);
            } else {
                CarlinkBroadcaster.startCasting(mContext,
                        2, callback.getScanResult());
            }
            LogUtils.logDebug(TAG, "Try to set wifi enabled");
        }
    }

    /**
     * Order matters: event delivery and Wi-Fi watching stop first, then pending handler work is
     * dropped, and reset runs last.
     */
    public void stop() {
        LogUtils.logDebug(TAG, "p2p released.");
        mP2pStateReceiver.setRegistered(false);
        WifiUtil.setConnectionInfo(null);

        if (mWifiStateReceiver != null && mContext != null) {
            if (mIsRegisterWifiStateReceiver) {
                try {
                    mContext.unregisterReceiver(mWifiStateReceiver);
                } catch (Exception e) {
                    LogUtils.logDebug(TAG, "P2pController stop failed: " + e.getLocalizedMessage());
                }
                mWifiStateReceiver = null;
                mIsRegisterWifiStateReceiver = false;
            }
        }

        // Drops posted connection notifications and any delayed retry from ReconnectTask.
        mHandler.removeCallbacksAndMessages(null);
        reset();
    }

    /**
     * Discovers peers and connects to the one with the given device name.
     *
     * @param deviceName device name shown on Wi-Fi P2P settings
     */
    public void connect(final String deviceName) {
        // Rejects an empty name; the peer listener then waits for discovery results.
        if (deviceName != null && deviceName.isEmpty()) {
            LogUtils.logError(TAG, "Invalid p2p name, ignore.");
            mCallback.onP2pConnectFailure();
            return;
        }

        if (mChannel == null) {
            mCallback.onP2pConnectFailure();
            LogUtils.logError(TAG, "Channel needs to be initialized");
            return;
        }

        P2pConfigBuilder configBuilder = new P2pConfigBuilder()
                .setSsid(deviceName);

        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            LogUtils.logError(TAG, "Has no permission to connect Wi-Fi P2P network.");
            return;
        }

        // The first peer whose name matches is joined. The listener is removed before connecting
        // so that a later peer update cannot start a second join.
        mP2pStateReceiver.setPeerListener(new WifiP2pStateReceiver.PeerListener() {
            @Override
            public void onPeersChanged(WifiP2pDeviceList peerList) {
                for (WifiP2pDevice device : peerList.getDeviceList()) {
                    if (device.deviceName.equals(deviceName)) {
                        LogUtils.logDebug(TAG, "deviceName,: " + device.deviceName +
                                " address: " + device.deviceAddress);
                        String address = device.deviceAddress;
                        mTargetGroupMacAddress = address;
                        mP2pStateReceiver.setPeerListener(null);
                        connectP2pDevice(device);
                        break;
                    }
                }
            }
        });

        // Discovery results arrive through the peer listener on the receiver; the discovery call's
        // own result is only logged.
        mWifiP2pManager.discoverPeers(mChannel, new WifiP2pManager.ActionListener() {
            @Override
            public void onSuccess() {
                LogUtils.logDebug(TAG, "discoverPeers successfully");
            }

            @Override
            public void onFailure(int reason) {
                LogUtils.logDebug(TAG, "discoverPeers failed");
            }
        });
    }

    /**
     * Watches mConnectToGroupSuccess after a join. It polls up to 3 times, 12 apart, and stops
     * early on success. Otherwise it restores the count and posts one connect retry 4000 ms later
     * on mHandler. The retry is skipped if success arrives meanwhile or the channel is gone.
     */
    public class ReconnectTask implements Runnable {
        public WifiP2pConfig config;

        public ReconnectTask(WifiP2pConfig c) {
            config = c;
        }

        @Override
        public void run() {
            while (mP2pReconnectCount > 0) {
                try {
                    Thread.sleep(P2P_CHECK_TIME_MS);
                } catch (InterruptedException e) {
                    LogUtils.logError(TAG, "InterruptedException");
                }
                // Success means the join is under way, so the count is refilled and no retry is
                // scheduled.
                if (mConnectToGroupSuccess) {
                    mP2pReconnectCount = P2P_RECONNECT_COUNT;
                    return;
                }
                mP2pReconnectCount--;
            }
            mP2pReconnectCount = P2P_RECONNECT_COUNT;
            if (!mConnectToGroupSuccess) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ContextCompat.checkSelfPermission(mContext,
                                Manifest.permission.ACCESS_FINE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        if (mChannel != null && !mConnectToGroupSuccess) {
                            mWifiP2pManager.connect(mChannel, config, mListener);
                        }
                    }
                }, P2P_RECONNECT_DELAY_TIME_MS);
            }
        }
    }

    /**
     * Shared by the first join and every retry. Success sets the flag, refills the FAILED-state
     * budget and clears mGroupConfig; failure only clears the flag and leaves retries to
     * ReconnectTask and the FAILED handler.
     */
    private final LoggingActionListener mListener = new LoggingActionListener(
            TAG, "Connect to group") {
        @Override
        public void onFailure(int errorCode) {
            super.onFailure(errorCode);
            LogUtils.logError(TAG, "Connect to group failed reason: " + errorCode);
            mConnectToGroupSuccess = false;
        }

        @Override
        public void onSuccess() {
            super.onSuccess();
            LogUtils.logDebug(TAG, "Connect to group onSuccess");
            mConnectToGroupSuccess = true;
            mP2pScanCount = P2P_RECONNECT_COUNT;
            mGroupConfig = null;
        }
    };
}
