/*
 * Runs the car's SENSOR data channel as a singleton and dispatches each received packet by its
 * type. GPS, lights, gyroscope, acceleration, oil and light-sensor packets are handed to
 * SensorPackets for storage. Gear info is parsed and pushed to the registered observer.
 * startServer and stopServer open and close the one channel created with the instance.
 */
package com.miui.carlink.databus;

import android.os.Handler;
import android.os.RemoteException;

import com.jalririx.common.utils.HandlerThreadManager;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;
import com.miui.carlink.databus.proto.UCarProto;
import com.miui.carlink.databus.protocol.channel.socket.ChannelType;
import com.miui.carlink.databus.sensor.GearInfo;

import java.io.IOException;

import message.DataPacket;
import message.SensorPackets;
import channel.ChannelHandler;

public final class SensorChannel {
    private static final String TAG = "SensorChannel";
    private Handler handler = new Handler(HandlerThreadManager.getLooper2(TAG));
    /**
     * Receives gear updates only; while it is null, gear packets are parsed but dropped.
     */
    private IDataObserver observer;

    private SensorChannel() {
    }

    private volatile static SensorChannel INSTANCE;

    public static SensorChannel getInstance() {
        if (INSTANCE == null) {
            synchronized (SensorChannel.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SensorChannel();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Created together with the singleton and reused across start/stop cycles.
     */
    private SensorDataChannel channel = new SensorDataChannel();

    private void applyGps(DataPacket packet) {
        LogUtils.i(TAG, "received gps data: " + packet);
        SensorPackets.storeGps(packet);
    }

    private void applyLights(DataPacket packet) {
        LogUtils.i(TAG, "received lights data: " + packet);
        SensorPackets.storeLights(packet);
    }

    private void applyGyroScope(DataPacket packet) {
        LogUtils.i(TAG, "received GyroScope data: " + packet);
        SensorPackets.storeGyroScope(packet);
    }

    private void applyAcceleration(DataPacket packet) {
        LogUtils.i(TAG, "received Acceleration data: " + packet);
        SensorPackets.storeAcceleration(packet);
    }

    private void applyOil(DataPacket packet) {
        LogUtils.i(TAG, "received Oil data: " + packet);
        SensorPackets.storeOil(packet);
    }

    private void applyGearInfo(DataPacket packet) {
        LogUtils.i(TAG, "received GearInfo data: " + packet);
        // A null parse result is dropped by the null check in notifyGearInfo.
        UCarProto.GearInfo gearInfo = SensorPackets.parseGearInfo(packet);
        notifyGearInfo(gearInfo);
    }

    private void applyLightSensor(DataPacket packet) {
        LogUtils.i(TAG, "received LightSensorInfo data: " + packet);
        SensorPackets.storeLightSensor(packet);
    }

    /**
     * The proto's gear and speed are copied into a GearInfo. A RemoteException from the observer
     * is logged and swallowed, so a dead observer does not break packet handling.
     */
    private void notifyGearInfo(UCarProto.GearInfo gearInfo) {
        if (observer != null && gearInfo != null) {
            try {
                GearInfo info = new GearInfo(gearInfo.getGear(), gearInfo.getSpeed());
                observer.onGearInfoChanged(info);
            } catch (RemoteException e) {
                LogUtils.e(TAG, "notifyGearInfo fail: " + e.getMessage());
            }
        }
    }

    /**
     * This replaces any earlier observer, and passing null stops gear notifications.
     */
    public void setObserver(IDataObserver observer) {
        this.observer = observer;
    }

    public void startServer(String phoneId, IChannelCreationCallback channelCallback) {
        if (channel == null) {
            LogUtils.e(TAG, "sensor channel server is null");
            return;
        }
        // An open channel is left running rather than restarted, so repeated calls are harmless.
        if (channel.isOpened()) {
            LogUtils.d(TAG, "sensor channel server has opened");
            return;
        }
        LogUtils.d(TAG, "SensorChannel start address:" + phoneId);
        try {
            // A failed start is only logged; the exception does not reach the caller.
            channel.start(0, phoneId, channelCallback);
        } catch (IOException e) {
            LogUtils.e(TAG, "Failed to start sensor channel: " + e.getLocalizedMessage());
        }
    }

    public void stopServer() {
        if (channel != null) {
            LogUtils.d(TAG, "close sensor channel");
            channel.stop();
        }
    }

    /**
     * An inner class, so it can call the outer instance's apply methods directly.
     */
    private class SensorDataChannel extends ChannelHandler {
        public SensorDataChannel() {
            super(ChannelType.SENSOR, true, true);
        }

        @Override
        public void onDataReceived(DataPacket packet) {
            // The base handler processes the packet before it is classified here.
            super.onDataReceived(packet);
            // The type checks run in this fixed order and the first match wins. A packet that
            // matches none is ignored after the base handling.
            if (SensorPackets.isGps(packet)) {
                applyGps(packet);
            } else if (SensorPackets.isLights(packet)) {
                applyLights(packet);
            } else if (SensorPackets.isGyroScope(packet)) {
                applyGyroScope(packet);
            } else if (SensorPackets.isAcceleration(packet)) {
                applyAcceleration(packet);
            } else if (SensorPackets.isOil(packet)) {
                applyOil(packet);
            } else if (SensorPackets.isGearInfo(packet)) {
                applyGearInfo(packet);
            } else if (SensorPackets.isLightSensor(packet)) {
                applyLightSensor(packet);
            }
        }
    }
}
