package carlink.wireless;

import android.content.Context;

import com.jalririx.common.utils.LogUtils;
import com.miui.carlink.castfwk.CarlinkStateMachine;
import com.miui.carlink.castfwk.FocusCallback;
import com.miui.carlink.castfwk.utils.ScanResultImp;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * The wireless (BLE + Wi-Fi P2P) connection of a carlink session, run by one WirelessStateMachine:
 * CarlinkStateMachine starts it for a scanned car, CastingActivity hands it the PIN, and the
 * machine reports the connected car back through the registered ConnectCallback.
 */
public final class BleManager {
    private static final String TAG = "BleManager";
    private static volatile BleManager instance;

    private final Context context;
    private WirelessStateMachine machine;
    private CarlinkStateMachine.ConnectCallback connectCallback;
    private FocusCallback focusCallback;
    private ScanResultImp scanResult;
    private String address;
    private boolean bleReady;
    private boolean active;
    private boolean scanning;
    private boolean p2pConnected;
    private int castingType;

    private BleManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static BleManager getInstance(Context context) {
        if (instance == null) {
            synchronized (BleManager.class) {
                if (instance == null) {
                    instance = new BleManager(context);
                }
            }
        }
        return instance;
    }

    private synchronized WirelessStateMachine machine() {
        if (machine == null) {
            machine = new WirelessStateMachine(context);
            machine.setConnectionListener(connectCallback);
            if (focusCallback != null) {
                machine.setP2pConnectCallback(focusCallback);
            }
            if (address != null) {
                machine.setTargetAddress(address);
            }
            if (scanResult != null) {
                machine.setScanResult(scanResult);
            }
        }
        return machine;
    }

    public void registerConnectCallback(CarlinkStateMachine.ConnectCallback callback) {
        connectCallback = callback;
        if (machine != null) {
            machine.setConnectionListener(callback);
        }
    }

    public void setFocusCallback(FocusCallback callback) {
        focusCallback = callback;
        if (machine != null) {
            machine.setP2pConnectCallback(callback);
        }
    }

    /** The car found by a BLE scan that the next start connects to. */
    public void connectByScan(ScanResultImp result) {
        scanResult = result;
        machine().setScanResult(result);
    }

    public void setAddress(String address) {
        this.address = address;
        machine().setTargetAddress(address);
    }

    /** Switches the wireless link on: BLE and Wi-Fi P2P come up, then the car is connected. */
    public void start() {
        LogUtils.d(TAG, "start");
        bleReady = true;
        machine().setFailed(false);
        machine().setDisconnectedOneTime(false);
        machine().setWirelessEnabled(true);
    }

    public void connect(ScanResultImp result, String authInfo, int type) {
        active = true;
        machine().connectToDevice(result, authInfo, type);
    }

    /** The PIN the user typed for a scanned car. */
    public void connectWithPin(ScanResultImp result, String pin, int type) {
        connect(result, pin, type);
    }

    /** The PIN the user typed after the car asked for it during key agreement. */
    public void connectWithCode(String pinCode) {
        active = true;
        machine().updateAuthAndNegotiate(pinCode);
    }

    public void stop() {
        LogUtils.d(TAG, "stop");
        active = false;
        p2pConnected = false;
        if (machine != null) {
            machine.requestDisconnect();
        }
    }

    public void restart() {
        stop();
        start();
    }

    public void stopCast() {
        stop();
    }

    public synchronized void release(Context context) {
        stop();
        bleReady = false;
        if (machine != null) {
            machine.setDisconnectedOneTime(true);
        }
    }

    public void onCastConnected() {
        active = false;
        p2pConnected = true;
    }

    public boolean isBleReady() {
        return bleReady;
    }

    public boolean isConnecting() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setScanning(boolean scanning) {
        this.scanning = scanning;
    }

    public boolean isPhoneAlreadyConnected() {
        return p2pConnected;
    }

    public void setP2pConnected(boolean connected) {
        p2pConnected = connected;
    }

    public void setCastingType(int castingType) {
        this.castingType = castingType;
    }

    /** The CastingActivity screen last shown for this connection (1 casting, 3 PIN, 5 confirm...). */
    public int getCastStatus() {
        return castingType;
    }

    public void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        writer.println("BleManager: ready=" + bleReady + " active=" + active + " scanning=" + scanning
                + " p2p=" + p2pConnected + " castingType=" + castingType);
        if (machine != null) {
            machine.dump(fd, writer, args);
        }
    }
}
