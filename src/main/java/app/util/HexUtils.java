/*
 * Byte and hex helpers: one renders bytes as lowercase hex text, and the other packs a long into
 * six big-endian bytes.
 */
package app.util;

public final class HexUtils {
    /**
     * Each byte gives exactly two digits, padded with a leading zero: {0x0A, 0xFF} with ":" gives
     * 0a:ff. No separator follows the last byte. Null or empty input returns null, not an empty
     * string.
     */
    public static String bytesToHex(byte[] bytes, String separator) {
        StringBuilder builder = new StringBuilder();
        if (bytes != null && bytes.length > 0) {
            for (int i = 0; i < bytes.length; i++) {
                String hex = Integer.toHexString(bytes[i] & 255);
                if (hex.length() < 2) {
                    builder.append("0");
                }
                builder.append(hex);
                if (separator.length() > 0 && i < bytes.length - 1) {
                    builder.append(separator);
                }
            }
            return builder.toString();
        }
        return null;
    }

    /**
     * Keeps only the low 48 bits, most significant first: 0x010203040506 yields 01 02 03 04 05 06,
     * and anything above bit 47 is dropped.
     */
    public static byte[] toSixBytes(long value) {
        byte[] bytes = new byte[6];
        for (int i = 0; i < bytes.length; i++) {
            int offset = (bytes.length - i - 1) * 8;
            bytes[i] = (byte) ((value >> offset) & 255);
        }
        return bytes;
    }
}
