/*
 * Wraps an unsigned 16-bit value in an int and converts it to and from two little-endian bytes;
 * equality and hash use the stored int.
 */
package rb;

public final class UInt16 implements Cloneable {
    public int value;

    public UInt16(byte[] source) {
        this(source, 0);
    }

    public UInt16(int value) {
        this.value = value;
    }

    // Reads a little-endian 16-bit value starting at offset
    public UInt16(byte[] source, int offset) {
        // The masks undo sign extension. Bytes 0x34, 0x12 give 0x1200 + 0x34 = 0x1234 (4660), and
        // a low byte of (byte)0xFF adds 255, not -1. offset + 1 must lie inside the array.
        this.value = ((source[offset + 1] << 8) & '\uff00') + (source[offset] & 255);
    }

    /**
     * Only the low 16 bits are written, so a value of 0x12345 from the int constructor becomes
     * 0x45, 0x23.
     */
    public final byte[] toBytes() {
        byte[] buff = new byte[2];
        buff[0] = ((byte)(this.value & 255));
        buff[1] = ((byte)((this.value & '\uff00') >> 8));
        return buff;
    }

    public final int getValue() {
        return this.value;
    }

    public final boolean equals(Object other) {
        return other != null && other instanceof UInt16 && this.value == ((UInt16)other).getValue();
    }

    public final int hashCode() {
        return this.value;
    }
}
