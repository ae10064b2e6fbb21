/*
 * Hashes strings or bytes with a MessageDigest whose algorithm name comes from
 * StringCodec.decodeString, then renders the digest as hex through StringCodec. The variants
 * differ in how failures surface: logged through ErrorLogger, printed as a stack trace, or
 * returned as null.
 */
package app.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils {
    /**
     * Null input returns null; a digest failure yields the hex form of an empty array instead of
     * throwing.
     */
    public static String md5Hex(String s) {
        if (s == null) {
            return null;
        }
        return StringCodec.toHex(md5BytesSafe(s));
    }

    public static String md5HexOfBytes(byte[] bytes) {
        return StringCodec.toHex(digestBytes(bytes, StringCodec.decodeString("ETUQ1")));
    }

    /**
     * Any failure, including an unknown algorithm name, is logged and gives null.
     */
    public static byte[] digestBytes(byte[] source, String algorithm) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            digest.update(source);
            return digest.digest();
        } catch (Throwable th) {
            ErrorLogger.logError(th, "MD5", "gmb");
            return null;
        }
    }

    /**
     * Uppercase variant. Failures are only printed, and an empty byte array goes to
     * StringCodec.toHexUpper.
     */
    public static String md5HexUpper(String s) {
        return StringCodec.toHexUpper(md5BytesQuiet(s));
    }

    public static byte[] md5BytesSafe(String s) {
        try {
            return md5Bytes(s);
        } catch (Throwable th) {
            ErrorLogger.logError(th, "MD5", "gmb");
            return new byte[0];
        }
    }

    public static byte[] md5BytesQuiet(String s) {
        try {
            return md5Bytes(s);
        } catch (Throwable th) {
            th.printStackTrace();
            return new byte[0];
        }
    }

    /**
     * Hashes the bytes StringCodec.getBytes gives for s; null input returns null rather than
     * throwing.
     */
    public static byte[] md5Bytes(String s) throws NoSuchAlgorithmException {
        if (s == null) {
            return null;
        }
        MessageDigest md5 = MessageDigest.getInstance(StringCodec.decodeString("ETUQ1"));
        md5.update(StringCodec.getBytes(s));
        return md5.digest();
    }
}
