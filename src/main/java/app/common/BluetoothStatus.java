package app.common;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's Bluetooth: whether an audio device (car, headset) is connected, and whether the
 * assistant itself switched Bluetooth on.
 */
public class BluetoothStatus {
    public static boolean enabledByAssistant;

    private static BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    @SuppressLint("MissingPermission")
    public static boolean isConnected() {
        BluetoothAdapter adapter = adapter();
        try {
            return adapter != null && adapter.isEnabled()
                    && (adapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED
                    || adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED);
        } catch (SecurityException e) {
            return false;
        }
    }

    public static boolean isBluetoothConnected() {
        return isConnected();
    }

    /**
     * The paired devices while an audio device is connected; empty otherwise.
     */
    @SuppressLint("MissingPermission")
    public static List<BluetoothDevice> getConnectedDevices() {
        List<BluetoothDevice> devices = new ArrayList<>();
        if (isConnected()) {
            try {
                devices.addAll(adapter().getBondedDevices());
            } catch (SecurityException e) {
                return devices;
            }
        }
        return devices;
    }

    @SuppressLint("MissingPermission")
    public static boolean canEnableBluetooth() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && !adapter.isEnabled();
    }

    public static void setEnabledByAssistant(boolean enabled) {
        enabledByAssistant = enabled;
    }
}
