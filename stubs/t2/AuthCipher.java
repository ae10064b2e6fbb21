// Stand-in for the car transport SDK's session cipher (the maker's): AES-GCM under the session key
// that the last key negotiation agreed on; output is the 12-byte IV followed by the ciphertext.
package t2;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AuthCipher {
    private static volatile byte[] sessionKey;

    /** Set by the key negotiation once both ends agreed on a session key. */
    public static void setSessionKey(byte[] key) {
        sessionKey = key;
    }

    public byte[] encrypt(byte[] plain) {
        byte[] key = sessionKey;
        if (key == null) {
            throw new IllegalStateException("no session key agreed");
        }
        try {
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"), new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(plain);
            byte[] out = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return out;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
