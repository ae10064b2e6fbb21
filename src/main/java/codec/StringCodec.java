package codec;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * Writes bytes as a number in the given radix and reads them back; a leading marker byte keeps
 * leading zero bytes.
 */
public final class StringCodec {

    private StringCodec() {
    }

    public static String encode(byte[] data, int radix) {
        byte[] marked = new byte[data.length + 1];
        marked[0] = 1;
        System.arraycopy(data, 0, marked, 1, data.length);
        return new BigInteger(1, marked).toString(radix);
    }

    public static byte[] decode(String text, int radix) {
        byte[] marked = new BigInteger(text, radix).toByteArray();
        int start = marked[0] == 0 ? 2 : 1;
        return Arrays.copyOfRange(marked, start, marked.length);
    }
}
