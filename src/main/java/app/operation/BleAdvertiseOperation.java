/*
 * Drives a Bluetooth LE advertisement built from the Bluetooth MAC address carried in a power
 * instruction. onInit reads the dialog id and MAC into fields and parses the MAC into the static
 * macBytes. execute makes sure the adapter is on, or dispatches a PowerApplicationOperation when
 * Bluetooth may not be enabled, and starts awaitAdvertiserThread. That thread polls for the LE
 * advertiser and posts message 4, on which the handler builds settings and a service-UUID
 * advertisement and starts it. The handler, also passed to the operations this class creates,
 * serves the other message codes; macAddress and macBytes are static and shared by all instances.
 */
package app.operation;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.Sys;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;
import com.xiaomi.voiceassistant.instruction.model.PendingAction;

import app.card.BaseOperation;
import app.card.Operation;
import app.common.BluetoothStatus;
import app.voice.assistant.AppRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责处理广播内容，使用蓝牙mac地址生成广播内容
 */
public class BleAdvertiseOperation extends BaseOperation<Instruction<Sys.Power>> {
    /**
     * Holds the BLE advertising state for one power instruction; the log tag and getName reuse
     * this string.
     */
    private static final String TAG = "SystemPowerOperation";
    /**
     * convertMacAddress overwrites these bytes in place when a MAC is present; buildAdvertiseData
     * reads them from index 5 down to 0. Being static, a later instance's onInit changes them for
     * every instance.
     */
    public static byte[] macBytes = {(byte) 0x8C, (byte) 0x5A, (byte) 0xF8, (byte) 0x11, (byte) 0xDC, (byte) 0x11};
    /**
     * Dialog id from the instruction, or an empty string when absent; it is handed to every
     * operation this class builds.
     */
    public String dialogId;
    /**
     * Set by initAdapter during construction and then used by execute, the handler and the polling
     * thread.
     */
    public BluetoothAdapter adapter;
    /**
     * Null until the polling thread gets it from an adapter in STATE_ON; once set, a later
     * awaitAdvertiserThread call skips the loop and posts message 4 at once.
     */
    public BluetoothLeAdvertiser advertiser;
    //广播成功与否的回调
    public AdvertiseCallback advertiseCallback = new AdvertiseCallback() {

        // Only logs: known error codes get an extra readable line, other codes just the first
        // line, and nothing is retried.
        @Override
        public void onStartFailure(int errorCode) {
            super.onStartFailure(errorCode);
            LogUtils.log(TAG, "onStartFailure errorCode" + errorCode);
            if (errorCode == AdvertiseCallback.ADVERTISE_FAILED_DATA_TOO_LARGE) {
                LogUtils.log(TAG, "Failed to start advertising as the advertise data to be broadcasted is larger than 31 bytes.");
            } else if (errorCode == AdvertiseCallback.ADVERTISE_FAILED_TOO_MANY_ADVERTISERS) {
                LogUtils.log(TAG, "Failed to start advertising because no advertising instance is available.");
            } else if (errorCode == AdvertiseCallback.ADVERTISE_FAILED_ALREADY_STARTED) {
                LogUtils.log(TAG, "Failed to start advertising as the advertising is already started");
            } else if (errorCode == AdvertiseCallback.ADVERTISE_FAILED_INTERNAL_ERROR) {
                LogUtils.log(TAG, "Operation failed due to an internal error");
            } else if (errorCode == AdvertiseCallback.ADVERTISE_FAILED_FEATURE_UNSUPPORTED) {
                LogUtils.log(TAG, "This feature is not supported on this platform");
            }
        }

        // settingsInEffect are the settings the system actually applied, which can differ from
        // those requested in buildAdvertiseSettings.
        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {
            super.onStartSuccess(settingsInEffect);
            if (settingsInEffect != null) {
                LogUtils.log(TAG, "onStartSuccess TxPowerLv=" + settingsInEffect.getTxPowerLevel() + " mode=" + settingsInEffect.getMode() + " timeout=" + settingsInEffect.getTimeout());
            } else {
                LogUtils.log(TAG, "onStartSuccess, settingInEffect is null");
            }
            LogUtils.log(TAG, "onStartSuccess settingsInEffect" + settingsInEffect);
        }
    };
    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that constructs this operation; that thread needs a Looper, and messages posted from the
     * polling thread run on it.
     */
    public Handler handler;
    public static String macAddress;

    public BleAdvertiseOperation(Instruction<Sys.Power> instruction) {
        super(instruction);
        handler = new Handler() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // msg.obj must be a Boolean; true also records that the assistant turned
                        // Bluetooth on, and both branches then enable the adapter and wait for the
                        // advertiser.
                        if ((boolean) msg.obj) {
                            BluetoothStatus.setEnabledByAssistant(true);
                            adapter.enable();
                            awaitAdvertiserThread();
                        } else {
                            adapter.enable();
                            awaitAdvertiserThread();
                        }
                        // Message 5 runs the pending action at once while the advertiser wait
                        // continues on its own thread; message 6 disables the adapter 30 000 ms
                        // later.
                        handler.sendEmptyMessage(5);
                        //30秒后关闭蓝牙
                        handler.sendEmptyMessageDelayed(6, 30 * 1000);
                        break;
                    case 2:
                        buildPowerOperations();
                        break;
                    case 3:
                        awaitAdvertiserThread();
                        handler.sendEmptyMessage(5);
                        break;
                    case 4:
                        // Advertising is asked to stop after 10 000 ms, inside the 30 s window
                        // before message 6 turns Bluetooth off.
                        AdvertiseSettings settings = buildAdvertiseSettings(10 * 1000);
                        AdvertiseData advertiseData = buildAdvertiseData();
                        // Settings can be null; with null data, advertising is not started.
                        if (advertiseData == null) {
                            break;
                        }
                        advertiser.startAdvertising(settings, advertiseData, advertiseCallback);
                        break;
                    case 5:
                        // Runs the responses of the pending action held by the app callback, if
                        // any, then clears both the pending-action runner and the action so it
                        // does not run again.
                        PendingAction action = AppRegistry.getAppCallback().getPendingAction();
                        if (action != null) {
                            if (action.getResponses() != null && !action.getResponses().isEmpty()) {
                                List<Operation> list = action.getResponses();
                                AppRegistry.getAppCallback().executeOperations(list);
                            }
                            AppRegistry.getVoiceUi().setPendingActionRunner(null);
                            AppRegistry.getAppCallback().setPendingAction(null);
                        }
                        break;
                    case 6:
                        adapter.disable();
                        break;
                }
            }
        };
        // Runs after the handler exists and before execute can be called, since execute reads
        // adapter immediately.
        initAdapter();
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public void onInit() {
        dialogId = instruction.getDialogId().isPresent() ? instruction.getDialogId().get() : "";
        Sys.Power payload = instruction.getPayload();
        // With no MAC, macAddress is empty: convertMacAddress keeps the previous macBytes and
        // formatServiceUuid returns an empty string, so message 4 starts no advertisement.
        macAddress = payload.getBluetoothMac().isPresent() ? payload.getBluetoothMac().get() : "";
        convertMacAddress();
    }

    @Override
    public OpEnums.OpState execute() {
        // An already-enabled adapter only waits for the advertiser and schedules no shutdown; an
        // off adapter is enabled with a 30 s shutdown when allowed, otherwise current operations
        // stop and a PowerApplicationOperation takes over.
        if (adapter.isEnabled()) {
            awaitAdvertiserThread();
        } else {
            if (BluetoothStatus.canEnableBluetooth()) {
                adapter.enable();
                awaitAdvertiserThread();
                //30秒后关闭蓝牙
                handler.sendEmptyMessageDelayed(6, 30 * 1000);
            } else {
                AppRegistry.getAppCallback().stopCurrentOperations();
                dispatchSingleOperation();
            }
        }
        // Reports success on every path because advertising itself starts later, on the handler.
        return OpEnums.OpState.STATE_SUCCESS;
    }

    public final void dispatchSingleOperation() {
        List<Operation> operationList = new ArrayList<>();
        // Passing the handler lets the created operation reach this operation's message codes.
        operationList.add(PowerApplicationOperation.fromDialogId(dialogId, handler));
        AppRegistry.getAppCallback().executeOperations(operationList);
    }

    /**
     * 进行蓝牙开关及播报处理
     */
    public final void buildPowerOperations() {
        // The list runs in order query, switch, then optional speech; the speech text is read from
        // the query operation while the list is built, before any of them executes, and a
        // SpeakOperation is added only when it is non-empty.
        List<Operation> operationList = new ArrayList<>();
        BluetoothQueryOperation bluetoothQueryOperation = BluetoothQueryOperation.createFromDialogId(dialogId);
        SwitchBluetoothOperation switchBluetoothOperation = SwitchBluetoothOperation.fromDialogId(dialogId, handler);
        operationList.add(bluetoothQueryOperation);
        operationList.add(switchBluetoothOperation);
        String speechText = bluetoothQueryOperation.getSpeechText();
        if (!TextUtils.isEmpty(speechText)) {
            SpeakOperation speakOperation = new SpeakOperation(bluetoothQueryOperation.buildSpeakInstruction());
            speakOperation.setRedefinedTts(speechText);
            operationList.add(speakOperation);
        }
        AppRegistry.getAppCallback().executeOperations(operationList);
    }

    /**
     * 制定广播策略，如广播模式、广播强度、广播时长等
     *
     * @param timeout 广播超时时间
     * @return AdvertiseSettings
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static AdvertiseSettings buildAdvertiseSettings(int timeout) {
        // Low-latency mode, high transmit power and connectable; timeout is in milliseconds, and
        // Android rejects values above 180 000 with IllegalArgumentException.
        AdvertiseSettings.Builder mSettingsBuilder = new AdvertiseSettings.Builder();
        mSettingsBuilder.setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY);
        mSettingsBuilder.setConnectable(true);
        mSettingsBuilder.setTimeout(timeout);
        mSettingsBuilder.setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH);
        AdvertiseSettings mAdvertiseSettings = mSettingsBuilder.build();
        if (mAdvertiseSettings == null) {
            Toast.makeText(AppRegistry.getAppContext(), "mAdvertiseSettings == null", Toast.LENGTH_LONG).show();
            LogUtils.log(TAG, "mAdvertiseSettings == null");
        }
        return mAdvertiseSettings;
    }

    /**
     * 设置广播内容
     *
     * @return AdvertiseData
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static AdvertiseData buildAdvertiseData() {
        //广播的数据
        byte[] manufacturerData = {
                0x02, 0x01, 0x05, 0x03, (byte) 0xFF, (byte) 0x00, 0x01, macBytes[5], macBytes[4], macBytes[3], macBytes[2], macBytes[1], macBytes[0]};
        String powerOnService = formatServiceUuid();
        // An empty UUID string comes only from an empty macAddress.
        if (powerOnService.isEmpty()) {
            LogUtils.log(TAG, "powerOnService is empty! ");
            return null;
        }
        // ParcelUuid.fromString parses through UUID.fromString, which throws
        // IllegalArgumentException on a malformed string.
        ParcelUuid parcelUuid = ParcelUuid.fromString(powerOnService);
        AdvertiseData.Builder mDataBuilder = new AdvertiseData.Builder();
        mDataBuilder.addServiceUuid(parcelUuid);
        AdvertiseData mAdvertiseData = mDataBuilder.build();
        LogUtils.log(TAG, "mAdvertiseData: " + mAdvertiseData.toString());
        LogUtils.log(TAG, "manufacturerData" + bytesToHex(manufacturerData));
        return mAdvertiseData;
    }

    /**
     * 对车机的mac地址进行转化得到格式化的String用于广播内容
     *
     * @return serviceUuidStr
     */
    public static String formatServiceUuid() {
        String serviceUuidStr = "";
        // Needs a colon-separated MAC with at least six parts, or indexing throws. Example:
        // "AA:BB:CC:DD:EE:FF" gives "00AABBCC-DDEE-FF01-00ff-030501020100", keeping the input's
        // letter case.
        if (!macAddress.isEmpty()) {
            String[] macStr = macAddress.split(":");
            serviceUuidStr = String.format("00%s%s%s-%s%s-%s01-00ff-030501020100", macStr[0], macStr[1], macStr[2], macStr[3], macStr[4], macStr[5]);
            LogUtils.logDetail(TAG, "format mac: " + serviceUuidStr);
        }
        return serviceUuidStr;
    }

    /**
     * 对车机mac地址进行拆分转码为byte数组，便于后续处理
     */
    public final void convertMacAddress() {
        if (!macAddress.isEmpty()) {
            String[] macStr = macAddress.split(":");
            // Each part is parsed as hex, so a non-hex part throws NumberFormatException; for
            // example "DC" parses to 220 and byteValue stores it as the signed byte -36.
            for (int i = 0; i < 6; i++) {
                Integer integer = Integer.parseInt(macStr[i], 16);
                macBytes[i] = integer.byteValue();
            }
        } else {
            LogUtils.log(TAG, "converAddress macAddress===: " + macAddress);
        }
    }

    /**
     * 获取蓝牙适配器
     */
    public final void initAdapter() {
        Context context = AppRegistry.getAppContext();
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // Both checks below only log, so construction goes on even without an adapter or Bluetooth
        // LE support.
        adapter = manager.getAdapter();
        if (adapter == null) {
            LogUtils.log(TAG, "mBluetoothAdapter =  null; or Bluetoot is off ");
        }
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            // Device does not support Bluetooth LE.
            LogUtils.log(TAG, "ble_not_supported ");
        }
    }

    /**
     * 等待BluetoothLeAdvertiser等不为空进行下一步的广播
     */
    public final void awaitAdvertiserThread() {
        // Polls every 100 ms on a new thread until the advertiser is available or the 30 s
        // Bluetooth shutdown window has passed. Each call starts another thread.
        Thread thread = new Thread() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void run() {
                long deadline = System.currentTimeMillis() + 30 * 1000;
                while (advertiser == null && System.currentTimeMillis() < deadline) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        LogUtils.log(TAG, "thread sleep fail: " + e.getLocalizedMessage());
                    }
                    // The advertiser is requested only once the adapter reports STATE_ON, since
                    // getBluetoothLeAdvertiser returns null while Bluetooth is off.
                    if (adapter.isEnabled() && adapter.getState() == BluetoothAdapter.STATE_ON) {
                        advertiser = adapter.getBluetoothLeAdvertiser();
                    }
                }
                // If the deadline passes with no advertiser, nothing is posted and advertising
                // never starts.
                if (advertiser != null) {
                    handler.sendEmptyMessage(4);
                }
            }
        };
        thread.start();
    }

    /**
     * Masking with 0xff keeps negative bytes positive and single digits are zero-padded, each byte
     * preceded by a space; for example {0x0A, (byte) 0xFF} gives " 0a ff".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder buf = new StringBuilder();
        for (byte aByte : bytes) {
            int intValue = aByte & 0xff;
            String hex = Integer.toHexString(intValue);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            buf.append(" ").append(hex);
        }
        return buf.toString();
    }

}
