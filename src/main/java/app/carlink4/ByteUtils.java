/*
 * Converts between Java ints and big-endian bytes, where the most significant byte sits at the
 * lowest index, so readInt reverses what writeInt and toBytes produce.
 */
package app.carlink4;

public class ByteUtils {

    public static int readInt(byte[] buf, int off) {
        // Masking each byte with 255 stops sign extension; for example, bytes 0,0,1,-1 read as
        // 1*256 + 255 = 511 instead of a negative value.
        return buf[off + 3] & 255 | (buf[off + 2] & 255) << 8 | (buf[off + 1] & 255) << 16 | (buf[off] & 255) << 24;
    }

    public static int readUnsignedByte(byte[] buf, int off) {
        return buf[off] & 255;
    }

    public static void writeInt(int val, byte[] buf, int off) {
        buf[off + 3] = (byte) (val & 255);
        buf[off + 2] = (byte) (val >> 8 & 255);
        buf[off + 1] = (byte) (val >> 16 & 255);
        buf[off] = (byte) (val >> 24 & 255);
    }

    public static byte[] toBytes(int val) {
        byte[] bytes = new byte[4];
        bytes[3] = (byte)(val & 255);
        bytes[2] = (byte)(val >> 8 & 255);
        bytes[1] = (byte)(val >> 16 & 255);
        bytes[0] = (byte)(val >> 24 & 255);
        return bytes;
    }

    public static byte[] toSingleByte(int val) {
        byte[] bytes = new byte[1];
        // Only the low 8 bits survive, so 300 is stored as 44.
        bytes[0] = (byte)(val & 255);
        return bytes;
    }
}
