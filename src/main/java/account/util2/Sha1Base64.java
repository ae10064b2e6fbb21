package account.util2;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * usage:
 * <pre>
 * Sha1Base64.sha1Base64Prefix("x");
 * </pre>
 */
public class Sha1Base64 {

    /**
     * Uses the URL-safe Base64 alphabet, so the result may contain '-' and '_'.
     */
    public static String sha1Base64Prefix(String stringToSign) {
        return sha1Base64(stringToSign, Base64.URL_SAFE);
    }

    public static String sha1Base64(String data, int base64Flags) {
        if (data == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            // Uses the platform default charset, so non-ASCII input hashes differently across
            // charsets.
            byte[] bytes = data.getBytes();
            byte[] sha1 = md.digest(bytes);

            // Keeps only the first 16 characters of the encoded 20-byte digest (28 characters).
            return Base64.encodeToString(sha1, base64Flags).substring(0,16);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("failed to init SHA1 digest");
        }
    }
}
