/*
 * Turns a string into a 32-character lowercase hex MD5 digest for use as a cache key.
 */
package com.jalririx.common.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CacheKeyUtil {
    /**
     * MD5加密
     *
     * @param text 待加密的字符串
     * @return 加密后的字符串
     */
    public static String md5(String text) {
        // Null or empty text, like a missing MD5 provider, yields an empty string; getBytes uses
        // the platform default charset.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        String result = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] encrypted = messageDigest.digest(text.getBytes());
            StringBuilder encryptValue = new StringBuilder();
            for (byte s : encrypted) {
                String tmp = Integer.toHexString(0xff & s);
                // toHexString drops leading zeros, so the byte 0x0a gives "a" and is padded to
                // "0a", keeping two characters per byte.
                if (tmp.length() == 1) {
                    encryptValue.append("0");
                    encryptValue.append(tmp);
                } else {
                    encryptValue.append(tmp);
                }
            }

            result = encryptValue.toString();
        } catch (NoSuchAlgorithmException e) {
            LogUtils.error("EncipherUtil", "md5String error : " + e.getMessage());
        }

        return result;
    }
}
