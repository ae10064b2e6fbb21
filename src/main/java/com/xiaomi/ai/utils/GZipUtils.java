/*
 * Converts between strings and GZIP bytes in memory, in UTF-8 unless a charset is given. Each
 * direction returns null for null or empty input and for any IOException, which is logged.
 */
package com.xiaomi.ai.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import com.jalririx.common.utils.LogUtils;

public final class GZipUtils {

  public static String decompressToString(byte[] gzip) {
    return decompressToString(gzip, "UTF-8");
  }

  public static String decompressToString(byte[] gzip, String charset) {
    String resultString = null;
    if (gzip == null || gzip.length == 0) {
      return null;
    }

    try (ByteArrayOutputStream out = new ByteArrayOutputStream();
         ByteArrayInputStream byteIn = new ByteArrayInputStream(gzip);
         GZIPInputStream gzipIn = new GZIPInputStream(byteIn)) {

      byte[] buffer = new byte[256];
      int len;
      // Stops when read returns -1 at the end of the compressed data.
      while ((len = gzipIn.read(buffer)) >= 0) {
        out.write(buffer, 0, len);
      }

      resultString = out.toString(charset);
    } catch (IOException e) {
      LogUtils.error("GZipUtil", LogUtils.getStackTraceString(e));
    }
    return resultString;
  }

  public static byte[] compressToBytes(String str) {
    return compressToBytes(str, "UTF-8");
  }

  public static byte[] compressToBytes(String str, String charset) {
    byte[] resultByte = null;

    if (str == null || str.length() == 0) {
      return null;
    }

    try (ByteArrayOutputStream out = new ByteArrayOutputStream();
         GZIPOutputStream gzip = new GZIPOutputStream(out)) {
      // An unknown charset name throws UnsupportedEncodingException, an IOException, so it is
      // logged and null returned.
      gzip.write(str.getBytes(charset));
      // Closing before toByteArray writes the GZIP trailer into out; without it the bytes would be
      // incomplete.
      gzip.close();

      resultByte = out.toByteArray();
    } catch (IOException e) {
      LogUtils.error("GZipUtil", LogUtils.getStackTraceString(e));
    }
    return resultByte;
  }
}
