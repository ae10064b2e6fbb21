/*
 * Runs the phone side of a wireless car link as a hierarchical Android StateMachine. DefaultState
 * is the root, EnablingState and EnabledState sit under it, and ConnectingState and ConnectedState
 * sit under EnabledState, so any code a child does not handle falls through to its parents. Public
 * methods and the P2pCallback and BleCallback adapters mostly post message codes rather than
 * switching states themselves, and each state decides what a code means where it stands. The usual
 * path is CMD_SET_ENABLED, then P2P enabled, then CMD_CONNECT_TO, then P2P connected. Failures and
 * timeouts go through resetWireless back to DefaultState, and the listener must be set before any
 * handler reaches unsubscribeAndStop or ConnectedState.
 */
package carlink.wireless;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.jalririx.common.utils.BluetoothUtil;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.LogUtils;
import com.google.gson.Gson;
import com.miui.carlink.castfwk.CarlinkStateMachine;
import com.miui.carlink.castfwk.CastController;
import com.miui.carlink.castfwk.FocusCallback;
import com.miui.carlink.castfwk.NotificationHelper;
import com.miui.carlink.castfwk.negotiator.CarAuthClient;
import com.miui.carlink.castfwk.utils.ScanResultImp;
import com.miui.carlink.castfwk.wireless.ValidationMessage;
import com.miui.carlink.castfwk.wireless.bt.BleBeaconInfo;
import com.miui.carlink.castfwk.wireless.bt.BtConnector;
import com.miui.carlink.castfwk.wireless.p2p.P2pController;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import pelvibex.ConnectionManager;
import connect.ConnectParams;
import app.carlink4.CarlinkBroadcaster;
import app.carlink4.ConfigReader;
import com.android.internal.util.State;
import com.android.internal.util.StateMachine;
import app.video.ConfigManager;
import request.ConnectRequest;
import com.jeremyliao.liveeventbus.LiveEventBus;
import app.tracking.api.ConnectionType;
import app.tracking.api.TrackManager;

/**
 * BLE/P2P 无线管理器，负责底层无线连接状态流转。
 */
public class WirelessStateMachine extends StateMachine {
    private static final String TAG = "WirelessSM";

    /**
     * Command codes are posted by this class's public methods. They are kept in a separate numeric
     * range from the small MSG_ codes, so the two groups never collide in the shared switch
     * statements.
     */
    private static final int CMD_DISCONNECT = 0x00001001;
    private static final int CMD_SET_ENABLED = 0x00001002;  // 无线开关状态
    private static final int CMD_CONNECT_TO = 0x00001003;

    /**
     * Event codes are posted from the P2P and BLE callbacks. Each state reacts only to the codes
     * it lists, and anything else bubbles up to the parent state.
     */
    private static final int MSG_WIFI_P2P_ENABLED = 1;
    private static final int MSG_WIFI_P2P_DISABLED = 2;
    private static final int MSG_WIFI_P2P_OPEN_FAILURE = 3;
    private static final int MSG_WIFI_P2P_CONNECT_FAILURE = 4;
    private static final int MSG_WIFI_P2P_DEVICE_FOUND = 5;
    private static final int MSG_BLE_CONNECTED = 6;
    private static final int MSG_BLE_CONNECT_FAILURE = 7;
    private static final int MSG_WIFI_P2P_CONNECTED = 8;
    private static final int MSG_WIFI_P2P_DISCONNECTED = 9;
    private static final int MSG_CONNECT_TIMEOUT = 10;
    private static final int MSG_SERVER_READY = 11;
    private static final int MSG_BLE_CONNECT_SUCCESS = 12;
    private static final int MSG_BLE_PIN_CODE_FAIL = 13;
    private static final int MSG_WIFI_P2P_DEVICE_UNAVAILABLE = 14;
    private static final int MSG_WIFI_P2P_ENABLED_ALRAREN = 15; // P2P 已启动
    private static final int MSG_P2P_CONNECTED_ALRAREN = 16; // P2P 连接成功
    public final Context mContext;

    /**
     * Counts PIN failures across retries within one connection attempt. It is reset by
     * resetWireless and after the fifth failure.
     */
    public int mNumOfPinRetries = 0;
    /**
     * The negotiation inputs are kept so that updateAuthAndNegotiate can rerun negotiateConnection
     * with only the auth info changed.
     */
    public Runnable mNegotiationCallback; // 身份协商回调
    public String mRemoteMacAddress;
    public String mRemoteIp;
    /**
     * This holds the PIN or auth token. When the connection type is 1, it must be exactly 6
     * characters or connecting is refused.
     */
    public String mTargetCarAuthInfo;
    public Boolean mFailed = false; //手机投放出现异常
    public String mP2pMacAddress;
    public String mInterfaceName; //连接使用的接口
    public String mTargetDeviceName; //连接设备名
    public int mType;  //连接方式

    public String mTargetAddress;
    public ScanResultImp mScanResult;
    public ConnectionInfo mConnectionInfo;

    /**
     * When true, DefaultState ignores CMD_DISCONNECT, so a disconnect that has already been
     * handled elsewhere does not stop the connectors a second time.
     */
    public boolean mDisconnectedOneTime = false;
    public CarlinkStateMachine.ConnectCallback mConnectionListener;
    public final BtConnector mBtConnector;
    public final P2pController mP2pController;

    public final DefaultState mDefaultState;
    public final EnablingState mEnablingState;
    public final EnabledState mEnabledState;
    public final ConnectingState mConnectingState;
    public final ConnectedState mConnectedState;

    /**
     * This is kept as one observer instance so that observeDisconnect and unsubscribeAndStop add
     * and remove the same object on the event bus.
     */
    public final Observer<String> mobDisconnect = this::onDisconnectEvent;

    public WirelessStateMachine(Context context) {
        super("WirelessSM");
        mContext = context;
        mBtConnector = new BtConnector(context);
        mP2pController = new P2pController(context);

        mDefaultState = new DefaultState();
        mEnablingState = new EnablingState();
        mEnabledState = new EnabledState();
        mConnectingState = new ConnectingState();
        mConnectedState = new ConnectedState();

        // ConnectingState and ConnectedState are children of EnabledState. EnabledState therefore
        // still handles MSG_WIFI_P2P_ENABLED while connecting or connected, and DefaultState still
        // gets CMD_DISCONNECT when no child claims it.
        addState(mDefaultState);
        addState(mEnablingState, mDefaultState);
        addState(mEnabledState, mDefaultState);
        addState(mConnectingState, mEnabledState);
        addState(mConnectedState, mEnabledState);

        setInitialState(mDefaultState);
        // Keeps up to 1000 processed messages for debugging. getWhatToString gives them readable
        // names.
        setLogRecSize(1000);
        // start() is called last, so every state object exists and is added before the handler
        // thread begins processing messages.
        start();
    }

    /**
     * A bus event of any value becomes CMD_DISCONNECT, so it is handled on the state machine
     * thread by whichever state is current.
     */
    private void onDisconnectEvent(String event) {
        sendMessage(CMD_DISCONNECT);
    }

    public final void observeDisconnect() {
        // This is registered each time EnabledState is entered and removed in unsubscribeAndStop.
        LiveEventBus.get("com.xiaomi.ucar.databus.disconnect", String.class).observeForever(mobDisconnect);
    }

    /**
     * Replays the last negotiation with fresh auth info. This only works after negotiateConnection
     * has run once, because the IP, MAC and callback come from that earlier call.
     */
    public void updateAuthAndNegotiate(String authInfo) {
        this.mTargetCarAuthInfo = authInfo;
        negotiateConnection(mRemoteIp, mRemoteMacAddress, mNegotiationCallback);
    }

    public void resetWireless() {
        LogUtils.d(TAG, "resetWireless");
        // Drops any pending connect timeout, so an old timer cannot fail a new attempt after the
        // reset.
        if (hasMessages(MSG_CONNECT_TIMEOUT)) {
            removeMessages(MSG_CONNECT_TIMEOUT);
        }
        mNumOfPinRetries = 0;
        // The transition is requested before the connectors are stopped. Any callbacks those stops
        // trigger are then queued and processed once DefaultState is in place.
        transitionTo(mDefaultState);
        mBtConnector.stop();
        mP2pController.stop();
        // In AlraRen mode a fresh enable message is queued, so the P2P-only flow is started again
        // after the reset.
        if (ConnectTypeUtil.isAlraRen()) {
            sendMessage(MSG_WIFI_P2P_ENABLED_ALRAREN); // restart alraRen
        }
    }

    public void setTargetAddress(String address) {
        mTargetAddress = address;
    }

    public void setWirelessEnabled(boolean enabled) {
        // Only enabling is forwarded. Passing false does nothing here; teardown goes through
        // requestDisconnect or resetWireless instead.
        if (enabled) {
            sendMessage(CMD_SET_ENABLED);
        }
    }

    public void setFailed(boolean failed) {
        mFailed = failed;
    }

    public void setP2pConnectCallback(FocusCallback failedCallBack) {
        mP2pController.setOnP2pConnectCallback(failedCallBack);
    }

    public void setScanResult(ScanResultImp scanResult) {
        mScanResult = scanResult;
    }

    public void setConnectionListener(CarlinkStateMachine.ConnectCallback listener) {
        mConnectionListener = listener;
    }

    @Override
    public String getWhatToString(int what) {
        return messageName(what);
    }

    /**
     * Maps a message code to a readable label for the state machine's log records. For example, 8
     * gives "WirelessConnManager.MSG_P2P_CONNECTED", and any unknown code returns null.
     */
    public static String messageName(int what) {
        switch (what) {
            case MSG_CONNECT_TIMEOUT:
                return "WirelessConnManager.MSG_CONNECT_TIMEOUT";
            case MSG_SERVER_READY:
                return "WirelessConnManager.MSG_SERVER_READY";
            case MSG_BLE_CONNECTED:
                return "WirelessConnManager.MSG_BLE_CONNECTED";
            case MSG_BLE_CONNECT_FAILURE:
                return "WirelessConnManager.MSG_BLE_CONNECT_FAILURE";
            case MSG_WIFI_P2P_CONNECTED:
                return "WirelessConnManager.MSG_P2P_CONNECTED";
            case MSG_WIFI_P2P_DISCONNECTED:
                return "WirelessConnManager.MSG_WIFI_P2P_DISCONNECTED";
            case MSG_WIFI_P2P_DEVICE_FOUND:
                return "WirelessConnManager.MSG_WIFI_P2P_DEVICE_FOUND";
            case MSG_WIFI_P2P_ENABLED:
                return "WirelessConnManager.MSG_WIFI_P2P_ENABLED";
            case MSG_WIFI_P2P_DISABLED:
                return "WirelessConnManager.MSG_WIFI_P2P_DISABLED";
            case MSG_WIFI_P2P_OPEN_FAILURE:
                return "WirelessConnManager.MSG_WIFI_P2P_OPEN_FAILURE";
            case MSG_WIFI_P2P_CONNECT_FAILURE:
                return "WirelessConnManager.MSG_WIFI_P2P_CONNECT_FAILURE";
            case MSG_BLE_CONNECT_SUCCESS:
                return "WirelessConnManager.MSG_BLE_CONNECT_SUCCESS";
            case CMD_CONNECT_TO:
                return "WirelessConnManager.CMD_CONNECT_TO";
            case CMD_SET_ENABLED:
                return "WirelessConnManager.CMD_SET_ENABLED";
            case CMD_DISCONNECT:
                return "WirelessConnManager.CMD_DISCONNECT";
            case MSG_BLE_PIN_CODE_FAIL:
                return "WirelessConnManager.MSG_BLE_PIN_CODE_FAIL";
            case MSG_WIFI_P2P_DEVICE_UNAVAILABLE:
                return "WirelessConnManager.MSG_WIFI_P2P_DEVICE_UNAVAILABLE";
            case MSG_WIFI_P2P_ENABLED_ALRAREN:
                return "WirelessConnManager.MSG_WIFI_P2P_ENABLED_ALRAREN";
            case MSG_P2P_CONNECTED_ALRAREN:
                return "WirelessConnManager.MSG_P2P_CONNECTED_ALRAREN";
            default:
                return null;
        }
    }

    public class DefaultState extends State {

        @Override
        public void enter() {
            // Each return to the root state records the dialog status as "dismiss" in preferences.
            ConfigReader.putString(mContext, "DIALOG_STATUS_KEY", "dismiss", "DIALOG_STATUS_PREF");
        }

        @Override
        public boolean processMessage(Message message) {
            switch (message.what) {
                case CMD_DISCONNECT:
                    // This branch also runs when a child state passes CMD_DISCONNECT up unhandled.
                    // It stops BLE and P2P and notifies failure, but stays in the current state.
                    if (!mDisconnectedOneTime) {
                        LogUtils.d(TAG, "wireless receive disconnect");
                        NotificationHelper.getInstance().cancelForegroundNotification(mContext);
                        mBtConnector.stop();
                        mP2pController.stop();
                        unsubscribeAndStop();
                    } else {
                        LogUtils.d(TAG, "wireless disconnect has executed, ignore");
                    }
                    break;
                case CMD_SET_ENABLED:
                    // Entering EnablingState starts the connectors through startConnection, so
                    // enabling works only from this root state.
                    transitionTo(mEnablingState);
                    break;
                default:
                    return false;
            }

            return true;
        }

        @Override
        public String getName() {
            return "DefaultState";
        }
    }

    public class EnablingState extends State {

        @Override
        public void enter() {
            // Starts BLE and P2P, or only P2P in AlraRen mode. The result arrives later as
            // MSG_WIFI_P2P_ENABLED or a failure code.
            startConnection();
        }

        @Override
        public boolean processMessage(Message message) {
            switch (message.what) {
                case MSG_WIFI_P2P_ENABLED:
                    // The transition is queued, and BLE authentication against the stored scan
                    // result starts straight away. If mScanResult is still null, that null is what
                    // gets passed on.
                    transitionTo(mEnabledState);
                    mBtConnector.handleAuthentication(mScanResult);
                    break;
                // Device unavailable, open failure and disconnect are all handled the same way.
                // The connectors are stopped, the machine goes back to the root, and the same
                // initialize-error event is logged.
                case MSG_WIFI_P2P_DEVICE_UNAVAILABLE:
                    mBtConnector.stop();
                    mP2pController.stop();
                    transitionTo(mDefaultState);
                    unsubscribeAndStop();
                    TrackManager.getInstance().getTrack().onEventLog("WIRELESS", "FAILED", "p2p initialize error", BleBeaconInfo.currentLocalName());
                    break;
                case MSG_WIFI_P2P_OPEN_FAILURE:
                    mBtConnector.stop();
                    mP2pController.stop();
                    transitionTo(mDefaultState);
                    unsubscribeAndStop();
                    TrackManager.getInstance().getTrack().onEventLog("WIRELESS", "FAILED", "p2p initialize error", BleBeaconInfo.currentLocalName());
                    break;
                case MSG_WIFI_P2P_ENABLED_ALRAREN:
                    transitionTo(mEnabledState);
                    break;
                case CMD_DISCONNECT:
                    mBtConnector.stop();
                    mP2pController.stop();
                    transitionTo(mDefaultState);
                    unsubscribeAndStop();
                    TrackManager.getInstance().getTrack().onEventLog("WIRELESS", "FAILED", "p2p initialize error", BleBeaconInfo.currentLocalName());
                    break;
                default:
                    return false;
            }

            return true;
        }

        @Override
        public String getName() {
            return "EnablingState";
        }
    }

    public class EnabledState extends State {

        @Override
        public void enter() {
            // Clears any BLE session and resets P2P to a known baseline. It then subscribes to
            // external disconnect events for as long as the link is enabled.
            mBtConnector.stop();
            mP2pController.reset();
            observeDisconnect();
        }

        @Override
        public boolean processMessage(Message message) {
            switch (message.what) {
                case MSG_WIFI_P2P_ENABLED:
                    // A later P2P enable event carries the current P2P MAC. It is pushed to the
                    // cast layer and into the BLE client info together with the 5G support flag.
                    mP2pMacAddress = (String) message.obj;
                    LogUtils.d(TAG, "New p2p mac address: " + mP2pMacAddress);
                    CastController.setLocalMacAddr(mP2pMacAddress);
                    mBtConnector.updateClientInfo(mP2pMacAddress, mP2pController.isSupported5G());
                    break;
                case MSG_WIFI_P2P_ENABLED_ALRAREN:
                    transitionTo(mConnectingState);
                    // In AlraRen mode there is no BLE step: P2P connects straight to the address
                    // set by setTargetAddress.
                    mP2pController.connect(mTargetAddress);
                    break;
                case CMD_CONNECT_TO:
                    int type = message.arg1;
                    // This repeats the check in connectToDevice because mTargetCarAuthInfo may
                    // have changed since the message was queued. For example, type 1 with "12345"
                    // returns early, while type 2 ignores the token.
                    if (type == 1 &&
                            (mTargetCarAuthInfo == null || mTargetCarAuthInfo.length() != 6)) {
                        LogUtils.d(TAG, "Invalid mTargetCarAuthInfo");
                        return true;
                    }
                    // The 10-second timeout and the move to ConnectingState happen only if the BLE
                    // connect starts. The cast broadcast with code 1 is sent either way.
                    if (mBtConnector.connect((ScanResultImp) message.obj, mTargetCarAuthInfo, getOrCreatePhoneId(), type)) {
                        sendMessageDelayed(MSG_CONNECT_TIMEOUT, TimeUnit.SECONDS.toMillis(10));
                        transitionTo(mConnectingState);
                        TrackManager.getInstance().getTrack().onClick("WIRELESS", "START", ConnectionType.getConnectionType());
                    }
                    CarlinkBroadcaster.startCasting(mContext, 1, mScanResult);
                    break;
                default:
                    return false;
            }
            return true;
        }

        @Override
        public String getName() {
            return "EnabledState";
        }
    }

    public class ConnectingState extends State {

        @Override
        public boolean processMessage(Message message) {
            switch (message.what) {
                // Repeated connect requests and BLE success are accepted and dropped while an
                // attempt is already running. Progress comes from the P2P events instead.
                case CMD_CONNECT_TO:
                case MSG_BLE_CONNECT_SUCCESS:
                    return true;
                case MSG_WIFI_P2P_DEVICE_FOUND:
                    mP2pController.connect((ConnectRequest) message.obj);
                    return true;
                case MSG_P2P_CONNECTED_ALRAREN:
                case MSG_WIFI_P2P_CONNECTED:
                    removeMessages(MSG_CONNECT_TIMEOUT);
                    // The connected message is deferred, so ConnectedState sees it again right
                    // after entering and stores its ConnectionInfo there.
                    deferMessage(message);
                    transitionTo(mConnectedState);
                    break;
                case MSG_CONNECT_TIMEOUT:
                    handleBleTimeoutFailure();
                    break;
                case MSG_BLE_CONNECT_FAILURE:
                    resetWireless();
                    LiveEventBus.get("connectStatus").post("connectFail");
                    CarlinkBroadcaster.startCasting(mContext, 10);
                    TrackManager.getInstance().getTrack().onEventLog("WIRELESS", "FAILED", "wireless_ble_connect_error", BleBeaconInfo.currentLocalName());
                    break;
                case MSG_BLE_PIN_CODE_FAIL:
                    // The pending timeout is removed before retrying, so a stale timer cannot end
                    // the next attempt.
                    if (hasMessages(MSG_CONNECT_TIMEOUT)) {
                        removeMessages(MSG_CONNECT_TIMEOUT);
                    }
                    mNumOfPinRetries++;
                    // PIN failures 1 to 4 go back to EnabledState so the user can retry. On the
                    // fifth failure the link is reset, code 7 is broadcast and the counter is
                    // cleared.
                    if (mNumOfPinRetries < 5) {
                        transitionTo(mEnabledState);
                        // BleManager is not declared or imported here, so it resolves to a class
                        // in this package.
                        BleManager.getInstance(mContext).setActive(false);
                        CarlinkBroadcaster.startCasting(mContext, 3, mScanResult);
                    } else {
                        resetWireless();
                        CarlinkBroadcaster.startCasting(mContext, 7);
                        LiveEventBus.get("connectStatus").post("connectFail");
                        mNumOfPinRetries = 0;
                        TrackManager.getInstance().getTrack().onEventLog("WIRELESS", "FAILED", "pin code error", BleBeaconInfo.currentLocalName());
                    }
                    break;
                case MSG_WIFI_P2P_CONNECT_FAILURE:
                case MSG_WIFI_P2P_DISCONNECTED:
                case MSG_WIFI_P2P_OPEN_FAILURE:
                    handleP2pFailure();
                    break;
                default:
                    return false;
            }
            return true;
        }

        @Override
        public String getName() {
            return "ConnectingState";
        }
    }

    public class ConnectedState extends State {
        @Override
        public void enter() {
            LogUtils.d(TAG, "Unregist fast connection receiver");
            if (ConnectTypeUtil.isAlraRen()) {
                // The listener is called without a null check, so it must be set before a
                // connection succeeds. AlraRen mode only waits, while the BLE path reports the
                // beacon's device details.
                mConnectionListener.onWaitForConnection();
            } else {
                mConnectionListener.onDeviceInfoReceived(BleBeaconInfo.currentDeviceIdAgain(), BleBeaconInfo.currentLocalName(), BleBeaconInfo.currentVersionString(), BleBeaconInfo.currentProductCode(), BleBeaconInfo.currentVendorCode());
            }
        }

        @Override
        public void exit() {
            LogUtils.log(TAG, "ConnectedState exit");
        }

        @Override
        public boolean processMessage(Message message) {
            switch (message.what) {
                case MSG_WIFI_P2P_CONNECT_FAILURE:
                    handleP2pFailure();
                    break;
                case MSG_WIFI_P2P_CONNECTED:
                    removeMessages(MSG_CONNECT_TIMEOUT);
                    // This is the deferred message from ConnectingState. The info is stored so
                    // MSG_SERVER_READY can later send its local IP over BLE.
                    mConnectionInfo = (ConnectionInfo) message.obj;
                    ValidationMessage notificationMsg = new ValidationMessage();
                    notificationMsg.setAuthentication(mConnectionInfo.getAuthentication());
                    notificationMsg.setDeviceId(mConnectionInfo.getDeviceId());

                    // The validation message is saved as JSON under the car's device id, pairing
                    // the auth value with that device.
                    String payload = new Gson().toJson(notificationMsg);
                    ConfigReader.putValidationMessage(mContext, mConnectionInfo.getDeviceId(), payload);
                    break;
                case MSG_SERVER_READY:
                    // This needs mConnectionInfo from an earlier connected message. On the AlraRen
                    // path that info has no local IP set.
                    mBtConnector.sendP2pAddress(mConnectionInfo.getLocalIp());
                    break;
                case MSG_P2P_CONNECTED_ALRAREN:
                    removeMessages(MSG_CONNECT_TIMEOUT);
                    mConnectionInfo = (ConnectionInfo) message.obj;
                    break;
                // A P2P drop is treated like an explicit disconnect: the notification is
                // cancelled, everything stops and the machine returns to the root.
                case MSG_WIFI_P2P_DISCONNECTED:
                    LogUtils.d(TAG, "p2p disconnect");
                    // fall through
                case CMD_DISCONNECT:
                    NotificationHelper.getInstance().cancelForegroundNotification(mContext);
                    mBtConnector.stop();
                    mP2pController.stop();
                    transitionTo(mDefaultState);
                    unsubscribeAndStop();
                    LogUtils.d(TAG, "wireless receive disconnect");
                    break;
                default:
                    return false;
            }
            return true;
        }

        @Override
        public String getName() {
            return "ConnectedState";
        }
    }

    /**
     * Translates P2P controller callbacks into queued messages, so the state logic always runs on
     * the state machine thread.
     */
    public class P2pCallback {

        public void onP2pConnectFailure() {
            sendMessage(MSG_WIFI_P2P_CONNECT_FAILURE);
        }

        public ScanResultImp getScanResult() {
            return mScanResult;
        }

        /**
         * The AlraRen connect carries only the address and interface name. There is no auth step
         * on this path.
         */
        public void onP2pConnected(String remoteDevAddress, String interfaceName) {
            LogUtils.d(TAG, "P2pConnected: " + remoteDevAddress + ", " + interfaceName);
            CastController.setInterfaceName(interfaceName);
            Message msg = obtainMessage(MSG_P2P_CONNECTED_ALRAREN);
            ConnectionInfo info = new ConnectionInfo();
            info.setDeviceAddress(remoteDevAddress);
            info.setInterfaceNameOf(interfaceName);
            msg.obj = info;
            sendMessage(msg);
        }

        public void onP2pAuthRequired(String remoteDevAddress, String interfaceName, String localIp,
                                      boolean autoConnect, String deviceId,String authentication) {
            LogUtils.d(TAG, "P2pConnected: " + remoteDevAddress + ", " + interfaceName + ", "
                    + deviceId + ", " + autoConnect);
            CastController.setInterfaceName(interfaceName);
            CastController.setLocalIp(localIp);

            // Auto-connect sessions stop here. Only manual sessions run auth negotiation, and only
            // those post the connected message from startAuthClient.
            if (!autoConnect) {
                // Save these two parameters temporary, PIN code may be changed
                mTargetDeviceName = deviceId;
                mInterfaceName = interfaceName;
                // The client start is deferred until CarAuthClient reports that negotiation is
                // done, because it publishes the connection and stops BLE.
                Runnable startClient = () -> startAuthClient(remoteDevAddress, interfaceName,
                        localIp,
                        autoConnect,
                        deviceId,
                        authentication);

                LogUtils.d(TAG, "carlink wireless : startAuthClient");
                // The car (group owner) serves AUTH at its group address; its id keys the pairing.
                negotiateConnection(remoteDevAddress, deviceId, startClient);
            }
        }

        private void startAuthClient(String remoteDevAddress, String interfaceName,
                                     String localIp, boolean autoConnect, String deviceId, String authentication) {
            ConnectionInfo info = new ConnectionInfo();
            info.setDeviceAddress(remoteDevAddress);
            info.setInterfaceNameOf(interfaceName);
            info.setLocalIp(localIp);
            info.setAutoConnect(autoConnect);
            info.setDeviceId(deviceId);
            info.setAuthentication(authentication);

            // BLE is no longer needed once auth has passed. It is stopped before the connected
            // message is queued.
            mBtConnector.stop();

            Message msg = obtainMessage(MSG_WIFI_P2P_CONNECTED);
            msg.obj = info;
            sendMessage(msg);
            LogUtils.d(TAG, "carlink wireless : startAuthClient success");
        }

        public void onP2pEnabled(String p2pMacAddress) {
            int message = MSG_WIFI_P2P_ENABLED;
            // The mode decides the code, so EnablingState and EnabledState can follow the BLE flow
            // or the P2P-only flow.
            if(ConnectTypeUtil.isAlraRen()) {
                message = MSG_WIFI_P2P_ENABLED_ALRAREN;
            }
            Message msg = obtainMessage(message);
            msg.obj = p2pMacAddress;
            sendMessage(msg);
        }

        public void onP2pDeviceUnavailable() {
            Message msg = obtainMessage(MSG_WIFI_P2P_DEVICE_UNAVAILABLE);
            sendMessage(msg);
        }

        public void onP2pDisconnected() {
            sendMessage(MSG_WIFI_P2P_DISCONNECTED);
        }

        /**
         * Acts directly rather than posting a message. It puts the connectors into the same
         * baseline state that EnabledState.enter sets up.
         */
        public void resetP2p() {
            mBtConnector.stop();
            mP2pController.reset();
        }

        public void onP2pOpenFailure() {
            sendMessage(MSG_WIFI_P2P_OPEN_FAILURE);
        }
    }

    public class BleCallback {
        public BleCallback() {
        }

        /**
         * Unlike the other callbacks, this stops BLE and requests the root state directly instead
         * of posting a message. It also notifies failure through unsubscribeAndStop.
         */
        public void onBtDisabled() {
            mBtConnector.stop();
            transitionTo(mDefaultState);
            unsubscribeAndStop();
        }

        /**
         * Both failure callbacks post the same code, so ConnectingState resets and reports
         * connectFail in either case.
         */
        public void onBleFailed() {
            Message msg = obtainMessage(MSG_BLE_CONNECT_FAILURE);
            sendMessage(msg);
        }

        public void onBleReady() {
            // BLE ready
        }

        public void onBleConnectFailed() {
            Message msg = obtainMessage(MSG_BLE_CONNECT_FAILURE);
            sendMessage(msg);
        }

        public void onDeviceFound(ConnectRequest request) {
            Message msg = obtainMessage(MSG_WIFI_P2P_DEVICE_FOUND);
            msg.obj = request;
            sendMessage(msg);
        }
    }

    /**
     * A plain holder passed in Message.obj from the P2P callbacks to ConnectedState. Which fields
     * are filled depends on the path: the AlraRen path sets only the address and interface name.
     */
    public static class ConnectionInfo {
        public String deviceAddress;
        public String interfaceName;
        public String localIp;
        public String deviceId;
        public String authentication;
        public boolean autoConnect;

        public String getAuthentication() {
            return authentication;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getLocalIp() {
            return localIp;
        }

        public void setAuthentication(String authentication) {
            this.authentication = authentication;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setDeviceAddress(String deviceAddress) {
            this.deviceAddress = deviceAddress;
        }

        public void setInterfaceNameOf(String interfaceName) {
            this.interfaceName = interfaceName;
        }

        public void setLocalIp(String localIp) {
            this.localIp = localIp;
        }

        public void setAutoConnect(boolean autoConnect) {
            this.autoConnect = autoConnect;
        }
    }

    public boolean isDefaultState() {
        // The cast assumes getCurrentState returns one of this class's State objects, which holds
        // because only State instances are added.
        State currentState = (State) getCurrentState();
        LogUtils.d(TAG, "checkConnectionState = " + currentState.getName());
        return currentState == mDefaultState;
    }

    public boolean isFailed() {
        return mFailed;
    }

    /**
     * Marks the session as failed and broadcasts code 6 only if the connection layer is not yet
     * authenticated. It then resets and reports connectFail.
     */
    public final void handleP2pFailure() {
        mFailed = true;
        if (!ConnectionManager.getInstance().isAuthenticated()) {
            CarlinkBroadcaster.startCasting(mContext, 6, mScanResult);
        }
        resetWireless();
        TrackManager.getInstance().getTrack().onEventLog("WIRELESS", "FAILED", "wireless_P2P_connect_error", BleBeaconInfo.currentLocalName());
        LiveEventBus.get("connectStatus").post("connectFail");
    }

    public final void startConnection() {
        if (ConnectTypeUtil.isAlraRen()) {
            // In AlraRen mode the timeout is armed before P2P starts. For example, a configured
            // time of 0 becomes 40 seconds, which is 40000 ms.
            sendMessageDelayed(MSG_CONNECT_TIMEOUT, TimeUnit.SECONDS.toMillis(getNegotiationTimeout()));
            mP2pController.start(new P2pCallback());
        } else {
            // BLE is set up before P2P. This means BLE is ready when MSG_WIFI_P2P_ENABLED makes
            // EnablingState call handleAuthentication.
            mBtConnector.init(new BleCallback());
            mP2pController.start(new P2pCallback());
        }
    }

    public final void unsubscribeAndStop() {
        // Removes the bus observer so external disconnect events stop arriving. The listener is
        // called without a null check, so it must already be set.
        LiveEventBus.get("com.xiaomi.ucar.databus.disconnect", String.class).removeObserver(mobDisconnect);
        mP2pController.stop();
        mConnectionListener.onConnectFailed();
    }

    /**
     * Same as handleP2pFailure except that it posts no connectStatus event. It logs a timeout
     * event instead of a P2P error.
     */
    public final void handleBleTimeoutFailure() {
        // wireless connect timeout
        mFailed = true;
        if (!ConnectionManager.getInstance().isAuthenticated()) {
            CarlinkBroadcaster.startCasting(mContext, 6, mScanResult);
        }
        resetWireless();
        TrackManager.getInstance().getTrack().onEventLog("WIRELESS", "FAILED", "wireless_ble_connect_timeout_error", BleBeaconInfo.currentLocalName());
    }

    public void requestDisconnect() {
        sendMessage(CMD_DISCONNECT);
    }

    public void connectToDevice(ScanResultImp scanResult, String comparedInfo, int type) {
        if (scanResult != null) {
            // mType is stored before the check, so a rejected request still changes the type that
            // a later negotiateConnection will send.
            mType = type;
            // Type 1 needs a 6-character token. Other types pass with any value, including null,
            // and for example type 2 with null is sent on.
            if (type != 1 || (comparedInfo != null && comparedInfo.length() == 6)) {
                Message msg = obtainMessage(CMD_CONNECT_TO, scanResult);
                mTargetCarAuthInfo = comparedInfo;
                msg.arg1 = type;
                sendMessage(msg);
            } else {
                LogUtils.d(TAG, "Ignore connect, pinOrAuth is null or empty");
            }
        } else {
            LogUtils.d(TAG, "Ignore connect, scanResult is null");
        }
    }

    public final int getNegotiationTimeout() {
        int timeout = ConfigManager.getWlanP2PTimeInt();
        // Zero or negative config values fall back to 40 seconds, so the timeout is never zero.
        if (timeout <= 0) {
            timeout = 40;
        }
        return timeout;
    }

    public final void negotiateConnection(String remoteIp, String remoteMacAddress, Runnable callback) {
        this.mRemoteIp = remoteIp;
        this.mRemoteMacAddress = remoteMacAddress;
        this.mNegotiationCallback = callback;

        ConnectParams bean = new ConnectParams();
        // The device id field gets the second argument and the address gets the first. Callers
        // choose which values go in each position.
        bean.setDeviceId(remoteMacAddress);
        bean.setConnectionType(mType);
        bean.setAddress(remoteIp);
        bean.setToken(mTargetCarAuthInfo);
        bean.setDeviceName(mTargetDeviceName);

        CarAuthClient.getInstance(mContext.getApplicationContext()).setBean(bean).connect(new Runnable() {
            @Override
            public void run() {
                // The callback may be null, so the wrapper checks it before running it.
                if (callback != null) {
                    callback.run();
                }
            }
        });
    }

    public final String getOrCreatePhoneId() {
        String phoneId = ConfigReader.getString(mContext, "PHONE_ID_KEY", "", "PHONE_ID_PREF");

        // The phone id is created once and then reused. On first use it is taken from the
        // Bluetooth adapter, and a display name is stored alongside it.
        if (TextUtils.isEmpty(phoneId)) {
            phoneId = BluetoothUtil.getAdapterAddress(6);
            ConfigReader.putString(mContext, "PHONE_ID_KEY", phoneId, "PHONE_ID_PREF");
            // The name is "Carlink_" followed by the first three characters of a random UUID, for
            // example "Carlink_3f2".
            String phoneName = "Carlink_" + UUID.randomUUID().toString().substring(0, 3);
            ConfigReader.putString(mContext, "PHONE_NAME_KEY", phoneName, "PHONE_NAME_PREF");
        }
        LogUtils.d(TAG, "phoneId: " + phoneId);
        return phoneId;
    }

    public void setDisconnectedOneTime(boolean isDisconnected) {
        LogUtils.d(TAG, "onDisconnectOneTime: " + isDisconnected);
        mDisconnectedOneTime = isDisconnected;
    }

    public void notifyPinCodeFail() {
        // Posting a message keeps PIN handling on the state machine thread. Only ConnectingState
        // acts on it; other states pass it up unhandled.
        sendMessage(obtainMessage(MSG_BLE_PIN_CODE_FAIL));
    }
}
