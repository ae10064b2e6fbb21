// Stand-in for the car transport SDK's key derivation (the maker's): SHA-256 over the given parts
// in order (null parts are skipped).
package crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class KeyDerivation {
    private KeyDerivation() {
    }

    public static byte[] derive(byte[]... parts) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (byte[] part : parts) {
                if (part != null) {
                    digest.update(part);
                }
            }
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
