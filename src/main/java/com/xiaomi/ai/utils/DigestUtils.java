/*
 * Hashes text with MD5 over its UTF-8 bytes and renders digests as lowercase hex.
 */
package com.xiaomi.ai.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.jalririx.common.utils.LogUtils;

public final class DigestUtils {

  public static String md5(String string) {
    if (TextUtils2.isNullOrEmpty(string)) {
      return null;
    }

    final String MD5 = "MD5";
    final String ERROR_NoSuchAlgorithmException = "NoSuchAlgorithmException";
    final String ERROR_UnsupportedEncodingException = "UnsupportedEncodingException";

    String resultString = null;
    // Starts as the encoding error name because only the NoSuchAlgorithmException branch
    // overwrites it; either failure is logged and null is returned.
    String exceptionName = ERROR_UnsupportedEncodingException;
    try {
      MessageDigest digest = MessageDigest.getInstance(MD5);
      byte[] bytes = digest.digest(string.getBytes("UTF-8"));
      return bytesToHex(bytes);
    } catch (NoSuchAlgorithmException e) {
      exceptionName = ERROR_NoSuchAlgorithmException;
    } catch (UnsupportedEncodingException e) {
    }

    LogUtils.error("DigestUtils", exceptionName);
    return resultString;
  }

  public static String bytesToHex(byte[] digest) {
    StringBuilder stringBuilder = new StringBuilder(digest.length * 2);
    for (byte oneByte : digest) {
      // Masking turns a negative byte such as -1 into 255 ("ff"); values under 16 get a leading
      // zero, so 10 becomes "0a" and each byte yields exactly two characters.
      int value = oneByte & 0xff;

      if (value < 16) {
        stringBuilder.append("0");
      }
      stringBuilder.append(Integer.toHexString(value));
    }

    return stringBuilder.toString();
  }
}
