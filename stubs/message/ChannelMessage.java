// Stand-in for the car transport SDK (the maker's): a frame on the SHARE channel.
package message;

import carmessage.CarMessage;

public class ChannelMessage extends CarMessage {
    public ChannelMessage(int messageType, byte[] payload) {
        super(messageType, payload);
    }

    public ChannelMessage(CarMessage frame) {
        super(frame.getMessageType(), frame.getSequence(), frame.getPayload(), frame.isResponse());
    }
}
