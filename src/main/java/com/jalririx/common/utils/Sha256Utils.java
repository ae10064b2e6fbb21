/*
 * Hashes a string with SHA-256 and renders the digest as lowercase hex, optionally cut to a prefix
 * of a given number of hex characters. Empty input, a size of 0 or a missing algorithm yields an
 * empty string.
 */
package com.jalririx.common.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha256Utils {

    public static String sha256(String str) {
        // A size of -1 never passes the prefix check, so the full 64-character hex string is
        // returned.
        return sha256Prefix(str, -1);
    }

    public static String sha256Prefix(String str, int size) {
        if (TextUtils.isEmpty(str) || size == 0) {
            return "";
        }

        try {
            // getBytes uses the platform default charset, so hashes of non-ASCII text depend on
            // it.
            byte[] datas = MessageDigest.getInstance("sha-256").digest(str.getBytes());
            int len = datas.length;
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < len; i++) {
                String temp = Integer.toHexString(datas[i] & 0xFF);
                if (temp.length() == 1) {
                    stringBuilder.append("0");
                }
                stringBuilder.append(temp);
                // The length grows by two per byte. Size 8 stops after four bytes, while an odd
                // size or one above 64 never matches and the full string comes back.
                if (size > 0 && stringBuilder.length() == size) {
                    return stringBuilder.toString();
                }
            }
            return stringBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            LogUtils.error("ShaUtil", "sha256 fail: " + e.getLocalizedMessage());
            return "";
        }
    }
}
