/*
 * Declares what a Bluetooth LE connection layer offers the rest of the app. This covers its
 * lifecycle and cache clearing, device connect and disconnect events, and GATT discovery, write
 * and receive callbacks. It also covers sending hotspot credentials, weather, location, time and
 * mode data to the car, Wi-Fi prompts, an access-point wait timer and several mode flags.
 * Implementations supply all the behaviour. isAutoConnectByBle is the only method with a default.
 */
package net.fennora.carman.bridge;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import androidx.annotation.NonNull;

import java.util.UUID;

public interface BleBridgeInterface {
    void init(@NonNull Context context);

    void initByBleNet(Context context);

    void onDeviceConnected(BluetoothDevice connectedDevice, UUID uuid);

    void onDeviceDisconnected();

    void clearCache();

    void setNeedVerifyBle(boolean needVerifyBle);

    void sendAltitude(boolean need);

    void destroy();

    void hideDialog();

    void startWaitApConnectTimer();

    void stopWaitApConnectTimer();

    void sendHotspot2Car(String deviceName, String wifiName, String wifiIp, String wifiPassword);

    /**
     * This overload adds a type argument in front of the hotspot name, IP and password.
     */
    void sendHotspot2Car(String deviceName, String type, String wifiName, String wifiIp, String wifiPassword);

    void sendWeatherLive();

    void sendLocation();

    void sendVanReportSupportMode(byte[] address);

    void sendSyncTimeOld();

    void setNeedScanWhenDisconnectEC(boolean needScanWhenDisconnectEC);

    boolean getNeedScanWhenDisconnectEC();

    void onFoundBluetoothGatt(BluetoothGatt gatt, BluetoothGattCharacteristic gattWriter, boolean isOperatorConnect);

    void onCreteGroupSuccess();

    void onCharacteristicWrite(BluetoothGattCharacteristic characteristic);

    /**
     * The toLowPower flag is passed through with each received characteristic, so the
     * implementation decides how to react.
     */
    void onBleSdkReceive(BluetoothGattCharacteristic characteristic, boolean toLowPower);

    void showOpenWifiDialog();

    void showCloseWifiDialog();

    void saveConsumeOilHistory(String result);

    boolean isBleNet();

    boolean isAutoSendBuildNetByBle();

    /**
     * Returns true by default, so an implementation that does not override it reports auto-connect
     * over BLE as enabled.
     */
    default boolean isAutoConnectByBle(){

        return true;
    }
    
    boolean isBleNetPhoneAP();
}
