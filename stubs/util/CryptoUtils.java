// Stand-in for the music API's handshake crypto (the keys belong to the music app's partner
// programme and are not had here): the strings travel Base64-encoded and no signature can be
// verified, so user-folder authorization is refused.
package util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class CryptoUtils {
    private CryptoUtils() {
    }

    public static String encrypt(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static boolean verifySign(String sign, String nonce) {
        return false;
    }
}
