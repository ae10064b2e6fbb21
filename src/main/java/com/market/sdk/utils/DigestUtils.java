/*
 * Turns bytes into lowercase hex and computes MD5 digests of strings: md5 hashes the input, then
 * bytesToHex converts each digest byte through byteToArrayString.
 */
package com.market.sdk.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {

    /**
     * 全局数组
     */
    public static final String[] hexDigits = {"0", "1", "2", "3", "4", "5",

            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    /**
     * 转换字节数组为16进制字串
     */
    public static String bytesToHex(byte[] bByte) {
        StringBuffer sBuffer = new StringBuffer();
        for (int i = 0; i < bByte.length; i++) {
            sBuffer.append(byteToArrayString(bByte[i]));
        }
        return sBuffer.toString();
    }

    /**
     *  返回形式为数字跟字符串
     */
    public static String byteToArrayString(byte bByte) {
        // Negative bytes get 256 added, giving 0 to 255. Byte -1 becomes 255, indices 15 and 15,
        // so "ff"; 10 gives "0a". The result is always two characters.
        int iRet = bByte;
        if (iRet < 0) {
            iRet += 256;
        }
        int iD1 = iRet / 16;
        int iD2 = iRet % 16;
        return hexDigits[iD1] + hexDigits[iD2];
    }

    public static final String md5(String string) {
        // Null or empty input returns null instead of a hash, and so does a missing MD5 provider.
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(string.getBytes());
            return bytesToHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            LogUtils.error("MarketManager", e.toString());
            return null;
        }
    }

}
