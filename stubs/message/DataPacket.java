// Stand-in for the car transport SDK (the maker's): a frame on a data channel (SENSOR, CERT).
package message;

import carmessage.CarMessage;

public class DataPacket extends CarMessage {
    public DataPacket(CarMessage frame) {
        super(frame.getMessageType(), frame.getSequence(), frame.getPayload(), frame.isResponse());
    }
}
