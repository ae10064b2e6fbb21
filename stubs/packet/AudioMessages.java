// Stand-in for the car transport SDK (the maker's): audio frames on the MEDIA channel; the frame
// type is the AudioType number and the payload the PCM bytes.
package packet;

import carmessage.CarMessage;

import com.miui.carlink.databus.proto.UCarProto;

public final class AudioMessages {
    private AudioMessages() {
    }

    public static CarMessage createAudioMessage(byte[] data, UCarProto.AudioType type) {
        return new CarMessage(type.getNumber(), data);
    }

    public static byte[] getAudioData(CarMessage message) {
        return message.getPayload();
    }

    public static UCarProto.AudioType getAudioType(CarMessage message) {
        UCarProto.AudioType type = UCarProto.AudioType.forNumber(message.getMessageType());
        return type == null ? UCarProto.AudioType.UNDEFINED : type;
    }
}
