/*
 * Writes values into a ProtocolBuffer: a two-field object holding a method id and a parameter
 * type, and a vector of bytes.
 */
package app.util;

public final class ProtocolEncoder extends ProtocolBase {
    public static int readReturnValue(ProtocolBuffer buffer) {
        return buffer.endObject();
    }

    /**
     * Both fields must be added between startObject(2) and endObject. The int goes to slot 1 and
     * the byte to slot 0, and endObject's int is returned.
     */
    public static int callWithArgs(ProtocolBuffer buffer, byte paratype, int methodId) {
        buffer.startObject(2);
        writeInt(buffer, methodId);
        writeByte(buffer, paratype);
        return readReturnValue(buffer);
    }

    /**
     * Opens a vector of one-byte elements sized to bytes, puts them from the last index down to
     * the first, and returns endVector's result.
     */
    public static int writeBytesReversed(ProtocolBuffer buffer, byte[] bytes) {
        buffer.startVector(1, bytes.length, 1);
        for (int idx = bytes.length - 1; idx >= 0; idx--) {
            buffer.putByte(bytes[idx]);
        }
        return buffer.endVector();
    }

    public static void writeByte(ProtocolBuffer buffer, byte param) {
        buffer.addByte(0, param);
    }

    public static void writeInt(ProtocolBuffer buffer, int param) {
        buffer.addInt(1, param);
    }
}
