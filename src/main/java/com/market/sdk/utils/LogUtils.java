/*
 * Sends messages to android.util.Log with a "MarketSdk-" tag prefix and splits text longer than
 * 3000 characters into several entries at the same level. The public level helpers build the tag,
 * the logChunked methods slice the text, and the logByLevel methods map an integer level onto a
 * Log call.
 */
package com.market.sdk.utils;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {

    public static void debug(String tag, String msg) {
        logChunked(formatTag(tag), msg, 3);
    }

    public static void info(String tag, String msg) {
        logChunked(formatTag(tag), msg, 2);
    }

    public static void error(String tag, String msg) {
        logChunked(formatTag(tag), msg, 0);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable tr) {
        logChunkedWithThrowable(formatTag(tag), msg, tr, 0);
    }

    public static String formatTag(String tag) {
        return "MarketSdk-" + tag;
    }

    // Long messages are split into chunks of this size
    private static final int LOG_MAX_SIZE  = 3000;


    public static void logChunked(String tag, String s, int level) {
        if (!TextUtils.isEmpty(s) && s.length() > LOG_MAX_SIZE) {
            // There are chunkCount+1 passes, each taking [3000*i, 3000*(i+1)) cut off at the end
            // of the text, so 6500 characters give 0-3000, 3000-6000 and 6000-6500. At an exact
            // multiple such as 6000, the last pass starts at the end and the inner check skips it,
            // so no empty entry is logged.
            int chunkCount = s.length() / LOG_MAX_SIZE;
            for (int i = 0; i <= chunkCount; i++) {
                int max = LOG_MAX_SIZE * (i + 1);
                if (max >= s.length()) {
                    if (LOG_MAX_SIZE * i < s.length()) {
                        logByLevel(tag, s.substring(LOG_MAX_SIZE * i, s.length()), level);
                    }
                } else {
                    logByLevel(tag, s.substring(LOG_MAX_SIZE * i, max), level);
                }
            }
        } else {
            // Messages of up to 3000 characters, and empty or null ones, go out as a single entry;
            // logByLevel turns null into an empty string.
            logByLevel(tag, s, level);
        }
    }

    public static void logChunkedWithThrowable(String tag, String s, Throwable tr, int level) {
        if (!TextUtils.isEmpty(s) && s.length() > LOG_MAX_SIZE) {
            // Slices the text exactly like logChunked but passes the throwable with every chunk,
            // so its stack trace is printed once per piece.
            int chunkCount = s.length() / LOG_MAX_SIZE;
            for (int i = 0; i <= chunkCount; i++) {
                int max = LOG_MAX_SIZE * (i + 1);
                if (max >= s.length()) {
                    if (LOG_MAX_SIZE * i < s.length()) {
                        logByLevelWithThrowable(tag, s.substring(LOG_MAX_SIZE * i, s.length()), tr, level);
                    }
                } else {
                    logByLevelWithThrowable(tag, s.substring(LOG_MAX_SIZE * i, max), tr, level);
                }
            }
        } else {
            logByLevelWithThrowable(tag, s, tr, level);
        }
    }

    public static void logByLevel(String tag, String s, int level) {
        if (s == null) {
            s = "";
        }
        // Level 0 is error, 1 warn, 2 info, 3 debug and 4 verbose; any other value logs nothing.
        switch (level) {
            case 0:
                Log.e(tag, s);
                break;
            case 1:
                Log.w(tag, s);
                break;
            case 2:
                Log.i(tag, s);
                break;
            case 3:
                Log.d(tag, s);
                break;
            case 4:
                Log.v(tag, s);
                break;
            default:
                break;
        }
    }

    public static void logByLevelWithThrowable(String tag, String s, Throwable tr, int level) {
        if (s == null) {
            s = "";
        }
        switch (level) {
            case 0:
                Log.e(tag, s, tr);
                break;
            case 1:
                Log.w(tag, s, tr);
                break;
            case 2:
                Log.i(tag, s, tr);
                break;
            case 3:
                Log.d(tag, s, tr);
                break;
            case 4:
                Log.v(tag, s, tr);
                break;
            default:
                break;
        }
    }

}
