// Stand-in for the car transport SDK (the maker's): one frame on a channel, a message type, the
// sequence number the channel gave it and the encoded payload.
package carmessage;

public class CarMessage {
    private final int messageType;
    private int sequence;
    private final byte[] payload;
    private final boolean response;

    public CarMessage(int messageType, byte[] payload) {
        this(messageType, 0, payload, false);
    }

    public CarMessage(int messageType, int sequence, byte[] payload, boolean response) {
        this.messageType = messageType;
        this.sequence = sequence;
        this.payload = payload == null ? new byte[0] : payload;
        this.response = response;
    }

    public int getMessageType() {
        return messageType;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public byte[] getPayload() {
        return payload;
    }

    /** True for a reply to a request of the peer, which keeps the request's sequence. */
    public boolean isResponse() {
        return response;
    }

    @Override
    public String toString() {
        return "CarMessage{type=" + messageType + ", seq=" + sequence + ", size=" + payload.length + "}";
    }
}
