/*
 * Computes an MD5 digest of a string and renders it as lowercase hex. md5 hashes the string's
 * bytes, toHexString walks the digest, and byteToHex turns each byte into two characters taken
 * from HEX_DIGITS.
 */
package com.market.sdk.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Md5工具类
 */
public class Md5Utils {

    public static String toHexString(byte[] b) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            buffer.append(byteToHex(b[i]));
        }
        return buffer.toString();
    }

    public static String byteToHex(byte n) {
        int value = n;
        // Java bytes are signed, so this maps -128..-1 onto 128..255; -1 becomes 255, which yields
        // "ff", and without it highDigit would be a negative index.
        if (value < 0) {
            value += 256;
        }
        // This divides by the hex base: value 171 gives highDigit=10 and lowDigit=11, producing
        // "ab".
        int hexBase = 16;
        int highDigit = value / hexBase;
        int lowDigit = value % hexBase;
        return HEX_DIGITS[highDigit] + HEX_DIGITS[lowDigit];
    }


    /**
     * 获取MD5值
     *
     * @param str 待加密明文
     * @return MD5的十六进制字符串，输入为空或不支持MD5时返回null
     */
    public static final String md5(String str) {
        // Both null and an empty string return null rather than a digest.
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        String result = null;
        MessageDigest messageDigest = null;

        try {
            messageDigest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so the bytes hashed depend on that
            // default.
            messageDigest.update(str.getBytes());
            result = Md5Utils.toHexString(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            // Only a missing MD5 algorithm is caught; it is logged and the method returns null.
            MarketLog.error("MarketManager", e.toString());
        }
        return result;
    }

    public static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4",
            "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};
}
