/*
 * Encrypts and decrypts contact strings with an AES key tied to a device id and user id pair.
 * genKey picks one salt from a fixed list using the hash of the pair. It then takes the MD5 digest
 * of the salt, device id and user id joined by hyphens as the key, so encrypt and decrypt with the
 * same ids derive the same key. Ciphertext travels as text through StringCodec with the same codec
 * argument on both sides. isBase64 is a separate check on the characters only.
 */
package com.xiaomi.ai.domain.phonecall.util;

import codec.StringCodec;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class ContactEncryptor {
    /**
     * genKey indexes this list by a hash of the ids. Reordering, adding or removing entries
     * therefore changes the key of most pairs, and text encrypted earlier no longer decrypts.
     */
    private static final List<String> salts = new ArrayList<>();
    /**
     * Accepts the standard and URL-safe Base64 alphabets, with '=' allowed anywhere and at least
     * one character required. Length and padding position are not checked.
     */
    private static final Pattern BASE64_PAT = Pattern.compile("^[A-Za-z0-9+/=_-]+$");

    static {
        salts.addAll(Arrays.asList("SALT_PLACEHOLDER_001",
                "SALT_PLACEHOLDER_002",
                "SALT_PLACEHOLDER_003",
                "SALT_PLACEHOLDER_004",
                "SALT_PLACEHOLDER_005",
                "SALT_PLACEHOLDER_006",
                "SALT_PLACEHOLDER_007",
                "SALT_PLACEHOLDER_008",
                "SALT_PLACEHOLDER_009",
                "SALT_PLACEHOLDER_010",
                "SALT_PLACEHOLDER_011",
                "SALT_PLACEHOLDER_012",
                "SALT_PLACEHOLDER_013",
                "SALT_PLACEHOLDER_014",
                "SALT_PLACEHOLDER_015",
                "SALT_PLACEHOLDER_016",
                "SALT_PLACEHOLDER_017",
                "SALT_PLACEHOLDER_018",
                "SALT_PLACEHOLDER_019",
                "SALT_PLACEHOLDER_020",
                "SALT_PLACEHOLDER_021",
                "SALT_PLACEHOLDER_022",
                "SALT_PLACEHOLDER_023",
                "SALT_PLACEHOLDER_024",
                "SALT_PLACEHOLDER_025",
                "SALT_PLACEHOLDER_026",
                "SALT_PLACEHOLDER_027",
                "SALT_PLACEHOLDER_028",
                "SALT_PLACEHOLDER_029",
                "SALT_PLACEHOLDER_030",
                "SALT_PLACEHOLDER_031",
                "SALT_PLACEHOLDER_032",
                "SALT_PLACEHOLDER_033",
                "SALT_PLACEHOLDER_034",
                "SALT_PLACEHOLDER_035",
                "SALT_PLACEHOLDER_036",
                "SALT_PLACEHOLDER_037",
                "SALT_PLACEHOLDER_038",
                "SALT_PLACEHOLDER_039",
                "SALT_PLACEHOLDER_040",
                "SALT_PLACEHOLDER_041",
                "SALT_PLACEHOLDER_042",
                "SALT_PLACEHOLDER_043",
                "SALT_PLACEHOLDER_044",
                "SALT_PLACEHOLDER_045",
                "SALT_PLACEHOLDER_046",
                "SALT_PLACEHOLDER_047",
                "SALT_PLACEHOLDER_048",
                "SALT_PLACEHOLDER_049",
                "SALT_PLACEHOLDER_050",
                "SALT_PLACEHOLDER_051",
                "SALT_PLACEHOLDER_052",
                "SALT_PLACEHOLDER_053",
                "SALT_PLACEHOLDER_054",
                "SALT_PLACEHOLDER_055",
                "SALT_PLACEHOLDER_056",
                "SALT_PLACEHOLDER_057",
                "SALT_PLACEHOLDER_058",
                "SALT_PLACEHOLDER_059",
                "SALT_PLACEHOLDER_060",
                "SALT_PLACEHOLDER_061",
                "SALT_PLACEHOLDER_062",
                "SALT_PLACEHOLDER_063",
                "SALT_PLACEHOLDER_064",
                "SALT_PLACEHOLDER_065",
                "SALT_PLACEHOLDER_066",
                "SALT_PLACEHOLDER_067",
                "SALT_PLACEHOLDER_068",
                "SALT_PLACEHOLDER_069",
                "SALT_PLACEHOLDER_070",
                "SALT_PLACEHOLDER_071",
                "SALT_PLACEHOLDER_072",
                "SALT_PLACEHOLDER_073",
                "SALT_PLACEHOLDER_074",
                "SALT_PLACEHOLDER_075",
                "SALT_PLACEHOLDER_076",
                "SALT_PLACEHOLDER_077",
                "SALT_PLACEHOLDER_078",
                "SALT_PLACEHOLDER_079",
                "SALT_PLACEHOLDER_080",
                "SALT_PLACEHOLDER_081",
                "SALT_PLACEHOLDER_082",
                "SALT_PLACEHOLDER_083",
                "SALT_PLACEHOLDER_084",
                "SALT_PLACEHOLDER_085",
                "SALT_PLACEHOLDER_086",
                "SALT_PLACEHOLDER_087",
                "SALT_PLACEHOLDER_088",
                "SALT_PLACEHOLDER_089",
                "SALT_PLACEHOLDER_090",
                "SALT_PLACEHOLDER_091",
                "SALT_PLACEHOLDER_092",
                "SALT_PLACEHOLDER_093",
                "SALT_PLACEHOLDER_094",
                "SALT_PLACEHOLDER_095",
                "SALT_PLACEHOLDER_096",
                "SALT_PLACEHOLDER_097",
                "SALT_PLACEHOLDER_098",
                "SALT_PLACEHOLDER_099",
                "SALT_PLACEHOLDER_100"));
    }

    private static SecretKeySpec genKey(String deviceId, String userId) throws NoSuchAlgorithmException {
        // Null ids are treated as empty strings, so a null id and an empty id give the same key.
        if (deviceId == null) deviceId = "";
        if (userId == null) userId = "";
        // Math.abs of Integer.MIN_VALUE stays negative, so the remainder below can be negative
        // too. The second Math.abs keeps the index between 0 and 99. Example: -2147483648 % 100 is
        // -48, and abs gives index 48.
        int hashCode = Math.abs((deviceId + "-" + userId).hashCode());
        String salt = salts.get(Math.abs(hashCode % salts.size()));
        MessageDigest e = MessageDigest.getInstance("MD5");
        e.reset();
        // getBytes uses the platform default charset, so the key for non-ASCII ids also depends on
        // that default.
        e.update((salt + "-" + deviceId + "-" + userId).getBytes());
        // MD5 yields 16 bytes, so this is a 128-bit AES key.
        return new SecretKeySpec(e.digest(), "AES");
    }

    public static String decrypt(String encrypted, String deviceId, String userId) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec keySpec = genKey(deviceId, userId);
        Cipher cipher = Cipher.getInstance("AES");
        // Mode 2 is Cipher.DECRYPT_MODE. The text is first turned back into bytes by
        // StringCodec.decode, with the same argument that encrypt passes to encode.
        cipher.init(2, keySpec);
        // The plaintext bytes are decoded with the platform default charset. They match encrypt's
        // getBytes only when both run under the same default.
        return new String(cipher.doFinal(StringCodec.decode(encrypted, 10)));
    }

    public static String encrypt(String decrypted, String deviceId, String userId) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec keySpec = genKey(deviceId, userId);
        Cipher cipher = Cipher.getInstance("AES");
        // Mode 1 is Cipher.ENCRYPT_MODE.
        cipher.init(1, keySpec);
        return StringCodec.encode(cipher.doFinal(decrypted.getBytes()), 10);
    }

    public static boolean isBase64(String str) {
        return BASE64_PAT.matcher(str).matches();
    }
}
