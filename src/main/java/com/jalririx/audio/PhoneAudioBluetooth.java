/*
 * Tracks the phone's Bluetooth hands-free (HEADSET) and A2DP links to a car head unit, plus the
 * wired headset plug, and pushes each state to whichever car audio config singleton the connection
 * type selects. The constructor picks the mode flags, registers the broadcast receiver, subscribes
 * to the casting event and asks for both profile proxies, which arrive later through
 * mProfileListener and trigger a first sync. After that, broadcasts drive the updates. While
 * hands-free call status is on, connected headset links are dropped by reflection and remembered
 * so they can be reconnected when the status turns off or on release(). Several flags and counters
 * are static and shared by all instances; release() clears them and closes the proxies.
 */
package com.jalririx.audio;

import android.Manifest;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.jalririx.audio.service.CallStateService;
import com.jalririx.common.Constants;
import com.jalririx.common.telecom.InCallServiceImpl;
import app.carlink2.CarLinkProxy;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.common.view.CommonDialog;
import com.thkj.liveeventbus.VoiceAssistData;

import app.carwith.api.ApiProvider;
import app.galdera.CallStateManager;
import app.carlink2.CarlinkAudioConfig;
import com.jalririx.common.utils.ConnectInfoUtils;
import app.carlink3.AlraRenAudioConfig;
import com.jeremyliao.liveeventbus.LiveEventBus;
import app.video.ActiveStateHelper;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 手机音频类：蓝牙部分
 */
public class PhoneAudioBluetooth {
    private static final String TAG = "PhoneAudioBluetooth";
    /**
     * LiveEventBus key for audio-source changes; the VoiceAssistData payload carries one of the
     * two source tags below plus a connected flag.
     */
    private static final String AUDIO_SOURCE_EVENT = "audio_source_DEFAULT";
    private static final String AUDIO_SOURCE_PLUG = "audio_source_PLUG";
    private static final String AUDIO_SOURCE_HFP = "audio_source_HFP";
    /**
     * Key of the bus channel that actionObserver watches. onEventReceived also compares each
     * payload from that channel against this value.
     */
    private static final String CASTING_SUCCESS_ACTION = "com.lorvalix.intent.action.CASTING_SUCCESS";
    /**
     * Compared in onEventReceived against payloads from the casting-success channel, because
     * actionObserver is subscribed only to that key.
     */
    private static final String HANDS_FREE_MODE_STATUS_CHANGED = "action_key_hands_free_call_status_changed";

    /**
     * The proxies are filled only in mProfileListener.onServiceConnected. Until then they are
     * null, and getProfileProxy returns the proxy later, so a method that asks for it while null
     * usually still sees null on that same call.
     */
    public BluetoothA2dp mBluetoothA2dp;
    public BluetoothHeadset mBluetoothHeadSet;
    public BluetoothAdapter mBluetoothAdapter;

    /**
     * Looked up once in the constructor and used for the reflective connect/disconnect calls. If a
     * lookup fails they stay null, and those calls throw inside their try blocks and return false.
     */
    public static Class mClassBluetoothHeadset;
    public static Class mClassBluetoothA2dp;
    public Method mMethodSetScanMode;

    // 车机侧蓝牙mac
    public String mCarBtMac;
    /**
     * Upper-case, colon-separated form of mCarBtMac, built in the constructor. It is compared with
     * device.getAddress() and passed to getRemoteDevice. It stays null when mCarBtMac is null,
     * which turns off connectHfp.
     */
    public String mCurrentBtMac;
    /**
     * Compared with BluetoothClass.getDeviceClass() in isCarDeviceClass.
     */
    public final int CAR_DEVICE_TYPE = 1796;

    public final Context context;
    /**
     * Set to true in fetchConnectedAndNotify when a headset connection's address matches the car
     * MAC.
     */
    public final AtomicBoolean mIsHasCarlinkDevice = new AtomicBoolean(false);
    /**
     * Static and overwritten by each constructor. updateWiredHeadsetState reads it.
     */
    public static AudioManager audioManager;
    /**
     * Set once connectCount reaches 2 in coordinate-limited mode. From then on connectHfp returns
     * at once, until release() clears it.
     */
    public static boolean hfpUnsupported;
    /**
     * Guards so that registering and subscribing happen only once, and release() undoes only what
     * was actually done.
     */
    public final AtomicBoolean receiverRegistered = new AtomicBoolean(false);
    public final AtomicBoolean eventSubscribed = new AtomicBoolean(false);

    /**
     * Despite its name, this is set by updateHfpState when any bonded device has a connected
     * HEADSET link. reportHfpConnection forwards it. Only updateHfpState sets it true; the other
     * writers clear it.
     */
    public static boolean a2dpConnect;
    /**
     * True when an HFP-connected device fails the car device-class test. It keeps the car mic on
     * in updateHfpState.
     */
    public static boolean otherDeviceConnect;

    /**
     * Mode flags set in the constructor from ConnectTypeUtil. They choose which config singleton
     * gets the state and which broadcast actions are registered. release() clears them.
     */
    public boolean useFirstCarManager = false;
    public boolean useSecondCarManager = false;
    public boolean mIsVoyah = false;

    /**
     * Counts headset disconnects while coordinate-limited; the second one marks HFP unsupported.
     */
    public static int connectCount;

    // 记录连接的成功的 A2DP 设备
    public Set<BluetoothDevice> mConnectedA2dpDevices = new HashSet<>();

    // 记录连接的成功的 headset 设备
    public Set<BluetoothDevice> mConnectedBluetoothHeadSetDevices = new HashSet<>();

    // 记录断开的 Headset 设备
    public Set<BluetoothDevice> mDisconnectedBluetoothHeadSetDevices = new HashSet<>();

    /**
     * One worker thread, used through submitTask so bonding runs off the receiver or observer
     * thread.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public StateListener mStateListener;

    /**
     * Callback told updateHfpState(false) when the car's HEADSET link connects outside normal work
     * mode.
     */
    public interface StateListener {
        void updateHfpState(boolean carlinkConnected);
    }

    /**
     * Address of the headset link last recorded. Both writers hold this object's lock.
     */
    public String mConnectedAddress;

    /**
     * Dispatches on the action; each branch returns after handling, so at most one branch runs per
     * broadcast.
     */
    public final BroadcastReceiver mPhoneAudioBtReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Null for adapter-state and headset-plug broadcasts, which carry no EXTRA_DEVICE.
            // Only the device-specific branches read it.
            BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                LogUtils.i(TAG, "bluetooth state changed, new status: " + state);
                return;
            }
            if (BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, 0);
                LogUtils.i(TAG, "head set audio status changed: " + state);
                return;
            }
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, BluetoothHeadset.STATE_DISCONNECTED);
                LogUtils.i(TAG, "ACTION_HEADSET_CONNECTION_STATE_CHANGED: " + state + " device name: " + bluetoothDevice.getName());

                // If disconnectCarHeadset dropped the links (carlink mode, normal work mode,
                // car-class device), processing stops, so the brief connection is never recorded
                // or reported.
                if (state == BluetoothHeadset.STATE_CONNECTED) {
                    if (disconnectCarHeadset(bluetoothDevice)) {
                        return;
                    }
                    // Records the address first, then reconciles the hands-free state, then
                    // recomputes the HFP flags from all bonded devices.
                    fetchConnectedAndNotify(bluetoothDevice.getAddress());
                    updateCarConnectionState();
                    updateHfpState();
                } else if (state == BluetoothHeadset.STATE_DISCONNECTED) {
                    // updateHfpState only sets these flags to true. They must be cleared first, or
                    // a link that just went away would still count as connected.
                    a2dpConnect = false;
                    otherDeviceConnect = false;
                    updateHfpState();
                    updateConnectedAddress();
                    // The headset's STATE_DISCONNECTED has the same value as the A2DP one, so a
                    // car headset drop also marks A2DP as disconnected.
                    if (isCarDevice(bluetoothDevice)) {
                        onA2dpStateChanged(state);
                    }
                    updateCarConnectionState();
                    // Each disconnect in coordinate-limited mode retries HFP. First drop: count 1,
                    // retry. Second drop: count 2, hfpUnsupported becomes true, so connectHfp
                    // returns at once. Later drops push the count past 2 without any further
                    // change.
                    if (CarLinkProxy.getInstance().isCoordinateLimited()) {
                        connectCount++;
                        if (connectCount == 2) {
                            hfpUnsupported = true;
                        }
                        connectHfp();
                    }
                }
                return;
            }
            // Registered only when a car-manager flag is set. Connecting and disconnecting states
            // reach onA2dpStateChanged but change nothing there.
            if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothA2dp.EXTRA_STATE, 0);
                LogUtils.i(TAG, "ACTION_AD2P_CONNECTION_STATE_CHANGED: " + state);
                if (isCarDevice(bluetoothDevice)) {
                    onA2dpStateChanged(state);
                }
                return;
            }
            // Counts ACL drops of the car only while hands-free call status is on. The dialog and
            // reset run exactly when the count reaches 2, so a third drop does not show it again.
            // disconnectFailed then makes disconnectConnectedHeadsets stop early, until
            // updateCarConnectionState resets both when hands-free turns off.
            if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                if (isCarDevice(bluetoothDevice)) {
                    LogUtils.i(TAG, "ACTION_ACL_DISCONNECTED");
                    if (isCarConnected()) {
                        disconnectCount++;
                    }
                    if (disconnectCount == 2) {
                        disconnectFailed = true;
                        CommonDialog.showDialog(dialogTitle, dialogMessage, dialogHint, dialogConfirmText);
                        AlraRenAudioConfig.getInstance().setHandsFreeCallStatus(false);
                        CallStateManager.getInstance().setHandsFreeCallStatus(false);
                        LiveEventBus.get("com.miui.carlink.acl.error").post("com.miui.carlink.acl.error");
                    }
                }
                return;
            }
            // Registered only in coordinate-limited mode. Together with connectToCarDevice it
            // forms the chain: bond on the executor, then this broadcast, then the HEADSET proxy
            // request, then onServiceConnected calls connectHfp.
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(PhoneAudioBluetooth.this.context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    LogUtils.w(TAG, "no BLUETOOTH_CONNECT permission!!");
                    return;
                }
                LogUtils.i(TAG, "Bond state change: " + bluetoothDevice.getBondState());
                if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED && bluetoothDevice.getAddress().equals(mCurrentBtMac)) {
                    LogUtils.i(TAG, "Bt bonded");
                    if(mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                        mBluetoothAdapter.getProfileProxy(PhoneAudioBluetooth.this.context, mProfileListener, BluetoothProfile.HEADSET);
                    }
                }
                return;
            }
            if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                // 0 means unplugged and 1 means plugged; the default -1 and any other value skip
                // the notifications. A RemoteException is rethrown unchecked and leaves onReceive.
                int state = intent.getIntExtra("state", -1);
                if (state == 0) {
                    try {
                        ApiProvider.getInstance().setWiredHeadConnected(false);
                    } catch (RemoteException e) {
                        throw new RuntimeException(e);
                    }
                    LiveEventBus.get(AUDIO_SOURCE_EVENT, VoiceAssistData.class).post(new VoiceAssistData(AUDIO_SOURCE_PLUG, false));
                    LogUtils.d(TAG, "wired headphones disconnect");
                } else if (state == 1) {
                    try {
                        ApiProvider.getInstance().setWiredHeadConnected(true);
                    } catch (RemoteException e) {
                        throw new RuntimeException(e);
                    }
                    LiveEventBus.get(AUDIO_SOURCE_EVENT, VoiceAssistData.class).post(new VoiceAssistData(AUDIO_SOURCE_PLUG, true));
                    LogUtils.d(TAG, "wired headphones connect");
                }
                // Reads the plug state from AudioManager rather than from the intent, so it runs
                // for every state value.
                updateWiredHeadsetState();
            }
        }
    };

    /**
     * Static failure tracking for ACL drops. The constructor and updateCarConnectionState reset it
     * when hands-free is off.
     */
    public static int disconnectCount;
    public static boolean disconnectFailed;

    /**
     * Last device passed to disconnectHeadsetClient. When several headsets are dropped, each one
     * overwrites it, while mDisconnectedBluetoothHeadSetDevices keeps all of them.
     */
    public BluetoothDevice disconnectDevice;
    public BluetoothProfile.ServiceListener mProfileListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            LogUtils.d(TAG, "onServiceConnected, profile = " + profile);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                LogUtils.w(TAG, "no BLUETOOTH_CONNECT permission!!");
                return;
            }
            // For each bonded car device with A2DP connected, reports the connection, then drops
            // A2DP in each mode whose audio-routing setting is off. The three checks are
            // independent, so one device can get more than one disconnect call.
            if (profile == BluetoothProfile.A2DP) {
                mBluetoothA2dp = (BluetoothA2dp) proxy;
                if (mBluetoothA2dp == null) {
                    LogUtils.d(TAG, "mBluetoothA2dp is null ");
                } else {
                    Set<BluetoothDevice> bondedDevices = getConnectedA2dpDevices();
                    LogUtils.d(TAG, "connect a2dp device: " + bondedDevices);
                    for (BluetoothDevice device : bondedDevices) {
                        LogUtils.d(TAG, " connectState: " + mBluetoothA2dp.getConnectionState(device));
                        if (isCarDevice(device) && mBluetoothA2dp.getConnectionState(device) == BluetoothProfile.STATE_CONNECTED) {
                            onA2dpStateChanged(BluetoothA2dp.STATE_CONNECTED);
                            if (useFirstCarManager && !CallStateManager.getInstance().getMixEnabled()) {
                                disconnectA2dp(device);
                            }
                            if (useSecondCarManager && !AlraRenAudioConfig.getInstance().isBluetoothSelected()) {
                                disconnectA2dp(device);
                            }
                            if (mIsVoyah && !ActiveStateHelper.isBtKeyEventEnabled()) {
                                disconnectA2dp(device);
                            }
                        }
                    }
                }
            }
            // The HEADSET proxy drives the most setup: reconcile hands-free, retry HFP if
            // coordinate-limited, drop car headset links in normal work mode, then recompute the
            // HFP flags. The update calls made before this proxy existed returned early, so this
            // repeat is what brings the state up to date.
            if (profile == BluetoothProfile.HEADSET) {
                mBluetoothHeadSet = (BluetoothHeadset) proxy;
                if (mBluetoothHeadSet == null) {
                    LogUtils.d(TAG, "mBluetoothHeadSetClient is null ");
                }
                updateCarConnectionState();
                if (CarLinkProxy.getInstance().isCoordinateLimited()) {
                    connectHfp();
                }
                if (WorkModeHelper.getInstance().isNormalWorkMode() && mBluetoothHeadSet != null
                        && mBluetoothHeadSet.getConnectedDevices() != null) {
                    for (BluetoothDevice device : getConnectedHeadsetDevices()) {
                        // For one specific connect session id, car headsets are dropped through
                        // disconnectHeadset. That path skips the carlink-mode and device-class
                        // tests that disconnectCarHeadset applies.
                        if (isCarDevice(device) && "零跑C01".equals(ConnectInfoUtils.getConnectSessionId())) {
                            disconnectHeadset(device);
                            continue;
                        }
                        disconnectCarHeadset(device);
                    }
                }
                updateHfpState();
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            LogUtils.d(TAG, "onServiceDisconnected, profile = " + profile);
            // Runs for either profile and leaves the proxy fields as they are; only the HFP flag
            // is cleared and reported.
            a2dpConnect = false;
            reportHfpConnection();
        }
    };

    /**
     * Kept in a field so that unsubscribeCastingEvent can remove the same observer instance it
     * added.
     */
    public final Observer<String> actionObserver = action -> {
        PhoneAudioBluetooth.this.onEventReceived(action);
    };

    public PhoneAudioBluetooth(Context context) {
        this.context = context;
        // These statics are shared, so a new instance resets the ACL failure state left by an
        // earlier one.
        disconnectCount = 0;

        disconnectFailed = false;
        // When the manager is null, mBluetoothAdapter stays null; connectProfile checks for that
        // and skips the request.
        BluetoothManager mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        if (mBluetoothManager != null) {
            mBluetoothAdapter = mBluetoothManager.getAdapter();
        }
        try {
            mClassBluetoothHeadset = Class.forName("android.bluetooth.BluetoothHeadset");
            mClassBluetoothA2dp = Class.forName("android.bluetooth.BluetoothA2dp");
            mMethodSetScanMode = BluetoothAdapter.class.getMethod("setScanMode", int.class);
        } catch (Exception e) {
            LogUtils.w(TAG, "bluetooth a2dp sink class not found: " + e);
        }
        // The mode flags must be set before updateWiredHeadsetState and registerStateReceiver,
        // because both branch on them.
        useFirstCarManager = ConnectTypeUtil.isGaldera();
        useSecondCarManager = ConnectTypeUtil.isAlraRen();
        mIsVoyah = ConnectTypeUtil.isCarlink();

        updateWiredHeadsetState();
        registerStateReceiver();
        subscribeCastingEvent();

        connectProfile(BluetoothProfile.A2DP);
        connectProfile(BluetoothProfile.HEADSET);

        // The colon insertion below assumes a colon-free string of at least 11 characters. For a
        // 12-character value, inserting at 10, 8, 6, 4 and then 2 puts a colon after every second
        // character. Each insert lies left of the previous one, so it does not shift the earlier
        // positions.
        mCarBtMac = PhoneAudioCast.getInstance().getCastDeviceName();
        LogUtils.d(TAG, "current car bt mac: " + mCarBtMac);

        if (mCarBtMac != null) {
            // 插入冒号，转换为 XX:XX:XX:XX:XX:XX 格式
            StringBuilder carBtBuilder = new StringBuilder(mCarBtMac);
            carBtBuilder.insert(10, ':')
                    .insert(8, ':')
                    .insert(6, ':')
                    .insert(4, ':')
                    .insert(2, ':');
            mCurrentBtMac = carBtBuilder.toString().toUpperCase();
        }
    }

    /**
     * Text for the dialog shown on the second ACL drop of the car during hands-free.
     */
    public String dialogTitle = "";
    public String dialogMessage = "检测到该车机不支持断开蓝牙通话链路，已关闭手机免提通话开关";
    public String dialogHint = "";
    public String dialogConfirmText = "确定";

    public final void connectToCarDevice() {
        // Called only from onEventReceived in coordinate-limited mode. If the car MAC is already
        // bonded it asks for the HEADSET proxy, whose callback calls connectHfp. Otherwise bonding
        // runs on the executor, and the bond broadcast continues the flow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            LogUtils.w(TAG, "no BLUETOOTH_CONNECT permission!!");
            return;
        }
        Set<BluetoothDevice> bondedDevices = mBluetoothAdapter.getBondedDevices();
        boolean paired = false;
        for (BluetoothDevice device : bondedDevices) {
            if (device.getAddress().equals(mCurrentBtMac)) {
                LogUtils.d(TAG, "Bt was bonded");
                paired = true;
                break;
            }
        }
        if (paired) {
            if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                mBluetoothAdapter.getProfileProxy(context, mProfileListener, BluetoothProfile.HEADSET);
            }
        } else {
            // BT not pair, need to pair BT device
            submitTask(this::createBondForCarMac);
        }
    }

    /**
     * 连接蓝牙Headset客户端
     */
    public final boolean connectHeadset(BluetoothDevice device) {
        // Returns false for a null device, a missing permission, a missing proxy or a reflection
        // failure; otherwise it returns the result of the reflective connect call. The actual
        // connection is reported later through the receiver.
        if (device != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                LogUtils.w(TAG, "no BLUETOOTH_CONNECT permission!!");
                return false;
            }
            LogUtils.d(TAG, "try connect hfp device, address: " + device.getAddress() + "device name: " + device.getName());
            if (mBluetoothHeadSet == null) {
                // The proxy arrives asynchronously, so when it was null this request usually does
                // not fill it in time, and the call ends with false.
                connectProfile(BluetoothProfile.HEADSET);
            }
            if (mBluetoothHeadSet != null) {
                try {
                    Method methodConnect = mClassBluetoothHeadset.getMethod("connect", BluetoothDevice.class);
                    Object ret = methodConnect.invoke(mBluetoothHeadSet, device);
                    return (Boolean) ret;
                } catch (Exception e) {
                    LogUtils.e(TAG, "connect headset client exception.", e);
                    return false;
                }
            }
        }
        return false;
    }

    public final void createBond(BluetoothDevice device) {
        // Reflective createBond with the int argument 1. A failure is only logged; success shows
        // up as ACTION_BOND_STATE_CHANGED.
        try {
            Method btMethod = BluetoothDevice.class.getMethod("createBond", int.class);
            int paringStatus = 1;
            btMethod.invoke(device, paringStatus);
            LogUtils.d(TAG, "BluetoothDevice device createBond ");
        } catch (Exception e) {
            LogUtils.w(TAG, "BluetoothDevice device createBond fail: " + e.getLocalizedMessage());
        }
    }

    public final boolean disconnectCarHeadset(BluetoothDevice device) {
        // Acts only in carlink mode, normal work mode and for a device that passes the car-class
        // test. It then drops every connected headset, not only this device, and returns true if
        // any disconnect succeeded. The receiver uses true to skip its connect handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            LogUtils.w(TAG, "no BLUETOOTH_CONNECT permission!!");
            return false;
        }
        if (device != null && device.getBluetoothClass() != null) {
            int deviceType = device.getBluetoothClass().getDeviceClass();
            String address = device.getAddress();
            if (ConnectTypeUtil.isCarlink() && WorkModeHelper.getInstance().isNormalWorkMode()
                    && isCarDeviceClass(deviceType, address)) {
                return disconnectConnectedHeadsets();
            }
        }
        return false;
    }

    public boolean isCarConnected() {
        // Reports the hands-free call status of the active config; false when neither car-manager
        // flag is set.
        if (useFirstCarManager) {
            return CallStateManager.getInstance().isHandsFreeCallStatus();
        }
        if (useSecondCarManager) {
            return AlraRenAudioConfig.getInstance().isHandsFreeCallStatus();
        }
        return false;
    }

    /**
     * 判断车机是否已连接A2DP，判断方式是获取已连接的A2DP设备，然后判断已连接的A2DP
     * 设备是否属于车机，如果是则判断车机已连接A2DP
     *
     * @return 返回已连接的A2DP设备，没有权限或没有已配对设备时返回null
     */
    public final Set<BluetoothDevice> getConnectedA2dpDevices() {
        // Adds each bonded car device whose A2DP state is connected, then returns the shared,
        // never-cleared set. While the A2DP proxy is null, nothing new is added but earlier
        // entries are still returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            LogUtils.w(TAG, "no BLUETOOTH_CONNECT permission!!");
            return null;
        }
        Set<BluetoothDevice> bluetoothDevices = mBluetoothAdapter.getBondedDevices();
        if (bluetoothDevices == null) {
            return null;
        }

        for (BluetoothDevice bluetoothDevice : bluetoothDevices) {
            if (isCarDevice(bluetoothDevice)) {
                if (mBluetoothA2dp != null && mBluetoothA2dp.getConnectionState(bluetoothDevice) == BluetoothProfile.STATE_CONNECTED) {
                    mConnectedA2dpDevices.add(bluetoothDevice);
                }
            }
        }
        return mConnectedA2dpDevices;
    }

    public Set<BluetoothDevice> getConnectedHeadsetDevices() {
        // Asks for the proxy when missing, but a missing proxy on this call still yields null. The
        // filter is isHeadsetDevice, which is wider than the car test in one mode.
        if (mBluetoothHeadSet == null) {
            connectProfile(BluetoothProfile.HEADSET);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            LogUtils.w(TAG, "no BLUETOOTH_CONNECT permission!!");
            return null;
        }
        Set<BluetoothDevice> bluetoothDevices = mBluetoothAdapter.getBondedDevices();
        if (mBluetoothHeadSet == null || bluetoothDevices == null) {
            return null;
        }

        // Rebuilt from scratch so that devices no longer connected drop out.
        mConnectedBluetoothHeadSetDevices.clear();
        for (BluetoothDevice bluetoothDevice : bluetoothDevices) {
            if (mBluetoothHeadSet != null && isHeadsetDevice(bluetoothDevice)) {
                if (mBluetoothHeadSet.getConnectionState(bluetoothDevice) == BluetoothProfile.STATE_CONNECTED) {
                    mConnectedBluetoothHeadSetDevices.add(bluetoothDevice);
                }
            }
        }
        LogUtils.d(TAG, "getConnectedBluetoothHeadSetDevices: " + mConnectedBluetoothHeadSetDevices);
        return mConnectedBluetoothHeadSetDevices;
    }

    public final synchronized String findCarAddress() {
        // carAddress is never assigned, so the method returns either the address of the first
        // bonded device that has a Bluetooth class (when it is of car type) or null. Later devices
        // are not examined, so the result depends on the set's iteration order.
        String carAddress = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            LogUtils.w(TAG, "no BLUETOOTH_CONNECT permission!!");
            return null;
        }
        Set<BluetoothDevice> bluetoothDevices = mBluetoothAdapter.getBondedDevices();
        if (bluetoothDevices == null) {
            return null;
        }
        // 只判断第一个有蓝牙类型的设备
        for (BluetoothDevice bluetoothDevice : bluetoothDevices) {
            if (bluetoothDevice == null || bluetoothDevice.getBluetoothClass() == null) {
                continue;
            }
            int type = bluetoothDevice.getBluetoothClass().getDeviceClass();
            LogUtils.d(TAG, "deviceType: " + type);
            return Constants.isCarDeviceType(type, bluetoothDevice.getAddress()) ? bluetoothDevice.getAddress() : carAddress;
        }
        return null;
    }

    public final void reportHfpConnection() {
        // Pushes the HFP flag to the active config; the first manager receives it through
        // setVolumeAdjusted.
        if (useFirstCarManager) {
            CallStateManager.getInstance().setVolumeAdjusted(a2dpConnect);
        } else if (useSecondCarManager) {
            AlraRenAudioConfig.getInstance().setHfpConnected(a2dpConnect);
        }

        LogUtils.d(TAG, a2dpConnect ? "HFP is connected." : "No hfp connected.");
    }

    public final IntentFilter buildIntentFilter() {
        // Built once at registration. Clearing the mode flags later, as release() does, does not
        // change the actions already registered.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);

        if (useFirstCarManager || useSecondCarManager) {
            intentFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
            intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        }

        if (CarLinkProxy.getInstance().isCoordinateLimited()) {
            intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        }
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        return intentFilter;
    }

    public final void connectProfile(int profile) {
        // Any value other than A2DP requests HEADSET. The call does nothing while the adapter is
        // off, and the result arrives through mProfileListener.
        if (profile == BluetoothProfile.A2DP) {
            if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                mBluetoothAdapter.getProfileProxy(context, mProfileListener, BluetoothProfile.A2DP);
            }
        } else {
            if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                mBluetoothAdapter.getProfileProxy(context, mProfileListener, BluetoothProfile.HEADSET);
            }
        }
    }

    public final void updateWiredHeadsetState() {

        // The first manager receives the plug state through setAudioFocused; the second through
        // setWiredHeadsetConnected.
        boolean wiredHeadsetConnected = audioManager.isWiredHeadsetOn();
        if (useFirstCarManager) {
            CallStateManager.getInstance().setAudioFocused(wiredHeadsetConnected);
        } else if (useSecondCarManager) {
            AlraRenAudioConfig.getInstance().setWiredHeadsetConnected(wiredHeadsetConnected);
        }

        LogUtils.d(TAG, wiredHeadsetConnected ? "Wired headset is connected." : "No wired headset connected.");
    }

    public final void fetchConnectedAndNotify(String address) {
        // Returns early in normal work mode, so the address is recorded and the listener notified
        // only in other modes.
        if (WorkModeHelper.getInstance().isNormalWorkMode()) {
            return;
        }
        synchronized (this) {
            mConnectedAddress = address;
        }
        // The listener is called only when the address matches the car MAC; other headset
        // connections are logged and ignored.
        if (isCarlinkAddress(address)) {
            mIsHasCarlinkDevice.set(true);
            if (mStateListener != null) {
                mStateListener.updateHfpState(false);
            }
        } else {
            LogUtils.i(TAG, "current hfp connection is not carlink device, ignore it ");
        }
    }

    public final synchronized void updateConnectedAddress() {
        // Reentrant: findCarAddress locks the same object, which this method already holds.
        mConnectedAddress = findCarAddress();
    }

    /**
     * 判断蓝牙设备是否为车机
     *
     * @param device 蓝牙设备
     * @return 判断结果
     */
    public synchronized boolean isCarDevice(BluetoothDevice device) {
        // Without permission on Android 12 or later this returns false, which makes callers that
        // rely on it, such as isHeadsetDevice, also return false. The support decision belongs to
        // the active config, with CarlinkAudioConfig when neither car-manager flag is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            LogUtils.w(TAG, "no BLUETOOTH_CONNECT permission!!");
            return false;
        }
        if (device == null || device.getBluetoothClass() == null) {
            LogUtils.i(TAG, "device or device.getBluetoothClass() is null");
            return false;
        }
        int deviceType = device.getBluetoothClass().getDeviceClass();
        LogUtils.i(TAG, " device name: " + device.getName() + "deviceType: " + deviceType + "address: " + device.getAddress());
        if (useFirstCarManager) {
            return CallStateManager.getInstance().isSupportedDevice(deviceType, device.getAddress());
        } else if (useSecondCarManager) {
            return AlraRenAudioConfig.getInstance().isDeviceTypeSupported(deviceType, device.getAddress());
        }
        return CarlinkAudioConfig.getInstance().isBluetoothDeviceSupported(deviceType, device.getAddress());
    }

    public final boolean isHeadsetDevice(BluetoothDevice device) {
        // When mIsVoyah is set and the work mode is normal, a device also counts if it passes only
        // the raw device-class test. In every other case the result is exactly isCarDevice.
        if (mIsVoyah && WorkModeHelper.getInstance().isNormalWorkMode()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                LogUtils.w(TAG, "no permission");
                // isCarDevice makes the same permission check and returns false, so this path
                // always yields false.
                return isCarDevice(device);
            }
            if (device == null || device.getBluetoothClass() == null) {
                return false;
            }
            int deviceType = device.getBluetoothClass().getDeviceClass();
            String address = device.getAddress();
            if (isCarDevice(device) || isCarDeviceClass(deviceType, address)) {
                return true;
            }
            return false;
        }
        return isCarDevice(device);
    }

    public final boolean isCarlinkAddress(String address) {
        // Strips colons and lower-cases the input before comparing it with mCarBtMac as stored, so
        // it matches only when mCarBtMac is itself lower-case and colon-free.
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        address = address.replaceAll(":", "");

        return mCarBtMac != null && TextUtils.equals(mCarBtMac, address.toLowerCase());
    }

    public synchronized boolean updateHfpState() {
        // While the proxy is missing it requests it and returns false. onServiceConnected for
        // HEADSET calls this method again once the proxy exists.
        if (mBluetoothHeadSet == null) {
            connectProfile(BluetoothProfile.HEADSET);
            return false;
        }
        if (mBluetoothAdapter == null) {
            LogUtils.d(TAG, "mBluetoothAdapter is null ");
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            LogUtils.w(TAG, "no BLUETOOTH_CONNECT permission!!");
            return false;
        }

        Set<BluetoothDevice> bluetoothDevices = mBluetoothAdapter.getBondedDevices();
        if (mBluetoothHeadSet == null || bluetoothDevices == null) {
            LogUtils.d(TAG, "mBluetoothHeadSet or bluetoothDevices is null ");
            return false;
        }
        // Every bonded device with a connected HEADSET link marks HFP supported, posts an HFP
        // event and sets a2dpConnect. A link that fails the car-class test also turns the car mic
        // on and sets otherDeviceConnect. With two connected devices the event is posted twice.
        for (BluetoothDevice bluetoothDevice : bluetoothDevices) {
            if (bluetoothDevice == null || bluetoothDevice.getBluetoothClass() == null) {
                continue;
            }
            boolean isHfpConnected = mBluetoothHeadSet != null &&
                    mBluetoothHeadSet.getConnectionState(bluetoothDevice) == BluetoothProfile.STATE_CONNECTED;
            if (!isHfpConnected) {
                continue;
            }
            try {
                ApiProvider.getInstance().setHfpSupported(true);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
            LiveEventBus.get(AUDIO_SOURCE_EVENT, VoiceAssistData.class).post(new VoiceAssistData(AUDIO_SOURCE_HFP, true));
            a2dpConnect = true;
            int deviceType = bluetoothDevice.getBluetoothClass().getDeviceClass();
            String address = bluetoothDevice.getAddress();
            LogUtils.d(TAG, "hfp connect" + bluetoothDevice.getName() + "device type: " + deviceType);
            if (!isCarDeviceClass(deviceType, address)) {
                ApiProvider.getInstance().setCarMicOn(true);
                otherDeviceConnect = true;
            }
        }

        // The mic is turned off only when no non-car HFP device set the flag, either in this call
        // or since a caller last cleared it.
        if (!otherDeviceConnect) {
            ApiProvider.getInstance().setCarMicOn(false);
        }

        // No HFP link at all: reports HFP unsupported and posts a disconnected HFP event.
        if (!a2dpConnect) {
            try {
                ApiProvider.getInstance().setHfpSupported(false);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
            LiveEventBus.get(AUDIO_SOURCE_EVENT, VoiceAssistData.class).post(new VoiceAssistData(AUDIO_SOURCE_HFP, false));
        }
        reportHfpConnection();
        return a2dpConnect;
    }


    public final boolean isCarDeviceClass(int deviceType, String address) {
        // Above API level 34, the feature-based type from Constants decides. Results 0 and 10 fall
        // back to the device-class comparison; any other result counts as a car only when it
        // equals 15. Despite its name, useAddress selects the device-class comparison.
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion > 34) {
            int deviceTypeByFeature = Constants.getDeviceType(context, address);
            // 蓝牙特征无法判断类型时，按设备类型判断
            boolean useAddress = deviceTypeByFeature == 0 || deviceTypeByFeature == 10;
            LogUtils.d(TAG, "get device type by BT feature: " + deviceTypeByFeature + " mDeviceType = " + deviceType);
            if (useAddress) {
                return deviceType == CAR_DEVICE_TYPE;
            } else {
                return deviceTypeByFeature == 15;
            }
        } else {
            return deviceType == CAR_DEVICE_TYPE;
        }
    }

    public void release() {
        // The restore steps run before the mode flags are cleared, because isCarDevice and
        // isHeadsetDevice branch on those flags. Clearing them first would change which devices
        // pass the checks.
        if (receiverRegistered.compareAndSet(true, false)) {
            unregisterStateReceiver();
        }
        if (eventSubscribed.compareAndSet(true, false)) {
            unsubscribeCastingEvent();
        }

        if (useFirstCarManager || useSecondCarManager) {
            restoreDisconnectingDevice();
            disconnectDevice = null;
        }

        if (mIsVoyah && WorkModeHelper.getInstance().isNormalWorkMode()) {
            restoreHfpConnections();
        }
        connectCount = 0;
        hfpUnsupported = false;
        restoreA2dpConnections();
        mConnectedAddress = null;
        useFirstCarManager = false;
        useSecondCarManager = false;
        mIsVoyah = false;
        mConnected = false;
        a2dpConnect = false;
        otherDeviceConnect = false;

        // The proxies are returned to the adapter, but the fields keep their references.
        if (mBluetoothA2dp != null) {
            mBluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, mBluetoothA2dp);
        }
        if (mBluetoothHeadSet != null) {
            mBluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, mBluetoothHeadSet);
        }
    }

    public final void subscribeCastingEvent() {
        // observeForever is not tied to a lifecycle, so release() must remove the observer.
        if (eventSubscribed.compareAndSet(false, true)) {
            LiveEventBus.get(CASTING_SUCCESS_ACTION, String.class).observeForever(actionObserver);
        }
    }

    private void onEventReceived(String action) {
        // A casting success acts only in coordinate-limited mode. A hands-free status change
        // reconciles the headset links and, during an active modem call, forces the speaker on.
        if (action == null) {
            return;
        }
        if (CarLinkProxy.getInstance().isCoordinateLimited() && CASTING_SUCCESS_ACTION.equals(action)) {
            connectToCarDevice();
        } else if (HANDS_FREE_MODE_STATUS_CHANGED.equals(action)) {
            updateCarConnectionState();
            if (CallStateService.isModemCallActive()) {
                InCallServiceImpl.forceSpeakerOn(true);
            }
        }
    }

    public boolean onA2dpStateChanged(int profileStat) {

        if (profileStat == BluetoothA2dp.STATE_CONNECTED) {
            mConnected = true;
        } else if (profileStat == BluetoothA2dp.STATE_DISCONNECTED) {
            mConnected = false;
        } else {
            return false;
        }

        if (useFirstCarManager) {
            CallStateManager.getInstance().setBluetoothActive(mConnected);
            if (!mConnected && CallStateManager.getInstance().getMixEnabled()) {
                restoreA2dpConnections();
            }
        }
        if (useSecondCarManager) {
            AlraRenAudioConfig.getInstance().setA2dpConnected(mConnected);
            if (!mConnected && AlraRenAudioConfig.getInstance().isBluetoothSelected()) {
                restoreA2dpConnections();
            }
        }

        return true;
    }

    /**
     * A2DP state of the car link as last reported to onA2dpStateChanged.
     */
    public boolean mConnected = false;

    public void setStateListener(StateListener listener) {
        mStateListener = listener;
    }

    public void updateCarConnectionState() {
        // With hands-free on, this drops the car's headset links. With it off, it reconnects the
        // last dropped device and resets the ACL failure counters. When neither car-manager flag
        // is set, it does nothing.
        if (useFirstCarManager) {
            if (CallStateManager.getInstance().isHandsFreeCallStatus()) {
                disconnectConnectedHeadsets();
            } else {
                restoreDisconnectingDevice();
                disconnectFailed  = false;
                disconnectCount = 0;
            }
        }
        if (useSecondCarManager) {
            if (AlraRenAudioConfig.getInstance().isHandsFreeCallStatus()) {
                disconnectConnectedHeadsets();
            } else {
                restoreDisconnectingDevice();
                disconnectFailed  = false;
                disconnectCount = 0;
            }
        }
    }


    public final boolean disconnectA2dp(BluetoothDevice device) {
        // Returns false without acting while Bluetooth key events are enabled. The result is the
        // reflective disconnect's boolean, or false on any failure.
        if (ActiveStateHelper.isBtKeyEventEnabled()) {
            return false;
        }
        if (mBluetoothA2dp == null) {
            connectProfile(BluetoothProfile.A2DP);
        }
        if (device != null && mBluetoothA2dp != null) {
            try {
                Method methodConnect = mClassBluetoothA2dp.getMethod("disconnect", BluetoothDevice.class);
                boolean status = (boolean) methodConnect.invoke(mBluetoothA2dp, device);
                LogUtils.d(TAG, "stop bluetooth A2DP sink: " + status);
                return status;
            } catch (Exception e) {
                LogUtils.e(TAG, "disconnect A2DP exception.", e);
            }
        }
        return false;
    }

    public final boolean disconnectConnectedHeadsets() {
        // The headset set is refreshed before the disconnectFailed check, so it stays current even
        // when the method stops there. Successfully dropped devices are remembered for
        // restoreHfpConnections.
        Set<BluetoothDevice> deviceSet = getConnectedHeadsetDevices();
        if (disconnectFailed) {
            return false;
        }
        boolean status;
        boolean anyDisconnected = false;
        if (deviceSet == null) {
            return false;
        }
        for (BluetoothDevice device : deviceSet) {
            try {
                status = disconnectHeadsetClient(device);
                LogUtils.d(TAG, "stop status: " + status + "device: " + device);
                if (status) {
                    mDisconnectedBluetoothHeadSetDevices.add(device);
                    anyDisconnected = true;
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "disconnect headset client exception.", e);
            }
        }
        if (!anyDisconnected) {
            LogUtils.d(TAG, "HEADSET profile of carlink device is not already connected");
        }
        return anyDisconnected;
    }

    /**
     * 连接车机HFP
     */
    public final void connectHfp() {
        // Acts only while HFP is not marked unsupported and a car MAC is known. A connect is sent
        // only when the state is fully disconnected, so a connecting or connected link is left
        // alone.
        if (hfpUnsupported) {
            LogUtils.i(TAG, "current remote or local not support HFP");
            return;
        }
        if (mCurrentBtMac != null) {
            BluetoothDevice carBtDevice = mBluetoothAdapter.getRemoteDevice(mCurrentBtMac);
            if (mBluetoothHeadSet == null) {
                connectProfile(BluetoothProfile.HEADSET);
            }
            if (mBluetoothHeadSet != null) {
                int connectState;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    LogUtils.w(TAG, "no BLUETOOTH_CONNECT permission!!");
                    return;
                }
                connectState = mBluetoothHeadSet.getConnectionState(carBtDevice);
                LogUtils.i(TAG, "HFP connect state: " + connectState);
                if (connectState == BluetoothProfile.STATE_DISCONNECTED) {
                    boolean ret = connectHeadset(carBtDevice);
                    LogUtils.d(TAG, "connect status: " + ret + ", device: " + carBtDevice);
                }
            } else {
                LogUtils.i(TAG, "HFP profile is null");
            }
        }
    }

    /**
     * 连接disconnect的蓝牙头
     */
    public final void restoreDisconnectingDevice() {
        // When nothing was remembered, the null device fails isCarDevice, so only the reset to
        // null runs.
        if (isCarDevice(disconnectDevice)) {
            boolean status = connectHeadset(disconnectDevice);
            LogUtils.d(TAG, "connect status: " + status + "device: " + disconnectDevice);
        }
        disconnectDevice = null;
    }

    public final boolean disconnectHeadsetClient(BluetoothDevice device) {
        // The device is recorded before the call, so it is remembered even when the disconnect
        // returns false or throws.
        if (mBluetoothHeadSet == null) {
            connectProfile(BluetoothProfile.HEADSET);
        }
        if (mBluetoothHeadSet != null && device != null) {
            try {
                Method methodConnect = mClassBluetoothHeadset.getMethod("disconnect", BluetoothDevice.class);
                disconnectDevice = device;
                return (boolean) methodConnect.invoke(mBluetoothHeadSet, device);
            } catch (Exception e) {
                LogUtils.e(TAG, "disconnect headset client exception.", e);
                return false;
            }
        }
        return false;
    }

    public final void unsubscribeCastingEvent() {
        // Removes the same observer instance that subscribeCastingEvent added.
        LiveEventBus.get(CASTING_SUCCESS_ACTION, String.class).removeObserver(actionObserver);
    }

    public final void unregisterStateReceiver() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException; it is
        // logged rather than passed on.
        try {
            context.unregisterReceiver(mPhoneAudioBtReceiver);
        } catch (IllegalArgumentException e) {
            LogUtils.w(TAG, "unRegisterPhoneAudioBtReceiver exception" + e.getLocalizedMessage());
        } catch (Exception e) {
            LogUtils.w(TAG, "Unexpected exception during unregisterReceiver" + e.getLocalizedMessage());
        }
    }

    public final void registerStateReceiver() {
        // The compare-and-set makes repeated calls register only once.
        if (receiverRegistered.compareAndSet(false, true)) {
            context.registerReceiver(mPhoneAudioBtReceiver, buildIntentFilter(), Context.RECEIVER_EXPORTED);
        }
    }

    public final boolean disconnectHeadset(BluetoothDevice bluetoothDevice) {
        // There is no proxy check here: with a null proxy, invoke throws, which is caught and
        // gives false. Only a successful disconnect is remembered for restoreHfpConnections.
        try {
            Method methodConnect = mClassBluetoothHeadset.getMethod("disconnect", BluetoothDevice.class);
            Object ret = methodConnect.invoke(mBluetoothHeadSet, bluetoothDevice);
            if ((Boolean) ret) {
                mDisconnectedBluetoothHeadSetDevices.add(bluetoothDevice);
            }
            return (Boolean) ret;
        } catch (Exception e) {
            LogUtils.e(TAG, "requestDisconnect Exception", e);
            return false;
        }
    }

    public final void restoreA2dpConnections() {
        // Replays a reflective A2DP connect for every car device in the accumulated set. A failure
        // is logged and the loop moves on to the next device.
        Set<BluetoothDevice> deviceSet = getConnectedA2dpDevices();
        if (deviceSet == null) {
            LogUtils.d(TAG, "connected A2dp devices is null");
            return;
        }
        for (BluetoothDevice bluetoothDevice : deviceSet) {
            if (mBluetoothA2dp != null) {
                try {
                    if (isCarDevice(bluetoothDevice)) {
                        LogUtils.d(TAG, "restore A2dp Connection device");
                        Method methodConnect = BluetoothA2dp.class.getMethod("connect", BluetoothDevice.class);
                        methodConnect.invoke(mBluetoothA2dp, bluetoothDevice);
                    }
                } catch (Exception e) {
                    LogUtils.d(TAG, "restore A2dp connection exception" + e);
                }
            }
        }
    }

    public final void restoreHfpConnections() {
        // The set is not cleared afterwards, so each call replays every device that has been
        // dropped so far.
        if (mDisconnectedBluetoothHeadSetDevices == null) {
            LogUtils.d(TAG, "connected bluetooth headset devices is null");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            LogUtils.w(TAG, "restore Hfp no permission");
            return;
        }

        for (BluetoothDevice bluetoothDevice : mDisconnectedBluetoothHeadSetDevices) {

            if (mBluetoothHeadSet != null) {
                try {
                    if (isHeadsetDevice(bluetoothDevice)) {
                        LogUtils.d(TAG, "restore HFP Connection device" + bluetoothDevice.getName());
                        Method methodConnect = BluetoothHeadset.class.getMethod("connect", BluetoothDevice.class);
                        methodConnect.invoke(mBluetoothHeadSet, bluetoothDevice);
                    }
                } catch (Exception e) {
                    LogUtils.d(TAG, "restore HFP connection exception" + e);
                }
            }
        }
    }

    private void createBondForCarMac() {
        // Runs on the executor after connectToCarDevice finds the car MAC unbonded.
        LogUtils.d(TAG, "BluetoothDevice device mCurrentBtMac " + mCurrentBtMac);
        createBond(mBluetoothAdapter.getRemoteDevice(mCurrentBtMac));
    }


    public final void submitTask(Runnable task) {
        // Logs instead of submitting once the executor is shut down, because submit would then
        // throw RejectedExecutionException.
        if (!executor.isShutdown()) {
            executor.submit(task);
        } else {
            LogUtils.w(TAG, "thread pool executor has been shutdown");
        }
    }

}
