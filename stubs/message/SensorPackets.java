// Stand-in for the car transport SDK (the maker's): sensor frames on the SENSOR channel, by frame
// type; the last value of each kind is kept for later reads.
package message;

import com.google.protobuf.InvalidProtocolBufferException;
import com.miui.carlink.databus.proto.UCarProto;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SensorPackets {
    public static final int TYPE_GPS = 1;
    public static final int TYPE_LIGHTS = 2;
    public static final int TYPE_GYROSCOPE = 3;
    public static final int TYPE_ACCELERATION = 4;
    public static final int TYPE_OIL = 5;
    public static final int TYPE_GEAR_INFO = 6;
    public static final int TYPE_LIGHT_SENSOR = 7;

    private static final Map<Integer, byte[]> LAST = new ConcurrentHashMap<>();

    private SensorPackets() {
    }

    public static boolean isGps(DataPacket packet) {
        return packet.getMessageType() == TYPE_GPS;
    }

    public static boolean isLights(DataPacket packet) {
        return packet.getMessageType() == TYPE_LIGHTS;
    }

    public static boolean isGyroScope(DataPacket packet) {
        return packet.getMessageType() == TYPE_GYROSCOPE;
    }

    public static boolean isAcceleration(DataPacket packet) {
        return packet.getMessageType() == TYPE_ACCELERATION;
    }

    public static boolean isOil(DataPacket packet) {
        return packet.getMessageType() == TYPE_OIL;
    }

    public static boolean isGearInfo(DataPacket packet) {
        return packet.getMessageType() == TYPE_GEAR_INFO;
    }

    public static boolean isLightSensor(DataPacket packet) {
        return packet.getMessageType() == TYPE_LIGHT_SENSOR;
    }

    public static void storeGps(DataPacket packet) {
        LAST.put(TYPE_GPS, packet.getPayload());
    }

    public static void storeLights(DataPacket packet) {
        LAST.put(TYPE_LIGHTS, packet.getPayload());
    }

    public static void storeGyroScope(DataPacket packet) {
        LAST.put(TYPE_GYROSCOPE, packet.getPayload());
    }

    public static void storeAcceleration(DataPacket packet) {
        LAST.put(TYPE_ACCELERATION, packet.getPayload());
    }

    public static void storeOil(DataPacket packet) {
        LAST.put(TYPE_OIL, packet.getPayload());
    }

    public static void storeLightSensor(DataPacket packet) {
        LAST.put(TYPE_LIGHT_SENSOR, packet.getPayload());
    }

    public static UCarProto.GearInfo parseGearInfo(DataPacket packet) {
        try {
            return UCarProto.GearInfo.parseFrom(packet.getPayload());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }
}
