/*
 * Hex-encodes the SHA-256 digest of a string's bytes in the platform default charset, optionally
 * cut to a prefix.
 */
package com.jalririx.common.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ShaUtil {
    private static final String TAG = "ShaUtil";

    public static String sha256(String data) {
        return sha256Prefix(data, -1);
    }

    /**
     * Null or empty data, or maxHex 0, gives an empty string, and a negative maxHex gives all 64
     * hex characters. Each byte adds two characters, so maxHex 8 stops after 4 bytes.
     */
    public static String sha256Prefix(String data, int maxHex) {
        if(TextUtils.isEmpty(data) || maxHex == 0) {
            return "";
        }

        StringBuilder hash = new StringBuilder();
        try {
            MessageDigest sha256 = MessageDigest.getInstance("sha-256");
            byte[] hashResult = sha256.digest(data.getBytes());
            String h;
            for (byte b : hashResult) {
                // Masking turns a negative byte such as -1 into 255, so it prints as ff rather
                // than a sign-extended value.
                h = Integer.toHexString(0xFF & b);
                // append 0 into beginning of a string if it's length is 1
                if (h.length() == 1) {
                    hash.append("0");
                }
                hash.append(h);
                if (maxHex > 0 && hash.length() == maxHex){
                    break;
                }
            }
        } catch (NoSuchAlgorithmException e) {
            LogUtils.warn(TAG, "sha256 fail: " + e.getLocalizedMessage());
            return "";
        }
        return hash.toString();
    }
}
