/*
 * Runs the phone side of a BLE GATT handshake with a car. It connects to the advertised device,
 * discovers services and writes a JSON client-info record (id, mac, band, connect mode, Wi-Fi
 * channel). It then waits for a RECEIVER_P2P notification carrying the car's Wi-Fi details, which
 * it turns into a ConnectRequest for the state-machine callback. init must run before connect,
 * because it sets the listener, the handler used for every delayed retry, and the adapter. The
 * outer class and its inner GattClientCallback share mBluetoothGatt, mGattCallback, mConnectedMac,
 * mConnectDone and retryCount. Latency level and GC/AP mode are set through wifi-service methods
 * looked up by reflection in the constructor.
 */
package com.miui.carlink.castfwk.wireless.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalririx.common.utils.HandlerThreadManager;
import com.jalririx.common.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miui.carlink.castfwk.CastController;
import com.miui.carlink.castfwk.negotiator.CarAuthClient;
import com.miui.carlink.castfwk.utils.ScanResultImp;
import com.miui.carlink.castfwk.wireless.ValidationMessage;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import app.carlink2.CarlinkAudioConfig;
import carlink.db.DatabaseManager;
import app.carlink4.CarlinkBroadcaster;
import app.carlink4.ConfigReader;
import request.ConnectRequest;
import app.tracking.api.TrackManager;
import carlink.wireless.BleManager;
import carlink.wireless.CastConstants;
import carlink.wireless.WirelessStateMachine;

public class BtConnector {
    private static final String TAG = "BtController";

    private WirelessStateMachine.BleCallback mConnectListener;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothManager mBluetoothManager;
    private BluetoothGatt mBluetoothGatt;
    private GattClientCallback mGattCallback;
    /**
     * Budget of forced refresh-and-rediscover attempts, shared by every callback instance;
     * tryForceRefresh decrements it only when the refresh call returns true, and it goes back to 2
     * after server info is parsed and in stop.
     */
    private int retryCount = 2;
    private Handler mHandler;
    private Context mContext;
    private BroadcastReceiver mStateReceiver;
    /**
     * Set true by any characteristic-write completion and cleared only by disconnectGatt; while
     * true, a second STATE_CONNECTED event skips the MTU request.
     */
    private boolean mConnectDone;
    private String mClientMac;
    /**
     * 1 when only the small screen is wanted, else 0; sent as "band" and used by getChannel to
     * pick the fallback channel.
     */
    private int mBand;
    /**
     * Target address; checkConnectState compares callback devices against it, and reconnect reuses
     * it.
     */
    private String mConnectedMac;
    private String mLocalDeviceId;
    private String mLocalDeviceName;
    /**
     * The single pending watchdog runnable; refreshAndWriteTimer replaces or cancels it.
     */
    private Runnable mRefreshRunnable;
    /**
     * Read by handleAuthentication; when true and no stored validation message exists, it connects
     * with pin "000000" and data type 1 instead of starting the pin flow.
     */
    public static boolean sIsDirectionalCallback = false;
    /**
     * Last result of negotiateConnectMode (1001 or 1002). getChannel reads it, and buildClientInfo
     * puts "type" before "channel", so the value is fresh when the channel is computed.
     */
    private int mConnectMode;

    private Class miuiWifiClass;
    private Object miuiWifiManager;
    /**
     * These handles stay null when the SDK check fails or a lookup throws; every invoke is inside
     * catch (Exception), so a null handle ends as a logged exception rather than an uncaught one.
     */
    private Method setApGcModeMethod, setP2pPowerSaveMethod, setLatencyLevelMethod, forceSetLatencyLevelMethod;
    private final boolean PhoneIsSupportGcAp;
    /**
     * Recomputed from the car's version code in negotiateConnectMode and cleared there again if
     * enabling the mode fails; setApGcMode returns false while it is false.
     */
    private boolean CarIsSupportGcAp;

    public BtConnector(Context context) {
        mContext = context;
        LogUtils.logDebug(TAG, "BtController init");

        // True on any release after S.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.S) {
            PhoneIsSupportGcAp = true;
        } else {
            PhoneIsSupportGcAp = false;
        }
        //开关OK才能发过去，默认不发true。
        CarIsSupportGcAp = false;
        // Both catches only log, so a missing class or method leaves the remaining handles null
        // and construction still completes.
        if (PhoneIsSupportGcAp) {
            try {
                miuiWifiClass = Class.forName("android.net.wifi.MiuiWifiManager");
                miuiWifiManager = context.getSystemService("MiuiWifiService");
                setApGcModeMethod = miuiWifiClass.getMethod("setApGcMode", boolean.class);
                setP2pPowerSaveMethod = miuiWifiClass.getMethod("setP2pPowerSave", String.class, boolean.class);
                setLatencyLevelMethod = miuiWifiClass.getMethod("setLatencyLevel", int.class);
                forceSetLatencyLevelMethod = miuiWifiClass.getMethod("forceSetLatencyLevel", int.class);
            } catch (ClassNotFoundException e) {
                LogUtils.logError(TAG, "ClassNotFoundException:"+e);
            } catch (NoSuchMethodException e) {
                LogUtils.logError(TAG, "NoSuchMethodException:"+e);
            }
        }
    }

    private boolean isNotEmpty(String s) {
        return s != null && !s.isEmpty();
    }

    /**
     * Returns true once a GATT connect has been started or scheduled; false only when the adapter
     * is missing (init not run or failed) or the address is null. The real outcome reaches
     * mConnectListener through the callbacks.
     */
    public boolean connect(ScanResultImp result, String pinCodeOrAuthentication, String deviceId,
                        int dataType) {
        LogUtils.logDebug(TAG, "connect to " + result.toString());
        // A scan result replaced by BleBroadcastReceiver takes precedence over the one passed in.
        if (BleBroadcastReceiver.getChangedScanResult() != null) {
            result = BleBroadcastReceiver.getChangedScanResult();
            LogUtils.logDebug(TAG, "connect to new " + result);
        }
        String btMac = result.getDeviceAddress();
        if (mBluetoothAdapter == null) {
            LogUtils.logError(TAG, "BluetoothAdapter not initialized.");
            return false;
        }
        if (btMac == null) {
            LogUtils.logError(TAG, "Invalid address.");
            return false;
        }
        // The broadcast carries a 20000 stop time; if sending throws IllegalArgumentException it
        // is only logged and the connect still proceeds.
        try {
            Intent intent = new Intent();
            intent.setAction("miui.bluetooth.FAST_CONNECT_STOP_BLE_SCAN");
            intent.putExtra("FAST_CONNECT_STOP_BLE_SCAN_TIME", 20000);
            mContext.sendBroadcast(intent);
        } catch (IllegalArgumentException e) {
            LogUtils.logDebug(TAG, "STOP_FAST_CONNECT_BLE_SCAN fail due to IllegalArgumentException");
        }

        // An open gatt means an earlier attempt is still alive. onConnectDone on the old callback
        // (positive is always set true by gattConnect) runs disconnectGatt, and the new connect is
        // posted 500 ms later on mHandler instead of started at once.
        if (mBluetoothGatt != null) {
            LogUtils.logDebug(TAG, "Disconnecting existing different bluetoothGatt connection.");
            // 之前新建的callback没有被回收，回收一次
            mGattCallback.onConnectDone();
            mHandler.postDelayed(() -> connectDelayed(
                    btMac, pinCodeOrAuthentication, dataType), 500);
        } else {
            gattConnect(btMac, pinCodeOrAuthentication, dataType);
        }
        BleBroadcastReceiver.resetState();
        // Captured after the connect starts but before any server info can arrive; parseServerInfo
        // uses mLocalDeviceId as the auth name.
        mLocalDeviceId = BleBeaconInfo.currentDeviceIdAgain();
        mLocalDeviceName = BleBeaconInfo.currentLocalName();
        // Releases after UPSIDE_DOWN_CAKE use the forced variant; both ask for level 1 and only
        // log on failure.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            applyForceSetLatencyLevel(1);
        } else {
            setLatencyLevel(1);
        }
        return true;
    }

    /**
     * Standard 5 MHz channel spacing. Examples: 2437 gives (25/5)+1 = 6, 2484 gives 14, 5180 gives
     * 36, 5745 gives (565/5)+36 = 149. Anything else, including -1 for no connection, gives -1,
     * which getChannel replaces.
     */
    private int frequencyToChannel(int freq) {
        if (freq >= 2412 && freq <= 2472) {
            return (freq - 2412) / 5 + 1;
        }
        if (freq == 2484) {
            return 14;
        }
        if (freq >= 5180 && freq <= 5825) {
            return (freq - 5180) / 5 + 36;
        }
        return -1;
    }

    private void connectDelayed(String btMac, String pinCodeOrAuthentication,
                                int dataType) {
        gattConnect(btMac, pinCodeOrAuthentication, dataType);
    }

    /**
     * optString yields "" and optInt 0 for absent keys, so a partial payload still produces a
     * request; only malformed JSON reaches the catch, which logs and never notifies the listener.
     * "freq" is passed to setChannel unconverted and "ipAddress" is only logged. retryCount is
     * reset only after onDeviceFound returns.
     */
    private void parseServerInfo(String str) {
        LogUtils.logDebug(TAG, "Server info received");
        try {
            ConnectRequest req = new ConnectRequest();
            JSONObject json = new JSONObject(str);
            req.setSsid(json.optString("ssid"));
            req.setPassword(json.optString("psk"));
            req.setMacAddress(json.optString("mac"));
            req.setChannel(json.optInt("freq"));
            req.setAuthPassword(json.optString("authentication"));
            req.setAuthName(mLocalDeviceId);
            CastController.setRemoteMacAddr(json.optString("mac"));
            String ipAddr = json.optString("ipAddress");
            LogUtils.logDebug(TAG, "accept car id and authentication " + "deviceId: " + req.getAuthName()
                    +",ipaddr="+ipAddr);
            mConnectListener.onDeviceFound(req);
            retryCount = 2;
        } catch (Exception e) {
            LogUtils.logError(TAG, "Parsing server info failed.");
        }
    }

    /**
     * Watchdog target posted by refreshAndWriteTimer: refresh the cache now, rediscover two
     * seconds later.
     */
    private void refreshAndDiscover(BluetoothGatt gatt) {
        refreshServicesDelayed(gatt);
    }

    /**
     * The discovery result arrives asynchronously in onServicesDiscovered; a false return here is
     * only logged and reports no failure.
     */
    private void discoverServices(BluetoothGatt gatt) {
        if (gatt == null) {
            LogUtils.logError(TAG, "gatt is null");
            return;
        }
        if (gatt.discoverServices()) {
            LogUtils.logDebug(TAG, "Discover service action success.");
        } else {
            LogUtils.logError(TAG, "Discover service action failed.");
        }
    }

    /**
     * Returns the refresh result, not the discovery result; discovery is posted after 2000 ms
     * whether or not the refresh succeeded. tryForceRefresh counts a retry only when this returns
     * true.
     */
    private boolean refreshServicesDelayed(BluetoothGatt gatt) {
        LogUtils.logDebug(TAG, "forceRefreshServices");
        boolean result = forceRefreshServices(gatt);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                discoverServices(gatt);
            }
        }, 2000L);
        return result;
    }

    /**
     * Reflection call on the wifi service; a null handle, null service or throwing target is
     * logged and ignored.
     */
    public void applyForceSetLatencyLevel(int arg) {
        try {
            LogUtils.logDebug(TAG,"forceSetLatencyLevel");
            forceSetLatencyLevelMethod.invoke(miuiWifiManager, arg);
        } catch (Exception e) {
            LogUtils.logError(TAG, "forceSetLatencyLevel error : " + e);
        }
    }

    /**
     * Nulling mBluetoothGatt makes later writeCharacteristic and subscribeCharacteristic calls
     * return false and lets connect start a fresh gatt. Clearing mConnectDone lets the next
     * connection request the MTU again.
     */
    private void disconnectGatt() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        mConnectDone = false;
    }

    /**
     * A new callback per attempt, so reconnectTime (7), hasRetriedPin and connectDone start fresh.
     * autoConnect false asks for a direct connection, and transport 2 is
     * BluetoothDevice.TRANSPORT_LE. A malformed address makes getRemoteDevice throw, which is
     * reported as a BLE connect failure.
     */
    private void gattConnect(String btMac, String pinCodeOrAuthentication,
                             int dataType) {
        LogUtils.logDebug(TAG, "gattConnect mac = " + btMac + ", type = " + dataType);
        try {
            BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(btMac);
            mGattCallback = new GattClientCallback();
            mGattCallback.setPositive(true);
            mGattCallback.setDataType(dataType);
            mGattCallback.setPinCodeOrAuthentication(pinCodeOrAuthentication);
            LogUtils.logDebug(TAG,"carlink wireless : ble connect");
            mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback, 2);
            mConnectedMac = btMac;
        } catch (IllegalArgumentException e) {
            LogUtils.logError(TAG, "Connect failed because of illegal argument.");
            mConnectListener.onBleConnectFailed();
        }
    }

    /**
     * Produces {"ip": ipStr, "port": portStr}; sendP2pAddress passes an empty port.
     */
    private JSONObject buildP2pInfo(String ipStr, String portStr) {
        try {
            JSONObject json = new JSONObject();
            json.put("ip", ipStr);
            json.put("port", portStr);
            return json;
        } catch (Exception e) {
            LogUtils.logErrorWithThrowable(TAG, "Generate client connection info failed.", e);
            return null;
        }
    }

    /**
     * Per-attempt state for one connection; its handlers move the attempt from connect to MTU,
     * discovery, client-info write, then notification.
     */
    private class GattClientCallback extends BluetoothGattCallback {
        private static final String TAG = "GattClientCallback";

        private int dataType = 0;
        /**
         * Reconnect budget for the listed failure statuses. The delay is 300 ms while the
         * decremented count is still 5 or more, then 500 ms: from 7, retries one and two wait 300
         * ms and the last five wait 500 ms.
         */
        private int reconnectTime = 7;
        private boolean connectDone = false;
        /**
         * When true, onConnectDone also tears down the outer gatt through disconnectGatt.
         */
        private boolean positive = true;
        /**
         * Set when services are found but client info cannot be built yet (for example mClientMac
         * still empty); updateClientInfo checks it and writes once the data arrives.
         */
        private AtomicBoolean busy = new AtomicBoolean(false);
        private String pinCodeOrAuthentication;
        /**
         * Limits the client-info rewrite after a failed write to one per attempt.
         */
        private boolean hasRetriedPin;
        /**
         * True from a queued client-info write until the RECEIVER_P2P notification arrives;
         * onServiceChanged re-subscribes only while it is set.
         */
        private boolean mIsNeedSubscribe = false;

        /**
         * checkConnectState closes the gatt if this attempt already finished and the event is from
         * the target device. On the RECEIVER_P2P notification the attempt is finished and the link
         * closed before the payload is parsed, so parsing needs no open connection.
         */
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            LogUtils.logDebug(TAG, "onCharacteristicChanged: " + "connectDone=" + connectDone + ", device=" +
                    gatt.getDevice() + ", targetDevice=" + mConnectedMac + ", " + "characteristic=" +
                    CastConstants.uuidName(characteristic.getUuid().toString()) + ", value=" +
                    BleUtils.toHexString(characteristic.getValue()));
            checkConnectState(connectDone, gatt);
            if (CastConstants.GattUuid.RECEIVER_P2P.getUuid().equals(characteristic.getUuid())) {
                LogUtils.logDebug(TAG,"carlink wireless :ble receiver p2p");
                mIsNeedSubscribe = false;
                // Received server info
                onConnectDone();
                parseServerInfo(BleUtils.bytesToUtf8String(characteristic.getValue()));

            }
        }

        /**
         * Every write completion cancels the watchdog first, and mConnectDone is set true whatever
         * the status. A completed P2P_ADDRESS write, sent by sendP2pAddress, ends the attempt.
         */
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            LogUtils.logDebug(TAG, "onCharacteristicWrite: " + "connectDone=" + connectDone + ", device=" +
                    gatt.getDevice() + ", targetDevice=" + mConnectedMac + ", " + "status=" + status +
                    ", " + "characteristic=" + CastConstants.uuidName(characteristic.getUuid().toString()));
            refreshAndWriteTimer(gatt, false);
            if (status != BluetoothGatt.GATT_SUCCESS && !hasRetriedPin) {
                // Retry writing the client info once if the write fails
                hasRetriedPin = true;
                // Rebuilding the JSON calls negotiateConnectMode and getChannel again, so GC/AP
                // mode is set again before the rewrite.
                JSONObject json = buildClientInfo(mGattCallback.pinCodeOrAuthentication);
                if (json != null) {
                    writeClientInfo(json);
                }
            }

            mConnectDone = true;
            checkConnectState(connectDone, gatt);
            if (CastConstants.GattUuid.P2P_ADDRESS.getUuid().equals(characteristic.getUuid())) {
                onConnectDone();
            }
        }

        /**
         * The listed statuses close this gatt and post reconnect, which reuses the callback so
         * reconnectTime keeps falling across retries. After the budget is spent, any other
         * non-success status except 0x101 reports failure in the else-if. 0x101 is not in the
         * retry list and is reported by the separate block below, so each failed event reports
         * exactly once.
         */
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            LogUtils.logDebug(TAG, "onConnectionStateChange: " + "isConnectDone=" + connectDone + ", device=" +
                    gatt.getDevice() + ", targetDevice=" + mConnectedMac + ", " + "status=" + status +
                    ", newState=" + newState);
            checkConnectState(connectDone, gatt);
            if (status != BluetoothGatt.GATT_SUCCESS) {
                if (reconnectTime > 0 &&
                        (status == 0x85 || status == 62
                                || status == 0x16 || status == 8)) {
                    // Try to reconnect
                    reconnectTime--;
                    LogUtils.logDebug(TAG, "Gatt reconnect...");
                    gatt.close();
                    if (mHandler != null) {
                        mHandler.postDelayed(() -> reconnect(), reconnectTime < 5 ? 500 : 300);
                    } else {
                        LogUtils.logError(TAG, "Handler is null, cancel reconnect.");
                    }
                } else if (status != 0x101) {
                    mConnectListener.onBleConnectFailed();
                }

                if (status == 0x101) {
                    LogUtils.logError(TAG, "Receives GATT_FAILURE !!");
                    mConnectListener.onBleConnectFailed();
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                LogUtils.logDebug(TAG, "Gatt disconnected");
                mConnectListener.onBleConnectFailed();
            } else if (newState == BluetoothProfile.STATE_CONNECTED) {
                // The cache is refreshed before the MTU request, and discovery follows in
                // onMtuChanged. If the request cannot be issued, discovery starts right away so
                // the handshake still proceeds at the default MTU.
                forceRefreshServices(gatt);
                if(!mConnectDone){
                    boolean mtuSucceed = gatt.requestMtu(512);
                    if (!mtuSucceed) {
                        LogUtils.logError(TAG,"Failed to set MTU, discover services directly");
                        discoverServices(gatt);
                    }
                }else {
                    LogUtils.logDebug(TAG, "Twice in onConnectionStateChange, ignored.");
                }
            }
        }

        /**
         * Discovery proceeds whatever MTU or status the stack returns.
         */
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            LogUtils.logDebug(TAG, "onMtuChanged: " + "mtu=" + mtu + ", " + "status=" + status);
            LogUtils.logDebug(TAG,"carlink wireless : ble connect success");
            discoverServices(gatt);
        }

        /**
         * A changed remote service table can drop the notification subscription, so it is enabled
         * again while the notification is still awaited.
         */
        public void onServiceChanged(@NonNull BluetoothGatt gatt){
            super.onServiceChanged(gatt);
            LogUtils.logDebug(TAG, "onServiceChanged  mIsNeedSubscribe:"+mIsNeedSubscribe);
            if(mIsNeedSubscribe){
                subscribeCharacteristic(CastConstants.GattUuid.RECEIVER_P2P.getUuid());
            }
        }

        /**
         * Subscription is tried before the status check, and its result is only logged. A failed
         * status or a missing SERVICE falls back to tryForceRefresh and reports failure only when
         * no retry could be started. With SERVICE present, client info is written, or busy is set
         * for updateClientInfo to finish later.
         */
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            LogUtils.logDebug(TAG, "onServicesDiscovered: " + "connectDone=" + connectDone + ", device=" +
                    gatt.getDevice() + ", targetDevice=" + mConnectedMac + ", " + "status=" + status);
            checkConnectState(connectDone, gatt);
            boolean result = subscribeCharacteristic(CastConstants.GattUuid.RECEIVER_P2P.getUuid());
            if(result){
                LogUtils.logDebug(TAG, "subscribeCharacteristic success");
            }else {
                LogUtils.logDebug(TAG, "subscribeCharacteristic fail");
            }

            if (status != BluetoothGatt.GATT_SUCCESS) {
                if (!tryForceRefresh(gatt)) {
                    mConnectListener.onBleConnectFailed();
                }
            } else {
                LogUtils.logDebug(TAG, "Connected and services discovered ! Hooyaaah!");
                BluetoothGattService service = gatt.getService(CastConstants.GattUuid.SERVICE.getUuid());
                if (service != null) {
                    JSONObject json = buildClientInfo(mGattCallback.pinCodeOrAuthentication);
                    if (json != null) {
                        writeClientInfo(json);
                    } else {
                        busy.set(true);
                    }
                } else if (!tryForceRefresh(gatt)) {
                    mConnectListener.onBleConnectFailed();
                }
            }
        }

        /**
         * Attaches the outer mGattCallback and replaces mBluetoothGatt, so writes and
         * subscriptions then go through the new gatt. Failure here is only logged, with no failure
         * callback.
         */
        private void reconnect() {
            try {
                BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(mConnectedMac);
                mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback, 2);
            } catch (IllegalArgumentException e) {
                LogUtils.logError(TAG, "Reconnect failed because of illegal argument.");
            }
        }

        /**
         * Example: with retryCount 2, two successful refreshes leave it at 0, and the third call
         * returns false at once, so the caller reports failure.
         */
        private boolean tryForceRefresh(BluetoothGatt gatt) {
            LogUtils.logDebug(TAG, "tryForceRefresh:" + retryCount);
            boolean result = false;
            if (retryCount > 0) {
                result = refreshServicesDelayed(gatt);
                if (result) {
                    retryCount--;
                }

            }
            return result;
        }

        /**
         * Marking the attempt done makes later events from the target device close their gatt in
         * checkConnectState.
         */
        private void onConnectDone() {
            LogUtils.logDebug(TAG, "Connect done.");
            connectDone = true;
            if (positive) {
                disconnectGatt();
            }
        }

        void setDataType(int dataType) {
            LogUtils.logDebug(TAG, "Set dataType: " + dataType);
            this.dataType = dataType;
        }

        void setPinCodeOrAuthentication(String pinCodeOrAuthentication) {
            LogUtils.logDebug(TAG, "Set pinCodeOrAuthentication");
            this.pinCodeOrAuthentication = pinCodeOrAuthentication;
        }

        void setPositive(boolean positive) {
            LogUtils.logDebug(TAG, "Set positive: " + positive);
            this.positive = positive;
        }

    }

    /**
     * Only the failure paths call onBleReady here, so the listener goes on even when the car never
     * receives the address. On success the write completion in onCharacteristicWrite ends the
     * attempt through onConnectDone.
     */
    public void sendP2pAddress(String str) {
        byte[] buf = BleUtils.stringToUtf8Bytes(buildP2pInfo(str, "").toString());
        if (buf == null) {
            LogUtils.logError(TAG, "encoding client p2p address failed.");
            mConnectListener.onBleReady();
        } else if (!writeCharacteristic(CastConstants.GattUuid.P2P_ADDRESS.getUuid(), buf)) {
            LogUtils.logError(TAG, "Send client p2p address failed.");
            mConnectListener.onBleReady();
        }
    }

    /**
     * The first service holding the UUID wins. The return value only says whether the write was
     * queued; its result arrives in onCharacteristicWrite.
     */
    private boolean writeCharacteristic(UUID charaUuid, byte[] data) {
        LogUtils.logDebug(TAG, "Trying to send write characteristic(" + CastConstants.uuidName(charaUuid
                .toString()) + ") request to remote gatt server, value=" + BleUtils.toHexString(data));
        if (mBluetoothGatt != null) {
            List<BluetoothGattService> services = mBluetoothGatt.getServices();
            if (services != null && services.size() > 0) {
                for (BluetoothGattService service : services) {
                    BluetoothGattCharacteristic chara = service.getCharacteristic(charaUuid);
                    if (chara != null) {
                        chara.setValue(data);
                        return mBluetoothGatt.writeCharacteristic(chara);
                    }
                }
            }
            LogUtils.logDebug(TAG, "writeCharacteristic: Characteristic("
                    + CastConstants.uuidName(charaUuid.toString()) + ") not found.");
        } else {
            LogUtils.logError(TAG, "writeCharacteristic: " + "mBluetoothGatt is null, already disconnected ?");
        }
        return false;
    }

    /**
     * Both flags must be true; any reflection failure, including null handles, makes the method
     * return false.
     */
    public boolean setApGcMode(boolean enable) {
        LogUtils.logDebug(TAG, "[setApGcMode] PhoneIsSupportGcAp:" + PhoneIsSupportGcAp
                + ", CarIsSupportGcAp:" + CarIsSupportGcAp
                + ", enabled:" + enable);
        if (PhoneIsSupportGcAp && CarIsSupportGcAp) {
            try {
                return (Boolean) setApGcModeMethod.invoke(miuiWifiManager, enable);
            } catch (IllegalAccessException e) {
                LogUtils.logError(TAG, "setApGcMode IllegalAccessException");
            } catch (InvocationTargetException e) {
                LogUtils.logError(TAG, "setApGcMode InvocationTargetException");
            } catch (Exception e) {
                LogUtils.logError(TAG, "Exception:"+e);
            }
            LogUtils.logDebug(TAG, "setApGcMode exception, return false ");
            return false;
        } else {
            return false;
        }
    }

    /**
     * Used by connect on releases up to UPSIDE_DOWN_CAKE; failures are logged and ignored.
     */
    public void setLatencyLevel(int lans) {
        try {
            LogUtils.logDebug(TAG, "setLatencyLevel");
            setLatencyLevelMethod.invoke(miuiWifiManager, lans);
        } catch (Exception e) {
            LogUtils.logError(TAG, "setLatencyLevel error : " + e);
        }
    }

    /**
     * band becomes 1 for small-screen-only, else 0. If discovery already parked the attempt in
     * busy and a gatt is still open, client info is written now. If it still fails validation, the
     * listener gets onBtDisabled and a tracking event is logged.
     */
    public void updateClientInfo(String clientMac, boolean onlySmallScreen) {
        synchronized (this) {
            mClientMac = clientMac;
            mBand = onlySmallScreen ? 1 : 0;
        }
        GattClientCallback c = mGattCallback;
        if (c != null && c.busy.get() && mBluetoothGatt != null) {
            JSONObject json = buildClientInfo(mGattCallback.pinCodeOrAuthentication);
            if (json == null) {
                mConnectListener.onBtDisabled();
                reportConnectError();
                return;
            }
            writeClientInfo(json);
        }
    }

    /**
     * Three outcomes. A stored validation message keyed by the current device id whose device id
     * matches connects with its authentication and data type 2. With no message, the directional
     * flag connects with the fixed pin. Otherwise casting is started with code 3 after BleManager
     * is set inactive, unless the stored "DIALOG_DONT_SHOW_PREF" value for this device is "true".
     */
    public void handleAuthentication(ScanResultImp result) {
        String deviceId = BleBeaconInfo.currentDeviceId();
        Map<String, ?> validationMessages = ConfigReader.getValidationMessages(mContext);
        String deviceId1 = BleBeaconInfo.currentDeviceIdAgain();
        // The stored message is dropped from the map when the device id from currentDeviceIdAgain
        // has no database record, which sends the flow down the no-message branch.
        if (!TextUtils.isEmpty(deviceId1)) {
            if (DatabaseManager.getInstance().queryCarlinkDevice(deviceId1) == null) {
                validationMessages.remove(deviceId);
            }
        }
        String message = (String) validationMessages.get(deviceId);
        if (message != null) {
            try {
                // A parse failure, or a device id that no longer matches, starts no connection at
                // all; a parse failure is logged.
                ValidationMessage vr = new Gson().fromJson(message, new TypeToken<ValidationMessage>() {}.getType());
                if (vr != null && TextUtils.equals(vr.getDeviceId(), BleBeaconInfo.currentDeviceId())) {
                    final String authInfo = vr.getAuthentication();
                    BleManager.getInstance(mContext).connect(result, authInfo, 2);
                }
            } catch (Exception e) {
                LogUtils.logError(TAG, "fromJson fail: " + e.getLocalizedMessage());
            }
        } else {
            if (sIsDirectionalCallback) {
                LogUtils.logDebug(TAG, "sIsDirectionalCallback true");
                BleManager.getInstance(mContext).connect(result, "000000", 1);
            } else {
                LogUtils.logDebug(TAG, "Try to get pin");
                String preferenceValue = ConfigReader.getString(mContext,
                        BleBeaconInfo.currentDeviceId(), "false", "DIALOG_DONT_SHOW_PREF");
                if (!TextUtils.equals(preferenceValue, "true")) {
                    BleManager.getInstance(mContext).setActive(false);
                    CarlinkBroadcaster.startCasting(mContext, 3, result);
                } else {
                    LogUtils.logDebug(TAG, "Device in the black list!");
                }
            }
        }
    }

    /**
     * Validation runs after the JSON is built, so negotiateConnectMode has already switched GC/AP
     * mode even when null is returned. Null means an empty phone id, model name or client mac, or
     * a JSON error.
     */
    private JSONObject buildClientInfo(String pinCodeOrAuthentication) {
        try {
            JSONObject json = new JSONObject();
            json.put("id", CarAuthClient.getPhoneId());
            json.put("name", BleUtils.getSystemDeviceNameDefault());
            json.put("model", BleUtils.getSystemDeviceNameDefault());
            json.put("pinCodeOrAuthentication", pinCodeOrAuthentication);
            json.put("band", mBand);
            json.put("mac", mClientMac);
            json.put("type", negotiateConnectMode());
            json.put("manufactures", "Xiaomi");
            json.put("channel", getChannel());
            if (!(isNotEmpty(CarAuthClient.getPhoneId())
                    && isNotEmpty(BleUtils.getModelName())
                    && isNotEmpty(mClientMac) && mBand >= 0)) {
                LogUtils.logError(TAG, "Invalid client info: mac=" + mClientMac + ", band=" + mBand);
                return null;
            }
            LogUtils.logInfoMessage(TAG, "Phone send clientInfo, mac=" + mClientMac + ", band=" + mBand);
            return json;
        } catch (Exception e) {
            LogUtils.logError(TAG, "Generate receiver info failed.");
            return null;
        }
    }

    /**
     * Examples: band 1 on 2437 MHz gives channel 6, which becomes 36 in mode 1002 and stays 6 in
     * mode 1001. With no connection the frequency is -1, giving 36 for band 1 or 1 for band 0.
     * Band 0 on 5745 keeps 149.
     */
    private int getChannel() {
        WifiManager wifiManager = (WifiManager)mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int freq = wifiInfo == null ? -1 : wifiInfo.getFrequency();
        int channel = frequencyToChannel(freq);
        if (mBand == 1) {
            if (channel < 0 || (channel < 36 && mConnectMode == 1002)) {
                // use fixed 5gHz social channel
                channel = 36;
            }
        } else {
            if (channel < 1) {
                channel = 1;
            }
        }
        return channel;
    }

    /**
     * Example: car version 1001 gives 1001 without touching GC/AP mode. Version 1002 or higher on
     * a phone with GC/AP support tries to enable it: success gives 1002, failure disables it,
     * clears CarIsSupportGcAp and gives 1001. Version 1003 also marks the car as Linux in the
     * audio config.
     */
    private int negotiateConnectMode() {
        int carVersionCode = BleBeaconInfo.currentVersionCode();
        LogUtils.logInfoMessage(TAG, "carVersionCode:" + carVersionCode);
        if (carVersionCode == 1003) {
            CarlinkAudioConfig.getInstance().setLinuxCar(true);
        }

        CarIsSupportGcAp = carVersionCode >= 1002;
        int result;
        if (PhoneIsSupportGcAp && CarIsSupportGcAp) {
            if (setApGcMode(true)) {
                LogUtils.logInfoMessage(TAG, "setApGcMode Success");
                result = 1002;
            } else {
                setApGcMode(false);
                LogUtils.logError(TAG, "setApGcMode fail");
                result = 1001;
                CarIsSupportGcAp = false;
            }
        } else {
            result = 1001;
        }
        mConnectMode = result;
        return result;
    }

    /**
     * A queued write arms the 2 s watchdog, which onCharacteristicWrite cancels. If no write
     * result arrives in time, the watchdog refreshes and rediscovers, which re-enters
     * onServicesDiscovered and writes client info again. A write that cannot be queued falls back
     * to tryForceRefresh.
     */
    private void writeClientInfo(JSONObject json) {
        boolean result = writeCharacteristic(CastConstants.GattUuid.CLIENT_INFO.getUuid(), BleUtils.stringToUtf8Bytes(json.toString()));
        LogUtils.logInfoMessage(TAG,"writeClientInfo setLocalP2pInfo ---->"+result);
        if (result) {
            // Start the timer
            mGattCallback.mIsNeedSubscribe = true;
            refreshAndWriteTimer(mBluetoothGatt, /* status */ true);
        } else if (!mGattCallback.tryForceRefresh(mBluetoothGatt)) {
            mConnectListener.onBleConnectFailed();
        }
    }

    /**
     * Passing false cancels every pending copy of mRefreshRunnable. Passing true posts another
     * copy after 2 s. Each post replaces any pending copy with a runnable built for the gatt
     * given on that call.
     */
    private void refreshAndWriteTimer(BluetoothGatt gatt, boolean status) {
        LogUtils.logDebug(TAG, "refreshAndWriteTimer, status: " + status);
        if (!status) {
            mHandler.removeCallbacks(mRefreshRunnable);
        } else {
            if (mRefreshRunnable != null) {
                mHandler.removeCallbacks(mRefreshRunnable);
            }
            mRefreshRunnable = () -> refreshAndDiscover(gatt);
            mHandler.postDelayed(mRefreshRunnable, 2000L);
        }
    }

    /**
     * Logs a WIRELESS/FAILED tracking event tagged with the car's local name.
     */
    private void reportConnectError() {
        TrackManager.getInstance().getTrack().onEventLog("WIRELESS",
                "FAILED", "wireless_ble_info_error", BleBeaconInfo.currentLocalName());
    }

    /**
     * Events from another device are only logged. For the target device, the gatt is closed once
     * the attempt is done, so stray late callbacks do not leave connections open.
     */
    private void checkConnectState(boolean isConnectDone, BluetoothGatt gatt) {
        String deviceId = Objects.toString(gatt.getDevice());
        if (!TextUtils.equals(mConnectedMac, deviceId)) {
            LogUtils.logDebug(TAG, "checkBluetoothConnectState wrong mac address");
        } else if (isConnectDone) {
            gatt.close();
        }
    }

    /**
     * refresh is looked up by name on BluetoothGatt; any lookup or invoke failure leaves the
     * result false.
     */
    private boolean forceRefreshServices(BluetoothGatt gatt) {
        boolean result = false;
        try {
            Method method = BluetoothGatt.class.getMethod("refresh");
            if (method != null) {
                result = (boolean) method.invoke(gatt);
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "forceRefreshServices fail: " + e.getLocalizedMessage());
        }
        LogUtils.logDebug(TAG, "forceRefreshServices: " + result);
        return result;
    }

    /**
     * The handler on the "ConnectDelayer" looper carries every delayed reconnect, rediscovery and
     * watchdog. If Bluetooth is already on, no receiver is registered. Otherwise the receiver
     * unregisters itself on STATE_ON without notifying the listener, and a refused enable request
     * unregisters it and reports onBleFailed.
     */
    public void init(WirelessStateMachine.BleCallback listener) {
        mConnectListener = listener;
        mHandler = new Handler(HandlerThreadManager.getLooper2("ConnectDelayer"));
        mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        if (mBluetoothManager == null) {
            LogUtils.logDebug(TAG, "Failed to get BluetoothManager");
            mConnectListener.onBleFailed();
            return;
        }
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter != null) {
            if (mBluetoothAdapter.isEnabled()) {
                return;
            }
            IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            mStateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, /* defaultValue */ 0
                    );
                    LogUtils.logDebug(TAG, "Received bluetooth state: " + state);
                    if (state == BluetoothAdapter.STATE_ON) {
                        try {
                            mContext.unregisterReceiver(mStateReceiver);
                            mStateReceiver = null;
                        } catch (RuntimeException e) {
                            // ignore
                        }
                    }
                }
            };
            mContext.registerReceiver(mStateReceiver, filter);
            boolean result = mBluetoothAdapter.enable();
            LogUtils.logDebug(TAG, "Enabling Bluetooth: " + result);
            if (!result) {
                try {
                    mContext.unregisterReceiver(mStateReceiver);
                } catch (RuntimeException e) {
                    // ignore
                }
                mStateReceiver = null;
                mConnectListener.onBleFailed();
            }
        } else {
            LogUtils.logError(TAG, "Failed to get BluetoothAdapter");
            mConnectListener.onBleFailed();
        }
    }

    /**
     * Resets client info and the retry budget so the next session starts clean; a
     * RuntimeException, such as from unregistering, is logged, and the steps after it in the block
     * are skipped.
     */
    public void stop() {
        try {
            disconnectGatt();
            if (mStateReceiver != null) {
                mContext.unregisterReceiver(mStateReceiver);
                mStateReceiver = null;
            }
            mClientMac = null;
            mBand = 0;
            retryCount = 2;
        } catch (RuntimeException e) {
            LogUtils.logError(TAG, "stop exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Same service search as writeCharacteristic; returns the result of
     * setCharacteristicNotification, and false when the gatt is gone or no service holds the UUID.
     */
    private boolean subscribeCharacteristic(UUID charaUuid) {
        if (mBluetoothGatt != null) {
            LogUtils.logDebug(TAG, "subscribeCharacteristic: "+ charaUuid.toString());
            List<BluetoothGattService> services = mBluetoothGatt.getServices();
            if (services != null && services.size() > 0) {
                for (BluetoothGattService service : services) {
                    BluetoothGattCharacteristic chara = service.getCharacteristic(charaUuid);
                    if (chara != null) {
                        return mBluetoothGatt.setCharacteristicNotification(chara, true);
                    }
                }
            }
            LogUtils.logError(TAG, "writeCharacteristic: Characteristic("
                    + CastConstants.uuidName(charaUuid.toString()) + ") not found.");
        } else {
            LogUtils.logError(TAG, "subscribeCharacteristic: mBluetoothGatt is null, already disconnected ?");
        }
        return false;
    }
}
