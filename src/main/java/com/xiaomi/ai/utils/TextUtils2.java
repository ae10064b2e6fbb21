/*
 * Small string helpers for null-or-empty checks and for dumping a map.
 */
package com.xiaomi.ai.utils;

import java.util.Map;

public final class TextUtils2 {

  // 判断字符串是否为null或空
  public static boolean isNullOrEmpty(String s) {
    return s == null || s.length() == 0;
  }

  public static String mapToString(Map<String, String> m) {
    StringBuffer buffer = new StringBuffer();

    // One "key: value" line per entry in the map's iteration order; an empty map gives an empty
    // string.
    for (String key : m.keySet()) {
      buffer.append(key).append(": ").append(m.get(key)).append("\n");
    }

    return buffer.toString();
  }
}
