/*
 * Holds a 32-bit unsigned quantity in a long, so values up to 0xFFFFFFFF stay non-negative, and
 * writes it out as four bytes; equality compares the whole long.
 */
package rb;

public final class UInt32 implements Cloneable {
    public long value;

    public UInt32(long value) {
        this.value = value;
    }

    // Little-endian encoding of the low 32 bits
    public final byte[] toBytes() {
        // For example, 0x01020304 gives the bytes 0x04, 0x03, 0x02, 0x01.
        byte[] buff = new byte[4];
        buff[0] = ((byte) (this.value & 255));
        buff[1] = ((byte) ((this.value & 65280) >> 8));
        buff[2] = ((byte) ((this.value & 16711680) >> 16));
        buff[3] = ((byte) ((this.value & 4278190080L) >> 24));
        return buff;
    }

    public final long getValue() {
        return this.value;
    }

    public final boolean equals(Object other) {
        return other != null && other instanceof UInt32 && this.value == ((UInt32) other).getValue();
    }

    public final int hashCode() {
        // The cast keeps the low 32 bits, so values that differ only above bit 31 share a hash but
        // are still unequal.
        return (int) this.value;
    }
}
