/*
 * Wraps Android logging. Every tag gets the "MarketSdk-" prefix, messages longer than 3000
 * characters are split into pieces, and an integer level is mapped onto the matching
 * android.util.Log call. The named helpers pick the level and pass through logChunked or
 * logChunkedWithThrowable into logRaw or logRawWithThrowable.
 */
package com.market.sdk.utils;

import android.text.TextUtils;
import android.util.Log;

public class SdkLog {

  public static String tagFor(String tag) {
    return "MarketSdk-" + tag;
  }

  public static void debug(String tag, String message) {
    logChunked(tagFor(tag), message, 3);
  }

  public static void error(String tag, String message) {
    logChunked(tagFor(tag), message, 0);
  }

  public static void errorWithThrowable(String tag, String message, Throwable throwable) {
    logChunkedWithThrowable(tagFor(tag), message, throwable, 0);
  }

  public static void info(String tag, String message) {
    logChunked(tagFor(tag), message, 2);
  }

  // Splits long messages into 3000-character pieces so none gets truncated by logcat.
  public static void logChunked(String tag, String message, int level) {
    if (!TextUtils.isEmpty(message) && message.length() > 3000) {
      // The bound uses <=, so a 7000-character message gives the pieces [0,3000), [3000,6000) and
      // [6000,7000); at exactly 6000 characters the third pass has start equal to end, and the
      // start < end check skips it.
      for (int chunk = 0; chunk <= message.length() / 3000; ++chunk) {
        int start = chunk * 3000;
        int end = Math.min(message.length(), (chunk + 1) * 3000);
        if (start < end) {
          logRaw(tag, message.substring(start, end), level);
        }
      }
    } else {
      logRaw(tag, message, level);
    }
  }

  public static void logChunkedWithThrowable(String tag, String message, Throwable throwable, int level) {
    if (!TextUtils.isEmpty(message) && message.length() > 3000) {
      // Each piece is logged with the same throwable, so its stack trace repeats once per piece.
      for (int chunk = 0; chunk <= message.length() / 3000; ++chunk) {
        int start = chunk * 3000;
        int end = Math.min(message.length(), (chunk + 1) * 3000);
        if (start < end) {
          logRawWithThrowable(tag, message.substring(start, end), throwable, level);
        }
      }
    } else {
      logRawWithThrowable(tag, message, throwable, level);
    }
  }

  // level: 0 error, 1 warn, 2 info, 3 debug, 4 verbose
  public static void logRaw(String tag, String message, int level) {
    // A null message is logged as an empty string.
    if (message == null) {
      message = "";
    }
    if (level != 0) {
      if (level != 1) {
        if (level != 2) {
          if (level != 3) {
            // Any level outside 0 to 4 falls through every branch and logs nothing.
            if (level == 4) {
              Log.v(tag, message);
            }
          } else {
            Log.d(tag, message);
          }
        } else {
          Log.i(tag, message);
        }
      } else {
        Log.w(tag, message);
      }
    } else {
      Log.e(tag, message);
    }
  }

  public static void logRawWithThrowable(String tag, String message, Throwable throwable, int level) {
    if (message == null) {
      message = "";
    }
    if (level != 0) {
      if (level != 1) {
        if (level != 2) {
          if (level != 3) {
            if (level == 4) {
              Log.v(tag, message, throwable);
            }
          } else {
            Log.d(tag, message, throwable);
          }
        } else {
          Log.i(tag, message, throwable);
        }
      } else {
        Log.w(tag, message, throwable);
      }
    } else {
      Log.e(tag, message, throwable);
    }
  }
}
