/*
 * Converts Chinese numerals (not capital forms), then turns the converted 1.1滴 back into 1点1滴.
 */
package com.xiaomi.ai.nlp.factoid.utils;

public class ResourceNormalizer {
  public static String normalize(String str) {
    str = NumberConverter.normZhDigitsToArabic(str, false);
    str = str.replace("1.1滴", "1点1滴");
    return str;
  }
}
