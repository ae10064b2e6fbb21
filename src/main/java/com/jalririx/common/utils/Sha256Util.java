/*
 * Hashes a string's default-charset bytes with SHA-256 and returns lowercase hex, optionally cut
 * short; null or empty input, a zero limit and a missing algorithm all return an empty string.
 */
package com.jalririx.common.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha256Util {

    public static String sha256(String data) {
        return sha256Prefix(data, -1);
    }

    /**
     * A negative limit yields all 64 hex characters; because the length grows two characters per
     * byte and is compared for equality, only an even limit from 2 to 64 shortens it, e.g. 8 stops
     * after four bytes.
     */
    public static String sha256Prefix(String data, int limit) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        if (limit == 0) {
            return "";
        }
        try {
            String sha256 = "";
            MessageDigest sha = MessageDigest.getInstance("sha-256");
            byte[] bytes = data.getBytes();
            bytes = sha.digest(bytes);
            for (byte aByte : bytes) {
                int j = aByte & 0xFF;
                String t = Integer.toHexString(j);
                // toHexString drops leading zeros, so byte 0x0A gives "a", which is padded to
                // "0a".
                while (t.length() < 2) {
                    t = "0" + t;
                }
                sha256 += t;
                if (limit > 0 && sha256.length() == limit) {
                    break;
                }
            }
            return sha256;
        } catch (NoSuchAlgorithmException e) {
            LogUtils.logError("ShaUtil", "sha256 fail: " + e.getLocalizedMessage());
            return "";
        }
    }

}
