/*
 * Wraps android.util.Log so that every tag gets a common prefix and long messages are split into
 * pieces. info, debug, error and errorWithThrowable prefix the tag. logChunked or
 * logChunkedWithThrowable then cut the message into pieces of at most SUBCONTENT_LENGTH
 * characters. printLog or printLogWithThrowable map the internal level code to the matching Log
 * call.
 */
package com.market.sdk.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * 对于日志的封装
 */


public class MarketLog {

    //tag开头
    private static final String MARKET_MANAGER = "MarketSdk";
    /**
     * These are internal level codes read only by the switch statements below, not the
     * android.util.Log priority constants; a code outside 0..4 logs nothing.
     */
    private static final int VERBOSE = 4;
    private static final int DEBUG = 3;
    private static final int INFO = 2;
    private static final int WARN = 1;
    private static final int ERROR = 0;
    /**
     * Messages longer than this are emitted as several log lines of at most this many characters.
     */
    private static final int SUBCONTENT_LENGTH = 3000;


    /**
     * For example, tag "PkgUtils" becomes "MarketSdk-PkgUtils".
     */
    public static String prefixTag(String tag) {
        return MARKET_MANAGER + "-" + tag;
    }

    public static void info(String tag, String msg) {
        logChunked(prefixTag(tag), msg, INFO);
    }

    public static void debug(String tag, String msg) {
        logChunked(prefixTag(tag), msg, DEBUG);
    }

    public static void error(String tag, String msg) {
        logChunked(prefixTag(tag), msg, ERROR);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable tr) {
        logChunkedWithThrowable(prefixTag(tag), msg, tr, ERROR);
    }


    public static void logChunked(String tag, String msg, int level) {
        // A null or empty message still produces exactly one log call; printLog turns null into an
        // empty string.
        if (TextUtils.isEmpty(msg)) {
            printLog(tag, msg, level);
            return;
        }
        if (msg.length() > SUBCONTENT_LENGTH) {
            // The loop runs length/3000 + 1 times: 7000 characters emit 0-3000, 3000-6000 and
            // 6000-7000. For an exact multiple such as 6000, the last pass has start == end, and
            // the check below skips it.
            for (int i = 0; i <= msg.length() / SUBCONTENT_LENGTH; i++) {
                int start = i * SUBCONTENT_LENGTH;
                int end = Math.min(msg.length(), (i + 1) * SUBCONTENT_LENGTH);
                if (start < end) {
                    printLog(tag, msg.substring(start, end), level);
                }
            }
        } else {
            printLog(tag, msg, level);
        }
    }

    /**
     * This uses the same chunking as logChunked, but the throwable is passed with every piece, so
     * its stack trace is logged once per chunk.
     */
    public static void logChunkedWithThrowable(String tag, String msg, Throwable tr, int level) {
        if (TextUtils.isEmpty(msg)) {
            printLogWithThrowable(tag, msg, tr, level);
            return;
        }
        if (msg.length() > SUBCONTENT_LENGTH) {
            for (int i = 0; i <= msg.length() / SUBCONTENT_LENGTH; i++) {
                int start = i * SUBCONTENT_LENGTH;
                int end = Math.min(msg.length(), (i + 1) * SUBCONTENT_LENGTH);
                if (start < end) {
                    printLogWithThrowable(tag, msg.substring(start, end), tr, level);
                }
            }
        } else {
            printLogWithThrowable(tag, msg, tr, level);
        }
    }

    public static void printLog(String tag, String msg, int level) {
        // Null is normalized so that every Log call below always receives a string.
        if (msg == null) {
            msg = "";
        }
        switch (level) {
            case DEBUG:
                Log.d(tag, msg);
                break;
            case INFO:
                Log.i(tag, msg);
                break;
            case ERROR:
                Log.e(tag, msg);
                break;
            case WARN:
                Log.w(tag, msg);
                break;
            case VERBOSE:
                Log.v(tag, msg);
                break;
            // An unrecognized level code drops the message silently.
            default:
                break;
        }
    }

    public static void printLogWithThrowable(String tag, String msg, Throwable tr, int level) {
        if (msg == null) {
            msg = "";
        }
        switch (level) {
            case DEBUG:
                Log.d(tag, msg, tr);
                break;
            case INFO:
                Log.i(tag, msg, tr);
                break;
            case ERROR:
                Log.e(tag, msg, tr);
                break;
            case WARN:
                Log.w(tag, msg, tr);
                break;
            case VERBOSE:
                Log.v(tag, msg, tr);
                break;
            default:
                break;
        }
    }
}
